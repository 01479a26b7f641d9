package mall.orange.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mall.orange.home.activity.AddressAddActivity;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.R;
import mall.orange.ui.widget.StatusLayout;
import shopstub.State;

/**
 * The address list (route /mine/address/list): the user's addresses from the stand-in, edit one
 * (the list shows it when the page is back), delete them down to the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    /**
     * Uses the on-screen child index, not the adapter position, so it holds only while the rows
     * fit on screen from the top.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void editAndDeleteAddresses() {
        State.Account account = shop.login();
        AddressListActivity page = Screens.open("/mine/address/list");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The seed account has one address, so exactly one row appears.
        shop.waitFor(() -> list.getChildCount() == 1);
        assertEquals("李橙  13800138000", row(list, 0, R.id.item_address_name));
        assertEquals("广东省 深圳市 南山区 科技园路1号", row(list, 0, R.id.item_address_info));

        list.getChildAt(0).findViewById(R.id.item_address_edited).performClick();
        AddressAddActivity edit = Screens.started();
        TextView phone = edit.findViewById(mall.orange.home.R.id.edt_phone);
        shop.waitFor(() -> "13800138000".equals(phone.getText().toString()));
        phone.setText("13700000000");
        edit.findViewById(mall.orange.home.R.id.tv_save).performClick();
        shop.waitFor(edit::isFinishing);
        // onResume is called by hand to stand in for returning to the list, which reloads it with
        // the edited phone.
        page.onResume();   // back on the list
        shop.waitFor(() -> "李橙  13700000000".equals(row(list, 0, R.id.item_address_name)));
        assertEquals("13700000000", account.addresses.get(0).get("phone").getAsString());

        list.getChildAt(0).findViewById(R.id.item_address_delete).performClick();
        // Both sides must be empty: the server's list and the screen's rows.
        shop.waitFor(() -> account.addresses.isEmpty() && list.getChildCount() == 0);
        // Idling lets the status layout show its empty state before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((StatusLayout) page.findViewById(R.id.statusLayout)).isShow());
    }

    @Test
    public void loadMoreBringsTheNextPageUntilTheEndAndASearchStartsAgain() {
        addressesUpTo18(shop.login());
        AddressListActivity page = Screens.open("/mine/address/list");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        pullToTheEnd(shop, list, page.findViewById(R.id.smartRefresh));
        ((TextView) page.findViewById(R.id.et_search_view)).setText("收件人16");
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** Copies the first address until there are 18 (the lists ask 15 a page), named 收件人 and their number. */
    public static void addressesUpTo18(State.Account account) {
        // Ids start at 100, and each name uses the size before the copy is added, so the copies
        // are 收件人1 to 收件人17; is_default 0 keeps only the original as a possible default.
        for (int id = 100; account.addresses.size() < 18; id++) {
            JsonObject address = account.addresses.get(0).deepCopy();
            address.addProperty("id", id);
            address.addProperty("name", "收件人" + account.addresses.size());
            address.addProperty("is_default", 0);
            account.addresses.add(address);
        }
    }

    /** A list of those 18: 15, a pull-up brings the other 3, and the next one's empty page ends load-more. */
    public static void pullToTheEnd(ShopServerRule shop, RecyclerView list, SmartRefreshLayout pull) {
        // The first page holds 15 of 18; one load-more brings the other 3, a second returns an
        // empty page, and after that autoLoadMore returns false because no more data is left.
        shop.waitFor(() -> list.getAdapter().getItemCount() == 15);
        pull.autoLoadMore();
        shop.waitFor(() -> Screens.settled(pull) && list.getAdapter().getItemCount() == 18);
        pull.autoLoadMore();
        shop.waitFor(() -> Screens.settled(pull));
        assertFalse(pull.autoLoadMore());
    }
}
