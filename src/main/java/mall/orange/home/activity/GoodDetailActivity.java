/*
 * Shows one product's detail page and its bottom purchase actions. getDetail loads the product
 * through GoodDetailApi and hands it to showDetail, which builds the rows for GoodDetailAdapter
 * and then has showBottomButton set the two buttons and the mLeftAction/mRightAction codes. Those
 * codes are read later when a button is clicked. Clicks pass through wrappers that hand each body
 * to SingleClickAspect or LoginCheckAspect before it runs. Rows report back through
 * onMessageEvent: the spec row asks for the spec dialog, the dialog changes the row text, and
 * media rows ask for downloads. The cart badge is loaded on its own and reloaded on cart or login
 * events.
 */
package mall.orange.home.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.GoodDetailAdapter;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.home.api.GoodRemindApi;
import mall.orange.home.api.GoodSkuApi;
import mall.orange.home.dialog.GoodSkuDialog;
import mall.orange.home.entity.BannerEntity;
import mall.orange.home.other.GoodButtonAction;
import mall.orange.home.other.GoodDetailItemType;
import mall.orange.home.other.GoodStatus;
import mall.orange.home.widget.sku.Sku;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.api.CartNumberApi;
import mall.orange.ui.arouter.CommonPath;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.DownPictureAndVideoUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.orange.ui.widget.BrowserView;
import mall.orange.ui.widget.StatusLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 商品详情：轮播图与视频、价格信息、规格、参数与保障、店铺资质、发圈文案、图文详情和售后说明；
 * 底部客服、购物车（角标为购物车件数）和左右两个按钮（加入购物车 / 立即购买、提醒我、立即兑换、已售罄）
 */
@Route(path = "/home/good/detail")
public class GoodDetailActivity extends AppActivity implements StatusAction {

    /**
     * Annotations cached per wrapped method; each is read once by reflection on the first call of
     * its wrapper and then reused for every later call.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    private static Annotation ajc$anno$2;
    private static Annotation ajc$anno$3;
    private static Annotation ajc$anno$4;
    /**
     * Join-point descriptors, one per wrapped method; each wrapper builds its runtime join point
     * from them, so they must be set before any click arrives.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    static {
        // Runs when the class is initialised, so every ajc$tjp_* field is filled before any
        // wrapper reads it without a null check.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Each makeSJP call describes one method execution by name, declaring class, parameter
        // types and return type; the first argument matches the Java modifier flags, with 1 for
        // the public onClick and 2 for the private actions.
        Factory factory = new Factory("GoodDetailActivity.java", GoodDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "mall.orange.home.activity.GoodDetailActivity", "android.view.View", "view", "", "void"), 160);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "leftAction",
                "mall.orange.home.activity.GoodDetailActivity", "", "", "", "void"), 200);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goToShopCart",
                "mall.orange.home.activity.GoodDetailActivity", "", "", "", "void"), 215);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goToShare",
                "mall.orange.home.activity.GoodDetailActivity", "", "", "", "void"), 230);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "rightAction",
                "mall.orange.home.activity.GoodDetailActivity", "", "", "", "void"), 245);
    }

    /**
     * 商品 id，路由参数 "id"
     */
    @Autowired(name = "id")
    int id_2;

    /**
     * Views bound in initView; the four clickable ones are compared by identity in
     * onClick_aroundBody0.
     */
    private StatusLayout mStatusLayout;
    private RecyclerView mRecyclerView;
    private View mLayoutService;
    private View mLayoutCart;
    private TextView mTvCartNum;
    private ShapeTextView mTvLeft;
    private ShapeTextView mTvRight;

    /**
     * Created in initView with the route id; showDetail replaces its whole list each time it runs.
     */
    private GoodDetailAdapter mAdapter;
    /**
     * The product from the latest successful detail load.
     */
    private GoodDetailApi.Bean.GoodsBean mGoods;
    /**
     * 规格弹窗，第一次需要时取规格后创建，之后复用以保留所选规格
     */
    private GoodSkuDialog mSkuDialog;
    /**
     * The spec row entity, created only for on-shelf products; while it is null, setSkuText does
     * nothing.
     */
    private MultipleItemEntity mSkuItem;

    /**
     * 底部左右按钮的动作，GoodButtonAction，-1 为无
     */
    private int mLeftAction = -1;
    /**
     * Right button action, reset in showBottomButton, cleared to -1 after a successful reminder,
     * and read by rightAction_aroundBody8.
     */
    private int mRightAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_good_detail;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.statusLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutService = findViewById(R.id.layoutService);
        mLayoutCart = findViewById(R.id.layoutCart);
        mTvCartNum = findViewById(R.id.tvCartNum);
        mTvLeft = findViewById(R.id.tvLeft);
        mTvRight = findViewById(R.id.tvRight);

        // The adapter receives the product id when it is built, before any detail data has
        // arrived.
        mAdapter = new GoodDetailAdapter(id_2);
        mRecyclerView.setAdapter(mAdapter);
        // Routes taps on the service, cart, left and right views to onClick.
        setOnClickListener(mLayoutService, mLayoutCart, mTvLeft, mTvRight);
    }

    @Override
    protected void initData() {
        // The two requests run independently, so the badge and the detail list may fill in either
        // order.
        getDetail();
        getCartNumber();
    }

    private void getDetail() {
        // On success the list is built and the status layout switches to content; on failure the
        // error state's retry calls this same method again.
        EasyHttp.get(this)
                .api(new GoodDetailApi().setId(id_2))
                .request(new HttpCallback<HttpData<GoodDetailApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodDetailApi.Bean> data) {
                        // showDetail reads goods and its lists without null checks, so a response
                        // without goods, imgs, param, material or detail_video throws there.
                        mGoods = data.getData().getGoods();
                        showDetail(mGoods);
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError(v -> getDetail());
                    }
                });
    }

    /**
     * 购物车件数角标
     */
    private void getCartNumber() {
        // Failures are ignored, so the badge keeps whatever it showed before.
        EasyHttp.get(this)
                .api(new CartNumberApi())
                .request(new OnHttpListener<HttpData<CartNumberApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<CartNumberApi.Bean> data) {
                        int nums = data.getData().getNums();
                        // Large counts are capped in the text: 150 shows "99+", 7 shows "7", and 0
                        // hides the badge through the next line.
                        mTvCartNum.setText(nums > 99 ? "99+" : String.valueOf(nums));
                        mTvCartNum.setVisibility(nums > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Rows are added in a fixed top-to-bottom order, and setNewInstance swaps the whole list, so a
     * retried load replaces the rows instead of appending to them.
     */
    private void showDetail(GoodDetailApi.Bean.GoodsBean goods) {
        List<MultipleItemEntity> items = new ArrayList<>();

        // 轮播：视频在前，图片在后
        List<BannerEntity.Bean> banners = new ArrayList<>();
        // The video goes first in the banner, with video_image as its cover, and the images follow
        // in response order; an empty video string adds no video entry.
        if (!TextUtils.isEmpty(goods.getVideo())) {
            banners.add(new BannerEntity.Bean(goods.getVideo(), goods.getVideo_image(), BannerEntity.Type.VIDEO));
        }
        for (String img : goods.getImgs()) {
            banners.add(new BannerEntity.Bean(img, null, BannerEntity.Type.IMAGE));
        }
        BannerEntity bannerEntity = new BannerEntity();
        bannerEntity.setBanners(banners);
        items.add(item(GoodDetailItemType.BANNER, bannerEntity).build());

        // 未开始的显示距开始，否则显示距结束
        int time = goods.getFormat_start_time() > 0 ? goods.getFormat_start_time() : goods.getFormat_end_time();
        items.add(item(GoodDetailItemType.GOOD_INFO, goods).setField("time", time).build());

        // Only on-shelf products get the spec row, kept in mSkuItem so later spec picks can
        // rewrite its text.
        if (goods.getStatus() == GoodStatus.STATUS_ON_THE_SELF) {
            mSkuItem = item(GoodDetailItemType.GOOD_SKU, "请选择规格").build();
            items.add(mSkuItem);
        }
        items.add(item(GoodDetailItemType.GOOD_PARAMS_SIMPLE, goods).build());

        if (!TextUtils.isEmpty(goods.getStore_info())) {
            items.add(item(GoodDetailItemType.GOOD_STORE, goods.getStore_info()).setField("type", 1).build());
        }
        // Each optional section gets a title row before its content and is skipped when its list
        // is empty.
        if (goods.getParam().size() > 0) {
            items.add(title("商品参数"));
            items.add(item(GoodDetailItemType.GOOD_PARAMS_COMPLEX, goods.getParam()).build());
        }
        if (goods.getMaterial().size() > 0) {
            items.add(title("发圈文案"));
            items.add(item(GoodDetailItemType.GOOD_COMMENT, goods.getMaterial()).build());
        }
        if (goods.getDetail_video().size() > 0) {
            items.add(title("商品视频"));
            // One row per detail video, all under a single title.
            for (GoodDetailApi.Bean.GoodsBean.DetailVideoBean video : goods.getDetail_video()) {
                items.add(item(GoodDetailItemType.GOOD_VIDEO, video).build());
            }
        }
        if (!TextUtils.isEmpty(goods.getContent())) {
            items.add(title("商品详情"));
            // The web view is created here, while the list is built, and carried in the "view"
            // field; "data" stays null.
            items.add(item(GoodDetailItemType.GOOD_DETAIL, null).setField("view", browser(goods.getContent())).build());
        }
        if (!TextUtils.isEmpty(goods.getAfter_sale())) {
            items.add(title("售后说明"));
            items.add(item(GoodDetailItemType.GOOD_AFTER_SALE, null).setField("view", browser(goods.getAfter_sale())).build());
        }
        mAdapter.setNewInstance(items);

        showBottomButton(goods);
    }

    /**
     * Starts a row builder carrying the type and the "data" payload; callers may add more fields
     * before build.
     */
    private static MultipleItemEntity.Builder item(int type, Object data) {
        return MultipleItemEntity.builder().setItemType(type).setField("data", data);
    }

    /**
     * The "line" field is the dp_10 dimension in pixels, truncated to an int.
     */
    private MultipleItemEntity title(String title) {
        return item(GoodDetailItemType.GOOD_TITLE, title)
                .setField("line", (int) getResources().getDimension(R.dimen.dp_10)).build();
    }

    /**
     * 图文详情与售后说明的网页；页面通过 App.resize(高度) 告知内容高度
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private BrowserView browser(String html) {
        // The view comes from the shared WebViewCacheHolder pool and is tied to this activity's
        // lifecycle.
        BrowserView view = WebViewCacheHolder.INSTANCE.acquireWebViewInternal(this);
        view.setLifecycleOwner(this);
        view.getSettings().setJavaScriptEnabled(true);
        // The object is exposed to the page's script as "App", and only its @JavascriptInterface
        // method is callable.
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void resize(float height) {
                // JavaScript-bridge calls arrive off the UI thread, so the layout change is posted
                // to the view's thread.
                view.post(() -> {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        // The page reports CSS pixels, which are scaled by the screen density: 500
                        // at density 3 gives 1500 px. If the view has no layout params yet, the
                        // report is dropped.
                        params.height = (int) (height * getResources().getDisplayMetrics().density);
                        view.setLayoutParams(params);
                    }
                });
            }
        }, "App");
        // The HTML fragment is wrapped with a device-width viewport and an img max-width rule so
        // images shrink to the screen width; it loads with no base URL.
        view.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>",
                "text/html", "utf-8", null);
        return view;
    }

    /**
     * 按商品状态与类型决定底部按钮
     */
    private void showBottomButton(GoodDetailApi.Bean.GoodsBean goods) {
        // Both actions and the button states are reset first, so a reload never keeps the previous
        // product's buttons.
        mLeftAction = -1;
        mRightAction = -1;
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setEnabled(true);
        int status = goods.getStatus();
        // Taken-down and sold-out products get a disabled right button; ACTION_OUT has no case in
        // rightAction_aroundBody8.
        if (status == GoodStatus.STATUS_TAKE_DOWN || status == GoodStatus.STATUS_SOLD_OUT) {
            mRightAction = GoodButtonAction.ACTION_OUT;
            mTvRight.setText(status == GoodStatus.STATUS_TAKE_DOWN ? "商品已下架" : "已售罄");
            mTvRight.setEnabled(false);
        } else if (status == GoodStatus.STATUS_PRE) {
            mRightAction = GoodButtonAction.ACTION_PRE_REMIND;
            mTvRight.setText("提醒我");
        } else if (goods.getType() == 4) {
            mRightAction = GoodButtonAction.ACTION_EXCHANGE;
            mTvRight.setText("立即兑换");
        } else {
            mLeftAction = GoodButtonAction.ACTION_MEMBER_ADD_CART_SKU;
            mRightAction = GoodButtonAction.ACTION_MEMBER_BUY_SKU;
            mTvLeft.setVisibility(View.VISIBLE);
            mTvLeft.setText("加入购物车");
            mTvRight.setText("立即购买");
        }
    }

    /**
     * 规格弹窗：buttonType 为 GoodButtonAction 的购买(1)或加购(8)，buttonNumber 为 2 时两个按钮都显示
     */
    private void showSku(int buttonType, int buttonNumber) {
        // An existing dialog is reused with the new button settings, so the spec chosen earlier
        // stays selected.
        if (mSkuDialog != null) {
            mSkuDialog.setMemberButtonType(buttonType).setMemberButtonNumber(buttonNumber).showPopupWindow();
            return;
        }
        // The spec data is fetched only on first use; if that request fails, no dialog is kept and
        // the next tap tries again.
        EasyHttp.get(this)
                .api(new GoodSkuApi().setId(id_2))
                .request(new HttpCallback<HttpData<GoodSkuApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodSkuApi.Bean> data) {
                        mSkuDialog = new GoodSkuDialog(getContext());
                        mSkuDialog.setPopupGravity(Gravity.BOTTOM);
                        mSkuDialog.setGoodData(data.getData().getGoods());
                        // The dialog now exists, so this call takes the reuse branch above and
                        // shows it.
                        showSku(buttonType, buttonNumber);
                    }
                });
    }

    private void remind() {
        // On success the button is disabled and mRightAction is cleared, so further taps do
        // nothing until the next detail load.
        EasyHttp.post(this)
                .api(new GoodRemindApi().setGoodsId(id_2))
                .request(new HttpCallback<HttpData<GoodRemindApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodRemindApi.Bean> data) {
                        toast("设置成功，开售前将提醒您");
                        mRightAction = -1;
                        mTvRight.setText("已设置提醒");
                        mTvRight.setEnabled(false);
                    }
                });
    }

    /**
     * Changes the "data" field of the same entity the adapter holds, then redraws just that row,
     * found by its position.
     */
    private void setSkuText(String text) {
        if (mSkuItem != null) {
            mSkuItem.setField("data", text);
            mAdapter.notifyItemChanged(mAdapter.getItemPosition(mSkuItem));
        }
    }

    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("good_show_sku".equals(action)) {
            // Sent when the spec row is tapped; the dialog opens with buy as its type and both
            // buttons shown.
            showSku(GoodButtonAction.ACTION_MEMBER_BUY_SKU, 2);
        } else if ("good_detail_sku_select".equals(action)) {
            setSkuText("已选择：" + ((Sku) event.getData()).getSkuName());
        } else if ("good_detail_sku_unselect".equals(action)) {
            setSkuText((String) event.getData());
        } else if ("good_detail_down_picture".equals(action)) {
            for (Object url : (List<?>) event.getData()) {
                DownPictureAndVideoUtils.downPicture((String) url);
            }
        } else if ("good_detail_down_video".equals(action)) {
            DownPictureAndVideoUtils.downVideo((String) event.getData());
        } else if ("cart_number".equals(action) || "login_success".equals(action)) {
            getCartNumber();
        }
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button shares the product, behind the login check in goToShare.
        goToShare();
    }

    /**
     * The body of onClick, run only when SingleClickAspect lets the join point proceed; it
     * dispatches on view identity.
     */
    static final void onClick_aroundBody0(GoodDetailActivity activity, View view, JoinPoint joinPoint) {
        if (view == activity.mLayoutService) {
            new KefuDialog.Builder(activity)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.BOTTOM)
                    .show();
        } else if (view == activity.mLayoutCart) {
            activity.goToShopCart();
        } else if (view == activity.mTvLeft) {
            activity.leftAction();
        } else if (view == activity.mTvRight) {
            activity.rightAction();
        }
    }

    /**
     * Packs this, the view and the join point into a closure, then lets SingleClickAspect decide
     * whether the body runs.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GoodDetailActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = GoodDetailActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows any throwable unchanged, including checked ones, without wrapping it.
            throw rethrow$(throwable);
        }
    }

    /**
     * Only the add-to-cart action opens the dialog, with a single add-to-cart button; -1 does
     * nothing.
     */
    static final void leftAction_aroundBody2(GoodDetailActivity activity, JoinPoint joinPoint) {
        if (activity.mLeftAction == GoodButtonAction.ACTION_MEMBER_ADD_CART_SKU) {
            activity.showSku(GoodButtonAction.ACTION_MEMBER_ADD_CART_SKU, 1);
        }
    }

    @LoginCheck
    private void leftAction() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GoodDetailActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = GoodDetailActivity.class.getDeclaredMethod("leftAction").getAnnotation(LoginCheck.class);
                ajc$anno$1 = annotation;
            }
            LoginCheckAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void goToShopCart_aroundBody4(GoodDetailActivity activity, JoinPoint joinPoint) {
        // Opens the shopping cart screen by its route path.
        ARouter.getInstance().build(CommonPath.SHOP_CART).navigation();
    }

    @LoginCheck
    private void goToShopCart() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GoodDetailActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                annotation = GoodDetailActivity.class.getDeclaredMethod("goToShopCart").getAnnotation(LoginCheck.class);
                ajc$anno$2 = annotation;
            }
            LoginCheckAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void goToShare_aroundBody6(GoodDetailActivity activity, JoinPoint joinPoint) {
        // Opens the share screen for this product id with the "goods" type.
        RpNavigationUtil.shareActivity("goods", activity.id_2);
    }

    @LoginCheck
    private void goToShare() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GoodDetailActivity$AjcClosure7(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$3;
            if (annotation == null) {
                annotation = GoodDetailActivity.class.getDeclaredMethod("goToShare").getAnnotation(LoginCheck.class);
                ajc$anno$3 = annotation;
            }
            LoginCheckAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void rightAction_aroundBody8(GoodDetailActivity activity, JoinPoint joinPoint) {
        // Buy and exchange open the dialog with one buy button, pre-sale sets a reminder, and -1
        // or ACTION_OUT does nothing.
        switch (activity.mRightAction) {
            case GoodButtonAction.ACTION_MEMBER_BUY_SKU:
            case GoodButtonAction.ACTION_EXCHANGE:
                activity.showSku(GoodButtonAction.ACTION_MEMBER_BUY_SKU, 1);
                break;
            case GoodButtonAction.ACTION_PRE_REMIND:
                activity.remind();
                break;
            default:
                break;
        }
    }

    @LoginCheck
    private void rightAction() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this);
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GoodDetailActivity$AjcClosure9(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$4;
            if (annotation == null) {
                annotation = GoodDetailActivity.class.getDeclaredMethod("rightAction").getAnnotation(LoginCheck.class);
                ajc$anno$4 = annotation;
            }
            LoginCheckAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared GSY video playback when the page leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player when the page is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives StatusAction the layout that showComplete and showError switch.
        return mStatusLayout;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
