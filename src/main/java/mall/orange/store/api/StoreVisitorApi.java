/*
 * Describes a paged list of the users who viewed one goods item. goods_id names the item, and page
 * and page_size step through the visitors; the setters can be chained. The reply is read into
 * VisitorBean, a list of Items with who each visitor is, whether they ordered, and when they last
 * viewed the item.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 商品的访客记录
 */
public class StoreVisitorApi implements IRequestApi {

    /**
     * With no setters called the query asks for page 1 of 10 visitors.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Stays 0 if setGoods_id is not called, so set it before sending.
     */
    private int goods_id;

    public StoreVisitorApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreVisitorApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreVisitorApi setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/management/goods-visitor-list";
    }

    public static class VisitorBean {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * One visitor of the goods, latest visit first: who (member or shop owner), whether they
         * ordered it (is_order 1) and when they last looked at it.
         */
        public static class Items {

            private int uid;
            private String username;
            private String useravatar;
            private String type_name;
            /**
             * An int flag: 1 means the visitor ordered this goods; any other value, including a
             * missing key read as 0, means they did not.
             */
            private int is_order;
            /**
             * Time of the latest view as text, which is also the order the list is sorted in.
             */
            private String updated_at;

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getType_name() {
                return type_name;
            }

            public int getIs_order() {
                return is_order;
            }

            public String getUpdated_at() {
                return updated_at;
            }
        }
    }
}
