/*
 * Shows a goods parameter table (view type 9) as key/value rows in a nested RecyclerView, first
 * limited to four rows, with an ll_more toggle when the list holds more. Tapping any row copies
 * the rows bound at convert time to the clipboard as key:value lines. Tapping ll_more switches the
 * adapter between the first four entries and the full list.
 */
package mall.orange.home.adapter.provider;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppAdapter;

public class ParamComplexItemProvider extends BaseItemProvider<MultipleItemEntity> {

    public ParamComplexItemProvider(){
        this.addChildClickViewIds(R.id.ll_more,R.id.recyclerView);
    }

    @Override
    public int getItemViewType() {
        return 9;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_param_complex;
    }

    @Override
    public void convert(BaseViewHolder holder, MultipleItemEntity item) {
        List<GoodDetailApi.Bean.GoodsBean.ParamBean> list = item.getField("data");
        // ll_more shows only for more than four params; subList is a view of the first four, so 6
        // params show entries 0 to 3.
        holder.getView(R.id.ll_more).setVisibility(list.size()>4 ? View.VISIBLE : View.GONE);
        if (list.size()>4){
            list = list.subList(0,4);
        }
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A new adapter is built on every bind, so a recycled row always starts collapsed.
        ParamComplexAdapter paramComplexAdapter = new ParamComplexAdapter(getContext());
        paramComplexAdapter.addData(list);
        // The lambda needs an effectively final reference, so the possibly shortened list is held
        // in finalList; it stays the copied list even after ll_more expands the adapter.
        List<GoodDetailApi.Bean.GoodsBean.ParamBean> finalList = list;
        paramComplexAdapter.setOnItemClickListener((recyclerView1, view, position) -> {
            ClipboardManager mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            StringBuffer stringBuffer = new StringBuffer();
            // Each entry ends with a newline, so keys A and B with values 1 and 2 give
            // "A:1\nB:2\n", whichever row was tapped.
            for (GoodDetailApi.Bean.GoodsBean.ParamBean paramBean : finalList) {
                String key = paramBean.getKey();
                String value = paramBean.getValue();

                stringBuffer.append(key);
                stringBuffer.append(":");
                stringBuffer.append(value);
                stringBuffer.append("\n");

            }
            ClipData.Item item1=new ClipData.Item(stringBuffer.toString());

            ClipData mClipData = new ClipData("商品参数", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},item1);


            if (mClipData != null) {
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtils.show("商品参数复制成功");
            }
        });
        recyclerView.setAdapter(paramComplexAdapter);
    }


    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        if (view.getId() == R.id.ll_more) {
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            ParamComplexAdapter paramComplexAdapter = (ParamComplexAdapter) recyclerView.getAdapter();
            List<GoodDetailApi.Bean.GoodsBean.ParamBean> list = data.getField("data");
            // A count equal to the full size means every row is shown (expanded, or four or fewer
            // params); that branch cuts back to four and shows ll_more labeled 展开 with the arrow
            // rotated 90 degrees. Otherwise the full list is loaded and ll_more is hidden.
            if (paramComplexAdapter.getItemCount() == list.size()){
                if (list.size()>4){
                    paramComplexAdapter.setData(list.subList(0,4));
                }
                helper.setText(R.id.tv_param_action,"展开");
                View goodRightIcon = helper.getView(R.id.iv_param_arrow);
                goodRightIcon.setRotation(90);
                helper.setGone(R.id.ll_more,false);
            }else{
                paramComplexAdapter.setData(list);
                helper.setGone(R.id.ll_more,true);
            }
        }
    }
    /**
     * Binds one ParamBean per row into a key TextView and a value TextView.
     */
    public static class ParamComplexAdapter extends AppAdapter<GoodDetailApi.Bean.GoodsBean.ParamBean> {

        public ParamComplexAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            /**
             * Field initializers run after the super constructor has inflated the row layout, so
             * findViewById already finds tv_key and tv_value here.
             */
            private TextView tvKey=findViewById(R.id.tv_key);
            private TextView tvValue = findViewById(R.id.tv_value);

            private ViewHolder() {
                super(R.layout.home_good_detail_item_param);
            }

            @Override
            public void onBindView(int position) {
                GoodDetailApi.Bean.GoodsBean.ParamBean paramBean = getItem(position);
                String key =paramBean.getKey();
                String value = paramBean.getValue();
                tvKey.setText(key);
                tvValue.setText(value);
            }
        }
    }
}
