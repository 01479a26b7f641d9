/*
 * Shows a popup with a vertical list of choices, where tapping a row makes it the only selected
 * one and reports it. The click handler walks all rows, giving the tapped one status 1 and the
 * others status 2, refreshing each row through setData. SearchTypeAdapter draws status 1 at full
 * opacity and any other status at 0.6. The handler itself never dismisses the popup.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import mall.orange.store.R;
import mall.orange.store.bean.YearChooseBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * 类说明： 类型选择弹窗
 */
public class ConfigTimePop extends BasePopupWindow {

    private List<YearChooseBean> listBean;

    public ConfigTimePop(Context context, List<YearChooseBean> list, OnTypeSelectListener selectListener) {
        super(context);
        this.listBean = list;
        setContentView(createPopupById(R.layout.dialog_search_type_pop));

        RecyclerView recycervieview = findViewById(R.id.recycler);
        recycervieview.setLayoutManager(new LinearLayoutManager(context));
        SearchTypeAdapter adapter = new SearchTypeAdapter(list);
        recycervieview.setAdapter(adapter);

        ((SimpleItemAnimator) recycervieview.getItemAnimator()).setSupportsChangeAnimations(false);

        // Status is assigned to every row, not just the tapped one, so exactly one row has status
        // 1 afterwards. Tapping the already selected row reports it again.
        adapter.setOnItemClickListener((BaseQuickAdapter<?, ?> quickAdapter, View view, int position) -> {

            List<YearChooseBean> beans = (List<YearChooseBean>) quickAdapter.getData();
            int i = 0 ;
            for (YearChooseBean bean : beans) {
                if (position == i){
                    bean.setStatus(1);
                    if (null != selectListener){
                        // The listener is called in the middle of the loop, before the rows after
                        // the tapped one have been refreshed.
                        selectListener.onTypeSelect(bean);
                    }
                }else{
                    bean.setStatus(2);
                }
                adapter.setData(i,bean);
                i++;
            }
        });

    }

    class  SearchTypeAdapter extends BaseQuickAdapter<YearChooseBean, BaseViewHolder> {
        public SearchTypeAdapter( List<YearChooseBean> data) {
            super(R.layout.item_search_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YearChooseBean item) {

            AppCompatTextView view = helper.getView(R.id.tvText);
            view.setText(item.getValue());
            // Only status 1 is drawn fully opaque; any other status, including an unset one, gets
            // 0.6.
            if (item.getStatus() == 1){
                view.setAlpha(1.0f);
            }else{
                view.setAlpha(0.6f);
            }
        }
    }



    public interface OnTypeSelectListener {
        void onTypeSelect(YearChooseBean bean);
    }
}
