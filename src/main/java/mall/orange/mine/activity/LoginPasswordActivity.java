/*
 * Signs a user in with phone and password, or with WeChat, and tells other screens through
 * EventBus and ARouter. Watchers on both fields set isPhoneEffective and isPasswordEffective,
 * which loginBtnChangeStatus turns into the login button's selected state. Both login buttons
 * first require the protocol box to be checked. loginPhone posts PasswordApi and wxLogin posts the
 * WeChat sign-in code. On success each sets the Bearer Authorization header and either routes to a
 * binding screen or stores token and user id, posts "login_success" and finishes.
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
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.PasswordApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.pay.wechat.LatteWeChat;
import mall.orange.ui.pay.wechat.callbacks.IWeChatSignInCallback;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;

import org.greenrobot.eventbus.EventBus;

public class LoginPasswordActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private EditWithClearWidget mEdtPhone;
    private View mSplitPhone;
    private EditWithClearWidget mEdtPassword;
    private View mSplitCode;
    private ImageView mIvSwitch;
    private TextView mTvSwitchAccount;
    private ShapeButton mLlPhone;
    private LinearLayout mLlWx;
    private ProtocolView mProtocolView;

    private PhoneTextWatcher phoneTextWatcher2;
    /**
     * True when the phone text, with spaces removed, passes RegexUtils.isMobileSimple; recomputed
     * after each edit of the phone field.
     */
    private boolean isPhoneEffective;
    /**
     * True when the trimmed password is non-empty; together with isPhoneEffective it decides the
     * login button's selected state.
     */
    private boolean isPasswordEffective;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvLogo = findViewById(R.id.ivLogo);
        mTvContentTitle = findViewById(R.id.tvContentTitle);
        mEdtPhone = findViewById(R.id.edt_phone);
        mSplitPhone = findViewById(R.id.splitPhone);
        mEdtPassword = findViewById(R.id.edt_password);
        mSplitCode = findViewById(R.id.splitCode);
        mIvSwitch = findViewById(R.id.iv_switch);
        mTvSwitchAccount = findViewById(R.id.tv_switch_account);
        mLlPhone = findViewById(R.id.ll_phone);
        mLlWx = findViewById(R.id.ll_wx);
        mProtocolView = findViewById(R.id.protocol);
        setOnClickListener(mLlPhone, mLlWx, mIvSwitch, mTvSwitchAccount);
        // PhoneTextWatcher is given the field itself, while phoneTextWatcher below only reads the
        // text to update isPhoneEffective.
        phoneTextWatcher2 = new PhoneTextWatcher(mEdtPhone);
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        mEdtPassword.addTextChangedListener(passwordTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEdtPassword.removeTextChangedListener(passwordTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //简单匹配手机号
            if (RegexUtils.isMobileSimple(editable.toString().trim().replaceAll(" ",""))) {
                isPhoneEffective = true;
            } else {
                isPhoneEffective = false;
            }
            // Called from both watchers so the button always reflects the latest state of both
            // fields.
            loginBtnChangeStatus();
        }
    };

    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String pwd = editable.toString().trim();
            // Trimming first means a password of only spaces, e.g. "   ", leaves the flag false;
            // any other character makes it true.
            if (TextUtils.isEmpty(pwd) || !(pwd.length() >= 1)) {
                isPasswordEffective = false;
            } else {
                isPasswordEffective = true;
            }
            loginBtnChangeStatus();
        }
    };


    @Override
    protected void initData() {
        mProtocolView.setProtocolDataByPosition("login_page");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The selected state from loginBtnChangeStatus is not checked here; only the protocol box
        // gates the request.
        if (v == mLlPhone) {
            if (mProtocolView.isCheckedProtocol()) {
                String phone = mEdtPhone.getText().toString();
                String password = mEdtPassword.getText().toString();
                // Spaces are stripped from the phone before sending, while the password goes out
                // exactly as typed.
                loginPhone(phone.replaceAll(" ",""), password);
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        }
        if (v == mLlWx) {
            if (mProtocolView.isCheckedProtocol()) {
                getWxCode();
            } else {
                ToastUtils.show(getString(R.string.common_protocol_hint));
            }
        }
        // Both the switch icon and the switch-account text simply close this screen.
        if (v == mTvSwitchAccount || v == mIvSwitch) {
            finish();
        }
    }

    private void loginPhone(String phone, String password) {
        EasyHttp.post(this)
                .api(new PasswordApi()
                        .setPhone(phone)
                        .setPassword(password))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data, boolean b) {
                        if (data.isRequestSucceed()) {
                            LoginApi.Bean bean = data.getData();
                            // The header is added before the is_wx check, so later requests carry
                            // the token even on the WeChat-binding path, where the token is not
                            // written to MMKV and this screen stays open.
                            EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                            if (bean.getIs_wx() == 0) {
                                // An is_wx of 0 opens the WeChat binding screen, passing the phone
                                // used for this login.
                                ARouter.getInstance().build("/mine/login/bind_wx")
                                        .withString("phone",phone)
                                        .navigation();
                            } else {
                                // Close events go out first, then token and user id are written to
                                // MMKV, so both values are already stored when "login_success" is
                                // posted.
                                EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                                EventBus.getDefault().post(new MessageEvent<>("login_close_code", ""));
                                MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                MMKV.defaultMMKV().encode("user_id", bean.getId());
                                EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                finish();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    private void getWxCode() {
        // The callback is registered before signIn(), so the code it receives goes to wxLogin; a
        // failure shows the error code as a toast.
        LatteWeChat.getInstance().onSignSuccess(new IWeChatSignInCallback() {
            @Override
            public void onSignInSuccess(String code) {
                wxLogin(code);
            }

            @Override
            public void onSignFail(String errorCode) {
                ToastUtils.show(errorCode);
            }
        }).signIn();
    }

    private void wxLogin(String wxCode) {
        EasyHttp.post(this)
                .api(new LoginApi().setWxCode(wxCode))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data, boolean b) {
                        // The reply data is read before the success check but is only used inside
                        // the success branch.
                        LoginApi.Bean bean = data.getData();
                        if (data.isRequestSucceed()) {
                            // Both close events are posted on every successful reply, before
                            // choosing between phone binding, password setup or direct login.
                            EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                            EventBus.getDefault().post(new MessageEvent<>("login_close_code", ""));
                            // No phone bound yet: uid, isPwd and token travel as route extras
                            // instead, and this path sets no header and writes nothing to MMKV.
                            if (bean.getIs_bind_phone() == 0) {
                                ARouter.getInstance().build("/mine/login/bind_phone")
                                        .withString("uid", String.valueOf(bean.getId()))
                                        .withInt("isPwd", bean.getIs_pwd())
                                        .withString("token", bean.getAccess_token())
                                        .navigation();
                                finish();
                            } else {
                                // No password set yet: sign-in completes as in the else branch,
                                // and the password-setting screen is opened as well.
                                if (bean.getIs_pwd() == 0) {
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    ARouter.getInstance().build("/mine/login/setting_pwd").navigation();
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                } else {
                                    EasyConfig.getInstance().addHeader("Authorization", "Bearer " + bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("access_token", bean.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", bean.getId());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void loginBtnChangeStatus() {
        // Selected only when both fields are valid, e.g. a valid phone with an empty password
        // leaves the button unselected.
        mLlPhone.setSelected(isPasswordEffective && isPhoneEffective);
    }

    @Override
    public void onMessageEvent(MessageEvent e) {
        super.onMessageEvent(e);
        // Lets another screen close this one by posting "login_close_password".
        if("login_close_password".equals(e.getAction())){
            finish();
        }
    }

}
