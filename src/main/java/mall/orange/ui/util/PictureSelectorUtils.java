/*
 * Assembles a dark PictureSelectorStyle from a select main style, a title bar style and a bottom
 * bar style, all built from the picture library's colors and drawables. The grey color is read
 * once and shared by the status bar, navigation bar, title bar and bottom bar, so they match. Both
 * complete-button labels and the bottom preview label are fixed strings set here.
 */
package mall.orange.ui.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * desc : 相册选择页的界面样式
 */
public class PictureSelectorUtils {

    /**
     * 仿微信的深色样式：数字角标选择，绿色"完成"按钮
     */
    public static PictureSelectorStyle getWxStyle(Context context) {
        // R here is the picture library's resource class, so these ids come from that library
        // rather than from the app.
        int dark = ContextCompat.getColor(context, R.color.ps_color_grey);

        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setStatusBarColor(dark);
        mainStyle.setNavigationBarColor(dark);
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));
        // Number style shows each picked item's selection order, both in the grid and in preview.
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        // The normal and select variants give the complete button a separate background, text and
        // text color for each of its two states.
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalText("完成");
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText("完成");
        mainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));
        mainStyle.setCompleteSelectRelativeTop(true);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(dark);
        titleBarStyle.setHideCancelButton(true);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(dark);
        bottomNavBarStyle.setBottomPreviewSelectText("预览");
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white));

        PictureSelectorStyle style = new PictureSelectorStyle();
        style.setTitleBarStyle(titleBarStyle);
        style.setSelectMainStyle(mainStyle);
        style.setBottomBarStyle(bottomNavBarStyle);
        return style;
    }
}
