/*
 * Base activity that, from onCreate, sets the layout and then calls initView and initData; posts
 * work on a main-looper Handler that onDestroy clears; and hands results of activities it starts
 * to callbacks kept by request code until the result arrives.
 */
package mall.orange.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import mall.orange.base.action.ClickAction;

/**
 *    desc   : Activity 技术基类：布局、初始化顺序、点击、延迟任务、带回调的跳转
 */
public abstract class BaseActivity extends AppCompatActivity implements ClickAction {

    /** 主线程的 Handler，页面销毁时移除未执行的任务 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Activity 回调集合：请求码 -> 回调 */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is set up before the layout is set; a subclass
        // overriding initActivity takes over the order of all three steps.
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        // A layout id of 0 or less skips setContentView, leaving the subclass to set its content
        // itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /** 布局 id */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /** 页面参数：Intent 里 key 对应的字符串 */
    public String getString(String key) {
        return getIntent().getStringExtra(key);
    }

    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped to 0, so postDelayed(r, -500) at uptime 10000 posts for
        // 10000 and runs as soon as the queue allows.
        return postAtTime(runnable, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    /** 在开机时长 uptimeMillis 时执行（已过则马上执行） */
    public boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return mHandler.postAtTime(runnable, uptimeMillis);
    }

    /** 隐藏软键盘 */
    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 跳转并在 onActivityResult 时回调 */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 请求码只能用低 16 位
        int requestCode = (int) ((SystemClock.uptimeMillis() + mActivityCallbacks.size()) & 0xFFFF);
        // Example: uptime 70000 with one callback pending gives 70001 & 0xFFFF = 4465; adding the
        // pending count gives two calls in the same millisecond different codes.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A matching callback is removed before it runs, so it fires once; codes it does not know,
        // such as those from the platform's own startActivityForResult, go to super.
        OnActivityCallback callback = mActivityCallbacks == null ? null : mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Null removes every pending runnable and message, so nothing queued through post,
        // postDelayed or postAtTime runs after the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public interface OnActivityCallback {

        /** 结果回调 */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
