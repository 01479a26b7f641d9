/*
 * Requests the hot search terms with no parameters; the response is a list of entries that carry
 * only a name, the term itself.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 热门搜索词（首页搜索框的提示词、搜索页的热搜榜），不带参数
 */
public class SearchHotApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/goods/hot-search";
    }

    public static class Bean {
        /**
         * Kept in the order the server sends.
         */
        private List<HotListBean> hot_list;

        public List<HotListBean> getHot_list() {
            return hot_list;
        }

        public static class HotListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
