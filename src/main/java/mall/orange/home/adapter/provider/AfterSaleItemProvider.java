/*
 * Shows an after-sale section in a multi-type list by moving a BrowserView, held in the item's
 * "view" field, into this row's LinearLayout container. In convert, the view is first detached
 * from whatever parent it has, the container is emptied, and the view is added at full width with
 * wrapped height. Then, 1500 ms later on the main thread, the page is asked to run App.resize with
 * its body height, and the result is only logged. Exceptions in that sequence are printed and
 * swallowed. The provider answers for view type 10.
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

public class AfterSaleItemProvider extends BaseItemProvider<MultipleItemEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_after_sale;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        // The web view belongs to the list item rather than to the holder, so the same instance
        // can still be attached to an earlier holder's container when this row is bound again.
        final BrowserView mView = item.getField("view");
        try {
            // 先从父控件将自己移除
            ViewParent parent = mView.getParent();
            // Any ViewGroup parent is detached here, whatever its layout type, so the addView
            // below can attach the view to this row's container.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView); // 从父类里将自己删除
            }
            // 获取容器控件
            final LinearLayout mLayout = helper.getView(R.id.layout_webview_container);
            // 删除容器控件上的所有孩子
            if (mLayout.getChildCount() > 0) {
                // Emptying the container keeps a recycled holder from stacking a second web view
                // beside the one it held before.
                mLayout.removeAllViews();
            }
            // 再添加自己到容器控件里
            mLayout.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The task is posted to the main looper with a 1500 ms delay, so the script runs after
            // convert has returned. Its return value is only logged and has no effect on the row.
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
        // Returning false leaves the long press unconsumed, so default handling still runs.
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

    }

    @Override
    public int getItemViewType() {
        // Items meant for this row must carry type 10 for the multi-type adapter to route them
        // here.
        return 10;
    }

}
