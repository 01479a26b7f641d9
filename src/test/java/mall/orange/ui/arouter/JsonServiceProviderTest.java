/*
 * Checks that an object passed through an ARouter postcard with withObject ends up in the extras
 * as a JSON string. fastjson must read that string back with the same title and price.
 */
package mall.orange.ui.arouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.core.TestRoutes;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mall.orange.store.bean.VisitorConvert;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonServiceProviderTest {

    @Test
    public void withObjectSerializesThroughJsonServiceImpl() {
        // Routing is re-initialised against the test application so that build can resolve the
        // path and withObject has a serialisation service to turn the object into text.
        TestRoutes.reinit(RuntimeEnvironment.getApplication());
        VisitorConvert goods = new VisitorConvert();
        goods.setTitle("橙子");
        goods.store_price = 9.5;

        String json = ARouter.getInstance().build("/store/good/history")
                .withObject("goods", goods).getExtras().getString("goods");

        VisitorConvert back = JSON.parseObject(json, VisitorConvert.class);
        assertEquals("橙子", back.title);
        // A delta of zero demands the exact double back; 9.5 is exactly representable, so the
        // round trip through text loses nothing.
        assertEquals(9.5, back.store_price, 0);
    }
}
