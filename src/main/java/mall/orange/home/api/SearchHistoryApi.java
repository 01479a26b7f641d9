/*
 * Fetches the search history with no request fields and describes the list it returns; each entry
 * has an id and the searched text.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 当前用户的搜索历史，不带参数；SearchHistoryDeleteApi 清空
 */
public class SearchHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/goods/search-history";
    }

    public static class Bean {
        private List<SearchListBean> search_list;

        public List<SearchListBean> getSearch_list() {
            return search_list;
        }

        public static class SearchListBean {
            /**
             * Unlike the other beans here, these entries also have setters, so callers can fill or
             * change them after parsing.
             */
            private int id;
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
