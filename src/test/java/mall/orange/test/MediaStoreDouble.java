package mall.orange.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * desc   : A media store for the album (Robolectric has none): rows of values, each with a file; a
 *          test installs it with Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY)
 *          and reads what the app saved to the album (the share card, downloaded pictures) from rows.
 */
public class MediaStoreDouble extends ContentProvider {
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
