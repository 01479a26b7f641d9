/*
 * Requests "v1/goods/clear-search", sending no parameters.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class SearchHistoryDeleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/goods/clear-search";
    }

}
