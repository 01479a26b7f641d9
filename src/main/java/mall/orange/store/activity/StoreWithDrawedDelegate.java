/*
 * Shows a store's withdrawal records as a paged list of 10 per request. The filter is a
 * capital_type of 1, a status chosen in the search widget and a time range. initData loads page 1,
 * refresh resets the counter and reloads, and load-more requests whatever page the counter holds.
 * The widget callback saves the status and times into fields and reloads from page 1. Each record
 * is wrapped in a MultipleItemEntity under "data" for StoreWdeAdapter.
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.StoreWdeAdapter;
import mall.orange.store.api.WithDrawApi;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.store.widget.StoreSearchWidget;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.AssetsUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.widget.StatusLayout;

public class StoreWithDrawedDelegate extends AppActivity implements OnRefreshLoadMoreListener,
    StatusAction {

    StatusLayout statusLayout;
    /**
     * Next page to request, counting from 1. It goes back to 1 on refresh or a new filter and is
     * incremented only after a page with records.
     */
    private int page = 1;
    private final int PAGE_SIZE = 10;
    private AppCompatTextView timeChooseTv;
    private ImageView timeIcon;
    private RecyclerView   list;
    private SmartRefreshLayout mPtr;
    private StoreWdeAdapter mAdapter;
    /**
     * No shown code reassigns this value, so every request sends 1.
     */
    private int capital_type = 1;
    /**
     * The value -1 is used both at start and whenever the widget reports no status, so clearing
     * the selection returns to the initial filter.
     */
    private Integer api_status = -1;
    private String time_start = null;
    private String time_end = null;
    private StoreSearchWidget mStoreSearchWidget;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_withdrawed_layout;
    }

    @Override
    protected void initView() {
        mPtr = findViewById(R.id.store_ptr);
        mStoreSearchWidget = findViewById(R.id.store_search_widget);
        statusLayout = findViewById(R.id.statusLayout);
        mPtr.setOnRefreshLoadMoreListener(this);
        timeChooseTv = findViewById(R.id.store_time);
        timeIcon = findViewById(R.id.store_time_icon);
        list = findViewById(R.id.store_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StoreWdeAdapter();
        list.setAdapter(mAdapter);
        // Tapping the time icon only reveals the search widget. The query changes through the
        // callback in initSearch.
        RxViewUtil.timeClicks(timeIcon, v -> {
            mStoreSearchWidget.setVisibility(View.VISIBLE);
        });
        initSearch();
    }

    private void initSearch() {
        // The status options are parsed from a JSON array asset into YearChooseBean entries for
        // the first selector.
        String s = AssetsUtils.getStringFromFileEx(getContext(),
                                                   null, "shop_clear_draw_type.json", "[]");
        List<YearChooseBean> parseArray2 = JSON.parseArray(s, YearChooseBean.class);

        mStoreSearchWidget.initFirst("类型", parseArray2, false)
            .setSecondVisibility(View.GONE)
            .setOnChooseChange((time_start, time_end, firstBean, secondBean) -> {

                try {
                    if (EmptyUtils.isEmpty(firstBean)) {
                        api_status = -1;
                    } else {
                        // A non-numeric id throws here. The catch then skips the time update, the
                        // page reset and the reload, so the old filter stays in effect.
                        api_status = Integer.valueOf(firstBean.getId());
                    }
                    StoreWithDrawedDelegate.this.time_start = time_start;
                    StoreWithDrawedDelegate.this.time_end = time_end;
                    page = 1;
                    getWithDrawInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

    }

    /**
     * Every filter and the page come from fields, so callers set page before calling this.
     */
    private void getWithDrawInfo() {
        EasyHttp.get(this).api(new WithDrawApi()
            .setCapital_type(capital_type)
            .setApi_status(api_status)
            .setPage(page)
            .setTime_start(time_start)
            .setTime_end(time_end)
            .setPage_size(PAGE_SIZE)).request(new OnHttpListener<HttpData<WithDrawApi.WithDrawBean>>() {

            @Override
            public void onSucceed(HttpData<WithDrawApi.WithDrawBean> result) {
                if (mPtr != null) {
                    mPtr.finishRefresh();
                }
                if (result.isRequestSucceed()) {
                    WithDrawApi.WithDrawBean data = result.getData();
                    List<WithDrawApi.WithDrawBean.ItemsBean> items = data.getItems();
                    int count = items == null ? 0 : items.size();
                    // An empty page marks no more data and, on page 1, clears the rows and shows
                    // the empty state. Because page does not advance, the next load-more asks for
                    // the same page.
                    if (count == 0) {
                        mPtr.finishLoadMoreWithNoMoreData();
                        mPtr.finishLoadMore();
                        if (page == 1) {
                            mAdapter.setNewInstance(new ArrayList<>());
                            showEmpty();
                        }
                    } else {
                        if (mPtr != null) {
                            mPtr.finishLoadMore();
                        }
                        List<MultipleItemEntity> mItems = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            MultipleItemEntity build = MultipleItemEntity.builder()
                                .setField("data", items.get(i)).build();
                            mItems.add(build);
                        }
                        // Page 1 replaces the list, hides the status view and turns load-more back
                        // on. Later pages are appended.
                        if (page == 1) {
                            mAdapter.setNewInstance(mItems);
                            hideStatus();
                            mPtr.setNoMoreData(false);
                        } else {
                            mAdapter.addData(mItems);
                        }
                        // For example, after pages 1 and 2 return 10 rows each, page is 3 and
                        // load-more asks for page 3.
                        page++;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Both indicators end as failed, and page stays the same, so a retry requests the
                // same page.
                if (mPtr != null) {
                    mPtr.finishRefresh(false);
                    mPtr.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getWithDrawInfo();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getWithDrawInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // page is reset so the response replaces the list instead of being appended.
        page = 1;
        getWithDrawInfo();
    }
}
