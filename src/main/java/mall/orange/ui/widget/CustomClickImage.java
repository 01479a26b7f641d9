/*
 * Maps taps on an image view back to original image coordinates and checks them against
 * rectangular regions stored in MultipleItemEntity fields. initArray copies the regions and stores
 * the original size. onTouchEvent scales each ACTION_UP position by image size over view size,
 * reports the first region containing it to the listener, and then passes the event on to normal
 * image view handling.
 */
package mall.orange.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;

/**
 * desc : 带热区的图片：每个热区（EXTEND_1~4 为 left、top、width、height，以原图尺寸为准）点中时回调
 * OnBodyClickListener，控件按自身大小把点击位置换算回原图坐标
 */
public class CustomClickImage extends AppCompatImageView {

    /**
     * This is the view's own list, so later changes to the list passed to initArray do not affect
     * hit testing.
     */
    private final List<MultipleItemEntity> mRegions = new ArrayList<>();
    private int mImageWidth;
    private int mImageHeight;
    private OnBodyClickListener mOnBodyClickListener;

    public CustomClickImage(Context context) {
        super(context);
    }

    public CustomClickImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param regions     热区列表，可为 null
     * @param imageWidth  原图宽
     * @param imageHeight 原图高
     */
    public void initArray(List<MultipleItemEntity> regions, int imageWidth, int imageHeight) {
        mRegions.clear();
        if (regions != null) {
            mRegions.addAll(regions);
        }
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public void setOnBodyClickListener(OnBodyClickListener listener) {
        mOnBodyClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Example: with an image 1000 px wide in a 500 px view, a tap at x=120 maps to 240.
            // Before initArray is called the sizes are 0, so every tap maps to (0, 0).
            float x = event.getX() * mImageWidth / getWidth();
            float y = event.getY() * mImageHeight / getHeight();
            for (int i = 0; i < mRegions.size(); i++) {
                MultipleItemEntity region = mRegions.get(i);
                int left = region.getField(CommonOb.ExtendFields.EXTEND_1);
                int top = region.getField(CommonOb.ExtendFields.EXTEND_2);
                int width = region.getField(CommonOb.ExtendFields.EXTEND_3);
                int height = region.getField(CommonOb.ExtendFields.EXTEND_4);
                // Edges count as inside, and the break makes the first matching region in list
                // order win.
                if (x >= left && x <= left + width && y >= top && y <= top + height) {
                    if (mOnBodyClickListener != null) {
                        mOnBodyClickListener.onBodyClick(i, region);
                    }
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnBodyClickListener {
        void onBodyClick(int position, MultipleItemEntity entity);
    }
}
