/*
 * Request that claims one coupon at v1/coupon/receive; the coupon id is set with the chainable
 * setId.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

/**
 * 领取优惠券
 */
public class CouponGetApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/coupon/receive";
    }

    private int id;

    public CouponGetApi setId(int id) {
        this.id = id;
        return this;
    }
}
