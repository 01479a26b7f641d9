// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview; no registry serves the library):
// what TimePickerBuilder collects and TimePickerView is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * desc: 选择器配置
 */
public class PickerOptions {

    public final Context context;
    public final OnTimeSelectListener timeSelectListener;

    /** year, month, day, hours, minutes, seconds: which wheels are shown */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String textContentCancel = "Cancel";
    public String textContentConfirm = "OK";
    public String textContentTitle = "";
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    public int textColorCancel = Color.DKGRAY;
    public int textColorConfirm = Color.DKGRAY;
    public int textColorTitle = Color.BLACK;
    public int textColorCenter = Color.BLACK;
    public int textColorOut = Color.GRAY;
    /** labels after year, month, day, hours, minutes, seconds */
    public String[] labels = new String[]{"", "", "", "", "", ""};
    /** true: the label stands once beside its wheel; false: it follows every value on the wheel */
    public boolean isCenterLabel = true;
    public boolean isDialog;

    public PickerOptions(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }
}
