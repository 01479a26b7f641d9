/*
 * Builds a dialog for changing the account's phone number. It shows the stored number masked,
 * takes a new number and a verification code, requests a code for the new number, and submits the
 * number and code with the stored user id. Two watchers keep validity flags for the phone and code
 * fields and set the confirm button's selected state, while a third is attached to the phone field
 * first. Both requests show the loading dialog while they run. A successful submit closes the
 * dialog and logs the account out, and dismiss detaches all three watchers before closing.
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
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.mine.R;
import mall.orange.mine.api.GetCodeApi;
import mall.orange.mine.api.LoginApi;
import mall.orange.mine.api.VerifyCodeApi;
import mall.orange.mine.other.PhoneTextWatcher;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.RegexUtils;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import okhttp3.Call;

public class PhoneSettingDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private View mSplitPhone;
        private TextView mTvTitle;
        private TextView mTvPhone;
        private VerifyCodeTextView mTvSend;
        private ShapeTextView mTvPhoneTitle;
        private View mSplitCode;
        private EditWithClearWidget mEdtPhone;
        private ImageView mIconClose;
        private ShapeButton mBtnSure;
        private LinearLayout mLlCode;
        private EditWithClearWidget mEdtCode;
        private PhoneTextWatcher phoneTextWatcher;
        /**
         * Validity flags written only by the two checking watchers and read by
         * loginBtnChangeStatus; both start false, so the confirm button begins unselected.
         */
        private boolean isPhoneEffective, isCodeEffective;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.mine_dialog_phone_setting);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mTvPhoneTitle = findViewById(R.id.tv_phone_title);
            mEdtPhone = findViewById(R.id.edt_phone);
            mSplitPhone = findViewById(R.id.split_phone);
            mLlCode = findViewById(R.id.ll_code);
            mEdtCode = findViewById(R.id.edt_code);
            mTvSend = findViewById(R.id.tv_send);
            mSplitCode = findViewById(R.id.split_code);
            mBtnSure = findViewById(R.id.btn_sure);
            mTvPhone = findViewById(R.id.tv_phone);
            setOnClickListener(mIconClose, mTvSend, mBtnSure);

            // Watchers run in the order they are added, so phoneCheckTextWatcher sees the text
            // after PhoneTextWatcher has handled it; the check watcher and onClick strip spaces
            // themselves, so spaces in the field never reach validation or the requests.
            phoneTextWatcher = new PhoneTextWatcher(mEdtPhone);
            mEdtPhone.addTextChangedListener(phoneTextWatcher);
            mEdtPhone.addTextChangedListener(phoneCheckTextWatcher);
            mEdtCode.addTextChangedListener(codeTextWatcher);
            // A non-empty stored number must have at least 11 characters, or substring(7, 11)
            // throws; for example 13812345678 keeps characters 0-2 and 7-10 and is shown as
            // 138****5678.
            String phone = MMKV.defaultMMKV().decodeString("user_phone");
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(phone)) {
                mTvPhone.setText(stringBuffer.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11)).toString());
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mIconClose) {
                dismiss();
            } else if (v == mTvSend) {
                // Spaces are removed so the request carries the same digits that
                // phoneCheckTextWatcher validated.
                getCode(mEdtPhone.getText().toString().replaceAll(" ", ""));
            } else if (v == mBtnSure) {
                commitPhone(mEdtPhone.getText().toString().replaceAll(" ", ""));
            }
        }

        /**
         * Sends the typed code and the new number with the stored user id, using the same type
         * value as getCode. On a succeeded response the dialog closes and AccountManager.logout
         * runs; otherwise the server message is toasted and the fields stay as typed. Transport
         * failures toast the exception message, and onEnd hides the loading dialog that onStart
         * showed.
         */
        private void commitPhone(String phone) {
            int uid = MMKV.defaultMMKV().decodeInt("user_id");
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(new VerifyCodeApi()
                    .setUid(String.valueOf(uid))
                    .setCode(mEdtCode.getText().toString())
                    .setPhone(phone)
                    .setType(5)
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
                    if(result.isRequestSucceed()){
                        dismiss();
                        AccountManager.logout();
                    }else {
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
         * Requests a code for the typed number. The send view starts its countdown only when the
         * response reports success; a failed response toasts the server message and starts no
         * countdown.
         */
        private void getCode(String phone) {
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(new GetCodeApi()
                    .setPhone(phone)
                    .setType(5)
            ).request(new OnHttpListener<HttpData<GetCodeApi.Bean>>() {
                @Override
                public void onSucceed(HttpData<GetCodeApi.Bean> result) {
                    if(result.isRequestSucceed()){
                        // If fetching or showing the hint throws, the exception only prints its
                        // stack trace, and the countdown check below still runs.
                        try {
                            ToastUtils.show(getString(R.string.common_code_send_hint));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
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
         * Sets the code flag when the trimmed text is non-empty and clears it when empty; no
         * length or format is checked, so one non-space character is enough.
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
         * Validates the number with spaces removed. A valid number enables the send view and sets
         * the flag only when the view was disabled; if it was already enabled, the flag keeps its
         * old value. An invalid number always disables the view and clears the flag, and either
         * branch refreshes the button.
         */
        private TextWatcher phoneCheckTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim().replaceAll(" ", "");
                if (RegexUtils.isMobileSimple(phone)) {
                    if (!mTvSend.isEnabled()) {
                        mTvSend.enableClick(true);
                        isPhoneEffective = true;
                    }
                } else {
                    mTvSend.enableClick(false);
                    isPhoneEffective = false;
                }
                loginBtnChangeStatus();
            }
        };

        /**
         * Selected only while both flags are true; selection is a view state, and onClick submits
         * whatever it is.
         */
        private void loginBtnChangeStatus() {
            mBtnSure.setSelected(isCodeEffective && isPhoneEffective);
        }

        /**
         * Detaches the watchers first so that later edits to the fields no longer update the flags
         * or the send and confirm views.
         */
        @Override
        public void dismiss() {
            mEdtPhone.removeTextChangedListener(phoneTextWatcher);
            mEdtPhone.removeTextChangedListener(phoneCheckTextWatcher);
            mEdtCode.removeTextChangedListener(codeTextWatcher);
            super.dismiss();
        }
    }
}
