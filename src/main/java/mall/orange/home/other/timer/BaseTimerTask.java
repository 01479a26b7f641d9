/*
 * Lets a Timer drive any ITimerListener; a null listener is accepted and makes each run do
 * nothing.
 */
package mall.orange.home.other.timer;

import java.util.TimerTask;

/**
 * desc   : 定时任务：每次执行时回调 ITimerListener（在 Timer 自己的线程上）
 */
public class BaseTimerTask extends TimerTask {

    private final ITimerListener mITimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = timerListener;
    }

    @Override
    public void run() {
        if (mITimerListener != null) {
            mITimerListener.onTimer();
        }
    }
}
