/*
 * A FrameLayout that lazily inflates a checkbox-and-text row and fills the text with clickable
 * agreement names. The names come either from a list the caller passes in or from an HTTP request
 * for a position string. Both paths end in showProtocolName, which hides the row when the list is
 * empty or the request fails. Tapping a name opens either a web page or a pop-up, depending on the
 * item's flag. isCheckedProtocol reports acceptance and treats a hidden row as accepted.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.dialog.TipPopWindow;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.model.HttpData;

/**
 * @description: 通用协议父类
 **/
public class ProtocolView extends FrameLayout {
    private TextView mTextView;
    private CheckBox mCheckBox;
    /**
     * Prefix placed before the first name; the spans start right after it.
     */
    private String startString = "我已阅读并同意 ";
    /**
     * Null until the first show(). It serves as the "already inflated" marker for show, hide and
     * isShow.
     */
    private ViewGroup mMainLayout;

    public ProtocolView(Context context) {
        super(context);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProtocolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    // =============================================
    // 显示协议布局
    public void show() {
        // Inflation happens only here, so repeated calls to show() add the layout once.
        if (mMainLayout == null) {
            initLayout();
        }
        if (isShow()) {
            return;
        }
        mMainLayout.setVisibility(VISIBLE);
    }

    private void initLayout() {
        // Inflating with this as root but attachToRoot false, then calling addView, keeps the XML
        // layout params while attaching the row to this view.
        mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_protocol_view, this, false);
        mTextView = mMainLayout.findViewById(R.id.tv_content);
        mCheckBox = mMainLayout.findViewById(R.id.checkbox);
        addView(mMainLayout);
    }

    public void setProtocolData(List<ProtocolApi.Bean.ProtocolBean> list) {
        showProtocolName(list);
    }
    /**
     * The position is sent to the server as-is, and the names are filled in only when the response
     * arrives.
     */
    public void setProtocolDataByPosition(String position) {
        getComProtocol(position);
    }

    /**
     * 隐藏协议布局
     */
    public void hide() {
        if (mMainLayout == null || !isShow()) {
            return;
        }
        // INVISIBLE rather than GONE, so the row keeps its space in the layout. Calling hide()
        // before show() does nothing, because nothing has been inflated yet.
        mMainLayout.setVisibility(INVISIBLE);
    }

    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    public boolean isCheckedProtocol() {
        // Evaluates as (the box exists and is checked) or (the row is not visible). A hidden or
        // never-shown row therefore counts as accepted.
        return mCheckBox != null && mCheckBox.isChecked() || !isShow();
    }

    private void getComProtocol(String position) {
        // The current user id is read from the default MMKV store and sent as a string with the
        // position.
        int userId = MMKV.defaultMMKV().decodeInt("user_id");
        // The request is bound to the application lifecycle rather than to a screen's lifecycle.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi()
                        .setPosition(position).setUid(String.valueOf(userId)))
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        // A delivered response can still report failure. Both that case and onFail
                        // hide the row.
                        if (result.isRequestSucceed()) {
                            List<ProtocolApi.Bean.ProtocolBean> protocolData = result.getData().getItems();
                            showProtocolName(protocolData);
                        } else {
                            dealFail();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        dealFail();
                    }
                });
    }

    private void showProtocolName(List<ProtocolApi.Bean.ProtocolBean> list) {
        // Null and empty lists both take the hide branch.
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            show();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(startString);
            // start marks where the current name begins and is reset after each name and its
            // separator, so each span covers only the name. For example, the prefix is 8
            // characters, so a first name of 4 characters spans 8 to 12.
            int start = builder.length();
            int index = 0;
            for (ProtocolApi.Bean.ProtocolBean item : list) {
                builder.append(item.getProtocol_name());
                // Each name gets its own span holding its own bean, so a tap resolves to the right
                // item.
                ProtocolClickSpan protocolClickSpan = new ProtocolClickSpan(item);
                protocolClickSpan.setOnClickListener(new ProtocolClickSpan.ProtocolClick() {
                    @Override
                    public void onClick(ProtocolApi.Bean.ProtocolBean item) {
                        // An is_pop_up of 0 opens the protocol content in the web page route, with
                        // a toolbar and the name as title. Any other value shows a full-width
                        // pop-up with the name, the pop-up text and the content.
                        if (item.getIs_pop_up() == 0) {
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withBoolean("toolbar", true)
                                    .withString("data", item.getProtocol_content())
                                    .withString("title", item.getProtocol_name())
                                    .navigation();
                        } else {
                            new TipPopWindow.Builder(getContext())
                                    .setData(item.getProtocol_name(),
                                            item.getPop_up_content(),
                                            item.getProtocol_content())
                                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                                    .show();
                        }
                    }
                });
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan textColor = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                // EXCLUSIVE_EXCLUSIVE stops the separator appended next from taking on the click,
                // bold and color spans.
                builder.setSpan(protocolClickSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(textColor, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Together the two branches append "、" after every name except the last. With
                // names A, B and C, indexes 0 and 1 append and index 2 does not, which gives
                // "A、B、C".
                if (size > 1) {
                    if (index == size - 2) {
                        builder.append("、");
                    } else if (index != size - 1) {
                        builder.append("、");
                    }
                }
                index++;
                start = builder.length();
            }
            mTextView.setText(builder);
            // Without LinkMovementMethod, the ClickableSpans receive no taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the colored background otherwise shown while a link is
            // pressed.
            mTextView.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        } else {
            hide();
        }
    }

    private void dealFail() {
        hide();
    }


    /**
     * Holds one agreement bean and forwards a tap to its listener. setOnClickListener must be
     * called before the span is tapped.
     */
    static class ProtocolClickSpan extends ClickableSpan {

        public ProtocolApi.Bean.ProtocolBean object;

        private ProtocolClick mListener;

        public ProtocolClickSpan(ProtocolApi.Bean.ProtocolBean protocolBean) {
            this.object = protocolBean;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(object);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so ClickableSpan's default link color is not applied. Only the
            // underline is set, and the text color comes from the ForegroundColorSpan.
            ds.setUnderlineText(true);
        }

        public void setOnClickListener(ProtocolClick listener) {
            mListener = listener;
        }

        interface ProtocolClick {
            void onClick(ProtocolApi.Bean.ProtocolBean item);
        }
    }
}
