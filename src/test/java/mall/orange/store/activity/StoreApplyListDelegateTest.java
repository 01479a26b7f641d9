/*
 * Walks an owner through the application screens against the shop server. The waiting tab, the
 * reviewed tab and the search box are checked in turn. The detail screen is started for a result,
 * so the test captures that intent, builds the detail activity from it and delivers the result
 * back to the list by hand. The last check reads the server's stored state as well as the emptied
 * list.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;

/**
 * Store applications (/store/apply/list): the waiting and reviewed tabs, the search, and an
 * application's detail (/store/apply/detail) where the owner agrees; the list then reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreApplyListDelegateTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void setUp() {
        // Every test here acts as the logged-in seed owner.
        shop.login();
    }

    @Test
    public void tabsSearchAndAgreeingAnApplication() {
        StoreApplyListDelegate list = Screens.open("/store/apply/list");
        RecyclerView applications = list.findViewById(R.id.store_apy_list);
        shop.waitFor(() -> texts(applications).contains("青柠"));
        // The waiting tab holds one application.
        assertEquals(1, applications.getAdapter().getItemCount());

        // The reviewed tab lists both opened and refused applications.
        list.findViewById(R.id.store_apy_ed).performClick();
        shop.waitFor(() -> texts(applications).contains("已开店"));
        assertTrue(texts(applications).contains("已拒绝"));
        ((EditText) list.findViewById(R.id.et_search_view)).setText("阿");
        shop.waitFor(() -> applications.getAdapter().getItemCount() == 1);
        assertTrue(texts(applications).contains("阿柚"));

        ((EditText) list.findViewById(R.id.et_search_view)).setText("");
        // the emptied search's reload answered before the tab changes, so it can't land on the new tab
        shop.waitFor(() -> applications.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.store_apy_ing).performClick();
        shop.waitFor(() -> texts(applications).contains("青柠"));
        applications.getChildAt(0).performClick();
        // The detail is started for a result, so it is built from the captured intent instead of
        // through `Screens.started()`.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        StoreApplyDetailActivity detail = Robolectric.buildActivity(StoreApplyDetailActivity.class, opened.intent).setup().get();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("林青") && shown.contains("13900000003") && shown.contains("广东省 深圳市"));
        // The `layout_top` section is hidden for this application.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_top).getVisibility());

        detail.findViewById(R.id.btn_agree).performClick();
        // Agreeing finishes the detail with `RESULT_OK` once its request has answered.
        shop.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Robolectric does not return the result to the list on its own; handing it over triggers
        // the list's reload, which empties the waiting tab.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, null);
        shop.waitFor(() -> applications.getAdapter().getItemCount() == 0);
        // Reads the owner's stored application from the server's own state, so the agreement is
        // checked beyond what the screen shows.
        assertEquals(2, shop.server().state().account(10001).store.getAsJsonArray("applications")
                .get(0).getAsJsonObject().get("status").getAsInt());
    }
}
