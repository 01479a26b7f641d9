/*
 * Builds a dialog that resets the account password with an SMS code sent to the stored phone
 * number, which is shown masked rather than typed. The send view is enabled from the start, and
 * getCode requests a code for that stored number. Three watchers flag the code, password and
 * confirmation fields as non-empty, and together they decide the confirm button's selected state.
 * resetPassword sends the user id, code, stored number and both passwords. On a succeeded response
 * it logs the account out and closes the dialog. Both requests show the loading dialog while they
 * run, and dismiss detaches the watchers.
 */
package mall.orange.mine.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import okhttp3.Call;

public class SettingPasswordDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private EditWithClearWidget mEdtPasswordConfirm;
        private EditWithClearWidget mEdtCode;
        private View mSplitCode;
        private View mSplitPasswordConfirm;
        private TextView mTvTitle;
        private TextView mTvPhone;
        private VerifyCodeTextView mTvSend;
        private View mSplitPassword;
        private EditWithClearWidget mEdtPassword;
        private ImageView mIconClose;
        private ShapeButton mBtnSure;
        private LinearLayout mLlCode;
        /**
         * Each flag only records that its field's trimmed text is non-empty; the two passwords are
         * not compared here and are both sent as typed.
         */
        private boolean isPasswordEffective, isCodeEffective, isRePwdEffective;
        /**
         * Read once in the constructor and reused by both requests, so the code is requested for
         * and verified against the same number.
         */
        private String phone;
        private TextView mTvPhoneTitle;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.mine_dialog_setting_password);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mTvPhoneTitle = findViewById(R.id.tv_phone_title);
            mTvPhone = findViewById(R.id.tv_phone);
            mLlCode = findViewById(R.id.ll_code);
            mEdtCode = findViewById(R.id.edt_code);
            mTvSend = findViewById(R.id.tv_send);
            mSplitCode = findViewById(R.id.split_code);
            mEdtPassword = findViewById(R.id.edt_password);
            mSplitPassword = findViewById(R.id.split_password);
            mEdtPasswordConfirm = findViewById(R.id.edt_password_confirm);
            mSplitPasswordConfirm = findViewById(R.id.split_password_confirm);
            mBtnSure = findViewById(R.id.btn_sure);
            setOnClickListener(mBtnSure, mTvSend, mIconClose);
            mEdtCode.addTextChangedListener(codeTextWatcher);
            mEdtPassword.addTextChangedListener(passwordTextWatcher);
            mEdtPasswordConfirm.addTextChangedListener(rePwdTextWatcher);
            // A non-empty stored number must have at least 11 characters, or substring(7, 11)
            // throws; for example 13812345678 is shown as 138****5678.
            phone = MMKV.defaultMMKV().decodeString("user_phone");
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(phone)) {
                mTvPhone.setText(stringBuffer.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11)).toString());
            }
            // Enabled immediately because there is no phone input to validate before a code can be
            // requested.
            mTvSend.enableClick(true);
        }

        /**
         * Detaches the three watchers before closing so later edits no longer change the flags or
         * the button state.
         */
        @Override
        public void dismiss() {
            mEdtCode.removeTextChangedListener(codeTextWatcher);
            mEdtPassword.removeTextChangedListener(passwordTextWatcher);
            mEdtPasswordConfirm.removeTextChangedListener(rePwdTextWatcher);
            super.dismiss();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mIconClose) {
                dismiss();
            } else if (v == mTvSend) {
                getCode();
            } else if (v == mBtnSure) {
                resetPassword();
            }
        }

        /**
         * Sends the code and both passwords untrimmed, with type 4 matching getCode's request. On
         * a succeeded response logout runs and then the dialog closes; a failed response toasts
         * the server message and leaves the fields filled. Transport errors toast the exception
         * message, and onEnd hides the loading dialog shown in onStart.
         */
        private void resetPassword() {
            int uid = MMKV.defaultMMKV().decodeInt("user_id");
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(new VerifyCodeApi()
                    .setUid(String.valueOf(uid))
                    .setCode(mEdtCode.getText().toString())
                    .setPhone(phone)
                    .setType(4)
                    .setPwd(mEdtPassword.getText().toString())
                    .setRe_pwd(mEdtPasswordConfirm.getText().toString())
            ).request(new OnHttpListener<HttpData<LoginApi.Bean>>() {
                @Override
                public void onStart(Call call) {
                    showLoadingDialog();
                }

                @Override
                public void onSucceed(HttpData<LoginApi.Bean> result) {

                }

                @Override
                public void onSucceed(HttpData<LoginApi.Bean> result, boolean cache) {
                    if (result.isRequestSucceed()) {
                        AccountManager.logout();
                        dismiss();
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }

                @Override
                public void onEnd(Call call) {
                    hideLoadingDialog();
                }
            });
        }

        /**
         * Requests a code for the stored number. The countdown starts only on a succeeded
         * response, after the hint toast; a failed response toasts the server message instead.
         */
        private void getCode() {
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(new GetCodeApi()
                    .setPhone(phone)
                    .setType(4)
            ).request(new OnHttpListener<HttpData<GetCodeApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<GetCodeApi.Bean> result) {
                    if (result.isRequestSucceed()) {
                        // If fetching or showing the hint throws, it is only printed, so the
                        // countdown check below still runs.
                        try {
                            ToastUtils.show(getString(R.string.common_code_send_hint));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(result.getMessage());
                    }

                    if (result.isRequestSucceed()) {
                        mTvSend.startCountDown();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(e.getMessage());
                }

                @Override
                public void onStart(Call call) {
                    showLoadingDialog();
                }

                @Override
                public void onEnd(Call call) {
                    hideLoadingDialog();
                }
            });
        }

        /**
         * Sets the code flag when the trimmed text is non-empty and clears it when empty, then
         * refreshes the button.
         */
        private TextWatcher codeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userPhone = s.toString().trim();
                if (!TextUtils.isEmpty(userPhone)) {
                    if (userPhone.length() >= 1) {
                        isCodeEffective = true;
                    }
                } else {
                    isCodeEffective = false;
                }
                loginBtnChangeStatus();
            }
        };

        /**
         * Selected only while all three flags are true; selection is a view state, and onClick
         * still calls resetPassword whatever it is.
         */
        private void loginBtnChangeStatus() {
            mBtnSure.setSelected(isPasswordEffective && isRePwdEffective && isCodeEffective);
        }

        /**
         * Uses the same rule as the code watcher: because of trim, whitespace-only input counts as
         * empty, so "   " clears the flag while " a " sets it.
         */
        private TextWatcher passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userPhone = s.toString().trim();
                if (!TextUtils.isEmpty(userPhone)) {
                    if (userPhone.length() >= 1) {
                        isPasswordEffective = true;
                    }
                } else {
                    isPasswordEffective = false;
                }
                loginBtnChangeStatus();
            }
        };

        /**
         * Checks only that the confirmation is non-empty, so "abc" in the password field and "abd"
         * here still leave all three flags true.
         */
        private TextWatcher rePwdTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userPhone = s.toString().trim();
                if (!TextUtils.isEmpty(userPhone)) {
                    if (userPhone.length() >= 1) {
                        isRePwdEffective = true;
                    }
                } else {
                    isRePwdEffective = false;
                }
                loginBtnChangeStatus();
            }
        };

    }
}
