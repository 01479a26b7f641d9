/*
 * Requests "v1/goods/goods-list" by component_id and temp_id, the same path SearchResultRmApi
 * queries with keywords and paging.
 */
package mall.orange.home.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.Map;

import mall.orange.ui.http.api.BaseStringHandler;

public class HomeRmApi extends BaseStringHandler implements IRequestApi {
    private String component_id;
    private String temp_id;
    @HttpIgnore
    private Map<String, Object> map;

    public HomeRmApi setComponent_id(String id) {
        this.component_id = id;
        return this;
    }

    public HomeRmApi setTemp_id(String id) {
        this.temp_id = id;
        return this;
    }

    /**
     * Keeps the caller's map reference as given.
     */
    public HomeRmApi setMap(Map<String, Object> map) {
        this.map = map;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/goods-list";
    }

}
