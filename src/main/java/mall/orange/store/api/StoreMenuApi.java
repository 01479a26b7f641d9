package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 店铺工具菜单：和我的页面菜单（MenusApi）同一接口，type 为 store
 */
public class StoreMenuApi implements IRequestApi {

    /**
     * "store" asks for the store tools; the same endpoint serves other menus with other values.
     */
    private String type;

    public StoreMenuApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        // Shared with the my-page menu, so changes here reach both lists.
        return "v1/member/my-menu";
    }

    /**
     * One menu entry. key names the entry (management, task, ...); url is its icon (the store tab
     * puts a drawable id there); number is the count behind the red dot; tag a small label.
     */
    public static class Bean {

        private String key;
        private String name;
        private String url;
        private int number;
        private String tag;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The only setters, so the client can overwrite url and number after parsing.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTag() {
            return tag;
        }
    }
}
