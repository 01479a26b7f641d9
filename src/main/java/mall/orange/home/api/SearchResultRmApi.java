/*
 * Queries "v1/goods/goods-list", the path HomeRmApi also uses, by keywords, coupon_id and paging.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.http.api.BaseStringHandler;

public class SearchResultRmApi extends BaseStringHandler implements IRequestApi {
    private String coupon_id;
    /**
     * Starts non-null so a keywords value always goes out, even when setSearch_key is never
     * called.
     */
    private String keywords = "";
    /**
     * Boxed, so page and page_size stay null until set; their int setters autobox the values.
     */
    private Integer page;
    private Integer page_size;

    public SearchResultRmApi setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
        return this;
    }

    /**
     * Stores into keywords, so the parameter name is "keywords", not "search_key".
     */
    public SearchResultRmApi setSearch_key(String search_key) {
        this.keywords = search_key;
        return this;
    }

    public SearchResultRmApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SearchResultRmApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/goods-list";
    }


}
