/*
 * Builds the paged points-mall goods request; the chained setters fill page, page size and goods
 * type, and each is left at 0 if never set.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 积分商城的商品（分页，goods_type 4 积分商品）；回答 {goods_list: [商品]} 由页面按 JSON 读取
 */
public class JfListApi implements IRequestApi {

    private int page;
    private int page_size;
    private int goods_type;

    @Override
    public String getApi() {
        return "v1/integral/goods-list";
    }

    public JfListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public JfListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public JfListApi setGoods_type(int goods_type) {
        this.goods_type = goods_type;
        return this;
    }
}
