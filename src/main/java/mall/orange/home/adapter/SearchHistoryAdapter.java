/*
 * Turns search-history beans into tag views for a FlowLayout, inflating one IconTextView per bean
 * and setting its text to the bean's content.
 */
package mall.orange.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.SearchHistoryApi;
import mall.orange.ui.widget.flowlayout.FlowLayout;
import mall.orange.ui.widget.flowlayout.TagAdapter;

public class SearchHistoryAdapter extends TagAdapter<SearchHistoryApi.Bean.SearchListBean> {

    public SearchHistoryAdapter(List<SearchHistoryApi.Bean.SearchListBean> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchHistoryApi.Bean.SearchListBean bean) {
        String content = bean.getContent();
        int id = bean.getId();
        IconTextView tvView = (IconTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.flowlayout_search_item, parent, false);
        // getDimension returns pixels, and the int cast truncates the result. Example: a 120px
        // entry at index 1 and dp_12 resolving to 36px give an 84px-tall tag. The parent must
        // already hold an entry at index 1 when this bean is laid out.
        if (id == -1) { //id为-1的项：高度取第二行行高减去边距
            int emptyHeight = (Integer) parent.getLineHeight().get(1);
            ViewGroup.LayoutParams layoutParams = tvView.getLayoutParams();
            layoutParams.height = (int) (emptyHeight - (parent.getContext().getResources().getDimension(R.dimen.dp_12)));
            tvView.setLayoutParams(layoutParams);
            tvView.setText(content);
        } else {  //正常文本
            tvView.setText(content);
        }
        return tvView;
    }
}
