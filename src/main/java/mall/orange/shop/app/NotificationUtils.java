/*
 * Wraps the system notification manager to register channel groups and channels. A group must be
 * created before any channel that names it. Both methods need API 26.
 */
package mall.orange.shop.app;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 *    desc   : 通知渠道与渠道分组（Android 8.0 起）
 */
public final class NotificationUtils {

    private final NotificationManager mManager;

    public NotificationUtils(Context context) {
        // Looked up once and reused by both methods.
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 创建渠道分组，返回分组 id
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String createChannelGroup(String groupId, String groupName) {
        mManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
        // Returns the id it was given, so the result can be passed straight to createChannel.
        return groupId;
    }

    /**
     * 在分组中创建渠道
     *
     * @param importance NotificationManager.IMPORTANCE_*
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel(String groupId, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // The platform rejects a channel whose group is not yet registered, and calling this again
        // cannot change an existing channel's importance.
        channel.setGroup(groupId);
        mManager.createNotificationChannel(channel);
    }
}
