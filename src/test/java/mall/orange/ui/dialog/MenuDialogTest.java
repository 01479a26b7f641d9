/*
 * Checks the menu dialog used as a picker. It is built with two entries and a listener, shown, and
 * then its second row is clicked. The listener must receive position 1 with that entry's string,
 * and the dialog must be closed afterwards.
 */
package mall.orange.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.orange.ui.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuDialogTest {

    /** 反馈页的用法：选类型时回调所选的一项并关闭 */
    @Test
    public void pickingAnItemCallsTheListenerAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Object> picked = new ArrayList<>();
        MenuDialog.Builder builder = new MenuDialog.Builder(activity)
                .setGravity(Gravity.CENTER)
                .setList(new ArrayList<>(Arrays.asList("功能建议", "其他问题")))
                .setListener((dialog, position, string) -> {
                    picked.add(position);
                    picked.add(string);
                });
        builder.show();
        // Lets the main looper run queued work, so the dialog's content is in place before the
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = builder.findViewById(R.id.rv_menu_list);
        // Robolectric does no real layout pass here, so the list is measured and laid out by hand;
        // without this the RecyclerView has no child rows to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        // Child 1 is the second row, "其他问题", which the listener should report with position 1.
        list.getChildAt(1).performClick();
        // Drained again, so anything the click posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, "其他问题"), picked);
        assertFalse(builder.isShowing());
    }
}
