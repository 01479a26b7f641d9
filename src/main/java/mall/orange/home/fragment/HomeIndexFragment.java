/*
 * Builds the mall home screen: a collapsing app bar with a header carousel, search box and avatar
 * row, a list of components driven by a config response, and a tabbed goods feed paged into a
 * two-column staggered grid. initData starts four independent requests. The config callback walks
 * the item list and sends each component either to the linear rpMainConfigAdapter or into
 * conventList for the staggered mAdapter. The switch happens once a component 23 is seen, at which
 * point bottomConfigIndex is set and the tab request starts. Shared fields (titleKey, c_tid,
 * sg_ids, show_other, oPage) carry the selected tab into getGusseLove for tab switches and
 * load-more, while colorWay and currentColor drive the toolbar tint from banner colours and app
 * bar state. Refresh resets that state in dataRefresh before re-requesting, and pop-up dialogs and
 * coupon windows are chained so each dismissal shows the next one.
 */
package mall.orange.home.fragment;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.ms.banner.transformer.BackgroundToForegroundTransformer;
import com.nineoldandroids.animation.ObjectAnimator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.orange.base.BaseDialog;
import mall.orange.home.R;
import mall.orange.home.adapter.HomeOgAdapter;
import mall.orange.home.adapter.NavigationCAdapter;
import mall.orange.home.adapter.RpMainConfigAdapter;
import mall.orange.home.api.HeaderApi;
import mall.orange.home.api.HomeConfigApi;
import mall.orange.home.api.HomeLikeApi;
import mall.orange.home.api.HomeRmApi;
import mall.orange.home.api.HomeTGApi;
import mall.orange.home.api.HomeTopApi;
import mall.orange.home.api.SearchHotApi;
import mall.orange.home.bp.BpModeControl;
import mall.orange.home.bp.IndexDataConver_BP;
import mall.orange.home.entity.IndexDataConverter;
import mall.orange.home.entity.MGetRequest;
import mall.orange.home.entity.SBHttp;
import mall.orange.home.widget.AppBarStateChangeListener;
import mall.orange.home.widget.HomeLiveSortDecoration;
import mall.orange.home.widget.IndexCouponWindow;
import mall.orange.home.widget.MyCommonNavigatorAdapter;
import mall.orange.home.widget.MyStaggeredGridLayoutManager;
import mall.orange.home.widget.SortNavigatorAdapter;
import mall.orange.home.widget.holder.CustomViewHolder;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.api.HomeIndexPopApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.dialog.IndexActivityDialog;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.CountDownUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TimeUtils;
import mall.orange.ui.widget.MarqueeView;
import mall.orange.ui.widget.SearchWithClearView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as pull-to-refresh listener, load-more listener, title-click listener, countdown tick
 * listener and scroll callback for the navigator adapter; every one of these callbacks re-enters
 * the same shared request state held in the fields below.
 */
public class HomeIndexFragment extends AppFragment
		implements OnRefreshListener, MyCommonNavigatorAdapter.ScrollViewAtPostion, OnLoadMoreListener, SortNavigatorAdapter.OnTitleClickListener, CountDownUtils.TimerTickListener {

	/**
	 * home_type_value of the tab whose goods carry a deadline: getGusseLove starts the countdown
	 * only for this tab, and onTick rewrites end_at only on beans with this value.
	 */
	public static final String KEY_SOON_CLOSE = "soon_close";
	/**
	 * View references bound in initView; mLayoutLeft triggers sharing and both search views open
	 * the search page through onClick.
	 */
	BGABadgeLinearLayout mLayoutRight;
	ConstraintLayout mlayoutRightCl;
	IconTextView mIconIndexMessage;
	ConstraintLayout mLayoutLeft;
	IconTextView mIconIndexScan;
	Toolbar mTbIndex;
	CoordinatorLayout mCoordinatorLayout;
	AppBarLayout mAppBar;
	LinearLayoutCompat mLayoutToolbar;
	RecyclerView mRecyclerViewMain;
	AppCompatImageView mTvTeamTitle;
	LinearLayoutCompat mLayoutMagicIndicator;
	View mLayoutBanner;
	SmartRefreshLayout mSwipeRefreshLayout;
	MagicIndicator mIndicator;
	SearchWithClearView mEtSearchView;
	SearchWithClearView mEtSearchHeaderView;
	RecyclerView mIndicatorReclerList;
	LinearLayout llSearchLy;
	AppCompatImageView authorAvatar;
	MarqueeView authorNameTitle;
	Banner itemBanner;
	LinearLayoutCompat authorLlys;
	/**
	 * Tabs with show == 1 from the last HomeTGApi response, replaced wholesale in
	 * getGusseLoveTitle; the config callback consults its size to decide whether to hand
	 * conventList to mAdapter itself.
	 */
	List<HomeTGApi.HomeTGBean> titles = new ArrayList<>();
	NavigationCAdapter cAdapter;
	/**
	 * Raw coupon list from HomeTopApi; showCoupon casts each element to
	 * HomeTopApi.HomeTopBean.CouponListBean.
	 */
	private List<?> couponList;
	/**
	 * Floating icons that play the enter and exit animations when the grid starts and stops
	 * scrolling.
	 */
	AppCompatImageView clickToCouponImg,clickGifToRedImg , clickJika,clickSign;
	RelativeLayout rootView;
	private MyCommonNavigatorAdapter commonNavigatorAdapter;
	/**
	 * home_type_value of the selected tab, sent as home_type to HomeLikeApi; while it is empty
	 * onLoadMore does nothing.
	 */
	private String titleKey = "";
	private int currentTimeIndex = 0;
	/**
	 * Set to 0 after the grid settles with the app bar collapsed, when the back-to-top pop is
	 * animated in, and to 1 after a drag. The hide animation therefore plays only on the first
	 * drag after such a settle, not on every drag.
	 */
	private int overLoaderState = 1;
	private boolean isCoupopFinish;
	/**
	 * Copied from the selected tab; when a later page of the feed comes back empty, conventList is
	 * appended to the grid only if this is 1.
	 */
	private int show_other = 1;
	/**
	 * Created once and recoloured on each showCardChangeColor call, so the avatar row keeps one
	 * background object.
	 */
	private GradientDrawable drawable;
	private FragmentContainerHelper fragmentContainerHelper;
	/**
	 * Last tab position acted on; a click on the same position is ignored, and dataRefresh resets
	 * it to -1 so the first click after a refresh always reloads.
	 */
	int oldTitlePosition = -1;
	/**
	 * Next page number for HomeLikeApi; it is incremented after every response with code 20000,
	 * empty ones included, and reset to 1 on tab change and refresh.
	 */
	private int oPage = 1;
	private MyStaggeredGridLayoutManager manager;
	private HomeOgAdapter mAdapter;
	/**
	 * True when at least one visible tab exists; it gates the back-to-top pop animations in the
	 * scroll listener.
	 */
	boolean isShowLimit = false;
	/**
	 * True while the app bar is in the IDLE state; banner and title colour callbacks then leave
	 * the toolbar background and text colours alone.
	 */
	private boolean isVerticalScroll = false;
	/**
	 * True only while the app bar is collapsed; it is passed to both navigator adapters and makes
	 * showBanner_V paint the toolbar white.
	 */
	private boolean isCanTop = false;
	private RpMainConfigAdapter rpMainConfigAdapter;
	/**
	 * Last scroll state seen by the grid listener, so the icon animations run only on a change of
	 * state rather than on every callback.
	 */
	private int currentRecyclerStatue = 0;
	private CountDownUtils countDownTimer;
	/**
	 * Remaining countdown in milliseconds: getGusseLove sets it from left_time times 1000, and
	 * onTick subtracts 1000 per tick.
	 */
	private long time;
	private String hintSearKey = null;
	private String avator_url = "";
	private int itemSize;
	/**
	 * -1 means no component 23 has been reached in the current config pass, so components go
	 * straight into rpMainConfigAdapter. Once it holds an index (or 0 when the response has no
	 * component 23), later components are staged in conventList for mAdapter. dataRefresh sets it
	 * back to -1.
	 */
	private int bottomConfigIndex = -1;
	private int alphaInt = 0;
	/**
	 * Items staged for the staggered grid; getOrganConfigList recreates it on each pass and
	 * getGusseLove hands it to mAdapter.
	 */
	private List<MultipleItemEntity> conventList;
	/**
	 * Component id of the item being processed by the config loop. getCardRecommendList reads it
	 * while building its request from the component 7 branch, so the request carries 7.
	 */
	private int component_id = 0;
	ConstraintLayout popTopRoot;
	/**
	 * LINKPARAMS of the selected top title; a non-empty value makes the next config request ask by
	 * id with an empty type instead of type "index".
	 */
	private String paramsId = "";
	ArrayList<String> mShareImgs = new ArrayList<>();
	/**
	 * Goods lists of cards that sit after the component 23 boundary, keyed by their sort value;
	 * getGusseLove splices them into conventList when the feed runs out, then clears the map.
	 */
	private Map<Integer, List<MultipleItemEntity>> insetMap = new HashMap<>();
	public boolean isCheckMessage = true;
	/**
	 * Ordinal of the last AppBarStateChangeListener state, compared against COLLAPSED in the
	 * grid's scroll listener.
	 */
	private int myMagicState;
	/**
	 * Template id of the selected tab; getGusseLove maps it to the grid item type. It starts at 2
	 * until a default tab overrides it.
	 */
	private int c_tid = 2;
	private String sg_ids = "";
	/**
	 * showCoupon keeps re-polling every second through dealCouponUnGet until this is set by the
	 * HomeTopApi callback; isAreadyShowCoupon stops that callback from showing the windows a
	 * second time.
	 */
	boolean isGetCouponList;
	boolean isAreadyShowCoupon;
	String signGetCouponId;
	boolean isPopRequest;
	private boolean isNotifyCommonAdapter;
	boolean refreshNotShowCoupon;
	private String mainIndex = "index";
	RecyclerView layoutConfigList;
	/**
	 * 1 makes the toolbar colour follow each banner image's own colour and enables the contrast
	 * switch in changeColorByDrak; any other value keeps currentColor taken from
	 * topBackgroundColor.
	 */
	private int colorWay = 2;
	/**
	 * Number of component 4 banners handled in this pass; only the first (value 0) sets
	 * currentColor, and each later banner entity stores the count in EXTEND_99.
	 */
	private int max_limit = 0;
	private int currentColor;
	/**
	 * Backing list of the ViewPager2 pages; each entry's LINKPARAMS becomes the argument of its
	 * HomeOrangeFragment.
	 */
	private List<MultipleItemEntity> mSortData = new ArrayList<>();
	MagicIndicator mainMagicList;
	AppCompatTextView mainMessage, mainShare;
	ViewPager2 mMainViewpager;
	/**
	 * Entities shown by the header carousel; the click and page listeners index into this same
	 * list, so it must match what was passed to setPages.
	 */
	private ArrayList<MultipleItemEntity> banners=new ArrayList<>();
	private List<MultipleItemEntity> shareList = new ArrayList<>();

	public static HomeIndexFragment newInstance() {
		return new HomeIndexFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.delegate_index_orange;
	}

	@Override
	protected void initView() {
		// initRecyclerView below creates mAdapter and rpMainConfigAdapter, which the config and
		// feed callbacks dereference, so these bindings and that call must come first.
		mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mIconIndexScan = findViewById(R.id.icon_index_scan);
		mLayoutLeft = findViewById(R.id.layoutLeftCl);
		mIconIndexMessage = findViewById(R.id.iconIndexMessage);
		mLayoutRight = findViewById(R.id.layoutRight);
		mlayoutRightCl = findViewById(R.id.layoutRightCl);
		mLayoutToolbar = findViewById(R.id.layoutToolbar);
		mTbIndex = findViewById(R.id.tb_index);
		mAppBar = findViewById(R.id.appBar);
		mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
		mTbIndex = findViewById(R.id.tb_index);
		mRecyclerViewMain = findViewById(R.id.recyclerViewMain);
		mTvTeamTitle = findViewById(R.id.tvTeamTitle);
		mIndicator = findViewById(R.id.magicIndicator);
		mIndicatorReclerList = findViewById(R.id.mIndicatorList);
		mainMagicList = findViewById(R.id.main_magic_list);
		mLayoutMagicIndicator = findViewById(R.id.layoutMagicIndicator);
		mLayoutBanner = findViewById(R.id.layoutBanner);
		authorAvatar = findViewById(R.id.author_store_avator);
		authorNameTitle = findViewById(R.id.author_store_title);
		itemBanner = findViewById(R.id.item_banner);
		mEtSearchView = findViewById(R.id.et_search_view);
		mEtSearchHeaderView = findViewById(R.id.et_search_view_header);
		// The header search box gets the light grey background with a dp_4 corner radius converted
		// to pixels.
		mEtSearchHeaderView.setBackGround(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5),
				ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_4));
		llSearchLy = findViewById(R.id.ll_search_ly);
		authorLlys = findViewById(R.id.author_lly_s);
		clickToCouponImg = findViewById(R.id.click_to_red);
		clickGifToRedImg = findViewById(R.id.click_gif_to_red);
		clickSign = findViewById(R.id.click_sign);
		clickJika = findViewById(R.id.click_jika);
		rootView = findViewById(R.id.rootView);
		mainMessage = findViewById(R.id.main_message);
		mainShare = findViewById(R.id.main_share);
		magicIndicatorLine = findViewById(R.id.magic_indicator_line);
		layoutConfigList = findViewById(R.id.config_layout_list);
		mMainViewpager = findViewById(R.id.main_viewpager);
		popTopRoot = findViewById(R.id.pop_top_root);

		// Pushes the toolbar content below the status bar before any colour or scroll handling is
		// attached.
		setStatusBarHeight(mLayoutToolbar);
		initAppBarChangeUi();
		initRecyclerView();
		itemBanner.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void onBannerClick(List list, int position) {
				// The position indexes banners, the same list given to setPages in showBanner_V,
				// so the click redirects to the tapped image's entity.
				RpNavigationUtil.redirectTo(getAttachActivity(),banners.get(position));
			}
		});
		setOnClickListener(mEtSearchView,mEtSearchHeaderView,mLayoutLeft);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both the collapsing and the header search views open the same goods search route.
		if (v == mEtSearchView || v == mEtSearchHeaderView) {
			ARouter.getInstance().build("/home/search/good").navigation();
		} else if (v == mLayoutLeft) {
			// Sharing needs a logged-in user, so the call goes through the login-checking method
			// below.
			onShareClick();
		}
	}

	@LoginCheck
	private void onShareClick() {
		// 经登录检查切面执行 onShareClick_aroundBody0
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
			ProceedingJoinPoint proceedingJoinPoint = new HomeIndexFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
			Annotation annotation = ajc$anno$0;
			// The LoginCheck annotation is looked up by reflection only on the first call and
			// cached in the static field afterwards.
			if (annotation == null) {
				annotation = HomeIndexFragment.class.getDeclaredMethod("onShareClick").getAnnotation(LoginCheck.class);
				ajc$anno$0 = annotation;
			}
			LoginCheckAspect.aspectOf().aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
		} catch (Throwable throwable) {
			// rethrow passes any Throwable, checked ones included, out unchanged instead of
			// wrapping it.
			throw rethrow(throwable);
		}
	}

	/**
	 * Body of onShareClick that runs when the login check lets the call proceed: opens sharing for
	 * the "index" page with 0.
	 */
	static final void onShareClick_aroundBody0(HomeIndexFragment fragment, JoinPoint joinPoint) {
		RpNavigationUtil.shareActivity("index", 0);
	}

	private static Annotation ajc$anno$0;
	/**
	 * Describes the method-execution join point of onShareClick; it is built once in the static
	 * initializer below and reused on every call.
	 */
	private static final JoinPoint.StaticPart ajc$tjp_0;

	static {
		Factory factory = new Factory("HomeIndexFragment.java", HomeIndexFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "onShareClick", "mall.orange.home.fragment.HomeIndexFragment", "", "", "", "void"), 262);
	}

	// 不包装地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Declared to return RuntimeException so callers can write throw rethrow(t); it never
		// returns normally.
		throw (T) thrown;
	}

	private void initAppBarChangeUi() {
		// Maps the three app bar states to UI: IDLE (partly scrolled) gives a white toolbar and
		// dark text, EXPANDED paints toolbar, search row and tab bar with currentColor, and
		// COLLAPSED pins a white tab bar with its divider line.
		mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				// Stored as an ordinal so the grid's scroll listener can test for COLLAPSED
				// without holding the enum.
				myMagicState = state.ordinal();
				if (state == State.IDLE) {
					isVerticalScroll = true;
					if (mSwipeRefreshLayout != null) {
						// Every state change ends a pending pull-to-refresh animation.
						mSwipeRefreshLayout.finishRefresh();
					}
					int color = Color.parseColor("#FFFFFF");
					mTbIndex.setBackgroundColor(color);
					mIconIndexMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
					mainMessage.setTextColor(ContextCompat.getColor(getAttachActivity(),R.color.ec_color_text_202124));
					mIconIndexScan.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
					mainShare.setTextColor(ContextCompat.getColor(getAttachActivity(),R.color.ec_color_text_202124));
					authorNameTitle.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
					authorNameTitle.getPaint().setFakeBoldText(true);
					// The navigator adapters are told the tab bar is not pinned.
					isCanTop = false;
					if (commonNavigatorAdapter != null) {
						commonNavigatorAdapter.setCanTop(isCanTop);
					}
					if (cAdapter != null) {
						cAdapter.setCanTop(isCanTop);
					}
					if (magicIndicatorLine != null) {
						magicIndicatorLine.setVisibility(View.GONE);
					}
					if(mIndicator!=null) {
						mIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_f5f5f5));
					}
					if(mIndicatorReclerList!=null) {
						mIndicatorReclerList.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_d8d8d8));
					}
					if(mLayoutMagicIndicator!=null) {
						mLayoutMagicIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_f5f5f5));
					}
				} else if (state == State.EXPANDED) {
					isVerticalScroll = false;
					if (mSwipeRefreshLayout != null) {
						mSwipeRefreshLayout.finishRefresh();
					}
					if(mTbIndex!=null) {
						mTbIndex.setBackgroundColor(currentColor);
					}
					if(llSearchLy!=null) {
						llSearchLy.setBackgroundColor(currentColor);
					}
					if(mainMagicList!=null) {
						mainMagicList.setBackgroundColor(currentColor);
					}
					// Recomputes the avatar row background from the same colour as the toolbar.
					showCardChangeColor(currentColor);
					if(mIconIndexMessage!=null) {
						mIconIndexMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
					}
					if(mainMessage!=null) {
						mainMessage.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
					}
					if(mIconIndexScan!=null) {
						// Message text turns white while scan and share turn dark; with colorWay 1
						// the changeColorByDrak call below then sets all of them from the
						// brightness of currentColor.
						mIconIndexScan.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
					}
					if(mainShare!=null) {
						mainShare.setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.ec_color_text_202124));
					}
					boolean isDark=isColorDark(currentColor);
					changeColorByDrak(isDark);
				} else if (state == State.COLLAPSED) {
					// Collapsed means the tab bar is pinned: the adapters get canTop true and the
					// indicator areas turn white with the divider shown.
					isCanTop = true;
					if (commonNavigatorAdapter != null) {
						commonNavigatorAdapter.setCanTop(isCanTop);
					}
					if (cAdapter != null) {
						cAdapter.setCanTop(isCanTop);
					}
					magicIndicatorLine.setVisibility(View.VISIBLE);
					mIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
					mIndicatorReclerList.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
					mLayoutMagicIndicator.setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.item_white_txt_FFFFFF));
				}
			}

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout) {
			}
		});
	}

	@Override
	protected void initData() {
		// The four requests are independent; their callbacks can arrive in any order, and only the
		// config callback depends on views and adapters created in initView.
		getHot();
		getOrganConfigList(paramsId);
		getUserInfoHeader();
		getHomeTop();
	}

	/**
	 * 首页优惠券窗口的数据，取到后逐个弹出
	 */
	private void getHomeTop() {
		// Stores the coupon list and marks it fetched, which stops showCoupon from re-polling.
		EasyHttp.get(this).api(new HomeTopApi()).request(new HttpCallback<HttpData<HomeTopApi.HomeTopBean>>(this) {
			@Override
			public void onSucceed(HttpData<HomeTopApi.HomeTopBean> data) {
				couponList = data.getData().getCoupon_list();
				isGetCouponList = true;
				// Shows the windows only the first time; showCoupon sets isAreadyShowCoupon after
				// building them.
				if (!isAreadyShowCoupon) {
					showCoupon();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pop-up request deferred while the fragment was hidden (login or activity_pop events)
		// is served on the next resume.
		if (isPopRequest) {
			getActivityPop();
			isPopRequest = false;
		}
		if (mAdapter != null) {
			// The member type may have changed while away, so both adapters get it and rebind
			// every row.
			mAdapter.setMemberType(memberType);
			mAdapter.notifyDataSetChanged();
		}
		if (rpMainConfigAdapter != null) {
			rpMainConfigAdapter.setmMemberType(memberType);
			rpMainConfigAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 主页配置接口
	 */
	private void getOrganConfigList(String tagNameId) {
		// A non-empty id asks for that page's config with an empty type; an empty id asks for type
		// "index".
		if(EmptyUtils.isNotEmpty(tagNameId)){
			mainIndex="";
		}else{
			mainIndex="index";
		}
		// A fresh list per pass, so staged items from a previous pass do not reappear; dataRefresh
		// also clears the old one.
		conventList = new ArrayList<>();
		EasyHttp.get(this).api(new HomeConfigApi().setId(tagNameId).setType(mainIndex)).request(new OnHttpListener<String>() {
			@Override
			public void onSucceed(String data) {
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.finishRefresh();
				}
				// The linear list is cleared only when the pass starts with no boundary set, as
				// after dataRefresh.
				if(rpMainConfigAdapter!=null&&bottomConfigIndex==-1) {
					rpMainConfigAdapter.setNewData(new ArrayList<>());
				}
				JSONArray jsonArray = null;
				JSONObject localData = JSONObject.parseObject(data);
				JSONObject itemObject = localData.getJSONObject("data");
				jsonArray = itemObject.getJSONArray("items");
				colorWay = itemObject.getIntValue("backgroundColorWay");
				String topBgColor=itemObject.getString("topBackgroundColor");
				// A missing top colour falls back to white so the parseColor call for colorWay
				// other than 1 always gets a valid string.
				if(EmptyUtils.isEmpty(topBgColor)){
					topBgColor="#FFFFFF";
				}
				// A null items array counts as 0: both loops are skipped, sg_id stays -1,
				// load-more is turned off and an empty conventList is added.
				itemSize = jsonArray == null ? 0 : jsonArray.size();
				int sg_id = -1;//用来判断是否有猜你喜欢依赖倒序请求
				for (int i = 0; i < itemSize; i++) {
					JSONObject sgObject = jsonArray.getJSONObject(i);
					int component_id = sgObject.getIntValue("component_id");
					if (component_id == 23) {
						sg_id = i;
					}
				}
				// No tab component: the tab bar is hidden, and setting bottomConfigIndex to 0
				// routes every component of this pass into conventList for the grid.
				if (sg_id == -1) {
					mLayoutMagicIndicator.setVisibility(View.GONE);
					magicIndicatorLine.setVisibility(View.GONE);
					if (bottomConfigIndex == -1) {
						bottomConfigIndex = 0;
					}
					mAdapter.getLoadMoreModule().setEnableLoadMore(false);
				} else {
					mLayoutMagicIndicator.setVisibility(View.VISIBLE);
					magicIndicatorLine.setVisibility(View.GONE);
				}
				for (int j = 0; j < itemSize; j++) {
					JSONObject item_data = jsonArray.getJSONObject(j);
					component_id = item_data.getIntValue("component_id");
					JSONObject content = item_data.getJSONObject("content");
					int sort = item_data.getIntValue("sort");
					// Component 4 is a banner: sort 1 becomes the header carousel, while any other
					// sort becomes a list entity through showConfigBanner, placed in the grid or
					// the linear list depending on the boundary.
					if (component_id == 4) {
						int template_id = content.getIntValue("template_id");
						if (sort == 1) {
							showBanner_V(content, template_id);
							authorLlys.setVisibility(View.VISIBLE);
						} else {
							if (mLayoutBanner.getVisibility() == View.VISIBLE) {
								authorLlys.setVisibility(View.GONE);
							}
							if (bottomConfigIndex != -1) {
								showConfigBanner(content, mAdapter, max_limit);
							} else {
								showConfigBanner(content, rpMainConfigAdapter, max_limit);
							}
						}
						// Only the first banner component decides the base colour. With colorWay 1
						// it is the font colour of its first image; otherwise it is
						// topBackgroundColor, for example white when that field was empty.
						if (max_limit == 0) {
							 List<MultipleItemEntity> bannerList=BpModeControl.getBannerList(content);
							 if (colorWay==1) {
								 if(bannerList!=null&&bannerList.size()>0){
									 MultipleItemEntity entity=bannerList.get(0);
									 if(EmptyUtils.isNotEmpty(entity)) {
										 // A malformed colour string throws in parseColor; the
										 // catch leaves currentColor unchanged and only prints the
										 // trace.
										 try {
											 String bgColor=entity.getField(CommonOb.FontConfig.FONT_COLOR);
											 if(EmptyUtils.isNotEmpty(bgColor)){
												 currentColor = Color.parseColor(bgColor);
												 if(EmptyUtils.isNotEmpty(currentColor)){
													 mainMagicList.setBackgroundColor(currentColor);
													 llSearchLy.setBackgroundColor(currentColor);
													 mTbIndex.setBackgroundColor(currentColor);
													 showCardChangeColor(currentColor);
													 boolean isDark=isColorDark(currentColor);
													 changeColorByDrak(isDark);
												 }
											 }
										 }catch (Exception e){
											 e.printStackTrace();
										 }
									 }
								 }
							 }else{
								 currentColor = Color.parseColor(topBgColor);
							 }
						}
						max_limit++;
					} else if (component_id == 23) {
						bottomConfigIndex = j;
						getGusseLoveTitle();
					} else if (component_id == 2) {
						// Components 2, 3, 6, 14, 15, 16, 19 and 21 share one pattern:
						// BpModeControl builds the entity, which goes to conventList past the
						// boundary or to rpMainConfigAdapter before it. Types 3, 15, 16 and 21
						// skip empty entities, while 2, 6, 14 and 19 add them unconditionally.
						MultipleItemEntity nvItemModel = BpModeControl.getNvItemModel(content);
						if (bottomConfigIndex != -1) {
							conventList.add(nvItemModel);
						} else {
							if(rpMainConfigAdapter!=null) {
								rpMainConfigAdapter.addData(nvItemModel);
							}
						}
					} else if (component_id == 5) {

					} else if (component_id == 11) {

					} else if (component_id == 13) {

					} else if (component_id == 14) {
						MultipleItemEntity spaceItem=BpModeControl.getSpaceItem(content);
						if(bottomConfigIndex!=-1){
							conventList.add(spaceItem);
						}else{
							if(rpMainConfigAdapter!=null) {
								rpMainConfigAdapter.addData(spaceItem);
							}
						}
					} else if (component_id == 3) {
						MultipleItemEntity mofangItem= BpModeControl.getMofangItem(content);
						if(bottomConfigIndex!=-1){
							if(EmptyUtils.isNotEmpty(mofangItem)){
								conventList.add(mofangItem);
							}
						}else{
							if(rpMainConfigAdapter!=null&&EmptyUtils.isNotEmpty(mofangItem)) {
								rpMainConfigAdapter.addData(mofangItem);
							}
						}
					} else if (component_id == 6) {
						MultipleItemEntity titleItem= BpModeControl.getTitleItem(content);
						if(bottomConfigIndex!=-1){
							conventList.add(titleItem);
						}else{
							if(rpMainConfigAdapter!=null) {
								rpMainConfigAdapter.addData(titleItem);
							}
						}
					} else if (component_id == 7) {
						if (bottomConfigIndex != -1) {
							// Component 7 is a goods card: a placeholder entity is placed now and
							// its goods are filled in by a separate request.
							getConfigGoodsInfo(sort, content, mAdapter);
						} else {
							getConfigGoodsInfo(sort, content, rpMainConfigAdapter);
						}
					} else if (component_id == 9) {

					} else if (component_id == 16) {
						MultipleItemEntity noticeItem=BpModeControl.getNoticeItem(content);
						if(bottomConfigIndex!=-1){
							if(EmptyUtils.isNotEmpty(noticeItem)){
								conventList.add(noticeItem);
							}
						}else{
							if(rpMainConfigAdapter!=null&&EmptyUtils.isNotEmpty(noticeItem)) {
								rpMainConfigAdapter.addData(noticeItem);
							}
						}
					} else if (component_id == 15) {
						MultipleItemEntity imgItem=BpModeControl.getImgItem(content);
						if(bottomConfigIndex!=-1){
							if(EmptyUtils.isNotEmpty(imgItem)){
								conventList.add(imgItem);
							}
						}else {
							if(rpMainConfigAdapter!=null&&EmptyUtils.isNotEmpty(imgItem)) {
								rpMainConfigAdapter.addData(imgItem);
							}
						}
					} else if (component_id == 17) {

					} else if (component_id == 18) {

					} else if (component_id == 19) {
						MultipleItemEntity watchItem=BpModeControl.getWatchItem(content);
						if(bottomConfigIndex!=-1){
							conventList.add(watchItem);
						}else{
							if(rpMainConfigAdapter!=null) {
								rpMainConfigAdapter.addData(watchItem);
							}
						}
					} else if (component_id == 20) {

					} else if (component_id == 21) {
						MultipleItemEntity customImgClick=BpModeControl.getCustomImgClick(content);
						if(bottomConfigIndex!=-1){
							if(EmptyUtils.isNotEmpty(customImgClick)){
								conventList.add(customImgClick);
							}
						}else {
							if(rpMainConfigAdapter!=null&&EmptyUtils.isNotEmpty(customImgClick)) {
								rpMainConfigAdapter.addData(customImgClick);
							}
						}
					}
				}
				// titles is replaced only in the tab callback, so this check sees the list as last
				// set by getGusseLoveTitle. When it is non-empty and a tab component exists,
				// conventList is instead delivered by getGusseLove once the feed returns an empty
				// page.
				if (sg_id == -1 || titles.size() == 0) {
					mAdapter.addData(conventList);
				}
			}
			@Override
			public void onFail(Exception e) {
				if (mSwipeRefreshLayout != null) {
					// Ends the refresh animation in its failed state; no list content is touched.
					mSwipeRefreshLayout.finishRefresh(false);
				}
			}
		});
	}


	private void initViewPager() {
		MyViewPagerAdapter viewAdapter = new MyViewPagerAdapter(getActivity());
		mMainViewpager.setAdapter(viewAdapter);
		// Swiping is disabled, so pages change only through onTitleClick's setCurrentItem.
		mMainViewpager.setUserInputEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		time -= 1000L;
		if (time >= 0) {
			List<HomeTGApi.HomeTGBean> allTitles = cAdapter.getData();
			List<HomeTGApi.HomeTGBean> allDate = new ArrayList<>();
			int allTitleSize = allTitles == null ? 0 : allTitles.size();
			for (int i = 0; i < allTitleSize; i++) {
				HomeTGApi.HomeTGBean bean = allTitles.get(i);
				if (EmptyUtils.isNotEmpty(bean)) {
					if (bean.getHome_type_value().equals(KEY_SOON_CLOSE)) {
						bean.setEnd_at(TimeUtils.millis2String(time,"yyyy-MM-dd HH:mm:ss"));
					}
					allDate.add(bean);
				}
			}
			cAdapter.setNewInstance(allDate);
		} else {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}

	}

	/**
	 * Divider under the tab bar, visible only while the app bar is collapsed.
	 */
	View magicIndicatorLine;

	/**
	 * Maps template_id to a placeholder item type: 1 to 777000, 2, 3, 4, 6, 7 and 8 to 777002
	 * through 777008, and any other value, 5 included, to 777000. The entity is tagged with an
	 * empty LIST and its sort in EXTEND_98, staged in conventList for the grid or added directly
	 * to another adapter, and then filled by getCardRecommendList.
	 */
	private void getConfigGoodsInfo(int sort, JSONObject content, BaseMultiItemQuickAdapter adapter) {
		int template_id = content.getIntValue("template_id");
		JSONObject formatParams = content.getJSONObject("formatParams");
		HashMap<String, Object> newParams = null;
		if (EmptyUtils.isNotEmpty(formatParams)) {
			// Null values become "" because the request map is built from these pairs. The map
			// holds its keys, so none is lost before the request is built.
			newParams = new HashMap<>();
			for (Map.Entry<String, Object> stringObjectEntry : formatParams.entrySet()) {
				if (stringObjectEntry.getValue() == null) {
					newParams.put(stringObjectEntry.getKey(), "");
				} else {
					newParams.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
				}

			}
		}
		MultipleItemEntity entity = MultipleItemEntity.builder().build();
		if (template_id == 1) {//一行二列
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777000);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else if (template_id == 2) {//一行一列
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777002);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else if (template_id == 3) {//一行大图
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777003);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else if (template_id == 4) {//一行列表
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777004);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else if (template_id == 6) {
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777006);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else if (template_id == 7) {
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777007);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else if (template_id == 8) {
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777008);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		} else {//其他类型默认为一行二列
			entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 777000);
			entity.setField(CommonOb.CommonFields.TEMPLATE_ID, template_id);
		}

		// With a null adapter the placeholder is not placed and carries no EXTEND_98, but the
		// goods request is still sent.
		if (adapter != null) {
			entity.setField(CommonOb.MultipleFields.LIST, new ArrayList<>());
			entity.setField(CommonOb.ExtendFields.EXTEND_98, sort);
			if (adapter instanceof HomeOgAdapter) {
				conventList.add(entity);
			} else {
				adapter.addData(entity);
			}
		}
		// sort travels as a string and is parsed back with Integer.valueOf in the callback to
		// compare with bottomConfigIndex.
		getCardRecommendList(sort + "", template_id, entity, newParams, adapter);
	}


	private void getGusseLoveTitle() {
		// Keeps only beans with show == 1, takes titleKey from the default tab, and copies
		// first_goods_end_at into end_at and end_last_time of the KEY_SOON_CLOSE tab ("" when
		// null). It then builds the tab strip and loads page 1 with replace semantics.
		EasyHttp.get(this).api(new HomeTGApi()).request(new OnHttpListener<HttpData<List<HomeTGApi.HomeTGBean>>>() {
			@Override
			public void onSucceed(HttpData<List<HomeTGApi.HomeTGBean>> data) {
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.finishRefresh();
				}
				titles = new ArrayList<>();
				List<HomeTGApi.HomeTGBean> data1 = data.getData();
				int size = data1 == null ? 0 : data1.size();
				for (int i = 0; i < size; i++) {
					HomeTGApi.HomeTGBean titleBean = data1.get(i);
					// Every bean, hidden ones included, records the full response size rather than
					// the visible count.
					titleBean.setAllSize(size);
					int show = titleBean.getShow();
					String home_type_value = titleBean.getHome_type_value();
					int defaultX = titleBean.getDefaultX();
					if (defaultX == 1) {
						titleKey = home_type_value;
					}
					if (home_type_value.equals(KEY_SOON_CLOSE)) {
						String end_at = titleBean.getFirst_goods_end_at();
						titleBean.setEnd_at(end_at == null ? "" : end_at);
						titleBean.setEnd_last_time(end_at == null ? "" : end_at);
					}
					if (show == 1) {
						titles.add(titleBean);
					}
				}
				// showLimitByRecycler sets c_tid from the default tab before this call reads the
				// field, so page 1 uses that tab's template.
				if (titles.size() > 0) {
					isShowLimit = true;
					showLimitByRecycler(titles);
					getGusseLove(titleKey, true, c_tid);
				} else {
					// No visible tab: load-more is switched off, and with isShowLimit false the
					// back-to-top pop never animates.
					isShowLimit = false;
					mAdapter.getLoadMoreModule().setEnableLoadMore(false);
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
	}

	private void getHot() {
		// The first hot search word becomes the header hint; a response marked unsuccessful shows
		// its message as a toast.
		EasyHttp.get(this).api(new SearchHotApi()).request(new HttpCallback<HttpData<SearchHotApi.Bean>>(this) {
			@Override
			public void onSucceed(HttpData<SearchHotApi.Bean> data, boolean fromCache) {
				if (data.isRequestSucceed()) {
					List<SearchHotApi.Bean.HotListBean> hotList = data.getData().getHot_list();
					if (hotList.size() > 0) {
						mEtSearchHeaderView.setSearchHint(hotList.get(0).getName());
					}
				} else {
					ToastUtils.show(data.getMessage());
				}
			}

		});
	}

	/**
	 * Requests page oPage of tab type with sg_ids, 20 items per page. Each item becomes a grid
	 * entity with its labels, typed by c_tid: 1 and 8 give 77708, 2 gives 77702, 5 gives 77705,
	 * and 3 or any other value gives 77703. A non-empty page replaces the grid when isBottomTab
	 * and appends otherwise; an empty page ends load-more after appending the staged config items.
	 */
	private void getGusseLove(String type, boolean isBottomTab, int c_tid) {
		EasyHttp.get(this).api(new HomeLikeApi().setPage(oPage).setHome_type(type).setSg_ids(sg_ids).setPage_size(20)).request
				(new OnHttpListener<String>() {
					@Override
					public void onSucceed(String data) {
						// Load-more is re-enabled on every success before the body is checked,
						// undoing the disable from dataRefresh.
						mAdapter.getLoadMoreModule().setEnableLoadMore(true);
						if(isBottomTab){
							shareList.clear();
						}
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.finishRefresh();
						}
						JSONObject localJson = JSON.parseObject(data);
						JSONObject dataObject = localJson.getJSONObject("data");
						int code = localJson.getIntValue("code");
						// Any code other than 20000 leaves the grid and oPage unchanged.
						if (code == 20000) {
							JSONArray rawObject = dataObject.getJSONArray("items");
							String hintSearKey = dataObject.getString("name");
							String subName = dataObject.getString("sub_name");
							int rawSize = rawObject == null ? 0 : rawObject.size();
							List<MultipleItemEntity> multipleItemEntityList = new ArrayList<>();
							JSONObject item_data = null;
							JSONArray label = null;
							for (int i = 0; i < rawSize; i++) {
								item_data = rawObject.getJSONObject(i);
								List<MultipleItemEntity> labelEntityList = new ArrayList<>();
								label = item_data.getJSONArray("labels");
								int goodCenterId = item_data.getIntValue("id");
								int labelSize = label == null ? 0 : label.size();
								for (int j = 0; j < labelSize; j++) {
									MultipleItemEntity labelEntity = IndexDataConver_BP.getBP_GusseLove_Label(label.getJSONObject(j));
									labelEntityList.add(labelEntity);
								}
								// The countdown starts only from the first item of page 1 of the
								// KEY_SOON_CLOSE tab. left_time is multiplied by 1000, so 3600
								// becomes 3,600,000 ms, and any running timer is cancelled first
								// so only one ticks.
								if (i == 0 && oPage == 1 && type.equals(KEY_SOON_CLOSE)) {
									List<HomeTGApi.HomeTGBean> timeList = new ArrayList<>();
									time = item_data.getLongValue("left_time");
									String end_at = item_data.getString("end_at");
									time *= 1000L;
									if (countDownTimer != null) {
										countDownTimer.cancel();
									}
									countDownTimer = new CountDownUtils(1000L, HomeIndexFragment.this);
									if (!countDownTimer.isStarted()) {
										countDownTimer.start();
									}
									if (cAdapter != null) {
										List<HomeTGApi.HomeTGBean> data2 = cAdapter.getData();
										for (HomeTGApi.HomeTGBean bean : data2) {
											String home_type_value = bean.getHome_type_value();
											if (EmptyUtils.isNotEmpty(home_type_value) && home_type_value.equals(KEY_SOON_CLOSE)) {
												bean.setEnd_at(TimeUtils.millis2String(time,"yyyy-MM-dd HH:mm:ss"));
												bean.setEnd_last_time(end_at);
											}
											timeList.add(bean);
										}
										cAdapter.setNewInstance(timeList);
									}
								}
								MultipleItemEntity orangeShow_Info = IndexDataConver_BP.getOrangeShowInfo(item_data,
										labelEntityList, c_tid);
								switch (c_tid) {
									case 1:
										orangeShow_Info.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
										break;
									case 2:
										orangeShow_Info.setField(CommonOb.MultipleFields.ITEM_TYPE, 77702);
										break;
									case 3:
										orangeShow_Info.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
										break;
									case 5:
										orangeShow_Info.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
										break;
									case 8:
										orangeShow_Info.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
										break;
									default:
										orangeShow_Info.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
										break;
								}
								multipleItemEntityList.add(orangeShow_Info);
							}
							// Every item yields one entity, so an empty list means the response
							// had no items and the feed has ended.
							if (multipleItemEntityList.size() == 0) {
								// rawSize is 0 in this branch, so the test reduces to the boundary
								// being set and not on the last config item. With itemSize 5,
								// index 2 proceeds while index 4 skips, because no components
								// follow the feed.
								if (rawSize < 10 && bottomConfigIndex != -1 && bottomConfigIndex != itemSize - 1) {
									if (insetMap.size() > 0) {
										// For each deferred sort key, the last conventList entry
										// whose EXTEND_98 equals that key is located and the goods
										// are inserted at its index, ahead of the placeholder.
										// With key 6 found at index 3, the goods take indexes 3
										// onward and the placeholder moves after them.
										for (Integer key : insetMap.keySet()) {
											MultipleItemEntity entity = null;
											int conventSize = conventList == null ? 0 : conventList.size();
											int sortKeyEx = -1;
											for (int a = 0; a < conventSize; a++) {
												entity = conventList.get(a);
												if (entity.containsKey(CommonOb.ExtendFields.EXTEND_98)) {
													int sortValue = (int) entity.getField(CommonOb.ExtendFields.EXTEND_98);
													if (key == sortValue) {
														sortKeyEx = a;
													}
												}
											}
											if (sortKeyEx != -1) {
												conventList.addAll(sortKeyEx, insetMap.get(key));
											}
										}
									}
									// An empty first page replaces the grid with the config items
									// alone; an empty later page appends them only when the tab's
									// show_other is 1.
									if (oPage == 1) {
										mAdapter.setNewData(conventList);
									} else {
										if (show_other == 1) {
											mAdapter.addData(conventList);
										}
									}
									// Cleared so the deferred goods are spliced in only once per
									// refresh.
									insetMap.clear();
								}
								mAdapter.getLoadMoreModule().loadMoreEnd();
							} else {
								if (isBottomTab) {
									mAdapter.setNewData(multipleItemEntityList);
								} else {
									mAdapter.addData(multipleItemEntityList);
								}
								mAdapter.getLoadMoreModule().loadMoreComplete();
							}
							// Rebinds the first row after every page, and the page counter
							// advances even when the page was empty.
							mAdapter.notifyItemChanged(0);
							oPage++;
						}
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
					}
				});
	}

	/**
	 * Lays the tabs out in one row with one grid column per tab; it is called only with a
	 * non-empty list, since GridLayoutManager rejects a span count below 1.
	 */
	private void showLimitByRecycler(List<HomeTGApi.HomeTGBean> data1) {
		int size = data1 == null ? 0 : data1.size();
		if (mIndicatorReclerList != null) {
			mIndicatorReclerList.setLayoutManager(new GridLayoutManager(getContext(), size));
		}
		for (int i = 0; i < size; i++) {
			HomeTGApi.HomeTGBean bean = data1.get(i);
			int defaultX = bean.getDefaultX();
			String home_type_value = bean.getHome_type_value();
			// The loop breaks at the first default tab, so end_at is cleared only on beans up to
			// that point that are not the KEY_SOON_CLOSE default; beans after it keep theirs.
			if (defaultX == 0 || !home_type_value.equals(KEY_SOON_CLOSE)) {
				bean.setEnd_at("");
			}
			// The default tab's settings are copied into the shared fields that getGusseLove and
			// onLoadMore read.
			if (defaultX == 1) {
				titleKey = bean.getHome_type_value();
				c_tid = bean.getTemplate_id();
				show_other = bean.getShow_other();
				currentTimeIndex = i;
				sg_ids = bean.getSg_ids();
				break;
			}
		}
		cAdapter = new NavigationCAdapter();
		mIndicatorReclerList.setAdapter(cAdapter);
		cAdapter.setNewInstance(data1);
		// A click on a new tab scrolls the grid to the top, loads its page 1 with replace
		// semantics, then rewrites defaultX so only the clicked tab has 1 and rebinds the strip.
		cAdapter.setOnItemClickListener(((adapter, view, position) -> {
			if (oldTitlePosition != position) {
				oldTitlePosition = position;
				mRecyclerViewMain.scrollToPosition(0);
				if (position != -1) {
					List<HomeTGApi.HomeTGBean> data = cAdapter.getData();
					HomeTGApi.HomeTGBean bean = data.get(position);
					if (EmptyUtils.isNotEmpty(bean)) {
						titleKey = bean.getHome_type_value();
						c_tid = bean.getTemplate_id();
						show_other = bean.getShow_other();
						sg_ids = bean.getSg_ids();
						oPage = 1;
						getGusseLove(titleKey, true, c_tid);
					}
					int allTitleSize = data == null ? 0 : data.size();
					List<HomeTGApi.HomeTGBean> allDate = new ArrayList<>();
					for (int i = 0; i < allTitleSize; i++) {
						HomeTGApi.HomeTGBean answerBean = data.get(i);
						if (i == position) {
							answerBean.setDefaultX(1);
						} else {
							answerBean.setDefaultX(0);
						}
						allDate.add(answerBean);
					}
					cAdapter.setNewInstance(allDate);
				}
			}
		}));
	}

	/**
	 * Sends the card's formatParams map with the component and template ids and builds one entity
	 * per goods item: template 1 to 8 map to 77701 to 77708 with goods fields, and any other
	 * template gives a bare entity typed 77705. The list then fills the placeholder and refreshes
	 * its POSITION row, or is deferred into insetMap.
	 */
	private void getCardRecommendList(String sort, int temp_id, MultipleItemEntity currentEntity, HashMap paramsMap,
			BaseMultiItemQuickAdapter adapter) {
		MGetRequest request = (MGetRequest) SBHttp.get(this).setMap(paramsMap).api(new HomeRmApi()
				.setComponent_id(component_id + "").setTemp_id(temp_id + ""));
		request.request(new OnHttpListener<String>() {
			@Override
			public void onSucceed(String data) {
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.finishRefresh();
				}
				JSONObject goodsObject = JSONObject.parseObject(data);
				JSONObject mainDataObject = goodsObject.getJSONObject("data");
				JSONArray goodsList = mainDataObject.getJSONArray("goods_list");
				int beanSize = goodsList == null ? 0 : goodsList.size();
				List<Long> sgSortMap =new ArrayList<>();
				List<MultipleItemEntity> entities = new ArrayList<>();
				JSONObject goodsBean = null;
				for (int i = 0; i < beanSize; i++) {
					goodsBean = goodsList.getJSONObject(i);
					List<MultipleItemEntity> labelEntityList = new ArrayList<>();
					JSONArray labels = goodsBean.getJSONArray("labels");
					sgSortMap.add((long) goodsBean.getIntValue("id"));
					int labelSize = labels == null ? 0 : labels.size();
					for (int j = 0; j < labelSize; j++) {
						MultipleItemEntity labelEntity = IndexDataConver_BP.getBP_GusseLove_Label(labels.getJSONObject(j));
						labelEntityList.add(labelEntity);
					}
					MultipleItemEntity entity = MultipleItemEntity.builder().build();
					if (temp_id == 1) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77701);
					} else if (temp_id == 2) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77702);
					} else if (temp_id == 3) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77703);
					} else if (temp_id == 4) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77704);
					} else if (temp_id == 5) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
					} else if (temp_id == 6) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77706);
					} else if (temp_id == 7) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77707);
					} else if (temp_id == 8) {
						entity = IndexDataConver_BP.getOrangeShowInfo(goodsBean, labelEntityList, temp_id);
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77708);
					} else {
						entity.setField(CommonOb.MultipleFields.ITEM_TYPE, 77705);
					}
					entities.add(entity);
				}
				// EXTEND_98 is present only on placeholders built with a non-null adapter in
				// getConfigGoodsInfo.
				boolean a = currentEntity.containsKey(CommonOb.ExtendFields.EXTEND_98);
				if (a) {
					// Templates 4, 6 and 7 keep their goods inside the placeholder entity
					// regardless of where it sits.
					if (temp_id == 4||temp_id == 6||temp_id == 7) {
						if (adapter != null) {
							currentEntity.setField(CommonOb.CommonFields.LIST, entities);
							// The row is refreshed only when the entity carries a POSITION field;
							// without one no notification is sent.
							Object field = currentEntity.getField(CommonOb.MultipleFields.POSITION);
							if (EmptyUtils.isNotEmpty(field)) {
								adapter.notifyItemChanged((int) field);
							}
						}
					} else {
						// Other templates beyond the boundary are deferred so getGusseLove can
						// splice them in as grid items after the feed. With bottomConfigIndex 3,
						// sort 5 is deferred while sort 2 fills in place; a boundary of 0 (no tab
						// component) never defers.
						if ((Integer.valueOf(sort) > bottomConfigIndex && bottomConfigIndex != 0)) {
							insetMap.put(Integer.valueOf(sort), entities);
						} else {
							if (adapter != null) {
								currentEntity.setField(CommonOb.CommonFields.LIST, entities);
								Object field = currentEntity.getField(CommonOb.MultipleFields.POSITION);
								if (EmptyUtils.isNotEmpty(field)) {
									adapter.notifyItemChanged((int) field);
								}
							}
						}
					}
				} else {
					if (adapter != null) {
						currentEntity.setField(CommonOb.CommonFields.LIST, entities);
						Object field = currentEntity.getField(CommonOb.MultipleFields.POSITION);
						if (EmptyUtils.isNotEmpty(field)) {
							adapter.notifyItemChanged((int) field);
						}
					}
				}
			}

			@Override
			public void onFail(Exception e) {

			}
		});
	}

	/**
	 * Joins the strings of the array under key with commas and no trailing comma, so ["3","8"]
	 * gives "3,8"; a missing key gives an empty buffer.
	 */
	private StringBuffer getIdsByKey(JSONObject sb, String key) {
		JSONArray jsonArray = sb.getJSONArray(key);
		int size = jsonArray == null ? 0 : jsonArray.size();
		StringBuffer sgidsBuffer = new StringBuffer();
		for (int i = 0; i < size; i++) {
			String tempId = jsonArray.getString(i);
			if (i == size - 1) {
				sgidsBuffer.append(tempId);
			} else {
				sgidsBuffer.append(tempId);
				sgidsBuffer.append(",");
			}
		}
		return sgidsBuffer;
	}

	/**
	 * Wraps all images of a banner component into one 44401 entity. Template 1 gets zero side
	 * margins and any other template 12, each image is tagged with the template in EXTEND_1, and
	 * the banner ordinal goes in EXTEND_99. Nothing is added when no image converts.
	 */
	private void showConfigBanner(JSONObject content, BaseMultiItemQuickAdapter adapter,
			int max_limt) {
		JSONArray imgs = content.getJSONArray("imgs");
		int template_id = content.getIntValue("template_id");
		List<MultipleItemEntity> imgsList = new ArrayList<>();
		int imgs_size = imgs == null ? 0 : imgs.size();
		if (imgs_size != 0) {
			MultipleItemEntity addImgEntity = MultipleItemEntity.builder().build();
			addImgEntity.setField(CommonOb.MultipleFields.ITEM_TYPE, 44401);
			if (template_id == 1) {//全是图片
				addImgEntity.setField(CommonOb.MultipleFields.LEFT, 0);
				addImgEntity.setField(CommonOb.MultipleFields.RIGHT, 0);
			} else {
				addImgEntity.setField(CommonOb.MultipleFields.LEFT, 12);
				addImgEntity.setField(CommonOb.MultipleFields.RIGHT, 12);
			}
			for (int i = 0; i < imgs_size; i++) {
				JSONObject img_json = imgs.getJSONObject(i);
				MultipleItemEntity newEntityModel = IndexDataConver_BP.getBP_Banner(img_json);

				if (EmptyUtils.isNotEmpty(newEntityModel)) {
					newEntityModel.setField(CommonOb.ExtendFields.EXTEND_1, template_id);
					imgsList.add(newEntityModel);
				}
			}
			addImgEntity.setField(CommonOb.CommonFields.LIST, imgsList);
			addImgEntity.setField(CommonOb.ExtendFields.EXTEND_99, max_limt);
			// The destination follows the adapter's type: an RpMainConfigAdapter receives the
			// entity directly, while anything else, including null, stages it in conventList.
			if(adapter instanceof RpMainConfigAdapter) {
				if (imgsList.size() > 0) {
					rpMainConfigAdapter.addData(addImgEntity);
				}
			}else{
				if(imgsList.size()>0) {
					conventList.add(addImgEntity);
				}
			}
		}
	}

	/**
	 * Rebuilds the header carousel. It clears banners, sets side margins (0 for template 1, dp_12
	 * per side otherwise), converts each image, derives the text contrast from the first image,
	 * and sizes pages to the screen width minus the margins by dp_200. Autoplay runs only with
	 * more than one image.
	 */
	private void showBanner_V(JSONObject data, int template_id) {
		if (EmptyUtils.isEmpty(data)) {
			return;
		}
		if (banners != null && banners.size() > 0) {
			banners.clear();
		}
		JSONArray imgs = data.getJSONArray("imgs");
		int size = imgs != null ? imgs.size() : 0;
		if (size > 0) {
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLayoutBanner.getLayoutParams();
			int rightValue = 0;
			int leftValue = 0;
			if (template_id == 1) {
				rightValue = 0;
				leftValue = 0;
			} else {
				rightValue = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12);
				leftValue = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_12);
			}
			layoutParams.rightMargin = rightValue;
			layoutParams.leftMargin = leftValue;
			mLayoutBanner.setLayoutParams(layoutParams);
			mLayoutBanner.setVisibility(View.VISIBLE);
			JSONObject img_data = null;
			String firstColor = "";
			for (int i = 0; i < size; i++) {
				img_data = imgs.getJSONObject(i);
				String main_color = img_data.getString("main_color");
				if (i == 0) {
					firstColor = main_color;
				}
				MultipleItemEntity img_entity = IndexDataConver_BP.getBP_Banner(img_data);
				if (EmptyUtils.isNotEmpty(img_entity)) {
					img_entity.setField(CommonOb.ExtendFields.EXTEND_1, template_id);
					banners.add(img_entity);
				}
			}
			// While the tab bar is pinned the toolbar stays white whatever the banner colour.
			if (isCanTop) {
				int color = Color.parseColor("#FFFFFF");
				mTbIndex.setBackgroundColor(color);
			}
			// The first image's main_color drives the initial text contrast; a missing one is white.
			int parseColor = Color.parseColor(TextUtils.isEmpty(firstColor) ? "#FFFFFF" : firstColor);
			boolean colorDark = isColorDark(parseColor);
			// For example, a 1080 px screen with 36 px margins on each side gives pages 1008 px
			// wide.
			int bannerWith = ScreenUtils.getScreenWidth(getContext()) - rightValue - leftValue;
			int height = ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_200);
			changeColorByDrak(colorDark);
			itemBanner.setBannerStyle(6);
			itemBanner.setIndicatorGravity(6);
			itemBanner.setPages(banners, new CustomViewHolder(bannerWith, height));
			itemBanner.setPageTransformer(true, new BackgroundToForegroundTransformer());
			itemBanner.setCurrentPage(0);
			itemBanner.start();
			itemBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// With colorWay 1 the colour is blended from the current page's STATUS toward
					// the next page's, wrapping to page 0 after the last, by positionOffset; white
					// to black at offset 0.5 gives mid grey. currentColor becomes the current
					// page's colour, and a missing STATUS counts as white.
					ArgbEvaluator evaluator = new ArgbEvaluator();
					int nextPosition = position + 1;
					if (mTbIndex != null && banners.size() > 0) {
						int color;
						if (colorWay == 1) {
							String status = (String) banners.get(position).getField(CommonOb.MultipleFields.STATUS);
							if (nextPosition >= banners.size()) {
								nextPosition = 0;
							}
							String astatus = (String) banners.get(nextPosition).getField(CommonOb.MultipleFields.STATUS);
							if (EmptyUtils.isEmpty(astatus)) {
								astatus = "#FFFFFF";
							}
							if (TextUtils.isEmpty(status)) {
								status = "#FFFFFF";
							}
							currentColor = Color.parseColor(status);
							int astutueColor = Color.parseColor(astatus);

							color = (Integer) evaluator.evaluate(positionOffset, currentColor, astutueColor);
						} else {
							color = currentColor;
						}
						// The toolbar is repainted only outside the IDLE state, but the tab bar,
						// search row and avatar card always follow the carousel.
						if (!isVerticalScroll) {
							mTbIndex.setBackgroundColor(color);
						}
						mainMagicList.setBackgroundColor(color);
						llSearchLy.setBackgroundColor(color);
						showCardChangeColor(color);
					}
				}

				@Override
				public void onPageSelected(int position) {
					// Text contrast follows the selected page's colour, except while the app bar
					// is IDLE.
					String status = (String) banners.get(position).getField(CommonOb.MultipleFields.STATUS);
					if (TextUtils.isEmpty(status)) {
						status = "#FFFFFF";
					}
					int colorStatue = Color.parseColor(status);
					boolean colorDark = isColorDark(colorStatue);
					if (!isVerticalScroll) {
						changeColorByDrak(colorDark);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// A single image does not autoplay.
			if (size > 1) {
				itemBanner.setAutoPlay(true);
			} else {
				itemBanner.setAutoPlay(false);
			}
		}

	}

	/**
	 * Applies the status bar height as a top margin for Toolbar, LinearLayoutCompat,
	 * ConstraintLayout or RecyclerView parameters; any other parameter type is left untouched.
	 */
	public void setStatusBarHeight(View layoutToolbar) {
		ViewGroup.LayoutParams layoutParams = layoutToolbar.getLayoutParams();
		if (layoutParams instanceof Toolbar.LayoutParams) {
			Toolbar.LayoutParams toolbarLp = (Toolbar.LayoutParams) layoutParams;
			toolbarLp.setMargins(0, getStatusBarTitle(), 0, 0);
		} else if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
			LinearLayoutCompat.LayoutParams linearLp = (LinearLayoutCompat.LayoutParams) layoutParams;
			linearLp.setMargins(0, getStatusBarTitle(), 0, 0);
		} else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams conLp = (ConstraintLayout.LayoutParams) layoutParams;
			conLp.setMargins(0, getStatusBarTitle(), 0, 0);
		} else if (layoutParams instanceof RecyclerView.LayoutParams) {
			RecyclerView.LayoutParams recycleLp = (RecyclerView.LayoutParams) layoutParams;
			recycleLp.setMargins(0, getStatusBarTitle(), 0, 0);
		}
	}

	/**
	 * Uses the platform status_bar_height plus ScreenUtils.dp2PxInt of the dp_5 dimension; when
	 * the platform resource is missing it returns the converted dp_30 alone.
	 */
	public int getStatusBarTitle() {
		int statuBarheight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statuBarheight+=ScreenUtils.dp2PxInt(getContext(), getResources().getDimension(R.dimen.dp_5));
			statuBarheight += getResources().getDimensionPixelSize(resourceId);
		} else {
			statuBarheight =ScreenUtils.dp2PxInt(getContext(), getResources().getDimension(R.dimen.dp_30));
		}
		return statuBarheight;
	}


	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		dataRefresh();
		getActivityPop();
	}

	@Override
	public void scrollToPosition(int oldPosition, boolean isClickTo) {
		if (oldTitlePosition != oldPosition) {
			oldTitlePosition = oldPosition;
			if (commonNavigatorAdapter != null) {
				mRecyclerViewMain.scrollToPosition(0);
				int currentPosition = commonNavigatorAdapter.getCurrentTimeIndex();
				if (currentPosition != -1) {
					List<HomeTGApi.HomeTGBean> allTitles = commonNavigatorAdapter.getAllTitles();
					if (allTitles != null && allTitles.size() > 0) {
						HomeTGApi.HomeTGBean homeTGBean = allTitles.get(currentPosition);
						if (EmptyUtils.isNotEmpty(homeTGBean)) {
							titleKey = homeTGBean.getHome_type_value();
							c_tid = homeTGBean.getTemplate_id();
							show_other = homeTGBean.getShow_other();
							sg_ids = homeTGBean.getSg_ids();
							oPage = 1;
							getGusseLove(titleKey, true, c_tid);
						}
					}
				}
			}
		}
	}

	// true when the perceived brightness is high, so the toolbar text should be dark
	private boolean isColorDark(int color) {
		// Luminance weights are 0.299, 0.587 and 0.114 against a threshold of 186: white scores
		// 255 and returns true, while pure red scores about 76 and returns false.
		return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 186.0;
	}

	/**
	 * Gives the avatar row a top-to-bottom background from color to light grey. The radii pairs
	 * run top-left, top-right, bottom-right, bottom-left, so only the bottom corners are rounded
	 * by 12 dp. Any failure, such as a detached activity, is caught and printed.
	 */
	private void showCardChangeColor(int color) {
		try {
			if (drawable == null) {
				drawable = new GradientDrawable();
			}
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			drawable.setColors(new int[]{color, ContextCompat.getColor(getAttachActivity(), R.color.ec_color_f5f5f5)});
			float p0 = 0F;
			float p1 = 0F;
			float p2 = 0F;
			float p3 = 0F;
			float p4 = ScreenUtils.dp2PxInt(getAttachActivity(), getResources().getDimension(R.dimen.dp_12));
			float p5 = ScreenUtils.dp2PxInt(getAttachActivity(), getResources().getDimension(R.dimen.dp_12));
			float p6 = ScreenUtils.dp2PxInt(getAttachActivity(), getResources().getDimension(R.dimen.dp_12));
			float p7 = ScreenUtils.dp2PxInt(getAttachActivity(), getResources().getDimension(R.dimen.dp_12));
			drawable.setCornerRadii(new float[]{p0, p1, p2, p3, p4, p5, p6, p7});
			drawable.setColor(color);
			if (authorLlys != null) {
				authorLlys.setBackground(drawable);
			}
		} catch (Exception mE) {
			mE.printStackTrace();
		}
	}

	/**
	 * Acts only with colorWay 1: a bright background (true) gets dark text on the five header
	 * views and a dark one gets white text. Any other colorWay leaves the colours as they are.
	 */
	private void changeColorByDrak(boolean drak) {
		if (colorWay == 1) {
			if (drak) {
				if (mIconIndexMessage != null) {
					mIconIndexMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
				}
				if(mainMessage!=null) {
					mainMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
				}
				if (mIconIndexScan != null) {
					mIconIndexScan.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
				}
				if(mainShare!=null) {
					mainShare.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
				}
				if (authorNameTitle != null) {
					authorNameTitle.setTextColor(ContextCompat.getColor(getApplication(), R.color.ec_color_text_202124));
				}
			} else {
				if (mIconIndexMessage != null) {
					mIconIndexMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
				}
				if(mainMessage!=null) {
					mainMessage.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
				}
				if (mIconIndexScan != null) {
					mIconIndexScan.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
				}
				if(mainShare!=null) {
					mainShare.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
				}
				if (authorNameTitle != null) {
					authorNameTitle.setTextColor(ContextCompat.getColor(getApplication(), R.color.item_white_txt_FFFFFF));
				}
			}
		}
	}

	/**
	 * Read from MMKV "user_type" with default 1 and pushed to both adapters whenever it changes.
	 */
	private int memberType = 1;

	private void initRecyclerView() {
		// The avatar shows the cached URL at once; getUserInfoHeader replaces it when the server
		// answers.
		memberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
		avator_url = MMKV.defaultMMKV().decodeString("user_avatar");
		GlideApp.with(getContext()).load(avator_url).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);
		Glide.with(getAttachActivity()).load(R.mipmap.gif_main_coupon).into(clickGifToRedImg);
		// Two-column vertical staggered grid for the feed and the staged config items.
		manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mAdapter = HomeOgAdapter.create(new IndexDataConverter());
		mAdapter.setMemberType(memberType);
		mAdapter.setOnItemClickListener(((adapter, view, position) -> {
			MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
			int itemType = item.getItemType();
			// Only the goods item types 77701 to 77708 open the detail page; placeholders and
			// config entities ignore clicks.
			if (itemType == 77701 ||
					itemType == 77702 ||
					itemType == 77703 ||
					itemType == 77705 ||
					itemType == 77708 ||
					itemType == 77704 ||
					itemType == 77706 ||
					itemType == 77707) {
				int id = (int) item.getField(CommonOb.CommonFields.ID);
				ARouter.getInstance().build("/home/good/detail").withInt("id", id).navigation();
			}
		}));
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerViewMain.setAdapter(mAdapter);
		mAdapter.setParentDelegate(this);
		mRecyclerViewMain.addItemDecoration(new HomeLiveSortDecoration(getContext(), null));
		mRecyclerViewMain.setLayoutManager(manager);
		((SimpleItemAnimator) mRecyclerViewMain.getItemAnimator()).setSupportsChangeAnimations(false);
		mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
		mRecyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				try {
					((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				try {
					if (newState != RecyclerView.SCROLL_STATE_IDLE) {
						if (clickGifToRedImg != null) {
							if (currentRecyclerStatue != newState) {
								if (currentRecyclerStatue == RecyclerView.SCROLL_STATE_IDLE) {
									if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
										Animation anim_im = AnimationUtils.loadAnimation(getContext(), R.anim.coupon_anim_set_in);
										clickGifToRedImg.startAnimation(anim_im);
										if (clickJika != null) {
											clickJika.startAnimation(anim_im);
										}
										if (clickSign != null) {
											clickSign.startAnimation(anim_im);
										}
									}
								}
								currentRecyclerStatue = newState;
							}
						}
					} else {
						if (clickGifToRedImg != null) {
							if (currentRecyclerStatue != newState) {
								Animation anim_im = AnimationUtils.loadAnimation(getContext(), R.anim.coupon_anim_set_out);
								clickGifToRedImg.startAnimation(anim_im);
								if (clickJika != null) {
									clickJika.startAnimation(anim_im);
								}
								if (clickSign != null) {
									clickSign.startAnimation(anim_im);
								}
								currentRecyclerStatue = newState;
							}
						}
					}
					// 0 and 1 are SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING; the back-to-top pop
					// reacts only while the app bar is collapsed.
					if (newState == 0) {
						if (myMagicState == AppBarStateChangeListener.State.COLLAPSED.ordinal()) {
							if (isShowLimit) {
								showAnimationWithMagic(popTopRoot, true);
							}
							overLoaderState = 0;
						}
					} else if (newState == 1) {
						if (myMagicState == AppBarStateChangeListener.State.COLLAPSED.ordinal()) {
							if (overLoaderState == 0) {
								if (isShowLimit) {
									showAnimationWithMagic(popTopRoot, false);
								}
							}
							overLoaderState = 1;
						}
					}
				} catch (Exception e) {
				}
			}
		});
		// Linear list holding the components that come before the component 23 boundary.
		rpMainConfigAdapter = new RpMainConfigAdapter(new ArrayList<>(), this);
		rpMainConfigAdapter.setmMemberType(memberType);
		LinearLayoutManager localLayoutManager = new LinearLayoutManager(getContext());
		localLayoutManager.setRecycleChildrenOnDetach(true);
		layoutConfigList.setLayoutManager(localLayoutManager);
		layoutConfigList.setAdapter(rpMainConfigAdapter);
	}


	@Override
	public void onDestroy() {
		itemBanner.stopAutoPlay();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			time = 0L;
		}
		super.onDestroy();
	}

	/**
	 * Slides the view 24 dp down from above while fading it in, or the reverse, over 300 ms with
	 * linear timing. It is made VISIBLE first when GONE and never set back to GONE, so the hidden
	 * state is alpha 0.
	 */
	private void showAnimationWithMagic(View popRootView, boolean isAppear) {
		if (popRootView != null) {
			if (popRootView.getVisibility() == View.GONE) {
				popRootView.setVisibility(View.VISIBLE);
			}
			if (isAppear) {
				YoYo.with(new BaseViewAnimator() {
							@Override
							protected void prepare(View target) {
								getAnimatorAgent().playTogether(
										ObjectAnimator.ofFloat(target, "translationY", -ScreenUtils.dp2PxByIntSystem(popRootView.getContext(), R.dimen.dp_24), 0),
										ObjectAnimator.ofFloat(target, "alpha", 0.f, 1.f)
								);
							}
						}
				).duration(300).interpolate(new LinearInterpolator()).playOn(popTopRoot);
			} else {
				YoYo.with(new BaseViewAnimator() {
							@Override
							protected void prepare(View target) {
								getAnimatorAgent().playTogether(
										ObjectAnimator.ofFloat(target, "translationY", 0, -ScreenUtils.dp2PxByIntSystem(popRootView.getContext(), R.dimen.dp_24)),
										ObjectAnimator.ofFloat(target, "alpha", 1.f, 0)
								);
							}
						}
				).duration(300).interpolate(new LinearInterpolator()).playOn(popTopRoot);
			}
		}
	}

	/**
	 * Resets the pass state before re-requesting: bottomConfigIndex -1 makes the new config pass
	 * clear the linear list and route from the top again, oldTitlePosition -1 lets the first tab
	 * click reload, and a new insetMap drops deferred goods. The tabs come back only if the new
	 * config contains component 23.
	 */
	public void dataRefresh() {
		max_limit = 0;
		bottomConfigIndex = -1;
		oldTitlePosition = -1;
		oPage = 1;
		insetMap = new HashMap<>();
		mAdapter.getLoadMoreModule().setEnableLoadMore(false);
		if (mAdapter != null) {
			mAdapter.setNewData(new ArrayList<>());
			mAdapter.setMemberType(memberType);
			conventList.clear();
		}
		if (rpMainConfigAdapter != null) {
			rpMainConfigAdapter.setmMemberType(memberType);
		}
		getHot();
		getOrganConfigList(paramsId);
	}

	/**
	 * 优惠券
	 */
	private void showCoupon() {
		if (isGetCouponList) {
			if (couponList != null && couponList.size() > 0) {
				final SparseArray<IndexCouponWindow> couponPops = new SparseArray<>();
				for (int i = 0; i < couponList.size(); i++) {
					HomeTopApi.HomeTopBean.CouponListBean couponListBean = (HomeTopApi.HomeTopBean.CouponListBean) couponList.get(i);
					String thumb = couponListBean.getThumb();
					String id = couponListBean.getId();
					IndexCouponWindow indexPop = new IndexCouponWindow
							( getAttachActivity(), couponPops, thumb, id, i );
					indexPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if( !indexPop.isNotDealDismiss() ) {
								int index = indexPop.getIndex();
								couponPops.remove( index );
								if( couponPops.size() > 0) {
									IndexCouponWindow indexCouponWindow = couponPops.get( ++index );
									if( indexCouponWindow != null){
										indexCouponWindow.showPopupWindow();
									}
								}
							}
						}
					});

					if (i == 0) {
						indexPop.showPopupWindow();
					}
					couponPops.put(i, indexPop);
				}
			}
			isAreadyShowCoupon = true;
		} else {
			dealCouponUnGet();
		}
	}

	/**
	 * Posts showCoupon after 1000 ms on a Handler bound to the calling thread's looper.
	 */
	private void dealCouponUnGet() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showCoupon();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		if (EmptyUtils.isEmpty(titleKey)) {
			return;
		}
		getGusseLove(titleKey, false, c_tid);
	}

	@Override
	public void onTitleClick(int index, MultipleItemEntity entity) {
		if (EmptyUtils.isNotEmpty(entity)) {
			paramsId = (String) entity.getField(CommonOb.CommonFields.LINKPARAMS);
			if (EmptyUtils.isEmpty(paramsId)) {
				paramsId = "";
			}
			if(itemBanner!=null) {
				if (index == 0) {//banner轮播
					itemBanner.startAutoPlay();
				} else {
					itemBanner.stopAutoPlay();
				}
			}
			if (index == 0) {
				mMainViewpager.setVisibility(View.GONE);
				scrollToTop(true);
				mAppBar.scrollTo(0, 0);
				authorNameTitle.setVisibility(View.VISIBLE);
				appScroll(true);
			} else {
				mMainViewpager.setVisibility(View.VISIBLE);
				mMainViewpager.setCurrentItem(index - 1,false);
				scrollToTop(true);
				mMainViewpager.setTranslationY(ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_46));
				mAppBar.scrollTo(0, ScreenUtils.dp2PxByIntSystem(getContext(), R.dimen.dp_48));
				authorNameTitle.setVisibility(View.GONE);
				appScroll(false);
			}
		}
	}

	/**
	 * Same colour blending as the carousel page listener, over the caller's sortData: the last
	 * position blends toward entry 0, and an empty list changes nothing.
	 */
	public void onEvColorChange(int position, float positionOffset, List<MultipleItemEntity> sortData) {
		ArgbEvaluator evaluator = new ArgbEvaluator();
		int nextPosition = position + 1;
		if (sortData.size() > 0) {
			int color;
			if (colorWay == 1) {
				MultipleItemEntity itemEntity = sortData.get(position);
				String status = (String) itemEntity.getField(CommonOb.MultipleFields.STATUS);
				if (nextPosition >= sortData.size()) {
					nextPosition = 0;
				}
				MultipleItemEntity nextEntity = sortData.get(nextPosition);
				String astatus = (String) nextEntity.getField(CommonOb.MultipleFields.STATUS);
				if (EmptyUtils.isEmpty(astatus)) {
					astatus = "#FFFFFF";
				}
				if (TextUtils.isEmpty(status)) {
					status = "#FFFFFF";
				}
				currentColor = Color.parseColor(status);
				int astutueColor = Color.parseColor(astatus);
				color = (Integer) evaluator.evaluate(positionOffset, currentColor, astutueColor);
			} else {
				color = currentColor;
			}
			if (!isVerticalScroll) {
				mTbIndex.setBackgroundColor(color);
			}
			mainMagicList.setBackgroundColor(color);
			llSearchLy.setBackgroundColor(color);
			showCardChangeColor(color);
		}
	}

	/**
	 * Text contrast follows the entity's STATUS colour, but only outside the IDLE state and while
	 * an activity is attached.
	 */
	public void onTitleNvColorChange(MultipleItemEntity itemEntity) {
		if(EmptyUtils.isNotEmpty(itemEntity)){
			String col=(String)itemEntity.getField(CommonOb.MultipleFields.STATUS);
			if(EmptyUtils.isNotEmpty(col)) {
				boolean colorDark = isColorDark(Color.parseColor(col));
				if (!isVerticalScroll) {
					if (getAttachActivity() != null) {
						changeColorByDrak(colorDark);
					}
				}
			}
		}
	}

	/**
	 * Enables or disables pull-to-refresh and user dragging of the app bar together; the drag
	 * callback captures isAppear at call time.
	 */
	private void appScroll(boolean isAppear) {
		mSwipeRefreshLayout.setEnableRefresh(isAppear);
		CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).getBehavior();
		if (behavior instanceof AppBarLayout.Behavior) {
			AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
			appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
				@Override
				public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
					return isAppear;
				}
			});
		}
	}

	/**
	 * true expands the app bar (offset 0), scrolls the grid to the top and hides the back-to-top
	 * pop if it was shown. The indicator colours and canTop flags are reset only when
	 * commonNavigatorAdapter exists. false collapses the bar by offsetting it by its full height.
	 */
	public void scrollToTop(boolean isTop) {
		CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).getBehavior();
		if (behavior instanceof AppBarLayout.Behavior) {
			AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
			if (isTop) {
				if (commonNavigatorAdapter != null) {
					int currentTitleIndex = commonNavigatorAdapter.getLastFirstIndex();
					mIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5));
					mIndicatorReclerList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_d8d8d8));
					mLayoutMagicIndicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ec_color_f5f5f5));
					magicIndicatorLine.setVisibility(View.GONE);
					isVerticalScroll = false;
					isCanTop = false;
					commonNavigatorAdapter.setCanTop(isCanTop);
					cAdapter.setCanTop(isCanTop);
					isNotifyCommonAdapter = true;
				}
				mRecyclerViewMain.scrollToPosition(0);
				appBarLayoutBehavior.setTopAndBottomOffset(0);
				if (mRecyclerViewMain != null) {
					MyStaggeredGridLayoutManager manager = (MyStaggeredGridLayoutManager) mRecyclerViewMain.getLayoutManager();
					if (manager != null) {
						manager.scrollToPositionWithOffset(0, 0);
					}
				}
				if (popTopRoot != null && overLoaderState == 0) {
					showAnimationWithMagic(popTopRoot, false);
				}
			} else {
				appBarLayoutBehavior.setTopAndBottomOffset(-mAppBar.getHeight());
			}
		}
	}

	@Override
	public void changeLimitItem(int template_id, int item_type, boolean isAccident) {
	}


	/**
	 * Dialog queue whose head is on screen; each dismissal removes the dismissed dialog and shows
	 * the new head.
	 */
	List<BaseDialog> pops = new ArrayList<>();

	/**
	 * Builds dialogs in the order of the server's sequence: each "coupon" and "marketing" entry
	 * adds one dialog per bean, "draw" adds one, and unknown types add none. Sequence
	 * ["draw","coupon"] with two coupons gives three dialogs with the draw first.
	 */
	private void getActivityPop() {
		pops.clear();
		if (pops.size() == 0) {
			EasyHttp.get(this).api(new HomeIndexPopApi().setPopup_type(1)).request(new HttpCallback<HttpData<HomeIndexPopApi.Bean>>(this) {
				@Override
				public void onStart(Call call) {

				}

				@Override
				public void onSucceed(HttpData<HomeIndexPopApi.Bean> data) {
					if (data.isRequestSucceed()) {
						List<String> sequence = data.getData().getSequence();
						HomeIndexPopApi.Bean.DrawBean draw = data.getData().getDraw();
						List<HomeIndexPopApi.Bean.MarketingBean> marketing = data.getData().getMarketing();
						List<HomeIndexPopApi.Bean.CouponIndexBean> coupon = data.getData().getCoupon();

						for (String indexType : sequence) {
							if ("coupon".equals(indexType)) {
								for (HomeIndexPopApi.Bean.CouponIndexBean couponBean : coupon) {
									BaseDialog.Builder b = new IndexActivityDialog
											.Builder(getAttachActivity())
											.setImage(couponBean.getHome_img())
											.setCouponId(couponBean.getId())
											.setShowPosition(1)
											.setType("coupon")
											.setWidth(-1)
											.setHeight(-2)
											.addOnDismissListener(new BaseDialog.OnDismissListener() {
												@Override
												public void onDismiss(BaseDialog dialog) {
													pops.remove(dialog);
													if (pops.size() > 0) {
														BaseDialog bd = pops.get(0);
														bd.show();
													}
												}
											});

									BaseDialog build = b.setGravity(Gravity.CENTER)
											.create();
									pops.add(build);
								}
							} else if ("draw".equals(indexType)) {
								BaseDialog.Builder b = new IndexActivityDialog
										.Builder(getAttachActivity())
										.setImage(draw.getPop_up_img())
										.setLinkUrl(draw.getDraw_prize_h5_url())
										.setShowPosition(1)
										.setType("draw")
										.setWidth(-1)
										.setHeight(-2);

								BaseDialog build = b.setGravity(Gravity.CENTER)
										.addOnDismissListener(new BaseDialog.OnDismissListener() {
											@Override
											public void onDismiss(BaseDialog dialog) {
												pops.remove(dialog);
												if (pops.size() > 0) {
													BaseDialog lbd = pops.get(0);
													lbd.show();
												}
											}
										})
										.create();
								pops.add(build);
							} else if ("marketing".equals(indexType)) {
								for (HomeIndexPopApi.Bean.MarketingBean marketingBean : marketing) {
									BaseDialog.Builder b = new IndexActivityDialog
											.Builder(getAttachActivity())
											.setImage(marketingBean.getShow_img())
											.setShowPosition(1)
											.setMarketingInfo(marketingBean.getLink_type(),
													marketingBean.getLink_params(),
													marketingBean.getLink_desc())
											.setType("marketing")
											.setId(marketingBean.getId())
											.setWidth(-1)
											.setHeight(-2);

									BaseDialog build = b.setGravity(Gravity.CENTER)
											.addOnDismissListener(new BaseDialog.OnDismissListener() {
												@Override
												public void onDismiss(BaseDialog dialog) {
													pops.remove(dialog);
													if (pops.size() > 0) {
														BaseDialog bd = pops.get(0);
														bd.show();
													}
												}
											})
											.create();
									pops.add(build);
								}
							}
						}
						//显示列表中的第一个
						if (pops.size() > 0) {
							BaseDialog bd = pops.get(0);
							bd.show();
						}
					}
				}

				@Override
				public void onEnd(Call call) {

				}
			});
		}
	}

	private void getUserInfoHeader() {
		// Replaces the avatar with the server's URL; failures only print.
		EasyHttp.get(this).api(new HeaderApi()).request(new OnHttpListener<HttpData<HeaderApi.HeaderBean>>() {
			@Override
			public void onSucceed(HttpData<HeaderApi.HeaderBean> data) {
				if (data.isRequestSucceed()) {
					String useravatar = data.getData().getUseravatar();
					GlideApp.with(getContext()).load(useravatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initListener(view);
	}

	/**
	 * Tapping the back-to-top pop smooth-scrolls the grid to the top, expands the app bar and
	 * hides the pop.
	 */
	private void initListener(View view) {
		ConstraintLayout popTopRoot = view.findViewById(R.id.pop_top_root);
		popTopRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerViewMain.smoothScrollToPosition(0);
				CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams()).getBehavior();
				if (behavior instanceof AppBarLayout.Behavior) {
					AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
					appBarLayoutBehavior.setTopAndBottomOffset(0);
				}
				if (popTopRoot != null) {
					showAnimationWithMagic(popTopRoot, false);
				}
			}
		});
	}

	@Override
	public void onMessageEvent(MessageEvent event) {
		super.onMessageEvent(event);
		String action = event.getAction();
		if ("token_invi".equals(action)) {
			updateMemberType();
			avator_url = "";
			GlideApp.with(getContext()).load(R.mipmap.core_icon_default_avatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);
		} else if ("login_success".equals(action)) {
			getUserInfoHeader();
			dataRefresh();
			isPopRequest = true;
		} else if ("login_out".equals(action)) {
			updateMemberType();
			avator_url = "";
			GlideApp.with(getContext()).load(R.mipmap.core_icon_default_avatar).apply(ImageOptionUtils.getCircleAvatarOptions()).into(authorAvatar);
			dataRefresh();
		} else if ("update_member_ok".equals(action)) {
			updateMemberType();
		} else if ("activity_pop".equals(action)) {
			if (isVisible()) {
				getActivityPop();
				isPopRequest = false;
			} else {
				isPopRequest = true;
			}
		} else if ("home_click".equals(action)) {
			isPopRequest = true;
		}
	}

	/**
	 * Re-reads the member type and hands it to both adapters without rebinding; onResume does the
	 * notifyDataSetChanged.
	 */
	private void updateMemberType() {
		memberType = MMKV.defaultMMKV().decodeInt("user_type", 1);
		if (mAdapter != null) {
			mAdapter.setMemberType(memberType);
		}
		if (rpMainConfigAdapter != null) {
			rpMainConfigAdapter.setmMemberType(memberType);
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * One HomeOrangeFragment per mSortData entry, created with its LINKPARAMS and 0; the page
	 * count follows mSortData's current size.
	 */
	private class MyViewPagerAdapter extends FragmentStateAdapter {
		public MyViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
			super(fragmentActivity);
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			return HomeOrangeFragment.newInstance(mSortData.get(position).getField(CommonOb.CommonFields.LINKPARAMS),0);
		}

		@Override
		public int getItemCount() {
			return mSortData.size();
		}
	}
}
