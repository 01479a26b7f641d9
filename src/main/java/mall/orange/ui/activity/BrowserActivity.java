/*
 * Shows a web page or an HTML fragment in an activity that has a pull-to-refresh layout, an
 * optional title bar, a progress bar and a status layout. The static start entry passes through a
 * logging wrapper and then a network check before it launches the activity with a url extra. The
 * injected fields data, url, title and isShowToolbar then drive initView and initData. loadUrl
 * either wraps data in an HTML page or builds an address from the url extra, an h5_domain prefix
 * and query parameters such as the stored token, app version and user id. Page callbacks update
 * the title and progress and pass scripts, the token and the status bar height into the page.
 * Event bus messages can close the activity, log out, reload after a login, or send scan results
 * to the page.
 */
package mall.orange.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.annotation.Annotation;

import mall.orange.ui.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.aop.CheckNet;
import mall.orange.ui.aop.CheckNetAspect;
import mall.orange.ui.aop.Log;
import mall.orange.ui.aop.LogAspect;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.fragment.BrowserFragment;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.other.WebBean;
import mall.orange.ui.util.AccountManager;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.LjtFileUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.orange.ui.widget.BrowserView;
import mall.orange.ui.widget.StatusLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public class BrowserActivity extends AppActivity
        implements StatusAction, OnRefreshListener {

    /**
     * start writes the url extra under this key, and loadUrl reads it back with getString("url"),
     * the same name the injector uses.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    /**
     * Slots 0 and 1 hold the CheckNet and Log annotations of start, and slot 2 holds the CheckNet
     * annotation of reload. Each is looked up by reflection the first time it is needed and then
     * reused.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    private static Annotation ajc$anno$2;
    /**
     * Join point descriptions for start and reload, built once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * If data is non-empty, loadUrl shows it as HTML and ignores url.
     */
    public String data;
    public String url;

    public String title;

    /**
     * Controls the title bar's visibility in initView. It is package-private so the injector in
     * the same package can set it.
     */
    boolean isShowToolbar;

    /**
     * The final address loaded. onPageFinished compares each finished page's origin against it
     * before it hands over the token.
     */
    private String mUrl;

    private TitleBar mTitleBar;
    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    private View mLayoutBottom;
    private ShapeButton mLeftButton;

    private ShapeButton mRightButton;

    /**
     * Read again on every loadUrl call, with an empty string when no access_token is stored.
     */
    private String token;

    /**
     * Status bar height in dp, computed in initData and passed to each finished page as
     * window.STATUSBAR_HEIGHT.
     */
    private int statusBarHeight;
    /**
     * Set by the login_success event and used up once in onResume.
     */
    private boolean isReloadUrl;

    static {
        // Must run before start or reload can build a join point from ajc$tjp_0 or ajc$tjp_1.
        ajc$preClinit();
    }

    // 织入切面所需的连接点信息
    private static void ajc$preClinit() {
        Factory factory = new Factory("BrowserActivity.java", BrowserActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "mall.orange.ui.activity.BrowserActivity",
                "android.content.Context:java.lang.String", "context:url", "", "void"), 88);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "reload", "mall.orange.ui.activity.BrowserActivity", "", "", "", "void"),
                283);
    }

    public View getLayoutBottom() {
        return mLayoutBottom;
    }

    public ShapeButton getLeftButton() {
        return mLeftButton;
    }

    public ShapeButton getRightButton() {
        return mRightButton;
    }

    /**
     * This is null until initWebview runs, and onResume swaps it for a new view after a login, so
     * callers should fetch it each time instead of keeping it.
     */
    public BrowserView getBrowserView() {
        return mBrowserView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    /**
     * 启动浏览器
     */
    @CheckNet
    @Log
    public static void start(Context context, String url) {
        // The join point has no this or target because start is static. The Log advice is the
        // outer layer; when it proceeds, the closure calls start_aroundBody2, which applies
        // CheckNet and then launches.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, context, url);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] state = {context, url, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new BrowserActivity$AjcClosure3(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(Log.class);
                ajc$anno$1 = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            // Throws any Throwable from the advice unchanged, checked ones included.
            throw rethrow$(throwable);
        }
    }

    static final void start_aroundBody2(Context context, String url, JoinPoint joinPoint) {
        try {
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            // The join point handed through the closure is used as the proceeding join point for
            // the CheckNet layer.
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(CheckNet.class);
                ajc$anno$0 = annotation;
            }
            start_aroundBody1$advice(context, url, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // 无网络时提示并拦截调用
    private static final void start_aroundBody1$advice(Context context, String url, JoinPoint joinPoint,
            CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // The check blocks the launch only when there is no active network or the network is not
        // connected. If the application or ConnectivityManager is unavailable, the launch goes
        // ahead without a check.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        start_aroundBody0(context, url, proceedingJoinPoint);
    }

    private static final void start_aroundBody0(Context context, String url, JoinPoint joinPoint) {
        // A null or empty url launches nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // A Context that is not an Activity, such as the Application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mLeftButton = findViewById(R.id.tv_left);
        mRightButton = findViewById(R.id.tv_right);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mTitleBar = findViewById(R.id.title_bar);
        // isShowToolbar has already been filled from the intent at this point.
        if (isShowToolbar) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
        // The web view is built in code rather than inflated, so onResume can throw it away and
        // build a new one.
        initWebview();
    }

    /**
     * 初始化浏览器视图
     */
    private void initWebview() {
        mBrowserView = new BrowserView(getActivity());
        // Added to the refresh layout at full size, so the pull gesture wraps the page.
        mRefreshLayout.addView(mBrowserView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mBrowserView.setLifecycleOwner(this);
        WebBean webBean = new WebBean(mBrowserView, this);
        // Page scripts reach WebBean under the name jssdk. WebBean holds both this view and the
        // activity.
        mBrowserView.addJavascriptInterface(webBean, "jssdk");
    }

    @Override
    protected void initData() {
        // The loading state stays until onPageFinished calls showComplete, or until
        // onReceivedError shows the error state.
        showLoading();
        statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        // The height arrives in pixels and is converted to dp before the page receives it.
        statusBarHeight = (int) ScreenUtils.px2Dp(getActivity(),statusBarHeight);
        loadUrl();
    }

    /**
     * Lets other code load new content. It updates the fields and then runs the full load again,
     * which also installs fresh clients.
     */
    public void loadUrl(String data,String url){
        this.data = data;
        this.url = url;
        loadUrl();
    }

    private void loadUrl() {
        // The token is read on every load, so a reload after login picks up the new one.
        token = MMKV.defaultMMKV().decodeString("access_token", "");
        int uid = MMKV.defaultMMKV().decodeInt("user_id");

        // A new view client and chrome client are installed on every load.
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());

        // 避免 WebView 视频无法全屏播放
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));

        android.util.Log.d("hjb", "loadUrl: "+data);
        if(!TextUtils.isEmpty(data)){
            // The fragment is loaded with a null base URL, wrapped by getHtmlData.
            mBrowserView.loadDataWithBaseURL(null, getHtmlData(data), "text/html", "utf-8", null);
        }else {
            if(!TextUtils.isEmpty(url)){
                // A non-empty url field overwrites the intent extra. Otherwise the extra set by
                // start or the router is used.
                getIntent().putExtra("url", url);
            }
            String in_url = getString("url");
            // An address that neither contains "http" nor starts with "file" counts as relative.
            // For example, with h5_domain "D", both "a" and "/a" become "D/a". If no domain is
            // stored, the address stays as it is.
            if(!in_url.contains("http") && !in_url.startsWith("file")){
                mUrl = in_url;
                String h5_domain = MMKV.defaultMMKV().decodeString("h5_domain");
                if(!TextUtils.isEmpty(h5_domain)) {
                    if(mUrl.startsWith("/")){
                        mUrl = h5_domain + mUrl;
                    }else{
                        mUrl = h5_domain + "/" + mUrl;
                    }
                }
            }else {
                mUrl = in_url;
            }

            // When a query already exists, the parameters go in right after "?" and end with "&"
            // so the original query follows. For example, "p?x=1" becomes
            // "p?token=T&ClientType=android&ApiVersion=1.0&AppVersion=V&x=1". Otherwise they are
            // added after a new "?". An empty token is written as the text null.
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains("?")) {
                int index = mUrl.indexOf("?");
                StringBuffer buffer = new StringBuffer(mUrl);
                buffer.insert(index + 1, ("token=" + (!TextUtils.isEmpty(token) ? token : null) + "&ClientType=android&ApiVersion=1.0&AppVersion=" + AppUtils.getAppVersionName() + "&"));
                mUrl = buffer.toString();
            } else {
                mUrl = mUrl + ("?token=" + (!TextUtils.isEmpty(token) ? token : null) + "&ClientType=android&ApiVersion=1.0&AppVersion=" + AppUtils.getAppVersionName());
            }
            // Starting with "&" works here because both branches above leave a "?" in the address.
            mUrl = mUrl + "&time=" + System.currentTimeMillis() + "&client_type=android" + "&uid=" + uid;
            // 加载网页
            mBrowserView.loadUrl(mUrl);
        }
    }

    private  String getHtmlData(String bodyHTML) {
        // A minimal page whose viewport matches the device width, with scaling turned off and
        // images capped at the page width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        return head+bodyHTML+end;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the layout that this class's StatusAction calls (showLoading, showError,
        // showComplete) act on.
        return mStatusLayout;
    }

    /**
     * {@link OnTitleBarListener}
     */

    @Override
    public void onLeftClick(View view) {
        // Closes the activity directly instead of stepping back through the page history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the web history first. The default handling runs only when there is
        // no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop of this activity.
        WebViewCacheHolder.INSTANCE.prepareWebView();
    }

    @CheckNet
    private void reload() {
        try {
            // Uses the same CheckNet wrapping as start, with this activity as both this and
            // target.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            CheckNetAspect aspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ajc$anno$2;
            if (annotation == null) {
                annotation = BrowserActivity.class.getDeclaredMethod("reload").getAnnotation(CheckNet.class);
                ajc$anno$2 = annotation;
            }
            reload_aroundBody5$advice(this, joinPoint, aspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // 无网络时提示并拦截调用
    private static final void reload_aroundBody5$advice(BrowserActivity activity, JoinPoint joinPoint,
            CheckNetAspect aspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        // Same network check as for start: without a connection, a toast is shown and the reload
        // is skipped.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        reload_aroundBody4(activity, proceedingJoinPoint);
    }

    private static final void reload_aroundBody4(BrowserActivity activity, JoinPoint joinPoint) {
        // Reloads whatever page the current view shows.
        activity.mBrowserView.reload();
    }

    // 处理下拉事件
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull indicator is closed in onPageFinished once the reloaded page finishes.
        reload();
    }

    public void hideToolBar() {
        // The null check covers calls made before initView has found the title bar.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int requestedOrientation = newConfig.orientation;
        // Portrait clears full screen and landscape sets it. Any other orientation leaves the
        // flags alone. This pairs with the orientation requests in AppBrowserChromeClient.
        switch (requestedOrientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


                break;
        }
    }

    /**
     * Shows full-screen web video by putting the player view into the refresh layout, turning the
     * screen to landscape while it plays and back to portrait afterwards.
     */
    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        /**
         * Non-null only while a full-screen view is shown. mCustomViewCallback is set at the same
         * time.
         */
        private View mCustomView;

        private CustomViewCallback mCustomViewCallback;

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // 网页图标发生变化时回调
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 网页 Title 发生改变时回调
            if (title == null) {
                return;
            }
            // Sets the activity title. onPageFinished sets the title bar's text separately.
            BrowserActivity.this.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 网页加载进度回调
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            // Ignores a hide request when nothing is shown.
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mRefreshLayout.removeView(mCustomView);
            mCustomView = null;
            mRefreshLayout.setVisibility(View.VISIBLE);
            try {
                // An exception from the callback is swallowed so the orientation still resets to
                // portrait.
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception ignored) {
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request while one view is already up is refused at once through its
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            mRefreshLayout.addView(mCustomView);
            mRefreshLayout.setVisibility(View.VISIBLE);
            // Brings the refresh layout, which now holds the player view, to the front.
            mRefreshLayout.bringToFront();

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 网页开始加载
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 网页加载完成
            try {
                // A script is read from the raw resource inithtml each time a page finishes and
                // runs before the token is set. On IOException no script runs, but the title,
                // progress and status still update below.
                String json = LjtFileUtil.readStreamString(LjtFileUtil.getStream(getActivity(), "raw://inithtml"), "UTF-8");
                if(mBrowserView != null) {
                    mBrowserView.evaluateJavascript(json, null);
                    // The token goes only to pages of the same origin as the page that was opened.
                    if (BrowserFragment.isSameOrigin(url, mUrl)) {
                        // The token goes into a single-quoted string, and an empty token becomes
                        // the text null.
                        mBrowserView.evaluateJavascript("window.token='" + (TextUtils.isEmpty(token) ? null : token) + "'", null);
                    }
                    mBrowserView.evaluateJavascript("window.STATUSBAR_HEIGHT='" + statusBarHeight +"'", null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An injected title overrides the page's own title.
            if(TextUtils.isEmpty(title)){
                mTitleBar.setTitle(view.getTitle());
            }else {
                mTitleBar.setTitle(title);
            }
            mProgressBar.setVisibility(View.GONE);
            // Ends the pull-to-refresh indicator, and showComplete replaces the loading state.
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 网页加载出错
            post(() -> showError(listener -> {
                // 重新加载网页
                reload();
            }));
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if ("action_submit_go".equals(event.getAction())) {
            finish();
        } else if ("logout_webview".equals(event.getAction())) {
            // Logs out before closing the activity.
            AccountManager.logout();
            finish();
        } else if ("login_success".equals(event.getAction())) {
            // Only sets a flag. The page is rebuilt in the next onResume so it gets the new token.
            isReloadUrl = true;
        } else if ("save_64".equals(event.getAction())) {
            String base64 = (String) event.getData();
        } else if ("scanner_success".equals(event.getAction())) {
            String codeMsg = (String) event.getData();
            // 转义扫码内容，避免拼进脚本后被当作代码执行
            String escapedCodeMsg = String.valueOf(codeMsg).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            mBrowserView.evaluateJavascript("javascript:loadScanCodeCallBack('" + escapedCodeMsg + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Logs whatever value the page's callback returns.
                    Timber.d("javascript:loadScanCodeCallBack:" + value);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReloadUrl) {
            // The flag is cleared first so the rebuild happens once per login.
            isReloadUrl = false;
            if (mBrowserView != null) {
                // The old view is dropped and a new one is built with a fresh jssdk bridge.
                // loadUrl then rebuilds the address with the current token.
                mRefreshLayout.removeView(mBrowserView);
                initWebview();
                loadUrl();
            }
        }
    }

    // 以非受检方式重新抛出切面调用中的异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
