/*
 * A base fragment that inflates a layout chosen by the subclass, calls initView each time a view
 * is created and calls initData on the first resume after that. It also offers argument lookups
 * and a main-thread handler. mLoaded is cleared in onViewCreated and set in onResume, so initData
 * runs once per view: again after the view is recreated, but not on later resumes of the same
 * view.
 */
package mall.orange.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import mall.orange.base.action.ClickAction;

/**
 *    desc   : Fragment 技术基类：布局、首次可见时加载数据、页面参数、延迟任务
 *             （不带泛型：以原始类型继承 AppFragment 的子类也能拿到泛型的 findViewById）
 */
public abstract class BaseFragment extends Fragment implements ClickAction {

    /** 是否已经加载过数据（随视图一起重置） */
    private boolean mLoaded;
    /** 主线程的 Handler，销毁时移除未执行的任务 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or less gives the fragment no view, and then onViewCreated and initView
        // are not called.
        if (getLayoutId() <= 0) {
            return null;
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoaded = false;
        initView();
    }

    /** 第一次可见时加载数据 */
    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Drops every pending post and postDelayed task so none of them runs after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 布局 id */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        // requireView throws IllegalStateException before onCreateView has run or after the view
        // is destroyed.
        return requireView().findViewById(id);
    }

    /** 页面参数里 key 对应的整数（没有则为 0） */
    public int getInt(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? 0 : bundle.getInt(key);
    }

    /** 页面参数里 key 对应的字符串 */
    public String getString(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(key);
    }

    /** 关闭所在的 Activity */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
