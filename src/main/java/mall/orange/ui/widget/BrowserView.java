/*
 * Configures a WebView for page content and ties its lifetime to a LifecycleOwner. The constructor
 * turns on JavaScript, DOM storage, wide viewport with overview mode, and mixed content
 * compatibility. setLifecycleOwner registers the view as an observer, after which onStateChanged
 * resumes, pauses and finally tears it down. Two nested clients are installed through their own
 * setters, and BrowserViewClient keeps http and https navigation inside the view while handing
 * other schemes to the system.
 */
package mall.orange.ui.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * desc : 应用内的 WebView：开启 JavaScript 与 DOM 存储，随宿主页面的生命周期暂停、恢复和销毁
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        // Delegating to the two-argument constructor keeps all settings in one place.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lets pages use their viewport width and start zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Compatibility mode lets some insecure content load inside https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * 跟随 owner 的生命周期：ON_RESUME 恢复、ON_PAUSE 暂停、ON_DESTROY 销毁
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on the JavaScript timers of every WebView in
                // the process, not only this one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // The observer is removed first, so no later event reaches a destroyed view.
                // destroy comes last because the WebView cannot be used after it.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                clearHistory();
                removeAllViews();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /**
     * 网页内 http/https 链接在本 WebView 打开；其他协议（tel:、支付、应用链接）交给系统去打开
     */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // A null scheme is also left to the WebView to load.
            if (scheme == null || "http".equals(scheme) || "https".equals(scheme)) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets startActivity work even when the view's context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // 没有能打开它的应用
            }
            // Returning true stops the WebView from loading the url itself, even when no app could
            // open it.
            return true;
        }

        /**
         * 拨打电话：打开拨号界面，号码已填好（tel: 链接）
         */
        protected void dialing(WebView view, String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // 没有拨号应用
            }
        }
    }

    /**
     * 给某个 BrowserView 用的 WebChromeClient（页面标题、进度、全屏视频由子类处理）
     */
    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(BrowserView view) {
            super();
        }
    }
}
