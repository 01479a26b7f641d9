/*
 * Describes the request for the activity reward notice; the response's title and HTML content map
 * into Bean.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 活动奖励预告
 */
public class StoreActivityNoticeApi implements IRequestApi {

    @Override
    public String getApi() {
        // A path with no host, resolved against the HTTP client's base address.
        return "v1/member-store/activity-notice";
    }

    /**
     * The notice page: its title and HTML content.
     */
    public static class Bean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
