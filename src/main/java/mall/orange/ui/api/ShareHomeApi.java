/*
 * Request with no parameters to v1/share/home-share. Bean returns the poster image URLs plus the
 * title, text and image for a WeChat share.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 首页分享：分享海报与微信分享文案
 */
public class ShareHomeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/share/home-share";
    }

    public static class Bean {
        private List<String> share_posters; // 海报图片地址
        private String share_title;
        private String share_content;
        private String share_img;

        public List<String> getShare_posters() {
            return share_posters;
        }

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
