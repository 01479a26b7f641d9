/*
 * 订单小票分享页面: a receipt card for one order, built for sharing. newInstance stores the order id and
 * uid, and initData reads them and requests ReceiptApi. A successful response fills the goods
 * image and title, up to two SKU rows, totals, time, order number, payable amount, fees, order
 * status and receiver details. initView sizes and scales the root to a 725:1000 frame. setBaseInfo
 * separately fills the QR code and its avatar. getShareLayout hands the root view to the host. The
 * share title, subtitle and image getters all return empty strings.
 */
package mall.orange.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeImageView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.api.ReceiptApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.QRCodeUtil;
import mall.orange.ui.util.ScreenUtils;

/**
 * 订单小票分享页面
 */
public class ShareOrderFragment extends AppFragment<AppActivity> {

    protected AppCompatImageView reImg;
    protected TextView reTitleTv;
    protected AppCompatTextView paramTv;
    protected AppCompatTextView paramMoneyTv;
    protected AppCompatTextView paramsTv;
    protected AppCompatTextView paramsMoneyTv;
    protected AppCompatTextView totalTv;
    protected View markView;
    protected AppCompatTextView timeTv;
    protected AppCompatTextView orderTv;
    protected AppCompatImageView mIvQr;
    private TextView allPriceTv;
    private AppCompatTextView tipsTv;
    protected TextView qrTitleTv;
    protected AppCompatTextView qrAddressTv;
    protected AppCompatTextView qrNameTv;
    private ShapeImageView mIvQrAvatar;
    private ConstraintLayout rootView;
    /**
     * Order id taken from the "id" argument in initData; stays 0 until then.
     */
    private int id_2 = 0;
    /**
     * User id taken from the "uid" argument in initData and sent with the receipt request.
     */
    private String uid = null;


    /**
     * Stores the order id and uid under the keys "id" and "uid"; initData reads them back under
     * the same keys.
     */
    public static ShareOrderFragment newInstance(int id, String uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("uid", uid);
        ShareOrderFragment fragment = new ShareOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_share_order;
    }

    @Override
    protected void initView() {
        // View ids come from the ui module's R class, so frag_share_order must use that module's
        // receipt view ids.
        rootView = (ConstraintLayout) findViewById(mall.orange.ui.R.id.dialog_re_root);
        reImg = (AppCompatImageView) findViewById(mall.orange.ui.R.id.dialog_re_img);
        reTitleTv = (TextView) findViewById(mall.orange.ui.R.id.dialog_re_title);
        paramTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_param);
        paramMoneyTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_param_money);
        paramsTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_params);
        paramsMoneyTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_params_money);
        totalTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_total);
        markView = findViewById(mall.orange.ui.R.id.dialog_re_params_mark);
        timeTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_time_text);
        orderTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_order_sn_text);
        allPriceTv = (TextView) findViewById(mall.orange.ui.R.id.dialog_re_receipt_money);
        tipsTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_receipt_tips);

        // These calls use the generic findViewById, so no cast is needed.
        mIvQr = findViewById(mall.orange.ui.R.id.dialog_re_qr_img);
        mIvQrAvatar = findViewById(mall.orange.ui.R.id.dialog_re_qr_header);
        qrTitleTv = (TextView) findViewById(mall.orange.ui.R.id.dialog_re_qr_title);
        qrAddressTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_qr_address);
        qrNameTv = (AppCompatTextView) findViewById(mall.orange.ui.R.id.dialog_re_qr_name);

        //大小比例为 725/1000=145/200
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // Compares the target aspect 725/1000 = 0.725 with the screen's width/height to decide
        // whether to resize the root.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        float givenWidth = 725;
        float givenHeight = 1000;
        float givenWidthHeightRatio = givenWidth/givenHeight;
        // Multiplying by 1.0f forces float division; plain int division would give 0 for any
        // portrait screen.
        float screenWidthHeightRatio = screenWidth*1.0f / screenHeight;


        // Only screens relatively wider than 0.725 take this branch. Example: 1600x2000 gives 0.8
        // > 0.725, so width = 2000 × 0.725 = 1450 and height ≈ 1450 / 0.725 + dp_18 ≈ 2000 +
        // dp_18, then it is drawn at 60%. A 1080x1920 phone gives 0.5625, keeps its XML size and
        // is drawn at 75%.
        if(givenWidthHeightRatio  <  screenWidthHeightRatio){
            int width = (int)( screenHeight * givenWidthHeightRatio);
            // The inner cast truncates the computed height before dp_18 is added; the outer cast
            // truncates the float sum.
            int height = (int) ((int) (width / givenWidthHeightRatio) + getResources().getDimension(R.dimen.dp_18));
            // Casting to ConstraintLayout.LayoutParams requires rootView's parent in the layout to
            // be a ConstraintLayout.
            ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
            params.width = width;
            params.height = height;
            rootView.setLayoutParams(params);
            // Scale changes only drawing, so the enlarged layout size set above still decides how
            // much room rootView takes.
            rootView.setScaleX(0.60f);
            rootView.setScaleY(0.60f);
        }else{
            rootView.setScaleX(0.75f);
            rootView.setScaleY(0.75f);
        }

    }

    @Override
    protected void initData() {
        // Arguments are read here, not in initView, so the request below always uses the values
        // passed to newInstance.
        id_2 = getInt("id");
        uid = getString("uid");
        getOrderListReceipt();
    }

    /**
     * 获取订单详情
     */
    private void getOrderListReceipt() {
        // The request is tied to the application lifecycle, not this fragment's, so the callback
        // can arrive after the fragment is detached.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ReceiptApi()
                        .setOrder_id(String.valueOf(id_2))
                        .setUid(uid))
                .request(new OnHttpListener<HttpData<ReceiptApi.ReceiptBean>>() {
                    @Override
                    public void onSucceed(HttpData<ReceiptApi.ReceiptBean> result) {
                        // getContext() is null once the fragment is detached; the views are then
                        // left alone.
                        if (getContext() == null) {
                            return;
                        }
                        // When the request does not succeed, nothing is written and the views keep
                        // their layout defaults.
                        if (result.isRequestSucceed()) {
                            String goods_thumb = result.getData().getGoods_thumb();
                            String goods_title = result.getData().getGoods_title();
                            //封面信息
                            GlideApp
                                    .with(getContext())
                                    .load(goods_thumb)
                                    .apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), mall.orange.ui.R.dimen.dp_4)))
                                    .into(reImg);
                            //标题
                            if (EmptyUtils.isNotEmpty(goods_title)) {
                                reTitleTv.setText(goods_title);
                            }
                            //sku
                            List<ReceiptApi.ReceiptBean.SkuDataBean> sku_data = result.getData().getSku_data();
                            // At most two SKU rows exist, so size is capped at 2; any further
                            // items are not shown. A null list counts as zero and leaves both rows
                            // untouched.
                            int size = 0;
                            if (sku_data == null) {
                                size = 0;
                            } else {
                                size = sku_data.size();
                                if (size > 2) {
                                    size = 2;
                                }
                            }

                            if (size > 0) {
                                // A single item goes into the lower row (paramsTv). The upper row
                                // is made INVISIBLE so it keeps its space, and the divider is
                                // removed with GONE.
                                if (size == 1) {
                                    markView.setVisibility(View.GONE);
                                    //隐藏第一行参数
                                    paramTv.setVisibility(View.INVISIBLE);
                                    paramMoneyTv.setVisibility(View.INVISIBLE);

                                    ReceiptApi.ReceiptBean.SkuDataBean bean = sku_data.get(0);

                                    String sku_name = bean.getSku_name();
                                    int nums = bean.getNums();
                                    String show_price = bean.getShow_price();

                                    // Produces text such as "name  数量:3", with two spaces before
                                    // the quantity.
                                    StringBuffer sb_1 = new StringBuffer();
                                    sb_1.append(sku_name)
                                            .append("  ")
                                            .append("数量:")
                                            .append(nums);
                                    paramsTv.setText(sb_1.toString());
                                    paramsMoneyTv.setText("¥"+show_price);


                                } else {
                                    // With two items, the upper row, lower row and divider are all
                                    // shown. Item 0 fills the upper row and item 1 the lower row.
                                    markView.setVisibility(View.VISIBLE);
                                    paramTv.setVisibility(View.VISIBLE);
                                    paramMoneyTv.setVisibility(View.VISIBLE);

                                    ReceiptApi.ReceiptBean.SkuDataBean bean_1 = sku_data.get(0);

                                    String sku_name1 = bean_1.getSku_name();
                                    int nums1 = bean_1.getNums();
                                    String show_price1 = bean_1.getShow_price();

                                    StringBuffer sb_1 = new StringBuffer();
                                    sb_1.append(sku_name1)
                                            .append("  ")
                                            .append("数量:")
                                            .append(nums1);
                                    paramTv.setText(sb_1.toString());
                                    paramMoneyTv.setText("¥"+show_price1);

                                    ReceiptApi.ReceiptBean.SkuDataBean bean_2 = sku_data.get(1);

                                    String sku_name2 = bean_2.getSku_name();
                                    int nums2 = bean_2.getNums();
                                    String show_price2 = bean_2.getShow_price();

                                    StringBuffer sb_2 = new StringBuffer();
                                    sb_2.append(sku_name2)
                                            .append("  ")
                                            .append("数量:")
                                            .append(nums2);
                                    paramsTv.setText(sb_2.toString());
                                    paramsMoneyTv.setText("¥"+show_price2);
                                }

                            }
                            //显示数量统计
                            int total_count = result.getData().getTotal_count();
                            int total_nums = result.getData().getTotal_nums();

                            // For example, total_count 2 and total_nums 5 produce "共2款合计5件商品".
                            StringBuffer sb_num = new StringBuffer();
                            sb_num.append("共")
                                    .append(total_count)
                                    .append("款")
                                    .append("合计")
                                    .append(total_nums)
                                    .append("件商品");
                            totalTv.setText(sb_num.toString());
                            //显示时间
                            String created_at = result.getData().getCreated_at();
                            // The time, order number and amount are written only when non-empty;
                            // otherwise the layout's placeholder text stays.
                            if (EmptyUtils.isNotEmpty(created_at)) {
                                timeTv.setText(created_at);
                            }
                            //显示订单号
                            String order_sn = result.getData().getOrder_sn();
                            if (EmptyUtils.isNotEmpty(order_sn)) {
                                orderTv.setText(order_sn);
                            }
                            //显示结算价格
                            String actual_fee = result.getData().getActual_fee();
                            if (EmptyUtils.isNotEmpty(actual_fee)) {
                                allPriceTv.setText("¥" + actual_fee);
                            }
                            //显示备注信息
                            String freight_fee = result.getData().getFreight_fee();
                            String insurance_fee = result.getData().getInsurance_fee();
                            // Unlike the fields above, the fees are not checked for emptiness.
                            // Freight "0.00" and insurance "1.00" give "(含 运费:¥0.00,运费险:¥1.00)".
                            StringBuffer sb_price = new StringBuffer();
                            sb_price.append("(含 运费:¥")
                                    .append(freight_fee)
                                    .append(",运费险:¥")
                                    .append(insurance_fee)
                                    .append(")");
                            tipsTv.setText(sb_price.toString());

                            String status_name = result.getData().getStatus_name();
                            // Receiver info is dereferenced directly, so a successful response is
                            // expected to include it.
                            String receiver_full_address = result.getData().getReceiver_info().getReceiver_full_address();
                            String receiver_name = result.getData().getReceiver_info().getReceiver_name();
                            String receiver_phone = result.getData().getReceiver_info().getReceiver_phone();
                            // The status line is always written, even when status_name is empty.
                            qrTitleTv.setText("订单状态:"+status_name);
                            if (EmptyUtils.isNotEmpty(receiver_full_address)) {
                                qrAddressTv.setText(receiver_full_address);
                            }
                            // Name and phone are joined with no separator.
                            StringBuffer sb_no = new StringBuffer();
                            sb_no.append(receiver_name).append(receiver_phone);
                            qrNameTv.setText(sb_no.toString());

                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are only logged; the card keeps whatever it showed before.
                        e.printStackTrace();
                    }
                });
    }


    /**
     * This getter, like the subtitle and image getters below, returns an empty string here.
     */
    public String getShareTitle() {
        return "";
    }

    public String getShareSubtitle() {
        return "";
    }

    public String getShareImage() {
        return "";
    }

    /**
     * Must run after initView: the QR views are used without a null check, so an earlier call
     * would hit null fields.
     */
    public void setBaseInfo(BaseShareApi.BaseShareBean data) {
        // Mini-program sharing: the avatar is circle-cropped, while the QR image uses normal
        // options and is not cropped.
        if ("mp".equals(data.getShare_type())) {
            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_avatar())
                    .apply(ImageOptionUtils.getCircleAvatarOptions())
                    .into(mIvQrAvatar);
            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_code())
                    .apply(ImageOptionUtils.getNormalOptions())
                    .into(mIvQr);

        } else {
            // For other types the avatar background gets a 2dp stroke and 4dp corners, and a
            // dp_120 square QR bitmap is generated from the H5 URL.
            mIvQrAvatar
                    .getShapeDrawableBuilder()
                    .setStrokeWidth((int) getResources().getDimension(R.dimen.dp_2))
                    .setRadius(getResources().getDimension(R.dimen.dp_4))
                    .buildBackgroundDrawable();

            GlideApp
                    .with(getAttachActivity())
                    .load(data.getQr_avatar())
                    .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                    .into(mIvQrAvatar);

            int width = (int) getResources().getDimension(R.dimen.dp_120);
            Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(data.getH5_url(), width,
                    width, "UTF-8",
                    "H", "0",
                    Color.BLACK, Color.WHITE,
                    null, 0.3f, null);
            GlideApp
                    .with(getAttachActivity())
                    .load(qrCode)
                    .into(mIvQr);

        }

        // The centre avatar is removed from layout when there is no avatar URL.
        if (TextUtils.isEmpty(data.getQr_avatar())) {
            mIvQrAvatar.setVisibility(View.GONE);
        } else {
            mIvQrAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the root that initView resized and scaled; it is null before initView.
     */
    public View getShareLayout() {
        return rootView;
    }
}
