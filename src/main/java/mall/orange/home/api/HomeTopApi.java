/*
 * Requests the home page's top data with no parameters; the response holds a list of coupons, each
 * with an id and a thumbnail image.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 首页顶部信息：首页逐个弹出的优惠券窗口（IndexCouponWindow）
 */
public class HomeTopApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/home-top";
    }

    public static class HomeTopBean {
        private List<CouponListBean> coupon_list;

        public List<CouponListBean> getCoupon_list() {
            return coupon_list;
        }

        public static class CouponListBean {
            /**
             * The id arrives as a string, unlike the int ids of the other beans in this package.
             */
            private String id;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
