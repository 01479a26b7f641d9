package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * desc   : The shop API stand-in's endpoints of the search page (SearchActivity); the search itself
 *          is v1/goods/goods-list (SearchResultRmApi, HomeEndpoints), which records the keywords a
 *          logged-in user searches for ({@link #remember}). Paths and Api classes:
 *
 *          v1/goods/search-history  SearchHistoryApi   data: {search_list: [{id, content}]}, the
 *                                   user's searches, latest first, each word once (empty when
 *                                   logged out); ids from 1
 *          v1/goods/clear-search    SearchHistoryDeleteApi (login)   clears them
 */
public final class SearchEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/goods/search-history", this::history);
        server.on("v1/goods/clear-search", request -> {
            request.requireUser().searchHistory.clear();
            return new JsonObject();
        });
    }

    private Object history(Request request) {
        State.Account account = request.user();
        List<String> words = account == null ? List.of() : account.searchHistory;
        JsonArray list = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            list.add(Request.object("id", i + 1, "content", words.get(i)));
        }
        return Request.object("search_list", list);
    }

    /** A search for these keywords by the request's user (if logged in) goes first in their history. */
    static void remember(Request request, String keywords) {
        State.Account account = request.user();
        if (account != null && keywords != null && !keywords.isEmpty()) {
            account.searchHistory.remove(keywords);
            account.searchHistory.add(0, keywords);
        }
    }
}
