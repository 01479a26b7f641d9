/*
 * Checks that starting the app under Robolectric runs AppApplication and leaves each shared
 * service ready for later code. It covers the router's JSON service, the toast style, the values
 * kept in MMKV, the EasyHttp handler, server and headers, and the icon fonts. Nothing is called
 * here before the asserts, so every check reads state that the application's start left behind.
 */
package mall.orange.shop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.Iconify;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mall.orange.shop.http.model.RequestHandler;
import mall.orange.shop.other.AppConfig;
import mall.orange.ui.arouter.JsonServiceImpl;

/** The app's own start (the manifest names AppApplication, Robolectric's default application here) */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startUpSetsUpRouterToastsStorageHttpAndIcons() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof AppApplication);

        // The router hands out JsonServiceImpl when asked for SerializationService, which gives
        // its object parameters a JSON form.
        assertTrue(ARouter.getInstance().navigation(SerializationService.class) instanceof JsonServiceImpl);

        ToastUtils.show("已加入购物车");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // in ToastStyle's view
        assertEquals(android.R.id.message, ShadowToast.getLatestToast().getView().getId());

        // The WeChat app id from AppConfig is stored in MMKV under WX_APPID, so code can read it
        // back from storage.
        assertEquals(AppConfig.getWxAppId(), MMKV.defaultMMKV().decodeString("WX_APPID"));

        EasyConfig http = EasyConfig.getInstance();
        assertTrue(http.getHandler() instanceof RequestHandler);
        // The EasyHttp server host must match AppConfig's host URL, so requests follow the host
        // setting.
        assertEquals(AppConfig.getHostUrl(), http.getServer().getHost());
        assertEquals("android", http.getHeaders().getHeaders().get("ClientType"));

        // FontAwesome and the app's own icon font are registered
        assertEquals("\uf015", Iconify.compute(application, "{fa-home}", null).toString());
        // The brace names resolve only when their icon fonts are registered with Iconify.
        assertEquals("\ue740", Iconify.compute(application, "{icon-740}", null).toString());
    }
}
