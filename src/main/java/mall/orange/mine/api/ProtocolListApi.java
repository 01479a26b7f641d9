/*
 * Describes a paged request for the protocol list endpoint. The caller sets the page and uid
 * through chained setters, and the page size stays at 20. The nested Bean holds the reply: a total
 * count and a list of items. Each item has a name, content, pop-up content and flag, id and sort
 * value.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ProtocolListApi implements IRequestApi {
    private int page;
    /**
     * No setter exists, so every request asks for pages of 20 items.
     */
    private int page_size = 20;
    private int uid;

    /**
     * Each setter returns this, so calls chain, e.g. new ProtocolListApi().setPage(1).setUid(uid).
     */
    public ProtocolListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ProtocolListApi setUid(int uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/protocol/get-protocol-list";
    }

    /**
     * Reply payload: count is a separate total, not necessarily items.size(), since the request
     * asks for a single page.
     */
    public static final class Bean{

        private int count;
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * One protocol entry. is_pop_up and sort arrive as plain ints and are returned as
         * received.
         */
        public static class ItemsBean {

            private String pop_up_content;
            private String protocol_content;
            private int id;
            private String protocol_name;
            private int is_pop_up;

            public void setPop_up_content(String pop_up_content) {
                this.pop_up_content = pop_up_content;
            }

            private int sort;

            public String getProtocol_content() {
                return protocol_content;
            }

            public void setProtocol_content(String protocol_content) {
                this.protocol_content = protocol_content;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProtocol_name() {
                return protocol_name;
            }

            public void setProtocol_name(String protocol_name) {
                this.protocol_name = protocol_name;
            }

            public int getIs_pop_up() {
                return is_pop_up;
            }

            public void setIs_pop_up(int is_pop_up) {
                this.is_pop_up = is_pop_up;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
