package mall.orange.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.dede.mediastoredemo.ImageExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Saving to the album as the share screen, the receipt dialog and the picture download do it
 * (ImageExt), against a media store that keeps its rows and files (Robolectric has none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumSavingTest {

    private MediaStoreDouble store;
    private Application app;

    @Before
    public void mediaStore() {
        app = RuntimeEnvironment.getApplication();
        store = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
    }

    @Test
    public void aSnapshotIsSavedAsAPublishedJpegInPictures() {
        Bitmap snapshot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        snapshot.eraseColor(Color.RED);

        Uri uri = ImageExt.saveToAlbum(snapshot, app, "1700000000000.jpg", null, 100);

        ContentValues row = store.rows.get(uri);
        assertEquals("1700000000000.jpg", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(0, (int) row.getAsInteger(MediaStore.Images.Media.IS_PENDING));
        Bitmap saved = BitmapFactory.decodeFile(store.file(uri).getPath());
        assertEquals(40, saved.getWidth());
    }

    @Test
    public void aDownloadedPictureIsCopiedUnderItsUrlsName() throws Exception {
        File download = new File(app.getCacheDir(), "glide-download");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(download.toPath(), bytes);

        Uri uri = ImageExt.copyToAlbum(download, app, "https://img.example/goods/a1b2.png", null);

        assertEquals("a1b2.png", store.rows.get(uri).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertArrayEquals(bytes, Files.readAllBytes(store.file(uri).toPath()));
    }

    /** A media store: rows of values, each with a file. */
    public static class MediaStoreDouble extends ContentProvider {
        public final Map<Uri, ContentValues> rows = new HashMap<>();

        File file(Uri uri) {
            return new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, new ContentValues(values));
            // the file is written through the resolver's stream (Robolectric can't open descriptors)
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file(row));
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            rows.get(uri).putAll(values);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return rows.remove(uri) == null ? 0 : 1;
        }
    }
}
