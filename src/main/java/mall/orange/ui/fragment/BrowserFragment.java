/*
 * Shows a web page in a BrowserView placed inside a pull-to-refresh layout. loadUrl builds the
 * address from a url set later or the newInstance argument, puts the stored H5 domain in front of
 * relative paths, and adds token, client and version parameters plus a timestamp. When a page
 * finishes, the view client injects a script from a raw resource, the token for same-origin pages
 * and the status bar height. Pull-to-refresh and the error view reload; a login event rebuilds the
 * web view on the next onResume, and scanner results are handed to a page callback. Full-screen
 * video from the page is shown in landscape, with window flags following the orientation.
 */
package mall.orange.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import java.io.IOException;

import mall.orange.ui.R;
import mall.orange.ui.action.StatusAction;
import mall.orange.ui.aop.CheckNet;
import mall.orange.ui.aop.Log;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.eventbus.EventBusAction;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.AppUtils;
import mall.orange.ui.util.LjtFileUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.BrowserView;
import mall.orange.ui.widget.StatusLayout;

import timber.log.Timber;

public final class BrowserFragment extends AppFragment<AppActivity> implements StatusAction, OnRefreshListener {

    /**
     * Bundle key for the page address; loadUrl reads the same key back when no address was set
     * through loadUrl(String).
     */
    private static final String INTENT_KEY_IN_URL = "url";

    @Log
    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Body that BrowserFragment$AjcClosure1.run calls with the url and join point from its state;
     * the join point is not used here.
     */
    static final BrowserFragment newInstance_aroundBody0(String url, JoinPoint joinPoint) {
        return newInstance(url);
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;
    /**
     * Final address actually loaded, with query parameters and timestamp added; onPageFinished
     * compares finished pages against it before handing over the token.
     */
    private String mUrl;
    /**
     * Set by a LOGIN_SUCCESS event and cleared in onResume, which then rebuilds the web view once.
     */
    private boolean isReloadUrl = false;
    private String url;
    @Override
    protected int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);

        initWebview();
        mRefreshLayout.setOnRefreshListener(this);

        // The loading state stays until onPageFinished calls showComplete or an error swaps in the
        // error layout.
        showLoading();
    }

    String token;
    private int statusBarHeight;
    @Override
    protected void initData() {
        token = MMKV.defaultMMKV().decodeString("access_token");
        statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        // The height goes through ScreenUtils.px2Dp and is truncated to int before onPageFinished
        // injects it as window.STATUSBAR_HEIGHT.
        statusBarHeight = (int) ScreenUtils.px2Dp(getActivity(),statusBarHeight);
        loadUrl();
    }
    /**
     * 创建 WebView 并加入刷新布局
     */
    private void initWebview() {
        // A fresh BrowserView is created on every call; onResume removes the previous one first so
        // the refresh layout holds only one.
        mBrowserView = new BrowserView(getActivity());
        mRefreshLayout.addView(mBrowserView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBrowserView.setLifecycleOwner(this);

    }


    /**
     * Needs initView to have run, since loadUrl() dereferences mBrowserView.
     */
    public void loadUrl(String url) {
        this.url = url;
        loadUrl();
    }

    private void loadUrl() {
        // Re-read with an empty default so a missing token yields token= in the URL instead of the
        // text null, and so a rebuild after login picks up the new token.
        token = MMKV.defaultMMKV().decodeString("access_token","");
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        String url = this.url != null ? this.url : getString(INTENT_KEY_IN_URL);
        // Any occurrence of http, not only a prefix, or a file prefix makes the address count as
        // absolute, and it is then used unchanged.
        if( url.contains("http") || url.startsWith("file")) {//本地包含http或者file的
            mUrl = url;
        }else {
            mUrl = url ;
            // Relative paths get the stored domain D in front with one slash between: a/b and /a/b
            // both become D/a/b; with no domain stored the path stays relative.
            String h5Domain = MMKV.defaultMMKV().decodeString("h5_domain");
            if (!TextUtils.isEmpty(h5Domain)) {
                if (mUrl.startsWith("/")) {
                    mUrl = h5Domain + mUrl;
                }else {
                    mUrl = h5Domain + "/" + mUrl;
                }
            }
        }
        // With an existing query the parameters go right after the first ? and end in & so the old
        // ones follow: D/p?id=5 becomes
        // D/p?token=T&ClientType=android&ApiVersion=1.0&AppVersion=V&id=5; without one a new query
        // is appended, and the timestamp below makes each load a distinct URL.
        if( !TextUtils.isEmpty(mUrl) && mUrl.contains("?")) {
            int index = mUrl.indexOf("?");
            StringBuffer urlBuffer = new StringBuffer(mUrl);
            urlBuffer.insert(index+1, "token="+token+"&ClientType=android&ApiVersion=1.0&AppVersion="+AppUtils.getAppVersionName()+"&");
            mUrl = urlBuffer.toString();
        }else {
            mUrl = mUrl+"?token="+token+"&ClientType=android&ApiVersion=1.0&AppVersion="+ AppUtils.getAppVersionName();
        }
        mUrl = mUrl+"&time=" + System.currentTimeMillis();

        mBrowserView.loadUrl(mUrl);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    /**
     * Origins match when scheme, host and port are all equal, and a null input gives false;
     * getPort returns -1 when no port is written, so a URL with an explicit 443 port does not
     * match the same URL without one.
     */
    public static boolean isSameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri x = Uri.parse(a);
        Uri y = Uri.parse(b);
        return TextUtils.equals(x.getScheme(), y.getScheme())
                && TextUtils.equals(x.getHost(), y.getHost())
                && x.getPort() == y.getPort();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    /**
     * {@link BrowserView.BrowserViewClient}
     */
    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * Runs the script read from the raw inithtml resource, then sets window.token only when
         * the finished page shares the origin of mUrl, so pages on other origins do not get it;
         * the status bar height is set for every page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                String str = LjtFileUtil.readStreamString(LjtFileUtil.getStream(getActivity(), "raw://inithtml"),"UTF-8");
                if(mBrowserView != null )  {
                    mBrowserView.evaluateJavascript(str, null);
                    if (isSameOrigin(url, mUrl)) {
                        mBrowserView.evaluateJavascript("window.token='"+token+"'", null);
                    }
                    mBrowserView.evaluateJavascript("window.STATUSBAR_HEIGHT='"+statusBarHeight+"'", null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // These run even when the script could not be read, so the refresh spinner and loading
            // state do not stick.
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        /**
         * The error layout is shown through post, and its retry action calls reload.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 加载失败
            post(() -> BrowserFragment.this.showError(layout -> reload()));
        }
    }

    /**
     * {@link BrowserView.BrowserChromeClient}
     */
    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        /**
         * The full-screen view the page asked to show, or null when none is showing; its callback
         * is kept so hiding can be reported.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;


        private AppBrowserChromeClient(BrowserView webView) {
            super(webView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }


        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mRefreshLayout.removeView(mCustomView);
            mCustomView = null;

            mRefreshLayout.setVisibility(View.VISIBLE);
            try {
                // Exceptions from the page's callback are swallowed so the orientation is still
                // put back to portrait.
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            getAttachActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while one view is showing is refused at once by reporting it
            // hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            mRefreshLayout.addView(mCustomView);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.bringToFront();
            getAttachActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getAttachActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getAttachActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getAttachActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getAttachActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);
        if (EventBusAction.LOGIN_SUCCESS.equals(event.getAction())) {
            isReloadUrl = true;
        }else if( event.getAction() == EventBusAction.SAVE_64)  {
            String str = (String)event.getData();
        }else if( EventBusAction.SCANNER_SUCCESS.equals(event.getAction()))  {
            // The event data is cast to String, so any other payload type throws
            // ClassCastException; the page function's return value is only logged.
            String str = (String)event.getData();
            // 扫码内容作为 JS 字符串字面量转义后传入
            mBrowserView.evaluateJavascript("javascript:loadScanCodeCallBack("+JSONObject.quote(str)+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Timber.d("javascript:loadScanCodeCallBack:"+value);
                }
            });

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if( isReloadUrl ) {
            // The flag is cleared first so one login event causes only one rebuild; the old web
            // view is dropped and loadUrl reads the token again.
            isReloadUrl = false;
            if (mBrowserView != null) {
                mRefreshLayout.removeView(mBrowserView);
                initWebview();
                loadUrl();
            }
        }
    }
}
