/*
 * Shows a privacy-policy dialog that covers 90% of the screen height and cannot be cancelled. It
 * fetches the policy HTML from the server and renders it in a web view. Links inside the policy
 * are intercepted: tel links are passed to dialing, and http or https links open in a separate web
 * page route. The agree and disagree buttons either call the registered OnPrivacyListener or, when
 * none is set, store the agreement in MMKV or end the process. The listener is read at click and
 * response time, so it can be set after construction.
 */
package mall.orange.shop.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.tencent.mmkv.MMKV;

import mall.orange.shop.R;
import mall.orange.shop.http.api.PrivacyApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.BrowserView;

import okhttp3.Call;

import timber.log.Timber;

public class PrivacyDialog {

    public static class Builder
            extends CommonDialog.Builder<Builder> {

        private AppCompatTextView mTipTitle;
        private BrowserView mTipContent;
        private ShapeTextView mTipAgree;
        private ShapeTextView mTipDisable;

        OnPrivacyListener mOnPrivacyListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacy);
            // The height is a fraction of the screen height in pixels, for example 2000 * 0.9 =
            // 1800.
            setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.9f));

            // This only starts the request; the policy text is written into mTipContent later,
            // when onSucceed receives the response.
            getPrivacy();

            // Together with setCancelable(false), the back key and outside taps cannot close the
            // dialog, so the user has to press one of the two buttons.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            mTipTitle = findViewById(R.id.tip_title);
            mTipContent = findViewById(R.id.tip_content);
            mTipAgree = findViewById(R.id.tip_agree);
            mTipDisable = findViewById(R.id.tip_disable);

            setOnClickListener(mTipAgree, mTipDisable);

            mTipContent.setVerticalScrollBarEnabled(true);
            mTipContent.setBrowserViewClient(new BrowserView.BrowserViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Forwards to the String overload so both callback variants share one scheme
                    // check.
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Timber.i("WebView shouldOverrideUrlLoading:%s", url);
                    String scheme = Uri.parse(url).getScheme();
                    // A URL without a scheme returns false, which lets the WebView load it itself.
                    if (scheme == null) return false;
                    switch (scheme) {
                        case "tel":
                            dialing(view, url);
                            break;
                        case "http":
                        case "https":
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withBoolean("toolbar", true)
                                    .withString("title", "协议")
                                    .withString("url", url).navigation();
                            break;

                    }
                    // True is returned for tel, web and any other scheme, so the WebView itself
                    // never navigates away from the policy; unlisted schemes are dropped.
                    return true;
                }
            });
        }

        public Builder setOnPrivacyListener(OnPrivacyListener onPrivacyListener) {
            mOnPrivacyListener = onPrivacyListener;
            return this;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == mTipAgree) {
                if (mOnPrivacyListener != null) {
                    mOnPrivacyListener.onAgree();
                    // The dialog closes only after the listener has handled agreement.
                    dismiss();
                } else {
                    // With no listener, agreement is kept as the boolean "agree_privacy" in the
                    // default MMKV instance.
                    MMKV.defaultMMKV().encode("agree_privacy", true);
                    dismiss();
                }
            } else if (v == mTipDisable) {
                if (mOnPrivacyListener != null) {
                    // With a listener the dialog is not dismissed here; the listener decides what
                    // happens next.
                    mOnPrivacyListener.onDisagree();
                } else {
                    dismiss();
                    // With no listener, refusing ends the whole process right after the dialog
                    // closes.
                    System.exit(0);
                }
            }
        }

        private void getPrivacy() {
            EasyHttp.get(ApplicationLifecycle.getInstance())
                    .api(new PrivacyApi())
                    .request(new OnHttpListener<HttpData<PrivacyApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<PrivacyApi.Bean> result) {
                            // An empty content string leaves the web view blank but the dialog
                            // stays open.
                            if (result.isRequestSucceed()) {
                                String content = result.getData().getContent();
                                if (!TextUtils.isEmpty(content)) {
                                    // The base URL is null, so the fragment is loaded as
                                    // standalone HTML inside the wrapper from getHtmlData.
                                    mTipContent.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
                                }
                            } else {
                                // A response the server marks as not succeeded is treated as
                                // consent, but the dialog is not dismissed here.
                                if (mOnPrivacyListener != null) mOnPrivacyListener.onAgree();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A network failure is only logged; the dialog stays open and consent
                            // is reported only when the user presses the agree button.
                            Timber.e(e);
                        }

                        @Override
                        public void onStart(Call call) {
                            // A loading dialog covers the time between request start and end,
                            // whatever the outcome.
                            showLoadingDialog();
                        }

                        @Override
                        public void onEnd(Call call) {
                            hideLoadingDialog();
                        }
                    });
        }

        /**
         * 补充一个html标签，用于显示
         */
        private String getHtmlData(String bodyHTML) {
            // The viewport meta fits the page to the device width and turns off zoom; the img rule
            // scales wide images down to the page width.
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
            String end = "</body></html>";
            String html = head + bodyHTML + end;
            return html;
        }

        /**
         * Exposes a resize method to page JavaScript that sets the web view's height from a value
         * reported by the page.
         */
        private class ProInterface {
            WebView mWebView;
            Context context;

            public ProInterface(WebView webView, Context c) {
                this.mWebView = webView;
                this.context = c;
            }

            @JavascriptInterface
            public void resize(final float height) {
                if (context != null) {
                    // JavascriptInterface methods are not called on the UI thread, so the layout
                    // change is posted to the main looper with a 1 ms delay.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Timber.d("detail webview height = " + height);
                            try {
                                // A height of zero or less is ignored, leaving the current layout
                                // unchanged.
                                if (mWebView != null && height > 0f) {
                                    ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                                    // The reported height is in CSS pixels and is scaled by
                                    // density, for example 500 * 3.0 = 1500 px; the width is the
                                    // screen width minus the dp_24 dimension.
                                    params.height = (int) (height * context.getResources().getDisplayMetrics().density);
                                    params.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_24));
                                    mWebView.setLayoutParams(params);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1);
                }

            }
        }

        /**
         * The click handler calls onAgree and then dismisses the dialog. onDisagree leaves the
         * dialog open.
         */
        public interface OnPrivacyListener {

            void onAgree();

            void onDisagree();
        }

    }
}
