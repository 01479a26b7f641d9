/*
 * Lets the user move money out to an external account. It loads the withdrawal options and the
 * available amount, keeps one option selected at a time, restricts the amount input, and posts the
 * withdrawal. initData starts getPayConfigList, which selects the first option and sets payType.
 * It then relabels the account fields through changeBottomText and stores maxMoney from either the
 * getRed_packet or the getBalance value, depending on capitalType. Taps on options change payType
 * and relabel the fields again. The amount watcher limits input to two decimals and clamps values
 * above maxMoney. The confirm button needs the protocol box checked before payCommit validates the
 * fields and sends payType, capitalType and the entered texts.
 */
package mall.orange.mine.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.MineComPayTypeAdapter;
import mall.orange.mine.api.PayConfigApi;
import mall.orange.mine.api.PayWithdrawApi;
import mall.orange.mine.api.PayWithdrawBeforeApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.ProtocolView;

/**
 * 功能描述：提现到第三方账户
 *
 */
public class WithdrawToAccountActivity extends AppActivity implements TextWatcher {

    /**
     * Filled from the intent extra "type" by the generated injector; 2 makes the available amount
     * come from getRed_packet, any other value from getBalance.
     */
    @Autowired(name = "type")
    int capitalType = 2;

    private TitleBar mPayChargeTitle;
    private AppCompatTextView mPayChargeTips;
    private RecyclerView mPayChargeList;
    private View mPayChargeLine;
    private AppCompatTextView mPayChargeText;
    private LinearLayoutCompat mPayChargePay;
    //输入金额
    private EditWithClearWidget mEdtMoney;
    private IconTextView mIconClear;
    private AppCompatTextView mTvConvertAll;
    private AppCompatTextView mPayChargeDesc;
    private View mPayChargeLine1;
    private LinearLayoutCompat mLayout2;
    //输入账号
    private LinearLayoutCompat mLayoutAccount;
    private AppCompatTextView mTvAccountName;
    private EditWithClearWidget mEdtAccount;
    private AppCompatTextView mSplit;
    //输入真实姓名
    private LinearLayoutCompat mLayoutInfo;
    private EditWithClearWidget mEdtRealName;
    private AppCompatTextView mSplit2;
    private RelativeLayout mLoginAuthorLly;
    private ProtocolView mProtocolView;
    private ShapeButton mTvConfirm;

    private MineComPayTypeAdapter mAdapter;
    /**
     * Set by the amount watcher: true while the amount field is non-empty.
     */
    private boolean isMoney;
    private boolean isAccount;
    private boolean isRealName;

    /**
     * Available amount as a decimal string from the server; null until getPayConfigList succeeds,
     * and until then both the "all" shortcut and the clamping in the watcher do nothing.
     */
    private String maxMoney; //可提现最大金额
    /**
     * Pay type of the selected option, sent with the withdrawal; null until options load or one is
     * tapped.
     */
    private Integer payType; //支付方式


    @Override
    protected int getLayoutId() {
        return R.layout.actvity_pay_acount_layout;
    }

    @Override
    protected void initView() {
         mPayChargeTitle = (TitleBar) findViewById(R.id.pay_charge_title);
         mPayChargeTips = (AppCompatTextView) findViewById(R.id.pay_charge_tips);
         mPayChargeList = (RecyclerView) findViewById(R.id.pay_charge_list);
         mPayChargeLine = findViewById(R.id.pay_charge_line);
         mPayChargeText = (AppCompatTextView) findViewById(R.id.pay_charge_text);
         mPayChargePay = (LinearLayoutCompat) findViewById(R.id.pay_charge_pay);

         mEdtMoney = (EditWithClearWidget) findViewById(R.id.edtMoney);
         mIconClear = (IconTextView) findViewById(R.id.iconClear);
         mTvConvertAll = (AppCompatTextView) findViewById(R.id.tvConvertAll);
         mPayChargeDesc = (AppCompatTextView) findViewById(R.id.pay_charge_desc);
         mPayChargeLine1 = findViewById(R.id.pay_charge_line1);

         mLayout2 = (LinearLayoutCompat) findViewById(R.id.layout2);

         mLayoutAccount = (LinearLayoutCompat) findViewById(R.id.layoutAccount);
         mTvAccountName = (AppCompatTextView) findViewById(R.id.tvAccountName);
         mEdtAccount = (EditWithClearWidget) findViewById(R.id.edtAccount);
         mSplit = (AppCompatTextView) findViewById(R.id.split);

         mLayoutInfo = (LinearLayoutCompat) findViewById(R.id.layoutInfo);
         mEdtRealName = (EditWithClearWidget) findViewById(R.id.edtRealName);
         mSplit2 = (AppCompatTextView) findViewById(R.id.split_2);

         mLoginAuthorLly = (RelativeLayout) findViewById(R.id.login_author_lly);
         mProtocolView = (ProtocolView) findViewById(R.id.protocol_view);
         mTvConfirm = (ShapeButton) findViewById(R.id.tv_confirm);

        mAdapter = new MineComPayTypeAdapter();
        // A tap on an unselected option selects it and makes it the pay type. It also clears the
        // account and name fields through changeBottomText, then deselects every other row.
        // Tapping the row that is already selected does nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
           List<PayConfigApi.PayConfigBean.PayConf> data =  mAdapter.getData();
            PayConfigApi.PayConfigBean.PayConf payConf = data.get(position);
            if (!payConf.isSelected()) {
                payConf.setSelected(true);
                mAdapter.setData(position, payConf);
                payType = payConf.getPay_type();
                changeBottomText();

                int size = data == null ? 0 : data.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        PayConfigApi.PayConfigBean.PayConf finalPayConf = data.get(i);
                        finalPayConf.setSelected(false);
                        mAdapter.setData(i, finalPayConf);
                    }
                }
            }

        });

        ((SimpleItemAnimator)mPayChargeList.getItemAnimator()).setSupportsChangeAnimations(false);
        mPayChargeList.setAdapter(mAdapter);

        mEdtMoney.addTextChangedListener(this);

        // Fills in the whole available amount; the watcher then finds it equal to maxMoney and
        // leaves it as it is.
        mTvConvertAll.setOnClickListener(v -> {
            if (maxMoney == null) {
                return;
            }
            mEdtMoney.setText(maxMoney);
            mEdtMoney.setSelection(maxMoney.length());
        });

        mTvConfirm.setOnClickListener(v -> {
            // Nothing is validated or sent until the protocol box is checked.
            if(mProtocolView.isCheckedProtocol()){
                payCommit();
            }else{
                ToastUtils.show("\u8bf7\u52fe\u9009\u540c\u610f\u534f\u8bae");
            }
        });
    }

    /**
     * Checks in order that the amount parses to a positive number, then that the account and real
     * name are non-empty, and stops with a toast at the first failure. For example, 0 or 0.00
     * fails the greater-than-zero test, and text that does not parse is caught and handled the
     * same way.
     */
    private void payCommit() {
        try {
            Double v = Double.valueOf(mEdtMoney.getText().toString());
            if (v <= 0) {
                ToastUtils.show("\u91d1\u989d\u9700\u5927\u4e8e\u7b49\u4e8e0.01\u5143");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("\u91d1\u989d\u9700\u5927\u4e8e\u7b49\u4e8e0.01\u5143");
            return;
        }
        if (TextUtils.isEmpty(mEdtAccount.getText().toString())) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u8d26\u6237");
            return;
        }
        if (TextUtils.isEmpty(mEdtRealName.getText().toString())) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u60a8\u7684\u771f\u5b9e\u59d3\u540d");
            return;
        }

        // The amount is sent as the raw field text, not as the parsed double.
        PostRequest param = EasyHttp.post(this)
                .api(new PayWithdrawApi().setAccount_no(mEdtAccount.getText().toString())
                        .setReal_name(mEdtRealName.getText().toString())
                        .setPay_type(payType)
                        .setCapital_type(capitalType)
                        .setMoney(mEdtMoney.getText().toString()));
        param.request(new OnHttpListener<HttpData<PayWithdrawApi.WithDrawBean>>() {

            @Override
            public void onSucceed(HttpData<PayWithdrawApi.WithDrawBean> data) {
                if (data.isRequestSucceed()) {
                    ToastUtils.show("\u63d0\u73b0\u7533\u8bf7\u6210\u529f");
                    // On success the screen returns RESULT_OK to its caller and closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        mProtocolView.setProtocolDataByPosition("withdraw_page");
        getPayConfigList();
    }

    private void getPayConfigList() {
        GetRequest param = EasyHttp.get(this)
                .api(new PayWithdrawBeforeApi().setWithdraw_type(2));
        param.request(new OnHttpListener<HttpData<PayWithdrawBeforeApi.WithDrawBefore>>() {

            @Override
            public void onSucceed(HttpData<PayWithdrawBeforeApi.WithDrawBefore> data) {
                if (data.isRequestSucceed()) {
                    List<PayConfigApi.PayConfigBean.PayConf> pay_conf = data.getData().getWithdraw_conf().getPay_conf();

                    // A null option list counts as empty: nothing is selected, payType keeps its
                    // previous value, and the list is hidden.
                    int size = pay_conf == null ? 0 : pay_conf.size();
                    for (int i = 0; i < size; i++) {
                        PayConfigApi.PayConfigBean.PayConf payConf = pay_conf.get(i);
                        // The first option starts selected, so payType is set before the user taps
                        // anything.
                        if (i == 0) {
                            payConf.setSelected(true);
                            payType = payConf.getPay_type();
                        } else {
                            payConf.setSelected(false);
                        }
                    }
                    // Relabels the account fields for the chosen pay type and clears anything
                    // already typed.
                    changeBottomText();
                    if (size == 0) {
                        mPayChargeList.setVisibility(View.GONE);
                    } else {
                        mPayChargeList.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setNewInstance(pay_conf);

                    //提示
                    String online_cash_tip = data.getData().getWithdraw_conf().getCommon_conf().getOnline_cash_tip();
                    mPayChargeTips.setText(online_cash_tip);
                    if (TextUtils.isEmpty(online_cash_tip)) {
                        mPayChargeTips.setVisibility(View.GONE);
                    } else {
                        mPayChargeTips.setVisibility(View.VISIBLE);
                    }

                    //最大可提现金额显示

                    if (2 == capitalType) {
                        // capitalType 2 reads the getRed_packet figure; any other value reads
                        // getBalance.
                        maxMoney = data.getData().getMember_capital().getRed_packet();
                    } else {
                        maxMoney = data.getData().getMember_capital().getBalance();
                    }
                    mPayChargeDesc.setText("\u6700\u591a\u53ef\u8f6c\u51fa" + maxMoney + "\u5143");

                }
            }

            // A failed load leaves maxMoney null, so the "all" shortcut and the clamping stay
            // inactive.
            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Picks the account label and hint for payType 2 or 4; any other value, or null, leaves both
     * blank. It also empties the account and real-name fields, so switching options discards what
     * was typed.
     */
    private void changeBottomText() {
        String strName = "";
        String strAccount = "";
        if (payType != null && payType == 2) { //支付宝
            strName = "\u652f\u4ed8\u5b9d\u8d26\u6237";
            strAccount = "\u8bf7\u8f93\u5165\u60a8\u7684\u652f\u4ed8\u5b9d\u8d26\u6237";
        } else if (payType != null && payType == 4) {
            strName = "\u94f6\u884c\u5361\u53f7";
            strAccount = "\u8bf7\u8f93\u5165\u60a8\u7684\u94f6\u884c\u5361\u53f7";
        }
        mTvAccountName.setText(strName);
        mEdtAccount.setHint(strAccount);

        mEdtRealName.setText("");
        mEdtAccount.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Normalizes the amount as it is typed, and each setText here calls this watcher again with
     * the new text. For example, "3.456" becomes "3.45": the dot is at index 1 and three digits
     * follow it, so the text is cut to index 4. A lone "." becomes "0." with the cursor after the
     * dot, and "05" becomes "0" because a leading zero may only be followed by a dot.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                mEdtMoney.setText(s);
                mEdtMoney.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEdtMoney.setText(s);
            mEdtMoney.setSelection(2);
        }
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            mEdtMoney.setText(s.subSequence(0, 1));
            mEdtMoney.setSelection(1);
            return;
        }
        // Empty text marks that no amount is entered; non-empty text is compared with maxMoney
        // once that value is known.
        if (TextUtils.isEmpty(s.toString())) {
            isMoney = false;

        } else {
            isMoney = true;
            if (maxMoney == null) {
                return;
            }
            //超过可用最大额后自动设置成最大值
            BigDecimal big1 = new BigDecimal(maxMoney);
            BigDecimal big2 = new BigDecimal(s.toString());
            BigDecimal big3 = big1.min(big2);
            boolean b = big2.compareTo(big1) == 0;
            if (!b) {
                if (big3 == big1) {
                    //以最小值为基准
                    mEdtMoney.setText(maxMoney);
                    mEdtMoney.setSelection(maxMoney.length());
                }

            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void changeSureStatus() {
        if (isMoney && isAccount && isRealName) {
            mTvConfirm.setEnabled(isMoney);
        }
    }
}
