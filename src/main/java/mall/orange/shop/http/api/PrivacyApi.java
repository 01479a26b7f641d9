/*
 * Requests the privacy policy with no parameters and maps the reply to Bean, which holds a single
 * content string.
 */
package mall.orange.shop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 隐私政策内容（HTML）
 */
public final class PrivacyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/protocol/privacy";
    }

    public static final class Bean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
