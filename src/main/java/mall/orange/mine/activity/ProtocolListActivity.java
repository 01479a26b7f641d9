/*
 * Shows a paged list of protocol documents for the stored user, fetched through ProtocolListApi
 * and displayed by ProtocolAdapter inside a SmartRefreshLayout. The initial load, pull-to-refresh
 * and load-more all go through getList. Its callback either replaces or appends adapter rows and
 * advances the page counter. Tapping a row routes to a web view that shows that protocol's name
 * and content.
 */
package mall.orange.mine.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.adapter.ProtocolAdapter;
import mall.orange.mine.api.ProtocolListApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

import okhttp3.Call;

public class ProtocolListActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    ProtocolAdapter adapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is incremented only
     * after a successful response with at least one item.
     */
    int page = 1;
    StatusLayout statusLayout;
    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol_list;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        adapter = new ProtocolAdapter(this);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            ProtocolListApi.Bean.ItemsBean item = adapter.getItem(position);
            // The protocol content itself is sent as the "data" extra, with the name as the title
            // and the toolbar flag set.
            ARouter.getInstance().build("/common/webview/webview")
                    .withBoolean("toolbar",true)
                    .withString("title",item.getProtocol_name())
                    .withString("data",item.getProtocol_content()).navigation();
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getList();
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
     * Requests the current page for the user id stored under MMKV key "user_id"; decodeInt yields
     * 0 when that key is absent.
     */
    private void getList() {
        EasyHttp.get(this).api(new ProtocolListApi()
                .setPage(page)
                .setUid(MMKV.defaultMMKV().decodeInt("user_id")))
                .request(new OnHttpListener<HttpData<ProtocolListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ProtocolListApi.Bean> data) {
                        if (mSmartRefresh != null){
                            mSmartRefresh.finishRefresh();
                        }
                        if (data.isRequestSucceed()){
                            List<ProtocolListApi.Bean.ItemsBean> items = data.getData().getItems();
                            // On an empty result the footer reports no more data. On page 1 the
                            // adapter is cleared and the empty state is shown; on later pages the
                            // existing rows stay. The page is not advanced, so the next load-more
                            // asks for the same page again.
                            if (items.size() == 0){
                                mSmartRefresh.finishLoadMoreWithNoMoreData();
                                if (page == 1){
                                    adapter.setData(items);
                                    showEmpty();
                                }
                            }else {
                                mSmartRefresh.finishLoadMore();
                                // For example, a refresh sets page to 1, items arrive, the rows
                                // are replaced and page becomes 2, so the next load-more requests
                                // page 2 and appends. Calling setNoMoreData(false) re-enables
                                // load-more after an earlier end-of-data.
                                if (page == 1){
                                    adapter.setData(items);
                                    hideStatus();
                                    mSmartRefresh.setNoMoreData(false);
                                }else {
                                    adapter.addData(items);
                                }
                                page++;
                            }
                        }else {
                            // When the server reports failure, load-more ends as failed and the
                            // server message is toasted; the refresh was already finished above.
                            mSmartRefresh.finishLoadMore(false);
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both indicators are ended as failed because the callback cannot tell
                        // which gesture started the request. The page stays unchanged, so a retry
                        // repeats it.
                        if (mSmartRefresh != null){
                            mSmartRefresh.finishRefresh(false);
                            mSmartRefresh.finishLoadMore(false);
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        // The loading dialog appears only for first-page requests; onEnd hides it
                        // after every request.
                        if (page == 1) showDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });

    }


    /**
     * Supplies StatusAction with the layout that showEmpty and hideStatus act on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
