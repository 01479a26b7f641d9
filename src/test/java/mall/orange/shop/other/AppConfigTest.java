package mall.orange.shop.other;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import mall.orange.test.ShopServerRule;
import shopstub.ShopServer;

public class AppConfigTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void hostIsTheStandInWhileThePropertyIsSetElseTheGivenHost() {
        assertEquals(shop.server().url(), AppConfig.getHostUrl());

        System.clearProperty(ShopServer.HOST_PROPERTY);
        assertEquals("https://api.shop.example/", AppConfig.getHostUrl());
    }
}
