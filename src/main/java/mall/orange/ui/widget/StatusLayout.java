/*
 * Shows a status overlay for loading, empty or error states on top of the layout's content, and
 * builds it only when it is first needed. The first show() call inflates the overlay, attaches it
 * as the last child and keeps its progress bar, icon and text views. After that, show() and hide()
 * only switch its visibility. setLoading, setIcon and setHint change those child views, so they
 * must run after show() has created them. An optional retry listener makes the whole overlay
 * clickable.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mall.orange.ui.R;

/**
 *    desc   : 状态布局：盖在内容上方显示加载中、空数据、请求出错，完成后隐藏
 */
public final class StatusLayout extends FrameLayout {

    /** 状态视图（第一次显示时才创建） */
    private ViewGroup mMainLayout;
    private ProgressBar mProgressView;
    private ImageView mImageView;
    private TextView mTextView;

    private OnRetryListener mListener;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示状态视图 */
    public void show() {
        // The overlay is inflated on the first show() call only, so a layout that never shows a
        // status pays no inflation cost.
        if (mMainLayout == null) {
            initLayout();
        }
        if (isShow()) {
            return;
        }
        mMainLayout.setVisibility(VISIBLE);
    }

    /** 隐藏状态视图，露出内容 */
    public void hide() {
        if (mMainLayout == null || !isShow()) {
            return;
        }
        // INVISIBLE keeps the overlay in the hierarchy, so a later show() only switches visibility
        // and does not inflate it again.
        mMainLayout.setVisibility(INVISIBLE);
    }

    public boolean isShow() {
        // Returns false before the first show(), because the overlay does not exist yet.
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /** 加载中：只显示进度圈 */
    public void setLoading() {
        // Uses views assigned in initLayout, so show() must have been called at least once before
        // this.
        mProgressView.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
        // The loading state clears any hint left over from an earlier state.
        mTextView.setText(null);
    }

    public void setIcon(Drawable drawable) {
        // The icon takes the progress bar's place, so loading and icon states never appear
        // together.
        mProgressView.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageDrawable(drawable);
    }

    public void setHint(CharSequence text) {
        // A null hint is turned into an empty string, so passing null clears the text.
        mTextView.setText(text == null ? "" : text);
    }

    /** 点击状态视图时重试（null 表示不可重试） */
    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
        // If the overlay is not built yet, only the listener is stored; initLayout later reads
        // mListener to set clickability.
        if (mMainLayout != null) {
            mMainLayout.setClickable(listener != null);
        }
    }

    private void initLayout() {
        // Inflating with attachToRoot false and then calling addView puts the overlay last, and a
        // FrameLayout draws its last child above the content.
        mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        mProgressView = mMainLayout.findViewById(R.id.pb_status_loading);
        mImageView = mMainLayout.findViewById(R.id.iv_status_icon);
        mTextView = mMainLayout.findViewById(R.id.iv_status_text);
        // The listener is read when the click happens, so replacing it later takes effect without
        // building the overlay again.
        mMainLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRetry(this);
            }
        });
        // Without a listener the overlay is not clickable, so taps are not consumed by it.
        mMainLayout.setClickable(mListener != null);
        addView(mMainLayout);
    }

    public interface OnRetryListener {

        /** 点击了重试 */
        void onRetry(StatusLayout layout);
    }
}
