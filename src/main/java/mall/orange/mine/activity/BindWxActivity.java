/*
 * Binds a WeChat sign-in to the phone number this screen was opened with. A tap on the WeChat row
 * starts a sign-in through LatteWeChat, and the success callback passes the returned string to
 * bindWx. bindWx sends that string and phone to LoginApi. On a successful response the access
 * token becomes the default Authorization header and is stored in MMKV with the user id. The other
 * login screens are then told over EventBus to close, and this screen finishes. When is_pwd is 0,
 * the setting_pwd route is opened first.
 */
package mall.orange.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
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

import org.greenrobot.eventbus.EventBus;

public class BindWxActivity extends AppActivity {
    private TitleBar mTitleBar;
    private TextView mTvTopTitle;
    private TextView mTvTopSubtitle;
    private ShapeLinearLayout mLlWx;
    @Autowired
    String phone;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvTopTitle = findViewById(R.id.tvTopTitle);
        mTvTopSubtitle = findViewById(R.id.tv_top_subtitle);
        mLlWx = findViewById(R.id.ll_wx);
        // Routes taps on the WeChat row to onClick, which starts the sign-in.
        setOnClickListener(mLlWx);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLlWx) {
            getWxCode();
        }
    }
    /**
     * The callback is registered before signIn, so the result can reach bindWx. A failed sign-in
     * does nothing, and the user stays on this screen with no message.
     */
    private void getWxCode() {
        LatteWeChat.getInstance()
                .onSignSuccess(new IWeChatSignInCallback() {
                    @Override
                    public void onSignInSuccess(String userInfo) {
                        bindWx(userInfo);
                    }

                    @Override
                    public void onSignFail(String userInfo) {

                    }
                })
                .signIn();
    }

    private void bindWx(String userInfo) {
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setWxCode(userInfo)
                        .setPhone(phone)

                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                @Override
                public void onSucceed(HttpData<LoginApi.Bean> data, boolean cache) {
                    if (data.isRequestSucceed()) {
                        LoginApi.Bean bean = data.getData();
                        // From here on, every EasyHttp request carries this token, even before it
                        // is written to MMKV below.
                        EasyConfig.getInstance()
                                .addHeader("Authorization", "Bearer " + bean.getAccess_token());
                        // Three close messages are sent, one per key, so that each login screen
                        // listening for its own key can shut itself.
                        EventBus.getDefault().post(new MessageEvent<String>("login_close_wx", ""));
                        EventBus.getDefault().post(new MessageEvent<String>("login_close_code", ""));
                        EventBus.getDefault().post(new MessageEvent<String>("login_close_password", ""));

                        // Both branches store the same token and id and post "login_success". Only
                        // the is_pwd == 0 branch opens the set-password route first, and it does
                        // so before announcing the login.
                        if (bean.getIs_pwd() == 0) {
                            MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                            MMKV.defaultMMKV().encode("user_id", bean.getId());
                            ARouter.getInstance().build("/mine/login/setting_pwd")
                                    .navigation();
                            EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                            finish();
                        } else {
                            MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                            MMKV.defaultMMKV().encode("user_id", bean.getId());
                            EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                            finish();
                        }

                    } else {
                        // The server rejected the bind, so only its message is shown and this
                        // screen stays open.
                        ToastUtils.show(data.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // Reached on transport or parsing errors, not on a server-side rejection. The
                    // exception text is shown after the base handling.
                    ToastUtils.show( e.getMessage());
                }
            });

    }

}
