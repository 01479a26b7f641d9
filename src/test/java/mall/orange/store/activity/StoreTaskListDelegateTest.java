/*
 * Opens the store's task list as the logged-in owner on a fixed 360 by 800 dp screen. Each test
 * starts once the 历史任务 header shows that both current and past tasks have loaded. The tests claim
 * a prize and check the dialog, the server's store balance and the reload that follows, and they
 * open a task's share sheet. They also filter the history by status through the filter dialog, and
 * confirm that filter with no status chosen without the rows being added twice.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * The store's tasks (/store/task/list): current tasks, receiving a prize (TaskTipDialog, then the
 * list reloads), sharing a task's activity, and the history filtered by status (StoreTaskDialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StoreTaskListDelegateTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * The task list's view, shared by every test once setUp has waited for it.
     */
    private View tasks;

    @Before
    public void openTasks() {
        shop.login();
        StoreTaskListDelegate screen = Screens.open("/store/task/list");
        tasks = screen.findViewById(R.id.store_task_list);
        shop.waitFor(() -> texts(tasks).contains("历史任务"));
    }

    @Test
    public void receivingAPrize() {
        assertTrue(texts(tasks), texts(tasks).contains("当前任务\n分享店铺(5/5次)"));
        // Claims the prize of the current share task, which shows the tip dialog.
        withText(tasks, "领取奖励").performClick();
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        String shown = texts(tip.getWindow().getDecorView());
        assertTrue(shown, shown.contains("¥5.00") && shown.contains("可在可提现明细查看详情"));
        // The server's store record for account 10001 reads 273.0 with the 5.00 prize credited.
        assertEquals(273.0, shop.server().state().account(10001).store.get("balance").getAsDouble(), 0);

        // Closing the tip reloads the list, and the task then shows as claimed.
        tip.dismiss();
        // the list reloads once: the current tasks stay above the history
        shop.waitFor(() -> texts(tasks).contains("已领取"));
        assertTrue(texts(tasks), texts(tasks).contains("当前任务\n分享店铺(5/5次)") && texts(tasks).contains("历史任务"));
    }

    @Test
    public void sharingAnActivityOfATask() {
        // The task's button opens the share sheet of its activity.
        withText(tasks, "去完成").performClick();
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // the share sheet of the activity the task names
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_re_wx_img));
    }

    @Test
    public void historyByStatus() {
        String shown = texts(tasks);
        assertTrue(shown, shown.contains("店铺成交(3/3单)") && shown.contains("奖励:10元") && shown.contains("邀请新客(2/5人)"));

        // The filter dialog's statuses load from the server, so the test waits for 已过期.
        withText(tasks, "筛选").performClick();
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shop.waitFor(() -> withText(filter, "已过期") != null);
        withText(filter, "已过期").performClick();
        filter.findViewById(R.id.dialog_store_task_sure).performClick();
        // Once the completed task is gone, only expired tasks remain.
        shop.waitFor(() -> !texts(tasks).contains("店铺成交"));
        assertTrue(texts(tasks), texts(tasks).contains("分享商品(2/2次)\n") && !texts(tasks).contains("邀请新客"));
    }

    @Test
    public void confirmingTheFilterWithoutAStatusShowsTheTasksOnce() {
        // Row count before filtering, compared with the count after confirming.
        int rows = ((RecyclerView) tasks).getAdapter().getItemCount();
        withText(tasks, "筛选").performClick();
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_store_task_sure).performClick();
        // Waits until the HTTP client has no running calls, so the reload has been answered.
        shop.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        // Runs posted main-thread work so the adapter has applied the response before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // The same number of rows means the list was replaced, not appended to.
        assertEquals(texts(tasks), rows, ((RecyclerView) tasks).getAdapter().getItemCount());
    }
}
