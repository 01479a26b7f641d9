/*
 * Requests the points-mall share text with no parameters and maps the reply to ShareBean, whose
 * title, content and image fields are only read back through getters.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 积分商城的分享语
 */
public class JfComShareApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/integral/share";
    }

    public static class ShareBean {

        private String share_title;
        private String share_content;
        private String share_img;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
