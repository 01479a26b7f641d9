/*
 * Builds a mission prompt dialog on the shared CommonDialog builder. The constructor inflates the
 * layout and caches its views, and the chained setters fill them in. setNextTitle colors the count
 * inside a two-part title. Once the title is laid out, it picks one of two card sizes through
 * setStatus, based on how many lines the title wrapped to. setBtnStr makes the single button
 * dismiss the dialog before it forwards the click.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeTextView;

import mall.orange.store.R;
import mall.orange.ui.dialog.CommonDialog;

public class MissionsDialog {

    public static class Builder extends CommonDialog.Builder<Builder> {

        private ConstraintLayout mLayoutContent;
        private ShapeTextView mTvTopTitle;
        private TextView mTvNextTitle;
        private TextView mTvSubInfo;
        private ShapeTextView mTvBtn;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_mession);
            mLayoutContent = findViewById(R.id.layout_content);
            mTvTopTitle = findViewById(R.id.tv_top_title);
            mTvNextTitle = findViewById(R.id.tv_next_title);
            mTvSubInfo = findViewById(R.id.tv_sub_info);
            mTvBtn = findViewById(R.id.tv_btn);
        }

        /**
         * Status 1 selects the taller card: dp_317 high, a dp_4 gap above the sub info, and its
         * own background. Any other value selects the shorter card (dp_295, dp_15). The parameter
         * objects are edited in place and set back, so both views lay out again.
         */
        public Builder setStatus(int status) {
            ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
            ConstraintLayout.LayoutParams subParams = (ConstraintLayout.LayoutParams) mTvSubInfo.getLayoutParams();
            if (status == 1) {
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_317);
                subParams.topMargin = (int) getResources().getDimension(R.dimen.dp_4);
                mLayoutContent.setBackgroundResource(R.drawable.store_icon_missions_dialog_bg_height);
            } else {
                mLayoutContent.setBackgroundResource(R.drawable.store_icon_missions_dialog_bg);
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_295);
                subParams.topMargin = (int) getResources().getDimension(R.dimen.dp_15);
            }
            mLayoutContent.setLayoutParams(layoutParams);
            mTvSubInfo.setLayoutParams(subParams);
            return this;
        }

        public Builder setTopTitle(String title) {
            mTvTopTitle.setText(title);
            return this;
        }

        /**
         * The text is title1, a line break, count, then title2, and only count is colored. For
         * example, title1 "Done" ends at 4 and the break makes i = 5; count "3" makes j = 6, so
         * the span covers [5, 6).
         */
        public Builder setNextTitle(String title1, String count, String title2) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title1);
            builder.append("\n");
            int i = builder.length(); //开始点
            builder.append(count);
            int j = builder.length(); // 结束点
            builder.append(title2);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#DC9D5B")), i, j, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvNextTitle.setText(builder);
            // The line count is known only after the text view is laid out, so the size choice is
            // posted. More than two lines picks the taller card, and the choice overrides any
            // earlier direct setStatus call.
            mTvNextTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (mTvNextTitle.getLineCount() > 2) {
                        setStatus(1);
                    } else {
                        setStatus(0);
                    }
                }
            });
            return this;
        }

        public Builder setSubInfo(String title) {
            mTvSubInfo.setText(title);
            return this;
        }

        /**
         * The dialog is dismissed first and the listener is called afterwards only if it is
         * non-null, so a null listener just closes the dialog.
         */
        public Builder setBtnStr(String str, final View.OnClickListener listener) {
            mTvBtn.setText(str);
            mTvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
            return this;
        }
    }
}
