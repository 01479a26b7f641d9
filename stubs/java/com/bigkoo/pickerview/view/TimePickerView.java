// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview; no registry serves the library):
// a dialog with a wheel (NumberPicker) for each field its type shows, handing the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * desc: 时间选择器：年、月、日、时、分、秒各一个滚轮，按 type 显示
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** lowest and highest value of each wheel (months counted from 1; the day wheel follows the month) */
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;

    private final PickerOptions mOptions;
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Dialog mDialog;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(titleBar(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        if (!options.isDialog) {
            // not a dialog: a sheet along the bottom of the screen
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    /** Shows this date on the wheels; null shows the current one. */
    public void setDate(Calendar date) {
        Calendar shown = date == null ? Calendar.getInstance() : date;
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null) {
                mWheels[i].setValue(shown.get(FIELDS[i]) + (i == MONTH ? 1 : 0));
            }
            if (i == MONTH) {
                updateDays();
            }
        }
    }

    private View titleBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 12);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = text(context, mOptions.textContentCancel, mOptions.textSizeSubmitCancel, mOptions.textColorCancel);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        TextView title = text(context, mOptions.textContentTitle, mOptions.textSizeTitle, mOptions.textColorTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, mOptions.textContentConfirm, mOptions.textSizeSubmitCancel, mOptions.textColorConfirm);
        submit.setOnClickListener(v -> {
            if (mOptions.timeSelectListener != null) {
                // Here v is the submit button; the library passes the view given to show(View), or
                // null after plain show().
                mOptions.timeSelectListener.onTimeSelect(pickedTime().getTime(), v);
            }
            mDialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private View wheels(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (mOptions.type.length <= i || !mOptions.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(MAX[i]);
            wheel.setWrapSelectorWheel(i != YEAR);
            wheel.setValue(now.get(FIELDS[i]) + (i == MONTH ? 1 : 0));
            // Below Android 10 this stub ignores the centre colour and content size, while the
            // library's wheels apply them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // the platform wheel has one colour for all its values: the selected one's
                wheel.setTextColor(mOptions.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent,
                        context.getResources().getDisplayMetrics()));
            }
            String label = mOptions.labels[i];
            if (!mOptions.isCenterLabel && !TextUtils.isEmpty(label)) {
                wheel.setFormatter(value -> value + label);
            }
            if (i == YEAR || i == MONTH) {
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            }
            mWheels[i] = wheel;
            row.addView(wheel);
            if (mOptions.isCenterLabel && !TextUtils.isEmpty(label)) {
                row.addView(text(context, label, mOptions.textSizeContent, mOptions.textColorOut));
            }
        }
        updateDays();
        return row;
    }

    /** The day wheel runs to the last day of the month shown on the other wheels. */
    private void updateDays() {
        if (mWheels[DAY] != null) {
            Calendar month = pickedTime();
            month.set(Calendar.DAY_OF_MONTH, 1);
            mWheels[DAY].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /** The shown fields as picked; hidden ones keep the current date and time. */
    private Calendar pickedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        int day = mWheels[DAY] != null ? mWheels[DAY].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i != DAY && mWheels[i] != null) {
                calendar.set(FIELDS[i], mWheels[i].getValue() - (i == MONTH ? 1 : 0));
            }
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private static TextView text(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
