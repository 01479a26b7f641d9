/*
 * Lists string key names for stored settings and user data, such as app credentials, consent flag,
 * domain, token and profile fields, as compile-time constants.
 */
package mall.orange.ui.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MMKVKeys {
    String CONFIG_APPID = "appId";
    String CONFIG_APPSECRET = "appSecret";
    String CONFIG_BANNER_AUTO_PLAY = "banner_auto_play";
    String AGREE_PRIVACY = "agree_privacy";
    String WX_USERNAME = "WX_USERNAME";
    String WX_MINI_TYPE = "WX_MINI_TYPE";
    String H5_DOMAIN = "h5_domain";
    String SHOW_STORE = "show_store";
    String SHARE_TYPE = "share_type";
    String USER_PHONE = "user_phone";
    /**
     * The stored key text for the token is access_token, not a name matching the constant.
     */
    String USER_TOKEN = "access_token";
    String USER_ID = "user_id";
    String USER_AVATAR = "user_avatar";
    String USER_NICKNAME = "user_nickname";
    String USER_TYPE = "user_type";
    String TOKEN_INVALIDATION_LOGIN = "invalidation_login";
    String KEFU_ADDRESS = "address_str";
    String KEFU_WS = "kefu_str";

}
