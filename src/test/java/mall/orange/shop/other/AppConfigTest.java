package mall.orange.shop.other;

import static org.junit.Assert.assertEquals;

import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mall.orange.mine.api.MineUserApi;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.http.model.HttpData;
import shopstub.ShopServer;

/** The host setting: the app's requests go to the shop stand-in while shop.host names it */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void hostIsTheStandInWhileThePropertyIsSetElseTheGivenHost() {
        assertEquals(shop.server().url(), AppConfig.getHostUrl());

        // Without the property, the host falls back to the fixed address below.
        System.clearProperty(ShopServer.HOST_PROPERTY);
        assertEquals("https://api.shop.example/", AppConfig.getHostUrl());
    }

    @Test
    public void aRequestOfTheAppReachesTheStandInWhoseTokenNamesTheUserItAnswersFor() {
        shop.login();
        List<MineUserApi.MineInfoBean> users = new ArrayList<>();
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new MineUserApi())
                .request(new OnHttpListener<HttpData<MineUserApi.MineInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<MineUserApi.MineInfoBean> result) {
                        users.add(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        throw new AssertionError(e);
                    }
                });
        // Waits on the main looper until onSucceed has stored the user.
        shop.waitFor(() -> !users.isEmpty());

        assertEquals("13800138000", users.get(0).getPhone());
        assertEquals("268.50", users.get(0).getWallet());
        assertEquals(1, users.get(0).getCoupon_info().getNum());
    }
}
