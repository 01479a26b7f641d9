/*
 * Takes an amount to convert and shows the confirm button as selected whenever the amount field
 * holds non-blank text. The text watcher recomputes isMoneyEffective after every edit, and
 * loginBtnChangeStatus copies that flag into the button's selected state. The watcher is attached
 * in initView and detached in onDestroy.
 */
package mall.orange.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;

import mall.orange.mine.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.widget.EditWithClearWidget;

public class ConvertWalletActivity extends AppActivity {

    private TitleBar mTitleBar;
    private TextView mTvNotice;
    private TextView mTvMoneyTitle;
    private TextView mTvMoneyPrefix;
    private EditWithClearWidget mEdtMoney;
    private TextView mTvConvertAll;
    private View mSplit;
    private TextView mTvMaxMoney;
    private ShapeButton mBtnSure;

    /**
     * True when the trimmed amount text is non-empty. Any non-blank text counts, whether or not it
     * is a number.
     */
    private boolean isMoneyEffective;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_wallet;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvNotice = findViewById(R.id.tv_notice);
        mTvMoneyTitle = findViewById(R.id.tv_money_title);
        mTvMoneyPrefix = findViewById(R.id.tv_money_prefix);
        mEdtMoney = findViewById(R.id.edt_money);
        mTvConvertAll = findViewById(R.id.tv_convert_all);
        mSplit = findViewById(R.id.split);
        mTvMaxMoney = findViewById(R.id.tv_max_money);
        mBtnSure = findViewById(R.id.btn_sure);

        setOnClickListener(mBtnSure, mTvConvertAll);

        mEdtMoney.addTextChangedListener(moneyTextWatcher);
    }

    @Override
    protected void onDestroy() {
        // The watcher is detached before super.onDestroy, so no later text change can touch the
        // button.
        mEdtMoney.removeTextChangedListener(moneyTextWatcher);
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    /**
     * Changes only the selected look. setSelected does not disable the button, so it stays
     * clickable either way.
     */
    private void loginBtnChangeStatus() {
        mBtnSure.setSelected(isMoneyEffective);
    }

    private TextWatcher moneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String moneyStr = s.toString().trim();
            // The length check is already implied by isEmpty. For example, " 5 " trims to "5" and
            // gives true, while "   " trims to "" and gives false.
            if (!TextUtils.isEmpty(moneyStr) && moneyStr.length() >= 1) {
                isMoneyEffective = true;
            } else {
                isMoneyEffective = false;
            }
            loginBtnChangeStatus();
        }
    };
}
