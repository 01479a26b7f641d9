/*
 * Shows the user's feedback entries as a paged list with pull-to-refresh and load-more, and lets
 * the user open an entry or start a new one. Both refresh gestures and the first load go through
 * getList, which requests the page held in the page field. onRefresh resets that field to 1 first,
 * and each non-empty response advances it. A successful response also stores the type map that the
 * add button forwards to the add screen. A return from that screen with request code 888 triggers
 * a refresh.
 */
package mall.orange.mine.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

import mall.orange.mine.R;
import mall.orange.mine.adapter.SuggestListAdapter;
import mall.orange.mine.api.SuggestListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

/**
 * 功能描述：意见反馈列表
 *
 */
public class SuggestListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    /**
     * Next page to request, starting at 1; advanced only after a non-empty page arrives and reset
     * to 1 by onRefresh.
     */
    private int page = 1;

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private ShapeButton mBtnAdd;

    private StatusLayout statusLayout;
    SuggestListAdapter adapter;
    /**
     * Type map from the latest successful response; it stays null until the first one arrives and
     * is handed as-is to the add screen.
     */
    private Map<String, String> types;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_list;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        statusLayout = (StatusLayout) findViewById(R.id.statusLayout);
        mBtnAdd = (ShapeButton) findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(v -> {
            // Starts the add screen for a result with request code 888, which onActivityResult
            // matches to reload the list from page 1.
            ARouter.getInstance().build("/mine/suggest/add")
                    .withObject("types", types)
                    .navigation(getActivity(), 888);
        });
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        adapter = new SuggestListAdapter(getContext());
        // Opens the detail screen for the tapped entry, passing only its id.
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            SuggestListApi.Bean.ItemsBean item = adapter.getItem(position);
            ARouter.getInstance().build("/mine/suggest/detail")
                    .withInt("id", item.getId())
                    .navigation();
        });
        mRecyclerView.setAdapter(adapter);
        // First load: page is still 1, so the response replaces the adapter data.
        getList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the list reloads whatever result the add screen
        // returns.
        if(requestCode == 888){
            onRefresh(mSmartRefresh);
        }
    }


    /**
     * 加载监听（上拉加载）
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    /**
     * 刷新监听（下拉刷新）
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getList();
    }

    /**
     * Requests the current page and merges it into the adapter: page 1 replaces the data, later
     * pages append to it. For example, after pages 1 and 2 have loaded, page is 3; an empty page 3
     * only marks that there is no more data, while an empty page 1 clears the list and shows the
     * empty state.
     */
    private void getList() {
        GetRequest param = EasyHttp.get(this)
                .api(new SuggestListApi().setPage(page));
        param.request(new HttpCallback<HttpData<SuggestListApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<SuggestListApi.Bean> data) {
            if (mSmartRefresh != null ){
                // 结束刷新
                mSmartRefresh.finishRefresh();
                }
                if (data.isRequestSucceed()) {
                    types = data.getData().getType_map();
                    List<SuggestListApi.Bean.ItemsBean> items = data.getData().getItems();
                    if (items.size() == 0) {
                        if (page == 1) {
                            adapter.setData(items);
                            showEmpty();
                        }
                        mSmartRefresh.finishLoadMore();
                        // 已经全部加载完毕
                        mSmartRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        if (page == 1) {
                            adapter.setData(items);
                            // 恢复没有更多数据的原始状态
                            mSmartRefresh.setNoMoreData(false);
                        } else {
                            adapter.addData(items);
                        }
                        mSmartRefresh.finishLoadMore();
                        // Empty responses leave page unchanged, so the next load-more asks for the
                        // same page again.
                        page++;

                    }
                } else {
                    // A failure reported by the server leaves page and the list as they were and
                    // shows the server's message.
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Both indicators are ended because either gesture may have started the request.
                if (mSmartRefresh != null) {
                    mSmartRefresh.finishRefresh();
                    mSmartRefresh.finishLoadMore();
                }
            }

            @Override
            public void onStart(Call call) {
                // The base start handling runs only for the first page, so load-more requests skip
                // it.
                if (page == 1){
                    super.onStart(call);
                }
            }
        });
    }



    @NonNull
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
