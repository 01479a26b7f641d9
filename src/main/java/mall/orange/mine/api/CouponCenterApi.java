/*
 * Requests the claimable coupons with no parameters; the response Bean wraps a single list of the
 * shared CouponBean type.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

import mall.orange.ui.other.CouponBean;

/**
 * desc   : 领券中心：还可领取的优惠券
 */
public class CouponCenterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/coupon/center";
    }

    /** 优惠券列表（领券中心、我的优惠券共用） */
    public static class Bean {

        private List<CouponBean> list;

        public List<CouponBean> getList() {
            return list;
        }
    }
}
