/*
 * Collects preview images and options on a shared instance. start() packs them into an
 * ImagePreviewActivity intent, then replaces the instance.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;

/**
 * Stand-in for BigImageViewPager's ImagePreview, written from this app's callers: collects the
 * images (urls) and options of a preview and start() opens it (ImagePreviewActivity) at the given
 * index; each start begins the next preview afresh.
 */
public class ImagePreview {

    /** How images are loaded; the one the app uses loads each url as given. */
    public enum LoadStrategy {
        NetworkAuto
    }

    private static ImagePreview sInstance = new ImagePreview();

    private Context mContext;
    private List<String> mImageList = new ArrayList<>();
    private int mIndex;
    private boolean mShowIndicator = true;
    private boolean mShowCloseButton;
    private boolean mEnableDragClose;
    private boolean mShowDownButton;

    public static ImagePreview getInstance() {
        return sInstance;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        mImageList = imageList;
        return this;
    }

    public ImagePreview setImage(String image) {
        mImageList = Collections.singletonList(image);
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        return this;
    }

    /**
     * Ignores the strategy, unlike the library, which stores it to decide how images load.
     */
    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        mShowCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        mEnableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        mShowDownButton = showDownButton;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mContext, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(mImageList))
                .putExtra(ImagePreviewActivity.EXTRA_INDEX, mIndex)
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_INDICATOR, mShowIndicator)
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, mShowCloseButton)
                .putExtra(ImagePreviewActivity.EXTRA_DRAG_CLOSE, mEnableDragClose)
                .putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWNLOAD, mShowDownButton);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        sInstance = new ImagePreview();
    }
}
