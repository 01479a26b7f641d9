package mall.orange.ui.manager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 *    desc   : 用系统 DownloadManager 把文件（视频）下载到相册目录，完成后通知相册并回调
 */
public final class AndroidDownloadManager {

    private final Context mContext;
    private final String mUrl;
    private final String mName;
    private DownloadManager mDownloadManager;
    private long mDownloadId;
    private AndroidDownloadManagerListener mListener;

    public AndroidDownloadManager(Context context, String url) {
        mContext = context.getApplicationContext();
        mUrl = url;
        String path = Uri.parse(url).getLastPathSegment();
        mName = path == null || path.isEmpty() ? System.currentTimeMillis() + ".mp4" : path;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        mListener = listener;
        return this;
    }

    /** 开始下载 */
    public void download() {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(mName);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, mName);
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            mDownloadId = mDownloadManager.enqueue(request);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
            if (mListener != null) {
                mListener.onPrepare();
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFailed(e);
            }
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                return;
            }
            mContext.unregisterReceiver(this);
            int status = DownloadManager.STATUS_FAILED;
            try (Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId))) {
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            }
            if (mListener == null) {
                return;
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), mName).getAbsolutePath();
                // 通知相册扫描
                MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
                mListener.onSuccess(path);
            } else {
                mListener.onFailed(new IllegalStateException("download failed: " + mUrl));
            }
        }
    };

    public interface AndroidDownloadManagerListener {

        void onPrepare();

        void onSuccess(String path);

        void onFailed(Throwable throwable);
    }
}
