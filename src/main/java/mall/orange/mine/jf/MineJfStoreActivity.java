/*
 * Shows the user's points balance in a list header and a paged list of point-exchange goods below
 * it. Loading is chained: the user-info request fills the balance, and only its success starts the
 * goods request, so each goods card is built with the current balance. The share-text request runs
 * separately and only fills fields that the title's right button later passes to a share dialog.
 * Pull-to-refresh resets the page counter and repeats both requests, while load-more requests the
 * next page. The adapter maps item type 1 to a row leading to the exchange records and type 2 to a
 * goods card leading to the goods detail screen.
 */
package mall.orange.mine.jf;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.joanzapata.iconify.widget.IconTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.R;
import mall.orange.mine.api.JfComShareApi;
import mall.orange.mine.api.JfListApi;
import mall.orange.mine.api.MineUserApi;
import mall.orange.mine.other.JfViewConfig;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.StatusLayout;
import mall.orange.ui.widget.TextBoldView;

public class MineJfStoreActivity extends AppActivity implements OnRefreshListener, StatusAction, OnLoadMoreListener {

    private TitleBar jfMineTitle;
    private RecyclerView jfList;
    private TextBoldView jfMineSubTitle;
    private AppCompatTextView jfMineWal;
    private ConstraintLayout jfMineClickCl;
    private AppCompatTextView jfMineDetail;
    private IconTextView jfMineDetailRight;
    private ConstraintLayout jfMineHeaderCl;
    private SmartRefreshLayout jfMinePtr;
    private StatusLayout statusLayout;

    private MineJsStoreInfoAdapter mAdapter;
    private TextView rightView;

    /**
     * Next page to request. Refresh sets it back to 1, and it grows only after a successful,
     * non-empty page.
     */
    private int page = 1;
    /**
     * Sent as page_size with every goods request.
     */
    private final int PAGE_SIZE = 10;

    // 默认用户状态
    private int mMemberType = 1;
    // 当前总数
    private int total_integral = 0;

    // 分享信息
    private String ac_title;
    /**
     * Filled only by a successful share-info request. Until then they are null and are passed to
     * the share dialog as they are.
     */
    private String ac_content;
    private String ac_imgUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_js_store_layout;
    }

    @Override
    protected void initView() {
        jfMineTitle = findViewById(R.id.jf_mine_title);
        // 添加头部

        View headerView = LayoutInflater.from(MineJfStoreActivity.this).inflate(R.layout.activity_mine_js_store_header, null);
        // These header views come from the inflated header layout, not the activity layout, so
        // they exist only through the adapter header added below.
        jfMineSubTitle = headerView.findViewById(R.id.jf_mine_subTitle);
        jfMineWal = headerView.findViewById(R.id.jf_mine_wal);
        jfMineClickCl = headerView.findViewById(R.id.jf_mine_click_cl);
        jfMineDetail = headerView.findViewById(R.id.jf_mine_detail);
        jfMineDetailRight = headerView.findViewById(R.id.jf_mine_detail_right);
        jfMineHeaderCl = headerView.findViewById(R.id.jf_mine_header_cl);
        // list
        jfMinePtr = findViewById(R.id.jf_mine_ptr);
        jfList = findViewById(R.id.jf_mine_list);
        statusLayout = findViewById(R.id.statusLayout);
        // Both the refresh and load-more listeners are registered here.
        jfMinePtr.setOnRefreshListener(this);
        jfMinePtr.setOnLoadMoreListener(this);

        jfMineTitle.getTitleView().setText("我的积分");
        jfMineTitle.getRightView().setVisibility(View.VISIBLE);

        // The title's right view doubles as the share button, and onClick matches clicks against
        // this reference.
        rightView = jfMineTitle.getRightView();
        rightView.setText("积分商城");
        rightView.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.home_good_jf_share);
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // 添加适配器
        mAdapter = new MineJsStoreInfoAdapter();
        jfList.setLayoutManager(new LinearLayoutManager(getContext()));
        jfList.setAdapter(mAdapter);

        // The header takes adapter position 0, so goods rows start after it, and scroll positions
        // below count the header as a row.
        mAdapter.addHeaderView(headerView);

        // 设置点击事件
        setOnClickListener(jfMineDetail, jfMineDetailRight, jfMineClickCl, rightView);

        // 滑动监听
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        // Once the estimated scroll distance passes the status bar height, the title shows the
        // current balance. Otherwise it shows the default title again, and this is re-evaluated on
        // every scroll event.
        jfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getScollYDistance() > statusBarHeight) {
                    jfMineTitle.getTitleView().setText("当前积分:" + total_integral);
                } else {
                    jfMineTitle.getTitleView().setText("我的积分");
                }
            }
        });
    }

    /**
     * 滑动的距离
     */
    public int getScollYDistance() {
        // The scroll distance is estimated as the first visible position times that child's
        // height, minus its top. For example, position 0 with a top of -120 gives 120, and
        // position 2 with height 300 and top -50 gives 650.
        LinearLayoutManager layoutManager = (LinearLayoutManager) jfList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }


    @Override
    protected void initData() {

        // The user type is read from MMKV's default store, falling back to 1 when unset. The
        // adapter passes it to JfViewConfig.rootJfGoods when binding each goods card.
        mMemberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
        // 用户信息
        showUserInfo();
        // 积分分享语
        showJfShareInfo();
    }

    /**
     * 显示商品列表
     */
    private void showGoodsList() {
        // The request asks for the current page, PAGE_SIZE and goods type 4. The raw String
        // response is parsed by hand with fastjson.
        EasyHttp.get(this).api(new JfListApi()
                .setPage(page)
                .setPage_size(PAGE_SIZE)
                .setGoods_type(4)
        ).request(new OnHttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                // The user-info request also triggers finishRefresh; calling it again here covers
                // the case where this is the last request to return.
                if (jfMinePtr != null) jfMinePtr.finishRefresh();
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("goods_list");
                // A missing goods_list array is treated as an empty page.
                int size = array == null ? 0 : array.size();

                List<MultipleItemEntity> multipleItemEntities = new ArrayList<>();

                // The exchange-record entry (type 1) is added only on a non-empty first page, so
                // it appears once, directly under the header.
                if (size != 0 && page == 1) {
                    // 兑换记录入口
                    MultipleItemEntity clickEntity = MultipleItemEntity.builder().build();
                    clickEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 1);
                    multipleItemEntities.add(clickEntity);
                }

                for (int i = 0; i < size; i++) {
                    JSONObject info = array.getJSONObject(i);
                    // Each goods item's labels are converted to their own entity list, which is
                    // then handed to getOrangeShowInfo together with 5 and the current balance.
                    List<MultipleItemEntity> multipleItems = new ArrayList<>();

                    JSONArray labels = info.getJSONArray("labels");
                    // 标签
                    int labelSize = labels == null ? 0 : labels.size();
                    for (int j = 0; j < labelSize; j++) {
                        JSONObject lab = labels.getJSONObject(j);
                        MultipleItemEntity itemEntity = JfViewConfig.getBP_GusseLove_Label(lab);
                        multipleItems.add(itemEntity);
                    }
                    // 列表信息
                    MultipleItemEntity itemEntity = JfViewConfig.getOrangeShowInfo(info, multipleItems, 5, total_integral);
                    // Type 2 selects the goods card layout registered in the adapter.
                    itemEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 2);

                    multipleItemEntities.add(itemEntity);
                }
                // On an empty page, load-more is stopped. On the first page the list is also
                // cleared and the empty state is shown. The page counter is not advanced, so the
                // next load-more asks for the same page again.
                if (size == 0) {
                    jfMinePtr.finishLoadMore();
                    if (page == 1) {
                        mAdapter.setNewInstance(multipleItemEntities);
                        // 没有数据
                        showGoodEmpty();
                    }
                    return;
                }
                // The first page replaces the adapter contents and hides any status view, while
                // later pages are appended.
                if (page == 1) {
                    mAdapter.setNewInstance(multipleItemEntities);
                    hideStatus();
                } else {
                    mAdapter.addData(multipleItemEntities);
                }
                jfMinePtr.finishLoadMore();
                // For example, after a 10-item first page the counter becomes 2, so the next
                // load-more requests page 2.
                page++;
            }

            @Override
            public void onFail(Exception e) {
                // A failed goods request ends load-more with a failed state and leaves the page
                // counter unchanged.
                if (jfMinePtr != null) {
                    jfMinePtr.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 显示分享信息
     */
    private void showJfShareInfo() {
        // 获取分享
        EasyHttp.get(this)
                .api(new JfComShareApi())
                .request(new OnHttpListener<HttpData<JfComShareApi.ShareBean>>() {
                    @Override
                    public void onSucceed(HttpData<JfComShareApi.ShareBean> result) {

                        // The share fields change only when the response reports success.
                        // Otherwise the values from an earlier load are kept.
                        if (result.isRequestSucceed()) {

                            if (jfMinePtr != null) jfMinePtr.finishRefresh();
                            JfComShareApi.ShareBean shareBean = result.getData();
                            ac_title = shareBean.getShare_title();
                            ac_content = shareBean.getShare_content();
                            ac_imgUrl = shareBean.getShare_img();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (jfMinePtr != null) jfMinePtr.finishRefresh();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        EasyHttp.get(this)
                .api(new MineUserApi())
                .request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineUserApi.MineInfoBean> result) {
                        // This ends the refresh, shows the balance in the header, and then starts
                        // the goods request. The ordering makes the goods cards use the freshly
                        // loaded balance.
                        if (jfMinePtr != null) jfMinePtr.finishRefresh();
                        MineUserApi.MineInfoBean mineInfoBean = result.getData();
                        total_integral = mineInfoBean.getIntegral();
                        jfMineWal.setText(String.valueOf(total_integral));

                        showGoodsList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // If user info fails, the goods list is not requested, so neither the
                        // first load nor a refresh reloads the goods.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page counter must be reset before showUserInfo, because its success callback
        // requests the goods list using this page value.
        page = 1;
        showUserInfo();
        showJfShareInfo();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more requests whatever page the counter currently holds.
        showGoodsList();
    }


    @Override
    public void onClick(View v) {
        // All three header views open the same points route. The right title view opens a
        // full-width share dialog at the bottom of the top activity, using the stored share
        // fields.
        if (v == jfMineDetail || v == jfMineDetailRight || v == jfMineClickCl) {
            ARouter.getInstance().build("/mine/jf").navigation();
        }
        if (v == rightView) {
            new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setShareData(ac_title, ac_content, ac_imgUrl, "", "integral", 0)
                    .setGravity(Gravity.BOTTOM)
                    .show();
        }
    }


    /**
     * This is an inner class so it can read mMemberType during binding.
     */
    public class MineJsStoreInfoAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {
        public MineJsStoreInfoAdapter() {
            init();
        }

        private void init() {
            // These type numbers must match the ITEM_TYPE values set in showGoodsList.
            addItemType(1, R.layout.adapter_item_jf_click);
            addItemType(2, R.layout.adapter_item_jf_layout);
        }

        @Override
        protected void convert(@NonNull MultipleViewHolder helper, MultipleItemEntity item) {
            // Empty entities are skipped so nothing is bound to the row.
            if (EmptyUtils.isEmpty(item)) {
                return;
            }
            switch (helper.getItemViewType()) {
                case 1:
                    showClick(helper, item);
                    break;
                case 2:
                    showListInf(helper, item);
                    break;
            }
        }

        // 显示兑换记录点击
        private void showClick(MultipleViewHolder helper, MultipleItemEntity item) {

            // The click handler is set again on every bind, so a recycled row never keeps a stale
            // route.
            helper.itemView.setOnClickListener(v -> {
                ARouter.getInstance().build("/mine/jf/goods/list").navigation();
            });

        }

        // 显示列表信息
        private void showListInf(MultipleViewHolder helper, MultipleItemEntity item) {
            // Shared goods fields are bound through JfViewConfig with the member type, before the
            // image and click handling below.
            JfViewConfig.rootJfGoods(getContext(), mMemberType, helper, item);
            // 数据拿取
            AppCompatImageView itemImg = helper.getView(R.id.item_jf_img);
            String imgUrl = (String) item.getField(CommonOb.MultipleFields.IMAGE_URL);
            // 图片
            GlideApp.with(getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.ec_icon_index_placeholder)
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .transform(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_4)))
                            .placeholder(mall.orange.ui.R.drawable.icon_defalut_pic)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(itemImg);

            // The cast unboxes the stored field, so every type-2 entity needs a non-null integer
            // GOODS_ID.
            int goodsId = (int) item.getField(CommonOb.MultipleFields.GOODS_ID);
            // 点击
            helper.itemView.setOnClickListener(v -> {
                // The goods id is passed under the key "id" to the detail route.
                ARouter.getInstance().build("/home/good/detail").withInt("id", goodsId).navigation();
            });
        }
    }


}
