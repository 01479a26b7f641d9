/*
 * Checks that the phone field's text watcher groups eleven digits as 3-4-4 while they are typed
 * one at a time, and leaves pasted text alone. An AppCompatEditText is built with the app theme
 * and given a PhoneTextWatcher on itself, then filled in the two ways.
 */
package mall.orange.mine.other;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mall.orange.shop.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneTextWatcherTest {

    @Test
    public void typingSpacesThePhoneNumberThreeFourFour() {
        AppCompatEditText phone = new AppCompatEditText(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        phone.addTextChangedListener(new PhoneTextWatcher(phone));
        // Appending one character at a time fires the watcher after each insertion, so spaces go
        // in after the third and seventh digits: 138, then 138 1234, then 138 1234 5678.
        for (char c : "13812345678".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 1234 5678", phone.getText().toString());
        // a paste is not a single-character insertion: no spaces
        phone.setText("13812345678");
        assertEquals("13812345678", phone.getText().toString());
    }
}
