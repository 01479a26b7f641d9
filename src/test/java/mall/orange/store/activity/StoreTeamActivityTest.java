/*
 * Opens the team screen as the logged-in owner and waits for the member and owner counts in the
 * two headers. The first pager page's list is then read for members and switched to owners through
 * the header. A search narrows it and also changes the counts, and clearing the search brings the
 * row back. Tapping that one row is checked against the intent that opens a member's detail.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;

import static mall.orange.store.StoreScreens.texts;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team (/store/team/list): members and shop owners with their counts, a sort tab's list, the
 * search, and a member's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTeamActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Before
    public void setUp() {
        shop.login();
    }

    @Test
    public void membersThenShopOwnersSearchedThenOneOpened() {
        StoreTeamActivity screen = Screens.open("/store/team/list");
        TextView members = screen.findViewById(R.id.tv_general);
        TextView owners = screen.findViewById(R.id.tv_store);
        shop.waitFor(() -> "会员(2)".contentEquals(members.getText()) && "掌柜(1)".contentEquals(owners.getText()));
        // The first page's fragment by its "f0" tag, available once the counts have arrived.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Each row shows name, type, id, order count and commission.
        assertTrue(texts(list), texts(list).contains("小橙\n会员\nID：20001") && texts(list).contains("订单数：2   佣金：¥27.90"));

        // Switching the header reloads the same list with the single owner.
        owners.performClick();
        shop.waitFor(() -> texts(list).contains("阿柚"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list), texts(list).contains("订单数：1   佣金：¥5.90"));

        // the search by name narrows the list and the counts
        ((EditText) page.getView().findViewById(R.id.edt_search)).setText("小");
        shop.waitFor(() -> list.getAdapter().getItemCount() == 0 && "会员(1)".contentEquals(members.getText()));
        ((EditText) page.getView().findViewById(R.id.edt_search)).setText("");
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Tapping the row starts the detail screen with the member's uid and the 掌柜 type.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreMemberDelegate.class.getName(), detail.getComponent().getClassName());
        assertEquals(20002, detail.getIntExtra("uid", 0));
        assertEquals("掌柜", detail.getStringExtra("type"));
    }
}
