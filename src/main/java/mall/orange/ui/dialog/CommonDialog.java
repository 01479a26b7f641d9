/*
 * Builder for the shared dialog layout. It inflates the layout, takes the title, message, cancel
 * and confirm views, and sends both button clicks to onClick, which dismisses the dialog. Setters
 * return B, the concrete builder type, so chained calls keep a subclass's own methods. A separate
 * wait dialog, created when first needed and not cancelable, can be shown over it while a request
 * runs.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mall.orange.base.BaseDialog;
import mall.orange.ui.R;

/**
 *    desc   : 项目通用对话框：标题、消息、取消/确定按钮；子类可换成自己的布局，并可在请求时显示等待框
 */
public final class CommonDialog {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        /** 请求时的等待框 */
        private BaseDialog mLoadingDialog;

        public Builder(Context context) {
            super(context);
            // Inflated in the constructor, so every setter below can reach its view at once.
            setContentView(R.layout.ui_dialog);
            mTitleView = findViewById(R.id.tv_ui_title);
            mMessageView = findViewById(R.id.tv_ui_message);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Both buttons go through onClick below, so a subclass that overrides it replaces the
            // default dismiss.
            setOnClickListener(mCancelView, mConfirmView);
        }

        /** 标题，空则不显示 */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setMessage(CharSequence text) {
            // Unlike the title and the buttons, the message view stays visible even when the text
            // is empty.
            mMessageView.setText(text);
            return (B) this;
        }

        public B setMessageGravity(int gravity) {
            mMessageView.setGravity(gravity);
            return (B) this;
        }

        /** 取消按钮文字，空则不显示该按钮 */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** 确定按钮文字，空则不显示该按钮 */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            mConfirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** 没有另外设置点击监听时，点取消或确定关闭对话框 */
        @Override
        public void onClick(View view) {
            // Only the two buttons dismiss; clicks from any other view sent to this listener are
            // ignored.
            if (view == mCancelView || view == mConfirmView) {
                dismiss();
            }
        }

        public void showLoadingDialog() {
            // Created on first use and reused afterwards, and a second show while it is visible
            // does not stack another one.
            if (mLoadingDialog == null) {
                mLoadingDialog = new WaitDialog.Builder(getContext())
                        .setCancelable(false)
                        .create();
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }

        public void hideLoadingDialog() {
            // Does nothing if the wait dialog was never created or is already hidden.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
