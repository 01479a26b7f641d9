/*
 * Requests a page of "v1/index/home-like" items, starting from page 1 with 10 per page unless the
 * setters change them.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class HomeLikeApi extends BaseStringHandler implements IRequestApi {
    /**
     * home_type and sg_ids start null, while page and page_size always hold numbers.
     */
    private String home_type = null;
    private int page = 1;
    private int page_size = 10;
    private String sg_ids = null;

    /**
     * The argument is stored in sg_ids, so the parameter is sent under the plural name.
     */
    public HomeLikeApi setSg_ids(String sg_id) {
        this.sg_ids = sg_id;
        return this;
    }

    public HomeLikeApi setHome_type(String home_type) {
        this.home_type = home_type;
        return this;
    }

    public HomeLikeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeLikeApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/index/home-like";
    }

}
