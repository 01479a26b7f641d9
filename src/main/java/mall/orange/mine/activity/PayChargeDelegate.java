/*
 * Shows the screen that moves money from the red_packet balance into the account balance. initData
 * asks the server for withdraw settings and stores the on/off switch, the tip text and the upper
 * limit. While the user types, onTextChanged keeps the amount to two decimals and caps it at that
 * limit. Confirming checks the switch and the amount, asks for confirmation in a dialog, then
 * posts the amount and closes the screen with RESULT_OK on success.
 */
package mall.orange.mine.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;

import mall.orange.mine.R;
import mall.orange.mine.api.PayWithdrawApi;
import mall.orange.mine.api.PayWithdrawBeforeApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.EditWithClearWidget;

/**
 * Registers itself as the TextWatcher of the amount field, so input is normalized in place while
 * it is typed.
 */
public class PayChargeDelegate extends AppActivity implements TextWatcher {

    private TitleBar mPayChargeTitle;
    private AppCompatTextView mPayChargeTips;
    private AppCompatTextView mPayChargeText;
    private LinearLayoutCompat mPayChargePay;
    private EditWithClearWidget mEdtMoney;
    private IconTextView mIconClear;
    private AppCompatTextView mTvConvertAll;
    private AppCompatTextView mPayChargeDesc;
    private ShapeButton mTvConfirm;
    /**
     * Server switch copied from common_conf.is_open. It stays 0 until the settings request
     * succeeds, and onSureCommit goes on only when it equals 1.
     */
    private int isOpen = 0;
    /**
     * Holds the amount the user confirmed, kept so that commitPayCharge can read it after the
     * dialog's positive button fires.
     */
    private String amount;
    /**
     * Upper limit as text, taken from member_capital.red_packet. It is null until the settings
     * request succeeds, and while it is null the convert-all button and the input cap both do
     * nothing.
     */
    private String max_money;
    /**
     * True when the field holds any text. It is set in onTextChanged and read by changeSureStatus.
     */
    private boolean isMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.actvity_pay_charge_layout;
    }

    /**
     * 初始化控件信息
     */
    @Override
    protected void initView() {

        mPayChargeTitle = findViewById(R.id.pay_charge_title);
        mPayChargeTips = findViewById(R.id.pay_charge_tips);
        mPayChargeText = findViewById(R.id.pay_charge_text);
        mPayChargePay = findViewById(R.id.pay_charge_pay);
        mEdtMoney = findViewById(R.id.edtMoney);
        mIconClear = findViewById(R.id.iconClear);
        mTvConvertAll = findViewById(R.id.tvConvertAll);
        mPayChargeDesc = findViewById(R.id.pay_charge_desc);
        mTvConfirm = findViewById(R.id.tv_confirm);
        // Fills in the whole limit and moves the cursor to the end. This setText also runs
        // onTextChanged, which finds the value equal to the limit and leaves it as it is.
        mTvConvertAll.setOnClickListener(v -> {
            if (max_money == null) {
                return;
            }
            mEdtMoney.setText(max_money);
            mEdtMoney.setSelection(max_money.length());
        });

        mEdtMoney.addTextChangedListener(this);
        mTvConfirm.setOnClickListener(v -> {
            onSureCommit();
        });
    }

    /**
     * 初始化数据信息
     */
    @Override
    protected void initData() {
        getWithDrawBeforeInfo();
    }


    /**
     * 查询
     */
    private void getWithDrawBeforeInfo() {
        // Asks for settings with withdraw type 1. If the request fails, the error is only printed
        // and isOpen stays 0, so confirming shows the "closed" toast.
        EasyHttp.get(this)
                .api(new PayWithdrawBeforeApi()
                        .setWithdraw_type(1))
                .request(new OnHttpListener<HttpData<PayWithdrawBeforeApi.WithDrawBefore>>() {
                    @Override
                    public void onSucceed(HttpData<PayWithdrawBeforeApi.WithDrawBefore> result) {
                        if (result.isRequestSucceed()) {
                            PayWithdrawBeforeApi.WithDrawBefore data = result.getData();

                            PayWithdrawBeforeApi.WithDrawBefore.WithdrawConf withdraw_conf = data.getWithdraw_conf();
                            isOpen = withdraw_conf.getCommon_conf().getIs_open();

                            //提示文案
                            String to_wallet_tip = withdraw_conf.getCommon_conf().getTo_wallet_tip();
                            // The tip is hidden with GONE when it is empty, so it takes up no
                            // layout space.
                            if (EmptyUtils.isNotEmpty(to_wallet_tip)) {
                                mPayChargeTips.setText(to_wallet_tip);
                                mPayChargeTips.setVisibility(View.VISIBLE);
                            } else {
                                mPayChargeTips.setText("");
                                mPayChargeTips.setVisibility(View.GONE);
                            }
                            //红包资产
                            max_money = result.getData().getMember_capital().getRed_packet();

                            // Shows the limit as text, exactly as the server sent it.
                            mPayChargeDesc.setText("最多可转出" + max_money + "元");

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }



    /**
     * 确认提交
     */
    private void onSureCommit() {

        // Checks run in this order: the switch, then empty input, then a value that is not
        // positive. Only after all three does the confirmation dialog appear.
        if (isOpen == 1) {


            final String s = mEdtMoney.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                try {
                    // Input such as "0" or "0.00" parses to zero and is rejected with the same
                    // minimum-amount toast used for empty input.
                    if (Double.valueOf(s) <= 0.0) {
                        ToastUtils.show("金额需大于等于0.01元");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The text is stored in a field because the dialog's click callback runs later,
                // after this method has returned.
                amount = s;
                new AlertDialog.Builder(getContext())
                        .setTitle("温馨提示")
                        .setMessage("请确定要将" + amount + "元，转到余额")
                        .setNegativeButton(R.string.ec_string_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.ec_string_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        commitPayCharge();
                    }
                })
                        .create()
                        .show();
            } else {
                ToastUtils.show("金额需大于等于0.01元");
            }

        } else {

            ToastUtils.show("该功能暂时关闭，有问题请联系客服");
        }


    }

    /**
     * 调用转到余额接口
     */
    private void commitPayCharge() {
        // Posts the stored amount with fixed pay_type 1 and capital_type 2. On success the screen
        // finishes with RESULT_OK; when the server reports failure, its message is shown as a
        // toast.
        EasyHttp.post(this)
                .api(new PayWithdrawApi()
                        .setPay_type(1)
                        .setCapital_type(2)
                        .setMoney(amount))
                .request(new OnHttpListener<HttpData<PayWithdrawApi.WithDrawBean>>() {
                    @Override
                    public void onSucceed(HttpData<PayWithdrawApi.WithDrawBean> result) {
                        if (result.isRequestSucceed()) {
                            ToastUtils.show("转到余额成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps at most two digits after the point. For "12.345", the point is at index 2 and
        // 6-1-2 = 3 > 2, so the text is cut to subSequence(0, 5) = "12.34". The setText runs this
        // watcher again on the shortened text.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2 + 1);
                mEdtMoney.setText(s);
                mEdtMoney.setSelection(s.length());
            }
        }
        // Text that is only "." becomes "0.", and the cursor is placed after the point at index 2.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEdtMoney.setText(s);
            mEdtMoney.setSelection(2);
        }

        // Blocks leading zeros that are not followed by a point. "05" is reset to "0" and the
        // method returns, while "0.5" passes this check.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEdtMoney.setText(s.subSequence(0, 1));
                mEdtMoney.setSelection(1);
                return;
            }
        }
        // An empty field skips the cap entirely, since an empty string cannot be turned into a
        // BigDecimal.
        if (TextUtils.isEmpty(s.toString())) {
            isMoney = false;
        } else {
            isMoney = true;
            if (max_money == null) {
                return;
            }
            // Caps the typed value at the limit. With a limit of "50.00" and input "60", the field
            // is replaced with "50.00".
            BigDecimal a1 = new BigDecimal(max_money);
            BigDecimal a2 = new BigDecimal(s.toString());
            BigDecimal min = a1.min(a2);

            // BigDecimal.min returns this object when it is less than or equal to the argument. So
            // "min == a1" together with an unequal comparison means the typed value is larger than
            // the limit. An equal value such as "50" against "50.00" is left untouched.
            if (a2.compareTo(a1) != 0 && min == a1) {
                mEdtMoney.setText(max_money);
                mEdtMoney.setSelection(max_money.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * Copies isMoney onto the confirm button's enabled state.
     */
    private void changeSureStatus() {
        mTvConfirm.setEnabled(isMoney);
    }



}
