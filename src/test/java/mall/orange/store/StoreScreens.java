package mall.orange.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * desc   : What a store screen shows: its texts, the view showing a text (the store owner is the
 *          seed user that ShopServerRule.login() logs in; mall.orange.test.Screens opens the routes).
 */
public final class StoreScreens {

    /** The texts of the shown text views under a view, one a line. */
    public static String texts(View view) {
        // Every shown TextView, buttons and edit fields included, adds its text and a newline,
        // even when the text is empty.
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    /** The shown view under root whose text is this, or null. */
    public static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares characters, so styled or spanned text matches its plain form.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first match depth-first wins.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
