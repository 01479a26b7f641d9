/*
 * Opens the sort configuration screen the way the app does: ARouter navigation records a started
 * intent, started pops and checks it, and Robolectric builds the activity from that intent so its
 * extras reach the screen. The first test waits for the goods card's list to fill, checks the
 * component types and order, then lays out the nested lists by hand so a goods cell can be clicked
 * and must start the goods detail with id 102. The second test checks that share first routes to
 * login, then, after shop.login, opens the share sheet and sends a timeline request captured by
 * WeChatStandIn.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.test.ShopServerRule;
import mall.orange.test.WeChatStandIn;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.arouter.CommonPath;
import mall.orange.ui.other.CommonOb;

/**
 * The sort configuration page (route CommonPath.CONFIG_SORT, as a "customize" link opens it):
 * HomeOrangeFragment loads the configured page by its id, the title follows the page's name, and
 * the share button asks for a login first, then opens the share sheet (CommonShareDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class SortConfigDelegateTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * An empty activity bound to the login route, so that navigating to login has a class to start
     * and started(Login.class) can match it.
     */
    public static class Login extends Activity {
    }

    @Before
    public void setUp() {
        // The route table is filled again before each test, so the login route points at the stub
        // activity.
        TestRoutes.putActivity("/mine/login/wx", Login.class);
    }

    @Test
    public void theConfiguredPageShowsItsComponentsAndItsGoodsOpenTheirDetail() {
        // The title extra says 专题 but the screen must show 夏日专题, the name from the loaded page,
        // not the extra.
        ARouter.getInstance().build(CommonPath.CONFIG_SORT).withString("title", "专题").withString("paramsId", "2").navigation();
        SortConfigDelegate page = Robolectric.buildActivity(SortConfigDelegate.class, started(SortConfigDelegate.class)).setup().get();
        RecyclerView components = page.findViewById(R.id.recyclerView);
        // the card holds an empty placeholder list (MultipleFields.LIST is the same key) until its goods come
        shop.waitFor(() -> goodsCard(components) != null
                && !((List<?>) goodsCard(components).getField(CommonOb.CommonFields.LIST)).isEmpty());

        assertEquals("夏日专题", page.getTitleBar().getTitle().toString());
        // banner, title, and the goods card of template 5 with the page's category goods
        List<Integer> types = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) components.getAdapter()).getData()) {
            types.add(((MultipleItemEntity) item).getItemType());
        }
        // The adapter holds exactly three components, in this order; the goods card is the third,
        // position 2, which the clicks below use.
        assertEquals(List.of(44401, 66601, 777000), types);
        List<MultipleItemEntity> goods = goodsCard(components).getField(CommonOb.CommonFields.LIST);
        assertEquals(1, goods.size());
        // The card lists one goods item, id 102, and the click below must carry the same id.
        assertEquals(102, (int) goods.get(0).getField(CommonOb.CommonFields.ID));

        // Robolectric does not lay out these lists on its own here, so measuring and laying out
        // the outer list creates the view for position 2, and doing the same to the inner list
        // creates its first cell.
        components.measure(0, 0);
        components.layout(0, 0, 1080, 4000);
        RecyclerView cells = components.getLayoutManager().findViewByPosition(2).findViewById(R.id.rp_item_main_list);
        cells.measure(0, 0);
        cells.layout(0, 0, 1080, 2000);
        cells.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(102, started(GoodDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void shareAsksForALoginThenOpensTheShareSheet() {
        // Without a title extra, the only title source is the page reply, so waiting for it also
        // waits for the load.
        ARouter.getInstance().build(CommonPath.CONFIG_SORT).withString("paramsId", "2").navigation();
        SortConfigDelegate page = Robolectric.buildActivity(SortConfigDelegate.class, started(SortConfigDelegate.class)).setup().get();
        shop.waitFor(() -> page.getTitleBar().getTitle().toString().equals("夏日专题"));

        View share = page.getTitleBar().getRightView();
        share.performClick();
        // Not logged in, so the click starts only the login route; started consumes that intent.
        started(Login.class);

        shop.login();
        share.performClick();
        // After login the same button opens the share sheet, which is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // moments: the page's share texts and link, naming the sharer
        List<BaseReq> weChat = WeChatStandIn.receive();
        sheet.findViewById(R.id.dialog_re_wx_f_img).performClick();
        shop.waitFor(() -> !weChat.isEmpty());
        SendMessageToWX.Req moments = (SendMessageToWX.Req) weChat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("夏日专题", moments.message.title);
        assertEquals("清凉一夏", moments.message.description);
        // Only the part up to time= is matched, so the time value itself is not checked.
        assertTrue(((WXWebpageObject) moments.message.mediaObject).webpageUrl.contains("/activityPage?referrer_id=10001&id=2&time="));
        sheet.findViewById(R.id.tv_cancel).performClick();
        // Cancel must close the sheet without a further share.
        assertFalse(sheet.isShowing());
    }

    private static MultipleItemEntity goodsCard(RecyclerView components) {
        for (Object item : ((BaseQuickAdapter<?, ?>) components.getAdapter()).getData()) {
            // Returns the first component of the goods-card type, or null while the page has not
            // been bound.
            if (((MultipleItemEntity) item).getItemType() == 777000) {
                return (MultipleItemEntity) item;
            }
        }
        return null;
    }

    private static Intent started(Class<? extends Activity> screen) {
        // getNextStartedActivity pops the queue of started intents, so each call consumes one
        // start, and calls must follow the order of the clicks.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        // The component's class name must match exactly; a subclass would fail.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
