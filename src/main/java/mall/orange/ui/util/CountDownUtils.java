/*
 * Countdown timer that ticks on one background scheduler thread and posts every listener callback
 * to the main thread. start schedules a periodic TimerRunnable, and each run checks the cancelled
 * and paused flags before lowering the remaining time by one interval and posting onTick or
 * onFinish. cancel and pause only set flags, which take effect at the next tick. The scheduler is
 * shut down on finish or cancel, so that instance cannot be started again.
 */
package mall.orange.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountDownUtils {
    private long millisInFuture;
    private final long countdownInterval;
    private TimerTickListener tickListener;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService scheduler;
    private boolean isCancelled = false;
    private boolean isPaused = false;
    private boolean isNonstop = false;
    private static final String TAG = "MidCountDownTimer";
    /**
     * Remaining milliseconds read by each tick; it starts equal to millisInFuture and is never
     * lowered in non-stop mode.
     */
    private long stopTimeInFuture;
    private boolean isStarted = false;

    public boolean isStarted() {
        return isStarted;
    }

    public interface TimerTickListener {
        /**
         * 每个时间回调
         */
        void onTick(long millisUntilFinished);

        /**
         * 完成
         */
        void onFinish();

        /**
         * 取消计时
         */
        void onCancel();
    }

    /**
     * @param millisInFuture    毫秒数
     * @param countDownInterval 多少毫秒一次回调
     * @param listener          回调函数
     */
    public CountDownUtils(long millisInFuture, long countDownInterval, TimerTickListener listener) {
        this.millisInFuture = millisInFuture;
        this.stopTimeInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
        this.tickListener = listener;
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 持续计数 ，需要手动停止定时器，才会停止，因为isNonstop=true时剩余时间恒等于1，不会触发onFinish()
     *
     * @param countDownInterval 多少毫秒一次回调
     * @param listener          回调函数
     */
    public CountDownUtils(long countDownInterval, TimerTickListener listener) {
        this(1L, countDownInterval, listener);
        isNonstop = true;
    }

    /**
     * 开始计时
     */
    public synchronized void start() {
        isCancelled = false;
        isPaused = false;
        // The first tick runs one interval after start, and each call adds another periodic task,
        // so calling start twice makes two decrements per interval.
        scheduler.scheduleWithFixedDelay(new TimerRunnable(), countdownInterval, countdownInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消计时
     */
    public final synchronized void cancel() {
        isCancelled = true;
    }

    /**
     * 暂停计时
     */
    public final synchronized void pause() {
        isPaused = true;
        // isStarted is cleared here and on cancel, and set by resume and by every counting tick.
        isStarted = false;
    }

    /**
     * 暂停后恢复计时
     */
    public final synchronized void resume() {
        isPaused = false;
        isStarted = true;
    }

    private class TimerRunnable implements Runnable {

        @Override
        public void run() {
            //取消计时
            if (isCancelled) {
                if (!scheduler.isShutdown() && !scheduler.isTerminated()) {
                    // The shutdown check means onCancel is posted once, because no periodic run
                    // follows shutdownNow.
                    scheduler.shutdownNow();
                    isStarted = false;
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tickListener.onCancel();
                        }
                    });
                }
            }
            //暂停状态跳过计时
            else if (isPaused) {
                // Ticks still fire while paused but skip the subtraction, so time spent paused
                // does not count down.
                Log.d(TAG, "isPaused skip this tick");
            }
            //正常计时
            else {
                // Example: 3000 ms at a 1000 ms interval gives onTick(2000) at 1 s, onTick(1000)
                // at 2 s and onFinish at 3 s, since the check comes after the subtraction.
                if (!isNonstop)
                    stopTimeInFuture -= countdownInterval;
                isStarted = true;
                mainThreadHandler.post(new Runnable() {
                    // The value is copied at post time, so the main thread reports this tick's
                    // remaining time even if a later tick has already changed the field.
                    long millisLeft = stopTimeInFuture;

                    @Override
                    public void run() {
                        if (millisLeft <= 0) {
                            tickListener.onFinish();
                            scheduler.shutdownNow();
                        } else {
                            tickListener.onTick(millisLeft);
                        }
                    }
                });
            }
        }
    }

    /**
     * 增加时间，同时改动参数 millisInFuture 和
     * stopTimeInFuture
     *
     * @param millis 增加的毫秒数
     */
    public void extendTime(long millis) {
        // Lengthens the countdown for later ticks: with 1000 ms left, adding 500 makes the next
        // tick report onTick(500).
        stopTimeInFuture += millis;
        millisInFuture += millis;
    }
}
