/*
 * Shows a list of date buttons. Each item's "title" becomes the button text, and its "selected"
 * flag drives both the button's selected state and fake-bold paint, so the chosen date is
 * highlighted and drawn bold.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeButton;

import mall.orange.base.BaseAdapter;
import mall.orange.store.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.base.AppAdapter;

public class StoreDateAdapter extends AppAdapter<MultipleItemEntity> {

    public StoreDateAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows use the same holder, whatever viewType is passed.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ShapeButton mTvDate;

        private ViewHolder() {
            super(R.layout.layout_item_store_date);
        }

        @Override
        public void onBindView(int position) {
            // The button is looked up again on every bind, not once when the holder is created.
            mTvDate = findViewById(R.id.tv_date);
            MultipleItemEntity item = getItem(position);
            String title = (String) item.getField("title");
            mTvDate.setText(title);
            // The cast requires the "selected" field to hold a Boolean.
            boolean selected = (boolean) item.getField("selected");
            mTvDate.setSelected(selected);
            TextPaint tp = mTvDate.getPaint();
            // Fake bold is set on both the true and false paths, so a recycled button loses bold
            // once its date is no longer selected.
            tp.setFakeBoldText(selected);
        }

    }
}
