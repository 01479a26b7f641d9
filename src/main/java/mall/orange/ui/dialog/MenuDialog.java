package mall.orange.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mall.orange.base.BaseAdapter;
import mall.orange.base.BaseDialog;
import mall.orange.ui.R;
import mall.orange.ui.base.AppAdapter;

/**
 *    desc   : 菜单选择框：点一项回调并关闭
 */
public final class MenuDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final MenuAdapter mAdapter;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);
            mAdapter = new MenuAdapter(context);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }

    public interface OnListener<T> {

        /** 选择了某一项 */
        void onSelected(BaseDialog dialog, int position, T data);

        /** 点击了取消 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
