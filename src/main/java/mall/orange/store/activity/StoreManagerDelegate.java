/*
 * Drives a store statistics screen: a row of four statistic tabs and a date-range popup choose
 * what a bar chart shows, while a second tab row switches a ViewPager2 between two fragments.
 * Picking a tab sets c_type and picking a range sets date_type; either one calls
 * statisticHeaderInfo, which sends both values to StoreStatisticApi and rebuilds the chart from
 * the response. Each successful response replaces flowList and rankList and turns every item into
 * one bar at its list index, with its date as the x label. It then passes the computed axis bounds
 * to initLineChartConfig before the new data is set and the chart is redrawn.
 */
package mall.orange.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.api.StoreStatisticApi;
import mall.orange.store.bean.MyFormatXAxisValueFormatter;
import mall.orange.store.dialog.LineChartMarkView;
import mall.orange.store.dialog.SearchTypePop;
import mall.orange.store.fragment.StoreFlowFragment;
import mall.orange.store.fragment.StoreStatisticFragment;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.ViewPager2Helper;
import mall.orange.ui.widget.SelectBoldPagerTitleView;
import mall.orange.ui.widget.TextBoldView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import razerdp.basepopup.BasePopupWindow;

/**
 * 店中管理
 */
public class StoreManagerDelegate extends AppActivity implements OnChartValueSelectedListener {
    /**
     * Top tab row choosing which statistic the chart shows; no pager backs it, so a
     * FragmentContainerHelper moves its indicator.
     */
    private MagicIndicator mMagicIndicator;
    /**
     * Bottom tab row, bound to mViewPager in initBMagicIndicator.
     */
    private MagicIndicator bMagicIndicator;
    /**
     * Arrow beside the range title; it takes one glyph while the range popup is open, and
     * dismissing the popup restores the other.
     */
    private IconTextView mIconArrow;
    /**
     * Shows the label of the chosen date range and, like the arrow, opens the range popup.
     */
    private TextBoldView tvType;
    private BarChart mTeamBarChart;
    private ViewPager2 mViewPager;
    /**
     * Labels of the four top tabs; a tab's index here is also the statistic type sent to the
     * server and the chart data set label.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<String> mBTitles = new ArrayList<>();
    /**
     * Date range sent with each statistic request; it is set equal to keyType whenever the user
     * picks a range.
     */
    private String date_type = "last_7_day";
    /**
     * Index of the selected top tab, reused when only the date range changes.
     */
    private int c_type = 0;
    /**
     * Range id shown as preselected when the popup opens.
     */
    private String keyType = "last_7_day";
    /**
     * Pages of the bottom pager, served by position through SortPagerAdapter.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Bar entries of the last successful response, one per item with the item index as x.
     */
    private List flowList;
    /**
     * Plain values of the last successful response, used only to find the axis bounds.
     */
    private List<Integer> rankList;
    // 每个刻度点的缩放比例
    private float scaleWalletPercent = (float) 16 / 120;
    /**
     * Same per-point ratio as above, read only by scaleNum.
     */
    private float scalePercent = (float) 16 / 120;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_manager_layout;
    }

    @Override
    protected void initView() {
        mMagicIndicator = findViewById(R.id.store_manager_header_navigator);
        bMagicIndicator = findViewById(R.id.store_manager_navigator);
        mIconArrow = findViewById(R.id.store_manager_toggle);
        tvType = findViewById(R.id.store_manager_title);
        mViewPager = findViewById(R.id.store_viewpager);
        mTeamBarChart = findViewById(R.id.store_line_chart);
    }

    @Override
    protected void initData() {
        // Tab order matches the type codes documented on statisticHeaderInfo: 0 visitors, 1 new
        // customers, 2 orders, 3 performance.
        mTitles.add("店铺访客");
        mTitles.add("新增客户");
        mTitles.add("订单数");
        mTitles.add("业绩");
        mBTitles.add("店铺流量");
        mBTitles.add("消费排行");
        SortPagerAdapter adapter = new SortPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        // magic indicator tab
        initMagicIndicator();
        initBMagicIndicator();
        // Starts on the first page and loads statistic type 0 for the default range, matching the
        // initial value of c_type.
        mViewPager.setCurrentItem(0);
        statisticHeaderInfo(0);
        mFragments.add(StoreStatisticFragment.newInstance());
        mFragments.add(StoreFlowFragment.newInstance());
        // 统计类型选择
        RxViewUtil.timeClicks(mIconArrow, o -> {
            showSaleOrderType();
            mIconArrow.setText("{icon-729}");
        });
        // The title text opens the same popup as the arrow and switches the arrow glyph the same
        // way.
        RxViewUtil.timeClicks(tvType, o -> {
            showSaleOrderType();
            mIconArrow.setText("{icon-729}");
        });
    }

    /**
     * Opens the range popup under the title with keyType preselected. A pick stores the new id in
     * both keyType and date_type, shows its label, closes the popup and reloads the chart for the
     * current tab. Any dismissal, including the one after a pick, puts the arrow back to its
     * closed glyph.
     */
    private void showSaleOrderType() {
        SearchTypePop pop = new SearchTypePop(getContext(), keyType, (bean, popupWindow) -> {
            keyType = bean.getId();
            tvType.setText(bean.getValue());
            date_type = keyType;
            popupWindow.dismiss();
            statisticHeaderInfo(c_type);
        }, 3);
        pop.setBackground(0);
        pop.showPopupWindow(tvType);
        pop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIconArrow.setText("{icon-72a}");
            }
        });
    }

    /**
     * 订单相关统计
     *
     * @param s 0-店铺访客，1-新增客户 2-订单数，3-业绩
     */
    private void statisticHeaderInfo(int s) {
        // The tab type and date range are fixed into this request when it is built, so a later tab
        // or range change needs a new call.
        StoreStatisticApi api = new StoreStatisticApi(s);
        api.setDate_type(date_type);
        EasyHttp.get(this)
                .api(api)
                .request(new OnHttpListener<HttpData<StoreStatisticApi.StatisticBean>>() {

                    @Override
                    public void onSucceed(HttpData<StoreStatisticApi.StatisticBean> result) {
                        // A response that reports failure leaves the chart showing its previous
                        // data.
                        if (result.isRequestSucceed()) {
                            // This local shadows the rankList field, so the field is reached
                            // through StoreManagerDelegate.this. A null item list counts as empty,
                            // which gives no bars and a left axis from 0 to 5.
                            List<StoreStatisticApi.StatisticBean.Items> rankList = result.getData().getItems();
                            int rankListSize = (rankList == null) ? 0 : rankList.size();
                            List xDataArr = new ArrayList<>();
                            flowList = new ArrayList<>();
                            StoreManagerDelegate.this.rankList = new ArrayList<>();
                            // Each item becomes one bar: items dated A, B and C with values 3, 8
                            // and 5 become bars at x 0, 1 and 2, and the left axis runs from 0 to
                            // 8.
                            for (int i = 0; i < rankListSize; i++) {
                                int yData = rankList.get(i).getValue();
                                StoreManagerDelegate.this.rankList.add(yData);
                                xDataArr.add(rankList.get(i).getDate());
                                flowList.add(new BarEntry(i, yData));
                            }
                            // The highest value and the lowest value (or zero, if lower) become the
                            // left axis bounds passed to initLineChartConfig.
                            Integer maxValue = StoreManagerDelegate.this.rankList.isEmpty() ? 0 : Collections.max(StoreManagerDelegate.this.rankList);
                            Integer minValue = StoreManagerDelegate.this.rankList.isEmpty() ? 0 : Math.min(0, Collections.min(StoreManagerDelegate.this.rankList));
                            // 如果max和min一致，则直接添加两个数间距
                            if (maxValue.equals(minValue)) {
                                // If the bounds are equal, the axis range would be zero. Five is
                                // added to the top bound instead; for example, all values of 0
                                // give an axis from 0 to 5.
                                maxValue = minValue + 5;
                            }
                            BarDataSet setComp;
                            // Any exception while building the data set or configuring the chart
                            // is only printed, and nothing is shown to the user.
                            try {
                                // 创建数据集
                                setComp = new BarDataSet(flowList, mTitles.get(c_type));
                                //设置setComp的颜色
                                setComp.setColor(Color.parseColor("#3C93FE"));
                                setComp.setBarShadowColor(Color.parseColor("#3C93FE"));
                                // 允许高亮
                                setComp.setHighlightEnabled(true);
                                //设置setComp值不显示
                                setComp.setDrawValues(false);
                                //隐藏柱形值
                                setComp.setValueFormatter(new IValueFormatter() {
                                    // Returning null means no text is produced for a bar, in line
                                    // with drawing values being turned off above.
                                    @Override
                                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                        return null;
                                    }
                                });
                                // The chart holds a single data set, so each x index has exactly
                                // one bar.
                                ArrayList<IBarDataSet> setComps = new ArrayList();
                                setComps.add(setComp);
                                // 配置图表坐标轴
                                initLineChartConfig(minValue, maxValue, mTeamBarChart, xDataArr);
                                // 添加图表的数据
                                BarData barData = new BarData(setComps);
                                // 设置柱子宽度
                                barData.setBarWidth(0.3f);
                                mTeamBarChart.setData(barData);
                                // 刷新
                                mTeamBarChart.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network failures are only printed; the chart keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Applies a simpler bar chart style: no bar shadows, no description, at most 12 drawn values,
     * pinch zoom on, scaling off, dragging on and a bottom x axis without grid lines.
     */
    public void barChatHiddenSetting(Context context, BarChart mBarChats,
                                     ArrayList<String> mDateList, boolean isMessage) {

        mBarChats.setDrawBarShadow(false);
        mBarChats.setDrawValueAboveBar(true);
        mBarChats.getDescription().setEnabled(false);
        mBarChats.setMaxVisibleValueCount(12);
        // 是否可以缩放
        mBarChats.setPinchZoom(true);
        //是否显示表格颜色
        mBarChats.setDrawGridBackground(false);
        // 是否拖动
        mBarChats.setDragEnabled(true);
        // 是否缩放
        mBarChats.setScaleEnabled(false);
        // 设置x轴
        XAxis xAxis = mBarChats.getXAxis();
        //设置x轴的位置，这里是底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 隐藏X轴网格线
        xAxis.setDrawGridLines(false);
        // 刻度最小间隔
        xAxis.setGranularity(1f);
        // One label per entry in mDateList with a minimum step of one, so each bar index maps to
        // its own date through MyFormatXAxisValueFormatter.
        xAxis.setLabelCount(mDateList.size());
        xAxis.setValueFormatter(new MyFormatXAxisValueFormatter(mDateList));
    }

    /**
     * x 轴缩放值，按刻度点数乘以每点比例
     *
     * @param xDataSize 刻度点数
     * @return x 轴缩放值
     */
    private float scaleWalletNum(int xDataSize) {
        float xScale;
        // Grows linearly with the point count: 7 points give about 0.93 and 30 points give 4.0.
        xScale = scaleWalletPercent * xDataSize;
        return xScale;
    }

    /**
     * xaxis 刻度点数小于 4 按实际刻度显示图形
     * 刻度点数大于 4 铺满并超出部分拖动显示
     * xscale 缩小数值，当刻度大于4 固定显示 0.9 铺满
     *
     * @param xDataSize 刻度点数
     * @return x 轴缩放值
     */
    private float scaleNum(int xDataSize) {
        float xScale;
        // Up to four points, the scale is 16/120 per point, so 3 points give 0.4 and 4 give about
        // 0.53; more points get a fixed 0.9.
        if (xDataSize <= 4) {
            xScale = scalePercent * xDataSize;
        } else {
            xScale = 0.9f;
        }
        // Caps the result at 0.9.
        return xScale > 0.9f ? 0.9f : xScale;
    }

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        // Because no pager backs this row, this helper is what moves the indicator when a title is
        // tapped.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Titles keep their own width instead of sharing the row equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                simplePagerTitleView.setText(mTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_12)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tab before reloading, so a later range change reloads this
                        // same statistic, then moves the indicator to the tapped title.
                        c_type = index;
                        statisticHeaderInfo(c_type);
                        fragmentContainerHelper.handlePageSelected(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width underline, the same style as the bottom row.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        fragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
    }

    private void initBMagicIndicator() {
        bMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mBTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SelectBoldPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.common_text_color_999999));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                simplePagerTitleView.setText(mBTitles.get(index));
                simplePagerTitleView.setSingleLine(false);
                simplePagerTitleView.setTextSize(ConvertUtils.px2sp(getContext(), getResources().getDimension(R.dimen.sp_12)));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager is looked up in initView; the check only skips the jump if
                        // that lookup found nothing.
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dp_24));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                return indicator;
            }
        });
        // Set after the adapter and before the navigator is attached, so the titles share the row
        // width equally; the earlier false does not stay in force.
        commonNavigator.setAdjustMode(true);
        bMagicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(bMagicIndicator, mViewPager);
    }

    // 初始化表
    private void initLineChartConfig(int min, int max, BarChart mChart, List<String> xList) {
        // Runs on every successful response, so every setting here is applied again each time the
        // tab or range changes. This activity is registered as the selection listener, but its
        // callbacks are empty.
        mChart.setOnChartValueSelectedListener(this);
        Legend mLegend = mChart.getLegend();
        mChart.getDescription().setEnabled(false);
        // 是否可以缩放
        mChart.setScaleEnabled(false);
        // 是否可以触摸
        mChart.setTouchEnabled(true);
        // 是否可以拖拽
        mChart.setDragEnabled(true);
        // 没有数据时显示的文字
        mChart.setNoDataText("暂无数据");
        // 是否可以双击缩放
        mChart.setDoubleTapToZoomEnabled(false);
        //是否可以高亮拖拽
        mChart.setHighlightPerDragEnabled(true);
        //是否能够减速拖拽
        mChart.setDragDecelerationEnabled(false);
        // 可见的范围支持7个点
        mChart.setVisibleXRangeMaximum(7);
        // X轴动画
        mChart.animateX(2500);
        // 线性
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setTextSize(12f);
        mLegend.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
        // 显示位置
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 是否显示在内部
        mLegend.setDrawInside(false);
        //设置不显示图例
        mLegend.setEnabled(false);
        //设置x轴的位置
        XAxis xAxis = mChart.getXAxis();
        // x轴文字位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置文字大小
        xAxis.setTextSize(3f);
        //设置文字颜色
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
        // 显示x轴线
        xAxis.setDrawAxisLine(true);
        // 隐藏网格线
        xAxis.setDrawGridLines(false);
        //设置x轴上每格代表几天
        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(false);
        // 显示X轴数值
        xAxis.setDrawLabels(true);
        // 按刻度点
        xAxis.setLabelCount(xList.size());
        // Tilts each date label by 45 degrees; together with the small text size above, this lets
        // one label sit under each bar.
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setValueFormatter(new MyFormatXAxisValueFormatter(xList));
        Matrix matrix = new Matrix();
        // Scales only the x direction of the viewport by scaleWalletNum, leaving y at 1, so a long
        // series becomes wider than the view and dragging, enabled above, moves along it.
        matrix.postScale(scaleWalletNum(xList.size()), 1f);
        mChart.getViewPortHandler().refresh(matrix, mChart, false);
        //获取左边的轴线
        YAxis leftAxis = mChart.getAxisLeft();
        //设置不显示右边的轴线
        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is drawn, so the bounds below are the only ones that matter.
        rightAxis.setEnabled(false);
        //设置左轴文字颜色
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
        // The bounds come from statisticHeaderInfo: the lower one is never above zero, and the
        // upper one is exactly five above it when the two would otherwise be equal.
        leftAxis.setAxisMinimum(min);
        leftAxis.setAxisMaximum(max);
        // 左边y轴数值显示k
        leftAxis.setValueFormatter(new LargeValueFormatter());
        //显示网格线，不显示左边的轴线
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        // Turns on granularity at the axis default step, so labels do not fall between whole
        // values on small ranges such as 0 to 5.
        leftAxis.setGranularityEnabled(true);
        // A fresh marker view, drawn for the highlighted bar, is attached on each call;
        // highlighting is allowed on the data set and while dragging.
        LineChartMarkView mv = new LineChartMarkView(getContext());
        mv.setChartView(mChart);
        mChart.setMarker(mv);
    }

    /**
     * Required by OnChartValueSelectedListener; a selection adds nothing beyond the marker drawn
     * by the chart.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Serves the bottom pager's pages straight from mFragments by position, so the page count is
     * always that list's current size.
     */
    private class SortPagerAdapter extends FragmentStateAdapter {

        public SortPagerAdapter(FragmentActivity fm) {
            super(fm);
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
}
