/*
 * Shows the goods detail body by moving a BrowserView, held in the item's "view" field, into this
 * row's LinearLayout container. convert detaches the view from any previous parent, clears the
 * container, and adds the view at full width with wrapped height. It then schedules a script on
 * the main thread, 1500 ms later, that calls App.resize with the page body height; the result is
 * only logged. Failures in that sequence are printed rather than thrown. The provider answers for
 * view type 7.
 */
package mall.orange.home.adapter.provider;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import mall.orange.home.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.widget.BrowserView;

import timber.log.Timber;

public class DetailItemProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_detail;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // An Android view can have only one parent, so the shared web view has to leave any
        // earlier container before addView, or addView throws IllegalStateException.
        final BrowserView mView = item.getField("view");
        try {
            // 先从父控件将自己移除
            ViewParent parent = mView.getParent();
            // Any ViewGroup parent, such as the container of an earlier holder, is detached here.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView); // 从父类里将自己删除
            }
            // 获取容器控件
            final LinearLayout mLayout = helper.getView(R.id.layout_webview_container);
            // 删除容器控件上的所有孩子
            if (mLayout.getChildCount() > 0) {
                // Clearing the container keeps a recycled holder from ending up with two web
                // views.
                mLayout.removeAllViews();
            }
            // 再添加自己到容器控件里
            mLayout.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The script is evaluated after convert returns; its string result only goes to the
            // log.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.evaluateJavascript("javascript:App.resize(document.body.getBoundingClientRect().height)",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    //此处为 js 返回的结果
                                    Timber.d("webview value = " + s);
                                }
                            });
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the long press unconsumed, so the web view's default handling
        // still runs.
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Only the superclass runs here, so the web view stays in this holder's container until
        // another bind moves it.
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType() {
        // Items meant for this row must carry type 7 for the multi-type adapter to choose this
        // provider.
        return 7;
    }

}
