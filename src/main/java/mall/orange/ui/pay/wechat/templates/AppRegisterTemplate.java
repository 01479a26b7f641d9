/*
 * Broadcast receiver whose onReceive is empty, so every broadcast delivered to it has no effect.
 */
package mall.orange.ui.pay.wechat.templates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegisterTemplate extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
    }

}
