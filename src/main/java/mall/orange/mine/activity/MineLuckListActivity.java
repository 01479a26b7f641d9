/*
 * Shows a paged list of the user's prize records for one activity_id, loaded from LuckListApi into
 * LuckListAdapter inside a SmartRefreshLayout. The page field holds the next page to request.
 * initData and load-more call getList with it, refresh resets it to 1, and each non-empty
 * successful response either replaces or appends rows and then advances it. A record with status 0
 * opens an address picker and then a confirmation dialog; confirming posts LuckAddressApi and
 * reloads the list. A record with status 1, or a tap on a positive source order id, opens the
 * order-detail route instead.
 */
package mall.orange.mine.activity;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.base.BaseAdapter;
import mall.orange.base.BaseDialog;
import mall.orange.mine.R;
import mall.orange.mine.adapter.LuckListAdapter;
import mall.orange.mine.api.LuckAddressApi;
import mall.orange.mine.api.LuckListApi;
import mall.orange.mine.dialog.LuckAddressSureDialog;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.OrderAddressDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * 我的-中奖纪录
 */
public class MineLuckListActivity extends AppActivity
        implements OnRefreshLoadMoreListener, StatusAction {
    /**
     * Next page number to request. It starts at 1, is reset to 1 by onRefresh, and is incremented
     * only after a successful response that returned at least one row.
     */
    private int page = 1;

    /**
     * Written from the "activity_id" intent extra by the ARouter injector, which is why it is not
     * private; it is sent with every list request.
     */
    int activity_id;
    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;

    LuckListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_luck_list;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        adapter = new LuckListAdapter(getContext());
        // The commit button branches on status: 0 starts the address flow, 1 opens the order
        // created for the prize, and any other status does nothing.
        adapter.setOnChildClickListener(R.id.btn_commit, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                LuckListApi.Bean.DataBean item = adapter.getItem(position);
                if (item.getStatus() == 0) {//未领取
                    showAddress(item);
                } else if (item.getStatus() == 1) {
                    ARouter.getInstance().build("/mine/order/detail")
                            .withInt("order_id", item.getOrder_id())
                            .navigation();
                }
            }
        });
        // The source label opens the order the record came from, but only when from_order_id is
        // positive; zero or negative ids are ignored.
        adapter.setOnChildClickListener(R.id.tv_source, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {

                LuckListApi.Bean.DataBean dataBean = adapter.getItem(position);
                int from_order_id = dataBean.getFrom_order_id();//订单id

                if (from_order_id > 0) {
                    ARouter.getInstance().build("/mine/order/detail")
                            .withInt("order_id", from_order_id)
                            .navigation();
                }
            }
        });
        // The adapter must be attached before the first getList call, because the request callback
        // writes rows straight into it; page is still 1 here.
        mRecyclerView.setAdapter(adapter);
        getList();
    }

    /**
     * Opens a full-width bottom sheet whose height is 85% of the screen, e.g. 1700px on a
     * 2000px-tall screen. Picking an address opens a centered confirmation showing the address,
     * prize name and cover. "Change address" dismisses that confirmation and calls showAddress
     * again for the same record. "Sure" passes the dialog to saveAddress, so it stays open until
     * the server accepts the address.
     */
    private void showAddress(LuckListApi.Bean.DataBean item) {
        new OrderAddressDialog.Builder(getContext())
                .setOnAddressSelectedListener(new OrderAddressDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(AddressListApi.Bean.AddressBean addressBean) {
                        new LuckAddressSureDialog.Builder(getContext())
                                .setData(addressBean, item.getAward_name(), item.getCover())
                                .setOnClickListener(R.id.tv_change_address, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View view) {
                                        dialog.dismiss();
                                        showAddress(item);
                                    }
                                })
                                .setOnClickListener(R.id.tv_sure, new BaseDialog.OnClickListener<View>() {
                                    @Override
                                    public void onClick(BaseDialog dialog, View view) {
                                        saveAddress(dialog, addressBean.getId(), item.getId());
                                    }
                                })
                                .setWidth(-1)
                                .setGravity(Gravity.CENTER)
                                .show();
                    }
                })
                .setHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.85))
                .setWidth(-1)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Posts the chosen address id with the draw record id. On success it shows a toast, reloads
     * from page 1 so the record's new status appears, and closes the dialog. On a server-side or
     * network failure it only shows the message, leaving the dialog open so the user can retry.
     */
    private void saveAddress(BaseDialog dialog, Integer addressId, Integer drawRecordId) {
        EasyHttp.post(this)
                .api(new LuckAddressApi()
                        .setAdr_id(addressId)
                        .setDraw_record_id(drawRecordId)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> o) {
                        super.onSucceed(o);
                        if (o.isRequestSucceed()) {
                            ToastUtils.show("兑换成功");
                            onRefresh(mSmartRefresh);
                            dialog.dismiss();
                        } else {
                            ToastUtils.show(o.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }

    /**
     * All list loads go through this method. The caller sets page beforehand: onRefresh resets it
     * to 1, while load-more leaves it alone.
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new LuckListApi()
                        .setActivity_id(activity_id)
                        .setPage(page))
                .request(new HttpCallback<HttpData<LuckListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        // The base callback's start handling runs only for first-page requests;
                        // load-more requests skip it.
                        if (page == 1) {
                            super.onStart(call);
                        }

                    }

                    @Override
                    public void onSucceed(HttpData<LuckListApi.Bean> o) {
                        if (mSmartRefresh != null) {
                            // The refresh indicator is finished for every response, whether or not
                            // the server reports success.
                            mSmartRefresh.finishRefresh();
                        }
                        if (o.isRequestSucceed()) {
                            List<LuckListApi.Bean.DataBean> data = o.getData().getData();
                            // Empty result: on page 1 the adapter is cleared and the empty status
                            // is shown. On any page, further load-more is disabled. page is not
                            // incremented, so a later load-more would ask for the same page again.
                            if (data == null || data.size() == 0) {
                                if (page == 1) {
                                    adapter.setData(data);
                                    showEmpty();
                                }
                                if (mSmartRefresh != null) {
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    mSmartRefresh.finishLoadMore();
                                }
                            } else {
                                // First page: replace the rows, hide any status view, and
                                // re-enable load-more, which an earlier empty result may have
                                // switched off.
                                if (page == 1) {
                                    adapter.setData(data);
                                    hideStatus();
                                    mSmartRefresh.setNoMoreData(false);
                                } else {
                                    adapter.addData(data);
                                }
                                if (mSmartRefresh != null) {
                                    mSmartRefresh.finishLoadMore();
                                }
                                // Example: page 1 returns 10 rows, page becomes 2, and the next
                                // load-more requests page 2.
                                page++;
                            }

                        } else {
                            // When the server reports failure, the message is shown and load-more
                            // is finished, but page is left unchanged.
                            ToastUtils.show(o.getMessage());
                            if (mSmartRefresh != null) {
                                mSmartRefresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On a network failure both indicators are stopped and page is kept, so a
                        // retry requests the same page.
                        super.onFail(e);
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            mSmartRefresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
