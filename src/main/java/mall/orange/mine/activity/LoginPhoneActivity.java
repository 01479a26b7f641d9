/*
 * Signs a user in by phone number plus SMS code, or by WeChat, from one screen. Two text watchers
 * keep validity flags for the phone and code fields and recompute the login button's selected
 * state after every edit, while the send-code view is enabled only for a valid number. Both login
 * paths first require the protocol box to be checked. A successful reply routes to a follow-up
 * step, saves the session (Authorization header, token, user id), or both. After saving the
 * session the screen posts login_success and closes; an EventBus login_close_code message also
 * closes it.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;
import mall.orange.ui.widget.VerifyCodeTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号登录
 */
public class LoginPhoneActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private EditWithClearWidget mEdtPhone;
    private View mSplitPhone;
    private LinearLayout mLlCode;
    private EditWithClearWidget mEdtCode;
    private VerifyCodeTextView mTvSend;
    private View mSplitCode;
    private ImageView mIvSwitch;
    private TextView mTvSwitchAccount;
    private ShapeButton mLlPhone;
    private LinearLayout mLlWx;
    private ProtocolView mProtocolView;
    /**
     * Held in a field so onDestroy can remove the same instance it added; wherever the phone text
     * is read it is stripped of spaces first.
     */
    private PhoneTextWatcher phoneTextWatcher;

    /**
     * 手机号的有效性
     */
    private boolean isPhoneEffective = false;
    /**
     * 验证码的有效性
     */
    private boolean isCodeEffective = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvLogo = findViewById(R.id.ivLogo);
        mTvContentTitle = findViewById(R.id.tvContentTitle);
        mEdtPhone = findViewById(R.id.edt_phone);
        mSplitPhone = findViewById(R.id.splitPhone);
        mLlCode = findViewById(R.id.ll_code);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSend = findViewById(R.id.tv_send);
        mSplitCode = findViewById(R.id.splitCode);
        mIvSwitch = findViewById(R.id.iv_switch);
        mTvSwitchAccount = findViewById(R.id.tv_switch_account);
        mLlPhone = findViewById(R.id.ll_phone);
        mProtocolView = findViewById(R.id.protocol);
        mLlWx = findViewById(R.id.ll_wx);

        // One listener serves all five views, and onClick tells them apart by identity.
        setOnClickListener(mLlPhone,mTvSend,mLlWx,mIvSwitch,mTvSwitchAccount);

        // When the countdown ends, send becomes clickable again only if the field still holds a
        // valid mobile number, so a number edited to an invalid value during the countdown leaves
        // it disabled.
        mTvSend.setOnTimeEndListener(new VerifyCodeTextView.OnTimeEndListener() {
            @Override
            public void onTimeEnd(VerifyCodeTextView textView) {
                if (RegexUtils.isMobileSimple(mEdtPhone.getText().toString())) {
                    textView.enableClick(true);
                }
            }
        });
        // All three watchers are stored in fields because removeTextChangedListener needs the
        // exact instances added here.
        phoneTextWatcher = new PhoneTextWatcher(mEdtPhone);
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtCode.addTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same three watcher instances that initView registered.
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher2);
        mEdtCode.removeTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void initData() {
        // The same "login_page" key is used by LoginWxActivity, so both login screens show the
        // same protocol content.
        mProtocolView.setProtocolDataByPosition("login_page");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvSend) {
            // Spaces are removed before sending, e.g. "123 4567 8901" is sent as "12345678901".
            getCode(mEdtPhone.getText().toString().replaceAll(" ", ""));
        } else if (view == mLlPhone) {
            // Only the protocol box is checked here; isPhoneEffective and isCodeEffective drive
            // the button's selected look but do not block the request.
            if (mProtocolView.isCheckedProtocol()){
                String phone = mEdtPhone.getText().toString();
                String code = mEdtCode.getText().toString();
                loginPhone(phone.replaceAll(" ", ""), code);
            }else{
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }

        } else if (view == mLlWx) {
            if (mProtocolView.isCheckedProtocol()){
                getWxCode();
            }else{
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }

        }else if (view == mTvSwitchAccount || view == mIvSwitch) {
            // Both switch views open the same password-login route, and this screen stays open.
            ARouter.getInstance()
                    .build("/mine/login/phone_password")
                    .navigation();
        }
    }
    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(String phone) {
        // Requested with type 1, the same type loginPhone sends with the code.
        EasyHttp.get(this)
                .api(new GetCodeApi()
                        .setPhone(phone)
                        .setType(1)
                )
                .request(new HttpCallback<HttpData<GetCodeApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> result, boolean isNewData) {
                        super.onSucceed(result, isNewData);
                        // The countdown starts for any reply that reaches onSucceed, before the
                        // result code is checked, so a server-side rejection also locks the send
                        // view until the countdown ends.
                        mTvSend.startCountDown();
                        if (result.isRequestSucceed()) {
                            try {
                                ToastUtils.show(getString(R.string.common_code_send_hint));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On a network failure no countdown starts, so send stays clickable for a
                        // retry.
                        ToastUtils.show(e.getMessage());
                    }
                });


    }

    /**
     * 验证码登录
     * @param phone
     * @param code
     */
    private void loginPhone(String phone,String code) {
        // The code check is a GET with type 1, the phone and the code, and its reply is parsed as
        // LoginApi.Bean, the same shape the WeChat login returns.
        EasyHttp.get(this)
                .api(new VerifyCodeApi()
                        .setType(1)
                        .setPhone(phone)
                        .setCode(code)
                )
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean isNewData) {

                        if (result.isRequestSucceed()) {
                            LoginApi.Bean data = result.getData();
                            // Posted on every accepted verification before branching;
                            // LoginWxActivity finishes itself when it receives login_close_wx.
                            EventBus.getDefault().post(new MessageEvent<String >("login_close_wx", ""));
                            // When is_wx is 0, only bind_wx is opened with the stripped phone
                            // number. No token is saved and this screen stays open until
                            // login_close_code or the user closes it.
                            if (data.getIs_wx() == 0){
                                ARouter.getInstance()
                                        .build("/mine/login/bind_wx")
                                        .withString("phone",phone)
                                        .navigation();

                            }else if (data.getIs_pwd() == 0){
                                // Registers the Authorization header on EasyHttp's global config
                                // as "Bearer " plus the token, e.g. token "abc" gives "Bearer
                                // abc".
                                EasyConfig.getInstance().addHeader("Authorization", "Bearer "+data.getAccess_token());
                                // The token and user id are persisted in the default MMKV store
                                // before setting_pwd opens and login_success is posted.
                                MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", data.getId());

                                ARouter.getInstance()
                                        .build("/mine/login/setting_pwd")
                                        .navigation();
                                EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                                finish();
                            }else{
                                // Same session saving as the is_pwd 0 branch, but without the
                                // password-setting step.
                                EasyConfig.getInstance().addHeader("Authorization", "Bearer "+data.getAccess_token());
                                MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", data.getId());
                                EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                                finish();
                            }

                        }else{
                            // A rejected code only shows the server's message; nothing is stored
                            // and the screen stays.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * 微信登录
     */
    private void getWxCode(){
        // The callback is registered before signIn starts; the string handed to onSignInSuccess is
        // sent to wxLogin as the WeChat code.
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
    /**
     * Same flow as in LoginWxActivity, except that this screen stays open after routing to
     * bind_phone or setting_pwd.
     */
    private void wxLogin(String code) {
        // The reply branches first on is_bind_phone, then on is_pwd.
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
                                // Passes the user id as a string, the is_pwd value and the token
                                // to bind_phone; no session is saved and no event is posted here.
                                ARouter.getInstance()
                                        .build("/mine/login/bind_phone")
                                        .withString("uid", String.valueOf(data.getId()))
                                        .withInt("isPwd", data.getIs_pwd())
                                        .withString("token", data.getAccess_token())
                                        .navigation();
                            } else {
                                if (data.getIs_pwd() == 0){
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + data.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", data.getId());

                                    ARouter.getInstance()
                                            .build("/mine/login/setting_pwd")
                                            .navigation();
                                    EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                                }else{
                                    // Only this branch posts login_close_wx, so LoginWxActivity
                                    // closes together with this screen once login fully completes.
                                    EventBus.getDefault().post(new MessageEvent<String>("login_close_wx", ""));
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + data.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", data.getId());
                                    EventBus.getDefault().post(new MessageEvent<String>("login_success", ""));
                                    finish();
                                }

                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures get only the base callback's handling; unlike loginPhone, no
                        // toast is shown here.
                        super.onFail(e);
                    }
                });
    }


    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if ("login_close_code".equals(event.getAction())){
            finish();
        }
    }

    /**
     * Runs after each phone edit on the text with spaces removed, and keeps the send view and
     * isPhoneEffective in step with it.
     */
    private TextWatcher phoneTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phone = editable.toString().trim().replaceAll(" ", "");

            //判断手机号码是否有效
            if (RegexUtils.isMobileSimple(phone)) {
                // isPhoneEffective becomes true only in this branch, that is when the send view
                // was disabled at the time of the edit.
                if (!mTvSend.isEnabled()) {
                    mTvSend.enableClick(true);
                    isPhoneEffective = true;
                }
            } else {
                // Any invalid number disables send and clears the flag, even while a countdown is
                // running.
                mTvSend.enableClick(false);
                isPhoneEffective = false;
            }
            // 对号码的监听，按钮变亮的监听都要改变
            loginBtnChangeStatus();
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any non-blank trimmed text counts as a code, e.g. "  " is invalid and "1" is valid;
            // no length or format is enforced.
            String code = editable.toString().trim();
            if (TextUtils.isEmpty(code) || code.length() < 1) {

                isCodeEffective = false;

            } else {
                isCodeEffective = true;
            }
            // 对验证码的监听，按钮变亮的监听都要改变
            loginBtnChangeStatus();
        }
    };

    /**
     * 改变登录的按钮的样式
     */
    private void loginBtnChangeStatus() {
        // Selected only when both the phone and code flags are true.
        mLlPhone.setSelected( isCodeEffective&&isPhoneEffective );
    }
}
