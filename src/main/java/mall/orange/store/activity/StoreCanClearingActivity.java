/*
 * Shows a store's settlement figures from SettlementApi: balance, total income, pending profit,
 * and in-progress and completed withdrawals. initView binds the views and registers five of them
 * with onClick, which opens a separate route for each. The withdraw button opens the
 * withdraw-account screen for result 888, and a RESULT_OK return calls getTotal again, so the
 * figures are loaded once in initData and refreshed after that screen.
 */
package mall.orange.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.store.R;
import mall.orange.store.api.SettlementApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;

public class StoreCanClearingActivity extends AppActivity {


    private TitleBar mTitleBar;
    private ShapeConstraintLayout mLayoutTop;
    private ImageView mIvCanMoneyLogo;
    private TextView mTvCanMoneyTitle;
    private IconTextView mIvCanMoneyArrow;
    private TextView mTvCanMoney;
    private ImageView mIvMoneyingLogo;
    private TextView mTvMoneyingTitle;
    private ShapeButton mBtn;
    private ShapeConstraintLayout mLayoutTotal;
    private ImageView mIvTotalLogo;
    private TextView mTvTotalTitle;
    private IconTextView mIvTotalArrow;
    private TextView mTvTotalMoney;
    private ShapeConstraintLayout mLayoutUnGet;
    private ImageView mIvUnGetLogo;
    private TextView mTvUnGetTitle;
    private IconTextView mIvUnGetArrow;
    private TextView mTvUnGetMoney;
    private ShapeConstraintLayout mLayoutTotalWithdraw;
    private ImageView mIvTotalWithdraw;
    private TextView mTvTotalWithdrawTitle;
    private IconTextView mIvTotalWithdrawArrow;
    private TextView mTvTotalWithdrawMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_can_clearing;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutTop = findViewById(R.id.layout_top);
        mIvCanMoneyLogo = findViewById(R.id.iv_can_money_logo);
        mTvCanMoneyTitle = findViewById(R.id.tv_can_money_title);
        mIvCanMoneyArrow = findViewById(R.id.iv_can_money_arrow);
        mTvCanMoney = findViewById(R.id.tv_can_money);
        mIvMoneyingLogo = findViewById(R.id.iv_moneying_logo);
        mTvMoneyingTitle = findViewById(R.id.tv_moneying_title);
        mBtn = findViewById(R.id.btn);
        mLayoutTotal = findViewById(R.id.layout_total);
        mIvTotalLogo = findViewById(R.id.iv_total_logo);
        mTvTotalTitle = findViewById(R.id.tv_total_title);
        mIvTotalArrow = findViewById(R.id.iv_total_arrow);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mLayoutUnGet = findViewById(R.id.layout_un_get);
        mIvUnGetLogo = findViewById(R.id.iv_un_get_logo);
        mTvUnGetTitle = findViewById(R.id.tv_un_get_title);
        mIvUnGetArrow = findViewById(R.id.iv_un_get_arrow);
        mTvUnGetMoney = findViewById(R.id.tv_un_get_money);
        mLayoutTotalWithdraw = findViewById(R.id.layout_total_withdraw);
        mIvTotalWithdraw = findViewById(R.id.iv_total_withdraw);
        mTvTotalWithdrawTitle = findViewById(R.id.tv_total_withdraw_title);
        mIvTotalWithdrawArrow = findViewById(R.id.iv_total_withdraw_arrow);
        mTvTotalWithdrawMoney = findViewById(R.id.tv_total_withdraw_money);
        // Only these five views reach onClick; the other bound views are display-only.
        setOnClickListener(mLayoutTotal, mLayoutUnGet, mLayoutTotalWithdraw, mBtn, mIvCanMoneyArrow);
    }

    @Override
    protected void initData() {
        getTotal();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dispatched by view identity; a click on any other view does nothing beyond
        // super.onClick.
        if (mIvCanMoneyArrow == v) {
            ARouter.getInstance()
                    .build("/store/withdraw/list")
                    .navigation();
        } else if (mLayoutUnGet == v) {
            // Passes the pending-profit text exactly as displayed, so before getTotal succeeds it
            // carries whatever text the layout started with.
            ARouter.getInstance()
                    .build("/store/clearing/record")
                    .withString("money", mTvUnGetMoney.getText().toString())
                    .navigation();
        } else if (mLayoutTotalWithdraw == v) {
            ARouter.getInstance()
                    .build("/store/withdrawing/list")
                    .navigation();
        } else if (mBtn == v) {
            // type 1 is passed to the account screen, and 888 is the request code that
            // onActivityResult checks before reloading.
            ARouter.getInstance()
                    .build("/mine/pay/withdraw/account")
                    .withInt("type", 1)
                    .navigation(getActivity(), 888);
        } else if (mLayoutTotal == v) {
            ARouter.getInstance()
                    .build("/store/store/sy")
                    .navigation();
        }
    }


    /**
     * Sends one request and, on success, writes the capital strings into the text views as given;
     * a failure only logs, leaving the previous values on screen.
     */
    private void getTotal() {
        EasyHttp.get(this)
                .api(new SettlementApi())
                .request(new OnHttpListener<HttpData<SettlementApi.SetBean>>() {

                    @Override
                    public void onSucceed(HttpData<SettlementApi.SetBean> result) {

                        if (result.isRequestSucceed()) {
                            SettlementApi.SetBean.Capital capital = result.getData().getCapital();

                            String canmoney = capital.getBalance();
                            mTvCanMoney.setText(canmoney);

                            String totalmoney = capital.getTotal_income();
                            mTvTotalMoney.setText(totalmoney);

                            String clearing = capital.getWait_profit();
                            mTvUnGetMoney.setText(clearing);

                            // The in-progress title and logo are shown only when this amount
                            // parses to a number greater than 0; for example "12.50" shows them,
                            // while "0", an empty string or "abc" hides them.
                            String toayClearing = capital.getWithdraw_ing_amount();
                            try {
                                // The negated comparison also hides them for "NaN", which parses
                                // but is not greater than 0; the catch handles text that
                                // Double.valueOf rejects.
                                if (TextUtils.isEmpty(toayClearing) || !(Double.valueOf(toayClearing) > 0)) {
                                    mTvMoneyingTitle.setVisibility(View.GONE);
                                    mIvMoneyingLogo.setVisibility(View.GONE);
                                } else {
                                    mTvMoneyingTitle.setVisibility(View.VISIBLE);
                                    mIvMoneyingLogo.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                mTvMoneyingTitle.setVisibility(View.GONE);
                                mIvMoneyingLogo.setVisibility(View.GONE);
                            }



                            // The title text is set even when the title is hidden, so it is
                            // already current if a later load shows it.
                            mTvMoneyingTitle.setText("提现中 " + toayClearing + "元");
                            String totalwithdraw = capital.getWithdraw_ok_amount();
                            mTvTotalWithdrawMoney.setText(totalwithdraw);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads all figures after the withdraw-account screen opened under request code 888
        // returns RESULT_OK.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            getTotal();
        }
    }
}
