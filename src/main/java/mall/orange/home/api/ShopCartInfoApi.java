/*
 * Describes the cart-list request and the shape of its response. getApi gives the relative
 * endpoint path. CartInfoBean is the response root: list holds goods groups, and each ListBean
 * carries its SKU entries in sku_data. invalid_list is a flat list of the same SKU entry type with
 * no goods grouping. All types are plain holders with getters and setters and never check or
 * change a value.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

public class ShopCartInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/goods/cart-list";
    }


    public static class CartInfoBean {


        /**
         * Reuses the SKU entry type, so an invalid entry carries the same fields as a valid one
         * but is not nested under a ListBean. Its goods is known only from its own goods_id.
         */
        private List<ListBean.SkuDataBean> invalid_list;
        private List<ListBean> list;

        /**
         * Returns null when no invalid list has been set; unlike getSku_data, there is no
         * empty-list fallback here.
         */
        public List<ListBean.SkuDataBean> getInvalid_list() {
            return invalid_list;
        }

        public void setInvalid_list(List<ListBean.SkuDataBean> invalid_list) {
            this.invalid_list = invalid_list;
        }

        /**
         * Also returns null when never set, so callers iterating goods groups must check for null
         * first.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One goods group within the cart: a goods id, an int time_out value and the SKU entries
         * grouped under that goods.
         */
        public static class ListBean {

            private int goods_id;
            private int time_out;
            private List<SkuDataBean> sku_data;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public int getTime_out() {
                return time_out;
            }

            public void setTime_out(int time_out) {
                this.time_out = time_out;
            }

            public List<SkuDataBean> getSku_data() {
                // When no SKU list was set, a new empty list is returned and not stored, so items
                // added to it are lost. Use setSku_data to keep entries on the bean.
                if (null == sku_data) return new ArrayList<>();
                return sku_data;
            }

            public void setSku_data(List<SkuDataBean> sku_data) {
                this.sku_data = sku_data;
            }

            /**
             * One SKU line in the cart. The comment below covers the first eight fields;
             * show_stock_num, max_num, is_insurance and insurance_fee are carried alongside them.
             */
            public static class SkuDataBean {
                /***
                 * 	id	购物车列表ID	0
                 * 	goods_id	商品ID	0
                 * 	sku_id	sku_id	0
                 * 	title	商品名称	0
                 * 	thumb	商品图	0
                 * 	properties_name	规格	0
                 * 	sell_price	售价	0
                 * 	nums	数量	0
                 */
                private int id;
                private int goods_id;
                private int sku_id;
                private String title;
                private String thumb;
                private String properties_name;
                /**
                 * Prices are held as double, so summing many lines can pick up binary rounding
                 * error; round before showing a total.
                 */
                private double sell_price;
                /**
                 * nums has no bound here; nothing in this type compares it with max_num or
                 * show_stock_num.
                 */
                private int nums;
                private int show_stock_num;
                private int max_num;
                /**
                 * is_insurance and insurance_fee are stored independently; no setter ties one to
                 * the other.
                 */
                private int is_insurance;
                private double insurance_fee;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(int goods_id) {
                    this.goods_id = goods_id;
                }

                public int getSku_id() {
                    return sku_id;
                }

                public void setSku_id(int sku_id) {
                    this.sku_id = sku_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getProperties_name() {
                    return properties_name;
                }

                public void setProperties_name(String properties_name) {
                    this.properties_name = properties_name;
                }

                public double getSell_price() {
                    return sell_price;
                }

                public void setSell_price(double sell_price) {
                    this.sell_price = sell_price;
                }

                public int getNums() {
                    return nums;
                }

                public void setNums(int nums) {
                    this.nums = nums;
                }

                public int getShow_stock_num() {
                    return show_stock_num;
                }

                public void setShow_stock_num(int show_stock_num) {
                    this.show_stock_num = show_stock_num;
                }

                public int getMax_num() {
                    return max_num;
                }

                public void setMax_num(int max_num) {
                    this.max_num = max_num;
                }

                public int getIs_insurance() {
                    return is_insurance;
                }

                public void setIs_insurance(int is_insurance) {
                    this.is_insurance = is_insurance;
                }

                public double getInsurance_fee() {
                    return insurance_fee;
                }

                public void setInsurance_fee(double insurance_fee) {
                    this.insurance_fee = insurance_fee;
                }
            }
        }
    }
}
