/*
 * Shows a tip dialog whose title is rendered from HTML and whose body is HTML loaded into a web
 * view. setData must be called to fill it. The more button then either runs a listener supplied by
 * the caller or opens a web view route with the stored title and protocol content. The dialog
 * closes in both cases.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.shape.view.ShapeButton;

import mall.orange.ui.R;
import mall.orange.ui.widget.BrowserView;

public class TipPopWindow {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private String protocolContent;
        private BrowserView mTipContent;
        private AppCompatTextView mTipTitle;
        private AppCompatImageView mTipClose;
        private ShapeButton mTipMore;
        private LinearLayoutCompat mLayoutContent;
        private String popTitle;
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.tip_dialog_layout);
            mLayoutContent = findViewById(R.id.layoutContent);
            mTipClose = findViewById(R.id.tip_close);
            mTipTitle = findViewById(R.id.tip_title);
            mTipContent = findViewById(R.id.tip_content);
            mTipMore = findViewById(R.id.tip_more);
            // The content layout is registered too, so a tap on it closes the dialog just as the
            // close icon does.
            setOnClickListener(mTipClose, mTipMore, mLayoutContent);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mTipClose || mLayoutContent == v) {
                dismiss();
            } else if (v == mTipMore) {
                // A listener set through setListener replaces the default navigation entirely.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    ARouter.getInstance().build("/common/webview/webview")
                            .withBoolean("toolbar", true)
                            .withString("title", popTitle)
                            .withString("data", protocolContent)
                            .navigation();
                }
                dismiss();
            }
        }

        public Builder setData(String title, String content, String protocolContent) {
            this.popTitle = title;
            this.protocolContent = protocolContent;
            mTipTitle.setText(Html.fromHtml(title));
            // The content is wrapped in a full HTML page and loaded with no base URL, so relative
            // links and images in it have nothing to resolve against.
            mTipContent.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
            return this;
        }

        public Builder setListener(View.OnClickListener listener){
            this.onClickListener = listener;
            return this;
        }

        private String getHtmlData(String bodyHTML) {
            // The viewport meta fits the page to the device width, and the img rule scales images
            // down to the view width while keeping their aspect ratio.
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head><body>";
            String end = "</body></html>";
            return head + bodyHTML + end;
        }
    }
}
