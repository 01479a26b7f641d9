/*
 * Checks that BigImageShowUtils opens the image preview activity at the tapped picture. With three
 * URLs and index 1, the preview must show "2/3", and its close text must finish it. The started
 * intent is replayed into a real ImagePreviewActivity, and two helpers read the visible texts of
 * its screen and find a view by its text.
 */
package mall.orange.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import cc.shinichi.library.view.ImagePreviewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BigImageShowUtilsTest {

    @Test
    public void showImageBigOpensThePreviewAtTheTappedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is zero-based, so it is the second of three pictures, hence the 2/3 counter
        // below.
        BigImageShowUtils.showImageBig(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"), 1, activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the preview activity is built from it by
        // hand.
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertTrue(texts(preview).contains("2/3"));
        find(preview, "关闭").performClick();
        assertTrue(preview.isFinishing());
    }

    /**
     * Looks only at the direct children of the first view under the content root, and only at
     * visible TextViews; deeper texts are not collected.
     */
    private static ArrayList<String> texts(Activity activity) {
        ArrayList<String> texts = new ArrayList<>();
        ViewGroup root = activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) root.getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Searches the whole window by text and returns the first match; if nothing matches, get(0)
     * throws and the test fails.
     */
    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
