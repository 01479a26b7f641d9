/*
 * Describes a paged list of the store's goods ranked by visits. page and page_size are the only
 * request fields and start at 1 and 10. The reply is read into GoodsBean, whose Items hold one
 * goods each. Each item carries two prices, a status text, the counts of visitors, buyers and
 * orders, the order and commission amounts, and a few visitor avatars for a preview row.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 店铺流量：被浏览的商品
 */
public class StoreWatchGoodsApi implements IRequestApi {

    /**
     * Paging starts at page 1; raise page by one to load the next 10 items.
     */
    private int page = 1;
    private int page_size = 10;

    public StoreWatchGoodsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreWatchGoodsApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/management/goods-flow-list";
    }

    public static class GoodsBean {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * One goods, most visited first: prices as text, status_name set when it is off sale,
         * the avatars of its latest visitors, and its orders, sales and expected commission.
         */
        public static class Items {

            private int goods_id;
            private String title;
            private String thumb;
            /**
             * store_price and shop_price are two separate prices, both kept as display text;
             * neither is derived from the other here.
             */
            private String store_price;
            private String shop_price;
            /**
             * Null or empty while the goods is on sale, so a check for empty decides whether to
             * show an off-sale label.
             */
            private String status_name;
            private int visitor_cnt;
            /**
             * Distinct buyers, while order_cnt counts orders; for example, one user ordering twice
             * gives order_user_cnt 1 and order_cnt 2.
             */
            private int order_user_cnt;
            private int order_cnt;
            private String order_amount;
            /**
             * The expected commission, kept as text; parse it before any sum.
             */
            private String profit_amount;
            /**
             * The image URLs of recent visitors; the list may be null or shorter than visitor_cnt,
             * so bound any loop by its size.
             */
            private List<String> visitor_avatars;

            public int getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getStore_price() {
                return store_price;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getStatus_name() {
                return status_name;
            }

            public int getVisitor_cnt() {
                return visitor_cnt;
            }

            public int getOrder_user_cnt() {
                return order_user_cnt;
            }

            public int getOrder_cnt() {
                return order_cnt;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getProfit_amount() {
                return profit_amount;
            }

            public List<String> getVisitor_avatars() {
                return visitor_avatars;
            }
        }
    }
}
