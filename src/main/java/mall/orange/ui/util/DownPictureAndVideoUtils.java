/*
 * Saves remote images and videos to the device, routing each single-URL public entry through
 * PermissionsAspect under a WRITE_EXTERNAL_STORAGE Permissions annotation. A public method builds
 * a join point for its argument, packs the argument and the join point into a closure, and hands
 * the closure with the cached annotation to the aspect. The real work sits in downPictureBody or
 * downVideoBody, which are reached only through the closure's run. Glide fetches images into a
 * file that is then copied to the album. Videos are downloaded by AndroidDownloadManager on a new
 * thread, and CacheManager marks the URLs that are in progress.
 */
package mall.orange.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dede.mediastoredemo.ImageExt;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.List;

import mall.orange.ui.aop.Permissions;
import mall.orange.ui.aop.PermissionsAspect;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.manager.AndroidDownloadManager;
import mall.orange.ui.manager.CacheManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

/**
 * 下载工具类
 */

public class DownPictureAndVideoUtils {

    /**
     * Static join point description for downPicture, built once in the static initializer and
     * reused for every call.
     */
    private static JoinPoint.StaticPart downPictureJoinPoint = null;
    /**
     * Permissions annotation of downPicture, looked up by reflection on the first call and kept
     * for later ones.
     */
    private static Annotation downPictureAnnotation;

    private static JoinPoint.StaticPart downVideoJoinPoint = null;
    private static Annotation downVideoAnnotation;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DownPictureAndVideoUtils.java", DownPictureAndVideoUtils.class);
        downPictureJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "downPicture", "mall.orange.ui.util.DownPictureAndVideoUtils", "java.lang.String", "url", "", "void"), 33);
        downVideoJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "downVideo", "mall.orange.ui.util.DownPictureAndVideoUtils", "java.lang.String", "videoUrl", "", "void"), 55);
    }

    //下载单个图片
    @Permissions(value = "android.permission.WRITE_EXTERNAL_STORAGE")
    public static void downPicture(String url) {
        try {
            JoinPoint joinPoint = Factory.makeJP(downPictureJoinPoint, null, null, url);

            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] args = new Object[]{url, joinPoint};
            // The closure state keeps url at index 0 and the join point at index 1, the order in
            // which DownPictureClosure reads them back.
            ProceedingJoinPoint proceedingJoinPoint = (new DownPictureClosure(args)).linkClosureAndJoinPoint(65536);
            Annotation annotation = downPictureAnnotation;
            if (annotation == null) {
                // getDeclaredMethod needs the exact parameter types, so any change to the
                // signature of downPicture must be repeated here.
                annotation = mall.orange.ui.util.DownPictureAndVideoUtils.class.getDeclaredMethod("downPicture", String.class).getAnnotation(Permissions.class);
                downPictureAnnotation = annotation;
            }

            // downPictureBody runs only if the aspect invokes the closure, so when the body runs
            // depends on the aspect.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones from reflection or the aspect, is rethrown
            // unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Package-private so the closure in the same package can call it; empty or null URLs are
     * ignored.
     */
    final static void downPictureBody(String url, JoinPoint joinPoint) {

        if (!TextUtils.isEmpty(url)) {
            // Loading through the application context keeps the request independent of any
            // screen's lifecycle, and submit() starts it without a view target.
            GlideApp.with(ActivityManager.getInstance().getApplication())
                    .asFile()
                    .load(url)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File>
                                target, boolean
                                                            isFirstResource) {
                            // Failures are only logged; returning false lets Glide continue with
                            // its default failure handling.
                            Timber.d(e);
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File>
                                target, DataSource dataSource, boolean isFirstResource) {
                            // Copies the downloaded file into the album through ImageExt, passing
                            // the URL and null as the last two arguments.
                            ImageExt.copyToAlbum(resource,
                                    ActivityManager.getInstance().getApplication(),
                                    url,
                                    null);
                            return false;
                        }

                    }).submit();
        }

    }

    @Permissions(value = "android.permission.WRITE_EXTERNAL_STORAGE")
    public static void downVideo(String videoUrl) {
        try {
            JoinPoint joinPoint = Factory.makeJP(downVideoJoinPoint, null, null, videoUrl);

            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            Object[] args = new Object[]{videoUrl, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = (new DownVideoClosure(args)).linkClosureAndJoinPoint(65536);
            Annotation annotation = downVideoAnnotation;
            if (annotation == null) {
                annotation = mall.orange.ui.util.DownPictureAndVideoUtils.class.getDeclaredMethod("downVideo", String.class).getAnnotation(Permissions.class);
                downVideoAnnotation = annotation;
            }

            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Skips empty URLs and URLs already marked in CacheManager, so a repeated tap on the same
     * video shows a toast instead of starting a second download.
     */
    final static void downVideoBody(String videoUrl, JoinPoint joinPoint) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (CacheManager.getInstance().containsKey(videoUrl)) {
                ToastUtils.show("下载中，请耐心等待，不要重复点击哟");
            } else {
                new Thread(() ->
                        new AndroidDownloadManager(ActivityManager.getInstance().getApplication(),
                                videoUrl).setListener(new AndroidDownloadManager.AndroidDownloadManagerListener() {


                            @Override
                            public void onPrepare() {
                                //准备就绪
                                Log.d("downloadVideo", "onPrepare");
                                // Marks the URL as in progress; the mark is removed on success or
                                // failure, after which the same URL can be downloaded again.
                                CacheManager.getInstance().putBool(videoUrl, true);
                            }

                            @Override
                            public void onSuccess(String path) {
                                //下载成功
                                Handler handler = new Handler(Looper.getMainLooper());
                                // Posting to the main looper shows the toast from the main thread,
                                // whichever thread reports success.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("已保存到相册");
                                    }
                                }, 0);
                                Log.d("downloadVideo", "onSuccess >>>>" + path);
                                CacheManager.getInstance().remove(videoUrl);

                            }

                            @Override
                            public void onFailed(Throwable e) {
                                //下载失败
                                Handler handler = new Handler(Looper.getMainLooper());

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("下载失败，请重新下载！");
                                    }
                                }, 0);

                                Log.e("downloadVideo", "onFailed", e);
                                CacheManager.getInstance().remove(videoUrl);

                            }
                        })
                                .download()

                ).start();
            }
        }
    }

    /**
     * Calls downPicture once per URL, so each URL passes through the permission aspect separately;
     * a null or empty list does nothing.
     */
    public static void downPicture(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (String url :
                    urls) {
                downPicture(url);
            }
        }
    }

    // 原样抛出受检异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the Throwable is thrown as it is and the
        // method never returns normally; the RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}
