/*
 * Shows a store's earnings in three ViewPager2 tabs, each a StoreSyFragment, under a
 * MagicIndicator title strip and a StoreSearchWidget filter bar. Selecting a page sets list_type
 * and show_type, resets last_id and calls getListInfo. getListInfo builds a StoreSyApi request
 * from the shared filter fields begin_at, end_at, is_pay and last_id. A successful reply fills the
 * summary totals, rebuilds the filter choices when it is a first page, sets up the search widget
 * once, and hands the items to the current tab's fragment. onRefreshAc restarts from the first
 * page, and onLoadMoreAc continues from the stored last_id.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mall.orange.store.R;
import mall.orange.store.api.StoreSyApi;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.store.fragment.StoreSyFragment;
import mall.orange.store.widget.StoreSearchWidget;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;
import mall.orange.ui.widget.TextBoldView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class StoreSyDelegate extends AppActivity {
    private ViewPager2 mViewPager;
    private MagicIndicator mMagicIndicator;
    private StoreSearchWidget mStoreSearchWidget;
    private FrameLayout toggleIcon;

    /**
     * getCount of the navigator reads this size, so it must match mFragments; both hold three
     * entries.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Index i holds the fragment for page i, whose show_type is i + 1, and getListInfo delivers
     * its results to mFragments.get(show_type - 1).
     */
    private List<StoreSyFragment> mFragments = new ArrayList<>();
    private TextBoldView allPriceTv;
    private AppCompatTextView xsPriceTv;
    private AppCompatTextView jlPriceTv;
    private AppCompatTextView yjPriceTv;
    /**
     * These are typed Object because they hold either the long bounds of a preset period item or
     * the begin/end values typed in the widget; null means no bound is chosen.
     */
    private Object begin_at = null;
    private Object end_at = null;
    public static final String COMMISSION_ID = "commission";
    public static final String REWARD_ID = "reward";
    public static final String PROFIT_ID = "profit";
    /**
     * onPageSelected maps page 0, 1 and 2 to COMMISSION_ID, REWARD_ID and PROFIT_ID.
     */
    private String list_type = COMMISSION_ID;
    /**
     * This is the settlement filter, and it is sent only while page 0 is shown; null means no
     * filter.
     */
    private Integer is_pay = null;
    /**
     * This is the paging cursor: 0 asks for the first page, and each accepted reply replaces it
     * with the server's last_id so the next load continues from there.
     */
    private int last_id = 0;
    /**
     * The 1-based tab number (position + 1). getListInfo also uses it to tag each request, so a
     * late reply for another tab can be dropped.
     */
    private int show_type = 1;

    /**
     * These period and settlement choices are rebuilt from a first-page reply and passed to the
     * search widget in initSearch.
     */
    private List<YearChooseBean> yearList = new ArrayList<>();
    private List<YearChooseBean> typeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_shouyi_layout;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.store_shouyi_viewpager);
        mMagicIndicator = findViewById(R.id.store_shouyi_magic);
        mStoreSearchWidget = findViewById(R.id.store_search_widget);
        toggleIcon = findViewById(R.id.store_shouyi_toggle);
        allPriceTv = findViewById(R.id.store_shouyi_money);
        xsPriceTv = findViewById(R.id.store_shouyi_yi_money);
        jlPriceTv = findViewById(R.id.store_shouyi_jl_money);
        yjPriceTv = findViewById(R.id.store_shouyi_sy_money);
    }

    @Override
    protected void initData() {
        mTitles.add("销售佣金");
        mTitles.add("平台奖励");
        mTitles.add("活动收益");

        // The numbers 1 to 3 match the show_type of the page each fragment sits on.
        StoreSyFragment zheFragment = StoreSyFragment.newInstance(1);
        StoreSyFragment keFragment = StoreSyFragment.newInstance(2);
        StoreSyFragment luoFragment = StoreSyFragment.newInstance(3);
        mFragments.add(zheFragment);
        mFragments.add(keFragment);
        mFragments.add(luoFragment);

        // After recreation the pager shows the restored fragments, so they replace the new ones.
        for (int i = 0; i < mFragments.size(); i++) {
            // FragmentStateAdapter tags each fragment "f" plus its item id, which defaults to the
            // position, so tag "f1" is the fragment of page 1.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + i);
            if (restored instanceof StoreSyFragment) {
                mFragments.set(i, (StoreSyFragment) restored);
            }
        }
        // The adapter serves entries from mFragments, so the list must be complete before
        // setAdapter.
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        initMagicIndicator();
        RxViewUtil.timeClicks(toggleIcon, o -> mStoreSearchWidget.setVisibility(View.VISIBLE));

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The second filter, for settlement status, shows only on the commission tab, in
                // line with getListInfo sending is_pay only for page 0.
                if (position == 0) {
                    mStoreSearchWidget.setSecondVisibility(View.VISIBLE);
                } else {
                    mStoreSearchWidget.setSecondVisibility(View.GONE);
                }
                // A tap on a title and a swipe both land here, as does the first page (the first
                // load, with last_id 0 and no filters).
                show_type = position + 1;
                if (show_type == 1) {
                    list_type = COMMISSION_ID;
                } else if (show_type == 2) {
                    list_type = REWARD_ID;
                } else {
                    list_type = PROFIT_ID;
                }
                // The new tab starts from its first page, while the time and settlement filters
                // keep their current values.
                last_id = 0;
                getListInfo();
            }
        });
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(false); // 是否自动适配大小,false表示title自适应大小
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title view jumps to its page without animation when clicked.
                SimplePagerTitleView colorTransitionPagerTitleView = new SelectBoldPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                colorTransitionPagerTitleView.setText(mTitles.get(index));
                colorTransitionPagerTitleView.setSingleLine(false);
                // getDimension returns pixels, so the value is turned back into sp because
                // TextView.setTextSize takes sp by default.
                colorTransitionPagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_14)));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page change loads the tab (onPageSelected).
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true); //平分magicIndicator的宽度
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * This flag starts true and is cleared on the first call, so the widget is set up once, from
     * the lists of the first successful reply.
     */
    private boolean isChangeSearchData = true;
    private void initSearch() {
        if (isChangeSearchData) {
            isChangeSearchData = false;
            mStoreSearchWidget.initFirst("时间", yearList, true)
                    .initSecond("订单状态", typeList, false)
                    .setTopLineVisibility(View.GONE)
                    .setOnChooseChange((begin, end, item, iaPayItem) -> {
                        try {
                            // A chosen preset period wins over typed begin/end values; an empty
                            // typed value becomes null, the same as choosing no bound.
                            if (EmptyUtils.isNotEmpty(item)) {
                                begin_at = item.getBegin_at();
                                end_at = item.getEnd_at();
                            } else {
                                begin_at = begin;
                                end_at = end;
                                if (TextUtils.isEmpty(begin)) {
                                    begin_at = null;
                                }
                                if (TextUtils.isEmpty(end)) {
                                    end_at = null;
                                }
                            }
                            if (EmptyUtils.isNotEmpty(iaPayItem)) {
                                // The item id is the raw ia_pay_map value stored in getListInfo,
                                // parsed back to send as is_pay. A non-numeric id would throw into
                                // the catch below, after the time fields were already updated.
                                is_pay = Integer.valueOf(iaPayItem.getId());
                            } else {
                                is_pay = null;
                            }
                            int currentItem = mViewPager.getCurrentItem(); //当前位置
                            //刷新
                            mFragments.get(currentItem).onRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Sends one page request for the current tab using the shared filter fields; the reply updates
     * the totals, the filter lists, the tab's fragment and last_id.
     */
    public void getListInfo() {
        StoreSyApi api = new StoreSyApi();
        api.setBegin_at(begin_at)
                .setEnd_at(end_at)
                .setList_type(list_type)
                .setLast_id(last_id);
        //销售佣金 加上是否结算查询
        if (mViewPager.getCurrentItem() == 0) {
            api.setIs_pay(is_pay);
        }
        // This captures the tab at send time. If the user switches tabs before the reply arrives,
        // show_type has changed and the reply is dropped, so its items do not land in the wrong
        // fragment and last_id stays as the new tab set it.
        final int requestShowType = show_type;
        EasyHttp.get(this).api(api).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                if (requestShowType != show_type) {
                    return;
                }
                JSONObject jo = JSONObject.parseObject(result);
                JSONObject joData = jo.getJSONObject("data");
                int status = jo.getIntValue("code");
                // Only code 20000 is handled as success; any other code leaves the views and
                // last_id unchanged.
                if (status == 20000) {
                    JSONObject jaDateConf = joData.getJSONObject("date_conf");
                    JSONArray jaPayMap = joData.getJSONArray("ia_pay_map");
                    //返回数据列表
                    JSONArray jaItems = joData.getJSONArray("items");

                    //统计
                    JSONObject profitObj = joData.getJSONObject("profit");
                    // Each total is overwritten only when non-empty, so a missing field keeps the
                    // text already shown.
                    if (EmptyUtils.isNotEmpty(profitObj)) {
                        String totalMoney = profitObj.getString("total_money");
                        String commission = profitObj.getString("commission");
                        String reward = profitObj.getString("reward");
                        String profit = profitObj.getString("profit");
                        if (EmptyUtils.isNotEmpty(totalMoney)) {
                            allPriceTv.setText(totalMoney);
                        }
                        if (EmptyUtils.isNotEmpty(commission)) {
                            xsPriceTv.setText(commission);
                        }
                        if (EmptyUtils.isNotEmpty(reward)) {
                            jlPriceTv.setText(reward);
                        }
                        if (EmptyUtils.isNotEmpty(profit)) {
                            yjPriceTv.setText(profit);
                        }
                    }

                    // yearList is replaced on every success but filled only for a first page
                    // (last_id 0), so later pages leave it empty.
                    yearList = new ArrayList<>();
                    if (last_id == 0) {
                        int dateConfPos = 0;
                        // Each key of date_conf becomes one period choice with ids 1, 2, 3… in
                        // iteration order; the second key read gets id "2".
                        Set<String> set = jaDateConf.keySet();
                        Iterator<String> it = set.iterator();
                        while (it.hasNext()) {
                            String key = it.next();
                            dateConfPos = dateConfPos + 1;
                            YearChooseBean yearChooseBean = new YearChooseBean();
                            JSONObject jsonObject = jaDateConf.getJSONObject(key);
                            String name = jsonObject.getString("name");
                            String begin_time = jsonObject.getString("begin_time");
                            String end_time = jsonObject.getString("end_time");
                            long begin_at = jsonObject.getLongValue("begin_at");
                            long end_at = jsonObject.getLongValue("end_at");
                            yearChooseBean.setValue(name);
                            yearChooseBean.setBegin_time(begin_time);
                            yearChooseBean.setEnd_time(end_time);
                            yearChooseBean.setBegin_at(begin_at);
                            yearChooseBean.setEnd_at(end_at);
                            yearChooseBean.setId(String.valueOf(dateConfPos));
                            yearChooseBean.setStatus(2);
                            yearList.add(yearChooseBean);
                        }

                        typeList = new ArrayList<>();
                        int iaPayMapSize = 0;
                        // A missing ia_pay_map gives an empty settlement list instead of an
                        // exception.
                        if (jaPayMap != null) {
                            iaPayMapSize = jaPayMap.size();
                        }
                        for (int i = 0; i < iaPayMapSize; i++) {
                            YearChooseBean yearChooseBean = new YearChooseBean();
                            int pos = jaPayMap.getIntValue(i);
                            yearChooseBean.setStatus(2);
                            // A value of 1 gets the first label and any other value gets the
                            // second. The id keeps the raw value so setOnChooseChange can send it
                            // back as is_pay; for example, a map [1, 2] gives ids "1" and "2".
                            if (pos == 1) {
                                yearChooseBean.setValue("待结算");
                            } else {
                                yearChooseBean.setValue("已结算");
                            }
                            yearChooseBean.setId(String.valueOf(pos));
                            typeList.add(yearChooseBean);
                        }
                    }

                    initSearch();

                    // The fragment receives this request's last_id, where 0 marks a first page,
                    // before last_id moves on to the server's cursor below.
                    if (show_type != 0) {
                        mFragments.get(show_type - 1).onChangeUiByInfo(jaItems, last_id);
                    }

                    // The next onLoadMoreAc continues from this cursor.
                    last_id = joData.getIntValue("last_id");
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Ends the current tab's loading state; last_id is unchanged, so a retry asks for
                // the same page again.
                mFragments.get(show_type - 1).finishLoading();
            }

        });

    }

    /**
     * Serves the prebuilt fragments from mFragments by position instead of creating new ones.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(FragmentActivity fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    /**
     * Reloads the current tab from its first page with the current filters.
     */
    public void onRefreshAc() {
        last_id = 0;
        getListInfo();
    }

    /**
     * Loads the next page from the last_id saved by the previous accepted reply.
     */
    public void onLoadMoreAc() {
        getListInfo();
    }

}
