/*
 * Binds a phone number: the user enters the number, requests an SMS code, and then submits the
 * code and number together. Two watchers keep isPhoneEffective and isCodeEffective current. The
 * send-code view is enabled only for a number that passes RegexUtils.isMobileSimple, and the
 * submit button is selected only when both flags hold. Submission calls VerifyCodeApi with the
 * autowired uid. When a token was passed in, a successful response installs the new access token
 * in the HTTP Authorization header and MMKV, posts close and login_success events, and may open
 * password setting. Without a token, the screen just finishes.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.MinePath;
import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under "/mine/login/bind_phone"; uid and token arrive as route extras.
 */
@Route(path = MinePath.LOGIN_BIND_PHONE)
public class BindPhoneActivity extends AppActivity {
    private TitleBar mTitleBar;
    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private EditWithClearWidget mEdtPhone;
    private View mSplitPhone;
    private LinearLayout mLlCode;
    private EditWithClearWidget mEdtCode;
    private VerifyCodeTextView mTvSend;
    private View mSplitCode;
    private ShapeButton mLlPhone;
    /**
     * Filled from the "uid" extra and sent as the uid of the verify request.
     */
    @Autowired
    String uid;
    /**
     * Only checked for emptiness: a non-empty token turns a successful bind into a completed
     * login.
     */
    @Autowired
    String token;
    /**
     * Registered on the phone field before phoneTextWatcher2 and removed with it in onDestroy.
     */
    private PhoneTextWatcher phoneTextWatcher;
    private boolean isPhoneEffective;//手机号码是否成功
    private boolean isCodeEffective;//验证码是否成功

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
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
        mLlPhone = findViewById(R.id.ll_phone);

        // Send and submit clicks are both handled in onClick.
        setOnClickListener(mLlPhone, mTvSend);
        phoneTextWatcher = new PhoneTextWatcher(mEdtPhone);
        mEdtPhone.addTextChangedListener(phoneTextWatcher);
        // The phone text is read with spaces removed, both here and in onClick, so any spacing in
        // the field reaches neither validation nor the API.
        mEdtPhone.addTextChangedListener(phoneTextWatcher2);
        mEdtCode.addTextChangedListener(codeTextWatcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached in the same set they were added in initView.
        mEdtPhone.removeTextChangedListener(phoneTextWatcher);
        mEdtPhone.removeTextChangedListener(phoneTextWatcher2);
        mEdtCode.removeTextChangedListener(codeTextWatcher);
    }
    private TextWatcher phoneTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For example, "123 4567 8901" becomes "12345678901" before the regex check.
            String str = editable.toString().trim().replaceAll(" ", "");
            if (RegexUtils.isMobileSimple(str)) {
                if (!mTvSend.isEnabled()) {
                    mTvSend.enableClick(true);
                    isPhoneEffective = true;
                }
            } else {
                // An invalid number disables sending and clears the flag, which also deselects the
                // submit button.
                mTvSend.enableClick(false);
                isPhoneEffective = false;
            }
            loginBtnChangeStatus();
        }
    };

    //验证码监听
    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            // Any non-blank code, even one character, sets the flag; no length or digit check is
            // made here.
            if (!TextUtils.isEmpty(str) && str.length() >= 1) {
                isCodeEffective = true;
            } else {
                isCodeEffective = false;
            }
            loginBtnChangeStatus();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvSend) {
            // The code is requested for the number with spaces removed; the flags are not
            // consulted here.
            String phone = mEdtPhone.getText().toString().replaceAll(" ", "");
            getCode(phone);
        } else if (v == mLlPhone) {
            String code = mEdtCode.getText().toString();
            String phone = mEdtPhone.getText().toString();
            bindPhone(code, phone.replaceAll(" ", ""));
        }
    }

    private void getCode(String phone) {
        // Requests a code with type 2, the same type that bindPhone sends to VerifyCodeApi.
        EasyHttp.get(this)
                .api(new GetCodeApi()
                        .setPhone(phone)
                        .setType(2))
                .request(new HttpCallback<HttpData<GetCodeApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> result, boolean isCache) {
                        // The countdown starts on any response that reaches onSucceed, including
                        // one where isRequestSucceed is false, but not on onFail.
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
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void bindPhone(String code, String phone) {
        // Sent as a GET, and the reply is parsed as a LoginApi.Bean.
        EasyHttp.get(this)
                .api(new VerifyCodeApi()
                        .setUid(uid)
                        .setCode(code)
                        .setPhone(phone)
                        .setType(2))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result, boolean isCache) {
                        if (result.isRequestSucceed()) {
                            if (!TextUtils.isEmpty(token)) {
                                LoginApi.Bean data = result.getData();
                                // Installed as a global header, so later EasyHttp requests carry
                                // "Bearer " followed by the new access token.
                                EasyConfig.getInstance().addHeader("Authorization", "Bearer " + data.getAccess_token());
                                // These three actions are posted so that other login screens
                                // listening for them can close.
                                EventBus.getDefault().post(new MessageEvent<>("login_close_wx", ""));
                                EventBus.getDefault().post(new MessageEvent<>("login_close_code", ""));
                                EventBus.getDefault().post(new MessageEvent<>("login_close_password", ""));
                                // An is_pwd of 0 stores the token and user id, then opens password
                                // setting before posting login_success and finishing. The other
                                // branch stores the same values but skips the password screen.
                                if (data.getIs_pwd() == 0) {
                                    MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", data.getId());
                                    ARouter.getInstance().build(MinePath.LOGIN_SETTING_PASSWORD).navigation();
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                } else {
                                    MMKV.defaultMMKV().encode("access_token", data.getAccess_token());
                                    MMKV.defaultMMKV().encode("user_id", data.getId());
                                    EventBus.getDefault().post(new MessageEvent<>("login_success", ""));
                                    finish();
                                }
                            } else {
                                // With no token, a successful bind only closes this screen;
                                // nothing is stored and no events are posted.
                                finish();
                            }
                        } else {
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

    private void loginBtnChangeStatus() {
        // The button is selected only while both the phone and code flags are true.
        mLlPhone.setSelected(isPhoneEffective && isCodeEffective);
    }
}
