/*
 * A bottom popup where the user picks a SKU of one goods item, sets a quantity and an optional
 * return-pickup service, then buys, adds to cart, redeems with points, or confirms an edit to a
 * cart line. setGoodData fills the views and hands the SKU list to SkuSelectScrollView2, which
 * reports choices back through the OnSkuListener callbacks; these keep selectedSkuId,
 * currentStock, the price, the stock text and the preview image in step. The two bottom buttons
 * are driven by the action codes rightAction and leftAction, which showBottomButton and the
 * setters write and dealBuyAround and dealAddCartAround read. Taps pass through SingleClickAspect,
 * and the buy and cart handlers through LoginCheckAspect, by way of the closure classes before the
 * static Around methods run. goods must be set before setMemberButtonNumber, setCartSelected or
 * any selection callback, because each of them dereferences it.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mall.orange.base.BaseDialog;
import mall.orange.home.R;
import mall.orange.home.activity.HomeOrderSureDelegate;
import mall.orange.home.api.GoodBuyApi;
import mall.orange.home.api.GoodNumberApi;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.widget.sku.OnSkuListener;
import mall.orange.home.widget.sku.Sku;
import mall.orange.home.widget.sku.SkuAttribute;
import mall.orange.home.widget.sku.SkuSelectScrollView2;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.dialog.TipPopWindow;
import mall.orange.ui.dialog.WaitDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.KeyboardUtils;

import timber.log.Timber;

public class GoodSkuDialog extends BasePopupWindow
        implements OnSkuListener, View.OnClickListener{

    // AspectJ 织入所需的注解缓存与连接点
    private static Annotation onClickAnnotation;
    /**
     * Cached SingleClick and LoginCheck annotations, looked up by reflection the first time each
     * advised method runs and reused after that.
     */
    private static Annotation dealBuyAnnotation;
    private static Annotation dealAddCartAnnotation;
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart dealBuyJoinPoint;
    private static JoinPoint.StaticPart dealAddCartJoinPoint;

    static {
        // Runs once when the class loads, so the three static parts exist before any onClick,
        // dealBuy or dealAddCart call builds a join point from them.
        initJoinPoints();
    }

    /**
     * Builds one static join-point description per advised method, giving its name, declaring
     * class, parameter types and names, and return type, for the aspects to read through the join
     * point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GoodSkuDialog.java", GoodSkuDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "mall.orange.home.dialog.GoodSkuDialog", "android.view.View",
                        "view", "", "void"), 496);
        dealBuyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "dealBuy", "mall.orange.home.dialog.GoodSkuDialog", "", "", "", "void"), 562);
        dealAddCartJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "dealAddCart", "mall.orange.home.dialog.GoodSkuDialog", "", "", "", "void"),
                608);
    }

    private ShapeImageView ivImage;

    private AppCompatTextView tvPrice;

    private ImageView iconClose;

    private AppCompatTextView tvSelectedStandard;

    private NestedScrollView scollView;

    private SkuSelectScrollView2 recyclerView;

    private TextView tvNumberTitle;

    private TextView tvStock;

    private ShapeLinearLayout layoutNumber;

    private AppCompatTextView tvSub;

    private EditText tvNumber;

    private AppCompatTextView tvAdd;

    private ConstraintLayout layoutGuaranteeService;

    private TextView tvGuaranteeServiceTitle;

    private ShapeTextView tvSelect;

    private AppCompatTextView tvServiceTitle;

    private ImageView ivArrow;

    private ShapeTextView tvAddCart;

    private ShapeTextView tvBuy;

    /**
     * Read only in the default goods-type branch of showBottomButton, for a type-1 user shown a
     * single button: 1 makes that button buy, any other value makes it add to cart.
     */
    private int memberButtonType;

    private BaseDialog loadDialog;

    /**
     * Id of the fully chosen SKU. Zero or below means no complete choice, and every buy, cart and
     * confirm path then shows a prompt naming the first unselected attribute instead of sending a
     * request.
     */
    private int selectedSkuId;

    /**
     * Per-order purchase limit. A server value of 0 is stored as Integer.MAX_VALUE, so it imposes
     * no limit in getCompareStock.
     */
    private int maxNumber = Integer.MAX_VALUE;

    /**
     * Stock of the selected SKU, or of the goods as a whole when none is selected; together with
     * maxNumber it caps the quantity.
     */
    private int currentStock;

    //1 显示库存数量, 否则显示中文文案
    private int stockType = 1;

    /**
     * First protocol item fetched by getComProtocol, cached so later taps on the service title or
     * arrow show it without a new request; it stays null after a failed or empty response.
     */
    private ProtocolApi.Bean.ProtocolBean protocolBean;

    /**
     * 图片url
     */
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Parallel to pics: titles[i] captions pics[i] in the big-image viewer, and the first entry
     * labels the main thumbnail.
     */
    private ArrayList<String> titles = new ArrayList<>();

    GoodSkuApi.Bean.GoodsBean goods;

    /**
     * Stores the goods and renders them at once through showGoodInfo, so call it after
     * construction and before any setter or callback that reads goods.
     */
    public GoodSkuDialog setGoodData(GoodSkuApi.Bean.GoodsBean goods){
        this.goods = goods;
        showGoodInfo();
        return this;
    }

    /**
     * Sets rightAction directly (1 buys, 8 adds to cart), but a later showBottomButton run may
     * overwrite it; in the default branch of that method this choice survives only through
     * memberButtonType.
     */
    public GoodSkuDialog setMemberButtonType(int memberButtonType){
        this.memberButtonType = memberButtonType;

        if(memberButtonType != 1){
            rightAction = 8;
        }else
            rightAction = 1;

        return this;
    }

    private int memberButtonNumber = 1;

    /**
     * Re-renders the bottom buttons with the new count, so goods must already be set. A count of 2
     * gives a type-1 user both buttons: buy on the right (action 1) and add to cart on the left
     * (action 8).
     */
    public GoodSkuDialog setMemberButtonNumber(int number){
        this.memberButtonNumber = number;
        showBottomButton(goods);
        return this;
    }

    /**
     * True when the insurance fee parses as zero; the service chip is then forced selected and
     * onClickAround ignores taps on it.
     */
    private boolean isPlatformSendIns;

    public GoodSkuDialog(Context context) {
        super(context);
        setContentView(R.layout.home_dialog_good_sku);
        // The popup is 85% of the screen height, truncated to whole pixels.
        setHeight((int)(ScreenUtils.getScreenHeight(context) * 0.85));
        setOutSideDismiss(true);
        initView();
    }

    private boolean isHideOrDismiss;

    /**
     * Reopens the dialog for an existing cart line and restores its quantity, chosen SKU and
     * insurance state. A positive cartId switches to one confirm button with rightAction 9, which
     * posts the edited line instead of buying. setGoodData must run first, since showSelected
     * searches goods.sku_data for skuId.
     */
    public GoodSkuDialog setCartSelected(int cartId, int num, int skuId, boolean isChecked){
        this.cartId = cartId;
        tvNumber.setText(String.valueOf(num));
        // Clamps the restored quantity to the current cap; showSelected then updates the stock for
        // the chosen SKU and clamps again.
        compareCurrentNumberAndMaxNumber();
        selectedSkuId = skuId;
        showSelected();
        if(cartId > 0){
            tvBuy.setVisibility(View.VISIBLE);
            tvAddCart.setVisibility(View.GONE);
            tvBuy.setText("确定");
            rightAction = 9;
            leftAction = UNDEFINED;
            tvBuy.setEnabled(true);
        }

        // The insurance row appears only when the goods support it. The caller's checked state is
        // applied before showIns, which forces the chip selected when the fee is zero.
        if(goods.getIs_support_insurance()){
            layoutGuaranteeService.setVisibility(View.VISIBLE);
            String insurance_fee = goods.getInsurance_fee();
            tvSelect.setSelected(isChecked);
            showIns(insurance_fee);
        }else{
            layoutGuaranteeService.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Points the user holds and points this item needs, both UNDEFINED until setTotalIntegral
     * runs; showBottomButton reads them for type 4 goods.
     */
    private int totalIntegral = UNDEFINED;
    private int currentIntegral = UNDEFINED;

    /**
     * Sets the exchange button from the user's points, and an UNDEFINED total leaves the buttons
     * as they are. Example: total 500, need 300 and status 1 enable exchange with rightAction 5;
     * total 200 with need 300, or status 2, disables the button and clears both actions.
     */
    public  GoodSkuDialog setTotalIntegral(int status, int total, int needIntegral){
        this.totalIntegral = total;
        this.currentIntegral = needIntegral;

        if(total != UNDEFINED){
            if(total >= needIntegral && status != 2){
                tvBuy.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                tvBuy.setText("立即兑换");
                rightAction = 5;
                leftAction = UNDEFINED;
                tvBuy.getShapeDrawableBuilder().setStrokeWidth(0)
                        .setStrokeColor(Color.parseColor("#CECECE"))
                        .setSolidColor(Color.parseColor("#F76F14"))
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvBuy.setEnabled(true);
            }else{
                tvBuy.setVisibility(View.VISIBLE);
                tvAddCart.setVisibility(View.GONE);
                // Status 2 is checked before points, so a sold-out item shows the sold-out label
                // even when the points would suffice.
                tvBuy.setText(status == 2 ? "已兑光" : "积分不足");
                rightAction = UNDEFINED;
                leftAction = UNDEFINED;

                tvBuy.getShapeDrawableBuilder().setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dp_1))
                        .setStrokeColor(Color.parseColor("#CECECE"))
                        .setSolidColor(Color.parseColor("#F5F5F5"))
                        .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
                tvBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                tvBuy.setEnabled(false);
            }
        }
        return this;
    }

    /**
     * Rebuilds a Sku for selectedSkuId from goods.sku_data, hands it to the selector, then shows
     * its attribute text, price and stock. selectedSkuId must match an entry in sku_data, since
     * the result is used after the loop.
     */
    private void showSelected(){
        Sku currentSelectSku = null;
        List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> skuData = goods.getSku_data();
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean data :skuData) {
            if(data.getId() != selectedSkuId) continue;

            Sku sku  = new Sku();
            sku.setId(String.valueOf(data.getId()));
            sku.setSellingPrice(data.getSell_price());
            sku.setOriginPrice(data.getSell_price());
            sku.setMainImage(goods.getThumb());
            sku.setDiffFee(data.getDiff_fee());
            sku.setStockQuantity(data.getShow_stock_num());
            sku.setSkuName(data.getProperties_name());

            String properties = data.getProperties();
            sku.setProperties(properties);
            List<SkuAttribute> attributes = new ArrayList<>();
            if(!TextUtils.isEmpty(properties)){
                // properties is a comma-separated list of attrId:valueId pairs. For example,
                // 3:12,5:20 yields the attributes (3,12) and (5,20). A pair without a colon makes
                // keyValue[1] throw.
                String[] pairs = properties.split(",");
                for (String pair: pairs) {
                    String[] keyValue = pair.split(":");
                    SkuAttribute attribute = new SkuAttribute();
                    attribute.setKey(keyValue[0]);
                    attribute.setValue(keyValue[1]);
                    attributes.add(attribute);
                }
            }

            // For properties that carry images, the first value whose attrId:valueId pair appears
            // in this SKU's properties supplies the preview image, or the thumbnail if the value's
            // image is blank, and sets the start index for the big-image viewer.
            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties1 = goods.getProperties();
            for (GoodSkuApi.Bean.GoodsBean.PropertiesBean property : properties1) {
                boolean has_img = property.getHas_img();
                if(has_img){
                    int attr_id = property.getAttr_id();
                    List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = property.getValues();
                    for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : values) {
                        int value_id = value.getValue_id();
                        if(properties.contains(attr_id + ":" + value_id)){
                            String skuImg = value.getSku_img();
                            if(TextUtils.isEmpty(skuImg)){
                                skuImg = goods.getThumb();
                            }
                            GlideApp.with(getContext())
                                    .load(skuImg)
                                    .apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                            currentPicPosition = pics.indexOf(skuImg);
                            break;
                        }
                    }
                }
            }

            sku.setAttributes(attributes);
            currentSelectSku = sku;
            recyclerView.setSelectedSku(sku);
            break;
        }

        String select = recyclerView.getSelectedKeyValue();
        tvSelectedStandard.setText("已选择:" + select);

        currentSelectSku.setSelected(true);
        showSepcialPrice(currentSelectSku.getSellingPrice(), goods.getType());
        String skuId = currentSelectSku.getId();
        selectedSkuId = Integer.valueOf(skuId);
        // Matches the SKU by its string id, so the shown stock and currentStock follow the chosen
        // SKU before the quantity is clamped to the new cap.
        skuData = goods.getSku_data();
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean data :skuData) {
            String sid = String.valueOf(data.getId());
            if (skuId.equals(sid)) {
                String showStock = getShowStock("库存 " + data.getShow_stock_num(), "库存 " + data.getStock_chinese());
                tvStock.setText(showStock);
                currentStock = data.getShow_stock_num();
                compareCurrentNumberAndMaxNumber();
            }
        }
    }

    // 积分和现金单独显示规则
    private void showSepcialPrice(String price, int type) {
        // Type 4 goods are priced in points, so the number gets a points suffix and points
        // styling; every other type gets a currency prefix and money styling.
        if (type == 4) {
            tvPrice.setText(price + " 积分");
            TonnyUtil.tonnyJfPrice(getContext(), tvPrice);
        } else {
            tvPrice.setText("¥ " + price);
            MoneyStyleUtils.smallBigSmallMoneyStyle(tvPrice);
        }
    }

    private int cartId;

    /* 展示商品详情所需方法 */
    private void showGoodInfo(){
        // Fills every view from goods and builds the SKU list. Any exception from missing or
        // malformed data is caught and printed, which leaves the dialog only partly filled.
        try{
            //根据商品状态显示底部按钮
            showBottomButton(goods);

            // 1 显示库存数量, 否则显示中文文案
            stockType = goods.getStock_type();
            String showStock = getShowStock("库存 " + goods.getShow_stock_num(), "库存 " + goods.getStock_chinese());
            tvStock.setText(showStock);

            maxNumber = goods.getMax_num();
            // A max_num of 0 means no limit, so it becomes Integer.MAX_VALUE; with stock 8 and max
            // 0, the quantity cap is then 8.
            if (maxNumber == 0) {
                maxNumber = Integer.MAX_VALUE;
            }

            currentStock = goods.getShow_stock_num();

            int type = goods.getType();
            // 积分商品单独显示
            showSepcialPrice(goods.getSell_price(), type);

            String picUrl = goods.getThumb();
            GlideApp.with(getContext())
                    .load(picUrl)
                    .apply(ImageOptionUtils.getRoundOptions((int) getContext().getResources().getDimension(R.dimen.dp_4)))
                    .into(ivImage);

            if (goods.getIs_support_insurance()) {
                layoutGuaranteeService.setVisibility(View.VISIBLE);
                showIns(goods.getInsurance_fee());
            } else {
                layoutGuaranteeService.setVisibility(View.GONE);
            }

            // The thumbnail is pics[0]; getSkuGroup then appends the non-empty image of each value
            // of each image-bearing property, so pics and titles stay the same length.
            pics.add(goods.getThumb());
            titles.add("商品主图");

            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties = goods.getProperties();
            // getSkuGroup must run before setSkuList, because it fills attributeMap and
            // attributeChildMap, which are passed in along with the group.
            Map<String, List<String>> skuGroup = getSkuGroup(properties);
            List<Sku> list = new ArrayList<>();
            List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> sku_data = goods.getSku_data();
            for (GoodSkuApi.Bean.GoodsBean.SkuDataBean datum : sku_data) {
                Sku sku  = new Sku();
                sku.setId(String.valueOf(datum.getId()));
                sku.setSellingPrice(datum.getSell_price());
                sku.setOriginPrice(datum.getSell_price());
                sku.setMainImage(goods.getThumb());
                sku.setDiffFee(datum.getDiff_fee());
                sku.setStockQuantity(datum.getShow_stock_num());
                sku.setSkuName(datum.getProperties_name());

                String datumProperties = datum.getProperties();
                sku.setProperties(datumProperties);
                List<SkuAttribute> attributes = new ArrayList<>();
                if(!TextUtils.isEmpty(datumProperties)){
                    String[] pairs = datumProperties.split(",");
                    for (String pair: pairs) {
                        String[] keyValue = pair.split(":");
                        SkuAttribute attribute = new SkuAttribute();
                        attribute.setKey(keyValue[0]);
                        attribute.setValue(keyValue[1]);
                        attributes.add(attribute);
                    }
                }

                sku.setAttributes(attributes);
                list.add(sku);
            }

            // The selector receives the SKUs, the attrId to value-ids grouping and both name maps,
            // and then reports the user's choices through the OnSkuListener callbacks.
            recyclerView.setSkuList(false, list, skuGroup, attributeMap, attributeChildMap);

            // With exactly one SKU, that SKU is preselected here, and the first showPopupWindow
            // runs onSkuSelected for it. Otherwise, when no SKU has been restored, the label
            // prompts for the first unselected attribute.
            if (list.size() == 1) {
                singleSelected = list.get(0);
                recyclerView.setSelectedSku(singleSelected);
            } else if (selectedSkuId <= 0){
                String hint = "请选择：" + recyclerView.getFirstUnelectedAttributeName();
                tvSelectedStandard.setText(hint);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Set only when the goods have exactly one SKU; the first showPopupWindow uses it.
     */
    private Sku singleSelected;

    // 1 显示库存数量, 否则显示中文文案
    private String getShowStock(String shortStockStr, String stockChineseStr) {
        // Returns the numeric stock text when stockType is 1 and the descriptive text otherwise;
        // the caller builds both strings.
        return stockType == 1 ? shortStockStr : stockChineseStr;
    }

    /**
     * attrId to property name here, and valueId to value text on the next line; getSkuGroup fills
     * both and showGoodInfo passes them to the selector.
     */
    Map<String, String> attributeMap = new HashMap<>();
    Map<String, String> attributeChildMap = new HashMap<>();

    /* end 展示商品详情所需方法 */


    /* 点击事件 */
    private void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Binds the layout views, sends taps on the listed views to onClick, keeps the quantity field
     * in range while the user types, and registers this dialog as the selector's listener.
     */
    private void initView() {

        ivImage = (ShapeImageView) findViewById(R.id.ivImage);
        iconClose = (ImageView) findViewById(R.id.iconClose);
        tvPrice = (AppCompatTextView) findViewById(R.id.tvPrice);
        tvSelectedStandard = (AppCompatTextView) findViewById(R.id.tvSelectedStandard);
        scollView = (NestedScrollView) findViewById(R.id.scollView);
        recyclerView = (SkuSelectScrollView2) findViewById(R.id.recyclerView);
        tvNumberTitle = (TextView) findViewById(R.id.tvNumberTitle);
        tvStock = (TextView) findViewById(R.id.tvStock);
        layoutNumber = (ShapeLinearLayout) findViewById(R.id.layoutNumber);
        tvSub = (AppCompatTextView) findViewById(R.id.tvSub);
        tvNumber = (EditText) findViewById(R.id.tvNumber);
        tvAdd = (AppCompatTextView) findViewById(R.id.tvAdd);
        layoutGuaranteeService = (ConstraintLayout) findViewById(R.id.layoutGuaranteeService);
        tvGuaranteeServiceTitle = (TextView) findViewById(R.id.tvGuaranteeServiceTitle);
        tvSelect = (ShapeTextView) findViewById(R.id.tvSelect);
        tvServiceTitle = (AppCompatTextView) findViewById(R.id.tvServiceTitle);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        tvAddCart = (ShapeTextView) findViewById(R.id.tvAddCart);
        tvBuy = (ShapeTextView) findViewById(R.id.tvBuy);

        // tvNumber is not in this list, so typed changes reach only the TextWatcher below.
        setOnClickListener(tvSelect, tvAdd, tvSub, ivImage, tvServiceTitle, ivArrow, iconClose,
                tvAddCart, tvBuy);
        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // An empty field is allowed while editing; the buy and cart taps later treat it as
                // 1.
                if (TextUtils.isEmpty(str)) {
                    return;
                }

                int value = Integer.valueOf(str);
                // Zero is replaced by 1, with the cursor after it. A value above the cap is
                // replaced by the cap, so stock 5 with no limit turns a typed 9 into 5.
                // Math.max(1, ...) keeps 1 valid even when the cap is 0.
                if (value == 0) {
                    tvNumber.setText("1");
                    tvNumber.setSelection(1);
                } else if (value > Math.max(1, getCompareStock())) {
                    showStock();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.setListener(this);
        // The service chip starts unselected; showIns may select it when the fee is zero.
        tvSelect.setSelected(false);
    }

    /**
     * Writes the cap into the quantity field and moves the cursor to its end. The change re-enters
     * the TextWatcher, which accepts it unless the cap is 0, in which case the watcher turns it
     * into 1.
     */
    private void showStock() {
        tvNumber.setText(String.valueOf(getCompareStock()));
        tvNumber.setSelection(String.valueOf(getCompareStock()).length());
    }

    /**
     * An empty fee leaves the chip unchanged. A non-zero fee is appended after the currency sign,
     * with the span from that sign to the end set in the DIN typeface. A zero fee marks the
     * service as a platform gift, selected and locked. A fee that fails to parse is caught and
     * ignored.
     */
    private void showIns(String fee) {
        try{
            if(!TextUtils.isEmpty(fee)){
                if((Double.valueOf(fee) != 0)){
                    String s = "退换免费上门取件 | ￥" + fee;
                    SpannableString spannableString = new SpannableString(s);
                    int index = s.indexOf("￥");
                    spannableString.setSpan(FontsUtil.getInstance(getContext())
                                    .getDinTypefaceSpan(),
                            index, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvSelect.setText(spannableString);
                    isPlatformSendIns = false;
                }else{
                    isPlatformSendIns = true;
                    tvSelect.setText("退换免费上门取件 | 平台赠送");
                    tvSelect.setSelected(true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Index into pics of the image now in ivImage; it becomes the start page when a tap on ivImage
     * opens the big-image viewer.
     */
    private int currentPicPosition;

    /**
     * Called when an attribute is deselected. It clears selectedSkuId so the buy paths prompt
     * again, restores the thumbnail if that attribute carries images, and reverts price and stock
     * to the goods-level values. Listeners then receive the new prompt text on the bus.
     */
    @Override
    public void onUnselected(int position, SkuAttribute attribute) {
        Timber.d(attribute.toString());
        selectedSkuId = -1;
        String attributeKey = attribute.getKey();
        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties = goods.getProperties();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : properties) {
            if(String.valueOf(bean.getAttr_id()).equals(attributeKey) && bean.getHas_img()){
                String thumb = goods.getThumb();
                GlideApp.with(getContext())
                        .load(thumb)
                        .apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                currentPicPosition = pics.indexOf(thumb);
                break;
            }
        }

        String hint = "请选择：" + recyclerView.getFirstUnelectedAttributeName();
        tvSelectedStandard.setText(hint);
        int type = goods.getType();
        // 积分商品单独显示
        showSepcialPrice(goods.getSell_price(), type);

        compareCurrentNumberAndMaxNumber();

        // stockType is read again because getShowStock depends on it, and the stock falls back to
        // the goods total.
        stockType = goods.getStock_type();
        String showStock = getShowStock("库存 " + goods.getShow_stock_num(), "库存 " + goods.getStock_chinese());
        tvStock.setText(showStock);
        currentStock = goods.getShow_stock_num();

        EventBus.getDefault().post(new MessageEvent<>("good_detail_sku_unselect", hint));
    }

    private void compareCurrentNumberAndMaxNumber() {
        String numberStr = tvNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            int number = Integer.valueOf(numberStr);
            if (number > getCompareStock()) {
                showStock();
            }
        }
    }

    /**
     * Called when one attribute value is picked without completing a SKU. It swaps the preview to
     * that value's image, or to the thumbnail if the image is blank, when the property carries
     * images, and refreshes the prompt. It posts under the same event key as onUnselected,
     * carrying the prompt text.
     */
    @Override
    public void onSelect(int position, SkuAttribute attribute) {
        Timber.d(attribute.toString());
        String attributeKey = attribute.getKey();
        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties = goods.getProperties();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : properties) {
            // Attribute keys hold attr ids and values hold value ids as strings, so both are
            // compared in string form.
            if(String.valueOf(bean.getAttr_id()).equals(attributeKey) && bean.getHas_img()){
                String attributeValue = attribute.getValue();
                List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = bean.getValues();
                for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : values) {
                    String valueId = String.valueOf(value.getValue_id());
                    if(valueId.equals(attributeValue)){
                        String skuImg = value.getSku_img();
                        if(TextUtils.isEmpty(skuImg)){
                            skuImg = goods.getThumb();
                        }
                        currentPicPosition = pics.indexOf(skuImg);
                        GlideApp.with(getContext())
                                .load(skuImg)
                                .apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                        break;
                    }
                }
                break;
            }
        }
        String hint = "请选择：" + recyclerView.getFirstUnelectedAttributeName();
        tvSelectedStandard.setText(hint);
        recyclerView.getSelectedAttributeList();

        EventBus.getDefault().post(new MessageEvent<>("good_detail_sku_unselect", hint));
    }

    /**
     * Called when the choices resolve to one SKU. It updates the preview image, the
     * selected-values label, the price, selectedSkuId and the stock, clamps the quantity, then
     * posts the SKU on the bus.
     */
    @Override
    public void onSkuSelected(Sku sku) {
        String properties = sku.getProperties();
        List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> goodsProperties = goods.getProperties();
        for (GoodSkuApi.Bean.GoodsBean.PropertiesBean bean : goodsProperties) {
            boolean hasImg = bean.getHas_img();
            if(hasImg){
                int attr_id = bean.getAttr_id();
                List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> values = bean.getValues();
                for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean value : values) {
                    int value_id = value.getValue_id();
                    if(properties.contains(attr_id + ":" + value_id)){
                        String skuImg = value.getSku_img();
                        if(TextUtils.isEmpty(skuImg)){
                            skuImg = goods.getThumb();
                        }
                        GlideApp.with(getContext())
                                .load(skuImg)
                                .apply(ImageOptionUtils.getNormalOptions()).into(ivImage);
                        currentPicPosition = pics.indexOf(skuImg);
                        break;
                    }
                }
            }
        }

        String select;
        select = recyclerView.getSelectedValue();
        tvSelectedStandard.setText("已选择：" + select);

        sku.setSelected(true);
        showSepcialPrice(sku.getSellingPrice(), goods.getType());
        String skuId = sku.getId();
        selectedSkuId = Integer.valueOf(skuId);
        List<GoodSkuApi.Bean.GoodsBean.SkuDataBean> skuData = goods.getSku_data();
        // Looks up this SKU in sku_data to get its own stock; currentStock is updated before the
        // clamp, so the quantity is checked against the new SKU.
        for (GoodSkuApi.Bean.GoodsBean.SkuDataBean bean : skuData) {
            String sid = String.valueOf(bean.getId());
            if (skuId.equals(sid)) {
                String showStock = getShowStock("库存 " + bean.getShow_stock_num(), "库存 " + bean.getStock_chinese());
                tvStock.setText(showStock);
                currentStock = bean.getShow_stock_num();
                compareCurrentNumberAndMaxNumber();
            }
        }

        // Event receivers get the selected value text as the SKU name, in place of the
        // properties_name set earlier.
        sku.setSkuName(select);
        EventBus.getDefault().post(new MessageEvent<>("good_detail_sku_select", sku));
    }

    /**
     * Returns attrId to its list of value ids, in server order because it uses a LinkedHashMap,
     * and as side effects fills attributeMap, attributeChildMap, pics and titles. For example,
     * attr 3 named colour with values 12 and 13 gives the group {3=[12,13]} and attributeMap
     * {3=colour}.
     */
    private Map<String, List<String>> getSkuGroup(List<GoodSkuApi.Bean.GoodsBean.PropertiesBean> properties){
        int size = 0;
        if(properties!= null){
            size = properties.size();
        }

        Map<String, List<String>> group = new LinkedHashMap<>();
        for(GoodSkuApi.Bean.GoodsBean.PropertiesBean propertiesBean : properties){
            String groupName = propertiesBean.getName();
            String attr_id = String.valueOf(propertiesBean.getAttr_id());
            List<String> values = new ArrayList<>();
            List<GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean> gv = propertiesBean.getValues();
            for (GoodSkuApi.Bean.GoodsBean.PropertiesBean.ValuesBean valueBean : gv) {
                String value = valueBean.getValue();
                String value_id = String.valueOf(valueBean.getValue_id());
                values.add(value_id);
                attributeChildMap.put(value_id, value);

                // Only non-empty images of image-bearing properties are added; a blank one gets no
                // entry, and the selection code then falls back to the thumbnail at index 0.
                boolean hasImg = propertiesBean.getHas_img();
                if(hasImg){
                    String skuImg = valueBean.getSku_img();
                    if(!TextUtils.isEmpty(skuImg)){
                        pics.add(skuImg);
                        titles.add(valueBean.getValue());
                    }
                }

            }
            group.put(attr_id, values);
            attributeMap.put(attr_id, groupName);
        }
        return group;
    }

    /**
     * Sentinel meaning no action, and unknown points; a button whose action is UNDEFINED does
     * nothing when tapped.
     */
    private static final int UNDEFINED = -1;
    /**
     * Never changed in this class, so every add-to-cart request sends type 1.
     */
    private int addCartType = 1;

    /**
     * Action codes for the right button (tvBuy) and the left button (tvAddCart). Right: 1, 2 and 5
     * buy, 8 adds to cart, 9 confirms a cart edit, and 6 or UNDEFINED do nothing. Left: 3 and 8
     * add to cart, and any other value does nothing.
     */
    private int rightAction = -1;
    private int leftAction = -1;



    /**
     * Chooses button labels, visibility, styling and action codes from the goods status and type.
     * Status 0 (delisted) and status 2 (sold out) both show one disabled grey button with action
     * 6; the sold-out label depends on whether the goods are type 4.
     */
    private void showBottomButton(GoodSkuApi.Bean.GoodsBean bean){
        int status = bean.getStatus(); // 0下架 2抢光
        if (status == 0) {
            tvBuy.setVisibility(View.VISIBLE);
            tvAddCart.setVisibility(View.GONE);
            tvBuy.setText("商品已下架");
            tvBuy.setEnabled(false);
            rightAction = 6;
            leftAction = UNDEFINED;
            tvBuy.getShapeDrawableBuilder().setStrokeWidth((int)getContext().getResources()
                            .getDimension(R.dimen.dp_1))
                    .setStrokeColor(Color.parseColor("#CECECE")).setSolidColor(Color.parseColor("#F5F5F5"))
                    .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
            tvBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
        } else if (status == 2) {
            tvBuy.setVisibility(View.VISIBLE);
            tvAddCart.setVisibility(View.GONE);
            tvBuy.setText( bean.getType() == 4 ? "已兑光" : "商品已抢光");
            tvBuy.setEnabled(false);
            rightAction = 6;
            leftAction = UNDEFINED;
            tvBuy.getShapeDrawableBuilder().setStrokeWidth((int) getContext().getResources().getDimension(R.dimen.dp_1))
                    .setStrokeColor(Color.parseColor("#CECECE")).setSolidColor(Color.parseColor("#F5F5F5"))
                    .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_4)).buildBackgroundDrawable();
            tvBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
        } else {
            int goodType = bean.getType();
            // Type 2 always offers exchange, type 4 depends on the points values from
            // setTotalIntegral, and type 1 or any other type uses the buy and cart layout.
            switch (goodType) {
                case 2 :
                    tvBuy.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.GONE);
                    tvBuy.setText("立即兑换");
                    rightAction = 5;
                    leftAction = UNDEFINED;
                    break;
                case 4 :
                    if (totalIntegral == UNDEFINED) {
                        if (totalIntegral < currentIntegral) {
                            tvBuy.setVisibility(View.VISIBLE);
                            tvAddCart.setVisibility(View.GONE);
                            tvBuy.setText("积分不足");
                            rightAction = UNDEFINED;
                            leftAction = UNDEFINED;
                            tvBuy.getShapeDrawableBuilder().setStrokeWidth((int)getContext().getResources().getDimension(R.dimen.dp_1))
                                    .setStrokeColor(Color.parseColor("#CECECE"))
                                    .setSolidColor(Color.parseColor("#F5F5F5"))
                                    .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_4))
                                    .buildBackgroundDrawable();
                            tvBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                            tvBuy.setEnabled(false);
                        } else {
                            tvBuy.setVisibility(View.VISIBLE);
                            tvAddCart.setVisibility(View.GONE);
                            tvBuy.setText("立即兑换");
                            rightAction = 5;
                            leftAction = UNDEFINED;
                            tvBuy.getShapeDrawableBuilder().setStrokeWidth(0)
                                    .setStrokeColor(Color.parseColor("#CECECE"))
                                    .setSolidColor(Color.parseColor("#F76F14"))
                                    .setRadius((int) getContext().getResources().getDimension(R.dimen.dp_4))
                                    .buildBackgroundDrawable();
                            tvBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            tvBuy.setEnabled(true);
                        }
                    }

                    break;
                case 1 :
                default:
                    tvBuy.setVisibility(View.VISIBLE);
                    tvAddCart.setVisibility(View.VISIBLE);
                    tvBuy.setText("立即购买");
                    tvAddCart.setText("加入购物车");
                    // user_type is read from MMKV and defaults to 1 when missing. A user whose
                    // type is not 1 gets both buttons: buy on the right (2) and add to cart on the
                    // left (3). A type-1 user gets both buttons only when memberButtonNumber is 2;
                    // otherwise one confirm button whose action follows memberButtonType.
                    int userType = MMKV.defaultMMKV().decodeInt("user_type", 1);
                    if (userType != 1) {
                        tvAddCart.setVisibility(View.VISIBLE);
                        rightAction = 2;
                        leftAction = 3;
                    } else if (memberButtonNumber == 2){
                        rightAction = 1;
                        leftAction = 8;
                    } else {
                        tvAddCart.setVisibility(View.GONE);
                        tvBuy.setText("确认");
                        rightAction = memberButtonType == 1 ? 1 : 8;
                        leftAction = UNDEFINED;
                    }
                    break;
            }
            tvBuy.setEnabled(true);
        }
    }

    /* 点击事件的实际处理，由 SingleClickAspect 织入调用 */
    static final void onClickAround(GoodSkuDialog dialog, View view, JoinPoint point) {
        // Handles each tap once SingleClickAspect proceeds. It dispatches by view id for most
        // views, and by view reference for the close, add-to-cart and buy views.
        int viewId = view.getId();
        if(viewId == R.id.tvAdd){
            KeyboardUtils.close(view);
            String s = dialog.tvNumber.getText().toString();
            if(TextUtils.isEmpty(s)){
                dialog.tvNumber.setText("1");
            }else{
                // An empty field becomes 1. Past the cap, a toast explains why: the purchase-limit
                // message when stock exceeds maxNumber, otherwise the stock message. For example,
                // stock 10, max 3 and quantity 3 give the limit message.
                int num = Integer.valueOf(s) + 1;
                if (num > dialog.getCompareStock()) {
                    ToastUtils.show(dialog.currentStock > dialog.maxNumber ? "已到达限购数量了～" :"数量超出库存范围了～");
                } else {
                    dialog.tvNumber.setText(String.valueOf(num));
                }
            }
        }else if(viewId == R.id.tvSub){
            KeyboardUtils.close(view);
            String s = dialog.tvNumber.getText().toString();
            if(TextUtils.isEmpty(s)){
                dialog.tvNumber.setText("1");
            }else{
                // The quantity never drops below 1; a tap at 1 only shows a toast.
                int num = Integer.valueOf(s) - 1;
                if (num <= 0) {
                    ToastUtils.show("已经是最小数量了～");
                } else {
                    dialog.tvNumber.setText(String.valueOf(num));
                }
            }
        }else if(viewId == R.id.tvSelect){
            // A platform-gifted service is locked in the selected state, so taps on it are
            // ignored.
            if(dialog.isPlatformSendIns){
                return;
            }

            boolean selected = dialog.tvSelect.isSelected();
            dialog.tvSelect.setSelected(!selected);
        }
        else if(viewId == R.id.ivImage){
            // Opens the big-image viewer on every collected image, starting at the index of the
            // current preview.
            ARouter.getInstance().build("/home/good/sku_show_big")
                    .withStringArrayList("images", dialog.pics)
                    .withStringArrayList("titles", dialog.titles)
                    .withInt("current", dialog.currentPicPosition)
                    .navigation();
        }
        else if (viewId == R.id.ivArrow || viewId == R.id.tvServiceTitle) {
            // The first tap fetches the protocol and shows it when it arrives; later taps reuse
            // the cached bean.
            if (dialog.protocolBean == null) {
                dialog.getComProtocol("back_care", true);
            } else {
                dialog.showProtocol(dialog.protocolBean);
            }
        }
        else if(view == dialog.iconClose){
            dialog.dismiss();
        }else if(view == dialog.tvAddCart){
            // An empty quantity is set to 1 before the handler runs, because the handlers parse
            // tvNumber as an integer.
            if (TextUtils.isEmpty(dialog.tvNumber.getText().toString())) {
                dialog.tvNumber.setText("1");
            }
            dialog.dealAddCart();
        }else if(view == dialog.tvBuy){
            if (TextUtils.isEmpty(dialog.tvNumber.getText().toString())) {
                dialog.tvNumber.setText("1");
            }
            dialog.dealBuy();
        }
    }

    /**
     * Wraps the tap in a join point and a GoodSkuDialog$AjcClosure1 closure and passes both to
     * SingleClickAspect. The aspect decides whether to proceed, and proceeding runs onClickAround.
     * The annotation is read by reflection once and then cached.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, view, point};
            ProceedingJoinPoint proceedingPoint = new GoodSkuDialog$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = GoodSkuDialog.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Exceptions from the aspect or the handler, checked ones included, propagate
            // unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /* 右侧按钮的实际处理，由 LoginCheckAspect 织入调用 */
    static final void dealBuyAround(GoodSkuDialog dialog, JoinPoint point) {
        // Runs the right-button action once LoginCheckAspect proceeds. The buy, exchange,
        // add-to-cart and confirm actions stop with a prompt when no SKU is chosen and leave the
        // dialog open; any other code, including 6 and UNDEFINED, does nothing.
        switch (dialog.rightAction) {
            case 1 :
            case 2 :
                if (dialog.selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + dialog.recyclerView.getFirstUnelectedAttributeName());
                    return; // 不关闭
                }

                // Insurance is sent as 1 when the chip is selected and 0 otherwise; the quantity
                // text is non-empty here because onClickAround filled it before calling dealBuy.
                dialog.buy(dialog.selectedSkuId, Integer.valueOf(dialog.tvNumber.getText().toString()),
                        dialog.tvSelect.isSelected() ? 1 : 0);
                break;
            case 5 :
                if (dialog.selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + dialog.recyclerView.getFirstUnelectedAttributeName());
                    return; // 不关闭
                }

                // A points exchange sends the same buy request as a cash purchase.
                dialog.buy(dialog.selectedSkuId, Integer.valueOf(dialog.tvNumber.getText().toString()),
                        dialog.tvSelect.isSelected() ? 1 : 0);
                break;
            case 8 :
                if (dialog.selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + dialog.recyclerView.getFirstUnelectedAttributeName());
                    return; // 不关闭
                }

                // When the right button acts as add to cart, it sends the same request as the left
                // button.
                dialog.addCart(dialog.addCartType, String.valueOf(dialog.selectedSkuId),
                        Integer.valueOf(dialog.tvNumber.getText().toString()),
                       dialog.tvSelect.isSelected() ? 1 : 0);
                break;
            case 9 :
                if (dialog.selectedSkuId <= 0) {
                    ToastUtils.show("请选择：" + dialog.recyclerView.getFirstUnelectedAttributeName());
                } else {
                    if (TextUtils.isEmpty(dialog.tvNumber.getText().toString())) {
                        return;
                    }
                    // A cart edit is not sent to the server here. The new quantity, cart id,
                    // insurance flag and SKU go out on the bus, and the dialog closes. An empty
                    // quantity returns silently and leaves the dialog open.
                    MultipleItemEntity entity = MultipleItemEntity.builder()
                            .setField("num", Integer.valueOf(dialog.tvNumber.getText().toString()))
                            .setField("cartId", dialog.cartId)
                            .setField("insurance", dialog.tvSelect.isSelected() ? 1 : 0)
                            .setField("skuId", dialog.selectedSkuId)
                            .build();
                    // post the entity
                    EventBus.getDefault().post(
                            new MessageEvent<>("shop_cart_sku_reselected", entity));
                    dialog.dismiss();
                }
                break;
                default: break;
        }
    }

    /**
     * Routes the right-button action through LoginCheckAspect with a GoodSkuDialog$AjcClosure3
     * closure; dealBuyAround runs only if the aspect proceeds.
     */
    @LoginCheck
    void dealBuy() {
        try {
            JoinPoint point = Factory.makeJP(dealBuyJoinPoint, this, this);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new GoodSkuDialog$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = dealBuyAnnotation;
            if (annotation == null) {
                annotation = GoodSkuDialog.class.getDeclaredMethod("dealBuy").getAnnotation(LoginCheck.class);
                dealBuyAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private int getCompareStock() {
        // The quantity cap is the smaller of stock and purchase limit: stock 10 with limit 3 gives
        // 3, and stock 2 with no limit gives 2.
        return Math.min(currentStock, maxNumber);
    }

    /* 加入购物车的实际处理，由 LoginCheckAspect 织入调用 */
    static final void dealAddCartAround(GoodSkuDialog dialog, JoinPoint point) {
        // Left-button handler: only actions 3 and 8 add to cart, after the same SKU check as the
        // right button; an empty quantity returns without sending a request.
        if (dialog.leftAction == 3 || dialog.leftAction == 8) {
            if (dialog.selectedSkuId <= 0) {
                ToastUtils.show("请选择：" + dialog.recyclerView.getFirstUnelectedAttributeName());
                return; // 不关闭
            }

            if (TextUtils.isEmpty(dialog.tvNumber.getText().toString())) {
                return;
            }
            dialog.addCart(dialog.addCartType, String.valueOf(dialog.selectedSkuId),
                    Integer.valueOf(dialog.tvNumber.getText().toString()), dialog.tvSelect.isSelected() ? 1 : 0);
        }
    }

    /**
     * Wrapped the same way as dealBuy, through a GoodSkuDialog$AjcClosure5 closure, and reaches
     * dealAddCartAround only if the aspect proceeds.
     */
    @LoginCheck
    void dealAddCart() {
        try {
            JoinPoint point = Factory.makeJP(dealAddCartJoinPoint, this, this);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new GoodSkuDialog$AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = dealAddCartAnnotation;
            if (annotation == null) {
                annotation = GoodSkuDialog.class.getDeclaredMethod("dealAddCart").getAnnotation(LoginCheck.class);
                dealAddCartAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * On the first show only, a lone SKU preselected in showGoodInfo goes to onSkuSelected, so its
     * price, stock and image are shown and its selection event is posted; later shows skip this.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (isFirstShow) {
            isFirstShow = false;
            if (singleSelected != null) {
                onSkuSelected(singleSelected);
            }
        }
    }

    /**
     * Cleared by the first showPopupWindow.
     */
    private boolean isFirstShow = true;

    /*  请求加入购物车 */
    private void addCart(int type, String skuId, int number, int isInsurance){
        // Sends the add-to-cart request tied to the application lifecycle. On success it posts a
        // cart_number event with an empty payload and closes the dialog. A server error or a
        // failed call shows its message and keeps the dialog open. The loading dialog covers the
        // call from start to end.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new GoodNumberApi().setType(type).setSku_id(skuId).setNumber(number).setIs_insurance(isInsurance))
                .request(new OnHttpListener<HttpData<GoodNumberApi.Bean>>() {
                            @Override
                            public void onSucceed(HttpData<GoodNumberApi.Bean> result) {
                                if (result.isRequestSucceed()) {
                                    MessageEvent<String> cart_number = new MessageEvent<>("cart_number", "");
                                    EventBus.getDefault().post(cart_number);
                                    dismiss();
                                } else {
                                    ToastUtils.show(result.getMessage());
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtils.show(e.getMessage());
                            }

                            @Override
                            public void onStart(Call call) {
                                OnHttpListener.super.onStart(call);
                                showLoadingDialog();
                            }

                            @Override
                            public void onEnd(Call call) {
                                OnHttpListener.super.onEnd(call);
                                hideLoadingDialog();
                            }
                        }
                );
    }
    /**
     * Creates the non-cancelable wait dialog on first use and shows it only when it is not already
     * showing, so later requests reuse the same instance.
     */
    public void showLoadingDialog() {
        if (loadDialog == null) {
            loadDialog = new WaitDialog.Builder(getContext())
                    .setCancelable(false)
                    .create();
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * 隐藏等待
     */
    public void hideLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }



    /* 请求立即购买 */
    private void buy(int goodId, int num, int isInsurance){
        // Sends the buy request and parses the raw response string. On code 20000 it opens the
        // order-confirm page when data is present and closes the dialog in either case; any other
        // code shows the server message and keeps the dialog open. goodId carries the selected SKU
        // id.
        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(new GoodBuyApi().setNum(num).setSkuId(goodId).setIs_insurance(isInsurance))
                .request(new OnHttpListener<String>() {
                            @Override
                            public void onSucceed(String result) {

                                JSONObject jsonObject = JSONObject.parseObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                if(jsonObject.getIntValue("code") == 20000){
                                    if(EmptyUtils.isNotEmpty(data)){
                                        getContext()
                                        .startActivity(HomeOrderSureDelegate.newInstanceBuy(getContext(), data.toString(),
                                                1, num, goodId, goods.getType())
                                        );
                                    }
                                    dismiss();
                                }else{
                                    ToastUtils.show(jsonObject.getString("message"));
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtils.show(e.getMessage());
                            }

                            @Override
                            public void onStart(Call call) {
                                OnHttpListener.super.onStart(call);
                                showLoadingDialog();
                            }

                            @Override
                            public void onEnd(Call call) {
                                OnHttpListener.super.onEnd(call);
                                hideLoadingDialog();
                            }
                        }
                );
    }

    /**
     * 获取公共协议内容
     */
    private void getComProtocol(String position, boolean show) {
        // Requests the protocol for the given position with the stored user id. The first item is
        // cached in protocolBean, and when show is true the loading dialog wraps the call and that
        // item is displayed. Failures and empty lists leave protocolBean null, so the next tap
        // sends a new request.
        int userId = MMKV.defaultMMKV().decodeInt("user_id");
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi()
                        .setPosition(position)
                        .setUid(String.valueOf(userId))
                )
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            ProtocolApi.Bean data = result.getData();
                            List<ProtocolApi.Bean.ProtocolBean> list = data.getItems();
                            if (list != null && list.size() > 0) {
                                protocolBean = list.get(0);
                                if (show) {
                                    showProtocol(protocolBean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart(Call call) {
                        if (show) {
                            showLoadingDialog();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (show) {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }

                });
    }

    /***
     * is_pop_up 为 0 时打开网页，否则弹窗显示 pop_up_content
     */
    private void showProtocol(ProtocolApi.Bean.ProtocolBean bean) {
        if (bean.getIs_pop_up() == 0) {
            ARouter.getInstance().build("/common/webview/webview")
                    .withBoolean("toolbar", true)
                    .withString("data", bean.getProtocol_content())
                    .withString("title", bean.getProtocol_name())
                    .navigation();
        } else {
            new TipPopWindow.Builder(getContext())
                    .setData(bean.getProtocol_name(), bean.getPop_up_content(), bean.getProtocol_content())
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .show();
        }
    }

    // 以非受检方式重新抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as it
        // is. The RuntimeException return type lets callers write throw rethrow(...), though the
        // method never returns normally.
        throw (T) thrown;
    }

}
