/*
 * Shows a store's income records as a paged list, with two summary lines of balance figures above
 * it. initData and pull-to-refresh both fetch the balance stats and a page of records. Load-more
 * fetches the page that the counter currently points to. The search widget's callback saves the
 * chosen type and time range into fields and reloads from page 1, so later refreshes and
 * load-mores keep that filter. Each record is wrapped in a MultipleItemEntity under the "data" key
 * for StoreComAdapter.
 */
package mall.orange.store.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.StoreComAdapter;
import mall.orange.store.api.BalanceStatApi;
import mall.orange.store.api.StoreIncomeApi;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.store.widget.StoreSearchWidget;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AssetsUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.StatusLayout;

/**
 * overview 商家中心 钱包中提现  模块 主页
 */
public class StoreWithDrawDelegate extends AppActivity implements OnRefreshListener, OnLoadMoreListener,
    StatusAction {

    /**
     * Next page to request, counting from 1. It goes back to 1 on refresh or a new filter and goes
     * up only after a page comes back with records.
     */
    private int page = 1;
    private final int page_size = 20;
    private AppCompatTextView tips1;
    private AppCompatTextView tips2;
    private StatusLayout statusLayout;
    private StoreComAdapter mAdapter;
    private StoreSearchWidget mStoreSearchWidget;
    /**
     * These three filter fields are shared by the search callback, refresh and load-more. Until
     * the widget reports a choice, the null times and -1 type are passed to the request unchanged.
     */
    private String start_time = null;
    private String end_time = null;
    private int operate_type = -1;
    private  RecyclerView mList;
    private  SmartRefreshLayout mPtr;
    private YearChooseBean chooseTagBean = null;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_withdraw_layout;
    }

    @Override
    protected void initView() {
        mPtr = findViewById(R.id.store_ptr);
        mList = findViewById(R.id.store_list);
        statusLayout = findViewById(R.id.statusLayout);
        mStoreSearchWidget = findViewById(R.id.store_search_widget);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StoreComAdapter();
        mList.setAdapter(mAdapter);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);
        tips1 = findViewById(R.id.store_tips_1);
        tips2 = findViewById(R.id.store_tips_2);
        ImageView  timeIcon = findViewById(R.id.store_time_icon);
        View stroeItemChooseClick = findViewById(R.id.store_item_choose_click);
        initSearch();
        // Tapping the chooser area only reveals the search widget. The reload starts from the
        // callback set up in initSearch.
        stroeItemChooseClick.setOnClickListener(v -> {
            mStoreSearchWidget.setVisibility(View.VISIBLE);
        });
    }

    private void initSearch() {
        // The type options come from a JSON array asset and are parsed into YearChooseBean entries
        // for the widget's first selector.
        String s = AssetsUtils.getStringFromFileEx(getContext(), null, "shop_witd_draw_type.json", "[]");
        List<YearChooseBean> parseArray1 = JSON.parseArray(s, YearChooseBean.class);
        mStoreSearchWidget.initFirst("类型", parseArray1, false)
            .setSecondVisibility(View.GONE).setTopLineVisibility(View.GONE)
            .setOnChooseChange((time_start, time_end, firstBean, secondBean) -> {
                try {
                    chooseTagBean = firstBean;
                    // With no type chosen, operate_type becomes 1, not the initial -1. Otherwise
                    // the bean id is parsed, so an id of "3" gives 3.
                    if (EmptyUtils.isEmpty(firstBean)) {
                        operate_type = 1;
                    } else {
                        // A non-numeric id throws here. The catch then skips the time update and
                        // the reload, but chooseTagBean already holds the new bean.
                        operate_type = Integer.valueOf(chooseTagBean.getId());
                    }
                    StoreWithDrawDelegate.this.start_time = time_start;
                    StoreWithDrawDelegate.this.end_time = time_end;
                    // Resetting to page 1 makes the response replace the list instead of being
                    // appended to it.
                    page = 1;
                    getIncomeList(StoreWithDrawDelegate.this.operate_type, StoreWithDrawDelegate.this.start_time,
                        StoreWithDrawDelegate.this.end_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

    }

    /**
     * On success this stops the refresh animation and fills the two tip lines, but only when the
     * request succeeded and stat is non-empty. onFail only logs, so on failure the list request's
     * callbacks are what end the refresh.
     */
    private void getTipsMoney() {
        EasyHttp.get(this).api(new BalanceStatApi()).request(
            new OnHttpListener<HttpData<BalanceStatApi.Bean>>() {

                @Override
                public void onSucceed(HttpData<BalanceStatApi.Bean> result) {
                    if (mPtr != null) {
                        mPtr.finishRefresh();
                    }
                    if (result.isRequestSucceed()) {
                        BalanceStatApi.Bean data = result.getData();
                        BalanceStatApi.Bean.StatBean stat = data.getStat();
                        if (EmptyUtils.isNotEmpty(stat)) {
                            tips1.setText("已结算¥" + stat.getSettle_ok() + " 订单关闭扣除¥" + stat.getSettle_close() + " "
                                + "已提现¥" + stat.getWithdraw_ok());
                            tips2.setText("平台奖励¥" + stat.getSys_reward() + " 活动奖励¥" + stat.getAct_reward() + " 平台补/扣款¥" + stat.getSys_add());
                        }
                    }

                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                }
            });
    }

    /**
     * The page number comes from the page field, not from a parameter, so callers set page first.
     */
    private void getIncomeList(int operateType, String timeStart, String timeEnd) {
        EasyHttp.get(this).api(new StoreIncomeApi()
            .setPage(page).setPage_size(page_size)
            .setOperate_type(operateType)
            .setTime_start(timeStart).setTime_end(timeEnd)).request(new OnHttpListener<HttpData<StoreIncomeApi.IncomeBean>>() {

            @Override
            public void onSucceed(HttpData<StoreIncomeApi.IncomeBean> result) {
                if (mPtr != null) {
                    mPtr.finishRefresh();
                }
                if (result.isRequestSucceed()) {
                    StoreIncomeApi.IncomeBean data = result.getData();
                    List<StoreIncomeApi.IncomeBean.Items> bigItems = data.getItems();
                    int dataSize = bigItems == null ? 0 : bigItems.size();
                    // An empty page marks no more data. On page 1 it also clears the list and
                    // shows the empty state; on later pages the rows already loaded stay. page is
                    // not advanced, so the next load-more asks for the same page again.
                    if (dataSize == 0) {
                        if (mPtr != null) {
                            mPtr.finishLoadMoreWithNoMoreData();
                            mPtr.finishLoadMore();
                        }
                        // 无数据
                        if (page == 1) {
                            mAdapter.setNewInstance(new ArrayList<>());
                            showEmpty();
                        }
                    } else {
                        if (mPtr != null) {
                            mPtr.finishLoadMore();
                        }
                        List<MultipleItemEntity> items = new ArrayList<>();
                        for (int i = 0; i < dataSize; i++) {
                            StoreIncomeApi.IncomeBean.Items bigItemsBean = bigItems.get(i);
                            MultipleItemEntity build = MultipleItemEntity.builder().build();
                            build.setField("data", bigItemsBean);
                            items.add(build);
                        }
                        // On page 1 the list is replaced, load-more is turned back on after any
                        // earlier no-more-data state, and the status view is hidden. For example,
                        // after two full pages page is 3, and a refresh sets it to 1 and replaces
                        // all rows.
                        if (page == 1) {
                            mAdapter.setNewInstance(items);
                            mPtr.setNoMoreData(false);
                            hideStatus();
                        } else {
                            mAdapter.addData(items);
                        }
                        // The counter advances only here, after a non-empty page.
                        page++;
                    }

                }

            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                if (mPtr != null) {
                    // Both indicators end in the failed state. page is left alone, so a retry asks
                    // for the same page.
                    mPtr.finishRefresh(false);
                    mPtr.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getTipsMoney();
        getIncomeList(operate_type, start_time, end_time);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more keeps the current page and filter and does not reset anything.
        getIncomeList(operate_type, start_time, end_time);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page is reset before both requests go out, so the list response replaces the rows.
        page = 1;
        getTipsMoney();
        getIncomeList(operate_type, start_time, end_time);
    }

}
