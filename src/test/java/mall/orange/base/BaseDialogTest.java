/*
 * Robolectric tests that check CommonDialog.Builder in a real AppCompatActivity. Each test shows a
 * dialog, clicks one of its buttons and then runs the main looper so the dialog's posted work
 * finishes before the assertions. The first test also records the order of show, click and dismiss
 * callbacks.
 */
package mall.orange.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.dialog.CommonDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

    /** 订单页的用法：一个按钮的提示框，点确定走自己的监听并关闭，显示/关闭监听都被调用 */
    @Test
    public void builderShowsClicksAndDismissesWithListeners() {
        // setup() takes the activity through creation and resume, so a dialog can be shown on it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        CommonDialog.Builder<?> builder = new CommonDialog.Builder<>(activity)
                .setTitle("修改成功")
                .setMessage("已修改")
                .setCancel(null)
                .setConfirm("我知道了")
                .setOnClickListener(R.id.tv_ui_confirm, (BaseDialog dialog, View view) -> {
                    calls.add("confirm");
                    dialog.dismiss();
                })
                .addOnShowListener(dialog -> calls.add("show"))
                .addOnDismissListener(dialog -> calls.add("dismiss"));
        builder.show();
        // Idling the main looper runs posted work such as the show callback before isShowing and
        // the calls list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(builder.isShowing());
        assertEquals(View.GONE, builder.findViewById(R.id.tv_ui_cancel).getVisibility());
        assertEquals("修改成功", ((TextView) builder.findViewById(R.id.tv_ui_title)).getText().toString());

        builder.findViewById(R.id.tv_ui_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(builder.isShowing());
        // The order shows that the show callback ran before the click and that dismissing the
        // dialog triggered the dismiss listener.
        assertEquals(List.of("show", "confirm", "dismiss"), calls);
    }

    /** 没有另设监听的取消按钮直接关闭对话框 */
    @Test
    public void cancelWithoutListenerDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonDialog.Builder<?> builder = new CommonDialog.Builder<>(activity).setMessage("确认删除此订单？").setCancel("取消");
        builder.show();
        // No click listener is set for the cancel button, so this checks that the button's default
        // action dismisses the dialog.
        builder.findViewById(R.id.tv_ui_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(builder.isShowing());
    }
}
