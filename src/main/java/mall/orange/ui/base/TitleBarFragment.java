/*
 * Fragment base that can take over the immersive status bar. It is off by default. When a subclass
 * turns it on, the first TitleBar in the fragment's view is fitted under the status bar once the
 * view exists, and the fragment's own ImmersionBar config is applied on every resume.
 */
package mall.orange.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 带标题栏的 Fragment：可见时按需接管沉浸式状态栏
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = AppActivity.findTitleBar(view);
        if (titleBar != null && isStatusBarEnabled()) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // Applied again on each resume, so coming back to this fragment restores its status
            // bar settings.
            getStatusBarConfig().init();
        }
    }

    /** 是否在此 Fragment 使用沉浸式状态栏 */
    public boolean isStatusBarEnabled() {
        return false;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built once per fragment with dark status bar text, and unlike AppActivity there is
            // no factory method to override.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true).autoDarkModeEnable(true, 0.2f);
        }
        return mImmersionBar;
    }
}
