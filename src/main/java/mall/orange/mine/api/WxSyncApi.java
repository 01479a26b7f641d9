/*
 * Sends a WeChat authorization code and maps the reply to Bean, which holds the synced user name
 * and avatar.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 同步微信头像和昵称：微信授权得到的 code
 */
public final class WxSyncApi implements IRequestApi {

    /**
     * It is null unless setWxcode is called; note the lower-case c, unlike wxCode in LoginApi.
     */
    private String wxcode;

    public WxSyncApi setWxcode(String wxcode) {
        this.wxcode = wxcode;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/setting/sync-wx";
    }

    public static final class Bean {
        private String username;
        private String useravatar;

        public String getUsername() {
            return username;
        }

        public String getUseravatar() {
            return useravatar;
        }
    }
}
