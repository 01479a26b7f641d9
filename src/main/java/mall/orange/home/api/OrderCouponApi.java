/*
 * Requests "v1/order/goods-coupon" with cart_ids, num and sku_id, every one of which stays null
 * until its setter runs. Bean carries the coupon list and one SelectBean read from the key
 * "select". getList never returns null, but getSelect and the SelectBean's id list can.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.other.CouponBean;

public class OrderCouponApi implements IRequestApi {
    private String cart_ids;
    /**
     * Integer rather than int, so an unset value stays null instead of 0.
     */
    private Integer num;
    private Integer sku_id;

    public OrderCouponApi setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
        return this;
    }

    public OrderCouponApi setSku_id(Integer sku_id) {
        this.sku_id = sku_id;
        return this;
    }

    public OrderCouponApi setNum(Integer num) {
        this.num = num;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/order/goods-coupon";
    }

    public final static class Bean {

        private List<CouponBean> list;
        private SelectBean select;

        public void setSelect(SelectBean select) {
            this.select = select;
        }

        /**
         * Null when the response has no "select" object.
         */
        public SelectBean getSelect() {
            return select;
        }

        public void setList(List<CouponBean> list) {
            this.list = list;
        }

        /**
         * While list is null each call returns a new empty ArrayList, so callers can loop without
         * a check, but items added to it are not kept in the bean.
         */
        public List<CouponBean> getList() {
            if (list == null) return new ArrayList<>();
            return list;
        }

        /**
         * Holds an int id, money as a string and use_goods_arr as integers; getUse_goods_arr
         * returns null when that key is absent.
         */
        public static class SelectBean {
            private int id;
            private String money;
            private List<Integer> use_goods_arr;

            public void setId(int id) {
                this.id = id;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public List<Integer> getUse_goods_arr() {
                return use_goods_arr;
            }

            public void setUse_goods_arr(List<Integer> use_goods_arr) {
                this.use_goods_arr = use_goods_arr;
            }
        }
    }
}
