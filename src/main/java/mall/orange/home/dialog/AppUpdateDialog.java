/*
 * Shows an app-update prompt with the new version label and change log. Tapping update does one of
 * three things: it opens an app market when there is no http download address, installs an APK
 * that was already downloaded, or starts a download. The download is saved in the app's external
 * Downloads directory and shows its progress in a notification. When it finishes, that
 * notification is set to open the installer and the installer is launched directly. The
 * mDownloading and mDownloadComplete flags are set by the download callbacks, so later taps
 * neither start a second download nor fetch a file that is already finished.
 */
package mall.orange.home.dialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;

import java.io.File;

import mall.orange.base.BaseDialog;
import mall.orange.home.R;
import mall.orange.ui.aop.CheckNet;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.manager.ActivityManager;

public final class AppUpdateDialog {


    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ShapeConstraintLayout mLayoutContent;
        private ImageView mIvTextTips;
        private TextView mTvVersionName;
        private NestedScrollView mScrollContent;
        private TextView mTvUpdateContent;
        private ShapeButton mBtnUpdate;
        private ImageView mIvLogo;
        private ImageView mIvClose;

        private String versionName;
        private String mFileMd5;
        private String mDownloadUrl;
        /**
         * When true, the dialog stays open after the update tap, the close icon is hidden, and the
         * dialog never becomes cancelable again.
         */
        boolean mForceUpdate;
        /**
         * True from onStart until onEnd of a download; while it is set, onClick will not start
         * another download.
         */
        boolean mDownloading;
        /**
         * Set only in onComplete and cleared in onStart; together with mApkFile still existing, it
         * lets a later tap install without downloading again.
         */
        boolean mDownloadComplete;
        /**
         * Assigned only in downloadApk and read by getInstallIntent, so installing needs a prior
         * download call to have set it.
         */
        private File mApkFile;
        private String mMarketUrl;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.app_update);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // The dialog starts non-cancelable; setForceUpdate can turn cancelling back on for
            // optional updates.
            setCancelable(false);
            mLayoutContent = findViewById(R.id.layout_content);
            mIvTextTips = findViewById(R.id.iv_text_tips);
            mTvVersionName = findViewById(R.id.tv_version_name);
            mScrollContent = findViewById(R.id.scroll_content);
            mTvUpdateContent = findViewById(R.id.tv_update_content);
            mBtnUpdate = findViewById(R.id.btn_update);
            mIvLogo = findViewById(R.id.iv_logo);
            mIvClose = findViewById(R.id.iv_close);
            setOnClickListener(mBtnUpdate, mIvClose);

        }

        public Builder setVersionName(CharSequence versionName) {
            this.versionName = this.versionName;
            // Only the shown label gets the prefix, e.g. "2.0" shows "新版本:2.0"; downloadApk later
            // reuses this shown text in the APK file name.
            versionName = "新版本:" + versionName;
            mTvVersionName.setText(versionName);
            return this;
        }

        public Builder setUpdateLog(CharSequence updateLog) {
            mTvUpdateContent.setText(updateLog);
            // A null log hides the text view, but an empty string keeps it visible and blank.
            mTvUpdateContent.setVisibility(updateLog == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            mForceUpdate = forceUpdate;
            mIvClose.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            // A forced update also blocks back-press and outside-touch cancelling, leaving the
            // update button as the only way forward.
            setCancelable(!forceUpdate);
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            mDownloadUrl = downloadUrl;
            return this;
        }

        public Builder setMarketUrl(String url){
            this.mMarketUrl = url;
            return this;
        }

        public Builder setFileMd5(String fileMd5) {
            mFileMd5 = fileMd5;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == mIvClose) {
                dismiss();
            } else if (v == mBtnUpdate) {
                // Optional updates close the dialog at once, while forced ones stay open so the
                // user can tap again to retry or install.
                if (!mForceUpdate) {
                    dismiss();
                }

                ToastUtils.show("下载中");
                // 没有有效的下载地址时跳转到应用市场
                if (TextUtils.isEmpty(mDownloadUrl) || !mDownloadUrl.startsWith("http")) {
                    // The market link uses the host activity's package name, and mMarketUrl is
                    // passed along as the fallback address.
                    openApplicationMarket(getActivity().getPackageName(), mMarketUrl);
                    return;
                }

                // A finished download is installed straight away if its file still exists; if the
                // file is gone, it is downloaded again.
                if (mDownloadComplete) {
                    if (mApkFile.isFile()) {
                        installApk();
                        return;
                    }
                    downloadApk();
                } else if (!mDownloading) {
                    downloadApk();
                }
            }


        }

        @CheckNet
        @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.REQUEST_INSTALL_PACKAGES"})
        private void downloadApk() {
            // Locks the dialog for the whole download; onEnd unlocks it again only for optional
            // updates.
            setCancelable(false);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Using the app's uid as a fixed id makes each progress and completion notice replace
            // the same notification, and lets onError cancel it.
            int notificationId = getContext().getApplicationInfo().uid;

            // Below Android O there are no channels and NotificationCompat ignores the id, so an
            // empty string is enough there.
            String channelId = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance, with lights, vibration and sound turned off, keeps the frequent
                // progress updates silent.
                NotificationChannel channel = new NotificationChannel(getString(R.string.update_notification_channel_id),
                        getString(R.string.update_notification_channel_name),
                        NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                channelId = channel.getId();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), channelId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(R.string.notify_app_name))
                    .setSmallIcon(R.mipmap.launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_ic))
                    .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            // With an app name of "X" and the label "新版本:2.0", the file is "X_新版本:2.0.apk" in the
            // app-specific Downloads directory.
            mApkFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    getString(R.string.notify_app_name) + "_" + mTvVersionName.getText().toString() + ".apk");

            // A GET request that writes into mApkFile, with mFileMd5 passed as the expected
            // checksum of the download.
            EasyHttp.download(getDialog()).method(HttpMethod.GET).file(mApkFile)
                    .url(mDownloadUrl).md5(mFileMd5).listener(new OnDownloadListener() {

                @Override
                public void onStart(File file) {
                    mDownloading = true;
                    // Clears any earlier completion, so a re-download after a missing file does
                    // not count as finished until onComplete runs.
                    mDownloadComplete = false;
                }

                @Override
                public void onProgress(File file, int progress) {
                    // Progress is a percentage against a maximum of 100, and the notification is
                    // ongoing and not auto-cancelled so it can't be swiped away mid-download.
                    Notification notification = builder
                            .setContentText(String.format(getString(R.string.update_status_running), progress))
                            // 设置进度最大值
                            .setProgress(100, progress, false)
                            // 设置为不自动取消
                            .setAutoCancel(false)
                            // 设置为不可清除
                            .setOngoing(true)
                            .build();
                    notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onComplete(File file) {
                    // Tapping the finished notification fires the same install intent, and
                    // auto-cancel then removes the notification.
                    Notification notification = builder
                            .setContentText(String.format(getString(R.string.update_status_successful), 100))
                            .setProgress(100, 100, false)
                            .setContentIntent(PendingIntent.getActivity(getContext(), 1, getInstallIntent(),
                                    1 | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)))
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .build();

                    notificationManager.notify(notificationId, notification);

                    // Set before installing, so a later update tap can install from the saved file
                    // without downloading again.
                    mDownloadComplete = true;

                    installApk();
                }

                @Override
                public void onError(File file, Exception e) {
                    // Removes the progress notification and deletes the partial file, so it can't
                    // be offered for installation.
                    notificationManager.cancel(notificationId);

                    file.delete();
                }

                @Override
                public void onEnd(File file) {
                    // Clearing the flag here lets the next tap start a fresh download.
                    mDownloading = false;
                    if (!mForceUpdate) {
                        setCancelable(true);
                    }
                }
            }).start();
        }

        @Permissions({"android.permission.REQUEST_INSTALL_PACKAGES"})
        final void installApk() {
            // The context may not be an activity, which is why getInstallIntent adds
            // FLAG_ACTIVITY_NEW_TASK.
            getContext().startActivity(getInstallIntent());
        }

        final Intent getInstallIntent() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri apkFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkFileUri = FileProvider.getUriForFile(getContext(),
                        ActivityManager.getInstance().getApplication().getPackageName() + ".provider",
                        mApkFile);
                // 授予文件读写权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                apkFileUri = Uri.fromFile(mApkFile);
            }
            // This MIME type is what routes the intent to the package installer.
            intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        private void openApplicationMarket(String packgeName, String backUrl) {
            try {
                String str = "market://details?id=" + packgeName;
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(str));
                getActivity().startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // 无法打开应用市场时改用备用地址
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // backUrl is the value stored by setMarketUrl.
                intent.setData(Uri.parse(backUrl));
                getActivity().startActivity(intent);
            }
        }
    }

}
