/*
 * Tests PermissionsAspect through DownPictureAndVideoUtils.downVideo, whose body only shows a
 * toast. Each test first makes downVideo ask for storage access through the screen on top. A grant
 * lets the body run, and a later call, already granted, runs without asking again. A refusal stops
 * the body and shows the permission-failure hint instead.
 */
package mall.orange.ui.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mall.orange.ui.R;
import mall.orange.ui.manager.CacheManager;
import mall.orange.ui.util.DownPictureAndVideoUtils;

/** Through the woven DownPictureAndVideoUtils.downVideo: its body only toasts while that video is downloading */
@RunWith(RobolectricTestRunner.class)
public class PermissionsAspectTest {

    private static final String VIDEO = "http://127.0.0.1/video.mp4";
    /**
     * The toast the body shows, used as proof that the body ran.
     */
    private static final String DOWNLOADING = "下载中，请耐心等待，不要重复点击哟";

    private ShadowActivity.PermissionsRequest askWithTopScreen(ComponentActivity activity) {
        // Storing the URL under its own key in CacheManager is what makes the body only toast
        // instead of starting a download.
        CacheManager.getInstance().putString(VIDEO, VIDEO);
        DownPictureAndVideoUtils.downVideo(VIDEO);
        // The aspect asks through the resumed activity, so the request is read from that
        // activity's shadow.
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void theCallRunsOnlyOnceThePermissionIsGranted() {
        ComponentActivity activity = Robolectric.setupActivity(ComponentActivity.class);
        ShadowActivity.PermissionsRequest request = askWithTopScreen(activity);
        // While the question is pending the body has not run, so no toast exists yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Granting in the application makes later checks pass; the result call answers the pending
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(DOWNLOADING, ShadowToast.getTextOfLatestToast());

        // granted now: no second question
        ShadowToast.reset();
        DownPictureAndVideoUtils.downVideo(VIDEO);
        assertEquals(DOWNLOADING, ShadowToast.getTextOfLatestToast());
        // The last request is still the first one, so the second call asked nothing.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aRefusalStopsTheCallWithAHint() {
        ComponentActivity activity = Robolectric.setupActivity(ComponentActivity.class);
        ShadowActivity.PermissionsRequest request = askWithTopScreen(activity);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // On refusal the hint comes from the common_permission_fail resource and the body's toast
        // never appears.
        assertEquals(activity.getString(R.string.common_permission_fail), ShadowToast.getTextOfLatestToast());
    }
}
