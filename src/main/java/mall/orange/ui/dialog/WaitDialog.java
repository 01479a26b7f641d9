package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mall.orange.base.BaseDialog;
import mall.orange.ui.R;

/**
 *    desc   : 等待加载对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setBackgroundDimEnabled(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
