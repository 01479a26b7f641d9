/*
 * Edits an order remark in a dialog with a live "n/100" character counter. The close icon hides
 * the dialog without reporting anything. Confirm passes the current text to OnRemarkCommitListener
 * and then hides. The text watcher is added while the views are bound and removed in dismiss, so
 * the counter updates only while the dialog is alive. The show and hide overrides only delegate to
 * the base class.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.widget.EditWithClearWidget;

public class OrderRemarkDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private TextView mTvTitle;
        private ImageView mIconClose;
        private EditWithClearWidget mEdtRemark;
        private TextView mTvNumber;
        private ShapeButton mTvConfirm;

        private OnRemarkCommitListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_home_order_remark);
            initView();
        }

        private void initView() {
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mEdtRemark = findViewById(R.id.edt_remark);
            mTvNumber = findViewById(R.id.tv_number);
            mTvConfirm = findViewById(R.id.tv_confirm);

            setOnClickListener(mIconClose, mTvConfirm);
            // The watcher field's initializer runs before the constructor body, so
            // remarkTextWatcher is already non-null when this line runs.
            mEdtRemark.addTextChangedListener(remarkTextWatcher);
        }

        @Override
        public void show() {
            super.show();


        }

        @Override
        public void hide() {
            super.hide();


        }

        @Override
        public void dismiss() {
            // The watcher is removed before super.dismiss, so the counter stops updating once the
            // dialog is dismissed.
            mEdtRemark.removeTextChangedListener(remarkTextWatcher);
            super.dismiss();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mIconClose) {
                hide();
            } else if (v == mTvConfirm) {
                if (listener != null) {
                    // The text is passed as is, including an empty string; hide follows whether or
                    // not a listener is set.
                    listener.remarkCommit(mEdtRemark.getText().toString());
                }
                hide();
            }
        }


        private TextWatcher remarkTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // For example, five characters show "5/100"; if anything throws, the counter
                    // falls back to "0/100".
                    int length = s.length();
                    mTvNumber.setText(length + "/100");
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvNumber.setText("0/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        public Builder setRemark(String remark) {
            // A null or empty remark leaves the field as it is. Otherwise setText fires the
            // watcher, so the counter matches the preset text.
            if (!TextUtils.isEmpty(remark)) {
                mEdtRemark.setText(remark);
            }

            return this;
        }

        public Builder setRemarkCommitListener(OnRemarkCommitListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnRemarkCommitListener {
        void remarkCommit(String remark);
    }
}
