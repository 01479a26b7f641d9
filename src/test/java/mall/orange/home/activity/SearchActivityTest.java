/*
 * Tests the search page, which is opened by its route against the ShopServerRule's server; the
 * server's data holds the hot words and each account's search history. open navigates through
 * ARouter, checks the intent that was started and builds the activity from it. It keeps the
 * controller so that a test can pause and resume the page to make it reload. A search is checked
 * through resultOpened, which reads the intent the page started for a result and returns its
 * keywords. A test builds SearchResultActivity itself when it needs the server to record the
 * search.
 */
package mall.orange.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.test.ShopServerRule;
import mall.orange.ui.arouter.CommonPath;
import mall.orange.ui.widget.flowlayout.TagFlowLayout;
import shopstub.State;

/**
 * The search page (route CommonPath.GOOD_SEARCH): hot words, whose first is the hint an empty
 * search takes; the history the stand-in records as searches are made, folded to two lines with a
 * "more" tag, and cleared with SearchHistoryDeleteApi.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final ShopServerRule shop = new ShopServerRule();

    @Test
    public void hotWordsAreRankedAndAnEmptySearchTakesTheFirst() {
        // One hot word is added to the seed list before the page loads. Since the list then has
        // four rows, the seed holds three, and the fourth row shows its number instead of a badge.
        shop.server().data().root().getAsJsonArray("hot_words").add("保温杯");
        SearchActivity page = open().get();
        RecyclerView hot = page.findViewById(R.id.recyclerView);
        shop.waitFor(() -> hot.getAdapter().getItemCount() == 4);
        // The list is laid out by hand so that getChildAt can reach the rows.
        layOut(hot);

        // the top three show a badge, the fourth its number
        assertEquals(View.VISIBLE, hot.getChildAt(2).findViewById(R.id.iv_number).getVisibility());
        TextView fourth = hot.getChildAt(3).findViewById(R.id.tv_number);
        assertEquals("4", fourth.getText().toString());
        assertEquals("T恤", ((TextView) hot.getChildAt(1).findViewById(R.id.tv_info)).getText().toString());

        EditText box = page.findViewById(R.id.edt_search);
        // The hint is the first hot word, and clicking the search icon while the box is empty
        // searches for that hint.
        assertEquals("脐橙", box.getHint().toString());
        page.findViewById(R.id.icon_search).performClick();
        assertEquals("脐橙", resultOpened(page));

        // Clicking a hot word row searches for that word. resultOpened takes the next started
        // intent, so each search is read once and in order.
        hot.getChildAt(1).performClick();
        assertEquals("T恤", resultOpened(page));
    }

    @Test
    public void searchesGoIntoTheHistoryAndClearingEmptiesIt() {
        State.Account account = shop.login();
        ActivityController<SearchActivity> controller = open();
        SearchActivity page = controller.get();
        TagFlowLayout history = page.findViewById(R.id.fl_history);
        // Waiting for the hot list shows that the page's loads have answered. With nothing in the
        // history, the history layout stays GONE.
        shop.waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, history.getVisibility());

        // the keyboard's search key opens the results, whose request the stand-in records
        EditText box = page.findViewById(R.id.edt_search);
        box.setText("耳机");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search page only starts the results page for a result. The test builds that page
        // from the same keywords so that its search request reaches the server, which appends the
        // word to searchHistory.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("keywords", resultOpened(page));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        RecyclerView list = results.findViewById(R.id.search_result_list);
        shop.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("耳机"), account.searchHistory);

        // back on the page, the history shows it
        controller.pause().resume();
        shop.waitFor(() -> history.getChildCount() == 1);
        assertEquals("耳机", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_history_title).getVisibility());

        // The delete icon clears the history on the server. The history layout and the icon both
        // go GONE, and the account's list is empty.
        page.findViewById(R.id.icon_delete).performClick();
        shop.waitFor(() -> history.getVisibility() == View.GONE);
        assertTrue(account.searchHistory.isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.icon_delete).getVisibility());
    }

    @Test
    public void aLongHistoryFoldsToTwoLinesUntilMoreIsTapped() {
        State.Account account = shop.login();
        // Thirty words are put straight into the account before the page opens, enough to run past
        // two lines of tags.
        for (int i = 0; i < 30; i++) {
            account.searchHistory.add("搜索词" + i);
        }
        SearchActivity page = open().get();
        TagFlowLayout history = page.findViewById(R.id.fl_history);
        shop.waitFor(() -> history.getChildCount() == 30);
        // The 200 ms idle lets the flow layout fold once all 30 tags are in, so the count read
        // next is the folded one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        int folded = history.getChildCount();
        assertTrue("folded to " + folded, folded > 1 && folded < 30);
        // The folded count must be more than one, fewer than 30 and equal to what
        // getTotalByLine(2) reports for two lines.
        assertEquals(folded, history.getTotalByLine(2));
        history.getChildAt(0).performClick();
        assertEquals("搜索词0", resultOpened(page));

        // The last tag shown when folded is the "more" tag. Clicking it lays out all 30 words,
        // with the last word at index 29.
        history.getChildAt(folded - 1).performClick();
        assertEquals(30, history.getChildCount());
        assertEquals("搜索词29", ((TextView) history.getChildAt(29)).getText().toString());
    }

    /** Opens the page by its route; its controller, as the page reloads its lists when it resumes. */
    private static ActivityController<SearchActivity> open() {
        ARouter.getInstance().build(CommonPath.GOOD_SEARCH).navigation();
        // getNextStartedActivity takes the intent that ARouter started. It must name
        // SearchActivity, and the page is built from it so its extras arrive as routed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /** The keywords of the results page the search page opened (for its result, code 888). */
    private static String resultOpened(SearchActivity page) {
        // getNextStartedActivityForResult consumes the intent it returns. A null means no page was
        // started, which fails the assert that follows.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("no results page opened", started);
        assertEquals(SearchResultActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(888, started.requestCode);
        return started.intent.getStringExtra("keywords");
    }

    private static void layOut(View view) {
        // Measuring 1080 wide exactly with an unspecified height, then laying out at 1080 by 2000,
        // gives the rows real bounds so that getChildAt and clicks can reach them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 2000);
    }
}
