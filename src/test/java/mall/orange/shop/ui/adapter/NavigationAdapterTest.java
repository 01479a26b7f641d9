/*
 * Checks that the bottom navigation adapter changes its selected tab only when its listener
 * agrees, and that it shows a tab's number. Three tabs are bound in a three-column grid, and a
 * listener logs each position it is asked about and answers with the `accept` flag. The first
 * tab's starting title colour is the mark of selection. The test compares the other tabs against
 * that colour before and after the listener agrees. It then changes the second item's number
 * through `getItem`/`setItem` and reads the badge.
 */
package mall.orange.shop.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mall.orange.shop.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationAdapterTest {

    /**
     * Positions passed to the listener, in click order, shared across the whole test.
     */
    private final List<Integer> asked = new ArrayList<>();
    /**
     * What the listener answers; false at first, so the first click is refused.
     */
    private boolean accept;

    /**
     * The laid-out view at an adapter position; `findViewByPosition` gives null for a position
     * that has not been laid out.
     */
    private static View tab(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Title colour of a tab, compared against the first tab's starting colour rather than a fixed
     * colour value.
     */
    private static int titleColor(RecyclerView list, int position) {
        return ((TextView) tab(list, position).findViewById(R.id.tv_home_navigation_title)).getCurrentTextColor();
    }

    @Test
    public void aTabIsSelectedOnlyWhenTheListenerTakesItAndShowsItsNumber() {
        ComponentActivity activity = Robolectric.setupActivity(ComponentActivity.class);
        RecyclerView list = new RecyclerView(activity);
        // Three columns put all three tabs in one row, so every position is laid out and `tab`
        // finds it.
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        NavigationAdapter adapter = new NavigationAdapter(activity);
        for (String title : new String[]{"首页", "购物车", "我的"}) {
            adapter.addItem(new NavigationAdapter.MenuItem(title, null, "0"));
        }
        adapter.setOnNavigationListener(position -> {
            asked.add(position);
            return accept;
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout so the tab views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first tab starts selected, so its colour here stands for "selected" in the checks
        // below.
        int selected = titleColor(list, 0);

        tab(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener was consulted exactly once, with position 2.
        assertEquals(List.of(2), asked);
        // A refused switch leaves the first tab looking selected.
        assertEquals(selected, titleColor(list, 0));

        accept = true;
        tab(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the listener agrees, tab 2 takes the selected colour.
        assertEquals(selected, titleColor(list, 2));

        NavigationAdapter.MenuItem cart = adapter.getItem(1);
        cart.setNumber(3);
        // Putting the item back is what makes the adapter rebind the tab; changing the number
        // alone only touches the item object.
        adapter.setItem(1, cart);
        shadowOf(Looper.getMainLooper()).idle();
        TextView number = tab(list, 1).findViewById(R.id.tv_home_navigation_number);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("3", number.getText().toString());
    }
}
