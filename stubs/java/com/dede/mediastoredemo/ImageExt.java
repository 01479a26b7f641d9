package com.dede.mediastoredemo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the media store helpers of com.dede.mediastoredemo, written from this app's
 * callers: saves a bitmap, or copies an image file, into the shared pictures (Pictures/, or a
 * folder under it) through the MediaStore, and answers the new entry's Uri, or null when it can't
 * be written. A url or path given as the name keeps its last segment.
 */
public class ImageExt {

    private static final String TAG = "ImageExt";

    public static Uri saveToAlbum(Bitmap bitmap, Context context, String fileName, String relativePath, int quality) {
        String name = Uri.parse(fileName).getLastPathSegment();
        String mimeType = mimeTypeOf(name);
        Bitmap.CompressFormat format = "image/png".equals(mimeType) ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = insert(resolver, name, mimeType, relativePath);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return failed(resolver, uri, e);
        }
        return published(resolver, uri);
    }

    public static Uri copyToAlbum(File file, Context context, String fileName, String relativePath) {
        String name = Uri.parse(fileName).getLastPathSegment();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = insert(resolver, name, mimeTypeOf(name), relativePath);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return failed(resolver, uri, e);
        }
        return published(resolver, uri);
    }

    private static String mimeTypeOf(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "image/jpeg";
    }

    /**
     * The new entry; from Android 10 it stays pending (hidden from other apps) until written, before
     * that it names its file under the public Pictures folder.
     */
    private static Uri insert(ContentResolver resolver, String name, String mimeType, String relativePath) {
        String folder = relativePath == null ? Environment.DIRECTORY_PICTURES
                : Environment.DIRECTORY_PICTURES + "/" + relativePath;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getPath());
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static Uri published(ContentResolver resolver, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        }
        return uri;
    }

    private static Uri failed(ContentResolver resolver, Uri uri, IOException e) {
        Log.w(TAG, "can't write " + uri, e);
        resolver.delete(uri, null, null);
        return null;
    }
}
