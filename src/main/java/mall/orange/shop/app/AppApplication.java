/*
 * Sets up the app's shared libraries once per process. A static block registers
 * SmartRefreshLayout's default header, footer and layout options before any refresh layout exists.
 * onCreate then runs initSdk, which configures the title bar style, ARouter routing, toasts,
 * activity tracking, a pre-created WebView, reporting of JSON type mismatches to Bugly, MMKV
 * storage, the HTTP client with its default headers, icon fonts and logging. MMKV is initialized
 * before its values are written or read, and the stored access token is read once here to build
 * the Authorization header. The low-memory callbacks pass memory pressure on to Glide.
 */
package mall.orange.shop.app;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import mall.orange.shop.R;
import mall.orange.shop.http.model.HttpInterceptor;
import mall.orange.shop.http.model.RequestHandler;
import mall.orange.shop.http.model.RequestServer;
import mall.orange.shop.other.AppConfig;
import mall.orange.shop.other.DebugLoggerTree;
import mall.orange.shop.other.MaterialHeader;
import mall.orange.shop.other.TitleBarStyle;
import mall.orange.shop.other.ToastLogInterceptor;
import mall.orange.shop.other.ToastStyle;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.icon.FontEcModule;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.WebViewCacheHolder;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 *    desc   : 全局Application
 */
public final class AppApplication extends Application {

    static {
        //设置全局的 Header 构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Each new header gets the accent colour, resolved from the context the layout
            // supplies.
            return new MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.common_accent_color));
        });

        // 设置全局的 Footer 构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                //指定为经典Footer
                new ClassicsFooter(context).setDrawableSize(20));

        // 设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            // Runs for every refresh layout, so these scroll and load-more rules apply app-wide
            // unless a layout overrides them.
            layout.setEnableHeaderTranslationContent(true)//刷新时内容跟随 Header 移动
                    .setEnableFooterTranslationContent(true)//加载时内容跟随 Footer 移动
                    .setEnableFooterFollowWhenNoMoreData(true)
                    .setEnableLoadMoreWhenContentNotFull(false)
                    .setEnableOverScrollDrag(false);//禁止越界拖动
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdk(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide is told directly so it can release its memory caches when the system is short on
        // memory.
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed through unchanged, so Glide decides how much to release for
        // each level.
        GlideApp.get(this).onTrimMemory(level);
    }

    private void initSdk(Application application) {
        // 设置标题栏初始化器
        TitleBar.setDefaultStyle(new TitleBarStyle());

        // 是否为调试模式
        if (AppConfig.isDebug()) {
            // The debug and log switches are set before ARouter.init below, and only when
            // AppConfig reports debug mode.
            ARouter.openDebug(); // 开启调试模式
            ARouter.openLog(); // 打印日志
        }

        ARouter.init(this);

        // 吐司框架
        ToastUtils.init(application, new ToastStyle());
        // 设置调试模式
        ToastUtils.setDebugMode(AppConfig.isDebug());
        // 设置 Toast 拦截器
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        // Activity 栈管理初始化
        ActivityManager.getInstance().init(application);
        // 预先创建 WebView（浏览器离开时补充）
        WebViewCacheHolder.INSTANCE.init(application);

        // Json 解析容错处理，设置 Json 解析容错监听
        GsonFactory.setJsonCallback((typeToken, fieldName, jsonToken) -> {
            // 上报到 Bugly 的后台
            String message = "类型解析异常:" + typeToken + "#" + fieldName + "，后台返回的类型为:" + jsonToken;
            // The mismatch is posted as a caught exception, so it reaches the Bugly backend
            // without crashing the app.
            CrashReport.postCatchedException(new IllegalArgumentException(message));
        });

        // 初始化 MMKV
        MMKV.initialize(application);
        // 设置微信 AppID
        MMKV.defaultMMKV().encode("WX_APPID", AppConfig.getWxAppId());
        // These writes depend on MMKV.initialize above; writing before it would fail.
        MMKV.defaultMMKV().encode("WX_USERNAME", AppConfig.getWxUsername());
        MMKV.defaultMMKV().encode("WX_MINI_TYPE", AppConfig.getWxMiniType());

        // 网络请求框架
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The token defaults to an empty string, so if decoding throws, the header sent becomes
        // just "Bearer ".
        String token = "";
        try {
            token = MMKV.defaultMMKV().decodeString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Authorization value is built from the token read at this moment, so the header keeps
        // that value. Failed requests are retried once.
        EasyConfig.with(client)
                .setLogEnabled(AppConfig.isLogEnable())
                .setServer(new RequestServer())
                .setHandler(new RequestHandler(application))
                .setInterceptor(new HttpInterceptor())
                .setRetryCount(1)
                .addHeader("ClientType", "android")
                .addHeader("ApiVersion", "2.0")
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("AppVersion", AppConfig.getVersionName())
                .into();

        Iconify
                .with(new FontAwesomeModule())
                .with(new FontEcModule());
        // Timber gets a tree only when logging is enabled, so Timber calls elsewhere print nothing
        // otherwise.
        if (AppConfig.isLogEnable()) {
            // 初始化日志框架
            Timber.plant(new DebugLoggerTree());
        }
    }
}
