/*
 * Screen where the user types a new password twice and submits it. Two text watchers each set a
 * flag for whether their field holds non-blank text, and both flags drive the commit button's
 * selected state. A click on commit compares the two raw texts, shows a toast on mismatch, and
 * otherwise posts both values through PasswordSettingApi. It finishes when the server reports
 * success and shows the server message when it does not. The title bar's left button posts three
 * close events on EventBus, then finishes. The watchers are added in initView and removed in
 * onDestroy.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;

import mall.orange.mine.R;
import mall.orange.mine.api.PasswordSettingApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.EditWithClearWidget;

import org.greenrobot.eventbus.EventBus;

/**
 *    desc   : 设置密码界面
 */
public class PasswordSettingActivity extends AppActivity {

    private TitleBar mTitleBar;

    private ImageView mIvLogo;
    private TextView mTvContentTitle;
    private EditWithClearWidget mEdtPwd;
    private View mSplitPwd1;
    private EditWithClearWidget mEdtRePwd;
    private View mSplitPwd2;
    private ShapeButton mBtnCommit;

    /**
     * True when the password field holds at least one non-space character; kept current by
     * pwdTextWatcher, as isRePwdEffective is by rePwdTextWatcher.
     */
    private boolean isPwdEffective;
    private boolean isRePwdEffective;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);

        mIvLogo = findViewById(R.id.ivLogo);
        mTvContentTitle = findViewById(R.id.tvContentTitle);
        mEdtPwd = findViewById(R.id.edt_pwd);
        mSplitPwd1 = findViewById(R.id.split_pwd_1);
        mEdtRePwd = findViewById(R.id.edt_re_pwd);
        mSplitPwd2 = findViewById(R.id.split_pwd_2);
        mBtnCommit = findViewById(R.id.btn_commit);
        // Registers this activity as the click handler, so taps on the button reach onClick below.
        setOnClickListener(mBtnCommit);

        mEdtPwd.addTextChangedListener(pwdTextWatcher);
        mEdtRePwd.addTextChangedListener(rePwdTextWatcher);

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                // 关闭整个登录流程的页面
                EventBus.getDefault().post(new MessageEvent<>("login_close_wx",""));
                EventBus.getDefault().post(new MessageEvent<>("login_close_code",""));
                EventBus.getDefault().post(new MessageEvent<>("login_close_password",""));
                // The three close events are posted before this screen finishes, so the whole
                // sequence is sent even though the activity is closing.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so edits no longer reach the watchers once the
        // screen is destroyed.
        mEdtPwd.removeTextChangedListener(pwdTextWatcher);
        mEdtRePwd.removeTextChangedListener(rePwdTextWatcher);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
       if (view == mBtnCommit){
           String pwd = mEdtPwd.getText().toString();
           String rePwd = mEdtRePwd.getText().toString();
           // Compares the raw, untrimmed texts, so "abc " and "abc" are treated as different even
           // though both watchers accept them.
           if (!pwd.equals(rePwd)){
               ToastUtils.show(getString(R.string.common_password_input_unlike));
               return;
           }

           // Both values go to the request, and they are equal at this point.
           setPassword(pwd,rePwd);
       }
    }

    private void setPassword(String pwd,String rePwd){
        EasyHttp.post(this)
                .api(new PasswordSettingApi().setPwd(pwd).setRe_pwd(rePwd))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result, boolean cache) {
                        // A completed HTTP call can still carry a failure from the server. Only a
                        // reported success closes the screen; otherwise its message is shown and
                        // the user stays here.
                        if (result.isRequestSucceed()){
                            finish();
                        }else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
    }


    private TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means a field of only spaces, such as "   " becoming "", counts as empty.
            String intp = s.toString().trim();
            if(TextUtils.isEmpty(intp) || intp.length() < 1){
                isPwdEffective = false;
            }else {
                isPwdEffective = true;
            }
            // Every edit re-evaluates the button, so it reflects the latest state of both fields.
            loginBtnChangeStatus();
        }
    };

    private TextWatcher rePwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String intp = s.toString().trim();
            if(TextUtils.isEmpty(intp) || intp.length() < 1){
                isRePwdEffective = false;
            }else {
                isRePwdEffective = true;
            }
            loginBtnChangeStatus();
        }
    };

    private void loginBtnChangeStatus() {
        // Selected only when both fields are filled. This sets only the button's state; onClick
        // does its own check of the texts.
        mBtnCommit.setSelected((isPwdEffective && isRePwdEffective));
    }
}
