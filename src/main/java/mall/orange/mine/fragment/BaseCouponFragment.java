/*
 * Shows a paged, pull-to-refresh list of coupons of one type string, fetched with MineCouponApi.
 * initView wires the refresh layout to this fragment, and initData builds the adapter and requests
 * the first page. Both the refresh and load-more callbacks go through getList. The shared page
 * counter decides whether a result replaces the list or is appended, and it advances only when a
 * non-empty page arrives. An empty first page switches the status layout to an empty view chosen
 * by type.
 */
package mall.orange.mine.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.CouponCenterApi;
import mall.orange.mine.api.MineCouponApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

public class BaseCouponFragment extends AppFragment
        implements OnRefreshLoadMoreListener, StatusAction {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;

    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each non-empty page,
     * so after a first page of 10 coupons the next load-more asks for page 2.
     */
    private int page = 1;
    CouponAdapter adapter;
    private String type;

    /**
     * Stores type under the key "type", the same key initData reads it back with.
     */
    public static BaseCouponFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        BaseCouponFragment fragment = new BaseCouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_coupon;
    }

    @Override
    protected void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        type = getString("type");
        adapter = new CouponAdapter(getContext());
        // Relies on mRecyclerView having been found in initView.
        mRecyclerView.setAdapter(adapter);
        getList(type);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getList(type);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without this reset, a refresh would fetch the page after the last one loaded and append
        // it to the old list.
        page = 1;
        getList(type);
    }

    private void getList(final String type) {
        EasyHttp.get(BaseCouponFragment.this)
                .api(new MineCouponApi().setPage(page).setType(type))
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(BaseCouponFragment.this) {
                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> data) {
                        // Runs on every successful response, so the refresh spinner stops whether
                        // or not the body holds data.
                        if (mSmartRefresh != null)
                            mSmartRefresh.finishRefresh();
                        if (data.isRequestSucceed()) {
                            List<CouponBean> list = data.getData().getList();
                            if (list != null) {
                                if (list.size() == 0) {
                                    // An empty page marks the end of the list. page is not
                                    // advanced, so a later load-more asks for the same page again.
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    mSmartRefresh.finishLoadMore();
                                    // Only on the first page is the adapter emptied and an empty
                                    // view shown, with "my" getting the coupon-specific one. An
                                    // empty later page leaves the loaded items in place.
                                    if (page == 1) {
                                        adapter.setData(list);
                                        if (type.equals("my")) {
                                            showCouponEmpty();
                                        } else {
                                            showEmpty();
                                        }

                                    }
                                } else {
                                    // Tags each coupon with "use" when type is "use", and with
                                    // "guo" for any other type.
                                    for (CouponBean ex : list) {
                                        ex.setCoupon_path(type.equals("use") ? "use" : "guo");
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    if (page == 1) {
                                        adapter.setData(list);
                                        hideStatus();
                                        // Clears a no-more-data flag left by an earlier empty
                                        // result, so load-more works again after a refresh.
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(list);
                                    }
                                    page++;
                                }
                            } else {
                                mSmartRefresh.finishLoadMore();
                            }
                        } else {
                            // On a server-reported failure, load-more stops and the message is
                            // shown as a toast. page stays unchanged.
                            mSmartRefresh.finishLoadMore();
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both the refresh indicator and a pending load-more are stopped here.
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
