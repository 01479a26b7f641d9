/*
 * Shows two coupon lists in a ViewPager2, one fragment built with "guo" and one with "use",
 * switched by two tab buttons. A tap only changes the page, and onPageSelected then sets the
 * selected state and bold text of both buttons. The fragment list is filled in initData before the
 * adapter is attached, and the adapter reads it by position. The tab row's top margin is set to
 * the status-bar height.
 */
package mall.orange.mine.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.fragment.BaseCouponFragment;
import mall.orange.ui.base.AppActivity;

public class CouponHistoryActivity extends AppActivity {

    private TitleBar mTitleBar;
    private ShapeLinearLayout mLayoutBtn;
    private ShapeTextView mTvAfter;
    private ShapeTextView mTvUsed;
    private ViewPager2 viewPager2;
    /**
     * The order here sets the page index: 0 is "guo" and 1 is "use". The indices in onClick and
     * onPageSelected depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutBtn = findViewById(R.id.layout_btn);
        mTvAfter = findViewById(R.id.tv_after);
        mTvUsed = findViewById(R.id.tv_used);
        viewPager2 = findViewById(R.id.viewPager);

        setOnClickListener(mTvAfter, mTvUsed);

        // Marks the first tab in initView, before initData has registered the page callback.
        mTvAfter.setSelected(true);
        mTvAfter.getPaint().setFakeBoldText(true);
        // The cast requires the tab row's parent to be a ConstraintLayout. The top margin is
        // replaced rather than added to, so a 24 px status bar gives exactly 24 px.
        ConstraintLayout.LayoutParams linearLp = (ConstraintLayout.LayoutParams) mLayoutBtn.getLayoutParams();
        linearLp.topMargin = ImmersionBar.getStatusBarHeight(this);
        mLayoutBtn.setLayoutParams(linearLp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The button states follow the page in onPageSelected, for a tap and a swipe alike.
        if (v == mTvAfter) {
            viewPager2.setCurrentItem(0);
        } else if (v == mTvUsed) {
            viewPager2.setCurrentItem(1);
        }
    }

    @Override
    protected void initData() {
        fragments.add(BaseCouponFragment.newInstance("guo"));
        fragments.add(BaseCouponFragment.newInstance("use"));
        // The adapter is attached only after both fragments are in the list, so getItemCount
        // reports 2 from the start.
        viewPager2.setAdapter(new SortPagerAdapter(this));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTvAfter.setSelected(position == 0);
                mTvAfter.getPaint().setFakeBoldText(position == 0);
                mTvUsed.setSelected(position == 1);
                mTvUsed.getPaint().setFakeBoldText(position == 1);
            }
        });
    }

    /**
     * Hands back the stored instances from fragments instead of building new ones, so the page
     * count and order follow that list.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
