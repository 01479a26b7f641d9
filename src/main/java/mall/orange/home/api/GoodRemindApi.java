/*
 * Posts one int goods_id, 0 until set, to "v1/goods/remind-buy"; the empty Bean reads nothing
 * back.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class GoodRemindApi implements IRequestApi {
    private int goods_id;

    public GoodRemindApi setGoodsId(int id) {
        this.goods_id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/remind-buy";
    }

    public final static class Bean {

    }
}
