/*
 * Checks the image crop engine used for avatars. A 300 by 200 PNG must be cropped into a 200 by
 * 200 JPEG and delivered back to the calling fragment as a crop result carrying the output URI. A
 * missing source must yield a crop error instead. ResultFragment only records what
 * onActivityResult receives, so the test reads the request code, result code and data the engine
 * sent.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarCropTest {

    /**
     * Keeps the arguments of the last onActivityResult call; the same fragment is reused for both
     * crops, so the second result overwrites the first.
     */
    static class ResultFragment extends Fragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void avatarIsCutToTheCentreSquareAndHandedBackAsACropResult() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File src = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            // The source is wider than tall, 300 by 200, so a square of the shorter side leaves
            // 100 columns to trim.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File dest = new File(app.getCacheDir(), "avatar.jpg");
        ResultFragment fragment = new ResultFragment();

        // The wx style from PictureSelectorUtils is passed here; the second call below passes null
        // instead.
        new ImageFileCropEngine(app, PictureSelectorUtils.getWxStyle(app))
                .onStartCrop(fragment, Uri.fromFile(src), Uri.fromFile(dest), new ArrayList<>(), Crop.REQUEST_CROP);

        assertEquals(Crop.REQUEST_CROP, fragment.requestCode);
        assertEquals(Activity.RESULT_OK, fragment.resultCode);
        // Crop.getOutput reads the destination back from the result intent, and it must be the
        // dest URI passed in.
        assertEquals(Uri.fromFile(dest), Crop.getOutput(fragment.data));
        Bitmap avatar = BitmapFactory.decodeFile(dest.getPath());
        // 200 by 200 is the shorter side of the 300 by 200 source.
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());

        // none.jpg is never written, so the crop has no source to read and must report an error.
        new ImageFileCropEngine(app, null).onStartCrop(fragment, Uri.fromFile(new File(app.getCacheDir(), "none.jpg")),
                Uri.fromFile(dest), new ArrayList<>(), Crop.REQUEST_CROP);
        assertEquals(Crop.RESULT_CROP_ERROR, fragment.resultCode);
    }
}
