/*
 * Requests the home header data with no request fields; the response's only field is the avatar
 * address in HeaderBean.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页头部的用户头像；未登录时头像为空
 */
public class HeaderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/header";
    }

    public static class HeaderBean {
        private String useravatar;

        public String getUseravatar() {
            return useravatar;
        }
    }
}
