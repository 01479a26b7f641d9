/*
 * Sends two string fields, id and type, to "v1/market-activity/detail"; both stay null until their
 * setters run.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class HomeConfigApi extends BaseStringHandler implements IRequestApi {
    private String id;
    private String type;

    public HomeConfigApi setId(String id) {
        this.id = id;
        return this;
    }

    public HomeConfigApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/market-activity/detail";
    }

}
