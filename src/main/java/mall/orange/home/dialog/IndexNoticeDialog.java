/*
 * Shows the home-page notice in a dialog: the bulletin title goes into a TextView and its HTML
 * body is rendered in a BrowserView. The Builder inflates the layout and binds its views in the
 * constructor, so setData can be called right after construction. setData picks button visibility
 * and cancel behaviour from the bulletin type, then loads the body wrapped by getHtmlData.
 */
package mall.orange.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;

import mall.orange.home.R;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.api.NoticeApi;
import mall.orange.ui.widget.BrowserView;

/**
 *    describe: 首页的公告弹窗
 */
public class IndexNoticeDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {
        private TextView mTvTitle;
        private ShapeButton mBtnKnow;
        private NestedScrollView mScrollContent;
        private ShapeConstraintLayout mLayoutContent;
        private ImageView mIvTextTips;
        private BrowserView mWebView;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.home_dialog_notice);
            mLayoutContent=findViewById(R.id.layout_content);
            mTvTitle = findViewById(R.id.tv_title);
            mScrollContent = findViewById(R.id.scroll_content);
            mWebView = findViewById(R.id.webView);
            mBtnKnow = findViewById(R.id.btn_know);
            mIvTextTips=findViewById(R.id.iv_text_tips);
            // Outside touches never close the notice, so how it closes depends on the know button
            // and on the cancelable flag that setCanClose sets.
            setCanceledOnTouchOutside(false);
            setOnClickListener(mBtnKnow);
        }

        /*是否可以关闭dialpg*/
        public Builder setCanClose(boolean canClose){
            // A true argument hides the know button and turns cancel off; false shows the button
            // and turns cancel on.
            if (canClose){
                mBtnKnow.setVisibility(View.GONE);
                setCancelable(false);
            }else {
                mBtnKnow.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // super.onClick runs first; only the know button dismisses the dialog here.
            if (view.getId() == R.id.btn_know){
                dismiss();
            }
        }

        /*设置公告标题和内容*/
        public Builder setData(NoticeApi.Bean.BulletinBean bulletinBean){
            mTvTitle.setText(bulletinBean.getTitle());
            // Type 2 passes true to setCanClose, which hides the button; any other type shows it.
            setCanClose(bulletinBean.getType() == 2);
            // The body is wrapped by getHtmlData before loading, and a null base URL loads it as
            // standalone HTML in UTF-8.
            mWebView.loadDataWithBaseURL(null, getHtmlData(bulletinBean.getContent()), "text/html",  "utf-8", null);
            return this;
        }

        /**
         * 获取html
         */
        private String getHtmlData(String bodyHTML){
            // The viewport meta fits the page to the device width and turns off zoom. The img rule
            // caps images at the view width and keeps their aspect ratio. A null body becomes the
            // text "null" through string concatenation.
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
            String html = head + bodyHTML + "</body></html>";
            return html;
        }
    }
}
