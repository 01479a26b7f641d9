/*
 * Shows a product's parameter list in a RecyclerView dialog sized to 80% of the screen height, and
 * copies the whole list to the clipboard when any row is tapped. The list given to the constructor
 * feeds both the adapter and the copied text. The confirm button and the close icon both dismiss
 * it.
 */
package mall.orange.home.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.adapter.provider.ParamComplexItemProvider;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.util.ScreenUtils;

public class GoodParamDialog {
    public static final class Builder
            extends CommonDialog.Builder<Builder> {
        RecyclerView recyclerView;

        public Builder(Context context) {
            // With the no-list constructor, the dialog shows no rows and a tap would copy empty
            // text.
            this(context, new ArrayList<>());
        }
        public Builder(Context context, List<GoodDetailApi.Bean.GoodsBean.ParamBean> paramBeanList) {
            super(context);
            setContentView(R.layout.home_dialog_good_param);
            recyclerView = findViewById(R.id.recyclerView);
            ParamComplexItemProvider.ParamComplexAdapter adapter = new ParamComplexItemProvider.ParamComplexAdapter(context);
            // Whichever row is tapped, every parameter in the list is copied, not only that row.
            adapter.setOnItemClickListener((v, view, position) -> {
                ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                StringBuffer result = new StringBuffer();
                for (GoodDetailApi.Bean.GoodsBean.ParamBean bean:paramBeanList){
                    String key = bean.getKey(), value = bean.getValue();
                    // Keys brand=A and weight=1kg give "brand:A\nweight:1kg\n"; a null key or
                    // value is appended as "null".
                    result.append(key).append(":").append(value).append("\n");
                }
                ClipData.Item item = new ClipData.Item(result.toString());
                ClipData data = new ClipData("商品参数", new String[]{"text/plain"}, item);
                if(data != null) {
                    clipboard.setPrimaryClip(data);
                    ToastUtils.show("商品参数复制成功");
                }

            });
            recyclerView.setAdapter(adapter);
            adapter.addData(paramBeanList);
            // On a 2000px-tall screen this gives 1600; the int cast drops any fraction.
            setHeight((int) (ScreenUtils.getScreenHeight(context) *0.8));
            setOnClickListener(R.id.tv_confirm, R.id.iconClose);
        }

        @Override
        public void onClick(View view) {
            // The base class handles the click first, then either id dismisses the dialog.
            super.onClick(view);
            int id = view.getId();
            if (id == R.id.tv_confirm) {
                dismiss();
            }else if (id == R.id.iconClose) {
                dismiss();
            }
        }
    }
}
