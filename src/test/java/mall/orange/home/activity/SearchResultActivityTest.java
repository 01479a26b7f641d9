/*
 * Tests the results page, opened by its route through ARouter and picked up with Screens.started,
 * with the ShopServerRule's server answering the goods search. The server's goods list is the test
 * data: tests add copies of the first goods under new ids and titles. ids reads the ID field of
 * each item the page's BaseQuickAdapter holds, in order. Loading more is driven by calling
 * onLoadMore directly with the page's refresh layout. The waits poll the adapter's item count or
 * the HTTP client's running calls.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.test.Screens;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.arouter.CommonPath;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.widget.SearchWithClearView;
import mall.orange.ui.widget.StatusLayout;

/**
 * The results page (route CommonPath.GOOD_SEARCH_RESULT, from the search page with "keywords" or
 * from a coupon with "coupon_id"): two columns of the goods found, ten a page, the "no goods" state
 * when none is found, a new search from its box, a click opening the goods detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void aCouponsGoodsShowInTwoColumnsAndOpenTheirDetail() {
        // Opening with coupon_id "2" and no keywords lists only goods 102 and leaves the search
        // box empty.
        SearchResultActivity page = open(ARouter.getInstance().build(CommonPath.GOOD_SEARCH_RESULT).withString("coupon_id", "2"));
        RecyclerView list = page.findViewById(R.id.search_result_list);
        shop.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(List.of(102), ids(list));
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("", ((SearchWithClearView) page.findViewById(R.id.et_search_view)).getKeywords());

        // The list is measured and laid out by hand so the first row exists to click. The click
        // starts the detail page with the goods id in the "id" extra.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("id", 0));
    }

    @Test
    public void resultsComeTenAPageAndAnEmptyPageKeepsThem() {
        JsonArray goods = shop.server().data().list("goods");
        JsonObject orange = goods.get(0).getAsJsonObject();
        // Twelve copies, ids 201 to 212, are added. With the first goods that makes 13 matches for
        // the keyword, so the first page holds 10 and the second holds ids 210 to 212.
        for (int i = 1; i <= 12; i++) {
            goods.add(copy(orange, 200 + i));
        }
        SearchResultActivity page = open(ARouter.getInstance().build(CommonPath.GOOD_SEARCH_RESULT).withString("keywords", "脐橙"));
        RecyclerView list = page.findViewById(R.id.search_result_list);
        SmartRefreshLayout more = page.findViewById(R.id.search_ptr);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("脐橙", ((SearchWithClearView) page.findViewById(R.id.et_search_view)).getKeywords());

        // onLoadMore is called directly instead of scrolling, and it asks for the next page.
        page.onLoadMore(more);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(List.of(210, 211, 212), ids(list).subList(10, 13));

        // page 3 is empty: what is shown stays, and the next load asks for page 3 again
        page.onLoadMore(more);
        // An empty page changes no count to wait for, so the test waits for the HTTP client to
        // have no running calls and then drains the looper before checking that 13 items remain.
        shop.waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getItemCount());
        // Adding ids 213 to 220 makes 21 matches, so page 3 now holds only id 220. The count
        // reaches 14 with 220 last only if the page asked for page 3 again.
        for (int i = 13; i <= 20; i++) {
            goods.add(copy(orange, 200 + i));
        }
        page.onLoadMore(more);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(220, (int) ids(list).get(13));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheNoGoodsState() {
        // The T恤 search finds one goods, so the status layout stays hidden.
        SearchResultActivity page = open(ARouter.getInstance().build(CommonPath.GOOD_SEARCH_RESULT).withString("keywords", "T恤"));
        RecyclerView list = page.findViewById(R.id.search_result_list);
        StatusLayout status = page.findViewById(R.id.statusLayout);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(status.isShow());

        SearchWithClearView box = page.findViewById(R.id.et_search_view);
        box.setKeyWords("不存在的商品");
        // the box's search icon (after the field)
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // A search with no match empties the list and shows the status layout with its no-goods
        // text.
        shop.waitFor(status::isShow);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("暂无相关商品", ((TextView) status.findViewById(R.id.iv_status_text)).getText().toString());

        // past SingleClick's interval, the keyboard's search key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        box.setKeyWords("耳机");
        // The editor action searches just as the icon does, and its one result hides the status
        // layout again.
        box.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of(103), ids(list));
        assertFalse(status.isShow());
    }

    /**
     * navigation starts the page through ARouter, and Screens.started hands back the activity that
     * was launched.
     */
    private static SearchResultActivity open(Postcard route) {
        route.navigation();
        return Screens.started();
    }

    private static JsonObject copy(JsonObject goods, int id) {
        // deepCopy leaves the seed goods unchanged while the copy gets its own id. Its title
        // begins with the search word, so every copy matches the same keyword.
        JsonObject copy = goods.deepCopy();
        copy.addProperty("id", id);
        copy.addProperty("title", "脐橙礼盒" + id);
        return copy;
    }

    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // The adapter's data is read rather than its views, so items not laid out still count.
        // Each item is taken as a MultipleItemEntity whose ID field is read as an Integer.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((MultipleItemEntity) item).getField(CommonOb.MultipleFields.ID));
        }
        return ids;
    }
}
