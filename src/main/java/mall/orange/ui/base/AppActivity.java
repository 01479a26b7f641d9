/*
 * Base class for the app's screens. onCreate injects ARouter parameters and registers with
 * EventBus before the base class runs. initLayout hooks up the title bar's clicks and applies the
 * immersive status bar, fitting the title bar under it. As an OnHttpListener, request start and
 * end show and hide one shared wait dialog through a counter, and failures show the exception
 * message as a toast. onDestroy unregisters from EventBus and dismisses the dialog.
 */
package mall.orange.ui.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import mall.orange.base.BaseActivity;
import mall.orange.base.BaseDialog;
import mall.orange.ui.dialog.WaitDialog;
import mall.orange.ui.eventbus.MessageEvent;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 业务 Activity 基类：标题栏、沉浸式状态栏、请求时的加载框
 */
public abstract class AppActivity extends BaseActivity implements OnTitleBarListener, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 对话框数量：多个请求同时进行时，最后一个结束才隐藏 */
    private int mDialogCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // @Autowired 字段（路由参数）在 initView/initData 之前注入
        ARouter.getInstance().inject(this);
        // onMessageEvent gives every subclass a Subscribe method, which EventBus requires of a
        // registered object. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /** 事件总线消息，子类按需处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull MessageEvent event) {
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // A layout without a TitleBar gives null, so both uses below are guarded.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        // A subclass that overrides isStatusBarEnabled to return false gets neither the status bar
        // setup nor the title bar fitting.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    /** 布局里的标题栏（没有则为 null） */
    public TitleBar getTitleBar() {
        // The first TitleBar found is cached. A null result is not cached, so later calls search
        // again.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar(findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    /** 在视图树里找标题栏 */
    static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /** 是否使用沉浸式状态栏 */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /** 状态栏字体深色模式 */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        // Built on first use. An override of createStatusBarConfig applies to that first build and
        // to every later call.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /** 初始化沉浸式状态栏，子类可在此基础上修改 */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .autoDarkModeEnable(true, 0.2f);
    }

    /** 标题栏左边被点击：返回 */
    @Override
    public void onLeftClick(View view) {
        // Goes through onBackPressed, so subclasses that override back handling also get back taps
        // from the title bar.
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(getString(id));
    }

    /** 页面背景色 */
    public void setBackGroundColor(@ColorInt int color) {
        getWindow().getDecorView().setBackgroundColor(color);
    }

    /** 显示加载对话框 */
    public void showDialog() {
        // While the screen is finishing or destroyed, nothing happens, not even the count, because
        // a dialog can't be shown on a window that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Example: two overlapping requests raise the count to 2. The first onEnd brings it to 1
        // and the dialog stays; the second brings it to 0 and it closes.
        mDialogCount++;
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        // If an earlier request already shows the dialog, the same one is kept rather than shown
        // again.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /** 隐藏加载对话框 */
    public void hideDialog() {
        // The count never drops below zero, so an extra hide can't leave later shows and hides
        // unbalanced.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Not dismissed while finishing; onDestroy dismisses it then.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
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
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    /** 当前界面的模糊截图（缩小绘制，放大显示即为模糊） */
    public Bitmap getBlurBitmap() {
        View decorView = getWindow().getDecorView();
        // Example: a 1080 by 2340 window gives a 135 by 292 bitmap, and the 1/8 canvas scale
        // shrinks the drawing to fit. Math.max keeps each side at least 1 pixel while the view is
        // unmeasured.
        int scale = 8;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decorView.getWidth() / scale),
                Math.max(1, decorView.getHeight() / scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        decorView.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped here so it does not outlive the activity's window.
        EventBus.getDefault().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
