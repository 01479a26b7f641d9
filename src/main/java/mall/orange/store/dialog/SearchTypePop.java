/*
 * Shows a popup list of search options and reports the one the user taps. The first constructor
 * builds a fixed option set chosen by type and marks the entry whose key equals choose. The second
 * takes a YearChooseBean list built by the caller. In both, a tap rewrites every item's status so
 * that only the tapped one is 1, then refreshes each row. It hands the tapped bean and the popup
 * to OnTypeSelectListener, so the caller can apply the choice and close the popup.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.bean.ChooseTagBean;
import mall.orange.store.bean.YearChooseBean;

import razerdp.basepopup.BasePopupWindow;

public class SearchTypePop extends BasePopupWindow {

    /**
     * Period keys used by the type 3 option set.
     */
    public static final String KEY_LAST_7 = "last_7_day";
    public static final String KEY_LAST_30 = "last_30_day";
    public static final String KEY_LAST_HALF = "last_half_year";

    /**
     * Search-field keys. KEY_TYPE_UID appears in both the type 1 and the type 2 sets.
     */
    public static final String KEY_TYPE_ORDER_SN = "order_sn";
    public static final String KEY_TYPE_UID = "uid";
    public static final String KEY_TYPE_NICKNAME = "username";
    public static final String KEY_TYPE_GOODS = "goods_title";
    private int start_type = -1;

    /**
     * Type 1 set: two entries, KEY_TYPE_NICKNAME then KEY_TYPE_UID. Each gets status 1 if its key
     * equals choose and 2 otherwise, so a null or unknown choose leaves no entry selected.
     */
    private List<ChooseTagBean> getSaleOrderType(String choose) {
        List<ChooseTagBean> list = new ArrayList<>();
        ChooseTagBean bean;
        bean = new ChooseTagBean("昵称", KEY_TYPE_NICKNAME, KEY_TYPE_NICKNAME.equals(choose) ? 1 : 2);
        list.add(bean);
        bean = new ChooseTagBean("用户ID", KEY_TYPE_UID, KEY_TYPE_UID.equals(choose) ? 1 : 2);
        list.add(bean);
        return list;
    }

    /**
     * Type 2 set: three entries in the order KEY_TYPE_GOODS, KEY_TYPE_UID, KEY_TYPE_ORDER_SN, each
     * marked against choose the same way.
     */
    private List<ChooseTagBean> getClearListType(String choose) {
        List<ChooseTagBean> list = new ArrayList<>();
        ChooseTagBean bean;
        bean = new ChooseTagBean("商品名称", KEY_TYPE_GOODS, KEY_TYPE_GOODS.equals(choose) ? 1 : 2);
        list.add(bean);

        bean = new ChooseTagBean("下单人ID", KEY_TYPE_UID, KEY_TYPE_UID.equals(choose) ? 1 : 2);
        list.add(bean);

        bean = new ChooseTagBean("订单编号", KEY_TYPE_ORDER_SN, KEY_TYPE_ORDER_SN.equals(choose) ? 1 : 2);
        list.add(bean);
        return list;
    }

    /**
     * Type 3 set: KEY_LAST_7, KEY_LAST_30 and KEY_LAST_HALF in that order, each marked against
     * choose the same way.
     */
    private List<ChooseTagBean> getStatisticListType(String choose) {
        List<ChooseTagBean> list = new ArrayList<>();
        ChooseTagBean bean;

        bean = new ChooseTagBean("近7日", KEY_LAST_7, KEY_LAST_7.equals(choose) ? 1 : 2);
        list.add(bean);

        bean = new ChooseTagBean("近30日", KEY_LAST_30, KEY_LAST_30.equals(choose) ? 1 : 2);
        list.add(bean);

        bean = new ChooseTagBean("近半年", KEY_LAST_HALF, KEY_LAST_HALF.equals(choose) ? 1 : 2);
        list.add(bean);
        return list;
    }

    public SearchTypePop(Context context, String choose, OnTypeSelectListener listener, int type) {
        super(context);
        setContentView(createPopupById(R.layout.dialog_search_type_pop));
        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Type 1, 2 or 3 selects the option set; any other value passes a null list to the
        // adapter.
        List<ChooseTagBean> list = null;
        if (type == 1) {
            list = getSaleOrderType(choose);
        } else if (type == 2) {
            list = getClearListType(choose);
        } else if (type == 3) {
            list = getStatisticListType(choose);
        }
        SearchTypeAdapter adapter = new SearchTypeAdapter(list);
        rv.setAdapter(adapter);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
                List<?> data = adapter1.getData();
                int count = data.size();
                // The listener is called inside the loop, so rows after the tapped position still
                // hold their old status when it runs. For example, tapping row 0 of three notifies
                // the listener before rows 1 and 2 are set to 2.
                for (int i = 0; i < count; i++) {
                    ChooseTagBean bean = (ChooseTagBean) data.get(i);
                    if (position == i) {
                        bean.setStatus(1);
                        if (listener != null) {
                            listener.onTypeSelect(bean, SearchTypePop.this);
                        }
                    } else {
                        bean.setStatus(2);
                    }
                    // Writing the same bean back at index i makes the adapter rebind that row with
                    // its new alpha.
                    adapter.setData(i, bean);
                }
            }
        });
    }

    /**
     * The caller supplies the YearChooseBean list and its starting statuses. Taps update the list
     * in place, exactly as in the first constructor.
     */
    public SearchTypePop(Context context, List<YearChooseBean> list, OnTypeSelectListener listener) {
        super(context);
        setContentView(createPopupById(R.layout.dialog_search_type_pop));
        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(context));
        SearchTypeTimeAdapter adapter = new SearchTypeTimeAdapter(list);
        rv.setAdapter(adapter);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<?> data1 = adapter1.getData();
            int count = data1.size();
            for (int i = 0; i < count; i++) {
                YearChooseBean bean = (YearChooseBean) data1.get(i);
                if (position == i) {
                    bean.setStatus(1);
                    if (listener != null) {
                        listener.onTypeSelect(bean, SearchTypePop.this);
                    }
                } else {
                    bean.setStatus(2);
                }
                adapter.setData(i, bean);
            }
        });
    }

    /**
     * Receives the tapped item and this popup. Nothing here dismisses the popup, so closing it is
     * left to the listener.
     */
    public interface OnTypeSelectListener {
        void onTypeSelect(ChooseTagBean bean, BasePopupWindow pop);
    }

    /**
     * Shows each option's value at full opacity when its status is 1 and at 0.6 for any other
     * status, which is how the current choice stands out.
     */
    class SearchTypeAdapter extends BaseQuickAdapter<ChooseTagBean, BaseViewHolder> {

        public SearchTypeAdapter(@Nullable List<ChooseTagBean> data) {
            super(R.layout.item_search_type, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ChooseTagBean item) {
            AppCompatTextView textView = holder.getView(R.id.tvText);
            textView.setText(item.getValue());
            if (item.getStatus() == 1) {
                textView.setAlpha(1f);
            } else {
                textView.setAlpha(0.6f);
            }
        }
    }

    /**
     * Same rendering as SearchTypeAdapter, for YearChooseBean items.
     */
    class SearchTypeTimeAdapter extends BaseQuickAdapter<YearChooseBean, BaseViewHolder> {

        public SearchTypeTimeAdapter(@Nullable List<YearChooseBean> data) {
            super(R.layout.item_search_type, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, YearChooseBean item) {
            AppCompatTextView textView = holder.getView(R.id.tvText);
            textView.setText(item.getValue());
            if (item.getStatus() == 1) {
                textView.setAlpha(1f);
            } else {
                textView.setAlpha(0.6f);
            }
        }
    }
}
