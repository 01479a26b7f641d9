/*
 * Builds a home page from server-configured blocks, one MultipleItemEntity per row. Each entity's
 * item type picks a layout in init and a binding method in convert. The binding methods read
 * entity fields and size images from screen width and dimension resources. Several fill a nested
 * RecyclerView with RpMainGoodsAdapter, RpMainImgAdapter or RpNvAdapter. Taps go to the goods
 * detail route or to RpNavigationUtil.redirectTo. The context used for all this is captured when
 * the adapter attaches to its RecyclerView, banner pages report to a weakly held
 * HomeIndexFragment, and initTimerV runs per-key countdowns that write remaining milliseconds into
 * a shared map and keep their subscriptions for getTimers.
 */
package mall.orange.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.joanzapata.iconify.widget.IconTextView;
import com.ms.banner.Banner;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import mall.orange.home.R;
import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.home.fragment.HomeOrangeFragment;
import mall.orange.home.widget.JDTransformer;
import mall.orange.home.widget.LiveSortDecoration;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.RecycleGridDivider;
import mall.orange.home.widget.holder.CustomViewHolder;
import mall.orange.home.widget.holder.GoodDetailBannerHolderCreator;
import mall.orange.home.widget.pop.NoticePop;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.CustomClickImage;
import mall.orange.ui.widget.video.ListHomeJzvdStdV;

/**
 * A multi-type BRVAH adapter; implementing LoadMoreModule makes the library obtain load-more
 * support through addLoadMoreModule at the end of the class.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class RpMainConfigAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> implements LoadMoreModule {
    private static final String TAG = "OrderListAdapter";
    // Holds the nested adapter from the most recent showGoodsListStyle bind that had at least one
    // item; every other list style keeps its nested adapter in a local variable.
    protected RpMainGoodsAdapter goodAdapter;


    // Null until onAttachedToRecyclerView runs; every binding method uses it for Glide, resources,
    // popups and navigation.
    private Context mContext = null;
    // Checked inside the takeWhile of every countdown in initTimerV, so once it is true each
    // running timer stops at its next tick.
    private boolean mStop;
    // Starts at -1 until setmMemberType is called. The value is passed to each nested
    // RpMainGoodsAdapter when that adapter is created, so a change reaches only rows bound
    // afterwards.
    private int mMemberType = -1;
    // Filled only by the HomeIndexFragment constructor and held weakly so the adapter does not
    // keep the fragment alive; only this reference receives banner page callbacks.
    private WeakReference<HomeIndexFragment> mDelegate = null;
    // Filled only by the HomeOrangeFragment constructor; that constructor leaves mDelegate null,
    // so banner scroll callbacks do nothing for that fragment.
    private WeakReference<HomeOrangeFragment> mDelegate_orange = null;

    // Both constructors pass the list to the base adapter and register layouts through init; they
    // differ only in which fragment reference they fill.
    public RpMainConfigAdapter(List<MultipleItemEntity> data, HomeIndexFragment delegate) {
        super(data);
        this.mDelegate = new WeakReference<HomeIndexFragment>(delegate);
        init();
    }

    public RpMainConfigAdapter(List<MultipleItemEntity> data, HomeOrangeFragment delegate) {
        super(data);
        this.mDelegate_orange = new WeakReference<HomeOrangeFragment>(delegate);
        init();
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The context is taken here rather than in a constructor because BRVAH's getContext reads
        // it from the attached RecyclerView, which does not exist before this point.
        mContext = getContext();
    }

    private List<Integer> statTypes = new ArrayList<>(0);
    // Countdown subscriptions from initTimerV, keyed by the integer value of their string key and
    // exposed through getTimers so the owner can dispose them.
    private SparseArray<Disposable> mTimers = new SparseArray<>();
    private SparseLongArray mTimes = new SparseLongArray(0);
    // Remaining milliseconds per timer key, rewritten on every tick. Because this is a
    // WeakHashMap, an entry can disappear once its key string is no longer strongly referenced
    // elsewhere.
    private WeakHashMap<String, Long> mTimesMap = new WeakHashMap<>(0);

    // Registers a layout for every item-type code. An entity whose getItemType returns a code
    // missing here has no layout for BRVAH to inflate. Several goods-list codes share one layout
    // and are told apart in convert.
    private void init() {
        statTypes.add(77701);
        statTypes.add(77702);
        statTypes.add(77703);
        statTypes.add(77704);
        statTypes.add(77705);
        statTypes.add(77706);
        statTypes.add(77707);
        statTypes.add(104);
        statTypes.add(8);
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
        // The 7770xx codes share the common list layouts, differing only in margin or corner
        // variants; which binding runs is decided by convert.
        addItemType(777000, R.layout.rp_main_common_list);
        addItemType(777002, R.layout.rp_main_common_list);
        addItemType(777003, R.layout.rp_main_common_list);
        addItemType(777004, R.layout.rp_main_common_margin_list);
        addItemType(777006, R.layout.rp_main_common_list);
        addItemType(777007, R.layout.rp_main_common_margin_raduis_list);
        addItemType(777008, R.layout.rp_main_common_list);
        addItemType(999001, R.layout.rp_main_time_style);

        // These three codes get a layout but no case in convert, and 999001 above has none either.
        // Their rows are inflated and left exactly as the layout defines them.
        addItemType(555001, R.layout.rp_main_common_margin_list);
        addItemType(555002, R.layout.rp_main_common_margin_list);
        addItemType(555003, R.layout.rp_main_common_margin_list);

        addItemType(18181801, R.layout.rp_main_special_style);
        addItemType(19191901, R.layout.rp_item_index_video);

        addItemType(21212101, R.layout.rp_main_csclick_style);

        addItemType(22222201, R.layout.rp_main_special_subject_layout_1);
        addItemType(22222202, R.layout.rp_main_special_subject_layout_2);

    }

    // BRVAH calls this on every bind, including rebinding a recycled holder. The show methods
    // therefore overwrite views that may still carry the previous row's images, adapters and
    // listeners.
    @Override
    protected void convert(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        switch (entity.getItemType()) {
            case 22222201:
                showSpecialSubjectStyle_1(holder, entity);
                break;
            case 22222202:
                showSpecialSubjectStyle_2(holder, entity);
                break;
            case 21212101:
                showCustomClickStyle(holder, entity);
                break;
            case 19191901:
                showWatchVideo(holder, entity);
                break;
            case 18181801:
                showSpecialStyle(holder, entity);
                break;
            case 14141401:
                showSpaceStyle(holder, entity);
                break;
            case 22201:
                showNvList(holder, entity);
                break;
            case 33301:
                showMoFangImg_1(holder, entity);
                break;
            // 33302 is bound by the same single-image method as 33301; only the layout registered
            // in init differs.
            case 33302:
                showMoFangImg_1(holder, entity);
                break;
            case 33303:
                showMoFangImg_3(holder, entity);
                break;
            case 33304:
                showMoFangImg_4(holder, entity);
                break;
            case 33305:
                showMoFangImg_5(holder, entity);
                break;
            case 33306:
                showMoFangImg_6(holder, entity);
                break;
            case 33307:
                showMoFangImg_7(holder, entity);
                break;
            case 66601:
                showTitleStyle(holder, entity);
                break;
            case 16161601:
                showNoticeStyle(holder, entity);
                break;
            case 15151500:
                showImgStyle(holder, entity);
                break;
            case 777008:
                showGoodsListStyle_8(holder, entity);
                break;
            // 777006 and 777007 share the horizontal-strip binding, and 777002 and 777003 below
            // share the vertical-list binding.
            case 777007:
            case 777006:
                showGoodsListStyle_7(holder, entity);
                break;
            case 777004:
                showGoodsListStyle_3(holder, entity);
                break;
            case 777003:
            case 777002:
                showGoodsListStyle_1(holder, entity);
                break;
            case 777000:
                showGoodsListStyle(holder, entity);
                break;
            case 44401:
                showBannerStyle(holder, entity);
                break;
        }
    }

    // Creates a fresh staggered layout manager and goods adapter on every bind. Tapping a goods
    // cell opens the detail route.
    private void showGoodsListStyle_8(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        // Stores the row's current layout position on the entity at each bind, so the value
        // follows the row as the list shifts.
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods6Data = entity.getField(CommonOb.CommonFields.LIST);
        int templateId = entity.getField(CommonOb.CommonFields.TEMPLATE_ID);
        recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(2, 1));
        RecycleGridDivider itemDecoration = new RecycleGridDivider(2, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
        // RecyclerView keeps decorations across rebinds of a recycled holder. Without this check
        // each bind would add another divider and the gaps would keep widening.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        RpMainGoodsAdapter recommendAdapter = new RpMainGoodsAdapter(goods6Data, mMemberType);
        // The item's ID field is unboxed into an int and passed as the int extra "id" to the
        // "/home/good/detail" route; an item lacking that field fails at the unboxing.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int id = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        });
        recyclerView.setAdapter(recommendAdapter);
    }

    // Loads a header image, lays out the block's goods as a grid or a horizontal strip, and sets a
    // fixed rounded white background drawable. Tapping the header redirects using the whole block
    // entity.
    private void showSpecialSubjectStyle_1(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        String img_rt = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        AppCompatImageView imageView = holder.getView(R.id.item_special_subject_img);
        // Both pixel sizes come from dimension resources. They fill the crop format string as
        // width, height, width, height, and the result is appended directly to the image URL
        // before loading.
        int mActivityHeight = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_93);
        int imageWidth = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_351);
        int imageHeight = mActivityHeight;
        String ms = mContext.getString(R.string.String_image_url_crop_info);
        String mf_info = String.format(ms, imageWidth, imageHeight, imageWidth, imageHeight);
        GlideApp.with(mContext)
                .load(img_rt + mf_info).into(imageView);

        RecyclerView recyclerView = holder.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> goods4Data = entity.getField(CommonOb.MultipleFields.LIST);
        int goodsCount = goods4Data == null ? 0 : goods4Data.size();
        // Up to three goods fit a three-span grid, while four or more scroll in a horizontal
        // LinearLayoutManager (orientation 0). For example, 3 goods give the grid and 5 give the
        // strip; a null or empty list also takes the grid branch.
        if (goodsCount <= 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        }
        RpMainGoodsAdapter recommendAdapter = new RpMainGoodsAdapter(goods4Data, mMemberType);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int id = item.getField(CommonOb.CommonFields.ID);

            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        });
        recyclerView.setAdapter(recommendAdapter);
        ConstraintLayout layout_item = holder.getView(R.id.item_special_subject_bg);
        layout_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.raduis_8_ec_ffffff));
        holder.getView(R.id.item_special_subject_img).setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(mContext, entity);
        });
    }

    // Binds the same way as style 1, except that the background is drawn in code from the block's
    // font-colour field instead of a drawable resource.
    private void showSpecialSubjectStyle_2(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        String img_rt = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        String color_text = entity.getField(CommonOb.FontConfig.FONT_COLOR);
        AppCompatImageView imageView = holder.getView(R.id.item_special_subject_img);
        int mActivityHeight = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_93);
        int imageWidth = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_351);
        int imageHeight = mActivityHeight;
        String ms = mContext.getString(R.string.String_image_url_crop_info);
        String mf_info = String.format(ms, imageWidth, imageHeight, imageWidth, imageHeight);
        GlideApp.with(mContext)
                .load(img_rt + mf_info).into(imageView);

        RecyclerView recyclerView = holder.getView(R.id.item_special_subject_list);
        List<MultipleItemEntity> goods4Data = entity.getField(CommonOb.MultipleFields.LIST);
        int goodsCount = goods4Data == null ? 0 : goods4Data.size();
        if (goodsCount <= 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        }
        RpMainGoodsAdapter recommendAdapter = new RpMainGoodsAdapter(goods4Data, mMemberType);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int id = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        });
        recyclerView.setAdapter(recommendAdapter);
        ConstraintLayout layout_item = holder.getView(R.id.item_special_subject_bg);
        // RoundRectShape takes eight radii as pairs for top-left, top-right, bottom-right and
        // bottom-left. Four zeros keep the top corners square and the dp_4 values round the bottom
        // ones. Color.parseColor throws IllegalArgumentException if the configured string is not a
        // colour it can parse.
        if (EmptyUtils.isNotEmpty(color_text)) {
            float[] outR = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4)};
            RoundRectShape shape = new RoundRectShape(outR, null, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setColor(Color.parseColor(color_text));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            layout_item.setBackground(shapeDrawable);
        } else {
            float[] outR = new float[]{0, 0, 0, 0, ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4), ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_4)};
            RoundRectShape shape = new RoundRectShape(outR, null, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            layout_item.setBackground(shapeDrawable);
        }

        holder.getView(R.id.item_special_subject_img).setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(mContext, entity);
        });
    }

    // Shows a hotspot image scaled to full screen width. The hotspot list and the source width and
    // height go to CustomClickImage, and region taps redirect to the tapped region's entity when
    // it is non-empty.
    private void showCustomClickStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        String img_rt = entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        CustomClickImage imageView = holder.getView(R.id.rp_item_cc_img);
        int imgWidth = entity.getField(CommonOb.ExtendFields.EXTEND_1);
        int imgHeight = entity.getField(CommonOb.ExtendFields.EXTEND_2);
        // Keeps the image's aspect ratio at screen width. A 750×300 source on a 1080-pixel screen
        // gives 300 / 750 × 1080 = 432. Float division keeps ratios below 1 from truncating to
        // zero before the multiplication.
        int showHeight = (int) (Float.valueOf(imgHeight) / Float.valueOf(imgWidth) * ScreenUtils.getScreenWidth(mContext));
        Glide.with(mContext)
                .load(img_rt).apply(new RequestOptions().override(ScreenUtils.getScreenWidth(mContext), showHeight))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
        imageView.initArray(entity.getField(CommonOb.CommonFields.LIST), imgWidth, imgHeight);
        // The whole-view click listener is empty; taps are handled per region through
        // setOnBodyClickListener below.
        imageView.setOnClickListener(v -> {
        });
        imageView.setOnBodyClickListener((position, entity1) -> {
            if (EmptyUtils.isNotEmpty(entity1)) {
                RpNavigationUtil.redirectTo(mContext, entity1);
            }
        });
    }

    // Outer full-screen listener. Video rows look it up when the event fires, not when they bind,
    // so setting it after rows are bound still takes effect.
    ListHomeJzvdStdV.OnScreenListener listener;

    public void setOnScreenListener(ListHomeJzvdStdV.OnScreenListener listener) {
        this.listener = listener;
    }

    /**
     * 观看视频
     *
     * @param holder
     * @param entity
     */
    private void showWatchVideo(MultipleViewHolder holder, MultipleItemEntity entity) {
        // An empty entity returns before any view is touched, so a recycled row keeps whatever
        // title, avatar and video it last showed.
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatTextView titleTv = holder.getView(R.id.tvTitle);
        AppCompatImageView ivAvatar = holder.getView(R.id.ivAvatar);
        AppCompatTextView tvNickName = holder.getView(R.id.tvNickName);
        ListHomeJzvdStdV playerStandard = (ListHomeJzvdStdV) holder.getView(R.id.videoplayer);

        titleTv.setText((String) entity.getField(CommonOb.CommonFields.TITLE));

        String url = entity.getField(CommonOb.MultipleFields.AVATAR);
        // An empty avatar URL hides the avatar view. Otherwise the avatar loads with circle
        // options plus a 1-pixel white border from CropCircleWithBorderTransformation.
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(mContext).load(url).apply(ImageOptionUtils.getCircleAvatarOptions().transform(new CropCircleWithBorderTransformation(1, Color.parseColor("#FFFFFF")))).into(ivAvatar);
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setVisibility(View.GONE);
        }


        String name = entity.getField(CommonOb.MultipleFields.NAME);
        tvNickName.setText(name);

        String videoUrl = entity.getField(CommonOb.ExtendFields.EXTEND_14);
        int status = entity.getField(CommonOb.MultipleFields.STATUS);
        // STATUS is unboxed, so it must be present. Value 2 uses the configured cover image; any
        // other value builds the cover by appending a fixed query string to the video URL. Both
        // use rounded options with a dp_8 radius.
        if (status == 2) {
            playerStandard.loadCoverImage(entity.getField(CommonOb.MultipleFields.IMAGE_URL), ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_8)));
        } else {
            playerStandard.loadCoverImage(videoUrl + "?vframe/jpg/offset/0", ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_8)));
        }
        playerStandard.setUp(videoUrl, true, "");
        playerStandard.setTotalTime((String) entity.getField(CommonOb.CommonFields.TIME));

        // When the player leaves the window, GSYVideoManager.releaseAllVideos stops playback for
        // every GSY player, not only this row's. A new listener is attached on each bind of the
        // holder.
        playerStandard.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                GSYVideoManager.releaseAllVideos();
            }
        });
        // Forwards the player's full-screen open and exit events to the adapter-level listener,
        // skipping the call when none is set.
        playerStandard.setListener(new ListHomeJzvdStdV.OnScreenListener() {
            @Override
            public void onScreenOpen() {
                if (listener != null) listener.onScreenOpen();

            }

            @Override
            public void onScreenExit() {
                if (listener != null) listener.onScreenExit();
            }
        });
    }

    /**
     * 轮播区域
     *
     * @param holder
     * @param entity
     */
    private void showBannerStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        // LEFT and RIGHT are pixel insets. The banner is screen width minus both, for example 1080
        // − 24 − 24 = 1032 pixels, and its height is the dp_200 resource; CustomViewHolder
        // receives this size for its pages.
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        int mInsetsL = entity.getField(CommonOb.MultipleFields.LEFT);
        int mInsetsR = entity.getField(CommonOb.MultipleFields.RIGHT);

        Banner banner_good = holder.getView(R.id.item_banner);
        banner_good.setBannerStyle(6);
        banner_good.setIndicatorGravity(6);
        List<MultipleItemEntity> banners = entity.getField(CommonOb.CommonFields.LIST);
        int controlWidth = ScreenUtils.getScreenWidth(mContext) - mInsetsL - mInsetsR;
        int controlHeight = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_200);
        banner_good.setPages(banners, new CustomViewHolder(controlWidth, controlHeight));
        banner_good.setPageTransformer(true, new BackgroundToForegroundTransformer());
        // Auto-play starts only after the pages and transformer are set, so the first turn already
        // uses them.
        banner_good.start();
        // The cast requires the banner's parent to be a CoordinatorLayout, or it raises
        // ClassCastException. The margins match the insets subtracted from the width above.
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) banner_good.getLayoutParams();
        clp.leftMargin = mInsetsL;
        clp.rightMargin = mInsetsR;
        banner_good.setLayoutParams(clp);
        // The click position indexes the same banners list that was given to setPages.
        banner_good.setOnBannerClickListener((list, position) -> {
            MultipleItemEntity item = banners.get(position);
            RpNavigationUtil.redirectTo(mContext, item);
        });
        banner_good.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Passes the page index, scroll offset and banner list to HomeIndexFragment while
                // scrolling, and the selected banner entity on selection. Nothing happens when the
                // fragment reference is absent or already collected.
                if (mDelegate != null && mDelegate.get() != null) {
                    mDelegate.get().onEvColorChange(i, v, banners);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (mDelegate != null && mDelegate.get() != null) {
                    MultipleItemEntity item = banners.get(i);
                    mDelegate.get().onTitleNvColorChange(item);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 特别活动
     *
     * @param holder
     * @param entity
     */
    private void showSpecialStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        // BANNERS must be non-null, because its size is read at once for the "1/N" label.
        // onPageSelected then rewrites the label as position + 1 over the list size.
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        ConvenientBanner banner = holder.getView(R.id.item_main_special_banner);
        AppCompatTextView tvIndex = holder.getView(R.id.tvIndex);
        AppCompatImageView item_main_special_right_img1 = holder.getView(R.id.item_main_special_right_img1);
        AppCompatImageView item_main_special_right_img2 = holder.getView(R.id.item_main_special_right_img2);
        List<MultipleItemEntity> bannerList = entity.getField(CommonOb.MultipleFields.BANNERS);
        List<MultipleItemEntity> liveList = entity.getField(CommonOb.CommonFields.LIST_LIVE);

        tvIndex.setText("1/" + bannerList.size());
        // The holder creator gets the application context, and a page tap redirects to the entity
        // at that index. Pages loop with JDTransformer as the transition.
        banner.setPages(new GoodDetailBannerHolderCreator(mContext.getApplicationContext(), banner), bannerList)
                .setOnItemClickListener(position -> {
                    MultipleItemEntity entity1 = bannerList.get(position);
                    RpNavigationUtil.redirectTo(mContext, entity1);
                }).setPageTransformer(new JDTransformer()).setCanLoop(true);


        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Rebinding a recycled holder does not restart a banner that is already turning; otherwise
        // pages advance every 2000 ms.
        if (!banner.isTurning()) {
            banner.startTurning(2000);
        }

        // Side images are cropped to the dp_157 × dp_115 pixel sizes. Each URL is read from the
        // item's LEFT field, not from IMAGE_URL.
        List<MultipleItemEntity> goods2Data = entity.getField(CommonOb.CommonFields.LIST);
        int imageWidth = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_157);
        int imageHeight = ScreenUtils.dp2PxByIntSystem(mContext, R.dimen.dp_115);
        String mf_info = String.format(mContext.getString(R.string.String_image_url_crop_info), imageWidth, imageHeight, imageWidth, imageHeight);
        // With one item the second image is hidden; with two or more only the first two are used.
        // A null or empty list changes neither image, so each keeps its previous state.
        if (goods2Data != null && goods2Data.size() > 0) {
            if (goods2Data.size() == 1) {
                MultipleItemEntity item1 = goods2Data.get(0);
                String img1 = item1.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(mContext).load(img1 + mf_info).into(item_main_special_right_img1);
                item_main_special_right_img1.setVisibility(View.VISIBLE);
                item_main_special_right_img2.setVisibility(View.GONE);
                item_main_special_right_img1.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(mContext, item1);
                });
            } else {
                MultipleItemEntity item1 = goods2Data.get(0);
                String img1 = item1.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(mContext).load(img1 + mf_info).into(item_main_special_right_img1);
                MultipleItemEntity item2 = goods2Data.get(1);
                String img2 = item2.getField(CommonOb.MultipleFields.LEFT);
                GlideApp.with(mContext).load(img2 + mf_info).into(item_main_special_right_img2);
                item_main_special_right_img1.setVisibility(View.VISIBLE);
                item_main_special_right_img2.setVisibility(View.VISIBLE);
                item_main_special_right_img1.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(mContext, item1);
                });
                item_main_special_right_img2.setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(mContext, item2);
                });
            }
        }
    }

    // Lays the block's goods out as a horizontal strip with a new adapter on each bind and no
    // decoration.
    private void showGoodsListStyle_7(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods7Data = entity.getField(CommonOb.CommonFields.LIST);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        RpMainGoodsAdapter recommendAdapter = new RpMainGoodsAdapter(goods7Data, mMemberType);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int id = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        });
        recyclerView.setAdapter(recommendAdapter);
    }

    // Lays the goods out in a fixed three-column grid with a new adapter on each bind.
    private void showGoodsListStyle_3(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods3Data = entity.getField(CommonOb.CommonFields.LIST);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        RpMainGoodsAdapter recommendAdapter = new RpMainGoodsAdapter(goods3Data, mMemberType);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int id = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        });
        recyclerView.setAdapter(recommendAdapter);
    }

    // Uses a vertical LinearLayoutManager, which is the default orientation of that constructor.
    private void showGoodsListStyle_1(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods1Data = entity.getField(CommonOb.CommonFields.LIST);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RpMainGoodsAdapter recommendAdapter = new RpMainGoodsAdapter(goods1Data, mMemberType);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
            int id = item.getField(CommonOb.CommonFields.ID);
            ARouter.getInstance().build("/home/good/detail")
                    .withInt("id", id)
                    .navigation();
        });
        recyclerView.setAdapter(recommendAdapter);
    }

    // Shows a staggered goods list whose decoration depends on the CommonFields template ID. Value
    // 8 uses a RecycleGridDivider, and any other value uses a LiveSortDecoration built from the
    // entity.
    private void showGoodsListStyle(MultipleViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        entity.setField(CommonOb.MultipleFields.POSITION, holder.getLayoutPosition());
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_list);
        List<MultipleItemEntity> goods6Data = entity.getField(CommonOb.CommonFields.LIST);

        int templateId = entity.getField(CommonOb.CommonFields.TEMPLATE_ID);

        recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(2, 1));

        // A decoration is added only when the list has none. The first decoration attached to this
        // view therefore stays for every later bind of the holder, whatever template the new
        // entity carries.
        if (templateId == 8) {
            if (recyclerView.getItemDecorationCount() == 0) {
                RecycleGridDivider itemDecoration = new RecycleGridDivider(1, ContextCompat.getColor(getContext(), R.color.ec_color_f2f2f2));
                recyclerView.addItemDecoration(itemDecoration);
            }
        } else {
            if (recyclerView.getItemDecorationCount() == 0) {
                LiveSortDecoration itemDecoration = new LiveSortDecoration(getContext(), entity);
                recyclerView.addItemDecoration(itemDecoration);
            }
        }
        int goodsCount = goods6Data == null ? 0 : goods6Data.size();
        // With no goods, no adapter is set, so the RecyclerView keeps whatever adapter an earlier
        // bind gave it.
        if (goodsCount > 0) {
            goodAdapter = new RpMainGoodsAdapter(goods6Data, mMemberType);

            goodAdapter.setOnItemClickListener((adapter, view, position) -> {
                MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);

                int id = item.getField(CommonOb.CommonFields.ID);
                ARouter.getInstance().build("/home/good/detail")
                        .withInt("id", id)
                        .navigation();
            });
            recyclerView.setAdapter(goodAdapter);
        }

        // A second template ID comes from MultipleFields as an Object and is unboxed only after
        // the Integer check. Value 5 gives the list 4dp side margins, with getDimension's pixel
        // result truncated to int.
        Object templateObj = entity.getField(CommonOb.MultipleFields.TEMPLATE_ID);
        if (EmptyUtils.isNotEmpty(templateObj) && templateObj instanceof Integer) {
            int templateId_1 = (int) templateObj;
            if (templateId_1 == 5) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.dp_4);
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }


    // Shows configured images in a horizontal strip; a tap redirects to the entity at the tapped
    // position of the adapter's data.
    private void showImgStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        List<MultipleItemEntity> imgData = entity.getField(CommonOb.CommonFields.LIST);
        RecyclerView recyclerView = holder.getView(R.id.rp_item_main_img_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
        RpMainImgAdapter imgAdapter = new RpMainImgAdapter(imgData);
        recyclerView.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity entity1 = (MultipleItemEntity) adapter.getData().get(position);
            RpNavigationUtil.redirectTo(mContext, entity1);
        });
    }

    private void showNoticeStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        // The text is replaced only when non-empty, and the right arrow is shown on every bind.
        AppCompatTextView title_text = holder.getView(R.id.rp_item_main_title_content);
        String text = entity.getField(CommonOb.CommonFields.TEXT);
        if (EmptyUtils.isNotEmpty(text)) title_text.setText(text);

        IconTextView iconRight = holder.getView(R.id.iconRight);
        String linktype = entity.getField(CommonOb.CommonFields.LINKTYPE);

        iconRight.setVisibility(View.VISIBLE);
        // A tap on a row with no link type opens a NoticePop showing the notice text; with a link
        // type it redirects to the entity.
        holder.itemView.setOnClickListener(v -> {
            if (EmptyUtils.isEmpty(linktype)) {
                NoticePop noticePop = new NoticePop(mContext, text);
                noticePop.showPopupWindow();
            } else {
                RpNavigationUtil.redirectTo(mContext, entity);
            }
        });
    }

    private void showTitleStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        // The whole row redirects on tap, even when the link text and arrow are hidden below.
        holder.itemView.setOnClickListener(v -> {
            RpNavigationUtil.redirectTo(mContext, entity);
        });

        AppCompatTextView title_text = holder.getView(R.id.rp_item_main_title_text);
        AppCompatTextView title_more = holder.getView(R.id.rp_item_main_title_more);
        IconTextView iconRight = holder.getView(R.id.iconRight);
        String text = entity.getField(CommonOb.MultipleFields.TEXT);

        if (EmptyUtils.isNotEmpty(text)) title_text.setText(text);

        // FONT_BOLD is unboxed to int, so it must be present. Zero gives plain text and any other
        // value sets the paint's fake-bold flag.
        if ((int) entity.getField(CommonOb.FontConfig.FONT_BOLD) == 0) {
            title_text.getPaint().setFakeBoldText(false);// 模拟扁平效果
        } else {
            title_text.getPaint().setFakeBoldText(true);//模拟加粗效果
        }
        // Falls back to a fixed dark colour when no font colour is configured; an unparseable
        // configured string makes parseColor throw.
        String colorChar = entity.getField(CommonOb.FontConfig.FONT_COLOR);
        if (EmptyUtils.isNotEmpty(colorChar)) {
            int color = Color.parseColor(colorChar);
            title_text.setTextColor(color);
        } else {
            title_text.setTextColor(Color.parseColor("#202124"));
        }
        int fontSize = entity.getField(CommonOb.FontConfig.FONT_SIZE);
        // Zero keeps the layout's text size; any other value goes to setTextSize, which reads it
        // as sp.
        if (fontSize != 0) {
            title_text.setTextSize(fontSize);
        }
        // FONT_LINK is unboxed, so a missing value fails here. When true, the "more" label and
        // arrow show, and the label text is replaced only if link text is configured.
        boolean isLink = entity.getField(CommonOb.FontConfig.FONT_LINK);
        if (isLink) {
            title_more.setVisibility(View.VISIBLE);
            iconRight.setVisibility(View.VISIBLE);
            String linkText = entity.getField(CommonOb.FontConfig.FONT_LINK_TEXT);
            if (EmptyUtils.isNotEmpty(linkText)) {
                title_more.setText(linkText);
            }
        } else {
            title_more.setVisibility(View.GONE);
            iconRight.setVisibility(View.GONE);
        }
        int position = entity.getField(CommonOb.FontConfig.FONT_POSITION);
        // Position 0 aligns the title left and any other value centres it.
        if (position == 0) {
            title_text.setGravity(Gravity.LEFT);
        } else {
            title_text.setGravity(Gravity.CENTER);
        }
    }

    private void showMoFangImg_7(BaseViewHolder holder, MultipleItemEntity entity) {
        // Style 7 reuses the four-image binding of style 6.
        showMoFangImg_6(holder, entity);
    }

    private void showMoFangImg_6(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        AppCompatImageView mf_img1 = holder.getView(R.id.rp_item_main_mf_img_1);
        AppCompatImageView mf_img2 = holder.getView(R.id.rp_item_main_mf_img_2);
        AppCompatImageView mf_img3 = holder.getView(R.id.rp_item_main_mf_img_3);
        AppCompatImageView mf_img4 = holder.getView(R.id.rp_item_main_mf_img_4);
        List<MultipleItemEntity> goods6Data = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, goods6Data, mf_img1, mf_img2, mf_img3, mf_img4);
    }

    // Three image slots, left, right-top and right-bottom, are filled in that order from the
    // block's list.
    private void showMoFangImg_5(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }

        AppCompatImageView mf_img_l = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView mf_img_r_t = holder.getView(R.id.rp_item_main_mf_img_r_t);
        AppCompatImageView mf_img_r_b = holder.getView(R.id.rp_item_main_mf_img_r_b);
        List<MultipleItemEntity> goodData = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, goodData, mf_img_l, mf_img_r_t, mf_img_r_b);
    }

    private void showMoFangImg_4(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView mf_img_l = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView mf_img_c = holder.getView(R.id.rp_item_main_mf_img_c);
        AppCompatImageView mf_img_r = holder.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> goodData = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, goodData, mf_img_l, mf_img_c, mf_img_r);
    }

    // Fills the given image views in order, with view i showing item i's IMAGE_URL and redirecting
    // to item i when tapped. With at least as many items as views, the first N items are used; for
    // example, 3 views and 5 items show items 0 to 2. With fewer items, only that many views are
    // updated: 3 views and 2 items leave the third view's previous image, visibility and listener
    // in place.
    private void showMoFangImgByConfig(Context context, List<MultipleItemEntity> goodData, AppCompatImageView... imgList) {
        int divLength = imgList.length;
        int goodsCount = goodData == null ? 0 : goodData.size();
        if (goodsCount >= divLength) {
            for (int i = 0; i < divLength; i++) {
                MultipleItemEntity item = goodData.get(i);
                String img_rt = item.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context).load(img_rt).into(imgList[i]);
                imgList[i].setVisibility(View.VISIBLE);
                // Each lambda captures its own item because item is declared inside the loop body.
                imgList[i].setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(mContext, item);
                });
            }
            for (int i = imgList.length - 1; i > 0; i--) {
                if (i >= divLength) {
                    imgList[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (int i = 0; i < goodsCount; i++) {
                MultipleItemEntity item = goodData.get(i);
                String img_rt = item.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(context).load(img_rt).into(imgList[i]);
                imgList[i].setVisibility(View.VISIBLE);
                imgList[i].setOnClickListener(v -> {
                    RpNavigationUtil.redirectTo(mContext, item);
                });
            }
        }
    }

    private void showMoFangImg_3(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView mf_img_l = holder.getView(R.id.rp_item_main_mf_img_l);
        AppCompatImageView mf_img_r = holder.getView(R.id.rp_item_main_mf_img_r);
        List<MultipleItemEntity> goodData = entity.getField(CommonOb.MultipleFields.LIST);
        showMoFangImgByConfig(mContext, goodData, mf_img_l, mf_img_r);
    }

    // Loads the image only when the list has exactly one non-empty item, and sets no click
    // listener.
    private void showMoFangImg_2(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView mf_img = holder.getView(R.id.rp_item_main_mf_img);
        List<MultipleItemEntity> goodData = entity.getField(CommonOb.MultipleFields.LIST);
        int goodsCount = goodData == null ? 0 : goodData.size();
        if (goodsCount == 1) {
            MultipleItemEntity item = goodData.get(0);
            if (EmptyUtils.isNotEmpty(item)) {
                String img_rt = item.getField(CommonOb.MultipleFields.IMAGE_URL);
                GlideApp.with(mContext).load(img_rt).into(mf_img);
            }
        }
    }

    // Binds only when the list holds exactly one item; any other count leaves the image view as it
    // was.
    private void showMoFangImg_1(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView mf_img = holder.getView(R.id.rp_item_main_mf_img);

        List<MultipleItemEntity> goodData = entity.getField(CommonOb.MultipleFields.LIST);
        int goodsCount = goodData == null ? 0 : goodData.size();
        if (goodsCount == 1) {
            MultipleItemEntity item = goodData.get(0);
            String img_rt = item.getField(CommonOb.MultipleFields.IMAGE_URL);

            int width = item.getField(CommonOb.ExtendFields.EXTEND_1);
            int height = item.getField(CommonOb.ExtendFields.EXTEND_2);
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) mf_img.getLayoutParams();
            // Skipping a zero width or height avoids an invalid ratio.
            if (width != 0 && height != 0) {
                // A width of 750 and height of 300 give "750:300", which ConstraintLayout uses to
                // derive the image's free dimension. The image is then drawn centerInside that
                // box.
                clp.dimensionRatio = width + ":" + height;
            }
            mf_img.setLayoutParams(clp);
            GlideApp.with(mContext).load(img_rt).apply(ImageOptionUtils.getNormalOptions().centerInside()).into(mf_img);
            mf_img.setOnClickListener(v -> {
                RpNavigationUtil.redirectTo(mContext, item);
            });
        }
    }

    private void showSpaceStyle(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        View rp_item_main_space = holder.getView(R.id.rp_item_main_space);
        ViewGroup.LayoutParams lp = rp_item_main_space.getLayoutParams();

        // LEFT holds the spacer height in raw pixels, applied directly with no dp conversion. TAG
        // holds an optional colour string, and an unparseable one makes parseColor throw.
        int height = entity.getField(CommonOb.MultipleFields.LEFT);
        String color_txt = entity.getField(CommonOb.MultipleFields.TAG);
        lp.height = height;
        rp_item_main_space.setLayoutParams(lp);
        if (EmptyUtils.isNotEmpty(color_txt)) {
            rp_item_main_space.setBackgroundColor(Color.parseColor(color_txt));
        } else {
            rp_item_main_space.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ec_color_f5f5f5));
        }
    }

    private void showNvList(BaseViewHolder holder, MultipleItemEntity entity) {
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        // NUMBER sets the grid's column count; GridLayoutManager throws IllegalArgumentException
        // when the span count is below 1. Tapped icons redirect only when their entity is
        // non-empty.
        List<MultipleItemEntity> nvList = entity.getField(CommonOb.NvConfig.CONFIG_NV_S);
        int mNvCount = entity.getField(CommonOb.CommonFields.NUMBER);
        RecyclerView mNvLists = holder.getView(R.id.rp_nv_list);
        mNvLists.setLayoutManager(new GridLayoutManager(mContext, mNvCount));
        RpNvAdapter nvAdapter = new RpNvAdapter(nvList);
        nvAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultipleItemEntity item = (MultipleItemEntity) adapter.getData().get(position);
            if (EmptyUtils.isNotEmpty(item)) {
                RpNavigationUtil.redirectTo(mContext, item);
            }
        });
        mNvLists.setAdapter(nvAdapter);
    }

    public int getMemberType() {
        return mMemberType;
    }

    public void setmMemberType(int memberType) {
        this.mMemberType = memberType;
    }

    // Any detaching row whose layout has the player id releases all GSY videos. Exceptions from
    // the view lookup or the release are printed and swallowed, so detaching other row types does
    // not crash.
    @Override
    public void onViewDetachedFromWindow(@NotNull MultipleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            StandardGSYVideoPlayer jzvdStd = holder.getView(R.id.videoplayer);
            if (jzvdStd != null) {
                GSYVideoManager.releaseAllVideos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时器统一处理入口
     *
     * @param key          键key
     * @param surplusTimer 剩余时长
     */
    public void initTimerV(String key, long surplusTimer) {
        // A negative remainder is clamped to zero, which makes the countdown below finish without
        // emitting.
        if (surplusTimer < 0) {
            surplusTimer = 0;
        }
        // The key must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // otherwise.
        int timerID = Integer.valueOf(key);

        // Converts to whole seconds, truncating: 5500 ms becomes 5.
        int timesS = (int) (surplusTimer / DateUtils.SECOND_IN_MILLIS);

        // The interval emits 0, 1, 2, … once a second starting immediately, on the computation
        // scheduler. takeWhile keeps ticks up to timesS, so timesS = 5 yields six ticks; timesS =
        // 0 or mStop ends the stream at the first check.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return aLong <= timesS && timesS > 0 && !mStop;
                    }
                }).map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Turns the tick count into remaining seconds, so ticks 0 to 5 become 5,
                        // 4, 3, 2, 1, 0.
                        return timesS - aLong;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Exception {
                        // Runs on the main thread. Both branches store remaining seconds times
                        // 1000, so the key reads 5000, 4000, … down to 0 as the countdown runs.
                        if (!mTimesMap.containsKey(key)) {
                            mTimesMap.put(key, value * DateUtils.SECOND_IN_MILLIS);
                        } else {
                            mTimesMap.put(key, value * DateUtils.SECOND_IN_MILLIS);
                        }
                    }
                });

        // Stores the subscription under the parsed id; put replaces any entry already held under
        // that id.
        mTimers.put(timerID, disposable);
    }

    public SparseArray<Disposable> getTimers() {
        return mTimers;
    }

    // Splits the list into consecutive chunks of at most 20, keyed 1, 2, 3 and so on. For 45
    // items: key 1 holds indices 0–19, key 2 holds 20–39 and key 3 holds 40–44. An empty list
    // gives an empty map. The chunks are subList views backed by options, so structural changes to
    // options invalidate them.
    public Map<Integer, MultipleItemEntity> groupList(List<MultipleItemEntity> options) {

        int minNum = 20;
        // 列表大小
        int listSize = options.size();

        Map groupResult = new HashMap<>();

        int index = 1;

        for (int i = 0; i < options.size(); i += minNum) {
            // Shortens only the final chunk: at i = 40 with 45 items, 60 exceeds 45, so minNum
            // becomes 5 and the loop ends after that chunk.
            if (i + minNum > listSize) {
                minNum = listSize - i;
            }
            //截取每个分组的数据
            List<MultipleItemEntity> currentOption = options.subList(i, i + minNum);
            groupResult.put(index, currentOption);
            index++;
        }
        return groupResult;

    }

    // BRVAH calls this for adapters implementing LoadMoreModule; a fresh BaseLoadMoreModule bound
    // to the given adapter is returned with no customisation.
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
