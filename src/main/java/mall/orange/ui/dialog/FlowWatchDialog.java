/*
 * Shows an order's logistics in a dialog. The constructor inflates the layout, binds the views and
 * immediately requests FlowApi for the order id. From the response it fills the header, tracking
 * number, carrier phone and a timeline list. The phone and tracking number kept from the response
 * drive the dial and copy buttons: before it arrives, dialing only toasts and copying puts an
 * empty string on the clipboard. The order button closes the dialog when an order detail screen is
 * already on top, and otherwise routes to the order detail page.
 */
package mall.orange.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.adapter.FlowProgressAdapter;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.FlowApi;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.ImageOptionUtils;

import okhttp3.Call;

public class FlowWatchDialog {

    public final static class Builder extends CommonDialog.Builder<Builder> {

        private TextView mTvTitle;
        private ImageView mIconClose;
        private ShapeLinearLayout mLayoutHeader;
        private ShapeImageView mIvImage;
        private TextView mTvFlowStatus;
        private ShapeTextView mTvShowOrder;
        private LinearLayout mLayoutFlow;
        private TextView mTvFlowName;
        private AppCompatTextView mTvFlowSn;
        private AppCompatTextView mTvCopy;
        private View mSplit;
        private AppCompatTextView mTvCallPhone;
        private RecyclerView mRecyclerView;
        private RecyclerView mList;
        /**
         * Created in initView and attached once; the response's stations are appended to it.
         */
        FlowProgressAdapter adapter;

        /**
         * Filled from the response for the click handlers; they stay empty until the request
         * succeeds and can become null if the response omits them.
         */
        private String logistics_sn = "", logistics_code = "", phone = "";
        private String orderSn = "";
        /**
         * Used for the clipboard service and for starting the dial intent.
         */
        private Context mContext;
        /**
         * Identifies the order both for the FlowApi request and for the order detail route.
         */
        private int orderId;

        public Builder(Context context, String orderSn, int orderId) {
            super(context);

            mContext = context;
            this.orderSn = orderSn;
            this.orderId = orderId;
            setContentView(R.layout.dialog_flow_watch_layout);
            // The views are bound before the request starts, because the response callback writes
            // straight into them.
            initView();
            getFlowDetail();
        }

        private void initView() {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mIconClose = (ImageView) findViewById(R.id.icon_close);
            mLayoutHeader = (ShapeLinearLayout) findViewById(R.id.layout_header);
            mIvImage = (ShapeImageView) findViewById(R.id.ivImage);
            mTvFlowStatus = (TextView) findViewById(R.id.tv_flow_status);
            mTvShowOrder = (ShapeTextView) findViewById(R.id.tv_show_order);
            mLayoutFlow = (LinearLayout) findViewById(R.id.layout_flow);
            mTvFlowName = (TextView) findViewById(R.id.tv_flow_name);
            mTvFlowSn = (AppCompatTextView) findViewById(R.id.tv_flow_sn);
            mTvCopy = (AppCompatTextView) findViewById(R.id.tvCopy);
            mSplit = (View) findViewById(R.id.split);
            mTvCallPhone = (AppCompatTextView) findViewById(R.id.tv_call_phone);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            setOnClickListener(mIconClose, mTvCallPhone, mTvCopy, mTvShowOrder);
            adapter = new FlowProgressAdapter();
            mRecyclerView.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (mIconClose == v) {
                hide();
            } else if (mTvCallPhone == v) {
                onPhoneClick();
            } else if (mTvCopy == v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the tracking number kept from the response; before the response arrives
                // this copies an empty string.
                cmb.setPrimaryClip(ClipData.newPlainText("订单编号", logistics_sn));
                ToastUtils.show("复制成功");
            } else if (mTvShowOrder == v) {
                // Compares the simple class name of the top activity. If the user came from an
                // order detail screen, the dialog just closes instead of opening a second detail
                // page.
                String name = ActivityManager.getInstance().getTopActivity().getClass().getSimpleName();
                if ("OrderDetailActivity".equals(name) || "StoreOrderDetailActivity".equals(name)) {
                    dismiss();
                } else {
                    // Routes through ARouter with the order id as the order_id extra.
                    ARouter.getInstance().build("/mine/order/detail")
                            .withInt("order_id", orderId)
                            .navigation();
                }
            }
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
         * needed; the catch covers a device with no app to handle the intent.
         */
        void onPhoneClick() {
            if (!TextUtils.isEmpty(phone)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show("电话号码为空");
            }
        }

        /**
         * Runs once per builder from the constructor, against the application lifecycle, so the
         * callback must check for itself whether the hosting activity still exists.
         */
        private void getFlowDetail() {
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new FlowApi()
                            .setOrder_id(orderId))
                    .request(new OnHttpListener<HttpData<FlowApi.Bean>>() {

                        @Override
                        public void onStart(Call call) {
                            OnHttpListener.super.onStart(call);
                        }

                        @Override
                        public void onSucceed(HttpData<FlowApi.Bean> result) {
                            // The response can arrive after the screen has closed. Returning here
                            // skips the view updates and the Glide load, which Glide rejects for a
                            // destroyed activity.
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                return;
                            }
                            if (result.isRequestSucceed()) {
                                FlowApi.Bean bean = result.getData();
                                // Phone and tracking number are stored for onPhoneClick and the
                                // copy button as well as being shown.
                                phone = bean.getLogistics_phone();
                                mTvFlowName.setText(bean.getLogistics_name());
                                mTvFlowStatus.setText(bean.getOrder_status_name());
                                logistics_sn = bean.getLogistics_sn();
                                mTvFlowSn.setText(logistics_sn);
                                GlideApp.with(getActivity())
                                        .load(bean.getThumb())
                                        .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_4)))
                                        .into(mIvImage);
                                List<FlowApi.Bean.LogisticsInfoBean> data = bean.getLogistics_info();
                                if (data != null && data.size() > 0) {
                                    List<MultipleItemEntity> datas = new ArrayList<>();
                                    // Each logistics entry becomes an item of type 2 with its
                                    // station as TITLE, its time as TIME and an empty NAME; a null
                                    // or empty list leaves the timeline blank.
                                    for (FlowApi.Bean.LogisticsInfoBean info : data) {
                                        datas.add(MultipleItemEntity.builder()
                                                .setItemType(2)
                                                .setField(CommonOb.MultipleFields.TITLE, info.getStation())
                                                .setField(CommonOb.MultipleFields.NAME, "")
                                                .setField(CommonOb.MultipleFields.TIME, info.getTime()).build());
                                    }
                                    // addData appends rather than replaces; since the request runs
                                    // only from the constructor, rows are not duplicated.
                                    adapter.addData(datas);
                                }
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            showLoadingDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            // Runs after both success and failure, so the loading dialog is hidden
                            // either way.
                            hideLoadingDialog();
                        }
                    });

        }

    }

}
