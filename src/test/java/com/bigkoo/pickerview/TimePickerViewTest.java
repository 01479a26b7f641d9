package com.bigkoo.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The date picker of the store's withdraw and earnings dialogs (year, month and day wheels), built as
 * they build it: the picked date reaches the listener on submit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerViewTest {

    @Test
    public void submitHandsThePickedDateToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date[] picked = new Date[1];
        TimePickerView picker = new TimePickerBuilder(activity, (date, v) -> picked[0] = date)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("完成")
                .setTitleText("选择开始时间")
                .isDialog(true)
                .setTextColorCenter(Color.BLACK)
                .setLabel("", "", "", "时", "分", "秒")
                .isCenterLabel(false)
                .build();
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);

        List<NumberPicker> wheels = new ArrayList<>();
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            }
        }
        assertEquals(3, wheels.size());
        wheels.get(0).setValue(2023);
        wheels.get(1).setValue(5);
        wheels.get(2).setValue(15);
        for (View view : views) {
            if (view instanceof TextView && "完成".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }

        assertEquals("2023-05-15", new SimpleDateFormat("yyyy-MM-dd").format(picked[0]));
        assertFalse(dialog.isShowing());
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
