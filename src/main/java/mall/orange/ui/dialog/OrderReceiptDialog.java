/*
 * Builds a receipt dialog for one order. It fetches the receipt for the order id as soon as it is
 * constructed, and fills the product, total, fee, QR and receiver views from the response. The
 * user can save a snapshot of the whole receipt to the photo album. The order id must be passed to
 * the constructor, because initView sends the request right away with whatever id is set at that
 * point. getShareBitmap copies the root view's drawing into a standalone bitmap for saving.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dede.mediastoredemo.ImageExt;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.api.ReceiptApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

public class OrderReceiptDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {
        private ConstraintLayout rootView;
        protected AppCompatImageView reImg;
        protected TextBoldView reTitleTv;
        protected AppCompatTextView paramTv;
        protected AppCompatTextView paramMoneyTv;
        protected AppCompatTextView paramsTv;
        protected AppCompatTextView paramsMoneyTv;
        protected AppCompatTextView totalTv;
        protected View markView;
        protected AppCompatTextView timeTv;
        protected AppCompatTextView orderTv;
        private TextBoldView allPriceTv;
        private AppCompatTextView tipsTv;
        private String order_id = "";
        private String order_sn = "";
        protected AppCompatImageView qrImg;
        private AppCompatImageView qrAvatar;
        protected TextBoldView qrTitleTv;
        protected AppCompatTextView qrAddressTv;
        protected AppCompatTextView qrNameTv;

        /**
         * The ids are assigned before setContentView and initView because initView sends the
         * receipt request using order_id.
         */
        public Builder(Context context, String order_id, String order_sn) {
            super(context);
            this.order_id = order_id;
            this.order_sn = order_sn;
            setContentView(R.layout.dialog_order_receipte_layout);
            initView();
        }

        /**
         * Changes only the stored id; the constructor has already sent the receipt request, so
         * this does not reload the content.
         */
        public Builder setOrder_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
            return this;
        }

        private void initView() {
            rootView = findViewById(R.id.dialog_re_root);
            reImg = findViewById(R.id.dialog_re_img);
            reTitleTv = findViewById(R.id.dialog_re_title);
            paramTv = findViewById(R.id.dialog_re_param);
            paramMoneyTv = findViewById(R.id.dialog_re_param_money);
            paramsTv = findViewById(R.id.dialog_re_params);
            paramsMoneyTv = findViewById(R.id.dialog_re_params_money);
            totalTv = findViewById(R.id.dialog_re_total);
            markView = findViewById(R.id.dialog_re_params_mark);
            timeTv = findViewById(R.id.dialog_re_time_text);
            orderTv = findViewById(R.id.dialog_re_order_sn_text);
            allPriceTv = findViewById(R.id.dialog_re_receipt_money);
            tipsTv = findViewById(R.id.dialog_re_receipt_tips);
            qrImg = findViewById(R.id.dialog_re_qr_img);
            qrAvatar = findViewById(R.id.dialog_re_qr_header);
            qrTitleTv = findViewById(R.id.dialog_re_qr_title);
            qrAddressTv = findViewById(R.id.dialog_re_qr_address);
            qrNameTv = findViewById(R.id.dialog_re_qr_name);
            findViewById(R.id.dialog_re_wx_img).setOnClickListener(view -> {
            });
            findViewById(R.id.dialog_re_photo_img).setOnClickListener(view -> {
                // Saves a snapshot of the root layout through ImageExt, with a file name made from
                // the current time in milliseconds plus .jpg; the success toast follows the call
                // directly.
                ImageExt.saveToAlbum(getShareBitmap(rootView), getContext(), System.currentTimeMillis() + ".jpg", null, 100);
                ToastUtils.show("保存成功");
            });
            findViewById(R.id.dialog_re_close).setOnClickListener(view -> {
                // Closes the dialog only when it is showing.
                if (isShowing()) {
                    dismiss();
                }
            });
            getOrderListReceipt();
        }

        /**
         * Loads the receipt for order_id and writes it into the views; a response marked
         * unsuccessful changes nothing, and a failure only prints the stack trace.
         */
        private void getOrderListReceipt() {
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new ReceiptApi().setOrder_id(order_id))
                    .request(new OnHttpListener<HttpData<ReceiptApi.ReceiptBean>>() {

                        @Override
                        public void onSucceed(HttpData<ReceiptApi.ReceiptBean> data) {
                            if (data.isRequestSucceed()) {
                                String goods_thumb = data.getData().getGoods_thumb();
                                String goods_title = data.getData().getGoods_title();
                                // The product image gets rounded corners whose radius is the dp_4
                                // dimension converted to pixels.
                                GlideApp.with(getContext()).load(goods_thumb).apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4))).into(reImg);
                                // Text fields guarded by isNotEmpty keep their layout text when
                                // the response value is empty.
                                if (EmptyUtils.isNotEmpty(goods_title)) {
                                    reTitleTv.setText(goods_title);
                                }
                                List<ReceiptApi.ReceiptBean.SkuDataBean> sku_data = data.getData().getSku_data();
                                // The receipt fits at most two SKU rows, so the count is clamped:
                                // 5 SKUs show only the first two, 1 SKU shows one row, and a null
                                // or empty list leaves both rows untouched.
                                int skuDataSize = sku_data == null ? 0 : sku_data.size();
                                skuDataSize = skuDataSize > 2 ? 2 : skuDataSize;
                                if (skuDataSize > 0) {
                                    if (skuDataSize == 2) {
                                        // With two SKUs the second row and its marker are made
                                        // visible, because the one-SKU branch hides them.
                                        markView.setVisibility(View.VISIBLE);
                                        paramsTv.setVisibility(View.VISIBLE);
                                        paramsMoneyTv.setVisibility(View.VISIBLE);
                                        ReceiptApi.ReceiptBean.SkuDataBean skuDataBean = sku_data.get(0);
                                        String sku_name = skuDataBean.getSku_name();
                                        int nums = skuDataBean.getNums();
                                        String show_price = skuDataBean.getShow_price();
                                        StringBuffer sb = new StringBuffer();
                                        // Each row reads as the SKU name, two spaces, then 数量: and
                                        // the quantity, and its price is prefixed with ¥.
                                        sb.append(sku_name).append("  ").append("数量:").append(nums);
                                        paramTv.setText(sb.toString());
                                        paramMoneyTv.setText("¥" + show_price);
                                        ReceiptApi.ReceiptBean.SkuDataBean skuDataBean1 = sku_data.get(1);
                                        String sku_name1 = skuDataBean1.getSku_name();
                                        int nums1 = skuDataBean1.getNums();
                                        String show_price1 = skuDataBean1.getShow_price();
                                        StringBuffer sb1 = new StringBuffer();
                                        sb1.append(sku_name1).append("  ").append("数量:").append(nums1);
                                        paramsTv.setText(sb1.toString());
                                        paramsMoneyTv.setText("¥" + show_price1);
                                    } else {
                                        // With one SKU, hide the second row and its marker and
                                        // fill only the first row from index 0.
                                        markView.setVisibility(View.GONE);
                                        paramsTv.setVisibility(View.GONE);
                                        paramsMoneyTv.setVisibility(View.GONE);
                                        ReceiptApi.ReceiptBean.SkuDataBean skuDataBean = sku_data.get(0);
                                        String sku_name = skuDataBean.getSku_name();
                                        int nums = skuDataBean.getNums();
                                        String show_price = skuDataBean.getShow_price();
                                        StringBuffer sb = new StringBuffer();
                                        sb.append(sku_name).append("  ").append("数量:").append(nums);
                                        paramTv.setText(sb.toString());
                                        paramMoneyTv.setText("¥" + show_price);
                                    }
                                }
                                int total_count = data.getData().getTotal_count();
                                int total_nums = data.getData().getTotal_nums();
                                StringBuffer sb = new StringBuffer();
                                // For example, a total_count of 2 and a total_nums of 3 produce
                                // 共2款合计3件商品.
                                sb.append("共").append(total_count).append("款").append("合计").append(total_nums).append("件商品");
                                totalTv.setText(sb.toString());
                                String created_at = data.getData().getCreated_at();
                                if (EmptyUtils.isNotEmpty(created_at)) {
                                    timeTv.setText(created_at);
                                }
                                String order_sn = data.getData().getOrder_sn();
                                if (EmptyUtils.isNotEmpty(order_sn)) {
                                    orderTv.setText(order_sn);
                                }
                                String actual_fee = data.getData().getActual_fee();
                                if (EmptyUtils.isNotEmpty(actual_fee)) {
                                    allPriceTv.setText("¥" + actual_fee);
                                }
                                String freight_fee = data.getData().getFreight_fee();
                                String insurance_fee = data.getData().getInsurance_fee();
                                StringBuffer sb1 = new StringBuffer();
                                // The freight and insurance fees are appended without a check, so
                                // a missing fee shows as null inside the parentheses.
                                sb1.append("(含 运费:¥").append(freight_fee).append(",运费险:¥").append(insurance_fee).append(")");
                                tipsTv.setText(sb1.toString());

                                String qr_code = data.getData().getQr_code();
                                String useravatar = data.getData().getUseravatar();
                                GlideApp.with(getContext()).load(qr_code).apply(ImageOptionUtils.getNormalOptions()).into(qrImg);
                                GlideApp.with(getContext()).load(useravatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(qrAvatar);
                                String status_name = data.getData().getStatus_name();
                                // The receiver info is dereferenced without a null check, so the
                                // response must include it.
                                String receiver_full_address = data.getData().getReceiver_info().getReceiver_full_address();
                                String receiver_name = data.getData().getReceiver_info().getReceiver_name();
                                String receiver_phone = data.getData().getReceiver_info().getReceiver_phone();

                                qrTitleTv.setText("订单状态:" + status_name);
                                if (EmptyUtils.isNotEmpty(receiver_full_address)) {
                                    qrAddressTv.setText(receiver_full_address);
                                }
                                StringBuffer sb3 = new StringBuffer();
                                // The name and phone are joined with no separator.
                                sb3.append(receiver_name).append(receiver_phone);
                                qrNameTv.setText(sb3.toString());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                        }
                    });
        }

        /**
         * Returns a copy of the view's current drawing, or null when the drawing cache cannot be
         * built.
         */
        public Bitmap getShareBitmap(View v) {
            // Clearing the focus and pressed state keeps those highlights out of the snapshot.
            v.clearFocus();
            v.setPressed(false);

            boolean willNotCache = v.willNotCacheDrawing();
            // Caching is forced on for the capture, and the original setting is kept so it can be
            // restored afterwards.
            v.setWillNotCacheDrawing(false);

            int color = v.getDrawingCacheBackgroundColor();
            // A background color of 0 makes the cache keep the view's own transparency instead of
            // filling it with a solid color.
            v.setDrawingCacheBackgroundColor(0);

            if (color != 0) {
                // A cache built with a different background color is stale, so it is discarded
                // before the rebuild.
                v.destroyDrawingCache();
            }
            v.buildDrawingCache();
            Bitmap cacheBitmap = v.getDrawingCache();
            if (cacheBitmap == null) {
                return null;
            }
            // Copy the cache into an independent bitmap, because the cache itself is destroyed
            // just below.
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

            v.destroyDrawingCache();
            // Restore the caching and background settings so the view behaves as it did before the
            // capture.
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);

            return bitmap;
        }
    }
}
