/*
 * Lets a signed-in user confirm a request with an SMS code, then clears the account locally.
 * initData reads the stored phone from MMKV, shows it masked and keeps it in phone. The send
 * control calls getCode, which asks the server to text a type 6 code to that number and starts the
 * countdown on success. The right button calls logout only once a code has been typed, sending
 * code, phone, stored user id and the same type 6. A successful answer runs
 * AccountManager.logout() and closes the screen, while the left button only posts a "home_index"
 * event.
 */
package mall.orange.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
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
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.VerifyCodeTextView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销
 */
public class LoginOut3Activity extends AppActivity {

    private TitleBar mTitleBar;
    private TextView mTvPhoneTitle;
    private TextView mTvPhone;
    private LinearLayout mLlCode;
    private EditWithClearWidget mEdtCode;
    private VerifyCodeTextView mTvSend;
    private View mSplitCode;
    private LinearLayout mLayoutBottom;
    private ShapeButton mTvLeft;
    private ShapeButton mTvRight;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_out3;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvPhoneTitle = findViewById(R.id.tv_phone_title);
        mTvPhone = findViewById(R.id.tv_phone);
        mLlCode = findViewById(R.id.ll_code);
        mEdtCode = findViewById(R.id.edt_code);
        mTvSend = findViewById(R.id.tv_send);
        mSplitCode = findViewById(R.id.split_code);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        setOnClickListener(mTvSend, mTvLeft, mTvRight);
    }

    @Override
    protected void initData() {
        MMKV kv = MMKV.defaultMMKV();
        phone = kv.decodeString("user_phone");
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three and last four digits with four stars between, e.g.
            // "13812345678" becomes "138****5678"; substring(7, 11) needs at least 11 characters.
            StringBuffer append = stringBuffer.append(phone.substring(0, 3))
                    .append("****")
                    .append(phone.substring(7, 11));
            mTvPhone.setText(append.toString());
        }
        mTvSend.enableClick(true);
    }

    /**
     * Set in initData and sent as the phone parameter by both getCode and logout, so it is null
     * when nothing was saved under "user_phone".
     */
    private String phone;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvSend) {
            getCode();
        }
        if (v == mTvLeft) {
            EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
        }
        if (v == mTvRight) {
            // Only emptiness is checked here; whether the code is right is decided by the server
            // in logout.
            if (!TextUtils.isEmpty(mEdtCode.getText().toString())) {
                logout();
            } else {
                ToastUtils.show("请填写验证码");
            }
        }
    }

    private void logout() {
        // Holds the id stored under "user_id", sent as the uid string.
        int intPhone = MMKV.defaultMMKV().decodeInt("user_id");
        // Bound to ApplicationLifecycle rather than to this activity, so the request is not tied
        // to this screen's lifecycle.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new VerifyCodeApi().setUid(String.valueOf(intPhone))
                        .setCode(mEdtCode.getText().toString()).setPhone(phone).setType(6))
                .request(new OnHttpListener<HttpData<LoginApi.Bean>>() {

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data) {
                        // Local sign-out and finish happen only when the server accepts the code;
                        // otherwise its message is shown and the user can retry.
                        if (data.isRequestSucceed()) {
                            AccountManager.logout();
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    private void getCode() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new GetCodeApi().setPhone(phone).setType(6))
                .request(new OnHttpListener<HttpData<GetCodeApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<GetCodeApi.Bean> data) {
                        if (data.isRequestSucceed()) {
                            // getString needs this activity's resources while the callback follows
                            // the application lifecycle, so an exception here only prints its
                            // trace.
                            try {
                                ToastUtils.show(getString(R.string.common_code_send_hint));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                        // The countdown starts only after a successful send, so a failed request
                        // leaves the control ready for another tap.
                        if (data.isRequestSucceed()) {
                            mTvSend.startCountDown();
                        }
                    }


                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }


}
