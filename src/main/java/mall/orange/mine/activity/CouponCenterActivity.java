/*
 * Lists coupons that can be claimed and lets the user claim one. initData creates the adapter and
 * calls getList. Pull-to-refresh and every successful claim call getList again. getList tags each
 * coupon with the path "center" and then either fills the adapter or shows the empty status. isGet
 * records that a claim succeeded, and both the title-bar back arrow and the system back press then
 * set RESULT_OK before closing.
 */
package mall.orange.mine.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.CouponCenterApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.CouponAdapter;
import mall.orange.ui.api.CouponGetApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CouponBean;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

public class CouponCenterActivity extends AppActivity implements OnRefreshListener, StatusAction {
    /**
     * Created in initData, after initView has run. getList's success callback writes into it, so
     * getList must not run before initData.
     */
    CouponAdapter adapter;

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;

    /**
     * Set only after a successful claim and never reset. A single claim during this visit makes
     * both exits return RESULT_OK.
     */
    private boolean isGet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);

        mSmartRefresh.setOnRefreshListener(this);
        // Only pull-to-refresh is used, so the whole list arrives in one request with no paging.
        mSmartRefresh.setEnableLoadMore(false);

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Mirrors onBackPressed, so both ways out report a claim in the same way.
                if(isGet){
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new CouponAdapter(this);
        // Each row's claim button looks up its coupon by row position and sends that coupon's id.
        adapter.setOnChildClickListener(R.id.btn_use, (recyclerView, view, position) -> {
            getCoupon(adapter.getItem(position).getId());
        });
        mRecyclerView.setAdapter(adapter);
        getList();
    }

    /**
     * A dialog is shown from onStart to onEnd, so it covers the request's whole duration. On
     * success the list is reloaded from the server.
     */
    private void getCoupon(Integer id) {
        EasyHttp.post(this)
                .api(new CouponGetApi().setId(id))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (data.isRequestSucceed()) {
                            ToastUtils.show("领取成功");
                            isGet = true;
                            // onRefresh is called directly, so the reload goes through getList
                            // without a pull gesture.
                            onRefresh(mSmartRefresh);
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    private void getList() {
        EasyHttp.get(this)
                .api(new CouponCenterApi())
                .request(new HttpCallback<HttpData<CouponCenterApi.Bean>>(this) {

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // onEnd runs after success and after failure alike, so the refresh
                        // indicator stops even when the request fails.
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<CouponCenterApi.Bean> data) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()) {
                            List<CouponBean> list = data.getData().getList();
                            // getList may return null. The null check here and the one below keep
                            // the loop and the size test from dereferencing it.
                            if (list != null) {
                                for (CouponBean bean : list) {
                                    // Every item is tagged "center" before it reaches the adapter.
                                    bean.setCoupon_path("center");
                                }
                            }
                            // A null or empty list shows the empty status. For example, zero
                            // coupons calls showEmpty, while three coupons calls setData and then
                            // hideStatus.
                            if (list != null && list.size() > 0) {
                                adapter.setData(list);
                                hideStatus();
                            } else {
                                showEmpty();
                            }
                        } else {
                            // On a server-side failure only the message is shown, and the earlier
                            // rows and status stay as they were.
                            ToastUtils.show(data.getMessage());
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back arrow: RESULT_OK is set only if isGet became true.
        if(isGet){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
