/*
 * Acts as PictureSelector's crop step without any crop screen. onStartCrop decodes the picked
 * image through cropSquare, writes the centered square as JPEG to the destination through
 * openOutput, then reports back by calling the fragment's onActivityResult directly with the
 * request code it was given. A successful result carries the output Uri, the square's width and
 * height, and an aspect ratio of 1. Any IOException or RuntimeException along the way is reported
 * as RESULT_CROP_ERROR with the exception attached. The only state is the application context,
 * used for content resolver access.
 */
package mall.orange.ui.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * desc : PictureSelector 的裁剪引擎：把选中的图片居中裁成正方形（头像）写到目标地址，
 * 再按裁剪页的约定把结果交回相册页（RESULT_OK 带输出地址，失败时 RESULT_CROP_ERROR 带异常）。
 * 没有可交互的裁剪界面，所以样式只在构造时接收
 */
public class ImageFileCropEngine implements CropFileEngine {

    private final Context mContext;

    public ImageFileCropEngine(Context context, PictureSelectorStyle style) {
        // The application context is kept so the engine does not hold on to the activity or
        // fragment that created it.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Intent data = new Intent();
        try {
            Bitmap square = cropSquare(srcUri);
            try (OutputStream out = openOutput(destinationUri)) {
                // The try-with-resources closes the output before the result is reported, so the
                // JPEG (quality 90) is fully written when the picker reads it.
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, square.getWidth());
            data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, square.getHeight());
            data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
            // Decoding, writing and this callback all run synchronously inside onStartCrop, on the
            // caller's thread.
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
        } catch (IOException | RuntimeException e) {
            // Failures in decoding, opening the output or compressing land here before any output
            // extras have been added.
            data.putExtra(Crop.EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data);
        }
    }

    /**
     * 相册页给的目标多是沙盒里的文件地址，直接写文件；其他地址交给 ContentResolver
     */
    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return mContext.getContentResolver().openOutputStream(uri);
    }

    private Bitmap cropSquare(Uri srcUri) throws IOException {
        Bitmap source;
        try (InputStream in = mContext.getContentResolver().openInputStream(srcUri)) {
            source = BitmapFactory.decodeStream(in);
        }
        // decodeStream yields null for data it cannot decode; turning that into an IOException
        // makes onStartCrop report a crop error.
        if (source == null) {
            throw new IOException("not an image: " + srcUri);
        }
        // Example: a 400x300 source gives size 300 and offsets (50, 0), so 50 px are cut from each
        // side.
        int size = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
    }
}
