/*
 * Shows seven order-status tabs in a ViewPager2 under a scrolling title strip. The activity keeps
 * the shared query in fields: the search key type, the keywords, the order-placer type and the
 * date range. The tabs read these through the public getters. Every change to them, whether
 * typing, the keyboard search key, choosing a key type or applying the filter widget, ends in
 * refreshTabs. Clicks on the key-type label, its arrow and the filter button pass through
 * SingleClickAspect before onClick_aroundBody0 acts on them.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.joanzapata.iconify.widget.IconTextView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.store.dialog.SearchTypePop;
import mall.orange.store.fragment.StoreOrderFragment;
import mall.orange.store.widget.StoreSearchWidget;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.util.AssetsUtils;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import razerdp.basepopup.BasePopupWindow;

/**
 * desc   : 店铺订单：按订单状态分页签（StoreOrderFragment），按商品名称、下单人ID或订单编号搜索，
 *          筛选下单时间和下单人类型；每个页签请求时从这里读取搜索和筛选条件
 */
public class StoreOrderListActivity extends AppActivity {

    private static Annotation ajc$anno$0;
    /**
     * Static description of the onClick join point, set once when the class loads and shared by
     * every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs at class load, so ajc$tjp_0 is ready before any onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StoreOrderListActivity.java", StoreOrderListActivity.class);
        // These strings describe onClick(View) of this class. Nothing checks them against the real
        // method, so they must change along with it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "mall.orange.store.activity.StoreOrderListActivity", "android.view.View", "view", "", "void"), 131);
    }

    /**
     * 打开时的页签：订单状态（StoreOrderListApi 的 status），-1 全部
     */
    String type = "-1";

    /**
     * STATUS and TITLES are parallel arrays, so entry i of one labels entry i of the other. The
     * strip counts TITLES while the pager counts fragments built from STATUS, so both arrays must
     * stay the same length.
     */
    private static final int[] STATUS = {-1, 1, 2, 3, 4, 5, 6};
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "售后中", "售后成功", "已完成"};

    private TextView mTvType;
    private IconTextView mIconArrow;
    private EditWithClearWidget mEtSearchView;
    private View mLayoutFilter;
    private MagicIndicator mMagicIndicator;
    private ViewPager2 mViewPager;
    private StoreSearchWidget mStoreSearchWidget;

    /**
     * One fragment per tab, in STATUS order. The pager adapter serves these instances, so index i
     * here is pager position i for refreshTabs.
     */
    private final List<StoreOrderFragment> mFragments = new ArrayList<>();
    /**
     * Changed only by the key-type popup.
     */
    private String keyType = SearchTypePop.KEY_TYPE_GOODS;
    private String keyWords;
    /**
     * Null means no order-placer filter.
     */
    private Integer userType;
    private String beginTime;
    private String endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order_list;
    }

    @Override
    protected void initView() {
        mTvType = findViewById(R.id.tvType);
        mIconArrow = findViewById(R.id.iconArrow);
        mEtSearchView = findViewById(R.id.et_search_view);
        mLayoutFilter = findViewById(R.id.layout_filter);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        mStoreSearchWidget = findViewById(R.id.store_search_widget);
        // Only these three views are routed to onClick.
        setOnClickListener(mTvType, mIconArrow, mLayoutFilter);
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the current tab, including clearing the box, so typing "abc"
                // triggers three reloads.
                keyWords = s.toString();
                refreshTabs();
            }
        });
        mEtSearchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mEtSearchView);
                // Re-reads the same text and reloads once more. Returning true consumes the search
                // action.
                keyWords = mEtSearchView.getText().toString();
                refreshTabs();
                return true;
            }
            return false;
        });
        List<YearChooseBean> userTypes = JSON.parseArray(AssetsUtils.getStringFromFileEx(getContext(), null,
                "shop_order_user_type.json", "[]"), YearChooseBean.class);
        // Only the first chooser, the order-placer type, is used; the second is hidden.
        mStoreSearchWidget.initFirst("下单人", userTypes, false).setSecondVisibility(View.GONE)
                .setOnChooseChange((startTime, endTime, firstBean, secondBean) -> {
                    // Dates are stored as given; the getters turn empty strings into null.
                    beginTime = startTime;
                    this.endTime = endTime;
                    // No chosen option clears the filter. A non-numeric option id would make
                    // Integer.valueOf throw.
                    userType = firstBean == null ? null : Integer.valueOf(firstBean.getId());
                    refreshTabs();
                });
    }

    @Override
    protected void initData() {
        // The tab to open is the position whose status text equals type, and stays 0 ("全部") if
        // none matches. For example, type "3" gives index 3, "待收货".
        int index = 0;
        for (int i = 0; i < STATUS.length; i++) {
            mFragments.add(StoreOrderFragment.newInstance(String.valueOf(STATUS[i])));
            index = String.valueOf(STATUS[i]).equals(type) ? i : index;
        }
        // After recreation the pager shows the restored fragments, so they replace the new ones.
        for (int i = 0; i < mFragments.size(); i++) {
            // This relies on FragmentStateAdapter tagging its fragments "f" plus the item id,
            // which defaults to the position. Without the swap, refreshTabs and the getters would
            // reach fragments that are not on screen.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored instanceof StoreOrderFragment) {
                mFragments.set(i, (StoreOrderFragment) restored);
            }
        }
        // The adapter is set before the strip is bound and before setCurrentItem, which needs
        // items to select.
        mViewPager.setAdapter(new OrderPagerAdapter(this));
        initMagicIndicator();
        // Jumps without animation, so the pages in between are not shown on the way.
        mViewPager.setCurrentItem(index, false);
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, each title keeps its own width and the seven titles scroll.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SelectBoldPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                titleView.setText(TITLES[index]);
                // getDimension returns pixels and TextView.setTextSize(float) takes sp, hence the
                // conversion back.
                titleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_12)));
                // index is captured per title, so tapping the third title jumps straight to page
                // 2.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index, false));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 24dp line under every title, whatever the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * 搜索或筛选变了：当前页签马上重新加载，其余已加载的页签回到前台时再加载
     */
    private void refreshTabs() {
        // Reads the pager's current item on each pass. For example, on page 2 that fragment
        // reloads now, and pages 0, 1 and 3 to 6 are only marked.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == mViewPager.getCurrentItem()) {
                mFragments.get(i).onRefresh();
            } else {
                mFragments.get(i).setRefresh(true);
            }
        }
    }

    private void showSearchType() {
        // The popup opens with the current key type selected. Its callback receives the chosen
        // option and the popup itself.
        SearchTypePop pop = new SearchTypePop(getContext(), keyType, (bean, popupWindow) -> {
            mTvType.setText(bean.getValue());
            // Set before the box is cleared below, so the reload that clearing triggers already
            // uses the new key type.
            keyType = bean.getId();
            // 清空搜索框会触发重新加载
            mEtSearchView.setText("");
            mEtSearchView.setHint("搜索" + bean.getValue());
            popupWindow.dismiss();
        }, 2);
        pop.setBackground(0);
        pop.showPopupWindow(mTvType);
        // The arrow glyph changes while the popup is open and changes back in onDismiss, however
        // the popup closes.
        mIconArrow.setText("{icon-729}");
        pop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIconArrow.setText("{icon-72a}");
            }
        });
    }

    /**
     * The click body, reached only through SingleClickAspect. The label and the arrow open the
     * key-type popup, the filter button shows the filter widget, and any other view does nothing.
     */
    static final void onClick_aroundBody0(StoreOrderListActivity activity, View view, JoinPoint joinPoint) {
        if (view == activity.mTvType || view == activity.mIconArrow) {
            activity.showSearchType();
        } else if (view == activity.mLayoutFilter) {
            activity.mStoreSearchWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            // Packs this, the view and a join point into a closure, then hands it with the
            // annotation to SingleClickAspect, which decides whether onClick_aroundBody0 runs.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StoreOrderListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // Two first clicks at once only repeat the same lookup and store the same annotation.
            if (annotation == null) {
                annotation = StoreOrderListActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect threw, unchanged and unwrapped, even when it is a
            // checked exception.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKeyWords() {
        // Empty text becomes null, so the tabs see null rather than "" when there are no keywords.
        return TextUtils.isEmpty(keyWords) ? null : keyWords;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getBeginTime() {
        return TextUtils.isEmpty(beginTime) ? null : beginTime;
    }

    public String getEndTime() {
        return TextUtils.isEmpty(endTime) ? null : endTime;
    }

    private class OrderPagerAdapter extends FragmentStateAdapter {

        OrderPagerAdapter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance rather than a new one, so the pager and mFragments
            // hold the same objects.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }
}
