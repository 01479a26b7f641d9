/*
 * Shows one tab of the store's order list. The tab's status code comes from the "type" argument,
 * and the search words, search type, user type and time bounds come from the hosting
 * StoreOrderListActivity. Pages are fetched by cursor: last_id 0 asks for the first page, and each
 * successful response supplies the last_id for the next load-more. updateDataList turns each JSON
 * order into a MultipleItemEntity and either replaces or extends the adapter data. The activity
 * can also hand over the first page through setAllFirstDta, and setRefresh together with onResume
 * queues a reload for the next time the tab resumes.
 */
package mall.orange.store.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreOrderListActivity;
import mall.orange.store.adapter.OrderListInfoAdapter;
import mall.orange.store.api.StoreOrderListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.StatusLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreOrderFragment extends AppFragment<StoreOrderListActivity> implements OnRefreshLoadMoreListener, StatusAction {
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Set to true in initData; setRefresh ignores requests until then.
     */
    private boolean isFirst;
    private SmartRefreshLayout mPtr;
    private RecyclerView orderList;
    private OrderListInfoAdapter adapter;
    private String keyType;
    private String sear_key;
    /**
     * Cursor sent with each request. It is 0 on refresh and is then replaced by the last_id of
     * each successful response.
     */
    private int last_id;
    /**
     * First page supplied by the activity. If it arrives before initData, initData applies it
     * instead of fetching.
     */
    private JSONArray firstJsonArray;
    /**
     * Pending reload flag, consumed and cleared in onResume.
     */
    private boolean isRefresh;
    private String start_time;
    private String end_time;
    /**
     * Status code for this tab, held as a string; it must parse as an integer when a request is
     * built.
     */
    private String list_Type = "";
    StatusLayout statusLayout;
    private StoreOrderListActivity activity;

    /**
     * The type string is kept in the arguments so that initData can read it back as the tab's
     * status filter.
     */
    public static StoreOrderFragment newInstance(String type) {
        StoreOrderFragment fragment = new StoreOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_order_layout;
    }

    @Override
    protected void initView() {

        mPtr = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        orderList = (RecyclerView) findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mPtr.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        isFirst = true;
        activity = (StoreOrderListActivity) getActivity();
        list_Type = getArguments().getString("type");
        adapter = new OrderListInfoAdapter();
        // Opens the order detail route with the order id and the buyer uid. The uid is stored as a
        // string and is parsed to an int here.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            final MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int order_id = (int) item.getField(CommonOb.MultipleFields.GOODS_ID);
            String uid = (String) item.getField(CommonOb.ExtendFields.EXTEND_2);
            ARouter.getInstance()
                    .build("/store/order/detail")
                    .withInt("order_id", order_id)
                    .withInt("uid", Integer.valueOf(uid))
                    .navigation();

        });

        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setAdapter(adapter);

        // If a first page was already supplied, the list is filled from it with lastId 0 and no
        // request is made. Otherwise a refresh starts, which happens only if initView has set
        // mPtr.
        if (firstJsonArray != null) {
            updateDataList(firstJsonArray, 0);
        } else {
            onRefresh();
        }
    }

    /**
     * Stores the page for a later initData and applies it right away; before initData the adapter
     * is null, so only the refresh indicator is touched.
     */
    public void setAllFirstDta(JSONArray jsonArray) {
        this.firstJsonArray = jsonArray;
        updateDataList(jsonArray, 0);
    }

    /**
     * A lastId of 0 replaces the list, and any other value appends. An empty list ends load-more
     * with no more data, and on the first page clears the list and shows the empty state; a null
     * list only finishes the refresh.
     */
    public void updateDataList(JSONArray list, int lastId) {
        if (mPtr != null) {
            mPtr.finishRefresh();
        }
        // org.json getters throw when a key is missing or has the wrong type, so a single bad
        // order causes the whole batch to be dropped here, leaving only a stack trace.
        try {
            if (list != null) {
                int size = list == null ? 0 : list.length();

                List<MultipleItemEntity> mEntityList = new ArrayList<>();
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObject = list.getJSONObject(i);
                    MultipleItemEntity mOrderInfo = MultipleItemEntity.builder().build();

                    // The uid is stored under both EXTEND_2, which the click handler reads, and
                    // ID.
                    mOrderInfo.setField(CommonOb.MultipleFields.AVATAR, jsonObject.getString("useravatar"));
                    mOrderInfo.setField(CommonOb.MultipleFields.NAME, jsonObject.getString("username"));
                    mOrderInfo.setField(CommonOb.ExtendFields.EXTEND_2, jsonObject.getString("uid"));
                    mOrderInfo.setField(CommonOb.MultipleFields.TEXT, jsonObject.getString("user_type_name"));
                    mOrderInfo.setField(CommonOb.MultipleFields.IMAGE_URL, jsonObject.getString("goods_thumb"));
                    mOrderInfo.setField(CommonOb.MultipleFields.TITLE, jsonObject.getString("goods_title"));
                    mOrderInfo.setField(CommonOb.MultipleFields.ORDER_ID, jsonObject.getString("order_sn"));
                    mOrderInfo.setField(CommonOb.MultipleFields.TIME, jsonObject.getString("created_at"));
                    mOrderInfo.setField(CommonOb.GoodFields.PRICE, jsonObject.getString("actual_fee"));
                    mOrderInfo.setField(CommonOb.GoodFields.SHOP_PRICE, jsonObject.getString("real_money"));
                    mOrderInfo.setField(CommonOb.ExtendFields.EXTEND_1, jsonObject.getString("status_name"));
                    mOrderInfo.setField(CommonOb.MultipleFields.ID, jsonObject.getString("uid"));
                    mOrderInfo.setField(CommonOb.MultipleFields.GOODS_ID, jsonObject.getInt("order_id"));//跳转的数据
                    mOrderInfo.setField(CommonOb.ExtendFields.EXTEND_99, jsonObject.getInt("is_self"));//是否自己
                    mEntityList.add(mOrderInfo);
                }
                if (size == 0) {
                    if (mPtr != null) {
                        mPtr.finishLoadMoreWithNoMoreData();
                    }
                    if (lastId == 0) {
                        if (adapter != null) {
                            adapter.setNewInstance(mEntityList);
                            showEmpty();
                        }

                    }


                } else {
                    if (lastId == 0) {
                        if (adapter != null) {
                            hideStatus();
                            adapter.setNewInstance(mEntityList);
                            // Replacing the list reopens load-more in case an earlier empty page
                            // closed it.
                            mPtr.setNoMoreData(false);
                        }


                    } else {
                        if (adapter != null) {
                            adapter.addData(mEntityList);

                        }
                    }

                    if (mPtr != null) {
                        mPtr.finishLoadMore();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stops the refresh animation; no request is made.
     */
    public void onRefreshList() {
        if (mPtr != null) {
            mPtr.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getOrderSearchList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the response replace the list instead of appending to it.
        last_id = 0;
        getOrderSearchList();
    }

    public void onRefresh() {
        if (mPtr != null) {
            onRefresh(mPtr);
        }
    }

    /**
     * A reload is queued only once initData has run.
     */
    public void setRefresh(boolean isRefresh) {
        if (isFirst) {
            this.isRefresh = isRefresh;
        }
    }

    /**
     * Search filters are read from the attached activity at call time, so each request reflects
     * whatever the activity holds at that moment.
     */
    public void getOrderSearchList() {
        EasyHttp.get(this)
                .api(new StoreOrderListApi()
                        .setLast_id(last_id)
                        .setSearch_type(getAttachActivity().getKeyType())
                        .setSearch_word(getAttachActivity().getKeyWords())
                        .setStatus(Integer.valueOf(list_Type))
                        .setUser_type(getAttachActivity().getUserType())
                        .setTime_start(getAttachActivity().getBeginTime())
                        .setTime_end(getAttachActivity().getEndTime()))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("code") == 20000) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A data object judged empty by EmptyUtils, a code other than
                                // 20000, a parse error or a network failure all end both
                                // indicators as unsuccessful and leave last_id unchanged.
                                if (EmptyUtils.isNotEmpty(data)) {
                                    JSONArray items = data.getJSONArray("items");
                                    // updateDataList must see the old last_id to choose between
                                    // replacing and appending, so the cursor is updated only after
                                    // it. For example, a refresh sends 0 and the list is replaced;
                                    // a response last_id of 57 then makes the next load-more send
                                    // 57 and append.
                                    updateDataList(items, last_id);
                                    last_id = data.getInt("last_id");
                                } else {
                                    finishLoading(false);
                                }

                            } else {
                                finishLoading(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishLoading(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        finishLoading(false);
                    }
                });
    }

    /**
     * Stops both refresh and load-more at once, since either one may have started the request.
     */
    private void finishLoading(boolean success) {
        if (mPtr != null) {
            mPtr.finishRefresh(success);
            mPtr.finishLoadMore(success);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so each setRefresh triggers at most one reload.
        if (isRefresh) {
            isRefresh = false;
            onRefresh(mPtr);
        }
    }

    /**
     * Gives StatusAction the layout that showEmpty and hideStatus act on in updateDataList.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
