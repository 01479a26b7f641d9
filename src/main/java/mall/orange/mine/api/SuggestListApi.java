/*
 * Builds the paged request for the user's feedback and maps the reply to Bean. Bean holds both the
 * page's items and type_map, the feedback types keyed by id.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;
import java.util.Map;

/**
 * desc   : 我的意见反馈（分页），以及可选的反馈类型
 */
public class SuggestListApi implements IRequestApi {

    private int page;

    @Override
    public String getApi() {
        return "v1/setting/feedback-list";
    }

    public SuggestListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public static class Bean {

        /** 反馈类型：id -> 名称 */
        private Map<String, String> type_map;
        /**
         * One ItemsBean per feedback entry on this page.
         */
        private List<ItemsBean> items;

        /**
         * Keys are strings even when they look numeric, so lookups must use the string form, "1"
         * rather than 1.
         */
        public Map<String, String> getType_map() {
            return type_map;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * This id is the value SuggestDetailApi.setId takes to load the full record.
             */
            private int id;
            private String type_name;
            private String content;
            private String created_at;
            /** 回复条数 */
            private int reply_num;

            public int getId() {
                return id;
            }

            public String getType_name() {
                return type_name;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getReply_num() {
                return reply_num;
            }
        }
    }
}
