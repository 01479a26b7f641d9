/*
 * A popup that shows a text notice, with a confirm button that dismisses it. The layout is set and
 * content is stored before initView runs, because initView looks up the layout's views and reads
 * content.
 */
package mall.orange.home.widget.pop;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import mall.orange.home.R;
import mall.orange.ui.util.EmptyUtils;

import razerdp.basepopup.BasePopupWindow;

public class NoticePop extends BasePopupWindow {
    private Context context;
    private String content;

    public NoticePop(Context context, String content) {
        super(context);
        setContentView(createPopupById(R.layout.pop_notice_layout));

        this.context = context;
        this.content = content;

        initView();

    }

    private void initView() {
        findViewById(R.id.notice_sure).setOnClickListener(v -> {
            if (isShowing()) dismiss();
        });

        AppCompatTextView tv = findViewById(R.id.notice_content);
        // When content is empty, the text view keeps whatever the layout itself sets.
        if (EmptyUtils.isNotEmpty(content))
            tv.setText(content);
    }
}
