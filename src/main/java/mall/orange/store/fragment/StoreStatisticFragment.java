/*
 * Shows a store's visitor statistics: a header with three counts and a paged list of goods with
 * per-item visitor and order figures. initData starts two independent requests, one for the header
 * counts and one for the first page of goods, and each callback ends the refresh animation on its
 * own. The page field is shared by the list request, by pull-to-refresh, which resets it to 1, and
 * by load-more, which reuses whatever page the last successful load left. Tapping an item opens
 * its visit history, tapping its share view opens sharing, and the tips icon opens an explanation
 * dialog.
 */
package mall.orange.store.fragment;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.store.adapter.StoreWatchGoodsAdapter;
import mall.orange.store.api.StoreWatchGoodsApi;
import mall.orange.store.api.StoreWatchNumberApi;
import mall.orange.store.bean.VisitorConvert;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.widget.TextBoldView;

public class StoreStatisticFragment extends AppFragment implements OnLoadMoreListener, OnRefreshListener {
    private SmartRefreshLayout mPtr;
    private RecyclerView mInfoList;
    private AppCompatTextView mTextTv;
    private TextBoldView mPersonTv;
    private IconTextView tipsIcon;
    private TextBoldView mGoodsTv;
    private TextBoldView mOrderTv;
    private StoreWatchGoodsAdapter adapter;
    /**
     * Next page to request; starts at 1 and moves forward only after a page comes back with items.
     */
    private int page = 1;
    /**
     * Number of items asked for per page.
     */
    private final int PAGE_SIZE = 10;

    public static StoreStatisticFragment newInstance() {
        return new StoreStatisticFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_statistic_layout;
    }

    /**
     * 初始化view
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        mPtr = (SmartRefreshLayout) findViewById(R.id.mPtr);
        mPtr.setOnRefreshListener(this);
        mPtr.setOnLoadMoreListener(this);
        mInfoList = findViewById(R.id.fg_statistic_list);
        mTextTv = findViewById(R.id.fg_statistic_text);
        mPersonTv = findViewById(R.id.fg_statistic_person);
        mGoodsTv = findViewById(R.id.fg_statistic_goods);
        mOrderTv = findViewById(R.id.fg_statistic_order);
        tipsIcon = findViewById(R.id.fg_statistic_icon);
        adapter = new StoreWatchGoodsAdapter();
        mInfoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mInfoList.setAdapter(adapter);

        // Builds a VisitorConvert from the tapped row and hands it to the goods history screen,
        // together with the goods id and status name.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (this.adapter != null) {
                StoreWatchGoodsApi.GoodsBean.Items model = this.adapter.getItem(position);
                VisitorConvert obj = new VisitorConvert();
                int id = model.getGoods_id();
                String image = model.getThumb();
                String title = model.getTitle();
                // Both prices arrive as strings and are parsed here; a value that is not a number
                // throws NumberFormatException inside the click handler.
                double price = Double.parseDouble(model.getStore_price());
                double lp = Double.parseDouble(model.getShop_price());
                String pn = model.getStatus_name();
                int visitor_cnt = model.getVisitor_cnt();//浏览人数
                int order_user_cnt = model.getOrder_user_cnt();//成交人数
                int order_cnt = model.getOrder_cnt();//订单数
               // The three counts are joined without separators; for example, 12 visitors, 3
               // buyers and 4 orders give 浏览人数：12人成交人数：3人订单数：4单.
               String string = new StringBuffer()
                        .append("浏览人数：")
                        .append(visitor_cnt)
                        .append("人")
                        .append("成交人数：")
                        .append(order_user_cnt)
                        .append("人")
                        .append("订单数：")
                        .append(order_cnt)
                        .append("单").toString();
                obj.setPicImg(image);
                obj.setTitle(title);
                obj.store_price = price;
                obj.shop_price = lp;
                obj.setPlatformType(string);
                ARouter.getInstance().build("/store/good/history")
                        .withInt("id", id)
                        .withString("type", pn)
                        .withObject("goods", obj).navigation();
            }
        });
        // Only the share view reacts to child clicks. The goods id is read from the adapter field,
        // because the lambda parameter of the same name shadows it.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_goods_share_cly) {
                RpNavigationUtil.shareActivity("goods", this.adapter.getItem(position).getGoods_id());
            }
        });
        // Shows the store_statistic_msg text in a dialog with an empty title, a left-aligned
        // message and a single confirm button that closes it.
        RxViewUtil.timeClicks(tipsIcon, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                 new CommonDialog.Builder<>(getActivity())
                        .setTitle("")
                        .setMessageGravity(Gravity.LEFT)
                        .setMessage(getResources().getString(R.string.store_statistic_msg))
                        // 设置 null 表示不显示取消按钮
                        .setCancel(null)
                        .setConfirm("知道了")
                        .setOnClickListener(R.id.tv_ui_confirm, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Loads the three header counts. It runs only from initData, so pull-to-refresh does not
     * update them.
     */
    private void getWatchPersonHeader() {
        EasyHttp.get(this).api(new StoreWatchNumberApi()).request(new OnHttpListener<HttpData<StoreWatchNumberApi.WatchBean>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(HttpData<StoreWatchNumberApi.WatchBean> result) {
                if (mPtr != null) {
                    mPtr.finishRefresh();
                }
                if (result.isRequestSucceed()) {
                    StoreWatchNumberApi.WatchBean.Stat stat = result.getData().getStat();
                    // When stat is empty, the header views keep their previous text.
                    if (EmptyUtils.isNotEmpty(stat)) {
                        int visitor_cnt = stat.getVisitor_cnt();//浏览人数
                        int goods_visitor_cnt = stat.getGoods_visitor_cnt();//	访问过商品人数
                        int visitor_order_cnt = stat.getVisitor_order_cnt();
                        mPersonTv.setText(String.valueOf(visitor_cnt));
                        mGoodsTv.setText(String.valueOf(goods_visitor_cnt));
                        mOrderTv.setText(String.valueOf(visitor_order_cnt));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Ends the spinner on failure too, so the refresh indicator does not keep
                // spinning.
                if (mPtr != null) {
                    mPtr.finishRefresh();
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getWatchListInfo() {
        // Requests the page held in page, PAGE_SIZE items at a time. For example, the first call
        // asks for page 1, and a reply with items moves page to 2. The next load-more then asks
        // for page 2. An empty reply for page 3 leaves page at 3 and marks the list as finished.
        EasyHttp.get(this).api(new StoreWatchGoodsApi().setPage(page).setPage_size(PAGE_SIZE)).request(new OnHttpListener<HttpData<StoreWatchGoodsApi.GoodsBean>>() {
            @Override
            public void onSucceed(HttpData<StoreWatchGoodsApi.GoodsBean> result) {
                if (mPtr != null) {
                    mPtr.finishRefresh();
                }
                if (result.isRequestSucceed()) {
                    List<StoreWatchGoodsApi.GoodsBean.Items> items = result.getData().getItems();
                    // An empty or null page ends paging. On page 1 it also shows the empty layout
                    // and clears the list; on later pages the loaded rows stay.
                    if (items == null || items.size() == 0) {
                        if (page == 1) {
                            adapter.setEmptyView(R.layout.layout_empty_item);
                            adapter.setNewInstance(items);
                        }
                        if (mPtr != null) {
                            // Marks that no more data exists, so load-more stops triggering.
                            mPtr.finishLoadMoreWithNoMoreData();
                            mPtr.finishLoadMore();
                        }
                    } else {
                        // A first page replaces the rows and clears any no-more-data flag left by
                        // an earlier end of list; later pages append.
                        if (page == 1) {
                            adapter.setNewInstance(items);
                            mPtr.setNoMoreData(false);
                        } else {
                            adapter.addData(items);
                        }
                        if (mPtr != null) {
                            mPtr.finishLoadMore();
                        }
                        // Advanced only here, so a failed or empty request asks for the same page
                        // next time.
                        page++;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Both indicators are stopped, because a failure can follow either a refresh or a
                // load-more.
                if (mPtr != null) {
                    mPtr.finishRefresh();
                    mPtr.finishLoadMore();
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests run independently, and whichever finishes first ends the refresh
        // animation.
        getWatchPersonHeader();
        getWatchListInfo();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Continues from the current page value without resetting it.
        getWatchListInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page makes the next reply take the page-1 branch, which replaces the rows
        // instead of appending them.
        page = 1;
        getWatchListInfo();
    }
}
