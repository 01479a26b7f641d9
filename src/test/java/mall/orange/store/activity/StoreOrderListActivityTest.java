/*
 * Exercises the store's order list over status tabs, the filter panel, the search with its type,
 * the detail and the share card. Each test logs in, keeps the returned account and waits until the
 * first tab has 7 orders. A tab's list is found through its pager fragment, which exists only once
 * the pager has made that page, so `count` returns -1 until then. `openDetail` clicks a tab's
 * first row and waits for the detail's goods to show. One test edits the account's store orders in
 * the server state, so a later reload shows the change.
 */
package mall.orange.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mall.orange.home.activity.ShareActivity;
import mall.orange.store.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import shopstub.State;
import shopstub.StoreEndpoints;

import static mall.orange.store.StoreScreens.texts;
import static mall.orange.store.StoreScreens.withText;

/**
 * The store's orders (/store/order/list): the team's orders and the owner's own paid orders by
 * status tab, the filter panel, the search (with its type), an order's detail and its share card.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderListActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    private StoreOrderListActivity screen;
    /**
     * The logged-in owner's account; its store data is edited directly in the pull-to-reload test.
     */
    private State.Account account;

    @Before
    public void setUp() {
        account = shop.login();
        screen = Screens.open("/store/order/list");
        // Tests start only after the first tab has loaded all 7 orders.
        shop.waitFor(() -> count(0) == 7);
    }

    /** The list of a status tab, once the pager has made its page. */
    private RecyclerView list(int tab) {
        // A pager fragment's tag is "f" plus its item id, here the tab index.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    private int count(int tab) {
        RecyclerView list = list(tab);
        // -1 tells "page not made yet" apart from an empty list (0).
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private StoreOrderDetailActivity openDetail(int tab) {
        // Opens the first row; the list must already be made and laid out.
        list(tab).findViewHolderForAdapterPosition(0).itemView.performClick();
        StoreOrderDetailActivity detail = Screens.started();
        // The detail is loaded once a quantity such as "x2" shows in its goods.
        shop.waitFor(() -> texts(detail.findViewById(R.id.rv_good)).contains("x"));
        return detail;
    }

    @Test
    public void ordersByStatusFilterAndSearchThenTheDetail() {
        // newest first: the team's order 501 (with its commission), ..., the owner's own orders
        String first = texts(list(0));
        assertTrue(first, first.contains("小橙(20001)\n会员\n待收货\n赣南脐橙\n¥79.80\n订单号:S2024010100501")
                && first.contains("佣金\n¥8.00"));

        // to send: the team's order 504 and the owner's own order
        withText(screen.findViewById(R.id.magicIndicator), "待发货").performClick();
        // Tab 2 lists orders waiting to be sent: one team order and one of the owner's own.
        shop.waitFor(() -> count(2) == 2);

        // filter: ordered by a shop owner
        screen.findViewById(R.id.layout_filter).performClick();
        View panel = screen.findViewById(R.id.store_search_widget);
        shop.waitFor(() -> withText(panel, "店主") != null);
        withText(panel, "店主").performClick();
        // The filter takes effect only when the panel's `withdrawCommit` button is pressed,
        // leaving one order.
        panel.findViewById(R.id.withdrawCommit).performClick();
        shop.waitFor(() -> count(2) == 1);
        assertTrue(texts(list(2)).contains("纯棉短袖T恤"));

        // a search that finds nothing empties the list
        EditText search = screen.findViewById(R.id.et_search_view);
        // This search matches none of the filtered orders; clearing it brings the one order back.
        search.setText("脐橙");
        shop.waitFor(() -> count(2) == 0);
        search.setText("");
        shop.waitFor(() -> count(2) == 1);

        // a team order's detail: its goods from the seed, the commission
        withText(screen.findViewById(R.id.magicIndicator), "全部").performClick();
        StoreOrderDetailActivity detail = openDetail(0);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("S2024010100501") && shown.contains("待收货") && shown.contains("规格:5斤")
                && shown.contains("x2") && shown.contains("预计收益\n¥8.00"));
        // The `layout_flow` section is hidden for this order.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_flow).getVisibility());
    }

    @Test
    public void aPullReloadsTheDetailAndClosesTheHeader() {
        StoreOrderDetailActivity detail = openDetail(0);
        // The first stored order's status changes on the server only, so only a reload can show
        // it.
        StoreEndpoints.list(account.store, "orders").get(0).addProperty("status_name", "已完成");
        SmartRefreshLayout pull = detail.findViewById(R.id.smartRefresh);
        pull.autoRefresh();
        // Passes only once the header has settled and the status shows the edited value.
        shop.waitFor(() -> Screens.settled(pull)
                && "已完成".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status)).getText()));
    }

    @Test
    public void aTeamOrdersShareCardShowsItsGoodsAndSums() {
        openDetail(0).findViewById(R.id.btn_share).performClick();
        ShareActivity page = Screens.started();
        // The share card is filled once its title text is non-empty.
        shop.waitFor(() -> ((TextView) page.findViewById(R.id.dialog_re_title)).length() > 0);
        String card = texts(page.findViewById(R.id.dialog_re_root));
        assertTrue(card, card.contains("赣南脐橙") && card.contains("规格:5斤  数量:2") && card.contains("共1款合计2件商品")
                && card.contains("S2024010100501") && card.contains("¥79.8") && card.contains("订单状态:待收货"));
    }

    @Test
    public void searchByOrderNumberThenTheOwnOrdersDelivery() {
        // The search type is picked from a pop-up.
        screen.findViewById(R.id.tvType).performClick();
        shop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shop.waitFor(() -> withText(types.getContentView(), "订单编号") != null);
        // Keeps the current data list object, because the reload is detected by that object being
        // replaced.
        List<?> before = ((BaseQuickAdapter<?, ?>) list(0).getAdapter()).getData();
        withText(types.getContentView(), "订单编号").performClick();
        // a new type empties the search box, which reloads the list
        shop.waitFor(() -> ((BaseQuickAdapter<?, ?>) list(0).getAdapter()).getData() != before);
        assertEquals("搜索订单编号", ((EditText) screen.findViewById(R.id.et_search_view)).getHint().toString());

        ((EditText) screen.findViewById(R.id.et_search_view)).setText("20251206080000011");
        // The order number matches a single order, which is then opened.
        shop.waitFor(() -> count(0) == 1);
        StoreOrderDetailActivity detail = openDetail(0);
        String shown = texts(detail.getWindow().getDecorView());
        // The owner's own order shows its tracking line and an expected income of ¥0.00.
        assertTrue(shown, shown.contains("【深圳市】快件已到达南山营业点，正在派送") && shown.contains("x2")
                && shown.contains("预计收益\n¥0.00"));
    }
}
