/*
 * Checks that the image compress engine hands back, for a large photo, a smaller file keyed by the
 * photo's own path. The test writes a 600 by 800 JPEG of seeded random noise at quality 100, so
 * the source is large. It starts the engine with a callback that fills a map, then polls the main
 * looper until the callback has fired.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoCompressTest {

    @Test
    public void aLargePhotoIsHandedBackAsASmallerCopyUnderItsOwnPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap noise = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        // The fixed seed 1 makes the noise, and so the file size, the same on every run.
        Random random = new Random(1);
        // Every second pixel in both directions, a quarter of the image, is set to random colour,
        // which keeps the JPEG large while filling fewer pixels.
        for (int y = 0; y < 800; y += 2) {
            for (int x = 0; x < 600; x += 2) {
                noise.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Confirms that the source really is large, over 100 KB, before compressing it.
        assertTrue(photo.length() > 100 * 1024);

        Map<String, String> compressed = new HashMap<>();
        // The Uri list is a mutable ArrayList, and the callback puts source path to result path
        // into the map.
        new ImageFileCompressEngine().onStartCompress(app, new ArrayList<>(List.of(Uri.fromFile(photo))), compressed::put);
        // Polls up to 100 rounds of 100 ms, about 10 s, draining the main looper each time so that
        // anything posted there can run.
        for (int i = 0; i < 100 && compressed.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The only key must be the original path, so the result is tied to the photo it came from.
        assertEquals(List.of(photo.getPath()), new ArrayList<>(compressed.keySet()));
        File copy = new File(compressed.get(photo.getPath()));
        assertTrue(copy.length() > 0 && copy.length() < photo.length());
    }
}
