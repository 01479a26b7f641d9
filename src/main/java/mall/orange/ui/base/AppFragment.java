/*
 * Base fragment that caches its host activity, typed as the subclass's AppActivity, from onAttach
 * to onDetach. It forwards keyboard, wait-dialog and toast calls to the host and does nothing once
 * detached. Request callbacks share the host's dialog counter, so requests from the fragment and
 * the activity combine into one wait dialog. It is registered with EventBus from onCreate to
 * onDestroy.
 */
package mall.orange.ui.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.http.listener.OnHttpListener;

import mall.orange.base.BaseFragment;
import mall.orange.ui.eventbus.MessageEvent;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 业务 Fragment 基类：所在 Activity、请求时的加载框（由 Activity 显示）、事件总线
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment implements OnHttpListener<Object> {

    /** 所在的 Activity */
    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast. It erases to AppActivity, so a host of any other class throws here,
        // while a host of the wrong AppActivity subclass only fails where the typed reference is
        // used.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the forwarding methods below do nothing rather than reach an activity the
        // fragment has left.
        mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onMessageEvent supplies the Subscribe method EventBus requires. Registration lasts until
        // onDestroy, so events also arrive after the fragment's view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 事件总线消息，子类按需处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull MessageEvent event) {
    }

    public A getAttachActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mActivity == null ? null : mActivity.getApplication();
    }

    public void hideKeyboard(View view) {
        if (mActivity != null) {
            mActivity.hideKeyboard(view);
        }
    }

    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        if (mActivity != null) {
            mActivity.toast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
