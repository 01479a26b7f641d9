package mall.orange.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import mall.orange.test.ShopServerRule;
import mall.orange.ui.manager.CacheManager;

/**
 * Downloading a comment's picture and video to the album (DownPictureAndVideoUtils through its
 * closures, with storage allowed): the picture from the shop stand-in into the media store, the
 * video through the system's DownloadManager (played here: it completes the download).
 */
@RunWith(RobolectricTestRunner.class)
public class DownPictureAndVideoUtilsTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void storageAllowed() {
        Robolectric.setupActivity(ComponentActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aPictureIsDownloadedIntoTheAlbumUnderItsName() throws Exception {
        AlbumSavingTest.MediaStoreDouble album = Robolectric.setupContentProvider(AlbumSavingTest.MediaStoreDouble.class, MediaStore.AUTHORITY);
        String url = shop.server().url() + "img/ffa500.png";

        DownPictureAndVideoUtils.downPicture(url);
        // Glide hands the file over on its own thread: saved once the entry is no longer pending
        shop.waitFor(() -> album.rows.size() == 1 && Integer.valueOf(0).equals(album.rows.values().iterator().next()
                .getAsInteger(MediaStore.Images.Media.IS_PENDING)));

        Uri saved = album.rows.keySet().iterator().next();
        assertEquals("ffa500.png", album.rows.get(saved).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(album.file(saved).toPath()));
        }
    }

    @Test
    public void aVideoDownloadsOnceAtATimeAndTellsWhenItIsInTheAlbum() {
        String url = shop.server().url() + "video/comment.mp4";
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager system = shadowOf(downloads);

        DownPictureAndVideoUtils.downVideo(url);
        shop.waitFor(() -> CacheManager.getInstance().containsKey(url));
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = system.getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/DCIM/comment.mp4"));
        DownPictureAndVideoUtils.downVideo(url);
        assertEquals("下载中，请耐心等待，不要重复点击哟", ShadowToast.getTextOfLatestToast());
        assertEquals(1, system.getRequestCount());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shop.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CacheManager.getInstance().containsKey(url));
    }
}
