/*
 * Checks video saving through DownPictureAndVideoUtils.downVideo against Robolectric's
 * DownloadManager shadow. The first call must enqueue one request for the server URL, with a
 * destination ending in DCIM/comment.mp4, and put the URL into CacheManager. A second call while
 * that key is present must only show a do-not-repeat toast and leave one request. Marking the
 * request successful and broadcasting download-complete with its id must then yield a
 * saved-to-album toast and remove the key.
 */
package mall.orange.ui.util;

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

import mall.orange.test.ShopServerRule;
import mall.orange.ui.manager.CacheManager;

/**
 * Downloading a post's video to the album (DownPictureAndVideoUtils through its closure, with
 * storage allowed), as the comment list's download button does (GoodDetailTest downloads a post's
 * pictures): through the system's DownloadManager, played here (it completes the download).
 */
@RunWith(RobolectricTestRunner.class)
public class DownPictureAndVideoUtilsTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void storageAllowed() {
        // Sets up a ComponentActivity, so one is running when downVideo is called.
        Robolectric.setupActivity(ComponentActivity.class);
        // With WRITE_EXTERNAL_STORAGE granted, the call goes on to the download path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aVideoDownloadsOnceAtATimeAndTellsWhenItIsInTheAlbum() {
        String url = shop.server().url() + "video/comment.mp4";
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager system = shadowOf(downloads);

        DownPictureAndVideoUtils.downVideo(url);
        // Waits for the URL to appear in CacheManager, the key the test reads as a download in
        // progress.
        shop.waitFor(() -> CacheManager.getInstance().containsKey(url));
        // A Query with no filter returns every enqueued download; the first row is this one, the
        // only request so far.
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        // The row id is the key that getRequest and the completion broadcast both use.
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = system.getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/DCIM/comment.mp4"));
        // A second call while the first is pending must not enqueue again, so the request count
        // stays 1.
        DownPictureAndVideoUtils.downVideo(url);
        assertEquals("下载中，请耐心等待，不要重复点击哟", ShadowToast.getTextOfLatestToast());
        assertEquals(1, system.getRequestCount());

        // The shadow does not finish downloads by itself, so the status is set and the completion
        // broadcast sent by hand, in that order.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shop.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The key is gone after completion, so the same URL could be downloaded again.
        assertFalse(CacheManager.getInstance().containsKey(url));
    }
}
