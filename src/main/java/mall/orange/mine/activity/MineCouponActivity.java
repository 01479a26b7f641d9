/*
 * Lists the user's received coupons with pull-to-refresh and paged load-more, and shows a link to
 * the coupon center only when the center has coupons. Refresh and load-more share the page field.
 * Refresh resets it to 1, and each non-empty response advances it. Tapping a coupon's use button
 * opens the goods search result route filtered by that coupon id. Returning from the coupon center
 * with RESULT_OK triggers a full refresh.
 */
package mall.orange.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import mall.orange.mine.R;
import mall.orange.mine.api.CouponCenterApi;
import mall.orange.mine.api.MineCouponApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

/**
 * 我的优惠券
 */
public class MineCouponActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private TextView mTvHistory;
    private View mSplit;
    private TextView mTvMore;
    private TextView mTvCouponGetList;
    private StatusLayout statusLayout;

    /**
     * Created in initData; the request callbacks fill or extend it.
     */
    CouponAdapter adapter;

    /**
     * The next page to request. A value of 1 makes the reply replace the list, and a higher value
     * makes it append.
     */
    private int page = 1;
    /**
     * Sent with every list request and never changed in this class.
     */
    private String type = "my";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_coupon;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvHistory = findViewById(R.id.tv_history);
        mSplit = findViewById(R.id.split);
        mTvMore = findViewById(R.id.tv_more);
        mTvCouponGetList = findViewById(R.id.tv_coupon_get_list);
        statusLayout = findViewById(R.id.statusLayout);

        // This class handles both refresh and load-more gestures.
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        setOnClickListener(mTvHistory,mTvCouponGetList,mTvMore);
    }

    @Override
    protected void initData() {
         adapter = new CouponAdapter(getContext());
         // The use button opens the search result route with the coupon's cid converted to a
         // string.
         adapter.setOnChildClickListener(R.id.btn_use, new BaseAdapter.OnChildClickListener() {
             @Override
             public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                 Integer couponId = adapter.getItem(position).getCid();
                 ARouter.getInstance()
                         .build("/home/search/good/result")
                         .withString("coupon_id", String.valueOf(couponId))
                         .navigation();
             }
         });
         mRecyclerView.setAdapter(adapter);
        // The first coupon page and the coupon-center check are requested together on open.
        getCouponList();
        getList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mTvCouponGetList || view == mTvMore) {
            // 领券中心
            ARouter.getInstance()
                    .build("/mine/coupon/center")
                    .navigation(getActivity(),888);
        }else if (view == mTvHistory) {
            ARouter.getInstance()
                    .build("/mine/coupon/history")
                    .navigation();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more requests the current page value without resetting it.
        getCouponList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 and also checks the coupon center again, so the "more" link
        // is refreshed too.
        page = 1;
        getCouponList();
        getList();
    }

    /**
     * 我的已领取优惠券列表
     */
    private void getCouponList() {
        EasyHttp.get(this)
                .api(new MineCouponApi()
                        .setPage(page)
                        .setType(type)
                )
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> result) {

                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            CouponCenterApi.Bean data = result.getData();
                            List<CouponBean> list = data.getList();

                            if (list != null) {
                                // An empty page stops load-more and marks no more data, and page
                                // is not advanced. If it was page 1, the list is cleared and the
                                // empty state is shown.
                                if (list.size() ==0){
                                    mSmartRefresh.finishLoadMore();
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                    if (page == 1) {
                                        adapter.setData(list);
                                        showCouponEmpty();
                                    }
                                }else{
                                    // Every received coupon is tagged "my" before it reaches the
                                    // adapter.
                                    for (CouponBean item : list) {
                                        item.setCoupon_path("my");
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    // The first page replaces the data, hides any status view and
                                    // clears the no-more-data mark that an earlier empty page may
                                    // have set.
                                    if (page == 1) {
                                        adapter.setData(list);
                                        hideStatus();
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(list);
                                    }
                                    // E.g. a refresh sets page to 1, its success makes it 2, and
                                    // the next load-more fetches page 2 and leaves 3.
                                    page++;
                                }

                            } else {
                                // A null list ends load-more and leaves page and the shown list
                                // unchanged.
                                mSmartRefresh.finishLoadMore();
                            }
                        } else {
                            // On a server error message, the refresh has already ended above, and
                            // a pending load more is ended here.
                            mSmartRefresh.finishLoadMore();
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A network failure ends both the refresh and any load more that was
                        // running.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the coupon center (request 888) reloads; other results are
        // ignored.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            onRefresh(mSmartRefresh);
        }
    }
    /**
     * 领券中心列表
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new CouponCenterApi())
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> result) {

                        // The coupon-center list is never displayed here; it only decides whether
                        // the "more" link is visible.
                        if (result.isRequestSucceed()) {
                            CouponCenterApi.Bean data = result.getData();
                            List<CouponBean> list = data.getList();

                            // The link is visible only when the center returns at least one
                            // coupon, and it is hidden for a null or empty list.
                            if (list != null && list.size() > 0) {
                                mTvMore.setVisibility(View.VISIBLE);
                            }else{
                                mTvMore.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                });
    }
}
