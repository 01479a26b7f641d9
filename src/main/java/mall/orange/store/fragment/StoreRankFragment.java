/*
 * Shows one tab of a store ranking list for the month held by the host StoreRankActivity. The tab
 * is chosen by the integer type passed through newInstance. initData reads the type and starts the
 * first request. Pull-to-refresh and a "rank_month" event both repeat that same request, so a
 * month change in the activity reloads the tab. Each successful reply replaces the adapter's rows,
 * switches the status layout between empty and content, and stores the caller's own rank entry
 * both here and in the activity under this tab's type.
 */
package mall.orange.store.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.activity.StoreRankActivity;
import mall.orange.store.adapter.StoreRankAdapter;
import mall.orange.store.api.StoreRankApi;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.widget.StatusLayout;

/**
 * 店铺
 */
public class StoreRankFragment extends AppFragment<StoreRankActivity> implements OnRefreshListener , StatusAction {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private StatusLayout statusLayout;
    private int page = 1;
    /**
     * Ranking category read from the "type" argument; it is sent with each request and given to
     * the adapter.
     */
    private int type;
    StoreRankAdapter adapter;

    /**
     * 新建实例
     *
     * @return 店铺列表实例
     */
    public static StoreRankFragment newInstance(int type) {
        // The type travels in the arguments bundle, so it is read back in initData and survives
        // the fragment being recreated by the system.
        Bundle bundle = new Bundle();
        StoreRankFragment fragment = new StoreRankFragment();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_store_rank;
    }

    @Override
    protected void initView() {
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        statusLayout = findViewById(R.id.statusLayout);
        mSmartRefresh.setOnRefreshListener(this);
        // No page is sent with the ranking request, so only pull-to-refresh is enabled.
        mSmartRefresh.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        type = getInt("type");
        // Uses mRecyclerView found in initView, so initView must have run before this.
        adapter = new StoreRankAdapter(getContext(),type);
        mRecyclerView.setAdapter(adapter);
        getList();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getList();
    }

    /**
     * The month is read from the activity at request time, so a refresh after the month changes
     * fetches the new month.
     */
    private void getList() {
        EasyHttp.get(this)
                .api(new StoreRankApi()
                .setType(type)
                .setMonth(getAttachActivity().getMonth()))
                .request(new HttpCallback<HttpData<StoreRankApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreRankApi.Bean> data) {
                        if(mSmartRefresh!=null){
                            // Ends the refresh spinner on any reply, before checking whether the
                            // server reported success.
                            mSmartRefresh.finishRefresh();
                        }
                        if(data.isRequestSucceed()){
                            List<StoreRankApi.Bean.RankBean> list = data.getData().getItems();
                            myRankDataBean =  data.getData().getMy_rank_data();
                            getAttachActivity().setMyRankData(type,data.getData().getMy_rank_data());
                            // An empty list still reaches setData below, so the previous month's
                            // rows are cleared while the empty view shows.
                            if(list.size()==0){
                                showEmpty();
                            }else{
                                hideStatus();
                            }
                            adapter.setData(list);
                        }else{
                            // A reply marked as failed leaves the current rows and my-rank data
                            // untouched and only shows the server message.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if(mSmartRefresh!=null){
                            mSmartRefresh.finishRefresh();
                        }
                    }
                });
    }

    StoreRankApi.Bean.MyRankDataBean myRankDataBean;
    public StoreRankApi.Bean.MyRankDataBean getMyRankDataBean() {
        return myRankDataBean;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Reloads this tab when the activity announces a new month; other actions reach only the
        // base handler.
        if(event.getAction().equals("rank_month")){
            onRefresh(mSmartRefresh);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
