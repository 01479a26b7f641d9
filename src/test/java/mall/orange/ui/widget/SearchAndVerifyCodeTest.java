/*
 * Two widget checks run in a resumed activity with the app theme. SearchWithClearView reads its
 * icon gravity and hint from attributes and reports both searches and clears through one listener
 * as (words, isClear). The EditWithClearWidget inside it shows an end drawable while focused with
 * text and empties itself when that drawable is tapped. VerifyCodeTextView counts down from a
 * configured count, then shows the regain text, becomes enabled and calls its end listener once.
 */
package mall.orange.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAndVerifyCodeTest {

    private Activity activity() {
        // Each test gets its own resumed activity; AppTheme is applied so widgets built on this
        // context can resolve the app's theme attributes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    @Test
    public void searchViewTakesItsAttributesAndReportsSearchAndClear() {
        Activity activity = activity();
        // The view gets an AppTheme context plus a Robolectric-built attribute set carrying the
        // icon gravity "left" and the hint.
        SearchWithClearView view = new SearchWithClearView(new ContextThemeWrapper(activity, R.style.AppTheme),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.search_icon_gravity, "left")
                        .addAttribute(R.attr.search_hint, "搜索商品")
                        .build());
        activity.setContentView(view, new ViewGroup.LayoutParams(600, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // With gravity left, the first child of the inner row is expected to be the search icon,
        // which the test taps later as a second way to search.
        LinearLayoutCompat row = (LinearLayoutCompat) view.getChildAt(0);
        assertTrue(row.getChildAt(0) instanceof AppCompatImageView);
        assertEquals("搜索商品", view.getEditText().getHint().toString());

        List<String> calls = new ArrayList<>();
        view.setListener((words, isClear) -> calls.add(words + "|" + isClear));
        // Sets the words the search reports. The IME search action and the icon tap that follow
        // each produce one "手机|false" call.
        view.setKeyWords("手机");
        view.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        row.getChildAt(0).performClick();

        // the clear icon shows once the focused field has text; tapping it empties the field
        EditWithClearWidget edit = (EditWithClearWidget) view.getEditText();
        edit.requestFocus();
        edit.setText("手机壳");
        // Index 2 of the relative compound drawables is the end drawable, where the clear icon
        // sits.
        assertNotNull(edit.getCompoundDrawablesRelative()[2]);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP two pixels in from the right edge lands on the end drawable. The field
        // then empties, the listener gets ("", true) and the icon goes away.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, edit.getWidth() - 2, 10, 0));
        assertEquals("", view.getKeywords());
        assertNull(edit.getCompoundDrawablesRelative()[2]);

        // Exactly three calls in order: IME search, icon tap, clear.
        assertEquals(List.of("手机|false", "手机|false", "|true"), calls);
    }

    @Test
    public void verifyCodeCountsDownThenOffersToSendAgain() throws InterruptedException {
        Activity activity = activity();
        // A count of 1 means a single visible tick before the regain text.
        VerifyCodeTextView view = new VerifyCodeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdown_count, "1")
                .addAttribute(R.attr.regain_text, "重新发送")
                .build());
        activity.setContentView(view);
        // The default text before any countdown starts.
        assertEquals("获取验证码", view.getText().toString());
        List<VerifyCodeTextView> ended = new ArrayList<>();
        view.setOnTimeEndListener(ended::add);

        view.startCountDown();
        List<String> shown = new ArrayList<>();
        // Mixes real sleeps with looper idling, up to 40 rounds of 100 ms (about 4 s). The loop
        // stops early once the end listener has fired.
        for (int i = 0; i < 40 && ended.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            String text = view.getText().toString();
            // Records only changes of text, so shown becomes the sequence of distinct labels the
            // view passed through.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
                shown.add(text);
            }
        }
        // With a count of 1: one "重新获取 1s" frame, then the regain text from the attribute.
        assertEquals(List.of("重新获取 1s", "重新发送"), shown);
        assertEquals(1, ended.size());
        assertTrue(view.isEnabled());
    }
}
