/*
 * Binds a mixed home-page feed of MultipleItemEntity rows to a RecyclerView. init maps each
 * integer item type to a layout, and convert hands each bind to a show method chosen by that type.
 * Most show methods read typed fields from the entity and either fill views directly or build a
 * nested RecyclerView with its own goods, image or navigation adapter; taps there go to the
 * goods-detail route or to RpNavigationUtil.redirectTo. mMemberType is passed to every nested
 * goods adapter and ViewConfig binder. mParentDelegate lets banner page changes recolour the host
 * fragment, and mTimesMap, mTimers and mStop hold per-index countdowns started by initTimerV and
 * torn down by clearTime. setParentDelegate must be called before a banner whose EXTEND_99 is 0
 * scrolls, because its listener reads mParentDelegate without a null check.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeImageView;
import com.joanzapata.iconify.widget.IconTextView;
import com.ms.banner.Banner;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import mall.orange.home.R;
import mall.orange.home.entity.IndexDataConverter;
import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.home.widget.JDTransformer;
import mall.orange.home.widget.LiveSortDecoration;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.RecycleGridDivider;
import mall.orange.home.widget.holder.CustomViewHolder;
import mall.orange.home.widget.holder.GoodDetailBannerHolderCreator;
import mall.orange.home.widget.pop.NoticePop;
import mall.orange.home.widget.util.ViewConfig;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.ItemTouchCallBack;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.CustomClickImage;
import mall.orange.ui.widget.TextBoldView;
import mall.orange.ui.widget.countdownview.CountdownView;
import mall.orange.ui.widget.video.ListHomeJzvdStdV;

/**
 * A multi-type adapter keyed by the entity's item type. Implementing
 * ItemTouchCallBack.OnItemTouchListener lets a drag helper reorder rows through onMove.
 * Implementing LoadMoreModule makes the base adapter obtain its load-more helper from
 * addLoadMoreModule.
 */
public class HomeOgAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> implements ItemTouchCallBack.OnItemTouchListener, LoadMoreModule {

    /**
     * Log tag used only by the countdown attach logging in showCountDown.
     */
    private final static String TAG = "OrderListAdapter";
    /**
     * Member tier forwarded to nested goods adapters and ViewConfig binders. Changing it does not
     * rebind anything here, so only rows bound afterwards see the new value.
     */
    private int mMemberType = 1;
    /**
     * Held weakly so the adapter does not keep the fragment alive. It stays null until
     * setParentDelegate is called.
     */
    private WeakReference<HomeIndexFragment> mParentDelegate = null;
    /**
     * Filled by IndexHorizontalScrollListener with the saved LinearLayoutManager state of a
     * horizontal list, keyed by the position given to that listener.
     */
    private HashMap<Integer, Parcelable> mParcelableHashMap = new HashMap<>();
    /**
     * Countdown subscriptions keyed by the integer parsed from the countdown index string in
     * initTimerV; clearTime disposes and clears them.
     */
    private SparseArray<Disposable> mTimers = new SparseArray<>();
    private SparseLongArray mTimes = new SparseLongArray();
    /**
     * Remaining milliseconds per countdown index, rewritten on every timer tick and read back when
     * a countdown row binds or reattaches. Keys are held weakly, as WeakHashMap does.
     */
    private WeakHashMap<String, Long> mTimesMap = new WeakHashMap<>();
    /**
     * While true, every interval built by initTimerV fails its takeWhile test at the next tick and
     * completes.
     */
    private boolean mStop;
    private boolean mHasRecord;

    public boolean ismStop() {
        return mStop;
    }

    /**
     * Setting true stops running countdown timers at their next one-second tick; it does not
     * dispose them.
     */
    public void setmStop(boolean mStop) {
        this.mStop = mStop;
    }

    /**
     * Receives fullscreen open and exit events from video rows. It may be null, and each
     * forwarding call checks it at event time, so setting it after binding still takes effect.
     */
    ListHomeJzvdStdV.OnScreenListener listener;

    public void setOnScreenListener(ListHomeJzvdStdV.OnScreenListener listener) {
        this.listener = listener;
    }

    /**
     * init must run before any bind so every item type has a registered layout to inflate.
     */
    public HomeOgAdapter(List<MultipleItemEntity> data) {
        super(data);
        init();
    }

    /**
     * Builds the adapter from whatever list the converter produces, with no further filtering.
     */
    public static HomeOgAdapter create(IndexDataConverter convert) {
        return new HomeOgAdapter(convert.convert());
    }

    public int getMemberType() {
        return mMemberType;
    }

    public void setMemberType(int mMemberType) {
        this.mMemberType = mMemberType;
    }

    /**
     * Several types share one layout, so layout and binding are chosen separately. For example
     * 777000, 777002, 777003, 777006 and 777008 all inflate the common list layout but are bound
     * by different show methods in convert. Types 5, 77701, 999001, 555001 to 555003 and 202020001
     * are registered here but have no case in convert, so their layouts inflate with nothing bound
     * by this adapter.
     */
    private void init(){
        addItemType(5, R.layout.item_index_limit_time_layout_3);
        addItemType(9, R.layout.item_index_title_3);
        addItemType(100, R.layout.item_index_title_bottom);
        addItemType(10, R.layout.item_split);
        addItemType(104, R.layout.rp_item_main_limit);
        addItemType(8, R.layout.rp_search_result_good_nomarl);

        addItemType(44401, R.layout.item_banner);
        addItemType(22201, R.layout.rp_main_nv_style_list);
        addItemType(14141401, R.layout.rp_main_space_style);
        addItemType(33301, R.layout.rp_main_mf_style_1);
        addItemType(33302, R.layout.rp_main_mf_style_2);
        addItemType(33303, R.layout.rp_main_mf_style_3);
        addItemType(33304, R.layout.rp_main_mf_style_4);
        addItemType(33305, R.layout.rp_main_mf_style_5);
        addItemType(33306, R.layout.rp_main_mf_style_6);
        addItemType(33307, R.layout.rp_main_mf_style_7);
        addItemType(66601, R.layout.rp_main_title_style);
        addItemType(16161601, R.layout.rp_main_notice_style);
        addItemType(15151500, R.layout.rp_main_img_style_list);

        addItemType(777000, R.layout.rp_main_common_list);
        addItemType(777002, R.layout.rp_main_common_list);
        addItemType(777003, R.layout.rp_main_common_list);
        addItemType(777004, R.layout.rp_main_common_margin_list);
        addItemType(777006, R.layout.rp_main_common_list);
        addItemType(777007, R.layout.rp_main_common_margin_raduis_list);
        addItemType(777008, R.layout.rp_main_common_list);

        addItemType(999001, R.layout.rp_main_time_style);

        addItemType(555001, R.layout.rp_main_common_margin_list);
        addItemType(555002, R.layout.rp_main_common_margin_list);
        addItemType(555003, R.layout.rp_main_common_margin_list);
        addItemType(202020001, R.layout.rp_main_common_margin_list);

        addItemType(18181801, R.layout.rp_main_special_style);
        addItemType(19191901, R.layout.rp_item_index_video);
        addItemType(21212101, R.layout.rp_main_csclick_style);

        addItemType(22222201, R.layout.rp_main_special_subject_layout_1);
        addItemType(22222202, R.layout.rp_main_special_subject_layout_2);
        addItemType(77701, R.layout.rp_main_goods_style_1);
        addItemType(77705, R.layout.orange_item_t_style_5);
        addItemType(77708, R.layout.orange_item_t_style_8);
        addItemType(77703,R.layout.orange_item_t_style_3);

        addItemType(77702,R.layout.oragne_item_t_style_2);
    }


    /**
     * Wraps the fragment in a WeakReference; calling it again replaces the previous reference.
     */
    public void setParentDelegate(HomeIndexFragment delegate) {
        this.mParentDelegate = new WeakReference<>(delegate);
    }

    /**
     * The current backing list is cleared before setNewData installs the new one. A caller must
     * therefore pass a different list object than getData(), or the new data is emptied first.
     * notifyDataSetChanged then redraws every row.
     */
    public void refresh(List<MultipleItemEntity> data) {
        List<MultipleItemEntity> datas = getData();
        datas.clear();
        setNewData(data);
        notifyDataSetChanged();

    }

    /**
     * Makes the base adapter create MultipleViewHolder instances, which every show method expects.
     */
    @Override
    protected MultipleViewHolder createBaseViewHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    /**
     * The three switches share no case value, so each type runs at most one binder, and a type
     * with no case binds nothing. The first switch holds the older title, limit, search and split
     * rows, the second the decorated page modules, and the third the single-goods card styles.
     */
    @Override
    protected void convert(MultipleViewHolder holder, MultipleItemEntity item) {
        switch (holder.getItemViewType()) {
            case 100:
                showGuessTitle(holder, item);
                break;
            case 9:
                showTitle(holder, item);
                break;
            case 8:
                showGuessLove_V(holder, item);

                break;
            case 104:
                showTeamExplosive_V(holder,item);
                break;
            case 10:
                // The split row only gets a fixed light background; its height comes from the
                // layout.
                final View viewById = holder.getView(R.id.split);
                viewById.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
                break;
        }


        switch (holder.getItemViewType()) {
            case 44401:
                //轮播
                showBannerStyle(holder, item);
                break;
            case 22201:
                //金刚区
                showNvList(holder, item);
                break;
            case 14141401:
                //空白区域
                showSpaceStyle(holder, item);
                break;
            case 66601:
                //标题区域
                showTitleStyle(holder, item);
                break;
            case 16161601:
                //公告
                showNoticeStyle(holder, item);
                break;
            case 15151500:
                //图片
                showImgStyle(holder, item);
                break;
            case 777000:
                //商品列表
                showGoodsListStyle(holder, item);
                break;
            // Both list types get the same vertical list binding.
            case 777002:
            case 777003:
                //商品列表
                showGoodsListStyle_1(holder, item);
                break;
            case 777004:
                //商品列表
                showGoodsListStyle_3(holder, item);
                break;
            case 777006:
            case 777007:
                //商品列表/横向滑动
                showGoodsListStyle_7(holder, item);
                break;
            case 777008:
                showGoodsListStyle_8(holder, item);
                break;
            case 18181801:
                showSpecialStyle(holder, item);
                break;
            case 19191901:
                //短视频
                showWatchVideo(holder, item);
                break;
            case 21212101:
                //可点击区域
                showCustomClickStyle(holder, item);
                break;
            case 22222201:
                //定制专题
                showSpecialSubjectStyle_1(holder, item);
                break;
            case 22222202:
                //定制专题
                showSpecialSubjectStyle_2(holder, item);
                break;
            // Types 33301 and 33302 both go through showMoFangImg_1, which binds only when the
            // entity holds exactly one image.
            case 33301:
                //魔方 1张
                showMoFangImg_1(holder, item);
                break;
            case 33302:
                //魔方 1张
                showMoFangImg_1(holder, item);
                break;
            case 33303:
                //魔方 2张
                showMoFangImg_3(holder, item);
                break;
            case 33304:
                //魔方 3张
                showMoFangImg_4(holder, item);
                break;
            case 33305:
                //魔方 3张
                showMoFangImg_5(holder, item);
                break;
            case 33306:
                //魔方 4张
                showMoFangImg_6(holder, item);
                break;
            // showMoFangImg_7 forwards to showMoFangImg_6, so this type binds like the four-image
            // layout.
            case 33307:
                //魔方 4张
                showMoFangImg_7(holder, item);
                break;
        }

        switch (holder.getItemViewType()){
            // Types 77702 and 77703 differ only in whether a square crop suffix is appended to the
            // image URL.
            case 77702:
                showGoodsStyle_2(holder,item);
                break;
            case 77703:
                showGoodsStyle_3(holder,item);
                break;
            case 77705:
            case 77708:
                showGoodsStyle_5(holder,item);
                break;
        }
    }

    /**
     * Builds a two-column staggered goods grid. The layout manager and goods adapter are created
     * afresh on every bind. The divider is added only when the RecyclerView has no decoration yet,
     * so rebinding a recycled holder does not stack dividers. TEMPLATE_ID is unboxed into an int,
     * so the entity must carry it.
     */
    private void showGoodsListStyle_8(MultipleViewHolder holder, MultipleItemEntity entity){
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        // Stores the row's current layout position back into the entity so other code holding the
        // entity can locate its row.
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView mRecyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.CommonFields.LIST);
        int id = entity.getField(CommonOb.CommonFields.TEMPLATE_ID);
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        RecycleGridDivider divider = new RecycleGridDivider(2, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(divider);
        }
        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);
        // Reads the tapped goods ID and opens the "/home/good/detail" route with it as the int
        // extra "id". ID is unboxed, so each goods entity must carry it.
        mRpMainGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Shows TITLE as is; a null title leaves the TextView empty.
     */
    private void showGuessTitle(MultipleViewHolder holder, MultipleItemEntity entity) {
        final AppCompatTextView tvName = holder.getView(R.id.tvName);
        final String title = entity.getField(CommonOb.MultipleFields.TITLE);
        tvName.setText(title);
    }

    /**
     * All field binding for the limited-time team row is delegated to ViewConfig with the current
     * member type.
     */
    private void showTeamExplosive_V(MultipleViewHolder holder, MultipleItemEntity entity) {
        final Context context = getContext();
        ViewConfig.rootRpMainTabLimit(context, mMemberType, holder, entity);
    }

    /**
     * When TEXT is non-empty, the two strings are joined and the part from the first "|" to the
     * end is drawn at 80% size in grey. For example, "Hot" and "|More" give "Hot|More", and the
     * span covers offsets 3 to 8. The joined text must contain "|", because indexOf returns -1
     * when it is missing and SpannableString rejects a negative start.
     */
    private void showTitle(MultipleViewHolder holder, MultipleItemEntity entity) {
        final String title1 = entity.getField(CommonOb.MultipleFields.TITLE);

        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatTextView textViewRight = holder.getView(R.id.tvMore);
        IconTextView iconTextView = holder.getView(R.id.iconArrow);

        String title2 = entity.getField(CommonOb.MultipleFields.TEXT);
        if (!TextUtils.isEmpty(title2)) {
            String ts = title1 + title2;
            SpannableString ss = new SpannableString(ts);
            ss.setSpan(new RelativeSizeSpan(0.8f), ts.indexOf("|"), ts.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//0.8表示默认字体大小的80%
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.ec_text_666666)),ts.indexOf("|"),ts.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ss);
        } else {
            tvTitle.setText(title1);
        }

        // TAG is unboxed from a Boolean, so it must be present. true shows the "more" text and
        // arrow, false hides both.
        Boolean tag = entity.getField(CommonOb.MultipleFields.TAG);

        if ( tag ) {
            textViewRight.setVisibility(View.VISIBLE);
            iconTextView.setVisibility(View.VISIBLE);

        } else {
            textViewRight.setVisibility(View.GONE);
            iconTextView.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the countdown lists and the TAG index and hides the item. pos must be within both the
     * STATUS and TEXT lists, or get throws.
     */
    private void showLimitTeam(MultipleViewHolder holder, MultipleItemEntity entity) {
        ArrayList<Long> time = entity.getField(CommonOb.MultipleFields.TEXT);
        ArrayList<Integer> isShow = entity.getField(CommonOb.MultipleFields.STATUS);
        int pos = entity.getField(CommonOb.MultipleFields.TAG);
        int show = isShow.get(pos);
        CountdownView countdownView = holder.getView(R.id.countdownView);
        AppCompatTextView tvCountDownTitle = holder.getView(R.id.tvCountDownTitle);
        View layoutItem = holder.getView(R.id.layoutItem);
        long l = time.get(pos);
        layoutItem.setVisibility(View.GONE);
    }

    /**
     * Binding is delegated to ViewConfig, with the member type read through the getter.
     */
    private void showGuessLove_V(MultipleViewHolder holder, MultipleItemEntity item) {
        final Context context = getContext();
        ViewConfig.Rp_shoperSearch(context, getMemberType(), holder, item);

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Moves the dragged item one neighbour at a time so every row in between shifts by one. For
     * example, starPos 1 and endPos 4 swap (1,2), (2,3) and (3,4): the item from 1 ends at 4 and
     * the old 2 to 4 move up to 1 to 3. This matches the single move that notifyItemMoved reports.
     */
    @Override
    public void onMove(int starPos, int endPos) {
        if (starPos < endPos) {
            for (int i = starPos; i < endPos; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {//当向上拖动的时候会调用该方法，i是不断减小的，所以游标也是不断减小的
            for (int i = starPos; i > endPos; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(starPos, endPos);
    }

    /**
     * Gives the base adapter a load-more helper bound to the adapter passed in.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Under a staggered grid, types 77701, 77705, 8 and 77708 stay single-column cells so they sit
     * two per row. Every other type is stretched across the full width. The type is looked up from
     * the holder's layout position at attach time.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull MultipleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = getItemViewType(holder.getLayoutPosition());
        switch (type) {
            case 77701:
            case 77705:
            case 8:
            case 77708:
                break;
            default:
                setSpanFull(holder);
                break;
        }
    }

    /**
     * Only acts on StaggeredGridLayoutManager.LayoutParams. Under any other layout manager the
     * parameters are of another class and the row is left unchanged.
     */
    private void setSpanFull(MultipleViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
        params.setFullSpan(true);
    }

    /**
     * Lays the goods out in one horizontal scrolling row, with no item decoration added.
     */
    private void showGoodsListStyle_7(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView mRecyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.CommonFields.LIST);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager2);
        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);

        mRpMainGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);
    }

    /**
     * Lays the goods out in a three-column grid; the number of rows follows the list size.
     */
    private void showGoodsListStyle_3(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView mRecyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.CommonFields.LIST);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);
        mRpMainGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);
    }

    /**
     * Lays the goods out as a plain vertical list.
     */
    private void showGoodsListStyle_1(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView mRecyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.CommonFields.LIST);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);

        mRpMainGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);
    }

    /**
     * Builds a two-column staggered goods grid whose divider depends on TEMPLATE_ID. 8 gets a
     * RecycleGridDivider of width 1, and any other value gets a LiveSortDecoration built from the
     * entity. The decoration is added only when none exists, so a reused holder keeps whichever
     * decoration it received first.
     */
    private void showGoodsListStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView mRecyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.CommonFields.LIST);
        int id = entity.getField(CommonOb.CommonFields.TEMPLATE_ID);
        MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        if (id == 8) {
            if (mRecyclerView.getItemDecorationCount() == 0) {
                RecycleGridDivider spacesItemDecoration = new RecycleGridDivider(1, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
                mRecyclerView.addItemDecoration(spacesItemDecoration);
            }
        } else {
            if (mRecyclerView.getItemDecorationCount() == 0) {
                LiveSortDecoration spacesItemDecoration = new LiveSortDecoration(getContext(), entity);
                mRecyclerView.addItemDecoration(spacesItemDecoration);
            }
        }
        // A null goods list is replaced with an empty one before the nested adapter is built.
        if (goods == null) {
            goods = new ArrayList<>();
        }
        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);

        mRpMainGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            int goodsId = ((MultipleItemEntity) adapter.getItem(position)).getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", goodsId)
                    .navigation();
        });
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);

        // This reads TEMPLATE_ID through MultipleFields, a different key from the CommonFields one
        // used above. Only an Integer 5 applies the 4dp side margins. The cast requires the list's
        // parent to be a ConstraintLayout.
        Object orderGoodsStyle = entity.getField(CommonOb.MultipleFields.TEMPLATE_ID);
        if (EmptyUtils.isNotEmpty(orderGoodsStyle)
                && (orderGoodsStyle instanceof Integer)
                && ((int) orderGoodsStyle) == 5) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
            layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Sizes the image to the dp_370 width and scales its height by the source aspect. For example,
     * a source of 750 by 375 at 1110 pixels wide gives realHeight 555. EXTEND_1 must be non-zero,
     * because the float division otherwise produces infinity or NaN. The request listener returns
     * false in both callbacks, so Glide keeps its default handling of success and failure.
     */
    private void showCustomClickStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        String imageUrl = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        CustomClickImage rp_item_cc_img = holder.getView(R.id.rp_item_cc_img);
        int width = entity.getField(CommonOb.ExtendFields.EXTEND_1);
        int height = entity.getField(CommonOb.ExtendFields.EXTEND_2);
        int realHeight = (int) (Float.valueOf(height) / Float.valueOf(width) * ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_370));
        Glide.with(getContext()).load(imageUrl).apply(new RequestOptions().override(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_370)
                , realHeight)).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(rp_item_cc_img);
        // The LIST entries are passed together with the source width and height. CustomClickImage
        // reports taps through setOnBodyClickListener with the matching entity, which is then
        // navigated to when non-empty.
        rp_item_cc_img.initArray(entity.getField(CommonOb.CommonFields.LIST), width, height);
        rp_item_cc_img.setOnClickListener(v -> {
        });
        rp_item_cc_img.setOnBodyClickListener((pos, itemEntity) -> {
            if (EmptyUtils.isNotEmpty(itemEntity)) {
                RpNavigationUtil.redirectTo(getContext(), itemEntity);
            }
        });
    }

    /**
     * Binds a short-video row: title, optional circular avatar, nickname, cover, video URL and
     * total time. STATUS is unboxed, so it must be present.
     */
    private void showWatchVideo(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatTextView tvTitle = holder.getView(R.id.tvTitle);
        AppCompatImageView ivAvatar = holder.getView(R.id.ivAvatar);
        AppCompatTextView tvNickName = holder.getView(R.id.tvNickName);
        ListHomeJzvdStdV jzvdStdMp4 = holder.getView(R.id.videoplayer);
        tvTitle.setText((String) entity.getField(CommonOb.CommonFields.TITLE));
        String logo = entity.getField(CommonOb.MultipleFields.AVATAR);
        if (!TextUtils.isEmpty(logo)) {
            GlideApp.with(getContext()).load(logo).apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF")))).into(ivAvatar);
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setVisibility(View.GONE);
        }
        tvNickName.setText((String) entity.getField(CommonOb.MultipleFields.NAME));
        String mp4Url = (String) entity.getField(CommonOb.ExtendFields.EXTEND_14);

        int status = entity.getField(CommonOb.MultipleFields.STATUS);
        // Status 2 uses the supplied IMAGE_URL as the cover. Any other status derives the cover
        // from the video URL by appending a frame query suffix. Both covers use dp_8 rounded
        // corners.
        if (status == 2) {
            jzvdStdMp4.loadCoverImage((String) entity.getField(CommonOb.MultipleFields.IMAGE_URL), ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)));
        } else {
            jzvdStdMp4.loadCoverImage(mp4Url + "?vframe/jpg/offset/0", ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_8)));
        }
        jzvdStdMp4.setUp(mp4Url, true, "");
        // Wraps the player's fullscreen events and forwards them to the adapter-level listener,
        // read at event time.
        jzvdStdMp4.setListener(new ListHomeJzvdStdV.OnScreenListener() {
            @Override
            public void onScreenOpen() {
                if (listener != null) {
                    listener.onScreenOpen();
                }
            }

            @Override
            public void onScreenExit() {
                if (listener != null) {
                    listener.onScreenExit();
                }
            }
        });
        jzvdStdMp4.setTotalTime((String) entity.getField(CommonOb.CommonFields.TIME));
        // A new attach listener is added on each bind. Any detach of this player calls
        // GSYVideoManager.releaseAllVideos, which stops every video that manager controls, not
        // only this one.
        jzvdStdMp4.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                GSYVideoManager.releaseAllVideos();
            }
        });
    }


    /**
     * The page width is the screen width minus the LEFT and RIGHT margins. For example, a
     * 1080-pixel screen with margins of 30 and 30 gives pages 1020 pixels wide, with height taken
     * from dp_200. The same margins are then written to the banner's layout params, which must be
     * CoordinatorLayout.LayoutParams for the cast to succeed.
     */
    private void showBannerStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        int left = entity.getField(CommonOb.MultipleFields.LEFT);
        int right = entity.getField(CommonOb.MultipleFields.RIGHT);

        Banner mBanner = holder.getView(R.id.item_banner);

        mBanner.setBannerStyle(6);
        mBanner.setIndicatorGravity(6);
        List<MultipleItemEntity> bannerList = entity.getField(CommonOb.CommonFields.LIST);
        int width = ScreenUtils.getScreenWidth(getContext()) - left - right;
        int height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_200);
        mBanner.setPages(bannerList, new CustomViewHolder(width, height));
        mBanner.setPageTransformer(true, new BackgroundToForegroundTransformer());
        mBanner.start();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBanner.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        mBanner.setLayoutParams(layoutParams);
        // The click uses the page position to index bannerList, so the list must still hold the
        // entity for that page.
        mBanner.setOnBannerClickListener((banner, position) -> RpNavigationUtil.redirectTo(getContext(), bannerList.get(position)));

        // EXTEND_99 is unboxed, so it must be present. 0 forwards scroll offsets and page
        // selection to the fragment to recolour its header; any other value clears the page
        // listener.
        int disabled = entity.getField(CommonOb.ExtendFields.EXTEND_99);
        if (disabled == 0) {
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (mParentDelegate.get() != null) {
                        mParentDelegate.get().onEvColorChange(position, positionOffset, bannerList);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (mParentDelegate.get() != null) {
                        mParentDelegate.get().onTitleNvColorChange(bannerList.get(position));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            mBanner.setOnPageChangeListener(null);
        }

    }


    /**
     * Binds a looping banner with a "current/total" counter, plus up to two side images taken from
     * LIST. BANNERS must be non-null because its size is read at once. The counter starts at "1/N"
     * and onPageSelected rewrites it as position+1. Auto-turning starts at a 2000 ms interval only
     * when the banner is not already turning, so a rebind does not restart it.
     */
    private void showSpecialStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        ConvenientBanner mConvenientBanner = holder.getView(R.id.item_main_special_banner);
        AppCompatTextView tvIndex = holder.getView(R.id.tvIndex);
        AppCompatImageView head_img = holder.getView(R.id.item_main_special_right_img1);
        AppCompatImageView foot_img = holder.getView(R.id.item_main_special_right_img2);


        List<MultipleItemEntity> bannerList = entity.getField(CommonOb.MultipleFields.BANNERS);
        List<MultipleItemEntity> entityList = entity.getField(CommonOb.CommonFields.LIST_LIVE);
        tvIndex.setText("1" + '/' + bannerList.size());
        mConvenientBanner.setPages(new GoodDetailBannerHolderCreator(getContext().getApplicationContext(), mConvenientBanner), bannerList)
                .setOnItemClickListener((position) -> {
                    RpNavigationUtil.redirectTo(getContext(), bannerList.get(position));
                })
                .setPageTransformer(new JDTransformer())
                .setCanLoop(true)
        ;
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (!mConvenientBanner.isTurning()) {
            mConvenientBanner.startTurning(2000L);
        }
        List<MultipleItemEntity> itemList = entity.getField(CommonOb.CommonFields.LIST);
        int width = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_157);
        int height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_115);
        // The crop suffix is built from a string resource with the pixel width and height each
        // passed twice; the images come from dp_157 by dp_115.
        String urlCropInfo = String.format(getContext().getString(R.string.String_image_url_crop_info), width, height, width, height);

        // One side item shows only the head image. Two or more use the first two entries and
        // ignore the rest. A null or empty list leaves both images as they were.
        if (itemList != null && itemList.size() > 0) {
            if (itemList.size() == 1) {
                final MultipleItemEntity first = itemList.get(0);
                String imgUrl = first.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(getContext()).load(imgUrl + urlCropInfo).into(head_img);
                head_img.setVisibility(View.VISIBLE);
                foot_img.setVisibility(View.GONE);
                head_img.setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), first));
            } else {
                final MultipleItemEntity first = itemList.get(0);
                String imgUrl = first.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(getContext()).load(imgUrl + urlCropInfo).into(head_img);
                final MultipleItemEntity second = itemList.get(1);
                String imgUrl2 = second.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(getContext()).load(imgUrl2 + urlCropInfo).into(foot_img);
                head_img.setVisibility(View.VISIBLE);
                foot_img.setVisibility(View.VISIBLE);
                head_img.setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), first));
                foot_img.setOnClickListener(v -> RpNavigationUtil.redirectTo(getContext(), second));
            }
        }
    }


    /**
     * The first bind for an index starts a timer from EXTEND_1 through initTimerV. Later binds
     * take the remaining milliseconds from mTimesMap, so the countdown continues instead of
     * restarting. A positive time shows and starts the countdown, and reaching the end hides it
     * and its title. Any exception, for example a missing field, hides both views.
     */
    private void showCountDown(TextBoldView tvCountDownTitle, CountdownView countdownView, MultipleViewHolder holder, MultipleItemEntity itemEntity) {
        try {
            String index = itemEntity.getField(CommonOb.ExtendFields.EXTEND_15);
            long endTime = itemEntity.getField(CommonOb.ExtendFields.EXTEND_1);
            if (mTimesMap.containsKey(index)) {
                endTime = mTimesMap.get(index);
            } else {
                initTimerV(index, endTime);
            }
            if (endTime > 0) {
                countdownView.setVisibility(View.VISIBLE);
                tvCountDownTitle.setVisibility(View.VISIBLE);
                countdownView.start(endTime);
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        countdownView.setVisibility(View.GONE);
                        tvCountDownTitle.setVisibility(View.GONE);
                    }
                });
                // On reattach, the countdown restarts from the latest remaining time stored by the
                // timer, but only while EXTEND_13 is true. A missing map entry unboxes null and
                // throws, and that path stops the countdown and hides it. Detaching stops the
                // view; the timer keeps running.
                countdownView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        try {
                            String index = itemEntity.getField(CommonOb.ExtendFields.EXTEND_15);
                            long endTime = mTimesMap.get(index);
                            Log.d(TAG, "onViewAttachedToWindow:index=" + index + " endTime=" + endTime);
                            boolean isShow = itemEntity.getField(CommonOb.ExtendFields.EXTEND_13);
                            if (endTime > 0 && isShow) {
                                ((CountdownView) v).start(endTime);
                                countdownView.setVisibility(View.VISIBLE);
                                tvCountDownTitle.setVisibility(View.VISIBLE);
                            } else {
                                ((CountdownView) v).stop();
                                countdownView.setVisibility(View.GONE);
                                tvCountDownTitle.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((CountdownView) v).stop();
                            countdownView.setVisibility(View.GONE);
                            tvCountDownTitle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        ((CountdownView) v).stop();
                    }
                });
            } else {
                countdownView.stop();
                countdownView.setVisibility(View.GONE);
                tvCountDownTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            countdownView.setVisibility(View.GONE);
            tvCountDownTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Shows LIST as one horizontal row of images; a tap redirects with the tapped entity read from
     * the adapter data.
     */
    private void showImgStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        List<MultipleItemEntity> bannerList = entity.getField(CommonOb.CommonFields.LIST);
        RecyclerView mRecyclerView = holder.getView(R.id.rp_item_main_img_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        RpMainImgAdapter mRpMainTabAdapter = new RpMainImgAdapter(bannerList);
        mRecyclerView.setAdapter(mRpMainTabAdapter);
        mRpMainTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity itemEntity = (MultipleItemEntity) adapter.getData().get(position);
            RpNavigationUtil.redirectTo(getContext(), itemEntity);
        });

    }

    /**
     * Content is set only when non-empty, so an empty notice keeps the view's previous text. On a
     * tap, an empty LINKTYPE opens a NoticePop with the content; otherwise it navigates with the
     * whole entity.
     */
    private void showNoticeStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatTextView tvContent = holder.getView(R.id.rp_item_main_title_content);
        String content = entity.getField(CommonOb.CommonFields.TEXT);

        if (EmptyUtils.isNotEmpty(content)) {
            tvContent.setText(content);
        }
        IconTextView iconRight = holder.getView(R.id.iconRight);
        String linkType = entity.getField(CommonOb.CommonFields.LINKTYPE);
        iconRight.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(v -> {
            if (EmptyUtils.isEmpty(linkType)) {
                NoticePop pop = new NoticePop(getContext(), content);
                pop.showPopupWindow();
            } else {
                RpNavigationUtil.redirectTo(getContext(), entity);
            }

        });
    }

    /**
     * The whole row is clickable and redirects with the entity. FONT_BOLD 0 clears fake bold and
     * any other value sets it. An empty FONT_COLOR falls back to a dark grey. A non-empty one must
     * be a colour string that Color.parseColor accepts, or it throws.
     */
    private void showTitleStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(getContext(), entity);
        });
        AppCompatTextView tvTitle = holder.getView(R.id.rp_item_main_title_text);
        AppCompatTextView textViewRight = holder.getView(R.id.rp_item_main_title_more);
        IconTextView iconTextView = holder.getView(R.id.iconRight);

        String text = entity.getField(CommonOb.MultipleFields.TEXT);
        if (EmptyUtils.isNotEmpty(text)) {
            tvTitle.setText(text);
        }
        int fontBold = entity.getField(CommonOb.FontConfig.FONT_BOLD);
        if (fontBold == 0) {
            tvTitle.getPaint().setFakeBoldText(false);
        } else {
            tvTitle.getPaint().setFakeBoldText(true);
        }
        String fontColor = entity.getField(CommonOb.FontConfig.FONT_COLOR);
        if (EmptyUtils.isNotEmpty(fontColor)) {
            tvTitle.setTextColor(Color.parseColor(fontColor));
        } else {
            tvTitle.setTextColor(Color.parseColor("#202124"));
        }
        // 0 keeps the layout's text size. Other values go to setTextSize(float), which takes
        // scaled pixels.
        int textSize = entity.getField(CommonOb.FontConfig.FONT_SIZE);
        if (textSize != 0) {
            tvTitle.setTextSize(textSize);
        }

        // FONT_LINK is unboxed from a Boolean, so it must be present. true shows the "more" text
        // and arrow and replaces the label only when FONT_LINK_TEXT is non-empty.
        Boolean open = entity.getField(CommonOb.FontConfig.FONT_LINK);
        if (open) {
            textViewRight.setVisibility(View.VISIBLE);
            iconTextView.setVisibility(View.VISIBLE);
            String leftText = entity.getField(CommonOb.FontConfig.FONT_LINK_TEXT);
            if (EmptyUtils.isNotEmpty(leftText)) {
                textViewRight.setText(leftText);
            }


        } else {
            textViewRight.setVisibility(View.GONE);
            iconTextView.setVisibility(View.GONE);
        }
        // FONT_POSITION 0 left-aligns the title; any other value centres it.
        int fontPosition = entity.getField(CommonOb.FontConfig.FONT_POSITION);
        if (fontPosition == 0) {
            tvTitle.setGravity(Gravity.LEFT);
        } else {
            tvTitle.setGravity(Gravity.CENTER);
        }

    }

    private void showMoFangImg_7(BaseViewHolder holder, MultipleItemEntity entity) {
        showMoFangImg_6(holder, entity);
    }

    /**
     * Fills the four image slots in order from LIST.
     */
    private void showMoFangImg_6(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView imgv_1 = holder.getView(R.id.rp_item_main_mf_img_1);
        AppCompatImageView imgv_2 = holder.getView(R.id.rp_item_main_mf_img_2);
        AppCompatImageView imgv_3 = holder.getView(R.id.rp_item_main_mf_img_3);
        AppCompatImageView imgv_4 = holder.getView(R.id.rp_item_main_mf_img_4);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), list, imgv_1, imgv_2, imgv_3, imgv_4);

    }

    /**
     * Fills the left, right-top and right-bottom slots in order from LIST.
     */
    private void showMoFangImg_5(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView imgv_l = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView imgv_r_t = holder.getView(R.id.rp_item_main_mf_img_r_t);
        AppCompatImageView imgv_r_b = holder.getView(R.id.rp_item_main_mf_img_r_b);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), list, imgv_l, imgv_r_t, imgv_r_b);

    }

    /**
     * Fills the left, centre and right slots in order from LIST.
     */
    private void showMoFangImg_4(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView imgView_l = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView imgView_c = holder.getView(R.id.rp_item_main_mf_img_c);
        AppCompatImageView imgView_r = holder.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> list = entity.getField(CommonOb.MultipleFields.LIST);

        showMoFangImgByConfig(getContext(), list, imgView_l, imgView_c, imgView_r);
    }

    /**
     * Entries are matched to views by index. When the list has at least as many entries as views,
     * the first pics.length entries are used and extras are ignored. Otherwise only the first size
     * views are loaded and made clickable. For example, three views and two entries load views 0
     * and 1 and leave view 2 as it was. A null list counts as size 0, so nothing changes.
     */
    private void showMoFangImgByConfig(Context context, List<MultipleItemEntity> list, AppCompatImageView... pics) {

        final int max = pics.length;
        final int size = list == null ? 0 : list.size();
        if (size >= max) {
            for (int i = 0; i < max; i++) {
                final MultipleItemEntity itemEntity = list.get(i);
                String URL = itemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context).load(URL).into(pics[i]);
                pics[i].setVisibility(View.VISIBLE);
                pics[i].setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(getContext(), itemEntity);
                });
            }
            for (int i = max - 1; i > 0; i--) {
                if (i >= max) {
                    pics[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                final MultipleItemEntity itemEntity = list.get(i);
                String URL = itemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context).load(URL).into(pics[i]);
                pics[i].setVisibility(View.VISIBLE);
                pics[i].setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(getContext(), itemEntity);
                });
            }
        }
    }

    /**
     * Fills the left and right slots in order from LIST.
     */
    private void showMoFangImg_3(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView leftImg = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView rightImg = holder.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(getContext(), goods, leftImg, rightImg);
    }

    /**
     * Loads the image only when LIST holds exactly one non-empty entity; it sets no click handler.
     */
    private void showMoFangImg_2(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView imgView = holder.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.MultipleFields.LIST);
        int size = goods == null ? 0 : goods.size();
        if (size == 1) {
            final MultipleItemEntity itemEntity = goods.get(0);
            if (EmptyUtils.isNotEmpty(itemEntity)) {
                String URL = itemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(getContext()).load(URL).into(imgView);
            }
        }
    }

    /**
     * Binds only when LIST holds exactly one entity, loading its IMAGE_URL and redirecting to it
     * on tap. Any other size leaves the view as it was. EXTEND_1 and EXTEND_2 are unboxed, so that
     * entity must carry both.
     */
    private void showMoFangImg_1(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView imgView = holder.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.MultipleFields.LIST);
        int size = goods == null ? 0 : goods.size();
        if (size == 1) {
            final MultipleItemEntity itemEntity = goods.get(0);
            String URL = itemEntity.getField(CommonOb.MultipleFields.IMAGE_URL);
            int widthPx = itemEntity.getField(CommonOb.ExtendFields.EXTEND_1);
            int heightPx = itemEntity.getField(CommonOb.ExtendFields.EXTEND_2);
            GlideApp.with(getContext())
                    .load(URL)
                    .into(imgView);
            imgView.setOnClickListener(v -> {
                RpNavigationUtil.redirectTo(getContext(), itemEntity);
            });
        }
    }


    /**
     * The header image is cropped to dp_351 by dp_93. Up to three goods, including none, use a
     * three-column grid; four or more switch to one horizontal scrolling row. The background is
     * always the fixed rounded white drawable. Tapping the header redirects with the whole entity.
     */
    private void showSpecialSubjectStyle_1(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());

        String specialTitleImgUrl = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        AppCompatImageView specialTitleImg = holder.getView(R.id.item_special_subject_img);
        int height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_93);
        int width = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_351);
        String urlCropInfo = String.format(getContext().getString(R.string.String_image_url_crop_info), width, height, width, height);
        GlideApp.with(getContext()).load(specialTitleImgUrl + urlCropInfo).into(specialTitleImg);

        RecyclerView mRecyclerView = holder.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.MultipleFields.LIST);
        int size = goods == null ? 0 : goods.size();
        if (size <= 3) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);

        ConstraintLayout signalBg = holder.getView(R.id.item_special_subject_bg);
        Drawable signalBgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.raduis_8_ec_ffffff);
        signalBg.setBackground(signalBgDrawable);
        holder.getView(R.id.item_special_subject_img).setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(getContext(), entity);
        });
    }

    /**
     * Same layout rule as the first special-subject style, but FONT_COLOR serves as the card
     * background colour instead of text colour. The header crop size here comes from dp2PxInt
     * applied to getDimension rather than from dp2PxByIntSystem.
     */
    private void showSpecialSubjectStyle_2(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        String specialTitleImgUrl = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        String fontColor = entity.getField(CommonOb.FontConfig.FONT_COLOR);
        AppCompatImageView specialTitleImg = holder.getView(R.id.item_special_subject_img);
        int height = ScreenUtils.dp2PxInt(getContext(), getContext().getResources().getDimension(R.dimen.dp_93));
        int width = ScreenUtils.dp2PxInt(getContext(), getContext().getResources().getDimension(R.dimen.dp_351));
        String urlCropInfo = String.format(getContext().getString(R.string.String_image_url_crop_info), width, height, width, height);
        GlideApp.with(getContext()).load(specialTitleImgUrl + urlCropInfo).into(specialTitleImg);

        RecyclerView mRecyclerView = holder.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> goods = entity.getField(CommonOb.MultipleFields.LIST);
        int size = goods == null ? 0 : goods.size();
        if (size <= 3) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        RpMainGoodsAdapter mRpMainGoodsAdapter = new RpMainGoodsAdapter(goods, mMemberType);
        mRecyclerView.setAdapter(mRpMainGoodsAdapter);

        ConstraintLayout signalBg = holder.getView(R.id.item_special_subject_bg);

        if (EmptyUtils.isNotEmpty(fontColor)) {
            // RoundRectShape takes outer radii as x,y pairs for top-left, top-right, bottom-right
            // and bottom-left. The four zeros keep the top corners square, and the bottom two
            // corners round by dp_4. With a null inset there is no inner rectangle, so the shape
            // is a solid rounded block filled with the parsed colour.
            float[] outerR_lt = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)};// 外部矩形弧度
            float[] innerR = new float[]{0, 0, 0, 0, 0, 0, 0, 0};                      //内部矩形弧度

            RoundRectShape roundRectShape = new RoundRectShape(outerR_lt, null, innerR);
            ShapeDrawable shape = new ShapeDrawable(roundRectShape);
            shape.getPaint().setColor(Color.parseColor(fontColor));
            shape.getPaint().setStyle(Paint.Style.FILL); //设置填充模式，该模式实心
            signalBg.setBackground(shape);
        } else {
            float[] outerR_lt = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4)};// 外部矩形弧度
            float[] innerR = new float[]{0, 0, 0, 0, 0, 0, 0, 0};                      //内部矩形弧度

            RoundRectShape roundRectShape = new RoundRectShape(outerR_lt, null, innerR);
            ShapeDrawable shape = new ShapeDrawable(roundRectShape);
            shape.getPaint().setColor(Color.parseColor("#FFFFFF"));
            shape.getPaint().setStyle(Paint.Style.FILL); //设置填充模式，该模式实心
            signalBg.setBackground(shape);
        }

        holder.getView(R.id.item_special_subject_img).setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(getContext(), entity);
        });
    }

    /**
     * LEFT holds the spacer height and is written straight into the layout params, so it is in
     * pixels. TAG holds an optional colour string. An empty colour falls back to the light grey
     * resource.
     */
    private void showSpaceStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        View spaceView = holder.getView(R.id.rp_item_main_space);

        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        int height = entity.getField(CommonOb.MultipleFields.LEFT);
        String bgColor = entity.getField(CommonOb.MultipleFields.TAG);
        layoutParams.height = height;
        spaceView.setLayoutParams(layoutParams);
        if (EmptyUtils.isNotEmpty(bgColor)) {
            spaceView.setBackgroundColor(Color.parseColor(bgColor));
        } else {
            spaceView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5));
        }


    }


    /**
     * Up to two entries are laid out in one horizontal row. More entries use a grid with NUMBER
     * columns, which must be at least 1 because GridLayoutManager rejects smaller span counts.
     * CONFIG_NV_S must be non-null since its size is read at once.
     */
    private void showNvList(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        List<MultipleItemEntity> nvs = entity.getField(CommonOb.NvConfig.CONFIG_NV_S);
        int column = entity.getField(CommonOb.CommonFields.NUMBER);
        RecyclerView mRecyclerView = holder.getView(R.id.rp_nv_list);
        if (nvs.size() <= 2) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), ((int) column));
            mRecyclerView.setLayoutManager(layoutManager);
        }
        RpNvAdapter mRpMainTabAdapter = new RpNvAdapter(nvs);
        mRpMainTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity itemEntity = (MultipleItemEntity) adapter.getData().get(position);
            if (EmptyUtils.isNotEmpty(itemEntity)) {
                RpNavigationUtil.redirectTo(getContext(), itemEntity);
            }

        });
        mRecyclerView.setAdapter(mRpMainTabAdapter);

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MultipleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Negative time is clamped to 0 and cut to whole seconds. interval emits 0, 1, 2 and so on
     * each second. takeWhile passes a tick while it is at most sec, mStop is false and sec is
     * positive, and map turns it into the seconds left. For example, 3500 ms gives sec 3, so
     * mTimesMap receives 3000, 2000, 1000 and 0, and the stream completes at the fifth tick. With
     * sec 0 the first tick fails the test and nothing is stored.
     */
    public void initTimerV(final String index, long time) {
        time = time < 0 ? 0 : time;
        // The index must be a decimal integer string, or Integer.valueOf throws before any timer
        // is created.
        final int far = Integer.valueOf(index);
        final int sec = (int) (time / 1000L);
        Disposable subscribe = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return aLong <= sec && !mStop && sec > 0;
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return sec - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Runs on the main thread because of observeOn, the same thread that reads
                    // mTimesMap while binding. Each tick stores the remaining seconds as
                    // milliseconds.
                    @Override
                    public void accept(Long value) throws Exception {

                        if (!mTimesMap.containsKey(index)) {
                            mTimesMap.put(index, value * 1000);
                        } else {
                            mTimesMap.put(index, value * 1000);

                        }
                    }
                });
        // SparseArray.put replaces any Disposable already stored for this key.
        mTimers.put(far, subscribe);
    }

    /**
     * Returns the live array itself, so callers see and can change the adapter's own timers.
     */
    public SparseArray<Disposable> getTimers() {
        return mTimers;
    }

    /**
     * Setting mStop makes any interval still running complete at its next tick, even if it is not
     * disposed below. An exception during disposal is printed, and the delayed reset is still
     * scheduled. A timer started within the next 1500 ms also ends at its first tick, because
     * mStop is still true.
     */
    public void clearTime() {
        mStop = true;
        try {
            for (int i = 0; i < mTimers.size(); i++) {
                Disposable disposable = mTimers.get(i);
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The no-argument Handler binds to the calling thread's Looper, so clearTime must be
        // called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1500 ms, timers are allowed to run again and all stored remaining times
                // and subscriptions are forgotten, so the next countdown bind starts fresh.
                mStop = false;
                mTimesMap.clear();
                mTimers.clear();
            }
        }, 1500);

    }



    /**
     * Text fields are bound by ViewConfig. The image then gets a square crop suffix sized from
     * dp_136 and shows a placeholder while loading.
     */
    private void showGoodsStyle_2(MultipleViewHolder holder,MultipleItemEntity entity){
        ViewConfig.rootGoodInfoStyle3(getContext(),mMemberType,holder,entity);
        ShapeImageView view = holder.getView(R.id.ivImage);
        final String url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        int imgSize = ScreenUtils.dp2PxInt(getContext(), getContext().getResources().getDimension(R.dimen.dp_136));
        String cropInfo1 = String.format(getContext().getString(R.string.String_image_url_crop_info), imgSize, imgSize, imgSize, imgSize);
        GlideApp.with(getContext()).load(url + cropInfo1).placeholder(R.mipmap.ec_icon_index_placeholder).into(view);

    }

    /**
     * Same text binding as style 2, but the image URL is loaded without a crop suffix.
     */
    private void showGoodsStyle_3(MultipleViewHolder holder,MultipleItemEntity entity){
        ViewConfig.rootGoodInfoStyle3(getContext(),mMemberType,holder,entity);
        AppCompatImageView view = holder.getView(R.id.ivImage);
        final String url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        GlideApp.with(getContext()).load(url).placeholder(R.mipmap.ec_icon_index_placeholder).into(view);
    }

    /**
     * The image width is half the screen, and its height keeps the source aspect from EXTEND_12
     * and EXTEND_13. For example, a 1080-pixel screen gives width 540, and a 750 by 1000 source
     * gives 540 / 750 * 1000 = 720. EXTEND_12 must be non-zero, or the float division yields
     * infinity or NaN.
     */
    private void showGoodsStyle_5(MultipleViewHolder holder,MultipleItemEntity entity){
        ViewConfig.rootGoodInfoStyle5(getContext(),mMemberType,holder,entity);
        Log.i("ljt","-----title-----"+(String)entity.getField(CommonOb.MultipleFields.TEXT));

        ConstraintLayout img_root_cl = holder.getView(R.id.img_root_cl);
        AppCompatImageView view = holder.getView(R.id.ivImage);
        final String url = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        int widthPx = entity.getField(CommonOb.ExtendFields.EXTEND_12);
        int heightPx = entity.getField(CommonOb.ExtendFields.EXTEND_13);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext())/2;
        int realHeight = (int) (float) (Float.valueOf(Float.valueOf(layoutParams.width)/Float.valueOf(widthPx)  * heightPx ) );
        layoutParams.height = realHeight;
        view.setLayoutParams(layoutParams);
        // Also writes a dimension ratio such as "h,750:1000" onto ivImage inside img_root_cl, so
        // ConstraintLayout derives the image height from its width in the same proportion.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(img_root_cl);
        StringBuffer sb = new StringBuffer();
        sb.append("h,");
        sb.append(widthPx);
        sb.append(":");
        sb.append(heightPx);
        constraintSet.setDimensionRatio(R.id.ivImage,sb.toString());
        constraintSet.applyTo(img_root_cl);

        GlideApp.with(getContext()).load(url).apply(ImageOptionUtils.getNormalOptions()).into(view);

        GlideApp.with(getContext()).load(url).apply(ImageOptionUtils.getNormalOptions()).placeholder(R.mipmap.ec_icon_index_placeholder).into(view);

    }

    /**
     * A swipe leaves the data and the rows unchanged.
     */
    @Override
    public void onSwiped(int adapterPosition) {

    }

    /**
     * Inner, not static, so it writes into the adapter's mParcelableHashMap. When the watched
     * horizontal list stops scrolling, it saves that LinearLayoutManager state under the position
     * it was built with, replacing any earlier state for that position.
     */
    public class IndexHorizontalScrollListener extends RecyclerView.OnScrollListener {
        private int mPosition;
        private LinearLayoutManager mManager;

        public IndexHorizontalScrollListener(int position, LinearLayoutManager manager) {
            mManager = manager;
            mPosition = position;
        }


        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Saving only on SCROLL_STATE_IDLE records the settled offset rather than every
            // intermediate frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                Parcelable state = mManager.onSaveInstanceState();
                mParcelableHashMap.put(mPosition, state);
            }

        }
    }


}
