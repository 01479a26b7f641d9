/*
 * Logs the user out by deleting the stored account keys from the default MMKV store, emptying the
 * token in the shared HTTP Authorization header, and then posting two EventBus events.
 */
package mall.orange.ui.util;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import mall.orange.ui.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 用户帐号管理类,这里主要用于用户的Token、ID、Avatar、Nickname
 */

public class AccountManager {

    /**
     * 退出登录
     */
    public static void logout() {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.removeValueForKey("user_id");
        mmkv.removeValueForKey("access_token");
        mmkv.removeValueForKey("user_type");
        mmkv.removeValueForKey("user_avatar");
        mmkv.removeValueForKey("user_nickname");
        EasyConfig.getInstance().addHeader("Authorization", "Bearer ");
        // Storage and header are cleared before these posts, so subscribers that read them already
        // see the logged-out state.
        EventBus.getDefault().post(new MessageEvent<>("home_index", 0));
        EventBus.getDefault().post(new MessageEvent<>("login_out", -1));
    }
}
