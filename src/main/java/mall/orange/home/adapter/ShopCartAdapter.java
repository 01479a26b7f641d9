/*
 * Binds shopping-cart rows in a RecyclerView: convert routes each entity by item type to a binder
 * for a normal cart good, an off-shelf good, the off-shelf section title or the empty placeholder.
 * Binders read MultipleItemEntity fields and attach click handlers that either change local state
 * (selection flag, running selected total) or pass quantity, SKU, delete and cleanup requests to a
 * weakly held ShopCartDelegate. The selected total lives in mSelectPrice, is adjusted with
 * BigDecimal on each selection toggle and is reported through ICartItemListener. Countdowns read
 * remaining times from a position-keyed SparseLongArray supplied through setTimes and updateTime.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Timer;

import mall.orange.home.R;
import mall.orange.home.entity.itf.ICartItemListener;
import mall.orange.home.fragment.ShopCartDelegate;
import mall.orange.home.widget.util.NumberMathUtil;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb.ExtendFields;
import mall.orange.ui.other.CommonOb.GoodFields;
import mall.orange.ui.other.CommonOb.MultipleFields;
import mall.orange.ui.other.CommonOb.ShopCartItemFields;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.countdownview.CountdownView;
import mall.orange.ui.widget.swipe.EasySwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * The data list holds every row type, but only entities of type 6 take part in selection and in
 * the totals.
 */
@SuppressWarnings("unchecked")
public final class ShopCartAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    /**
     * 提取精度到小数点后两位
     */
    public static final int EXTRAC_FLOT_NUMBER = 2;

    /**
     * Receives the selected total as a string after each selection toggle; while it is null nobody
     * is notified.
     */
    private ICartItemListener mCartItemListener = null;

    /**
     * Running sum of price × count over the selected goods, rounded to two decimals after every
     * change. The selection handler keeps it up step by step, and setSelectPrice or
     * resetSelectPrice can overwrite it. It stays correct only if those callers keep it in step
     * with each entity's IS_SELECTED flag.
     */
    private double mSelectPrice = 0;

    /**
     * A weak reference, so the adapter does not keep the fragment alive. It is null until
     * setDelegate runs, and get() returns null once the fragment has been collected.
     */
    private WeakReference<ShopCartDelegate> mDelegate = null;

    /**
     * Set from getContext when a view holder is created, so it is null until the first holder
     * exists; every binder uses it for colors, dimensions and Glide.
     */
    private Context mContext;

    private LayoutInflater mInflater = null;

    private int mMemberType = -1; //未设置

    private SparseArray<Timer> mTimers = new SparseArray<>();
    /**
     * Remaining countdown time for each adapter position. get returns 0 for a position with no
     * entry, and the binder treats that as no countdown.
     */
    private SparseLongArray mTimes = new SparseLongArray();

    /**
     * Registers the row layouts before any binding, so the base adapter can map each entity's item
     * type to a layout.
     */
    public ShopCartAdapter(List<MultipleItemEntity> data) {
        super(data);
        init();
    }
    private void init() {
        // In convert, type 6 is bound as a normal good, 88 as an off-shelf good, 7 as the
        // off-shelf title and 108 as the empty placeholder.
        addItemType(6, R.layout.item_shop_cart);
        addItemType(88, R.layout.item_shop_cart_loss);
        addItemType(7, R.layout.item_shop_cart_title);
        addItemType(108, R.layout.empty_list_cart);
        addItemType(8,R.layout.rp_search_result_good_nomarl);
    }

    @Override
    protected void onItemViewHolderCreated(MultipleViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        // Overwritten on each holder creation with the same adapter context, so binds that run
        // later always see a non-null value.
        mContext = getContext();
    }

    /**
     * Must run before rows are tapped, because most row handlers call mDelegate.get() directly.
     */
    public void setDelegate(ShopCartDelegate delegate) {
        this.mDelegate = new WeakReference<>(delegate);
    }

    private static final RequestOptions OPTIONS = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .dontAnimate();

    @Override
    protected void convert(MultipleViewHolder holder, final MultipleItemEntity entity) {
        // An empty entity returns at once, leaving the reused view as it was; types not listed in
        // the switch fall to default and are not bound.
        if (EmptyUtils.isEmpty(entity)){
            return;
        }
        switch (entity.getItemType()) {
            case 6:
                showCartGoodsInfo(holder, entity);
                break;
            case 108:
                showEmptyGood(holder, entity);
                break;
            case 88:
                showLossGoodInfo(holder, entity);
                break;
            case 7:
                showTitleGoodTitle(holder,entity);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a normal cart row: top margin, guarantee-service line, countdown strip, title, price,
     * count, image and selection icon, plus handlers for selecting, changing quantity, deleting,
     * choosing a SKU and opening the detail route with goodsId. Handlers capture the entity rather
     * than a position and call getItemPosition(entity) when they run, so they report the row's
     * current position even after items have moved.
     */
    private void showCartGoodsInfo(MultipleViewHolder holder, final MultipleItemEntity entity) {
        LinearLayoutCompat layoutGuarantee = holder.getView(R.id.layoutGuaranteeService);
        AppCompatTextView tvGuaranteeInfo = holder.getView(R.id.tvGuaranteeServiceInfo);
        AppCompatImageView imageView = holder.getView(R.id.image_item_shop_cart);
        AppCompatTextView tvTitle = holder.getView(R.id.tv_item_shop_cart_title);
        AppCompatTextView tvDesc = holder.getView(R.id.tv_item_shop_cart_desc);
        AppCompatTextView tvPrice = holder.getView(R.id.tv_item_shop_cart_price);
        AppCompatTextView iconMinus = holder.getView(R.id.icon_item_minus);
        AppCompatTextView iconPlus = holder.getView(R.id.icon_item_plus);
        AppCompatTextView iconCount = holder.getView(R.id.tv_item_shop_cart_count);
        AppCompatTextView tvReselect = holder.getView(R.id.tvReselect);
        ConstraintLayout descCly = holder.getView(R.id.tv_item_shop_cart_desc_cly);
        AppCompatTextView tvFail = holder.getView(R.id.tvFail);
        IconTextView iconIsSelected = holder.getView(R.id.icon_item_shop_cart);
        LinearLayoutCompat iconLayout = holder.getView(R.id.layoutIcon);
        AppCompatButton right = holder.getView(R.id.right);
        EasySwipeMenuLayout easyMenu = holder.getView(R.id.easyMenu);
        CountdownView countdownView = holder.getView(R.id.tv_item_shop_cart_time_countdown);
        LinearLayoutCompat coutLinearLly = holder.getView(R.id.tv_item_shop_cart_time);
        AppCompatTextView tvMsg = holder.getView(R.id.tv_item_shop_cart_time_desc);
        ConstraintLayout rootView = holder.getView(R.id.rootView);

        // EXTEND_7 decides both the 12dp top margin and whether this row drives its own message or
        // countdown strip further down.
        boolean extendFlag = entity.getField(ExtendFields.EXTEND_7);

        // The margin is written in every branch because views are recycled; a view reused from the
        // first or a flagged row would otherwise keep its 12dp margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if(getItemPosition(entity) == 0){
            layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_12);
            rootView.setLayoutParams(layoutParams);
        }else {
            if(extendFlag){
                layoutParams.topMargin = ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_12);
            }else {
                layoutParams.topMargin = 0;
            }
            rootView.setLayoutParams(layoutParams);
        }


        int id = entity.getField(MultipleFields.ID);
        final int goodsId = entity.getField(ShopCartItemFields.GOODS_ID);
        String imageUrl = entity.getField(MultipleFields.IMAGE_URL);
        String title = entity.getField(ShopCartItemFields.TITLE);
        String desc = entity.getField(ShopCartItemFields.DESC);
        int count = entity.getField(ShopCartItemFields.COUNT);
        final int stock = entity.getField(GoodFields.STOCK);
        final int singleMax = entity.getField(ShopCartItemFields.SINGLE_MAX);
        int guaranteeServiceInfo = entity.getField(ExtendFields.EXTEND_1);
        double guaranteeServiceInfoPrice = entity.getField(ExtendFields.EXTEND_2);
        double price = entity.getField(ShopCartItemFields.PRICE);
        // Only an EXTEND_1 value of exactly 1 shows the guarantee-service block; any other value
        // hides it.
        if(guaranteeServiceInfo == 1){
            layoutGuarantee.setVisibility(View.VISIBLE);
        }else {
            layoutGuarantee.setVisibility(View.GONE);
        }
        // A nonzero EXTEND_2 price is shown after the currency sign; zero shows the fixed
        // platform-gift text instead.
        if(guaranteeServiceInfoPrice != 0){
            String s = "退换免费上门取件 | "+"￥"+TonnyUtil.doubleTrans(guaranteeServiceInfoPrice);
            SpannableString spannableString = new SpannableString(s);
            int index = s.indexOf("￥");
            // The typeface span runs from the currency sign to the end, so only the amount changes
            // font; the grey color span covers just the single "|" separator character.
            spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(),index,s.length(),18);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CECECE")),s.indexOf("|"),s.indexOf("|") +1,17);
            tvGuaranteeInfo.setText(spannableString);
        }else {
            tvGuaranteeInfo.setText("退换免费上门取件 | "+"平台赠送");
        }


        //获取时间
        long time = mTimes.get(getItemPosition(entity));
        // A stored time above zero shows the strip and starts the countdown, which hides both
        // views again when it ends. Zero or a missing entry hides them at once.
        if(time>0){
            countdownView.setVisibility(View.VISIBLE);
            coutLinearLly.setVisibility(View.VISIBLE);
            countdownView.start(time);
            countdownView.setOnCountdownEndListener(cd ->  {
                coutLinearLly.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
            });
        }else {
            coutLinearLly.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
        }
        // When a recycled countdown view is attached again, it restarts from the value stored now
        // for the entity's position, so times written through updateTime while the row was off
        // screen are picked up.
        countdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                long remainTime = mTimes.get(getItemPosition(entity));
                ((CountdownView) v).start(remainTime);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // 字体的颜色
        boolean tag = entity.getField(MultipleFields.TAG);
        // A true TAG paints the title with the 999999 grey resource; false uses the 050505
        // near-black one.
        tvTitle.setTextColor(
                ContextCompat.getColor(mContext, tag ?
                        R.color.ec_text_999999
                        :
                        R.color.ec_color_050505));
        if (EmptyUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
        tvDesc.setText(desc);
        tvPrice.setText("¥" + TonnyUtil.doubleTrans(price));
        iconCount.setText(String.valueOf(count));

         // The image URL gets a suffix built from the String_image_url_crop_info resource,
         // formatted with the 100dp size in pixels four times, and is loaded with 3dp rounded
         // corners.
         int dp_100 = ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_100);
         String STR_SKU = String.format(mContext.getString(R.string.String_image_url_crop_info),
                    dp_100,dp_100,dp_100,dp_100);
         String imageUrl_ = imageUrl + STR_SKU;
        GlideApp.with(mContext)
                .load(imageUrl_)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_3)))
                .into(imageView);

        // 字体样式
        TonnyUtil.tonnyShopCartMoneyStyle(mContext, tvPrice);

        // The icon glyph and color are set from IS_SELECTED on every bind, so the icon follows the
        // entity and not the recycled view.
        if ((Boolean) entity.getField(ShopCartItemFields.IS_SELECTED)) {
            iconIsSelected.setTextColor(ContextCompat.getColor(mContext, R.color.ec_color_222222));
            iconIsSelected.setText("{icon-7a7}");
        } else {
            iconIsSelected.setText("{icon-70c}");
            iconIsSelected.setTextColor(ContextCompat.getColor(mContext, R.color.ec_color_text_b8babf));
        }
        // Flips IS_SELECTED, moves this row's price × count into or out of mSelectPrice, reports
        // the new total, then posts whether every type-6 row is now selected.
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) entity.getField(ShopCartItemFields.IS_SELECTED)) {
                    iconIsSelected.setTextColor(ContextCompat.getColor(mContext, R.color.ec_color_text_b8babf));
                    iconIsSelected.setText("{icon-70c}");
                    entity.setField(ShopCartItemFields.IS_SELECTED, false);
                    final int count = entity.getField(ShopCartItemFields.COUNT);
                    final double price = entity.getField(ShopCartItemFields.PRICE);

                    // Each BigDecimal is built from the decimal string of the double, so 19.9
                    // stays exactly 19.9 rather than its binary expansion. Example: a total of
                    // 50.7 minus 19.9 × 2 gives 50.7 − 39.8 = 10.9.
                    BigDecimal decimalPrice = new BigDecimal(Double.toString(price));
                    BigDecimal decimalCount = new BigDecimal(Integer.toString(count));

                    //原始值
                    BigDecimal decimalSelectPrice = new BigDecimal(Double.toString(mSelectPrice));

                    //两个值相减
                    BigDecimal decimal = decimalSelectPrice.subtract(decimalPrice.multiply(decimalCount));
                    // Rounded half-up to two places and stripped of trailing zeros, then passed
                    // through PayUtil.formatToNumber with two places and parsed back into a
                    // double.
                    decimal = decimal.setScale(2, RoundingMode.HALF_UP);
                    double aDouble = decimal.stripTrailingZeros().doubleValue();
                    aDouble = Double.valueOf(PayUtil.formatToNumber(aDouble, EXTRAC_FLOT_NUMBER));

                    mSelectPrice = aDouble;
                } else {
                    iconIsSelected.setTextColor(
                            ContextCompat.getColor(mContext, R.color.ec_color_222222));
                    iconIsSelected.setText("{icon-7a7}");
                    entity.setField(ShopCartItemFields.IS_SELECTED, true);

                    final int count = entity.getField(ShopCartItemFields.COUNT);
                    final double price = entity.getField(ShopCartItemFields.PRICE);

                    // Same arithmetic as the deselect branch but adding: a total of 10.9 plus 19.9
                    // × 2 gives 50.7.
                    BigDecimal decimalPrice = new BigDecimal(Double.toString(price));
                    BigDecimal decimalCount = new BigDecimal(Integer.toString(count));

                    //原始值
                    BigDecimal decimalSelectPrice = new BigDecimal(Double.toString(mSelectPrice));

                    //两个值相加
                    BigDecimal decimal = decimalSelectPrice.add(decimalPrice.multiply(decimalCount));
                    decimal = decimal.setScale(2, RoundingMode.HALF_UP);
                    double aDouble = decimal.stripTrailingZeros().doubleValue();
                    aDouble = Double.valueOf(PayUtil.formatToNumber(aDouble, EXTRAC_FLOT_NUMBER));

                    mSelectPrice = aDouble;
                }

                // The listener gets the total as the string form of the double, such as "50.7".
                if (mCartItemListener != null) {
                    // 计算已经选择的订单价格
                    mCartItemListener.onItemSelected(String.valueOf(mSelectPrice));
                }

                //是否全选
                int size = ShopCartAdapter.this.getData().size();
                // b ends true only if every type-6 row is selected. tag starts true, so the first
                // unselected row differs from the previous true value and sets b to false, and
                // nothing sets it back. With no type-6 rows, b stays true.
                boolean b = true;
                boolean tag = true;
                MultipleItemEntity entity;
                for (int i = 0; i < size; i++) {
                    entity = ShopCartAdapter.this.getData().get(i);
                    if (ShopCartAdapter.this.getItemViewType(i) == 6){
                        boolean f = entity.getField(ShopCartItemFields.IS_SELECTED);
                        if (f != tag){
                            b = false;
                        }
                        tag = f;
                    }
                }
                // Posted on the default EventBus under the tag good_cart_cancel_all, carrying the
                // all-selected flag.
                EventBus.getDefault().post(new MessageEvent<>("good_cart_cancel_all",b));

            }
        });
        // sku_id from EXTEND_99 identifies the cart line in every delegate call below. countInt
        // freezes the count at bind time and is passed as the previous count to coverGoodToCart.
        final AppCompatTextView iconCount_ = iconCount;
        int sku_id = entity.getField(ExtendFields.EXTEND_99);
        final int  countInt = count;
        // NumberMathUtil.addPopMethod decides the increment. Any result but -1 sends
        // addGoodToCart. With -1 and a nonempty TIPS, coverGoodToCart sets the line to the stock
        // amount. Otherwise the count text is just set again to its current value.
        iconPlus.setOnClickListener((view) -> {
            int integer = Integer.valueOf(iconCount_.getText().toString());
            if(NumberMathUtil.addPopMethod(entity) != -1){
                mDelegate.get().addGoodToCart(String.valueOf(sku_id), getItemPosition(entity),entity);
            }else if(EmptyUtils.isNotEmpty((String) entity.getField(MultipleFields.TIPS))){
                mDelegate.get().coverGoodToCart(String.valueOf(sku_id),getItemPosition(entity),entity,stock,countInt);
            }else {
                iconCount_.setText(String.valueOf(integer));
            }
        });

        // A plusPopMethod result above zero allows the decrement: with TIPS it is sent as an
        // absolute count through coverGoodToCart, without TIPS as plusGoodToCart. At zero or
        // below, a nonempty TIPS falls back to NumberMathUtil.getResultFix, whose result is sent
        // only when it is not -1.
        iconMinus.setOnClickListener((view) -> {
            int integer = Integer.valueOf(iconCount_.getText().toString());
            int plusPopMethod = NumberMathUtil.plusPopMethod(entity);
            if(plusPopMethod > 0){
                if(EmptyUtils.isNotEmpty((String) entity.getField(MultipleFields.TIPS))){
                    mDelegate.get().coverGoodToCart(String.valueOf(sku_id), getItemPosition(entity),entity,plusPopMethod,countInt);
                }else {
                    mDelegate.get().plusGoodToCart(String.valueOf(sku_id), getItemPosition(entity),entity);
                }
            }else if(EmptyUtils.isNotEmpty((String) entity.getField(MultipleFields.TIPS)))
            {
                int resultFix = NumberMathUtil.getResultFix();
                if (resultFix != -1){
                    mDelegate.get().coverGoodToCart(String.valueOf(sku_id), getItemPosition(entity),entity,resultFix,countInt);
                }
            }
        });
        // Resets the swipe menu before asking the delegate to delete, so the recycled view is not
        // left showing the menu.
        right.setOnClickListener((plusView)->{
            easyMenu.resetStatus();
            mDelegate.get().deleteSingle(String.valueOf(sku_id), getItemPosition(entity));
        });
        // Both the reselect text and the description area ask the delegate for SKU selection on
        // goodsId; these two handlers first check that the delegate is still alive.
        tvReselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate.get() != null){
                    mDelegate.get().getSku(goodsId,getItemPosition(entity),entity);
                }
            }
        });
        descCly.setOnClickListener(v ->  {
            //打开商品弹窗
            if (mDelegate.get() != null){
                mDelegate.get().getSku(goodsId,getItemPosition(entity),entity);
            }
        });

        // Opens a dialog for typing a quantity. integers[0] is the working value, kept current by
        // the text watcher; integers[1] holds the count from when the dialog opened and is sent as
        // the previous count.
        iconCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = entity.getField(ShopCartItemFields.COUNT);
                final int[] integers = {num, num};
                // Inflated with a null parent because the AlertDialog supplies the container
                // through setView.
                View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_good_num, null);
                AppCompatTextView minus = dialog.findViewById(R.id.icon_item_minus);
                AppCompatTextView plus = dialog.findViewById(R.id.icon_item_plus);
                AppCompatEditText editText = dialog.findViewById(R.id.tv_item_shop_cart_count);
                editText.setText(String.valueOf(integers[0]));
                editText.setSelection(String.valueOf(integers[0]).length());
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int integers_ = integers[0];
                        // The dialog's minus and plus only rewrite the edit text, and the text
                        // watcher then copies the new number into integers[0]. Minus leaves the
                        // text alone for results of zero or less; plus leaves it alone only for
                        // -1.
                        int resultFix = NumberMathUtil.plusPopMethodInput(entity,integers_);
                        if(resultFix > 0){
                            editText.setText(String.valueOf(resultFix));
                            editText.setSelection(String.valueOf(resultFix).length());
                        }
                    }
                });
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int integers1 = integers[0];
                        int resultFix = NumberMathUtil.addPopMethodInput(entity,integers1);
                        if(resultFix != -1){
                            editText.setText(String.valueOf(resultFix));
                            editText.setSelection(String.valueOf(resultFix).length());
                        }
                    }
                });

                //对弹框进行输入监听
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Maps the typed text to integers[0]. Empty text gives 1. Leading zeros are
                    // cut from the last zero, so "007" becomes "07" and parses to 7. A value of at
                    // least 1 is kept, and 0 is stored as 0.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String string = s.toString();

                        if(!TextUtils.isEmpty(string)){
                            if(string.startsWith("0")){
                                string = string.substring(string.lastIndexOf("0"));
                            }
                            if(Integer.valueOf(string) >=1 ){
                                integers[0] = Integer.parseInt(string);
                            }else {
                                integers[0] = 0;
                            }
                        }else {
                           integers[0] = 1;
                        }
                    }
                });

                AlertDialog dialog1 = new AlertDialog.Builder(getContext())
                        .setTitle("修改购买数量")
                        .setView(dialog)
                        .setPositiveButton(R.string.ec_string_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, coverPopMethod checks the typed amount; any result
                                // but -1 sends it along with the opening count. Otherwise
                                // getResultFix supplies the amount, which is sent only when it is
                                // not -1, whether TIPS is set or not.
                                int numtemp = integers[0];
                                int countTemp = integers[1];
                                if(NumberMathUtil.coverPopMethod(entity,numtemp) != -1){
                                    if (mDelegate.get() != null){
                                        mDelegate.get().coverGoodToCart(String.valueOf(sku_id),getItemPosition(entity),entity,numtemp,countTemp);
                                    }
                                }else if(EmptyUtils.isNotEmpty((String) entity.getField(MultipleFields.TIPS))){
                                    int resultFix = NumberMathUtil.getResultFix();
                                    if (resultFix != -1){
                                        mDelegate.get().coverGoodToCart(String.valueOf(sku_id),getItemPosition(entity),entity,resultFix,countTemp);
                                    }
                                }
                                else
                                {
                                    int resultFix = NumberMathUtil.getResultFix();
                                    if (resultFix != -1){
                                        mDelegate.get().coverGoodToCart(String.valueOf(sku_id),getItemPosition(entity),entity,resultFix,countTemp);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // The keyboard is requested in onShow, once the dialog window exists and the edit
                // text is attached to it.
                dialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                dialog1.show();
            }
        });
        String tipInfo = entity.getField(MultipleFields.TIPS);
        String msg = entity.getField(MultipleFields.MSG);

        //首个商品或者单独判定是否有倒计时
        if(extendFlag || getItemPosition(entity) == 0){
            // Only the first row, or a row with EXTEND_7 set, rewrites this strip. A nonempty MSG
            // shows the orange message on the tips background and hides the countdown. Otherwise
            // it shows the fixed countdown caption on the times background, and the strip follows
            // whether time is above zero. Other rows keep the visibility set earlier by the time
            // check.
            if(EmptyUtils.isNotEmpty(msg)){
                tvMsg.setText(msg);
                tvMsg.setTextColor(ContextCompat.getColor(mContext,R.color.ec_color_ff6f12));
                //倒计时隐藏
                countdownView.setVisibility(View.GONE);
                coutLinearLly.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_shop_cart_tips));
                if(coutLinearLly.getVisibility() == View.GONE){
                    coutLinearLly.setVisibility(View.VISIBLE);
                }
            }else {
                tvMsg.setText("该商品距活动结束时间仅剩");
                tvMsg.setTextColor(ContextCompat.getColor(mContext,R.color.ec_color_222222));
                countdownView.setVisibility(View.VISIBLE);
                coutLinearLly.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_shop_cart_times));
                //倒计时展示
                if(time>0){
                    if(coutLinearLly.getVisibility() == View.GONE){
                        coutLinearLly.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(coutLinearLly.getVisibility() == View.VISIBLE){
                        coutLinearLly.setVisibility(View.GONE);
                    }
                }
            }
        }
        AppCompatTextView tvTip = holder.getView(R.id.tv_item_shop_cart_tip);
        // The text is cleared as well as hidden, so a recycled view does not keep an old tip.
        if (EmptyUtils.isNotEmpty(tipInfo)) {
            tvTip.setText(tipInfo);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setText("");
            tvTip.setVisibility(View.GONE);
        }

        //查看详情
        holder.getView(R.id.content).setOnClickListener((v) ->{
            //详情
            ARouter.getInstance().build("/home/good/detail").withInt("id",goodsId).navigation();
        });

    }

    /**
     * Binds an off-shelf row: it calls setCanLeftSwipe(false) on its swipe layout, loads the same
     * cropped, rounded image as a normal row, sets a fixed off-shelf description and reads its
     * price from MultipleFields.PRICE instead of ShopCartItemFields.PRICE.
     */
    private void showLossGoodInfo(MultipleViewHolder holder, final MultipleItemEntity entity) {
        int id = entity.getField(MultipleFields.ID);
        int goodsId = entity.getField(ShopCartItemFields.GOODS_ID);
        String imageUrl = entity.getField(MultipleFields.IMAGE_URL);
        String title = entity.getField(ShopCartItemFields.TITLE);
        //是否上架
        entity.getField(ExtendFields.EXTEND_9);

        AppCompatImageView imageView = holder.getView(R.id.image_item_shop_cart);
        AppCompatTextView tvTitle = holder.getView(R.id.tv_item_shop_cart_title);
        AppCompatTextView tvDesc = holder.getView(R.id.tv_item_shop_cart_desc);
        AppCompatButton btDelete = holder.getView(R.id.right);
        AppCompatTextView tvPrice = holder.getView(R.id.tv_item_shop_cart_money);

        EasySwipeMenuLayout easyMenu = holder.getView(R.id.easyMenu);
        easyMenu.setCanLeftSwipe(false);

        int dp_100 = ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_100);
        String STR_SKU = String.format(mContext.getString(R.string.String_image_url_crop_info),
                dp_100,dp_100,dp_100,dp_100);
        String imageUrl_ = imageUrl + STR_SKU;
        GlideApp.with(mContext)
                .load(imageUrl_)
                .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(mContext,R.dimen.dp_3)))
                .into(imageView);



        if (EmptyUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
        tvDesc.setText("商品已下架");

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelegate.get();
            }
        });

        //进行详情页面跳转切换
        holder.getView(R.id.content).setOnClickListener((v) ->{
            //详情  判定是否上架 禁止跳转
        });

        double money = entity.getField(MultipleFields.PRICE);
        tvPrice.setText("¥" + TonnyUtil.doubleTrans(Double.valueOf(money)));
        TonnyUtil.tonnyShopCartMoneyStyle(mContext, tvPrice);
    }

    /**
     * Off-shelf section title: the count in MultipleFields.NUMBER is formatted into the
     * shop_card_loss string, and the delete icon calls the delegate's cleanLossGoodsInfo.
     */
    private void showTitleGoodTitle(MultipleViewHolder holder, final MultipleItemEntity entity) {
        AppCompatTextView itemTitle = holder.getView(R.id.item_shop_title);
        int num = (int)entity.getField(MultipleFields.NUMBER);
        itemTitle.setText(String.format(mContext.getResources().getString(R.string.shop_card_loss),String.valueOf(num)));
        holder.getView(R.id.iconDelete).setOnClickListener((v) ->{
            mDelegate.get().cleanLossGoodsInfo();
        });
    }

    /**
     * Setting a click listener makes the placeholder root clickable, so taps stop there; the
     * handler body is empty.
     */
    private void showEmptyGood(MultipleViewHolder holder, final MultipleItemEntity entity) {
        holder.getView(R.id.shop_empty_root).setOnClickListener(view -> {

        });
    }

    /**
     * Takes the caller's map instances without copying, so later updateTime calls and binds share
     * state with the caller.
     */
    public void setTimes(final SparseArray<Timer> timers, SparseLongArray times){
        mTimers = timers;
        mTimes = times;

    }
    /**
     * Stores a remaining time under an adapter position; the next bind or reattach of that row
     * reads it. Exceptions are printed and swallowed.
     */
    public void updateTime(int postion, long time){
        try {
            mTimes.put(postion,time);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public double getSelectPrice() {
        return mSelectPrice;
    }

    /**
     * Replaces the running total without looking at any IS_SELECTED flag.
     */
    public void setSelectPrice(double selectPrice) {
        this.mSelectPrice = selectPrice;
    }

    /**
     * true sets the running total to the sum over all type-6 rows, parsing the string from
     * getTotalPrice back with Double.valueOf; false sets it to zero.
     */
    public void resetSelectPrice(boolean status) {
        if (status) {
            this.mSelectPrice = Double.valueOf(getTotalPrice());
        } else {
            this.mSelectPrice = 0L;
        }
    }

    /**
     * 计算总价
     *
     * @return 总价
     */
    public String getTotalPrice() {
        // Adds price × count for every type-6 row, selected or not, keyed on the ITEM_TYPE field.
        // Each step rounds half-up to two places as in the selection handler. Example: rows of 2 ×
        // 19.9 and 1 × 5 give 39.8, then 44.8.
        double total = 0;
        for (MultipleItemEntity entity : getData()) {
            final int type = entity.getField(MultipleFields.ITEM_TYPE);
            switch (type) {
                case 6:
                    //默认选择
                    int count = entity.getField(ShopCartItemFields.COUNT);
                    double price = entity.getField(ShopCartItemFields.PRICE);

                    BigDecimal decimalPrice = new BigDecimal(Double.toString(price));
                    BigDecimal decimalCount = new BigDecimal(Integer.toString(count));

                    //原始值
                    BigDecimal decimalSelectPrice = new BigDecimal(Double.toString(total));

                    //两个值相加
                    BigDecimal decimal = decimalSelectPrice.add(decimalPrice.multiply(decimalCount));
                    decimal = decimal.setScale(2, RoundingMode.HALF_UP);
                    double aDouble = decimal.stripTrailingZeros().doubleValue();
                    aDouble = Double.valueOf(PayUtil.formatToNumber(aDouble, EXTRAC_FLOT_NUMBER));

                    total = aDouble;
                    break;
                default:
                    break;
            }
        }
        // Returned as text from TonnyUtil.doubleTrans; with no type-6 rows the total stays 0.
        return TonnyUtil.doubleTrans(total);
    }

    /**
     * 设置购物车监听器
     *
     * @param itemListener 监听
     */
    public void setCartItemListener(ICartItemListener itemListener) {
        // Replaces any earlier listener; passing null stops the selection reports.
        this.mCartItemListener = itemListener;
    }

}
