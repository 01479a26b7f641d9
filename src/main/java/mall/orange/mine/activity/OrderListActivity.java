/*
 * Hosts six order-status tabs in a ViewPager2 with a MagicIndicator tab bar, plus one search box
 * shared by all tabs. mFragments is the single list of pages: the pager adapter returns its
 * entries, and search and delete events reach the fragment at the pager's current index through
 * it. Typing or pressing search stores the text in keywords and asks the current tab to
 * refreshData; fragments can read the text back through getKeywords. The routed type extra chooses
 * which tab opens first.
 */
package mall.orange.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.fragment.OrderListFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.other.OrderListType;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.EditWithClearWidget;
import mall.orange.ui.widget.SelectBoldPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 订单列表页面
 */
public class OrderListActivity extends AppActivity implements TextView.OnEditorActionListener {

    private TitleBar mTitleBar;
    private EditWithClearWidget mEtSearchView;
    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    private FrameLayout mFrameSearch;

    private ArrayList<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Order status code as a string, filled from the "type" intent extra; initData parses it to
     * pick the opening tab.
     */
    String type;

    /**
     * Search text, starting empty and overwritten on every edit or search action.
     */
    private String keywords = "";//关键字

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        mTitleBar = findViewById(R.id.title_bar);
        mEtSearchView = findViewById(R.id.et_search_view);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        mFrameSearch = findViewById(R.id.frameSearch);
        // Moves the search frame down by the status bar height so that it starts below the status
        // bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mFrameSearch.getLayoutParams();
        params.topMargin = statusBarHeight;
        mFrameSearch.setLayoutParams(params);
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keywords = s.toString();
                dealSearch();
            }
        });
        // The search key hides the keyboard, re-reads the text and refreshes the current tab.
        // Returning true consumes the action; other actions return false so default handling still
        // applies.
        mEtSearchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mEtSearchView);
                keywords = mEtSearchView.getText().toString();
                dealSearch();
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Only the visible tab is refreshed; the other tabs pick up the keywords the next time they
     * are refreshed.
     */
    private void dealSearch() {
        int currentItem = mViewPager.getCurrentItem();
        OrderListFragment fragment = (OrderListFragment) mFragments.get(currentItem);
        fragment.refreshData();
    }

    public String getKeywords() {
        // Returns "" for null as well as for empty text, so callers never receive null.
        return TextUtils.isEmpty(keywords) ? "" : keywords;
    }

    @Override
    protected void initData() {
        // The order of the titles must match the order of mFragments and the indices chosen from
        // type further down.
        mTitles.add("全部");
        mTitles.add("待付款");
        mTitles.add("待发货");
        mTitles.add("出库中");
        mTitles.add("待收货");
        mTitles.add("已完成");

        OrderListFragment fragment1 = OrderListFragment.newInstance(OrderListType.ORDER_ALL);
        OrderListFragment fragment2 = OrderListFragment.newInstance(OrderListType.ORDER_UN_PAY);
        OrderListFragment fragment3 = OrderListFragment.newInstance(OrderListType.ORDER_UN_SEND);
        OrderListFragment fragment4 = OrderListFragment.newInstance(OrderListType.ORDER_OUT_OF_STOCK);
        OrderListFragment fragment5 = OrderListFragment.newInstance(OrderListType.ORDER_UN_GET);
        OrderListFragment fragment6 = OrderListFragment.newInstance(OrderListType.ORDER_COMPLETE);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);
        mFragments.add(fragment4);
        mFragments.add(fragment5);
        mFragments.add(fragment6);
        // After recreation the pager shows the restored fragments, so they replace the new ones.
        for (int i = 0; i < mFragments.size(); i++) {
            // ViewPager2's FragmentStateAdapter tags the fragment for item i as "f" + i, and item
            // ids default to positions. Without this swap, search and delete events would reach
            // new fragments that were never attached.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored != null) {
                mFragments.set(i, restored);
            }
        }
        // The adapter is created only after mFragments holds its final instances, because
        // createFragment hands those instances out.
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(adapter);

        initMagicIndicator();

        // If type is null or not a number, Integer.valueOf throws and the catch leaves the pager
        // on tab 0. A number matching none of the constants also gives index 0. For example, a
        // type equal to ORDER_UN_GET selects index 4, the fifth tab.
        try {
            Integer type1 = Integer.valueOf(type);
            int index = 0;
            if (type1 == OrderListType.ORDER_ALL) {
                index = 0;
            } else if (type1 == OrderListType.ORDER_UN_PAY) {
                index = 1;
            } else if (type1 == OrderListType.ORDER_UN_SEND) {
                index = 2;
            } else if (type1 == OrderListType.ORDER_OUT_OF_STOCK) {
                index = 3;
            } else if (type1 == OrderListType.ORDER_UN_GET) {
                index = 4;
            } else if (type1 == OrderListType.ORDER_COMPLETE) {
                index = 5;
            }
            mViewPager.setCurrentItem(index);
        } catch (Exception e) {

        }
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly across the bar's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SelectBoldPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));

                titleView.setText(mTitles.get(index));
                titleView.setSingleLine(false);
                // getDimension returns pixels, so the value is converted to sp before being passed
                // to setTextSize.
                titleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_12)));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // A tap jumps to the tab without a scroll animation; the indicator
                            // follows through the binding set up at the end of this method.
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline a fixed 24dp wide whatever the width of the
                // title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with the pager.
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(mEtSearchView);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the instances already held in mFragments rather than building new ones, so this
     * activity and the pager share the same fragment objects.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if ("order_detail_delete".equals(event.getAction())) {
            try {
                int currentItem = mViewPager.getCurrentItem();
                Fragment fragment = mFragments.get(currentItem);
                if (fragment instanceof OrderListFragment) {
                    String data = (String) event.getData();
                    ((OrderListFragment) fragment).removeItem(Integer.valueOf(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
