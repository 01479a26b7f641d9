/*
 * Builds the "v1/pay/result" request from a goods_type string and an order_id. Bean is the Gson
 * model of the reply: two top-level flags, is_pay and is_pay_ok, plus four nested objects under
 * coupon, draw, goods and success_word_conf. Each nested class is a small holder whose accessors
 * match its JSON keys. A nested object is null whenever the reply omits its key, so callers check
 * before reading it.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

public class PayResultApi implements IRequestApi {


    private String goods_type;
    /**
     * A plain int, so it is sent as 0 unless setOrder_id runs.
     */
    private int order_id;

    public PayResultApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public PayResultApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/result";
    }

    public static class Bean {

        private CouponBean coupon;
        private DrawBean draw;
        private GoodsBean goods;
        private SuccessWordConfBean success_word_conf;
        /**
         * Boxed Integer, while is_pay_ok beside it is a plain int that defaults to 0.
         */
        private Integer is_pay;
        private int is_pay_ok;

        public void setIs_pay_ok(int is_pay_ok) {
            this.is_pay_ok = is_pay_ok;
        }

        public int getIs_pay_ok() {
            return is_pay_ok;
        }

        /**
         * Null when the reply has no "coupon" object; getDraw, getGoods and getSuccess_word_conf
         * behave the same for their keys.
         */
        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public DrawBean getDraw() {
            return draw;
        }

        public void setDraw(DrawBean draw) {
            this.draw = draw;
        }

        public SuccessWordConfBean getSuccess_word_conf() {
            return success_word_conf;
        }

        public void setSuccess_word_conf(SuccessWordConfBean success_word_conf) {
            this.success_word_conf = success_word_conf;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        /**
         * Both values are ints, so each reads 0 when the reply leaves it out.
         */
        public static class GoodsBean {
            private int is_much_goods;
            private int goods_id;

            public int getIs_much_goods() {
                return is_much_goods;
            }

            public void setIs_much_goods(int is_much_goods) {
                this.is_much_goods = is_much_goods;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }
        }

        /**
         * One int type and two strings, title and sub_title, stored exactly as received.
         */
        public static class SuccessWordConfBean {


            private int type;
            private String title;
            private String sub_title;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

        }

        /**
         * is_draw is a Boolean object and stays null when absent, so unboxing it needs a null
         * check first; the two URL fields are plain strings.
         */
        public static class DrawBean {

            private Boolean is_draw;


            private int count;
            private int activity_id;
            private String draw_prize_h5_url;
            private String draw_prize_h5_url_min;

            public Boolean getIs_draw() {
                return is_draw;
            }

            public void setIs_draw(Boolean is_draw) {
                this.is_draw = is_draw;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public String getDraw_prize_h5_url() {
                return draw_prize_h5_url;
            }

            public void setDraw_prize_h5_url(String draw_prize_h5_url) {
                this.draw_prize_h5_url = draw_prize_h5_url;
            }

            public String getDraw_prize_h5_url_min() {
                return draw_prize_h5_url_min;
            }

            public void setDraw_prize_h5_url_min(String draw_prize_h5_url_min) {
                this.draw_prize_h5_url_min = draw_prize_h5_url_min;
            }

        }

        /**
         * money is held as text and never converted to a number here.
         */
        public static class CouponBean {
            private int count;
            private String money;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
