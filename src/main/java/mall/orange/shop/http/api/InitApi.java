/*
 * Describes the app's start-up configuration request: getApi gives the endpoint path, and the
 * nested Bean holds the response as one optional section per concern (goods, domains, sharing,
 * chat, store, client). Each section is a small holder of String fields, so flags such as banner
 * auto-play or store visibility arrive as text and the caller decides how to read them. Bean hands
 * out its sections exactly as stored, so a section that was never set comes back as null and
 * callers must check before reading nested fields.
 */
package mall.orange.shop.http.api;

import com.hjq.http.config.IRequestApi;

public final class InitApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path has no leading slash, while the default host from AppConfig.getHostUrl ends
        // with one, so joining them yields a single separator.
        return "v1/index/init-system";
    }

    /**
     * Root of the response; each field is one config section and starts as null until assigned.
     */
    public static final class Bean {

        /**
         * Holds the home page banner setting read through GoodsConfigBean.
         */
        private GoodsConfigBean goods_config; //商品设置

        private DomainConfig domain_config;
        private ShareConfig share_config;
        private ChatConfig chat_config;
        private StoreConfig store_config;
        /**
         * Unlike the other sections, its nested class has no setters, so its values cannot be
         * changed through ClientConfig's own methods.
         */
        private ClientConfig client_config;

        public void setDomain_config(DomainConfig domain_config) {
            this.domain_config = domain_config;
        }

        public DomainConfig getDomain_config() {
            return domain_config;
        }

        public void setShare_config(ShareConfig share_config) {
            this.share_config = share_config;
        }

        public ShareConfig getShare_config() {
            return share_config;
        }

        public void setChat_config(ChatConfig chat_config) {
            this.chat_config = chat_config;
        }

        public ChatConfig getChat_config() {
            return chat_config;
        }

        public void setStore_config(StoreConfig store_config) {
            this.store_config = store_config;
        }

        /**
         * Returns the same field as getClientConfig; either name can be used.
         */
        public ClientConfig getClient_config() {
            return client_config;
        }

        public StoreConfig getStore_config() {
            return store_config;
        }

        public void setClient_config(ClientConfig client_config) {
            this.client_config = client_config;
        }

        /**
         * Same field as getClient_config, so the two getters never disagree.
         */
        public ClientConfig getClientConfig() {
            return client_config;
        }

        /**
         * Same field as getChat_config.
         */
        public ChatConfig getChatConfig() {
            return chat_config;
        }

        public GoodsConfigBean getGoods_config() {
            return goods_config;
        }

        public void setGoods_config(GoodsConfigBean goods_config) {
            this.goods_config = goods_config;
        }

        /**
         * Read-only holder: nothing in this class assigns app_id or app_secret, so both getters
         * return null unless the fields are filled from outside its methods.
         */
        public static final class ClientConfig {
            private String app_id;
            private String app_secret;

            public String getAppId() {
                return app_id;
            }

            public String getAppSecret() {
                return app_secret;
            }
        }

        /**
         * Keeps the customer-service WebSocket address and HTTP API address apart, since they are
         * separate endpoints.
         */
        public static final class ChatConfig {
            /**
             * 客服WS服务
             */
            private String chat_ws;

            /**
             * 客服API
             */
            private String chat_api;

            public void setChat_ws(String chat_ws) {
                this.chat_ws = chat_ws;
            }

            public String getChat_ws() {
                return chat_ws;
            }

            public void setChat_api(String chat_api) {
                this.chat_api = chat_api;
            }

            public String getChat_api() {
                return chat_api;
            }
        }


        /**
         * banner_auto_play is a String rather than a boolean, so callers must compare its text to
         * decide whether the banner plays automatically.
         */
        public static final class GoodsConfigBean {
            /**
             * 首页Banner自动播放
             */
            private String banner_auto_play;

            public String getBanner_auto_play() {
                return banner_auto_play;
            }

            public void setBanner_auto_play(String banner_auto_play) {
                this.banner_auto_play = banner_auto_play;
            }
        }

        public static class ShareConfig {
            /**
             * 分享模式
             */
            private String share_type;

            public void setShare_type(String share_type) {
                this.share_type = share_type;
            }

            public String getShare_type() {
                return share_type;
            }
        }

        /**
         * show_store is likewise text, not a boolean; callers interpret its value.
         */
        public static class StoreConfig {
            /**
             * 是否展示店铺相关信息
             */
            private String show_store;

            public void setShow_store(String show_store) {
                this.show_store = show_store;
            }

            public String getShow_store() {
                return show_store;
            }
        }

        /**
         * Holds the API domain and the H5 (web page) domain as two separate strings.
         */
        public static class DomainConfig {
            /**
             * api域名
             */
            private String api_domain;

            /**
             * h5域名
             */
            private String h5_domain;

            public void setApi_domain(String api_domain) {
                this.api_domain = api_domain;
            }

            public String getApi_domain() {
                return api_domain;
            }

            public void setH5_domain(String h5_domain) {
                this.h5_domain = h5_domain;
            }

            public String getH5_domain() {
                return h5_domain;
            }
        }
    }
}
