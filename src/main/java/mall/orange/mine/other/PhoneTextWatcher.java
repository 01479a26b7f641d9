/*
 * Formats a phone number as the user types by appending a space after the 3rd and 8th characters,
 * which groups the digits 3-4-4, and moves the cursor to the end.
 */
package mall.orange.mine.other;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public class PhoneTextWatcher implements TextWatcher {
    AppCompatEditText editText;

    public PhoneTextWatcher(AppCompatEditText phone) {
        editText = phone;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a single typed character triggers this. The setText call re-enters with count equal
        // to the new full length, so it does not fire again. For example, "138" becomes "138 ",
        // and "138 1234" becomes "138 1234 ".
        if (count == 1) {  //手机号如果长度为 3和8的话加空格
            int length = s.toString().length();
            if (length == 3 || length == 8) {
                editText.setText(s + " ");
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
