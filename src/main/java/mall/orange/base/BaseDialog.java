/*
 * A dialog that reports its own lifecycle and can carry any number of show, cancel and dismiss
 * listeners, plus a fluent builder that collects window settings before the dialog exists. The
 * dialog registers itself as the single platform listener for all three events and fans each event
 * out to its own lists. It moves its lifecycle to RESUMED on show and back to CREATED on dismiss.
 * The builder keeps every setting in a field and, once create has built the dialog, also forwards
 * each later setter straight to it. Settings can therefore be made before or after creation, but
 * setContentView must come before create.
 */
package mall.orange.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import mall.orange.base.action.ClickAction;
import mall.orange.ui.R;

/**
 *    desc   : Dialog 技术基类：生命周期、显示/取消/销毁监听，以及 Builder 构建
 */
public class BaseDialog extends AppCompatDialog implements LifecycleOwner,
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /** 默认动画（缩放） */
    public static final int ANIM_DEFAULT = R.style.ScaleAnimStyle;
    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = R.style.BottomAnimStyle;

    /**
     * Starts in INITIALIZED. onCreate moves it to CREATED, onShow to RESUMED (dispatching ON_START
     * on the way), and onDismiss back down to CREATED, so observers see a start and a stop on each
     * show and dismiss cycle.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    /**
     * Fan-out targets for the three platform callbacks. They are called in the order added, and a
     * listener added twice is called twice.
     */
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    /**
     * Registers this dialog as the platform's only show, cancel and dismiss listener. Callers
     * attach more listeners through the add methods; calling setOnShowListener (or the cancel and
     * dismiss versions) on the dialog would replace this registration and end the fan-out.
     */
    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform runs onCreate on the first show, before onShow, so observers see CREATED
        // and then RESUMED.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        mCancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Iterates over a copy, as onCancel and onDismiss also do, so a listener may add or remove
        // listeners during the callback without a ConcurrentModificationException.
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 只走到 STOP：对话框可以再次显示，已发出的请求（如下载）不随关闭取消
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public void setWidth(int width) {
        // Each window setter reads the current attributes, changes one field and writes them all
        // back, so the other fields keep their values. Sizes are pixels or the MATCH_PARENT and
        // WRAP_CONTENT constants.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    public void setHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setAttributes(params);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /** 垂直方向偏移（相对重心） */
    public void setYOffset(int offset) {
        // With TOP or BOTTOM gravity, y is the distance from that edge; with no gravity the window
        // ignores it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = offset;
        window.setAttributes(params);
    }

    public void setWindowAnimations(@StyleRes int id) {
        getWindow().setWindowAnimations(id);
    }

    public void setBackgroundDimEnabled(boolean enabled) {
        // This flag decides whether the area behind the window is dimmed at all;
        // setBackgroundDimAmount only sets how strongly, from 0 to 1.
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** 背景遮盖层透明度（0 为透明） */
    public void setBackgroundDimAmount(float dimAmount) {
        getWindow().setDimAmount(dimAmount);
    }

    /** 显示监听器 */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /** 取消监听器 */
    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    /** 销毁监听器 */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** 点击监听器 */
    public interface OnClickListener<V extends View> {
        /**
         * V is the clicked view's own type, so handlers get it without a cast; bindClick does the
         * unchecked cast for them.
         */
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * B is the concrete builder subclass, so every setter returns (B) this and chained calls keep
     * the subclass type. The cast is unchecked, so a subclass must declare itself as B.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction {

        private final Context mContext;
        /**
         * The Activity under the context, or null if there is none. show and dismiss check it so
         * they do nothing for a dead Activity.
         */
        private final Activity mActivity;
        /**
         * Null until create runs. isCreated tests it, and each setter forwards to the dialog only
         * when it is set.
         */
        private BaseDialog mDialog;
        private View mContentView;

        private int mAnimStyle = ANIM_DEFAULT;
        /**
         * Set by an explicit setAnimStyle call. After that, setGravity no longer swaps the
         * animation to match the gravity.
         */
        private boolean mAnimSet;
        /**
         * NO_GRAVITY here means not chosen yet; create replaces it with CENTER.
         */
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private int mYOffset;
        private boolean mBackgroundDimEnabled = true;
        private float mBackgroundDimAmount = 0.5f;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        /**
         * Click handlers keyed by view id. A second handler for the same id replaces the first,
         * and create binds every entry.
         */
        private final SparseArray<OnClickListener<? extends View>> mClickArray = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
            mActivity = findActivity(context);
        }

        private static Activity findActivity(Context context) {
            // Unwraps ContextWrapper layers until an Activity appears. An application context, or
            // any context that is not a wrapper, ends the loop with null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflates against a throwaway FrameLayout parent without attaching, so the root's
            // layout_* attributes become FrameLayout.LayoutParams, which the overload below reads
            // for size and gravity.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        /** 对话框的宽高与重心取布局根的 layout_width、layout_height、layout_gravity，之后可再设置 */
        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view built in code without layout params leaves width, height and gravity at their
            // current values.
            if (params != null) {
                setWidth(params.width);
                setHeight(params.height);
                // Only FrameLayout params carry a gravity, and UNSPECIFIED_GRAVITY means the
                // layout set none; in that case the current gravity and animation stay.
                if (params instanceof FrameLayout.LayoutParams
                        && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    setGravity(((FrameLayout.LayoutParams) params).gravity);
                }
            }
            // Before create the view is only stored, and create sets it on the dialog.
            if (isCreated()) {
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (isCreated()) {
                mDialog.setWidth(width);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (isCreated()) {
                mDialog.setHeight(height);
            }
            return (B) this;
        }

        /** 重心；未指定动画时，底部弹出的对话框用底部动画 */
        public B setGravity(int gravity) {
            // Relative START and END are resolved to LEFT and RIGHT for the current layout
            // direction, so in a right-to-left locale START reaches the window as RIGHT.
            mGravity = Gravity.getAbsoluteGravity(gravity, mContext.getResources().getConfiguration().getLayoutDirection());
            if (!mAnimSet) {
                // Example: BOTTOM or BOTTOM|CENTER_HORIZONTAL masks to BOTTOM and picks
                // ANIM_BOTTOM; CENTER masks to CENTER_VERTICAL and picks ANIM_DEFAULT.
                mAnimStyle = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? ANIM_BOTTOM : ANIM_DEFAULT;
            }
            if (isCreated()) {
                mDialog.setGravity(mGravity);
                // The animation is pushed again because the new gravity may just have changed it.
                mDialog.setWindowAnimations(mAnimStyle);
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            mAnimSet = true;
            if (isCreated()) {
                mDialog.setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            if (isCreated()) {
                mDialog.setYOffset(offset);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (isCreated()) {
                mDialog.setBackgroundDimEnabled(enabled);
            }
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            mBackgroundDimAmount = dimAmount;
            if (isCreated()) {
                mDialog.setBackgroundDimAmount(dimAmount);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            // Skipped while the dialog is not cancelable, because the platform's
            // setCanceledOnTouchOutside(true) would also make it cancelable again. create applies
            // the stored value under the same condition.
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            mShowListeners.add(listener);
            // Stored and also forwarded. A listener added before create is copied in once by
            // create, and one added after goes straight to the dialog, so neither is added twice.
            if (isCreated()) {
                mDialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(@NonNull OnCancelListener listener) {
            mCancelListeners.add(listener);
            if (isCreated()) {
                mDialog.addOnCancelListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            mDismissListeners.add(listener);
            if (isCreated()) {
                mDialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        /** 点击 id 对应的控件时回调，并带上对话框 */
        public B setOnClickListener(@IdRes int id, @NonNull OnClickListener<? extends View> listener) {
            mClickArray.put(id, listener);
            if (isCreated()) {
                bindClick(id, listener);
            }
            return (B) this;
        }

        private void bindClick(int id, OnClickListener<? extends View> listener) {
            // Looked up in the content view. An id that is not in the layout is skipped without
            // error.
            View view = findViewById(id);
            if (view != null) {
                // The listener's view type must match the view with this id. The cast is
                // unchecked, so a mismatch shows up only as a ClassCastException when the view is
                // clicked.
                view.setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(mDialog, v));
            }
        }

        /** 创建对话框（只创建一次，之后返回同一个） */
        public BaseDialog create() {
            // Repeat calls return the same dialog without applying the settings again; later
            // changes reach it through the setters.
            if (isCreated()) {
                return mDialog;
            }
            if (mContentView == null) {
                // A dialog without content is refused here.
                throw new IllegalStateException("setContentView before create");
            }
            if (mGravity == Gravity.NO_GRAVITY) {
                mGravity = Gravity.CENTER;
            }
            mDialog = createDialog(mContext, R.style.BaseDialogTheme);
            // Goes through the dialog's own setContentView, so a subclass such as
            // BottomSheetDialog can wrap the view.
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            mDialog.setWidth(mWidth);
            mDialog.setHeight(mHeight);
            mDialog.setGravity(mGravity);
            mDialog.setYOffset(mYOffset);
            mDialog.setWindowAnimations(mAnimStyle);
            mDialog.setBackgroundDimEnabled(mBackgroundDimEnabled);
            mDialog.setBackgroundDimAmount(mBackgroundDimAmount);
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            for (int i = 0; i < mClickArray.size(); i++) {
                // Each stored handler is bound now; ids that are missing from the content view are
                // skipped.
                bindClick(mClickArray.keyAt(i), mClickArray.valueAt(i));
            }
            return mDialog;
        }

        /** 创建对话框对象，子类可换成别的对话框 */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            // create calls this once with the base theme and then applies every stored setting, so
            // an override must return a new dialog.
            return new BaseDialog(context, themeId);
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return isCreated() && mDialog.isShowing();
        }

        public void show() {
            // Showing a dialog over a finishing or destroyed Activity would fail, so the call does
            // nothing then. It creates the dialog on first use and ignores calls while the dialog
            // is showing.
            if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                return;
            }
            if (!isCreated()) {
                create();
            }
            if (isShowing()) {
                return;
            }
            mDialog.show();
        }

        /** 暂时隐藏（不销毁，可再 show） */
        public void hide() {
            if (isShowing()) {
                // The dialog and its state are kept; no dismiss listeners run and the lifecycle
                // stays RESUMED.
                mDialog.hide();
            }
        }

        public void dismiss() {
            // Only a destroyed Activity blocks this, so a finishing one can still dismiss. Before
            // create there is nothing to dismiss.
            if (mActivity != null && mActivity.isDestroyed()) {
                return;
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public View getContentView() {
            return mContentView;
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public String getString(@StringRes int id, Object... formatArgs) {
            return mContext.getString(id, formatArgs);
        }

        public <S> S getSystemService(@NonNull Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            // Searches the content view, so it works before create, but it needs setContentView to
            // have been called first.
            return mContentView.findViewById(id);
        }
    }
}
