/*
 * Shows a titled dialog at 85% of the screen height with an HTML fragment rendered in a
 * BrowserView. setInfo wraps the fragment in a full page with a mobile viewport and an
 * image-scaling rule before loading it. Both buttons dismiss the dialog, and each dismiss through
 * this builder calls WebViewCacheHolder.prepareWebView first.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.WebViewCacheHolder;
import mall.orange.ui.widget.BrowserView;

public class GoodShopInfoDialog {
    public static final class Builder
            extends CommonDialog.Builder<Builder> {
        private ShapeLinearLayout mLayoutContent;
        private TextView mTvTitle;
        private ImageView mIconClose;
        private ShapeButton mTvConfirm;
        private String info;

        BrowserView mBrowserView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.home_dialog_good_shop_info);
            mTvTitle = findViewById(R.id.tv_title);
            mIconClose = findViewById(R.id.icon_close);
            mLayoutContent = findViewById(R.id.layout_content);
            mTvConfirm = findViewById(R.id.tv_confirm);
            mBrowserView = findViewById(R.id.browser);
            setHeight((int) (ScreenUtils.getScreenHeight(context) *0.85));
            setOnClickListener(R.id.tv_confirm, R.id.icon_close);
        }

        public Builder setInfo(String title, String info) {
            this.info = info;
            mTvTitle.setText(title);
            // The page is loaded as data with no base URL and utf-8 encoding, so images and links
            // in info need absolute addresses.
            mBrowserView.loadDataWithBaseURL(null,getHtmlData(this.info),"text/html",  "utf-8", null);
            return this;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            int id = view.getId();
            if (id == R.id.tv_confirm) {
                dismiss();
            }else if (id == R.id.icon_close) {
                dismiss();
            }
        }

        @Override
        public void dismiss() {
            // Runs on every dismissal routed through this override, including both buttons, before
            // the base dismiss.
            WebViewCacheHolder.INSTANCE.prepareWebView();
            super.dismiss();
        }

        private String getHtmlData(String bodyHTML) {
            // The viewport fixes the page width to the device and disables zoom; the img rule
            // shrinks wide images to fit, and auto height keeps their aspect ratio.
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                    "</head>";
            // For example, "<p>x</p>" becomes the head plus "<body><p>x</p></body></html>"; a null
            // body becomes the literal text "null".
            return head + "<body>" + bodyHTML + "</body></html>";
        }
    }
}
