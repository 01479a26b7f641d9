/*
 * Main screen: a bottom navigation RecyclerView and a non-swipeable ViewPager2 of home, optional
 * store, cart and personal pages. initView builds the menu items and initData builds the fragment
 * list in the same order from the MMKV "show_store" and "user_type" values, so menu index i and
 * page index i name the same tab. Tab changes pass through switchFragment, checkLogin (the
 * LoginCheck aspect) or onNavigationItemSelected, and position 1 first fetches user info, which
 * may open a web page instead or add or remove the store tab. Startup chains the notice dialog,
 * then the update check, then an "activity_pop" event. EventBus messages drive tab jumps, the cart
 * badge and session cleanup.
 */
package mall.orange.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.home.api.UpdateApi;
import mall.orange.home.dialog.AppUpdateDialog;
import mall.orange.home.dialog.IndexNoticeDialog;
import mall.orange.home.fragment.HomeIndexFragment;
import mall.orange.home.fragment.ShopCartDelegate;
import mall.orange.mine.api.MineUserApi;
import mall.orange.mine.fragment.PersonFragment;
import mall.orange.shop.R;
import mall.orange.shop.app.NotificationUtils;
import mall.orange.shop.http.api.InitApi;
import mall.orange.shop.http.api.SplashApi;
import mall.orange.shop.other.DoubleClickHelper;
import mall.orange.shop.ui.adapter.NavigationAdapter;
import mall.orange.shop.ui.dialog.PrivacyDialog;
import mall.orange.store.fragment.StoreFragment;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.api.CartNumberApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.api.NoticeApi;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.RpNavigationUtil;
import mall.orange.ui.util.WebViewCacheHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 首页活动页
 */
public final class HomeActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener {

    /**
     * 路由传入的页面索引
     */
    int index = 0;

    /**
     * Key：记录选中的 Fragment
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * checkLogin 切面所用的注解缓存与连接点
     */
    private static Annotation ajc$anno$0;
    /**
     * Static join point for the execution of checkLogin(int), built once by ajc$preClinit in the
     * static initializer and reused by every checkLogin call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory records this source file and class, and the join point is built from
        // checkLogin's signature.
        Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "checkLogin", "mall.orange.shop.ui.activity.HomeActivity", "int", "position",
                        "", "void"), 285);
    }

    /**
     * 是否显示社区
     */
    boolean showStore;

    /**
     * 是否已经显示不再间公告
     */
    boolean isNotCloseNoticeShow;

    /**
     * ViewPager2
     */
    private ViewPager2 mViewPager;
    /**
     * Fragment 的适配器
     */
    private ViewPager2Adapter mPagerAdapter;
    /**
     * Fragment 集合
     */
    private static List<AppFragment<?>> mFragments;

    /**
     * RecyclerView
     */
    private RecyclerView mNavigationView;
    /**
     * RecyclerView 适配器
     */
    private NavigationAdapter mNavigationAdapter;

    /**
     * 上次选中的位置
     */
    private int lastPosition;

    /**
     * 用户身份
     */
    private int useType = 1;

    /**
     * 默认网络回调，在 onDestroy 中注销
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 指定导航栏背景颜色
        return super.createStatusBarConfig().navigationBarColor(R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        // Missing keys fall back to showing the store and to user type 1. The store tab appears
        // when either the flag is set or the type is above 1.
        showStore = MMKV.defaultMMKV().decodeBool("show_store", true);
        useType = MMKV.defaultMMKV().decodeInt("user_type", 1);

        // mFragments is static and ViewPager2Adapter reads it directly. Reassigning it here gives
        // each new activity an empty list, which initData then fills, so this must run before
        // initData.
        mFragments = new ArrayList<>();
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        mNavigationAdapter = new NavigationAdapter(this);
        // 首页
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector),
                "0"));
        // 社区
        if (showStore || useType > 1) {
            // Same condition as in initData, so the store menu item and StoreFragment are both
            // present or both absent and indexes stay aligned.
            mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                    getString(R.string.home_nav_store),
                    ContextCompat.getDrawable(this, R.drawable.home_found_selector),
                    "0"));
        }

        // 购物车
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.home_nav_cart),
                ContextCompat.getDrawable(this, R.drawable.home_message_selector),
                "0"));

        // 我的
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(
                getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, R.drawable.home_me_selector),
                "0"));
        // Taps then reach onNavigationItemSelected. onDestroy clears this listener again.
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        // 不能滑动翻页
        mViewPager.setUserInputEnabled(false);
    }

    @Override
    protected void initData() {
        // notify
        NotificationUtils notificationUtils = new NotificationUtils(this);
        // Notification channels exist only from Android 8.0 (API 26), so older devices skip
        // channel setup. All four channels go into one group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String pkg = "mall.weizhegou.shop";
            String groupId = notificationUtils.createChannelGroup(pkg, "示例商城");
            // 售后
            notificationUtils.createChannel(groupId, "sale", "售后", 0);
            // 订单
            notificationUtils.createChannel(groupId, "order", "订单", 0);
            // 商品
            notificationUtils.createChannel(groupId, "good", "商品", 0);
            // 系统
            notificationUtils.createChannel(groupId, "system", "系统", 0);
        }
        // 初始化 ViewPager2 控件
        mPagerAdapter = new ViewPager2Adapter(this);

        // 添加到集合类
        mFragments.add(HomeIndexFragment.newInstance());
        // With the store: home 0, store 1, cart 2, me 3. Without it: home 0, cart 1, me 2. Every
        // other index in this class assumes one of these two layouts.
        if (showStore || useType > 1) {
            mFragments.add(StoreFragment.newInstance());
        }
        mFragments.add(ShopCartDelegate.newInstance());
        mFragments.add(PersonFragment.newInstance());

        // The cache tweak below casts the pager's first child to its internal RecyclerView. Sizing
        // the cache to the page count (3 or 4) keeps every page's view from being recycled.
        mViewPager.setAdapter(mPagerAdapter);
        // 不要销毁历史 Fragment
        ((RecyclerView) mViewPager.getChildAt(0)).setItemViewCacheSize(mFragments.size());

        // 未同意隐私政策时显示隐私政策（同意记入 agree_privacy，不同意退出）
        if (!MMKV.defaultMMKV().decodeBool("agree_privacy")) {
            new PrivacyDialog.Builder(this).show();
        }
        // Writes the server config to MMKV. The showStore field read in initView is not refreshed
        // from it here, so a changed flag takes effect on a later initView.
        getInitConfig();

        // Starts the startup dialog chain. getNotice always ends in checkUpdate, and checkUpdate
        // always ends by posting "activity_pop".
        getNotice();

        // 跳转到对应的 Fragment
        onNewIntent(getIntent());

        // Fills the cart badge. onResume also requests it each time the screen returns.
        getCartNumber();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs for intents Android delivers to the live activity, and initData also calls it
        // directly with the launch intent.
        super.onNewIntent(intent);
        // Reselects the last tab. On the first call lastPosition is 0, so the home page is shown
        // without a login check.
        switchFragment(lastPosition);
        // Reads the intent argument, so it only reacts to an ad placed in the intent that just
        // arrived.
        SplashApi.Bean ad = (SplashApi.Bean) intent.getSerializableExtra("ad");
        if (ad != null) {
            MultipleItemEntity entity = MultipleItemEntity.builder()
                    .setField(CommonOb.CommonFields.LINKTYPE, ad.getLink_type())
                    .setField(CommonOb.CommonFields.LINKPARAMS, ad.getLink_params())
                    .setField(CommonOb.CommonFields.URL, ad.getImgs())
                    .setField(CommonOb.CommonFields.TEXT, ad.getName())
                    .build();
            // The ad's link type, link params, images and name go through the common redirect
            // helper, the same path as other linked items.
            RpNavigationUtil.redirectTo(getActivity(), entity);
        }

        // Registers the default network callback once per activity instance; onDestroy
        // unregisters it.
        ConnectivityManager cm = ContextCompat.getSystemService(ActivityManager.getInstance().getApplication(), ConnectivityManager.class);
        // registerDefaultNetworkCallback needs API 24 (N). The null check keeps repeated
        // onNewIntent calls from registering a second callback.
        if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mNetworkCallback == null) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    // The toast only appears when the top activity is a LifecycleOwner in the
                    // RESUMED state, so a network loss while the app is in the background stays
                    // silent.
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    if (!(topActivity instanceof LifecycleOwner)) {
                        return;
                    }
                    LifecycleOwner lifecycleOwner = (LifecycleOwner) topActivity;
                    if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                        return;
                    }
                    ToastUtils.show(R.string.common_network_error);
                }
            };
            cm.registerDefaultNetworkCallback(mNetworkCallback);
        }
        // 使用系统播放内核
        PlayerFactory.setPlayManager(SystemPlayerManager.class);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page. onRestoreInstanceState hands it back to switchFragment, so
        // restoring tabs 1 to 3 passes the login check again.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换Fragment
     *
     * @param position position
     */
    private void switchFragment(int position) {
        // -1 is what getFragmentIndex returns for a null or unknown class, so its result can be
        // passed here directly and is then ignored.
        if (position == -1) {
            return;
        }

        // Only 0 to 3 are accepted. Tab 0 switches at once and also updates the highlight and
        // lastPosition. Tabs 1 to 3 go through the login aspect.
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            if (position == 1 || position == 2 || position == 3) {
                checkLogin(position);
            } else {
                mViewPager.setCurrentItem(position, false);
                mNavigationAdapter.setSelectedPosition(position);
                lastPosition = position;
            }
        }
    }

    /**
     * 是否登录，由 LoginCheckAspect 环绕执行
     *
     * @param position position
     */
    @LoginCheck
    private void checkLogin(int position) {
        // checkLogin never switches tabs itself. It packs this activity, the boxed position and a
        // join point into HomeActivity$AjcClosure1 and hands that to
        // LoginCheckAspect.aroundJoinPoint with the method's @LoginCheck annotation. If the aspect
        // proceeds, checkLogin_aroundBody0 does the switch.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(position));
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            Object[] state = {this, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new HomeActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up by reflection only on the first call and kept in the
            // static ajc$anno$0 for later calls.
            if (annotation == null) {
                annotation = HomeActivity.class.getDeclaredMethod("checkLogin", int.class)
                        .getAnnotation(LoginCheck.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, leaves this method unchanged.
            throw rethrow$(throwable);
        }
    }

    /**
     * 登录校验通过后执行的原方法体
     */
    static final void checkLogin_aroundBody0(HomeActivity activity, int position, JoinPoint joinPoint) {
        // Position 1 fetches user info with ischecke true, so the highlight moves only if the
        // fetch switches pages. Other positions switch at once and set the highlight themselves,
        // since the call may come from code rather than a tap.
        if (position == 1) {
            activity.getUserInfo(position, true, false);
        } else {
            activity.mViewPager.setCurrentItem(position, false);
            activity.mNavigationAdapter.setSelectedPosition(position);
            activity.lastPosition = position;
        }
    }

    /**
     * Taps do not pass through the LoginCheck aspect, unlike switchFragment. Tab 1 goes through
     * getUserInfo without setting the highlight, and other tabs switch the page and record
     * lastPosition. Returning true accepts positions 0 to 3, and false refuses any other.
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            if (position == 1) {
                getUserInfo(position, false, false);
            } else {
                mViewPager.setCurrentItem(position, false);
                lastPosition = position;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取指定的 Fragment 在 ViewPager 中的位置
     */
    public int getFragmentIndex(Class<? extends Fragment> fragmentClass) {
        // Matches by class name, not by instance, and returns the first match. Example:
        // ShopCartDelegate.class gives 2 when the store tab is shown and 1 when it is not.
        if (fragmentClass == null) {
            return -1;
        }

        for (int i = 0; i < mFragments.size(); i++) {
            if (fragmentClass.getName().equals(mFragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Static, so it holds no reference to the activity's fields and reads the static mFragments
     * list. Insertions and removals in that list must be followed by notifyDataSetChanged.
     */
    public static class ViewPager2Adapter extends FragmentStateAdapter {

        public ViewPager2Adapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instance already in the list rather than creating one, so the page shows
            // the same fragment object the activity added.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }

        /**
         * Ids come from fragment identity rather than position. When getUserInfo inserts or
         * removes the store fragment at index 1, the other pages keep their ids and fragments.
         * containsItem must agree with this.
         */
        @Override
        public long getItemId(int position) {
            // 使用 Fragment 的哈希值作为唯一 ID
            return mFragments.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // FragmentStateAdapter asks this after a data change. An id whose fragment has left
            // mFragments returns false, so that fragment can be dropped.
            for (Fragment fragment : mFragments) {
                if (fragment.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint. A press that DoubleClickHelper counts as a
        // double click sends the task to the back.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            // 提示用户再按一次返回桌面
            toast(R.string.home_exit_hint);
        } else {
            // 进行内存优化，销毁掉所有的界面
            moveTaskToBack(false);
            // Every activity is finished 300 ms later, after the task has already gone to the
            // background.
            postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
        }
    }

    @Override
    protected void onDestroy() {
        // The pager and navigation adapters are detached and the listener cleared. The network
        // callback is unregistered once and then nulled, so a second onDestroy cannot unregister
        // it twice.
        super.onDestroy();
        // 移除 ViewPager2 适配器与导航监听
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
        if (mNetworkCallback != null) {
            ConnectivityManager cm = ContextCompat.getSystemService(ActivityManager.getInstance().getApplication(), ConnectivityManager.class);
            if (cm != null) {
                cm.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
    }

    /**
     * 处理事件总线消息
     *
     * @param event 事件
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        String action = event.getAction();
        if ("home_index".equals(action)) {
            Timber.d("home---HOME_INDEX");
            // The data must be an Integer, or this cast throws. All other activities are finished
            // before switching, so the chosen tab is shown in front.
            int position = (int) event.getData();
            ActivityManager.getInstance().finishAllActivities(HomeActivity.class);
            // 9999 is mapped to the last tab: 3 when the store tab is shown, 2 otherwise.
            // decodeInt has no default here, so a missing user_type reads as 0 and counts as "not
            // above 1".
            if (position == 9999) {
                useType = MMKV.defaultMMKV().decodeInt("user_type");
                if (showStore || useType > 1) {
                    position = 3;
                } else {
                    position = 2;
                }
            }
            switchFragment(position);
        } else if ("cart_number".equals(action)) {
            getCartNumber();
        } else if ("login_out".equals(action)) {
            useType = MMKV.defaultMMKV().decodeInt("user_type");
            // The cart item's index is 2 when the store tab is shown and 1 otherwise. The first
            // value of 2 is always overwritten, and the badge is set to 0.
            int count = 2;
            if (showStore || useType > 1) {
                count = 2;
            } else {
                count = 1;
            }
            // 其他活动退出登录
            NavigationAdapter.MenuItem item = mNavigationAdapter.getItem(count);
            if (item != null) {
                item.setNumber(0);
                mNavigationAdapter.setItem(count, item);
            }
        } else if ("login_success".equals(action)) {
            getCartNumber();
            // Refreshes the profile for the current tab without moving the highlight, which can
            // also add or remove the store tab for the new user type.
            getUserInfo(lastPosition, false, false);
        } else if ("token_invi".equals(action)) {
            // token过期
            MMKV mmkv = MMKV.defaultMMKV();
            // Clears the stored session keys and then re-requests the cart count, so the badge
            // follows the cleared session.
            mmkv.removeValueForKey("user_id");
            mmkv.removeValueForKey("access_token");
            mmkv.removeValueForKey("user_type");
            mmkv.removeValueForKey("user_avatar");
            mmkv.removeValueForKey("user_nickname");
            getCartNumber();
        } else if ("notice_not_close".equals(action)) {
            // isNotCloseNoticeShow keeps a second dialog from stacking. It is set after show and
            // cleared on dismiss, so one such dialog is open at a time, on whatever activity is on
            // top.
            if (!isNotCloseNoticeShow) {
                NoticeApi.Bean.BulletinBean bean = (NoticeApi.Bean.BulletinBean) event.getData();
                if (bean != null) {
                    new IndexNoticeDialog.Builder(ActivityManager.getInstance().getTopActivity())
                            .setData(bean)
                            .addOnDismissListener((BaseDialog.OnDismissListener) dialog -> {
                                isNotCloseNoticeShow = false;
                            })
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show();
                    isNotCloseNoticeShow = true;
                }
            }
        }
    }

    /**
     * 设置 NavigationView 的布局数量
     */
    private void setNavigationCount(int count) {
        // 根据导航菜单数调整列数 避免超出控件宽度
        RecyclerView.LayoutManager layoutManager = mNavigationView.getLayoutManager();
        // Only a GridLayoutManager has a span count. With any other layout manager the call leaves
        // the layout unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(count);
        }
    }

    /**
     * 获取购物车数量
     */
    private void getCartNumber() {
        EasyHttp.get(this)
                .api(new CartNumberApi())
                .request(new OnHttpListener<HttpData<CartNumberApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<CartNumberApi.Bean> result) {
                        // The cart item is found by menu size: index 1 with three items and index
                        // 2 with four. Example: with four items and nums 5, item 2 shows 5.
                        // Failures and unsuccessful replies leave the old badge.
                        if (result.isRequestSucceed()) {
                            CartNumberApi.Bean data = result.getData();
                            if (data != null) {
                                NavigationAdapter.MenuItem item;
                                int number = data.getNums();

                                if (mNavigationAdapter.getCount() == 3) {
                                    // 三个导航项
                                    item = mNavigationAdapter.getItem(1);
                                } else {
                                    // 四个导航项
                                    item = mNavigationAdapter.getItem(2);
                                }
                                if (item != null) {
                                    item.setNumber(number);
                                    if (mNavigationAdapter.getCount() == 3) {
                                        // 三个导航项
                                        mNavigationAdapter.setItem(1, item);
                                    } else {
                                        // 四个导航项
                                        mNavigationAdapter.setItem(2, item);
                                    }
                                }

                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Runs on every stop. An exception from preparing the cached WebView is only logged,
            // so stopping goes on.
            WebViewCacheHolder.INSTANCE.prepareWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCartNumber();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(int position, boolean ischecke, boolean kick) {
        // position is the target tab, ischecke says whether to move the highlight there, and kick
        // true skips all navigation and only refreshes stored data. On success the profile is
        // written to MMKV and useType is updated before any decision.
        EasyHttp.get(this)
                .api(new MineUserApi())
                .request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineUserApi.MineInfoBean> result) {
                        MineUserApi.MineInfoBean data = result.getData();
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.encode("user_phone", data.getPhone());
                        mmkv.encode("user_type", data.getType());
                        mmkv.encode("user_nickname", data.getUsername());
                        mmkv.encode("user_avatar", data.getUseravatar());
                        mmkv.encode("user_id", data.getId());

                        useType = data.getType();
                        if (!kick) {
                            // A type-1 user tapping tab 1 while the store is enabled gets the
                            // "/beStore" web page through the webview route instead of the tab,
                            // and the highlight goes back to lastPosition.
                            if (showStore && useType == 1 && position == 1) {
                                ARouter.getInstance().build("/common/webview/webview").withString("url", "/beStore").navigation();
                                mNavigationAdapter.setSelectedPosition(lastPosition);
                            } else {
                                mViewPager.setCurrentItem(position, false);
                                if (ischecke) {
                                    mNavigationAdapter.setSelectedPosition(position);
                                }
                                lastPosition = position;
                            }
                        }
                        // Tells other listeners the member data was refreshed. It is posted on
                        // every success, kick or not.
                        EventBus.getDefault().post(new MessageEvent<>("update_member_ok", -1));

                        try {
                            // 是否开启社区功能
                            if (!showStore) {
                                // When the store flag is off, the store tab follows the user type.
                                // Example: type 2 with three pages inserts StoreFragment and its
                                // menu item at index 1 and uses 4 columns. Type 1 with four pages
                                // removes them and uses 3 columns. The size checks stop a double
                                // insert or removal.
                                if (useType > 1) {
                                    // 如果只有三个页面，则加一个
                                    if (mFragments.size() == 3) {
                                        mFragments.add(1, StoreFragment.newInstance());
                                        mNavigationAdapter.addItem(1, new NavigationAdapter.MenuItem(
                                                getString(R.string.home_nav_store),
                                                ContextCompat.getDrawable(HomeActivity.this.getActivity(), R.drawable.home_found_selector),
                                                "0"));

                                        GridLayoutManager layoutManager = (GridLayoutManager) mNavigationView.getLayoutManager();
                                        // 设置为四列
                                        layoutManager.setSpanCount(4);

                                        mNavigationAdapter.notifyDataSetChanged();
                                        // Both adapters must be notified. The pager uses
                                        // fragment-hash ids, so cart and me keep their fragments
                                        // as they shift between index 1 and 2.
                                        mPagerAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // 如果有四个页面，则要减一个
                                    if (mFragments.size() == 4) {
                                        mFragments.remove(1);
                                        mNavigationAdapter.removeItem(1);

                                        GridLayoutManager layoutManager = (GridLayoutManager) mNavigationView.getLayoutManager();
                                        // 设置为三列
                                        layoutManager.setSpanCount(3);

                                        mNavigationAdapter.notifyDataSetChanged();
                                        mPagerAdapter.notifyDataSetChanged();

                                    }
                                }
                            }
                            // 重新设置 ViewPager2 的子项视图缓存数量
                            ((RecyclerView) mViewPager.getChildAt(0)).setItemViewCacheSize(mFragments.size());
                        } catch (Exception e) {

                        }
                        // Tags crash reports with the user id. A failure here is only logged and
                        // does not undo the updates above.
                        try {
                            CrashReport.setDeviceId(getActivity(), String.valueOf(data.getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 获取系统配置：H5 域名、分享方式、是否显示社区、签名用的 appId / appSecret，存入 MMKV
     */
    private void getInitConfig() {
        EasyHttp.get(this)
                .api(new InitApi())
                .request(new OnHttpListener<HttpData<InitApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<InitApi.Bean> result) {
                        InitApi.Bean data = result.getData();
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.encode("h5_domain", data.getDomain_config().getH5_domain());
                        mmkv.encode("share_type", data.getShare_config().getShare_type());
                        // show_store is stored as true only for the exact string "1". Any other
                        // value, including null, stores false.
                        mmkv.encode("show_store", "1".equals(data.getStore_config().getShow_store()));
                        mmkv.encode("appId", data.getClient_config().getAppId());
                        mmkv.encode("appSecret", data.getClient_config().getAppSecret());
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 获取通知弹窗
     */
    private void getNotice() {
        // Every path, whether no bulletin, an unsuccessful reply, an exception or a failed
        // request, calls checkUpdate once. With a bulletin it waits until the dialog is dismissed,
        // so the two dialogs never overlap.
        EasyHttp.get(this)
                .api(new NoticeApi())
                .request(new OnHttpListener<HttpData<NoticeApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<NoticeApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            try {
                                NoticeApi.Bean data = result.getData();
                                NoticeApi.Bean.BulletinBean bean = data.getBulletin();
                                if (bean != null) {
                                    new IndexNoticeDialog.Builder(ActivityManager.getInstance().getTopActivity())
                                            .setData(bean)
                                            .addOnDismissListener((BaseDialog.OnDismissListener) dialog -> {
                                                checkUpdate();
                                            })
                                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show();
                                } else {
                                    checkUpdate();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkUpdate();
                            }
                        } else {
                            checkUpdate();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        checkUpdate();
                    }
                });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        EasyHttp.get(this)
                .api(new UpdateApi().setApi_version("1.0.0"))
                .request(new OnHttpListener<HttpData<UpdateApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<UpdateApi.Bean> result) {
                        // Every path ends by posting "activity_pop", after the dialog is dismissed
                        // when one is shown, so whatever listens for it runs after the update
                        // check.
                        if (result.isRequestSucceed()) {
                            try {
                                UpdateApi.Bean data = result.getData();
                                String version_number = data.getVersion_number();
                                String now_version = data.getNow_version();
                                int versionCode = AppUtils.getAppVersionCode();
                                int force = data.getForce();
                                // version_number is parsed as an int and compared with the app's
                                // version code. Example: "12" against 10 shows the dialog, made
                                // non-dismissable-as-forced when force is 1. A non-numeric string
                                // throws, and the catch below still posts the event.
                                if (Integer.valueOf(version_number) > versionCode) {
                                    // 版本过低，进行升级
                                    new AppUpdateDialog.Builder(ActivityManager.getInstance().getTopActivity())
                                            .setForceUpdate(force == 1)
                                            .setDownloadUrl(data.getDownload_url())
                                            .setMarketUrl(data.getMarket_url())
                                            .setVersionName(now_version)
                                            .setUpdateLog(data.getContent())
                                            .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                                @Override
                                                public void onDismiss(BaseDialog dialog) {
                                                    EventBus.getDefault().post(new MessageEvent("activity_pop", ""));
                                                }
                                            }).show();
                                } else {
                                    // 版本正常
                                    EventBus.getDefault().post(new MessageEvent("activity_pop", ""));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                EventBus.getDefault().post(new MessageEvent("activity_pop", ""));
                            }
                        } else {
                            EventBus.getDefault().post(new MessageEvent("activity_pop", ""));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EventBus.getDefault().post(new MessageEvent("activity_pop", ""));
                    }
                });
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without being declared or wrapped.
     * The RuntimeException return type lets callers write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
