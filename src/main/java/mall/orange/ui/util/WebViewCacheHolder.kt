/*
 * Keeps a stack of up to four prebuilt BrowserView instances, which are built while the calling
 * thread's message queue is idle. init must run first, because pooled views are built on the
 * stored Application. Each pooled view wraps that Application in a MutableContextWrapper, so
 * acquireWebViewInternal can point it at the caller's context.
 */
package mall.orange.ui.util

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.os.MessageQueue.IdleHandler
import android.webkit.WebView
import java.util.Stack
import mall.orange.ui.widget.BrowserView
import timber.log.Timber

object WebViewCacheHolder {

    private val webViewCacheStack = Stack<BrowserView>()

    private const val CACHED_WEB_VIEW_MAX_NUM = 4

    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
        if (Build.VERSION.SDK_INT >= 28) {// android P 以上：非主进程设置 WebView 数据目录后缀
            var processName: String = Application.getProcessName()
            Timber.d("prepareWebView progressName = $processName")
            // On API 28 and above, a process other than the main one gets its own WebView data
            // directory suffix, once and before any WebView is made.
            if (application.packageName != processName) WebView.setDataDirectorySuffix(processName)
        }

        prepareWebView()
    }

    fun prepareWebView() {
        if (webViewCacheStack.size < CACHED_WEB_VIEW_MAX_NUM) {
            // Each call builds at most one view, because returning false below removes the idle
            // handler after it runs once.
            Looper.myQueue().addIdleHandler(IdleHandler {
                // The size is checked again because several calls can queue handlers before any of
                // them runs.
                if (webViewCacheStack.size < CACHED_WEB_VIEW_MAX_NUM) {
                    Timber.d("prepareWebView  WebViewCacheStack Size: ${webViewCacheStack.size}")
                    Timber.d("prepareWebView ")
                    val webView =
                        createWebView(MutableContextWrapper(application))
                    webViewCacheStack.push(webView)
                }
                false
            })
        }
    }

    fun acquireWebViewInternal(context: Context): BrowserView {
        // With an empty pool, a new view is built directly on the caller's context, without a
        // wrapper.
        if (webViewCacheStack.isEmpty()) {
            return createWebView(context)
        }
        val webView = webViewCacheStack.pop()
        (webView.context as MutableContextWrapper).baseContext = context
        return webView
    }

    private fun createWebView(context: Context): BrowserView {
        return BrowserView(context)
    }

}
