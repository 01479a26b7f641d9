package mall.orange.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mall.orange.store.R;
import mall.orange.store.activity.StoreApplyListDelegate;
import mall.orange.store.activity.StoreCanClearingActivity;
import mall.orange.store.activity.StoreClearingRecordActivity;
import mall.orange.store.activity.StoreManagerDelegate;
import mall.orange.store.activity.StoreOrderListActivity;
import mall.orange.store.activity.StoreRankActivity;
import mall.orange.store.activity.StoreSyDelegate;
import mall.orange.store.activity.StoreTaskListDelegate;
import mall.orange.store.activity.StoreTeamActivity;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.activity.BrowserActivity;
import mall.orange.ui.base.AppActivityTest;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * The store tab (StoreFragment, as HomeActivity hosts it for a store owner): the store, the
 * figures of a period, the wallet, tasks and missions, the mission pop-up, the tool menu and
 * where each entry leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StoreFragmentTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Set anew in openTheTab before each test; every test reads its view.
     */
    private StoreFragment tab;

    @Before
    public void openTheTab() {
        // Done before the fragment exists so that the tab's first requests already carry the seed
        // user's token.
        shop.login();
        AppActivityTest.TitleActivity home = Robolectric.buildActivity(AppActivityTest.TitleActivity.class).setup().get();
        tab = StoreFragment.newInstance();
        // commitNow attaches the fragment at once, so getView() is usable on the next line; a
        // plain commit would wait on the main looper.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The header's user ID and the tool menu both showing marks the tab as loaded before any
        // test starts.
        shop.waitFor(() -> texts(tab.getView()).contains("ID:10001") && texts(tab.getView()).contains("店铺管理"));
    }

    @Test
    public void storeFiguresTasksAndMissions() {
        // the task, the missions, the figures (StoreOrderApi) and the wallet come in separate answers
        shop.waitFor(() -> texts(tab.getView()).contains("保级任务") && texts(tab.getView()).contains("领取奖励")
                && texts(tab.getView()).contains("12.00\n预估收益") && texts(tab.getView()).contains("268.00"));
        // The snapshot is passed as the assertion message so a failure prints everything shown.
        // Labels follow their values on a new line, and the order amount 119.70 is 79.80 + 39.90.
        String shown = texts(tab.getView());
        // today: two orders of 79.80 and 39.90, their commissions 8 + 4; to settle: the same 12
        assertTrue(shown, shown.contains("金牌店主\n橙子会员\nID:10001") && shown.contains("2\n订单数\n119.70\n订单金额\n12.00\n预估收益")
                && shown.contains("268.00") && shown.contains("分享店铺（5/5次）") && shown.contains("领取奖励")
                && shown.contains("已达成升级条件"));
        // For this user the tab keeps that container hidden.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.fragment_container).getVisibility());
        // the store tab's mission reminder
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The pop-up is read from the dialog's own window, since it is not part of the tab's view.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本月再成交\n6单即可保级"));

        ((View) withText(tab.getView().findViewById(R.id.recycler_date), "昨日").getParent()).performClick();
        // Choosing yesterday loads that period's figures again, hence the wait: one order of 59.00
        // with 5.90 expected.
        shop.waitFor(() -> texts(tab.getView()).contains("1\n订单数\n59.00\n订单金额\n5.90\n预估收益"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        View menus = tab.getView().findViewById(R.id.recyclerView);
        // Pairs of menu label and the class of the screen it should start.
        String[][] entries = {{"店铺管理", StoreManagerDelegate.class.getName()}, {"收益管理", StoreSyDelegate.class.getName()},
                {"报名审核", StoreApplyListDelegate.class.getName()}, {"我的任务", StoreTaskListDelegate.class.getName()},
                {"订单管理", StoreOrderListActivity.class.getName()}, {"我的团队", StoreTeamActivity.class.getName()},
                {"排行榜", StoreRankActivity.class.getName()}};
        for (String[] entry : entries) {
            ((View) withText(menus, entry[0]).getParent()).performClick();
            // The label is the message, so a failure names the entry; each click must start
            // exactly one screen or the next read is off by one.
            assertEquals(entry[0], entry[1], startedScreen().getComponent().getClassName());
        }
        // The task block leads to the same screen as the "我的任务" entry.
        tab.getView().findViewById(R.id.layout_task).performClick();
        assertEquals(StoreTaskListDelegate.class.getName(), startedScreen().getComponent().getClassName());

        // the wallet: the money to settle (the amount shown goes along) and the money to withdraw
        shop.waitFor(() -> texts(tab.getView()).contains("268.00"));
        // The wait above matters: the extra carries the amount shown, so clicking before the
        // wallet loaded would send another value.
        tab.getView().findViewById(R.id.layout_wait_clearing).performClick();
        Intent records = startedScreen();
        assertEquals(StoreClearingRecordActivity.class.getName(), records.getComponent().getClassName());
        // "12.00" is the same amount to settle that the figures test asserts.
        assertEquals("12.00", records.getStringExtra("money"));
        tab.getView().findViewById(R.id.layout_can_withdraw).performClick();
        assertEquals(StoreCanClearingActivity.class.getName(), startedScreen().getComponent().getClassName());

        // the activity notice, in the browser
        ((View) withText(menus, "活动预告").getParent()).performClick();
        // Unlike the entries above, this start is awaited, letting queued main-looper work finish
        // before the intent is read.
        shop.waitFor(Screens::hasStarted);
        Intent notice = startedScreen();
        assertEquals(BrowserActivity.class.getName(), notice.getComponent().getClassName());
        // The title extra names the page the browser opens.
        assertEquals("年货节奖励预告", notice.getStringExtra("title"));
    }

    @Test
    public void applyingForTheUpgrade() {
        // The button appears only after the tab's data arrives.
        shop.waitFor(() -> withText(tab.getView(), "申请升级") != null);
        withText(tab.getView(), "申请升级").performClick();
        // Confirmation goes through a dialog, found by its "确定" button in the latest dialog's
        // window.
        shop.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The status label changes once the server has answered the application.
        shop.waitFor(() -> texts(tab.getView()).contains("升级申请审核中"));
    }

    /**
     * Pops the oldest started intent; with none queued it returns null and the caller's
     * getComponent() fails.
     */
    private static Intent startedScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
