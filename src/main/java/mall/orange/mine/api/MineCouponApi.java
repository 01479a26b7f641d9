/*
 * Builds the paged request for the user's coupons, filtered by a type string; no reply bean is
 * defined here.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 我的优惠券（分页），type：my 可使用、guo 已过期、use 已使用；回答见 CouponCenterApi.Bean
 */
public class MineCouponApi implements IRequestApi {

    private int page;
    /**
     * It is null unless setType is called.
     */
    private String type;

    @Override
    public String getApi() {
        return "v1/coupon/my-list";
    }

    public MineCouponApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MineCouponApi setType(String type) {
        this.type = type;
        return this;
    }
}
