/*
 * Requests the splash advert with no parameters and maps it to Bean, which holds a name, an image,
 * a link type and link parameters.
 */
package mall.orange.shop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * 启动页广告；广告随 Intent 的 "ad" 传给首页，首页按链接类型跳转
 */
public final class SplashApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/splash";
    }

    /**
     * Serializable so the bean can be put into an Intent extra; its fields must stay serializable
     * too.
     */
    public static final class Bean implements Serializable {
        private String name;
        private String imgs;
        private String link_type;
        private String link_params;

        public String getName() {
            return name;
        }

        public String getImgs() {
            return imgs;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getLink_params() {
            return link_params;
        }
    }
}
