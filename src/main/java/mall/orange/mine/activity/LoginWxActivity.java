/*
 * Entry login screen that offers WeChat sign-in or a jump to the phone login route. WeChat sign-in
 * requires the protocol box to be checked. The returned code is posted to the login API, and the
 * reply leads to binding a phone, setting a password, or just saving the session; each of these
 * finishes this screen. Leaving by back or by the title bar's left button posts home_index 0
 * first. Every onStop stores invalidation_login as true in MMKV, and a login_close_wx event, which
 * the phone login screen posts, closes it too.
 */
package mall.orange.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.LoginApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.widget.ProtocolView;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录
 */
public class LoginWxActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private TextView mTvInfo;
    private ShapeLinearLayout mLlWx;
    private ShapeLinearLayout mLlPhone;
    private ProtocolView mProtocolView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_wx;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvLogo = findViewById(R.id.ivLogo);
        mTvContentTitle = findViewById(R.id.tvContentTitle);
        mTvInfo = findViewById(R.id.tvInfo);
        mLlWx = findViewById(R.id.ll_wx);
        mLlPhone = findViewById(R.id.ll_phone);
        mProtocolView = findViewById(R.id.protocol);

        // Only these two views route through onClick.
        setOnClickListener(mLlWx,mLlPhone);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                // Posts home_index with 0 before finishing, the same event onBackPressed sends, so
                // both ways out notify listeners alike.
                EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 0));
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }



    @Override
    protected void initData() {
        mProtocolView.setProtocolDataByPosition("login_page");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Opens phone login without checking the protocol box, and this screen stays open under
        // it.
        if (view == mLlPhone) {
            // 手机号登录
            ARouter.getInstance()
                    .build("/mine/login/phone")
                    .navigation();
        } else if (view == mLlWx) {
            if (mProtocolView.isCheckedProtocol()){
                getWxCode();
            }else{
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }

        }
    }
    /**
     * 微信登录
     */
    private void getWxCode(){
        // The callback is set before signIn; its success string is the code passed to wxLogin.
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(String userInfo) {
                        wxLogin(userInfo);
                    }

                    @Override
                    public void onSignFail(String message) {
                        ToastUtils.show(message);
                    }
                })
                .signIn();
    }
    private void wxLogin(String code) {
        // The WeChat code is sent by POST; the reply branches on is_bind_phone, then on is_pwd.
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setWxCode(code)
                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean isNewData) {

                        if (result.isRequestSucceed()) {
                            LoginApi.Bean data = result.getData();
                            if (data.getIs_bind_phone() == 0) {
                                ARouter.getInstance()
                                        .build("/mine/login/bind_phone")
                                        .withString("uid", String.valueOf(data.getId()))
                                        .withInt("isPwd", data.getIs_pwd())
                                        .withString("token", data.getAccess_token())
                                        .navigation();
                                // Finishes after opening bind_phone, handing over the uid as a
                                // string, the is_pwd value and the token; no session is saved
                                // here.
                                finish();
                            } else {
                                if (data.getIs_pwd() == 0){
                                    // Header, token and user id are saved before setting_pwd
                                    // opens, then login_success is posted and the screen finishes.
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + data.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", data.getId());

                                    ARouter.getInstance()
                                            .build("/mine/login/setting_pwd")
                                            .navigation();
                                    EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                                    finish();
                                }else{
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + data.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", data.getId());
                                    EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                                    finish();
                                }

                            }
                        } else {
                            // A rejected login shows the server's message and keeps the screen
                            // open.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only the base callback's failure handling runs; no message is shown
                        // here.
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Closes on login_close_wx, which LoginPhoneActivity posts after a successful code check
        // or a completed WeChat login.
        if ("login_close_wx".equals(event.getAction())){
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Runs on every stop, including when another screen such as phone login or WeChat covers
        // this one, not only when it closes.
        MMKV.defaultMMKV().encode("invalidation_login", true);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super, which finishes the activity.
        EventBus.getDefault().post(new MessageEvent<Integer>("home_index", 0));
        super.onBackPressed();
    }
}
