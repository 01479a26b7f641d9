/*
 * One-method callback with no arguments or result, for timer notifications.
 */
package mall.orange.home.other.timer;

public interface ITimerListener {
    void onTimer();
}
