/*
 * Presents a single-choice grid of task-type tags with reset and confirm actions. Items are
 * MultipleItemEntity objects: the STATUS field marks selection (1 chosen, 0 not) and the TEXT
 * field holds the label. Tapping a tag sets its STATUS to 1 and every other to 0, rebinds the list
 * and stores the item in chooseItem. Reset clears every STATUS and chooseItem. The confirm button
 * passes chooseItem, which may be null, to the listener and then dismisses.
 */
package mall.orange.store.dialog;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import mall.orange.base.BaseDialog;
import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.widget.TextBoldView;

public class StoreTaskDialog extends BaseDialog {
    private Context context;
    private TextBoldView dialogStoreTaskTitle;
    private AppCompatTextView dialogStoreTaskReset;
    private AppCompatImageView dialogStoreTaskImg;
    private TextBoldView dialogStoreTaskText;
    private RecyclerView dialogStoreTaskList;
    private ShapeTextView dialogStoreTaskSure;
    private DialogTypeAdapter typeAdapter;
    private int mCurrPosition = 0;
    /**
     * Null until a tag is tapped, and null again after a reset; this is the value that confirm
     * reports.
     */
    private MultipleItemEntity chooseItem = null;
    public List<MultipleItemEntity> data;
    private OnChooseHistoryTypeListener listener;

    /**
     * 构造赋值初始化
     */
    public StoreTaskDialog(Context context, List<MultipleItemEntity> data) {
        super(context);
        this.context = context;
        this.data = data;
        setContentView(R.layout.dialog_store_task_layout);
        initView();
    }

    private void initView() {
        dialogStoreTaskTitle = this.findViewById(R.id.dialog_store_task_title);
        dialogStoreTaskReset = this.findViewById(R.id.dialog_store_task_reset);
        dialogStoreTaskImg = this.findViewById(R.id.dialog_store_task_img);
        dialogStoreTaskText = this.findViewById(R.id.dialog_store_task_text);
        dialogStoreTaskList = this.findViewById(R.id.dialog_store_task_list);
        dialogStoreTaskSure = this.findViewById(R.id.dialog_store_task_sure);
        typeAdapter = new DialogTypeAdapter();
        // Column count equals the item count, so every item sits on one row. A null or empty list
        // gives a span count of 1.
        int size = data == null ? 0 : data.size();
        dialogStoreTaskList.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, size)));
        dialogStoreTaskList.setAdapter(typeAdapter);
        typeAdapter.setNewInstance(data);

        // The listener runs before the dismissal and gets null when nothing is chosen or after a
        // reset. The dismiss is skipped if the dialog is already closed.
        dialogStoreTaskSure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChooseType(chooseItem);
            }
            if (isShowing()) {
                dismiss();
            }
        });
        typeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the tvTag child reach this branch, as registered in the adapter
            // constructor.
            if (view.getId() == R.id.tvTag) {
                List<MultipleItemEntity> data = typeAdapter.getData();
                // Rebuilds the list from the same entity objects and installs it with
                // setNewInstance, which rebinds every tag with its new color.
                List<MultipleItemEntity> newData = new ArrayList<>();
                int size1 = data == null ? 0 : data.size();
                for (int i = 0; i < size1; i++) {
                    MultipleItemEntity entity = data.get(i);
                    if (i == position) {
                        entity.setField(CommonOb.MultipleFields.STATUS, 1);
                    } else {
                        entity.setField(CommonOb.MultipleFields.STATUS, 0);
                    }
                    newData.add(entity);
                }
                typeAdapter.setNewInstance(newData);
                mCurrPosition = position;
                // Read after setNewInstance, so it is the entity at position in the rebuilt list.
                chooseItem = typeAdapter.getItem(position);
            }
        });

        // Both the reset text and the image clear the selection.
        dialogStoreTaskReset.setOnClickListener(v -> onResetUi());
        dialogStoreTaskImg.setOnClickListener(v -> onResetUi());

    }

    /**
     * Sets every STATUS to 0 and drops chooseItem, so a confirm that follows reports null.
     */
    private void onResetUi() {
        List<MultipleItemEntity> data = typeAdapter.getData();
        List<MultipleItemEntity> newData = new ArrayList<>();
        int size1 = data == null ? 0 : data.size();
        for (int i = 0; i < size1; i++) {
            MultipleItemEntity itemEntity = data.get(i);
            itemEntity.setField(CommonOb.MultipleFields.STATUS, 0);
            newData.add(itemEntity);
        }
        typeAdapter.setNewInstance(newData);
        chooseItem = null;
    }


    public void setListener(OnChooseHistoryTypeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseHistoryTypeListener {
        void onChooseType(MultipleItemEntity item);
    }

    /**
     * Child clicks on tvTag are routed to the handler set up in initView.
     */
    private class DialogTypeAdapter extends BaseQuickAdapter<MultipleItemEntity, BaseViewHolder> {
        public DialogTypeAdapter() {
            super(R.layout.dialog_item_type_tag_layout);
            addChildClickViewIds(R.id.tvTag);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, MultipleItemEntity item) {
            if (EmptyUtils.isEmpty(item)) return;
            ShapeTextView shapeTextView = holder.findView(R.id.tvTag);
            String text = (String) item.getField(CommonOb.MultipleFields.TEXT);
            // An empty or null TEXT skips setText, so the view keeps whatever text it held before.
            if (EmptyUtils.isNotEmpty(text)) {
                shapeTextView.setText(text);
            }
            // Each item must carry an integer STATUS, because it is unboxed here. A value of 0
            // uses ec_text_999999 and any other value uses ec_color_222222.
            int select = (int) item.getField(CommonOb.MultipleFields.STATUS);
            if (select == 0) {
                shapeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_text_999999));
            } else {
                shapeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_222222));
            }
        }
    }
}
