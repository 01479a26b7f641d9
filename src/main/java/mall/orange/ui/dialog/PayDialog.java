/*
 * Runs the payment dialog for one order. It fetches the order's payment channels, price and cancel
 * countdown, lets the user pick exactly one channel, then asks the server for payment parameters
 * and hands them to that channel's client flow. Builder owns the views, the adapter, the countdown
 * and the order state (type, orderId, path). setOrderInfo starts the first request, so call it
 * after construction, and the dialog must be showing when the reply arrives. PayInitApi and
 * PayPayApi describe the two requests and their reply beans, and PayAdapter renders the
 * PayConfBean rows whose isChecked flags hold the selection that pay() reads. The success path of
 * each of the four channels ends in orderSuccessDeal, which notifies the listener, navigates
 * unless the goods type is pickup, and dismisses.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.annotations.SerializedName;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import mall.orange.base.BaseAdapter;
import mall.orange.base.BaseDialog;
import mall.orange.ui.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.alipay.IAlPayResultListener;
import mall.orange.ui.pay.alipay.PayAsyncTask;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.FontsUtil;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.MoneyStyleUtils;
import mall.orange.ui.util.TimeDealUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 *  描述:支付的dialog
 *
 */
public class PayDialog {


    /**
     * 支付初始化 调取此接口
     */
    public static class PayInitApi implements IRequestApi {

        /**
         * Request object for the payment-config call. EasyHttp takes the relative path from getApi
         * and the parameters from the fields below, so renaming goods_type or order_id changes
         * what the server receives.
         */
        @NonNull
        @Override
        public String getApi() {
            return "v1/pay/conf";
        }

        /**
         * Goods type sent with the config request. It is expected to be one of the PayGoodsType
         * strings, though the setter accepts any string.
         */
        private String goods_type;

        /**
         * 订单id
         */
        private Integer order_id;

        /**
         * Fluent setter that returns this, so getPayInfo can build the whole request in one chain.
         */
        public PayInitApi setGoodsType(String goods_type) {
            this.goods_type = goods_type;
            return this;
        }

        /**
         * Takes the same Integer orderId that the builder later sends with the pay request and
         * uses in navigation.
         */
        public PayInitApi setOrderId(Integer order_id) {
            this.order_id = order_id;
            return this;
        }

        /**
         * This StringDef is kept only in source, so lint checks annotated arguments at compile
         * time and nothing is checked at runtime. orderSuccessDeal compares type against PICKUP to
         * decide whether to open the success page.
         */
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({PayGoodsType.GOODS, PayGoodsType.RECHARGE,PayGoodsType.PICKUP})
        public @interface PayGoodsType {
            String GOODS = "goods";
            String RECHARGE = "recharge";
            String PICKUP = "pickup";
        }

        /**
         * pay() matches these strings against PayConfBean.channel. Each constant has its own case
         * in the switch there, and a channel outside this set gets no client action after the pay
         * request succeeds.
         */
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({PayChannel.WX, PayChannel.ALI, PayChannel.WALLET,PayChannel.YOUTH})
        public @interface PayChannel {
            String WX = "wx";
            String ALI = "ali";
            String WALLET = "wallet";
            String YOUTH = "youth";
        }


        /**
         * Reply body of the config call, unwrapped from HttpData in getPayInfo. It carries the
         * channel rows to show and the order summary used for the price, the button text and the
         * countdown.
         */
        public static final class Bean {

            /**
             * Channel rows in server order. getPayInfo checks the first entry before handing the
             * list to the adapter.
             */
            private List<PayConfBean> pay_conf;
            private OrderInfoBean order_info;

            public List<PayConfBean> getPay_conf() {
                return pay_conf;
            }

            public void setPay_conf(List<PayConfBean> pay_conf) {
                this.pay_conf = pay_conf;
            }

            public OrderInfoBean getOrder_info() {
                return order_info;
            }

            public void setOrder_info(OrderInfoBean order_info) {
                this.order_info = order_info;
            }

            /**
             * One payment option row. Only isChecked is client state: getPayInfo and the item
             * click handler set it, and pay() and the adapter's bind read it.
             */
            public static class PayConfBean {

                /**
                 * "pay_type": 1,
                 * "pay_name": "微信支付",
                 * "scene": "APP",
                 * "channel": "wx",
                 * "remark": "推荐安装微信5.0及以上版本使用",
                 * "act_desc": "微信支付"
                 */
                private boolean isChecked;
                /**
                 * Server code for this option. pay() converts it with String.valueOf, sends it as
                 * pay_type, and routes the value 11 to a separate page instead of sending a
                 * request.
                 */
                private Integer pay_type;
                private String pay_name;
                private String scene;
                /**
                 * Compared with the PayChannel constants to choose which client payment flow runs
                 * after the pay request.
                 */
                private String channel;
                /**
                 * Optional subtitle. When it is empty the adapter hides its text view, and any
                 * part from the first ¥ onward is drawn in the number font.
                 */
                private String remark;
                /**
                 * Image source that the adapter passes to Glide for the row logo.
                 */
                private String icon;
                private String act_desc;

                public boolean isChecked() {
                    return isChecked;
                }

                public void setChecked(boolean checked) {
                    isChecked = checked;
                }

                public Integer getPay_type() {
                    return pay_type;
                }

                public void setPay_type(Integer pay_type) {
                    this.pay_type = pay_type;
                }

                public String getPay_name() {
                    return pay_name;
                }

                public void setPay_name(String pay_name) {
                    this.pay_name = pay_name;
                }

                public String getScene() {
                    return scene;
                }

                public void setScene(String scene) {
                    this.scene = scene;
                }

                public String getChannel() {
                    return channel;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getAct_desc() {
                    return act_desc;
                }

                public void setAct_desc(String act_desc) {
                    this.act_desc = act_desc;
                }
            }

            /**
             * Order summary from the config call. getPayInfo reads only actual_fee and cancel_time
             * from it.
             */
            public static class OrderInfoBean {
                /**
                 * "id": 1,
                 * "order_sn": "2022051109535916523984397489",
                 * "actual_fee": "3.00",
                 * "cancel_time": 874
                 */

                private Integer id;
                private String order_sn;
                /**
                 * Kept as a string and shown after a ¥ prefix exactly as given, so "3.00" becomes
                 * "¥3.00" with no numeric parsing.
                 */
                private String actual_fee;
                /**
                 * Seeds Builder.time, the remaining count drawn in the countdown line. A value of
                 * 0 or less hides that line from the start.
                 */
                private Integer cancel_time;

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public String getActual_fee() {
                    return actual_fee;
                }

                public void setActual_fee(String actual_fee) {
                    this.actual_fee = actual_fee;
                }

                public Integer getCancel_time() {
                    return cancel_time;
                }

                public void setCancel_time(Integer cancel_time) {
                    this.cancel_time = cancel_time;
                }
            }


        }
    }


    /**
     * Builds and drives the dialog. Call order: construct it (inflates and wires the views and
     * creates the timer), optionally call setPath and setCompleteListener, then call setOrderInfo,
     * which starts the config request at once, and show. It implements TimerTickListener so the
     * countdown ticks arrive in onTick.
     */
    public static final class Builder
            extends CommonDialog.Builder<Builder>
            implements CountDownUtils.TimerTickListener {

        private TextView mTvTitle;
        private ImageView mIconClose;
        private TextView mTvPayPrice;
        /**
         * Countdown line. It is made visible only when the order has time left and is hidden once
         * time drops below zero.
         */
        private ShapeTextView mTvTime;
        private ShapeRecyclerView mRecyclerView;
        private ShapeButton mTvConfirm;
        /**
         * Holds the channel rows. The isChecked flags on its items are the only record of which
         * option the user chose.
         */
        PayAdapter adapter;


        /**
         * Goods type given to setOrderInfo. It is sent with both requests and compared with PICKUP
         * on success, so it must be non-null before a payment completes.
         */
        private String type;
        /**
         * Order id from setOrderInfo. It is passed to both requests and to every navigation route
         * opened from this dialog.
         */
        private Integer orderId;
        private boolean isSelected;
        /**
         * Created in initData with 1000L and this builder as listener. It is started only after
         * the config reply and is cancelled in dismiss.
         */
        CountDownUtils countDownTimer;
        /**
         * Remaining count copied from cancel_time and decreased by one in each onTick. onTick and
         * showCountTime both read it.
         */
        private int time;

        /**
         * One of the PayPath values. Only ORDER_SURE changes behavior: it adds a page navigation
         * when the user abandons payment and when the pay call reports an order-timeout code.
         */
        private String path;

        /**
         * Replaces any earlier listener. orderSuccessDeal calls it before navigating, so it runs
         * while the dialog is still open.
         */
        public Builder setCompleteListener(PayCompleteListener completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        /**
         * May stay null, because orderSuccessDeal checks it before calling.
         */
        PayCompleteListener completeListener;


        /**
         * Inflates pay_dialog and turns off dismissal by outside taps. The only ways out are the
         * close icon with its confirmation step, an order-timeout code or a finished payment.
         * initView must run after setContentView because it looks up views in that layout.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pay_dialog);
            setCanceledOnTouchOutside(false);
            initView();
            initData();
        }

        /**
         * 设置类型和订单id
         */
        public Builder setOrderInfo(String type, Integer orderId) {
            // Stores type and orderId before calling getPayInfo, so the request built there uses
            // them. Each call sends a new config request.
            this.type = type;
            this.orderId = orderId;
            getPayInfo();
            return this;
        }


        /**
         * Set this before the dialog is shown. The abandon handler and the pay error handler read
         * path at the moment they run.
         */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        private void initData() {
            // Registers this builder for ticks but does not start the timer. getPayInfo starts it
            // once the config reply arrives.
            countDownTimer = new CountDownUtils(1000L, this);
        }

        private void initView() {
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.iconClose);
            mTvPayPrice = findViewById(R.id.tv_pay_price);
            mTvTime = findViewById(R.id.tv_time);
            mRecyclerView = findViewById(R.id.recyclerView);
            mTvConfirm = findViewById(R.id.tv_confirm);

            // The adapter is created here so the click handler below can walk its data.
            adapter = new PayAdapter(getContext());
            adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Keeps exactly one row checked. The tapped row is checked, every other row is
                    // unchecked, and only rows whose flag actually changes go to setItem. Tapping
                    // the already-checked row changes nothing. Example: rows [A checked, B, C] and
                    // a tap at position 2 set A to false and update it, leave B untouched, and set
                    // C to true and update it.
                    int i = 0;
                    for (PayInitApi.Bean.PayConfBean item : adapter.getData()) {
                        if (position == i) {
                            if (!item.isChecked()) {
                                item.setChecked(true);
                                adapter.setItem(i, item);
                            }
                        } else {
                            if (item.isChecked()) {
                                item.setChecked(false);
                                adapter.setItem(i, item);
                            }
                        }
                        i++;
                    }
                }
            });
            // Right after this, change animations are turned off. Rebinding a row after setItem
            // then swaps the checkbox state without RecyclerView's default crossfade.
            mRecyclerView.setAdapter(adapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            // Sends taps on the close icon and on the confirm button to onClick below.
            setOnClickListener(mIconClose, mTvConfirm);
        }

        /**
         * The close icon does not dismiss directly. It opens a second CommonDialog that asks for
         * confirmation. The confirm button starts pay().
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == mIconClose) {
                new CommonDialog.Builder<>(getContext())
                        .setMessage("宝贝只有一步之遥，确定要放弃付款吗")
                        .setCancel("去意已决")
                        .setOnClickListener(R.id.tv_ui_cancel, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                // Abandon button. Only from the order-confirm screen does it open
                                // the order detail page for this order. The event below is posted
                                // for every path, then both the confirmation and the pay dialog
                                // are dismissed.
                                if (PayPath.ORDER_SURE.equals(path)) {
                                    ARouter.getInstance().build("/mine/order/detail").withInt("order_id", orderId).navigation();
                                }
                                // Posted with an empty payload. Receivers are keyed by the
                                // "pay_dialog_order_detail" string, so it must match exactly on
                                // the receiving side.
                                EventBus.getDefault().post(new MessageEvent<>("pay_dialog_order_detail", ""));

                                dialog.dismiss();
                                // Builder.this is the pay dialog, not the confirmation dialog
                                // passed in as dialog, so both close.
                                Builder.this.dismiss();
                            }
                        })
                        .setConfirm("继续支付")
                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                // The continue button closes only the confirmation. The pay dialog
                                // and its countdown keep running.
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else if (view == mTvConfirm) {
                pay();
            }
        }

        /**
         * The timer listener's onCancel and onFinish do nothing here. Expiry is handled in onTick
         * when time goes negative.
         */
        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        /**
         * Opens the mini-program payment through LatteWeChat with the path and id that the server
         * supplied. The order counts as paid only when the callback returns the exact string
         * "true". Any other string and onSignFail are only logged, and the dialog stays open.
         */
        private void youthPay(String mini_path,String original_id){
            LatteWeChat.getInstance()
                    .onSignSuccess(new IWeChatSignInCallback() {
                        @Override
                        public void onSignInSuccess(String userInfo) {
                            Timber.d("wxmini",userInfo);
                            if("true".equals(userInfo)){
                                orderSuccessDeal();
                            }
                        }

                        @Override
                        public void onSignFail(String msg) {
                            Timber.d("wxmini",msg);
                        }
                    }).openMiniProgramePaywithId(getContext(), 0, mini_path,original_id);
        }

        /**
         * Runs PayAsyncTask on the shared thread-pool executor with the request URL from the pay
         * reply. Only onPaySuccess finishes the order. Failure and cancel show a toast, while
         * onPaying and onPayConnectError are only logged, so in all of these cases the dialog
         * stays open for another try.
         */
        private void aliPay(String url){
            new PayAsyncTask(getActivity(), new IAlPayResultListener() {
                @Override
                public void onPaySuccess() {
                    Timber.d("onPaySuccess");
                    orderSuccessDeal();
                }

                @Override
                public void onPaying() {
                    Timber.d("onPaying");
                }

                @Override
                public void onPayFail(String errorMsg) {
                    // The failure text from the payment task is appended to a fixed prefix for the
                    // toast.
                    String erStr = "支付失败:" + errorMsg;
                    Timber.d("onPayFail:" + errorMsg);
                    ToastUtils.show(erStr);

                }

                @Override
                public void onPayCancel() {
                    ToastUtils.show("支付取消");
                    Timber.d("onPayCancel");
                }

                @Override
                public void onPayConnectError() {
                    Timber.d("onPayConnectError");
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }

        /**
         * Shared end of each channel's success path, and the order of steps matters. The listener
         * runs first. Then the success page opens with the order id and goods type, except for
         * PICKUP orders, which get no page. Dismiss runs last and also cancels the countdown. type
         * must be non-null here or equals throws.
         */
        private void orderSuccessDeal(){
            if (completeListener != null) {
                completeListener.onSuccess();
            }
            if (!type.equals(PayInitApi.PayGoodsType.PICKUP)) {
                ARouter.getInstance().build("/home/order/pay_success").withInt("order_id", orderId).withString("goods_type",type).navigation();
            }
            Builder.this.dismiss();
        }

        /**
         * Copies the server-signed fields one to one into a PayReq and sends it through
         * LatteWeChat with a callback. Only success finishes the order. Cancel and fail do
         * nothing, so the dialog stays open and the user can pick again.
         */
        private void wxSdkPay(PayPayApi.Bean.PayInfoBean bean) {
            PayReq payReq = new PayReq();
            payReq.appId = bean.getAppid();
            payReq.partnerId = bean.getPartnerid();
            payReq.prepayId = bean.getPrepayid();
            payReq.nonceStr = bean.getNoncestr();
            payReq.timeStamp = bean.getTimestamp();
            // packageValue comes from the JSON key "package". PayInfoBean maps that key with
            // @SerializedName because package is a Java keyword.
            payReq.packageValue = bean.getPackageNasme();
            payReq.sign = bean.getSign();
            // extData is a fixed tag and is not derived from the order.
            payReq.extData = "app data"; // optional
            LatteWeChat.getInstance()
                    .setPayCallback(new IWeChatPayCallback() {
                        @Override
                        public void onPaySuccess() {
                            orderSuccessDeal();
                        }

                        @Override
                        public void onPayCancel() {
                        }

                        @Override
                        public void onPayFail() {
                        }
                    })
                    .pay(payReq);
        }

        /**
         * Has no client step. Reaching here means the pay request already succeeded, so the order
         * is finished at once.
         */
        private void walletPay(){
            orderSuccessDeal();
        }


        /**
         * 获取支付方式和订单信息
         */
        private void getPayInfo() {
            // This GET is bound to the application lifecycle, so closing the dialog does not
            // cancel it. That is why the success handler checks isShowing before touching any
            // view.
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new PayInitApi().setGoodsType(type).setOrderId(orderId))
                    .request(new OnHttpListener<HttpData<PayInitApi.Bean>>() {

                        @Override
                        public void onSucceed(HttpData<PayInitApi.Bean> result) {
                            if (result.isRequestSucceed()) {
                                // A reply that arrives while the dialog is not showing, whether
                                // closed or not yet shown, is dropped without updating anything.
                                if (!isShowing()) {
                                    return;
                                }
                                List<PayInitApi.Bean.PayConfBean> pay_conf = result.getData().getPay_conf();
                                PayInitApi.Bean.OrderInfoBean order_info = result.getData().getOrder_info();
                                // Preselects the first channel, so pay() finds a checked row even
                                // if the user never taps one.
                                pay_conf.get(0).setChecked(true);
                                adapter.addData(pay_conf);

                                // Any exception in this block, such as unboxing a null
                                // cancel_time, is printed and swallowed. The channel list stays
                                // visible, but the countdown, price and button text set by later
                                // steps may be left unset.
                                try {
                                    time = order_info.getCancel_time();
                                    Timber.d("init time = " + time);

                                    // With time left, the countdown is drawn now instead of
                                    // waiting for the first tick. Otherwise the line is hidden.
                                    if (time > 0) {
                                        mTvTime.setVisibility(View.VISIBLE);
                                        showCountTime();
                                    } else {
                                        mTvTime.setVisibility(View.GONE);
                                    }
                                    // The timer starts even when time is 0 or less. onTick then
                                    // drives time below zero and keeps the line hidden.
                                    countDownTimer.start();

                                    // Example: actual_fee "3.00" puts "¥3.00" on the price view,
                                    // which MoneyStyleUtils then restyles, and the button reads
                                    // "立即支付 ¥3.00".
                                    final String price = "¥" + order_info.getActual_fee();
                                    mTvPayPrice.setText(price);
                                    MoneyStyleUtils.smallBigSmallMoneyStyle(mTvPayPrice);
                                    mTvConfirm.setText("立即支付 " + price);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // The server refused the request. Its message is toasted and the
                                // list stays empty, so pay() returns without sending anything.
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Transport or parse failures only show a toast. The dialog stays open
                            // with no options.
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onStart(Call call) {
                            OnHttpListener.super.onStart(call);
                            // The loading indicator brackets the request. onEnd hides it after
                            // both success and failure.
                            showLoadingDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            OnHttpListener.super.onEnd(call);
                            hideLoadingDialog();
                        }
                    });
        }

        /**
         * Reads the first checked row, which the click handler keeps unique, and returns silently
         * when no row is checked. pay_type 11 opens a separate page instead of sending a request.
         * Every other type posts PayPayApi and, when the reply succeeds, dispatches on that row's
         * channel.
         */
        private void pay() {
            String pay_type = null;
            String payChannel = null;
            for (PayInitApi.Bean.PayConfBean bean :
                    adapter.getData()) {
                if (bean.isChecked) {
                    pay_type = String.valueOf(bean.getPay_type());
                    payChannel = bean.getChannel();
                    break;
                }
            }
            // pay_type stays null when no row is checked, and isEmpty treats null as empty.
            if (TextUtils.isEmpty(pay_type)) {
                return;
            }
            // Compared as the string form of pay_type. This type goes to the "/friend/pay" route
            // with the order id, and the pay dialog is not dismissed.
            if(pay_type.equals("11")){
                ARouter.getInstance().build("/friend/pay").withInt("order_id", orderId).navigation();
                return;
            }
            // Copied to a final local so the anonymous listener below can read it.
            final String finalPayChannel = payChannel;
            // use_wallet is sent as "0" on every pay request from this dialog.
            EasyHttp.post(ApplicationLifecycle.getInstance())
                    .api(new PayPayApi()
                            .setGoods_type(type)
                            .setOrder_id(orderId)
                            .setUse_wallet("0")
                            .setPay_type(pay_type))
                    .request(new OnHttpListener<HttpData<PayPayApi.Bean>>() {

                        @Override
                        public void onSucceed(HttpData<PayPayApi.Bean> result) {
                            if (result.isRequestSucceed()) {
                                // As in getPayInfo, a reply that arrives after dismissal is
                                // ignored, so no payment flow starts for a closed dialog.
                                if (!isShowing()) {
                                    return;
                                }
                                Integer is_pay = result.getData().is_pay;

                                // Dispatches on the channel of the row chosen before the request.
                                // Each case reads only the pay_info fields its flow needs, and a
                                // channel that matches none of the four constants does nothing.
                                switch (finalPayChannel) {
                                    case PayInitApi.PayChannel.YOUTH:
                                        PayPayApi.Bean.PayInfoBean pay_info = result.getData().getPay_info();

                                        youthPay(pay_info.getMini_path(),pay_info.getOriginal_id());
                                        break;
                                    case PayInitApi.PayChannel.WX:
                                        PayPayApi.Bean.PayInfoBean finalPay_info = result.getData().getPay_info();
                                        wxSdkPay(finalPay_info);
                                        break;
                                    case PayInitApi.PayChannel.ALI:
                                        // requestUrl is the only pay_info field that this channel
                                        // uses.
                                        String url = result.getData().getPay_info().getRequestUrl();
                                        aliPay(url);
                                        break;
                                    case PayInitApi.PayChannel.WALLET:
                                        walletPay();
                                        break;

                                }


                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Every ResultException is toasted first. Codes 12000 to 12003 also
                            // post "order_time_out", open the order list when the dialog came from
                            // the order-confirm screen, and dismiss. Other codes and plain
                            // exceptions leave the dialog open.
                            if (e instanceof ResultException) {
                                HttpData<?> httpData = ((ResultException) e).getHttpData();
                                ToastUtils.show(e.getMessage());
                                switch (httpData.getCode()){
                                    case 12000:
                                    case 12001:
                                    case 12002:
                                    case 12003:
                                        EventBus.getDefault().post(new MessageEvent<>("order_time_out", ""));
                                        if(PayPath.ORDER_SURE.equals(path)){
                                            ARouter.getInstance().build("/mine/order/list").navigation();
                                        }
                                        // This is the last case group of the switch, so nothing
                                        // runs after dismiss.
                                        Builder.this.dismiss();
                                }
                            } else {
                                ToastUtils.show(e.getMessage());
                            }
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
                    });
        }

        /**
         * Decrements before checking, so with time 874 the first tick shows 873. Once time drops
         * below zero the countdown line is hidden, even if the dialog is closed, and nothing else
         * happens. A value of 0 is still drawn. Drawing is skipped while the dialog is not
         * showing.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            time--;
            Timber.d("time = " + time);
            if (time < 0) {
                mTvTime.setVisibility(View.GONE);
                return;
            }

            if (!isShowing()) {
                return;
            }
            if (mTvTime != null) {
                showCountTime();
            }
        }

        /**
         * Builds "请在 <time> 内完成支付" and colors only the time part. start and end are the builder
         * length before and after appending the time, so the span fits whatever length
         * TimeDealUtils returns.
         */
        private void showCountTime() {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String timeText = TimeDealUtils.getMinuteSecondsString(time);
            spannableStringBuilder.append("请在 ");
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(timeText);
            int end = spannableStringBuilder.length();
            spannableStringBuilder.append(" 内完成支付");

            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins the
            // color and text added at its end does not.
            spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvTime.setText(spannableStringBuilder);
        }


        /**
         * Cancels the countdown before the base dismiss, so no later tick updates these views. The
         * Builder.this.dismiss() calls in this class all go through this override.
         */
        @Override
        public void dismiss() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            super.dismiss();
        }

        //支付完成回调
        public interface PayCompleteListener {
            /**
             * Called by orderSuccessDeal with no arguments, before the success navigation and the
             * dismissal.
             */
            void onSuccess();
        }

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({PayPath.WEBVIEW, PayPath.ORDER_LIST, PayPath.ORDER_DETAIL, PayPath.ORDER_SURE})
        public @interface PayPath {
            // Values for setPath. In the builder only ORDER_SURE is compared, and the other values
            // behave alike.
            String WEBVIEW = "webview";
            String ORDER_LIST = "order_list";
            String ORDER_DETAIL = "order_detail";
            String ORDER_SURE = "order_sure";

        }

    }


    /**
     * 适配器
     */
    public static class PayAdapter extends AppAdapter<PayInitApi.Bean.PayConfBean> {

        /**
         * Renders the PayConfBean rows. The selection lives on the items, so the adapter only
         * mirrors isChecked.
         */
        public PayAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is one view type, and every row uses the layout_item_pay holder.
            return new PayAdapter.ViewHolder();
        }

        /**
         * Looks up the row views once in its constructor and fills them for each position in
         * onBindView.
         */
        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final ImageView mIvLogo;
            private final TextView mTvType;
            private final AppCompatCheckBox mCheckbox;
            private final TextView mTvInfo;
            private final View mSplit;


            private ViewHolder() {
                super(R.layout.layout_item_pay);

                mIvLogo = findViewById(R.id.iv_logo);
                mTvType = findViewById(R.id.tv_type);
                mCheckbox = findViewById(R.id.checkbox);
                mTvInfo = findViewById(R.id.tv_info);
                mSplit = findViewById(R.id.split);
            }

            /**
             * Each branch below sets every property it touches in both states, because holders are
             * reused for other rows.
             */
            @Override
            public void onBindView(int position) {
                final PayInitApi.Bean.PayConfBean item = getItem(position);
                final String remark = item.getRemark();

                if (TextUtils.isEmpty(remark)) {
                    mTvInfo.setVisibility(View.GONE);
                } else {
                    mTvInfo.setVisibility(View.VISIBLE);
                    // The number font is applied from the first ¥ to the end of the remark. The
                    // remark is set as plain text when it contains no ¥.
                    final int startIndex = remark.indexOf("¥");
                    // Example: the remark "Save ¥5.00 today" has ¥ at index 5, so the span covers
                    // "¥5.00 today" through the end of the string.
                    if (startIndex != -1) {
                        SpannableString spannableString = new SpannableString(remark);
                        spannableString.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(),
                                startIndex, remark.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        mTvInfo.setText(spannableString);
                    } else {
                        mTvInfo.setText(remark);
                    }
                }

                mTvType.setText(item.getPay_name());


                // Glide loads the row icon with the shared normal options into the logo view.
                GlideApp.with(getContext())
                        .load(item.getIcon())
                        .apply(ImageOptionUtils.getNormalOptions())
                        .into(mIvLogo);
                // The checkbox only mirrors the model. Taps are handled by the item click listener
                // set up in Builder.initView.
                mCheckbox.setChecked(item.isChecked());
                // Checked rows get fake bold and the darker text color. The else branch resets
                // both, so a reused holder does not keep the previous row's style.
                if (item.isChecked()) {
                    mTvType.getPaint().setFakeBoldText(true);
                    mTvType.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));

                } else {
                    mTvType.getPaint().setFakeBoldText(false);
                    mTvType.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_666666));
                }

            }
        }
    }



    /**
     * POST request that turns the chosen pay type into payment parameters. As with PayInitApi, its
     * fields are the request parameters.
     */
    public static class PayPayApi implements IRequestApi {

        @NonNull
        @Override
        public String getApi() {
            return "v1/pay/pay";
        }


        private String goods_type;
        private String money;
        /**
         * A primitive int, so the Integer orderId from the builder is unboxed when setOrder_id is
         * called.
         */
        private int order_id;
        /**
         * Sent as a string. pay() passes "0".
         */
        private String use_wallet;
        /**
         * The selected row's pay_type in string form, made with String.valueOf in pay().
         */
        private String pay_type;

        public PayPayApi setGoods_type(String goods_type) {
            this.goods_type = goods_type;
            return this;
        }

        public PayPayApi setMoney(String money) {
            this.money = money;
            return this;
        }

        public PayPayApi setOrder_id(int order_id) {
            this.order_id = order_id;
            return this;
        }

        public PayPayApi setUse_wallet(String use_wallet) {
            this.use_wallet = use_wallet;
            return this;
        }
        public PayPayApi setPay_type(String pay_type) {
            this.pay_type = pay_type;
            return this;
        }


        /**
         * Reply to the pay call. pay() reads pay_info according to the chosen channel.
         */
        public static final class Bean {

            /**
             * is_pay : 0
             * order_info : {}
             */

            private Integer is_pay;
            private OrderInfoBean order_info;
            /**
             * Holds the fields for every channel. Each branch in pay() reads only its own, and the
             * wallet branch reads none.
             */
            private PayInfoBean pay_info;

            public Integer getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(Integer is_pay) {
                this.is_pay = is_pay;
            }

            public OrderInfoBean getOrder_info() {
                return order_info;
            }

            public void setOrder_info(OrderInfoBean order_info) {
                this.order_info = order_info;
            }

            public PayInfoBean getPay_info() {
                return pay_info;
            }

            public void setPay_info(PayInfoBean pay_info) {
                this.pay_info = pay_info;
            }

            /**
             * Full order record returned with the pay reply. Fees are strings and the *_at fields
             * are Integer values as the server sends them.
             */
            public static class OrderInfoBean {

                private Integer id;
                private String order_sn;
                private Integer type;
                private Integer parent_id;
                private Integer is_child;
                private Integer uid;
                private Integer user_type;
                private Integer supplier_id;
                private Integer goods_id;
                private Integer nums;
                private String goods_fee;
                private String freight_fee;
                private String insurance_fee;
                private String total_fee;
                private String coupon_fee;
                private String deduct_fee;
                private Integer deduct_type;
                private String actual_fee;
                private String wallet_fee;
                private String pay_fee;
                private String refund_fee;
                private Integer is_buy_insurance;
                private Integer insurance_id;
                private Integer coupon_record_id;
                private Integer status;
                private Integer other_pay_uid;
                private Integer pay_type;
                private Integer pay_at;
                private String pay_sn;
                private Integer send_at;
                private Integer cancel_at;
                private Integer close_at;
                private Integer apply_at;
                private Integer take_at;
                private String buyer_nick;
                private String buyer_phone;
                private String buyer_msg;
                private Integer address_id;
                private String receiver_name;
                private String receiver_phone;
                private Integer receiver_province_code;
                private String receiver_province;
                private Integer receiver_city_code;
                private String receiver_city;
                private Integer receiver_district_code;
                private String receiver_district;
                private Integer receiver_street_code;
                private String receiver_street;
                private String receiver_address;
                private String receiver_full_address;
                private String receiver_id_card;
                private Integer is_virtual_logistics;
                private String logistics_sn;
                private String logistics_code;
                private String logistics_name;
                private Integer client_type;
                private Integer export_num;
                private String remark;
                private Integer is_evaluate;
                private Integer is_del;
                private Integer is_user_del;
                private Integer user_del_at;
                private Integer created_at;
                private Integer updated_at;

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public Integer getType() {
                    return type;
                }

                public void setType(Integer type) {
                    this.type = type;
                }

                public Integer getParent_id() {
                    return parent_id;
                }

                public void setParent_id(Integer parent_id) {
                    this.parent_id = parent_id;
                }

                public Integer getIs_child() {
                    return is_child;
                }

                public void setIs_child(Integer is_child) {
                    this.is_child = is_child;
                }

                public Integer getUid() {
                    return uid;
                }

                public void setUid(Integer uid) {
                    this.uid = uid;
                }

                public Integer getUser_type() {
                    return user_type;
                }

                public void setUser_type(Integer user_type) {
                    this.user_type = user_type;
                }

                public Integer getSupplier_id() {
                    return supplier_id;
                }

                public void setSupplier_id(Integer supplier_id) {
                    this.supplier_id = supplier_id;
                }

                public Integer getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(Integer goods_id) {
                    this.goods_id = goods_id;
                }

                public Integer getNums() {
                    return nums;
                }

                public void setNums(Integer nums) {
                    this.nums = nums;
                }

                public String getGoods_fee() {
                    return goods_fee;
                }

                public void setGoods_fee(String goods_fee) {
                    this.goods_fee = goods_fee;
                }

                public String getFreight_fee() {
                    return freight_fee;
                }

                public void setFreight_fee(String freight_fee) {
                    this.freight_fee = freight_fee;
                }

                public String getInsurance_fee() {
                    return insurance_fee;
                }

                public void setInsurance_fee(String insurance_fee) {
                    this.insurance_fee = insurance_fee;
                }

                public String getTotal_fee() {
                    return total_fee;
                }

                public void setTotal_fee(String total_fee) {
                    this.total_fee = total_fee;
                }

                public String getCoupon_fee() {
                    return coupon_fee;
                }

                public void setCoupon_fee(String coupon_fee) {
                    this.coupon_fee = coupon_fee;
                }

                public String getDeduct_fee() {
                    return deduct_fee;
                }

                public void setDeduct_fee(String deduct_fee) {
                    this.deduct_fee = deduct_fee;
                }

                public Integer getDeduct_type() {
                    return deduct_type;
                }

                public void setDeduct_type(Integer deduct_type) {
                    this.deduct_type = deduct_type;
                }

                public String getActual_fee() {
                    return actual_fee;
                }

                public void setActual_fee(String actual_fee) {
                    this.actual_fee = actual_fee;
                }

                public String getWallet_fee() {
                    return wallet_fee;
                }

                public void setWallet_fee(String wallet_fee) {
                    this.wallet_fee = wallet_fee;
                }

                public String getPay_fee() {
                    return pay_fee;
                }

                public void setPay_fee(String pay_fee) {
                    this.pay_fee = pay_fee;
                }

                public String getRefund_fee() {
                    return refund_fee;
                }

                public void setRefund_fee(String refund_fee) {
                    this.refund_fee = refund_fee;
                }

                public Integer getIs_buy_insurance() {
                    return is_buy_insurance;
                }

                public void setIs_buy_insurance(Integer is_buy_insurance) {
                    this.is_buy_insurance = is_buy_insurance;
                }

                public Integer getInsurance_id() {
                    return insurance_id;
                }

                public void setInsurance_id(Integer insurance_id) {
                    this.insurance_id = insurance_id;
                }

                public Integer getCoupon_record_id() {
                    return coupon_record_id;
                }

                public void setCoupon_record_id(Integer coupon_record_id) {
                    this.coupon_record_id = coupon_record_id;
                }

                public Integer getStatus() {
                    return status;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }

                public Integer getOther_pay_uid() {
                    return other_pay_uid;
                }

                public void setOther_pay_uid(Integer other_pay_uid) {
                    this.other_pay_uid = other_pay_uid;
                }

                public Integer getPay_type() {
                    return pay_type;
                }

                public void setPay_type(Integer pay_type) {
                    this.pay_type = pay_type;
                }

                public Integer getPay_at() {
                    return pay_at;
                }

                public void setPay_at(Integer pay_at) {
                    this.pay_at = pay_at;
                }

                public String getPay_sn() {
                    return pay_sn;
                }

                public void setPay_sn(String pay_sn) {
                    this.pay_sn = pay_sn;
                }

                public Integer getSend_at() {
                    return send_at;
                }

                public void setSend_at(Integer send_at) {
                    this.send_at = send_at;
                }

                public Integer getCancel_at() {
                    return cancel_at;
                }

                public void setCancel_at(Integer cancel_at) {
                    this.cancel_at = cancel_at;
                }

                public Integer getClose_at() {
                    return close_at;
                }

                public void setClose_at(Integer close_at) {
                    this.close_at = close_at;
                }

                public Integer getApply_at() {
                    return apply_at;
                }

                public void setApply_at(Integer apply_at) {
                    this.apply_at = apply_at;
                }

                public Integer getTake_at() {
                    return take_at;
                }

                public void setTake_at(Integer take_at) {
                    this.take_at = take_at;
                }

                public String getBuyer_nick() {
                    return buyer_nick;
                }

                public void setBuyer_nick(String buyer_nick) {
                    this.buyer_nick = buyer_nick;
                }

                public String getBuyer_phone() {
                    return buyer_phone;
                }

                public void setBuyer_phone(String buyer_phone) {
                    this.buyer_phone = buyer_phone;
                }

                public String getBuyer_msg() {
                    return buyer_msg;
                }

                public void setBuyer_msg(String buyer_msg) {
                    this.buyer_msg = buyer_msg;
                }

                public Integer getAddress_id() {
                    return address_id;
                }

                public void setAddress_id(Integer address_id) {
                    this.address_id = address_id;
                }

                public String getReceiver_name() {
                    return receiver_name;
                }

                public void setReceiver_name(String receiver_name) {
                    this.receiver_name = receiver_name;
                }

                public String getReceiver_phone() {
                    return receiver_phone;
                }

                public void setReceiver_phone(String receiver_phone) {
                    this.receiver_phone = receiver_phone;
                }

                public Integer getReceiver_province_code() {
                    return receiver_province_code;
                }

                public void setReceiver_province_code(Integer receiver_province_code) {
                    this.receiver_province_code = receiver_province_code;
                }

                public String getReceiver_province() {
                    return receiver_province;
                }

                public void setReceiver_province(String receiver_province) {
                    this.receiver_province = receiver_province;
                }

                public Integer getReceiver_city_code() {
                    return receiver_city_code;
                }

                public void setReceiver_city_code(Integer receiver_city_code) {
                    this.receiver_city_code = receiver_city_code;
                }

                public String getReceiver_city() {
                    return receiver_city;
                }

                public void setReceiver_city(String receiver_city) {
                    this.receiver_city = receiver_city;
                }

                public Integer getReceiver_district_code() {
                    return receiver_district_code;
                }

                public void setReceiver_district_code(Integer receiver_district_code) {
                    this.receiver_district_code = receiver_district_code;
                }

                public String getReceiver_district() {
                    return receiver_district;
                }

                public void setReceiver_district(String receiver_district) {
                    this.receiver_district = receiver_district;
                }

                public Integer getReceiver_street_code() {
                    return receiver_street_code;
                }

                public void setReceiver_street_code(Integer receiver_street_code) {
                    this.receiver_street_code = receiver_street_code;
                }

                public String getReceiver_street() {
                    return receiver_street;
                }

                public void setReceiver_street(String receiver_street) {
                    this.receiver_street = receiver_street;
                }

                public String getReceiver_address() {
                    return receiver_address;
                }

                public void setReceiver_address(String receiver_address) {
                    this.receiver_address = receiver_address;
                }

                public String getReceiver_full_address() {
                    return receiver_full_address;
                }

                public void setReceiver_full_address(String receiver_full_address) {
                    this.receiver_full_address = receiver_full_address;
                }

                public String getReceiver_id_card() {
                    return receiver_id_card;
                }

                public void setReceiver_id_card(String receiver_id_card) {
                    this.receiver_id_card = receiver_id_card;
                }

                public Integer getIs_virtual_logistics() {
                    return is_virtual_logistics;
                }

                public void setIs_virtual_logistics(Integer is_virtual_logistics) {
                    this.is_virtual_logistics = is_virtual_logistics;
                }

                public String getLogistics_sn() {
                    return logistics_sn;
                }

                public void setLogistics_sn(String logistics_sn) {
                    this.logistics_sn = logistics_sn;
                }

                public String getLogistics_code() {
                    return logistics_code;
                }

                public void setLogistics_code(String logistics_code) {
                    this.logistics_code = logistics_code;
                }

                public String getLogistics_name() {
                    return logistics_name;
                }

                public void setLogistics_name(String logistics_name) {
                    this.logistics_name = logistics_name;
                }

                public Integer getClient_type() {
                    return client_type;
                }

                public void setClient_type(Integer client_type) {
                    this.client_type = client_type;
                }

                public Integer getExport_num() {
                    return export_num;
                }

                public void setExport_num(Integer export_num) {
                    this.export_num = export_num;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public Integer getIs_evaluate() {
                    return is_evaluate;
                }

                public void setIs_evaluate(Integer is_evaluate) {
                    this.is_evaluate = is_evaluate;
                }

                public Integer getIs_del() {
                    return is_del;
                }

                public void setIs_del(Integer is_del) {
                    this.is_del = is_del;
                }

                public Integer getIs_user_del() {
                    return is_user_del;
                }

                public void setIs_user_del(Integer is_user_del) {
                    this.is_user_del = is_user_del;
                }

                public Integer getUser_del_at() {
                    return user_del_at;
                }

                public void setUser_del_at(Integer user_del_at) {
                    this.user_del_at = user_del_at;
                }

                public Integer getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(Integer created_at) {
                    this.created_at = created_at;
                }

                public Integer getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(Integer updated_at) {
                    this.updated_at = updated_at;
                }
            }

            /**
             * Union of the fields each channel needs. appid through sign feed the PayReq in
             * wxSdkPay, original_id and mini_path feed youthPay, and requestUrl feeds aliPay.
             */
            public static class PayInfoBean {

                private String appid;
                private String partnerid;
                private String prepayid;
                /**
                 * Maps the JSON key "package", which cannot be a Java field name, onto
                 * packageNasme. The getter and setter keep that spelling.
                 */
                @SerializedName("package")
                private String packageNasme;
                private String noncestr;
                private String timestamp;
                private String sign;

                //youth
                private String original_id;
                /**
                 * Passed together with original_id to openMiniProgramePaywithId in youthPay.
                 */
                private String mini_path;
                private String requestUrl;

                /**
                 * Copied unchanged into PayReq.sign. The client never computes it.
                 */
                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                public String getAppid() {
                    return appid;
                }

                public void setAppid(String appid) {
                    this.appid = appid;
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public void setPartnerid(String partnerid) {
                    this.partnerid = partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public void setPrepayid(String prepayid) {
                    this.prepayid = prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public void setNoncestr(String noncestr) {
                    this.noncestr = noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public void setTimestamp(String timestamp) {
                    this.timestamp = timestamp;
                }

                public String getPackageNasme() {
                    return packageNasme;
                }

                public void setPackageNasme(String packageNasme) {
                    this.packageNasme = packageNasme;
                }

                public String getOriginal_id() {
                    return original_id;
                }

                public void setOriginal_id(String original_id) {
                    this.original_id = original_id;
                }

                public String getMini_path() {
                    return mini_path;
                }

                public void setMini_path(String mini_path) {
                    this.mini_path = mini_path;
                }

                /**
                 * Read by the ali branch of pay() and handed to PayAsyncTask as its only argument.
                 */
                public String getRequestUrl() {
                    return requestUrl;
                }

                public void setRequestUrl(String requestUrl) {
                    this.requestUrl = requestUrl;
                }
            }
        }
    }

}
