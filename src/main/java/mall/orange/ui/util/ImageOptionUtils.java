/*
 * Builds Glide RequestOptions for three display styles. getRoundOptions falls back to
 * getNormalOptions when the radius is not positive, so both give center-cropped images.
 */
package mall.orange.ui.util;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * desc : Glide 常用的图片加载参数
 */
public class ImageOptionUtils {

    /**
     * 普通图片：按控件大小居中裁剪
     */
    public static RequestOptions getNormalOptions() {
        return new RequestOptions().centerCrop();
    }

    /**
     * 圆形头像
     */
    public static RequestOptions getCircleAvatarOptions() {
        return RequestOptions.circleCropTransform();
    }

    /**
     * 居中裁剪后切圆角，radius 为像素；不大于 0 时不切圆角
     */
    public static RequestOptions getRoundOptions(int radius) {
        if (radius <= 0) {
            return getNormalOptions();
        }
        // CenterCrop runs first, so the corners are rounded on the already cropped bitmap rather
        // than on the full image.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
    }
}
