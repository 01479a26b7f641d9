/*
 * Shows a paged ranking of store consumers for a chosen time range, sortable by consumption amount
 * or by order count. On start, getTimeConfig loads the selectable ranges into listBean, takes the
 * range marked as default into begin_at and end_at, and then requests the first page.
 * getStoreConsumeInfo is the single loader that sort clicks, range picks, pull-to-refresh and
 * load-more all call. These callers share page, sort_type, begin_at and end_at, and each caller
 * that starts over sets page to 1 first, since page 1 replaces the list while later pages append
 * to it.
 */
package mall.orange.store.fragment;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mall.orange.store.R;
import mall.orange.store.api.StoreConsumeApi;
import mall.orange.store.api.StoreStatisticTimeApi;
import mall.orange.store.bean.YearChooseBean;
import mall.orange.store.dialog.ConfigTimePop;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.widget.TextBoldView;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述：流水
 */
public class StoreFlowFragment extends AppFragment implements OnRefreshListener, OnLoadMoreListener {

    private MyFlowAdapter adapter;
    private RecyclerView mRFlowList;
    private SmartRefreshLayout mPtr;
    /**
     * Next page to request. A value of 1 means the response replaces the list, and the value is
     * advanced only after a page that returned at least one item.
     */
    private int page = 1;
    private final int PAGE_SIZE = 10;
    private AppCompatTextView flowMoneyTv;
    private AppCompatTextView flowOrderTv;
    private IconTextView mIconArrow;
    /**
     * Sort key sent to the server: 1 after tapping the amount header and 2 after tapping the
     * order-count header; it starts at 1.
     */
    private int sort_type = 1;

    /**
     * Bounds of the selected time range. Both stay null, and are sent as null, until getTimeConfig
     * finds the default range or the user picks one in the popup.
     */
    private Long begin_at = null;
    private Long end_at = null;
    private ConfigTimePop pop;
    private TextBoldView tvType;
    private TextBoldView flowTitle;
    /**
     * Time-range options for the popup, filled by getTimeConfig; opening the popup before that
     * request succeeds passes it an empty list.
     */
    private List<YearChooseBean> listBean = new ArrayList<>();

    public StoreFlowFragment() {

    }

    public static StoreFlowFragment newInstance() {
        StoreFlowFragment fragment = new StoreFlowFragment();
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_flow_layout;
    }

    @Override
    protected void initView() {
        mPtr = (SmartRefreshLayout) findViewById(R.id.mPtr);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);

        tvType = (TextBoldView) findViewById(R.id.store_flow_choose);
        flowTitle = (TextBoldView) findViewById(R.id.store_flow_title);
        mIconArrow = (IconTextView) findViewById(R.id.icon_arrow);
        flowMoneyTv = (AppCompatTextView) findViewById(R.id.store_flow_money);
        flowOrderTv = (AppCompatTextView) findViewById(R.id.store_flow_order);
        mRFlowList = (RecyclerView) findViewById(R.id.store_flow_list);
        mRFlowList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; rows arrive only through getStoreConsumeInfo.
        adapter = new MyFlowAdapter(new ArrayList<MultipleItemEntity>());
        mRFlowList.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        // The time-range request comes first because the consume list is fetched from its success
        // callback, using the default range.
        getTimeConfig();

        flowMoneyTv.setOnClickListener(v -> {
            // Both sort headers reset page to 1, so the new order replaces the list from the top
            // instead of being appended to what is already shown.
            sort_type = 1;
            page = 1;
            //改变颜色
            flowMoneyTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            flowOrderTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            getStoreConsumeInfo();
            flowTitle.setText("按消费金额排序");
        });
        flowOrderTv.setOnClickListener(v -> {
            sort_type = 2;
            page = 1;
            //改变颜色
            flowMoneyTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            flowOrderTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            getStoreConsumeInfo();
            flowTitle.setText("按订单数排序");
        });

        // The arrow icon and the range label both open the same range popup and switch the arrow
        // glyph while it is shown; the dismiss listener set in showSaleOrderType switches it back.
        RxViewUtil.timeClicks(mIconArrow, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showSaleOrderType();
                mIconArrow.setText("{icon-729}");
            }
        });

        RxViewUtil.timeClicks(tvType, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showSaleOrderType();
                mIconArrow.setText("{icon-729}");
            }
        });


    }

    private void showSaleOrderType() {
        // A new popup is built on every open from the current listBean. Picking a range resets
        // paging, shows the range name on the label, stores its bounds, reloads, and then closes
        // the popup.
        pop = new ConfigTimePop(getContext(), listBean, bean -> {
            page = 1;
            tvType.setText(bean.getValue());
            begin_at = bean.getBegin_at();
            end_at = bean.getEnd_at();

            getStoreConsumeInfo();
            if (pop.isShowing()) {
                pop.dismiss();
            }

        });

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
     * Expects a body whose code is 20000 and whose data object holds a "default" entry naming one
     * of its other keys; every other key is one range option with name, begin_time, end_time,
     * begin_at and end_at. For example, data {"default":"b","a":{...},"b":{...}} yields two
     * options: "b" gets status 1 and its begin_at and end_at are copied into the fragment's range,
     * while "a" gets status 2.
     */
    private void getTimeConfig() {
        EasyHttp.get(this)
                .api(new StoreStatisticTimeApi())
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String response) {
                        // Stops any refresh animation whether or not the body turns out to be
                        // usable.
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                        }
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Any code other than 20000 leaves listBean empty and the range null, and
                        // no consume request follows.
                        if (jsonObject.getIntValue("code") == 20000) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String defaultS = data.getString("default");
                            Set<String> strings = data.keySet();
                            for (String key : strings) {
                                // The "default" entry only points at another key, so it is skipped
                                // rather than turned into an option.
                                if (!"default".equals(key)) {
                                    JSONObject jsonData = data.getJSONObject(key);
                                    YearChooseBean yearChooseBean = new YearChooseBean();
                                    yearChooseBean.setValue(jsonData.getString("name"));
                                    yearChooseBean.setBegin_time(jsonData.getString("begin_time"));
                                    yearChooseBean.setEnd_time(jsonData.getString("end_time"));
                                    yearChooseBean.setBegin_at(jsonData.getLongValue("begin_at"));
                                    yearChooseBean.setEnd_at(jsonData.getLongValue("end_at"));
                                    yearChooseBean.setId(key);
                                    // The entry whose key matches the default becomes the initial
                                    // filter and is flagged with status 1; all others get status
                                    // 2.
                                    if (defaultS.equals(key)) {
                                        begin_at = jsonData.getLongValue("begin_at");
                                        end_at = jsonData.getLongValue("end_at");
                                        yearChooseBean.setStatus(1);
                                    } else {
                                        yearChooseBean.setStatus(2);
                                    }
                                    listBean.add(yearChooseBean);
                                }
                            }
                            //获取数据
                            getStoreConsumeInfo();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                        }
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Requests one page of PAGE_SIZE (10) rows for the current range and sort. On page 1 the rows,
     * led by a type 1 title row, replace the adapter data; on later pages they are appended
     * without a title.
     */
    private void getStoreConsumeInfo() {
        EasyHttp.get(this)
                .api(new StoreConsumeApi()
                        .setBegin_at(begin_at)
                        .setEnd_at(end_at)
                        .setPage(page)
                        .setPage_size(PAGE_SIZE)
                        .setSort_type(sort_type))
                .request(new OnHttpListener<HttpData<StoreConsumeApi.ConsumeBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreConsumeApi.ConsumeBean> result) {
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                        }

                        // A response that is not a success only shows its message; paging and the
                        // list stay as they were.
                        if (result.isRequestSucceed()) {
                            List<StoreConsumeApi.ConsumeBean.Items> items = result.getData().getItems();

                            // Only the first page starts with a type 1 header row. Later pages are
                            // appended without one.
                            MultipleItemEntity topTitle = MultipleItemEntity.builder().build();
                            topTitle.setField(CommonOb.MultipleFields.ITEM_TYPE, 1);
                            List<MultipleItemEntity> listEntity = new ArrayList<>();
                            if (page == 1) {
                                listEntity.add(topTitle);
                            }

                            // An empty page 1 clears the list and shows the empty layout, while an
                            // empty later page leaves the list alone. In both cases load-more is
                            // closed with no more data.
                            if (items.size() == 0) {
                                if (page == 1) {
                                    adapter.setNewInstance(new ArrayList<>());
                                    adapter.setEmptyView(R.layout.layout_empty_item);
                                }
                                mPtr.finishLoadMoreWithNoMoreData();

                            } else {
                                mPtr.finishLoadMore();
                                if (page == 1) {
                                    for (StoreConsumeApi.ConsumeBean.Items item : items) {

                                        MultipleItemEntity entity = MultipleItemEntity.builder().build();
                                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 2);
                                        entity.setField("data", item);

                                        listEntity.add(entity);
                                    }
                                    adapter.setNewInstance(listEntity);
                                    // A fresh first page reopens load-more, which an earlier empty
                                    // page may have closed.
                                    mPtr.setNoMoreData(false);
                                } else {
                                    for (StoreConsumeApi.ConsumeBean.Items item : items) {

                                        MultipleItemEntity entity = MultipleItemEntity.builder().build();
                                        entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 2);
                                        entity.setField("data", item);

                                        listEntity.add(entity);
                                    }
                                    adapter.addData(listEntity);
                                }
                                // Example: after page 1 returns rows, page becomes 2, so the next
                                // onLoadMore asks for page 2; if that page comes back empty, page
                                // stays 2.
                                ++page;
                            }

                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mPtr != null) {
                            mPtr.finishRefresh();
                            mPtr.finishLoadMore();
                        }
                        ToastUtils.show(e.getMessage());
                        e.printStackTrace();
                    }
                });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getStoreConsumeInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the current sort and range and only restarts paging.
        page = 1;
        getStoreConsumeInfo();
    }

    /**
     * Maps item type 1 to the title row layout and type 2 to a consumer row; the title row needs
     * no binding.
     */
    private class MyFlowAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

        public MyFlowAdapter(List<MultipleItemEntity> list) {
            super(list);
            init();
        }

        private void init() {
            addItemType(1, R.layout.adapter_flow_text_layout);
            addItemType(2, R.layout.adapter_flow_text_show_layout);
        }

        @Override
        protected void convert(MultipleViewHolder holder, MultipleItemEntity entity) {
            if (EmptyUtils.isEmpty(entity)) {
                return;
            }
            switch (entity.getItemType()) {
                case 1:
                    break;

                case 2:
                    showFlowItemInfo(holder, entity);
                    break;
            }
        }

        private void showFlowItemInfo(MultipleViewHolder holder, MultipleItemEntity entity) {
            if (EmptyUtils.isEmpty(entity)) {
                return;
            }
            // The rank is the row's index in the adapter data. On page 1 the title row sits at
            // index 0, so the first consumer shows rank 1 on a white background and the second
            // shows rank 2 on grey, because even indices get grey and odd indices get white.
            int pos = getItemPosition(entity);
            StoreConsumeApi.ConsumeBean.Items data = (StoreConsumeApi.ConsumeBean.Items) entity.getField("data");

            AppCompatTextView adapterItemRank = holder.getView(R.id.adapter_item_rank);
            AppCompatTextView adapterItemName = holder.getView(R.id.adapter_item_name);
            AppCompatTextView adapterItemMoney = holder.getView(R.id.adapter_item_money);
            AppCompatTextView adapterItemOrder = holder.getView(R.id.adapter_item_order);
            LinearLayoutCompat llMain = holder.getView(R.id.adapter_item_root);

            if (pos % 2 == 0) {
                llMain.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_button_color_f5f5f5));
            } else {
                llMain.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_white_txt_FFFFFF));
            }

            adapterItemRank.setText(String.valueOf(pos));
            String username = data.getUsername();
            int uid = data.getUid();
            // The name column shows the username followed by the uid in brackets; for example,
            // name "x" and uid 42 give "x(42)".
            adapterItemName.setText(new StringBuffer().append(username).append("(").append(uid).append(")").toString());
            String order_amount = data.getOrder_amount();
            // An empty amount is set as blank text rather than skipped, so a reused row does not
            // keep the previous row's amount.
            if (EmptyUtils.isNotEmpty(order_amount)) {
                adapterItemMoney.setText(order_amount);
            } else {
                adapterItemMoney.setText("");
            }
            adapterItemOrder.setText(String.valueOf(data.getOrder_cnt()));
        }

    }
}
