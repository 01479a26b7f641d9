/*
 * Opens the ImagePreview viewer for a list of image URLs or for a single URL, and routes video
 * URLs to the app's video player screen through ARouter. The image methods do nothing on missing
 * input and print any exception instead of passing it on.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.text.TextUtils;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 大图显示
 */

public class BigImageShowUtils {

    /**
     * Shows img_list from the zero-based position with an index indicator and a download button; a
     * null list or context shows nothing.
     */
    public static void showImageBig(List<String> img_list, int position, Context context) {
        try {
            if (img_list != null && context != null) {
                ImagePreview.getInstance()
                        // 上下文
                        .setContext(context)
                        // 直接传递Url数据集合
                        .setImageList(img_list)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        // 是否显示下标指示器
                        .setShowIndicator(true)
                        // 配置读取图片的方式
                        .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto)
                        // 展示关闭按钮
                        .setShowCloseButton(true)
                        // 启用拖拽关闭
                        .setEnableDragClose(true)
                        //是否显示下载按钮
                        .setShowDownButton(true)
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showImageBig(String url, Context context) {
        try {
            // An empty or null URL, or a null context, returns before the viewer is touched.
            if (TextUtils.isEmpty(url) || context == null) {
                return;
            }
            ImagePreview.getInstance()
                    // 上下文
                    .setContext(context)
                    // 只有一张图片
                    .setImage(url)
                    // 是否显示下标指示器
                    .setShowIndicator(false)
                    // 配置读取图片的方式
                    .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto)
                    // 展示关闭按钮
                    .setShowCloseButton(true)
                    // 启用拖拽关闭
                    .setEnableDragClose(true)
                    .setEnableDragClose(true)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates to the /common/play/video route with the URI in the url extra; no check is made on
     * the URI here.
     */
    public static void showVideo(String uri) {
        ARouter.getInstance()
                .build("/common/play/video")
                .withString("url", uri)
                .navigation();
    }
}
