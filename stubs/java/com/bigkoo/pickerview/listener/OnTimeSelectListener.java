// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview; no registry serves the library):
// told the date that was picked when the picker's submit button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * desc: 时间选择回调
 */
public interface OnTimeSelectListener {

    /**
     * @param v the submit button that was pressed
     */
    void onTimeSelect(Date date, View v);
}
