/*
 * Lets the user top up a balance. It loads the recharge pay types from the server, shows them as a
 * single-choice list and filters the typed amount. On commit it asks the server to create a
 * recharge order for the chosen pay type. The channel of the chosen pay type then picks the
 * payment path: a WeChat mini program, the WeChat SDK, an Alipay task, or a wallet with no extra
 * step, and each successful path ends in orderSuccessDeal. The orderId field is written from the
 * order reply and read when opening the success page or the pay-type-11 route.
 */
package mall.orange.mine.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.MineComPayTypeAdapter;
import mall.orange.mine.api.PayConfigApi;
import mall.orange.mine.api.PayMethApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.PayDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.alipay.IAlPayResultListener;
import mall.orange.ui.pay.alipay.PayAsyncTask;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatPayCallback;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;

import okhttp3.Call;

import timber.log.Timber;

/**
 * The activity is its own TextWatcher on the amount box, so onTextChanged is the input filter for
 * the amount.
 */
public class RechargeBalanceActivity extends AppActivity implements TextWatcher {


    private TitleBar mTitleBar;
    private ProtocolView protocolView;
    private RecyclerView mList;
    private EditWithClearWidget mClearEdt;
    private MineComPayTypeAdapter mAdapter;
    private ShapeButton mCommitShape;

    /**
     * True while the amount box is non-empty; onTextChanged writes it and changeSureStatus reads
     * it.
     */
    private boolean isMoney = true;
    /**
     * Stays 0 until an order request succeeds, and is then overwritten by each later order.
     */
    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_witd_draw_layout;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.pay_with_title);
        protocolView = findViewById(R.id.protocol_view);
        mList = findViewById(R.id.pay_with_list);
        mClearEdt = findViewById(R.id.pay_with_clear);
        mClearEdt.addTextChangedListener(this);
        mCommitShape = findViewById(R.id.pay_with_commit);
        mAdapter = new MineComPayTypeAdapter();
        // Single selection: select the tapped pay type and clear all others
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<PayConfigApi.PayConfigBean.PayConf> data = mAdapter.getData();
            PayConfigApi.PayConfigBean.PayConf payConf = data.get(position);
            // Tapping an item that is already selected does nothing, so exactly one item stays
            // selected once the list has loaded.
            if (!payConf.isSelected()) {
                payConf.setSelected(true);
                mAdapter.setData(position, payConf);
                int count = data == null ? 0 : data.size();
                for (int i = 0; i < count; i++) {
                    if (i != position) {
                        PayConfigApi.PayConfigBean.PayConf bean = data.get(i);
                        bean.setSelected(false);
                        mAdapter.setData(i, bean);
                    }
                }
            }
        });


        mList.setAdapter(mAdapter);


        // The protocol checkbox is checked before the amount is parsed, so an unchecked box shows
        // the protocol toast even if the amount is invalid.
        mCommitShape.setOnClickListener(v1 -> {
            if (protocolView.isCheckedProtocol()) {
                try {
                    // An empty or non-numeric string throws here and lands in the catch, which
                    // shows the same toast as a non-positive amount; for example "0.00" parses to
                    // 0.0 and is rejected by the check below.
                    double v = Double.valueOf(mClearEdt.getText().toString()).doubleValue();
                    if (v > 0) {
                        payCommit(v);
                    } else {
                        ToastUtils.show("金额需大于等于0.01元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("金额需大于等于0.01元");
                }

            } else {
                ToastUtils.show("请阅读并勾选相关协议");
            }
        });

        mClearEdt.addTextChangedListener(this);
        ((SimpleItemAnimator) mList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {
        protocolView.setProtocolDataByPosition("recharge_page");
        getPayConfigList();
    }

    private void getPayConfigList() {
        // Requests the pay types with goods_type "recharge"; the list stays empty until this
        // succeeds.
        EasyHttp.get(this)
                .api(new PayConfigApi().setGoods_type("recharge"))
                .request(new OnHttpListener<HttpData<PayConfigApi.PayConfigBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayConfigApi.PayConfigBean> result) {
                        if (result.isRequestSucceed()) {
                            List<PayConfigApi.PayConfigBean.PayConf> pay_conf = result.getData().getPay_conf();
                            int count = pay_conf == null ? 0 : pay_conf.size();
                            // Preselect the first pay type
                            for (int i = 0; i < count; i++) {
                                pay_conf.get(i).setSelected(i == 0);
                            }
                            // With no pay types the list is hidden, and payCommit then finds
                            // nothing selected and shows the choose-a-method toast.
                            if (count == 0) {
                                mList.setVisibility(View.GONE);
                            } else {
                                mList.setVisibility(View.VISIBLE);
                            }
                            mAdapter.setNewInstance(pay_conf);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request is only printed, so the list stays as it was.
                        e.printStackTrace();
                    }
                });
    }


    private void payCommit(double money) {
        List<PayConfigApi.PayConfigBean.PayConf> data = mAdapter.getData();
        String channel = null;
        int payType = -1;
        // Takes the first selected entry; the click handler keeps at most one selected.
        for (PayConfigApi.PayConfigBean.PayConf conf : data) {
            if (conf.isSelected()) {
                payType = conf.getPay_type();
                channel = conf.getChannel();
                break;
            }
        }


        // Pay type 11 is routed before the channel check and before any new order is made, passing
        // whatever orderId the last successful order left, or 0.
        if (payType == 11) {
            ARouter.getInstance().build("/friend/pay")
                    .withInt("order_id", orderId)
                    .navigation();
            return;
        }

        // A null channel means no entry was selected, since payType and channel are set together.
        if (channel == null) {
            ToastUtils.show("请选择支付方式");
            return;
        }

        // A final copy is needed for the anonymous listener; the null check above also keeps the
        // string switch from throwing.
        String finalChannel = channel;
        EasyHttp.post(this)
                .api(new PayMethApi()
                        .setGoods_type("recharge")
                        .setPay_type(payType)
                        .setMoney(money))
                .request(new OnHttpListener<HttpData<PayMethApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<PayMethApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            Integer is_pay = result.getData().getIs_pay();
                            // The id is stored before dispatch because every success path later
                            // reads it through orderSuccessDeal.
                            orderId = result.getData().getOrder_info().getId();
                            // A channel other than these four matches no case, so nothing further
                            // happens after the order is created.
                            switch (finalChannel) {
                                case "youth":
                                    PayDialog.PayPayApi.Bean.PayInfoBean pay_info = result.getData().getPay_info();
                                    String mini_path = pay_info.getMini_path();
                                    String original_id = pay_info.getOriginal_id();
                                    youthPay(mini_path, original_id);
                                    break;
                                case "wx":
                                    PayDialog.PayPayApi.Bean.PayInfoBean w = result.getData().getPay_info();
                                    wxSdkPay(w);
                                    break;
                                case "ali":
                                    String alipay_url = result.getData().getPay_info().getRequestUrl();
                                    aliPay(alipay_url);
                                    break;
                                case "wallet":
                                    walletPay();
                                    break;
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network failures show the exception message as a toast; server-side
                        // refusals are shown from result.getMessage above.
                        ToastUtils.show( e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {

                        OnHttpListener.super.onStart(call);
                    }


                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                    }
                });

    }


    private void youthPay(String mini_path, String original_id) {
        // The mini program reports back through the sign-in callback as a string; only the exact
        // string "true" counts as paid, and sign failures are ignored.
        LatteWeChat.getInstance().onSignSuccess(new IWeChatSignInCallback() {
            @Override
            public void onSignInSuccess(String userInfo) {

                if ("true".equals(userInfo)) {
                    orderSuccessDeal();
                }
            }

            @Override
            public void onSignFail(String msg) {

            }
        }).openMiniProgramePaywithId(getContext(), 0, mini_path, original_id);


    }

    private void orderSuccessDeal() {
        // Opens the success page with request code 888, which onActivityResult matches to close
        // this screen.
        ARouter.getInstance().build("/home/order/pay_success")
                .withInt("order_id", orderId)
                .withString("goods_type", "recharge")
                .navigation(getActivity(), 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from that page is passed on to the caller; any other result
        // leaves this screen open.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void walletPay() {
        // The wallet channel has no client-side payment step and goes straight to the success
        // page.
        orderSuccessDeal();
    }

    private void wxSdkPay(PayDialog.PayPayApi.Bean.PayInfoBean datas) {
        // Each PayReq field is copied from the pay_info that the order reply returned.
        PayReq payReq = new PayReq();
        payReq.appId = datas.getAppid();
        payReq.partnerId = datas.getPartnerid();
        payReq.prepayId = datas.getPrepayid();
        payReq.nonceStr = datas.getNoncestr();
        payReq.timeStamp = datas.getTimestamp();
        payReq.packageValue = datas.getPackageNasme();
        payReq.sign = datas.getSign();
        payReq.extData = "app data";


        // The callback is registered before pay is called so the SDK result reaches it; cancel and
        // failure do nothing.
        LatteWeChat.getInstance().setPayCallback(new IWeChatPayCallback() {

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
        }).pay(payReq);
    }


    private void aliPay(String alipay_url) {
        PayAsyncTask payAsyncTask = new PayAsyncTask(getActivity(), new IAlPayResultListener() {
            // Only success navigates; failure and cancel show a toast, and the other states are
            // only logged.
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
            public void onPayFail(String error) {
                Timber.d("onPayFail");
                ToastUtils.show("支付失败:" + error);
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
        });
        // Runs on the thread-pool executor rather than the default serial one, so this task does
        // not wait behind other AsyncTasks.
        payAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, alipay_url);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keep at most two decimal places
        if (s.toString().contains(".")) {
            // Counts the characters after the dot; "12.345" has length 6 and the dot at index 2,
            // so 6-1-2=3 > 2 and the text is cut to indexOf+3, giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                // setText fires this watcher again with the shortened text, so the later rules run
                // on it in that nested call.
                mClearEdt.setText(s);
                mClearEdt.setSelection(s.length());
            }
        }

        // A leading "." becomes "0."
        if (s.toString().trim().substring(0).equals(".")) {
            // A lone "." becomes "0.", and the cursor goes to position 2, after the dot.
            s = "0" + s;
            mClearEdt.setText(s);
            mClearEdt.setSelection(2);
        }

        // A leading "0" may only be followed by "."
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // "05" is cut back to "0", while "0.5" passes because its second character is the dot.
            if (!s.toString().substring(1, 2).equals(".")) {
                mClearEdt.setText(s.subSequence(0, 1));
                mClearEdt.setSelection(1);
                // Returning here skips the isMoney update; the nested call made by setText has
                // already set it for "0".
                return;
            }
        }

        if (TextUtils.isEmpty(s.toString())) {
            // Only emptiness is tracked here; a non-numeric or zero amount is still caught at
            // commit time.
            isMoney = false;
        } else {
            isMoney = true;
        }
    }

    private void changeSureStatus() {
        // Enables the commit button exactly when isMoney is true.
        if (isMoney) {
            mCommitShape.setEnabled(true);
        } else {
            mCommitShape.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
