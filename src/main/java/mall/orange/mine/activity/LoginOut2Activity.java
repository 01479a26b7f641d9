/*
 * Second account-deletion step. It shows an info text with part of its tail in red and offers two
 * buttons. The left button posts "home_index" with 0. The right button opens the "/mine/logout_3"
 * route.
 */
package mall.orange.mine.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;

import mall.orange.mine.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginOut2Activity extends AppActivity {

    private TitleBar mTitleBar;
    private TextView mTvInfo;
    private LinearLayout mLayoutBottom;
    private ShapeButton mTvLeft;
    private ShapeButton mTvRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_out2;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvInfo = findViewById(R.id.tv_info);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);

        setOnClickListener(mTvLeft, mTvRight);

        // Color the tail of the info text red
        CharSequence text = mTvInfo.getText();
        SpannableString spannableStringBuilder = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF2828"));
        // The span runs from length-5 up to length-1, exclusive, so it colors four characters and
        // leaves the last one plain. For a 20-character text that is indices 15 to 18. A text
        // shorter than 5 characters gives a negative start, and setSpan throws.
        spannableStringBuilder.setSpan(foregroundColorSpan, text.length() - 5, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvInfo.setText(spannableStringBuilder);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvLeft) {
            // Posts "home_index" with 0 as steps 1 and 3 do (HomeActivity reads an int; "" was
            // dropped with a ClassCastException), but does not finish this screen.
            EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
        } else if (v == mTvRight) {
            // Opens the third step without calling finish, so this screen stays in the back stack
            // under it.
            ARouter.getInstance().build("/mine/logout_3").navigation();
        }
    }
}
