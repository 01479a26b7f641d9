/*
 * Checks that Glide pictures are fetched through the OkHttp client given to EasyConfig. An
 * interceptor on that client records each request path, and a picture is then downloaded from the
 * local shop server. The test expects a non-empty file and exactly one recorded path.
 */
package mall.orange.ui.http.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.hjq.http.EasyConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mall.orange.test.ShopServerRule;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideAppTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void picturesLoadThroughTheAppsOkHttpClient() throws Exception {
        List<String> fetched = new ArrayList<>();
        // The interceptor only notes the encoded path and passes the request on unchanged.
        EasyConfig.with(new OkHttpClient.Builder().addInterceptor(chain -> {
            fetched.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build()).into();

        // Glide's statics may hold an earlier test's instance
        Glide.tearDown();
        // downloadOnly saves the response to a file without decoding it; submit returns a future
        // that the test waits on.
        FutureTarget<File> picture = GlideApp.with(RuntimeEnvironment.getApplication())
                .downloadOnly().load(shop.server().url() + "img/ff8c00.png").submit();
        // Waits until the future reports done, so the get below returns at once.
        shop.waitFor(picture::isDone);

        assertTrue(picture.get().length() > 0);
        // A single entry shows that the picture went through this client exactly once.
        assertEquals(List.of("/img/ff8c00.png"), fetched);
    }
}
