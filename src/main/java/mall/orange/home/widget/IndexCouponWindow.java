/*
 * Popup that shows a single picture from a URL, with a close icon that dismisses it. Both
 * constructors let Glide download the picture to a file. They read only its bounds and MIME type,
 * compute a display size and then load the image into ivTop: GIFs are reloaded from the URL, other
 * images come from the downloaded file. The indexed constructor fits the picture inside 75% of the
 * screen and accounts for EXIF rotation. The two-argument constructor scales against a 750-wide
 * base and forwards image taps to the registered listener.
 */
package mall.orange.home.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cc.shinichi.library.glide.FileTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.io.IOException;

import mall.orange.home.R;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ScreenUtils;

import razerdp.basepopup.BasePopupWindow;

public class IndexCouponWindow extends BasePopupWindow {

    /**
     * Read only by the two-argument constructor's image click handler; while it is null, taps are
     * ignored.
     */
    OnPicClickListener mListener;
    Context context;
    /**
     * Set by the five-argument constructor and returned by getIndex; the two-argument constructor
     * leaves it at 0.
     */
    int index;

    public void setListener(OnPicClickListener mListener) {
        this.mListener = mListener;
    }

    String id;

    public int getIndex() {
        return index;
    }

    /**
     * Array supplied by the caller and stored as given; nothing in this class reads or changes it.
     */
    SparseArray<IndexCouponWindow> pops;

    public IndexCouponWindow(Context context, SparseArray<IndexCouponWindow> pops, String pic, String id, int index) {
        super(context);
        this.context = context;
        this.index = index;
        // The content view has to be set before findViewById, or the close and image views could
        // not be found.
        setContentView(createPopupById(R.layout.dialog_index_coupon));
        IconTextView ivClose = findViewById(R.id.ivClose);
        AppCompatImageView ivTop = findViewById(R.id.ivTop);
        this.id = id;
        this.pops = pops;
        ivClose.setOnClickListener(v -> dismiss());
        // downloadOnly yields a local file, so its dimensions can be read before the on-screen
        // size is chosen.
        Glide.with(context).downloadOnly().load(pic).into(new FileTarget() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                super.onResourceReady(resource, transition);

                String path = resource.getPath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header: outWidth, outHeight and outMimeType are filled in
                // without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                String mimeType = options.outMimeType;
                int originWidth = options.outWidth;
                int originHeight = options.outHeight;

                int mWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.75);
                int mHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.75);
                int imageOrientation = getImageOrientation(resource);
                // For 90 or 270 degree EXIF rotation, width and height are swapped so the fit uses
                // the image as it is displayed.
                if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90 || imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    int temp = originWidth;
                    originWidth = originHeight;
                    originHeight = temp;
                }
                // Wide or square images are fitted by width first. Example on a 1080x1920 screen,
                // which gives an 810x1440 box: a 1000x500 image gets width min(1000,810)=810 and
                // height 500*810/1000=405, which fits, so it shows at 810x405.
                if (originWidth >= originHeight) {
                    mWidth = Math.min(originWidth, mWidth);
                    int realHeight = originHeight * mWidth / originWidth;
                    // If the scaled height still exceeds the box, the width shrinks by the same
                    // ratio so the height becomes the box height.
                    if (realHeight > mHeight) {//长图，那么就用 maxWidth
                        mWidth = mWidth * mHeight / realHeight;
                    } else {//不是长图，采用自适应高度，宽度随之变化
                        mHeight = realHeight;
                    }
                } else {
                    //竖图，按高度计算
                    mHeight = Math.min(originHeight, mHeight);
                    int realWidth = originWidth * mHeight / originHeight;
                    if (realWidth > mWidth) {
                        mHeight = mHeight * mWidth / realWidth;
                    } else {
                        mWidth = realWidth;
                    }
                }
                // GIFs are loaded again from the URL rather than the file; the other branch loads
                // the downloaded file directly.
                if (isGif(mimeType)) {
                    GlideApp.with(context).load(pic).override(mWidth, mHeight).into(ivTop);
                } else {
                    try {
                        GlideApp.with(context).load(resource)
                                .override(mWidth, mHeight)
                                .into(ivTop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns ORIENTATION_NORMAL when the tag is missing or the file cannot be read.
     */
    private int getImageOrientation(File file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file.getPath());
            return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * This variant sets no id, index or pops, and unlike the other constructor it reports image
     * taps to mListener.
     */
    public IndexCouponWindow(Context context, String pic) {
        super(context);
        setContentView(createPopupById(R.layout.dialog_index_coupon));
        IconTextView ivClose = findViewById(R.id.ivClose);
        AppCompatImageView ivTop = findViewById(R.id.ivTop);
        ivClose.setOnClickListener(v -> dismiss());
        Glide.with(context).downloadOnly().load(pic).into(new FileTarget() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                super.onResourceReady(resource, transition);

                String path = resource.getPath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                String mimeType = options.outMimeType;
                int originWidth = options.outWidth;
                int originHeight = options.outHeight;

                // Width scales by screen width over 750, and height is the original height times
                // 750 over the original width. Example: a 600x800 image on a 1080-wide screen
                // gives width 864 and height 1000.
                int width = originWidth * ScreenUtils.getScreenWidth(context) / 750;
                int height = originHeight * 750 / originWidth;
                if (isGif(mimeType)) {
                    GlideApp.with(context).load(pic).override(width, height).into(ivTop);
                } else {
                    try {
                        // A non-positive width, such as when the bounds could not be decoded,
                        // falls back to loading with no size override.
                        if (width > 0) {
                            GlideApp.with(context).load(resource).override(width, height).into(ivTop);
                        } else {
                            GlideApp.with(context).load(resource).into(ivTop);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    //判断是否是GIF图片
    public static boolean isGif(String mimeType) {
        // Accepts exactly these two spellings; null and any other type give false.
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }

    /**
     * Defaults to false; this class never assigns it and only exposes it through the getter.
     */
    boolean isNotDealDismiss;

    public boolean isNotDealDismiss() {
        return isNotDealDismiss;
    }

    public interface OnPicClickListener {
        void onClick();
    }
}
