/*
 * A dialog whose window fills the screen and whose content sits in a CoordinatorLayout sheet
 * driven by BottomSheetBehavior, so the user can drag it down. The behavior starts hideable;
 * reaching STATE_HIDDEN cancels the dialog, and onStart resets a hidden sheet to collapsed before
 * it appears again. A full-size view behind the sheet acts as the outside area and cancels on
 * click when both flags allow. setCancelable and setCanceledOnTouchOutside keep local copies of
 * those flags for that view to read.
 */
package mall.orange.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 *    desc   : 可拖拽的底部对话框：内容放在带 BottomSheetBehavior 的容器里，拖到隐藏即取消
 */
public class BottomSheetDialog extends BaseDialog {

    /**
     * One behavior for the dialog's whole life; each setContentView call attaches it to a new
     * sheet.
     */
    private final BottomSheetBehavior<FrameLayout> mBottomSheetBehavior = new BottomSheetBehavior<>();

    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    public BottomSheetDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mBottomSheetBehavior.setHideable(true);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Hiding the sheet goes through cancel, so cancel listeners run before the
                    // dismiss listeners.
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return mBottomSheetBehavior;
    }

    @Override
    public void setContentView(@NonNull View view) {
        Context context = getContext();
        CoordinatorLayout container = new CoordinatorLayout(context);
        // Added first, so it lies under the sheet, and clicks that miss the sheet land on it.
        View touchOutside = new View(context);
        touchOutside.setOnClickListener(v -> {
            if (mCancelable && mCanceledOnTouchOutside && isShowing()) {
                cancel();
            }
        });
        container.addView(touchOutside, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout sheet = new FrameLayout(context);
        sheet.addView(view);
        // Full width, with the height wrapping the content.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Attaching the behavior through the layout params lets the CoordinatorLayout drive
        // dragging and state changes of the sheet.
        params.setBehavior(mBottomSheetBehavior);
        container.addView(sheet, params);
        super.setContentView(container);
    }

    /** 窗口铺满，由容器把内容放到底部 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, after the builder applied its size, so it overrides that width
        // and height and lets the outside view cover the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sheet hidden by a drag stays hidden. Resetting it to collapsed lets the same dialog be
        // shown again.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
        // A dialog that cannot be cancelled also cannot be dragged out of view.
        mBottomSheetBehavior.setHideable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCanceledOnTouchOutside = cancel;
    }
}
