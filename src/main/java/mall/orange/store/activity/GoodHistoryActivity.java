/*
 * Shows a paged list of visitors for one goods item, under a header card that displays the goods
 * picture, title, two prices and platform text when a goods object was passed in. initView wires
 * the views and the pull-to-refresh callbacks, and initData builds the header and adapter and
 * fetches the first page. Every fetch goes through getVisitorList. The page counter is shared
 * state: refresh resets it to 1, and each non-empty successful response advances it, so load-more
 * asks for the following page.
 */
package mall.orange.store.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.StorePath;
import mall.orange.store.adapter.GoodHistoryAdapter;
import mall.orange.store.api.StoreVisitorApi;
import mall.orange.store.api.StoreVisitorApi.VisitorBean;
import mall.orange.store.bean.VisitorConvert;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.PayUtil;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.StatusLayout;

/**
 * Registered under the goods history route so it can be opened by path, with id, goods and type
 * supplied as extras.
 */
@Route(path = StorePath.GOOD_HISTORY)
public class GoodHistoryActivity extends AppActivity implements OnRefreshLoadMoreListener, StatusAction {

    private TitleBar mTitleBar;
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerView;
    private ShapeLinearLayout mLayoutBottom;
    StatusLayout statusLayout;

    private ConstraintLayout mLayoutGoodInfo;
    private ShapeImageView mIvGoodThumb;
    private TextView mTvGoodTitle;
    private TextView mTvPrice;
    private TextView mTvOPrice;
    private TextView mTvInfo;
    private ShapeButton mBtnShare;

    @Autowired(name = "id")
    int goodsId;
    @Autowired
    VisitorConvert goods;
    @Autowired
    String type;

    GoodHistoryAdapter adapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Next page to request, starting at 1. It is incremented only after a successful non-empty
     * response, so a failed request retries the same page.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_history;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        statusLayout = findViewById(R.id.statusLayout);
        mBtnShare = findViewById(R.id.btn_share);
        // When EmptyUtils reports type as empty, the share button is shown; any other type hides
        // it.
        if (EmptyUtils.isEmpty(type)){
            mBtnShare.setVisibility(View.VISIBLE);
        }else {
            mBtnShare.setVisibility(View.GONE);
        }
        mBtnShare.setOnClickListener(v->{
            RpNavigationUtil.shareActivity("goods",goodsId);
        });
        mSmartRefresh.setOnRefreshLoadMoreListener(this);
        mSmartRefresh.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The header is inflated without a parent and handed to the adapter below, so it scrolls
        // with the list and stays above the visitor rows.
        View view = LayoutInflater.from(this).inflate(R.layout.header_good_history, null);
        mLayoutGoodInfo = view.findViewById(R.id.layout_good_info);
        mIvGoodThumb = view.findViewById(R.id.iv_good_thumb);
        mTvGoodTitle = view.findViewById(R.id.tv_good_title);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvOPrice = view.findViewById(R.id.tv_o_price);
        mTvInfo = view.findViewById(R.id.tv_info);
        adapter = new GoodHistoryAdapter(getContext());

        // Without a goods object, the header keeps its layout defaults and only the list is
        // filled.
        if (EmptyUtils.isNotEmpty(goods)) {
            String title = goods.title;
            String picImg = goods.picImg;
            String store_price = PayUtil.formatToNumber(goods.store_price, 2);
            String shop_price = PayUtil.formatToNumber(goods.shop_price, 2);
            String platformType = goods.platformType;
            if (EmptyUtils.isNotEmpty(title)) {
                mTvGoodTitle.setText(title);
            }
            GlideApp.with(getContext()).load(picImg)
                    .apply(ImageOptionUtils.getRoundOptions(
                            ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)))
                    .into(mIvGoodThumb);

            mTvPrice.setText("桔掌柜价: ¥" + store_price);
            mTvOPrice.setText("团购价: ¥" + shop_price);
            mTvInfo.setText(platformType);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(view);
        // The first request runs with page 1 only after the adapter and header are attached, so
        // the first rows have a list to land in.
        getVisitorList();
    }

    /**
     * Requests one page of PAGE_SIZE visitors for goodsId and merges it into the list: page 1
     * replaces the rows and later pages append. For example, after pages 1 and 2 each returned 10
     * rows, page is 3 and the next load-more asks for rows 21 to 30.
     */
    private void getVisitorList() {
        EasyHttp.get(this)
                .api(new StoreVisitorApi()
                        .setPage(page).setPage_size(PAGE_SIZE).setGoods_id(goodsId))
                .request(new OnHttpListener<HttpData<VisitorBean>>() {
                    @Override
                    public void onSucceed(HttpData<VisitorBean> result) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                        }
                        if (result.isRequestSucceed()) {
                            List<VisitorBean.Items> items = result.getData().getItems();
                            if (items != null) {
                                // An empty page marks the end of the list. On the first page it
                                // also clears the rows and shows the empty state.
                                if (items.size() == 0) {
                                    if (page == 1) {
                                        adapter.setNewInstance(items);
                                        showEmpty();
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    // Marks the footer as having no more data, so further
                                    // load-more gestures stop until a refresh re-enables them.
                                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                                } else {
                                    if (page == 1) {
                                        adapter.setNewInstance(items);
                                        hideStatus();
                                        // A fresh first page re-enables load-more in case an
                                        // earlier empty page had switched it off.
                                        mSmartRefresh.setNoMoreData(false);
                                    } else {
                                        adapter.addData(items);
                                    }
                                    mSmartRefresh.finishLoadMore();
                                    // Advance only after rows arrived, so the next load-more
                                    // fetches the following page.
                                    page++;
                                }
                            }
                        } else {
                            // When the server reports failure, its message is shown and page is
                            // left unchanged.
                            ToastUtils.show(result.getMessage());
                            mSmartRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.finishRefresh();
                            // Passing false ends the load-more animation as failed; page is
                            // unchanged, so the next attempt asks for the same page.
                            mSmartRefresh.finishLoadMore(false);
                        }
                        ToastUtils.show(e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getVisitorList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the response replace the current rows instead of appending to
        // them.
        page = 1;
        getVisitorList();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

}
