/*
 * Shows store menu entries, each with a name, an icon, a count dot and an optional tip. The
 * adapter only creates its private ViewHolder, which looks up its four views once at construction
 * and rebinds them from getItem(position) in onBindView.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import mall.orange.base.BaseAdapter;
import mall.orange.store.R;
import mall.orange.store.api.StoreMenuApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

/**
 *  menu list
 */
public class MenusAdapter extends AppAdapter<StoreMenuApi.Bean> {

    public MenusAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private ImageView ivImage;
        private TextView tvText;
        private ShapeView ivCircle;
        private ShapeTextView tvTip;

        private ViewHolder() {
            super(R.layout.layout_item_menus);
            ivImage = findViewById(R.id.iv_image);
            tvText = findViewById(R.id.tv_text);
            ivCircle = findViewById(R.id.iv_circle);
            tvTip = findViewById(R.id.tv_tip);
        }

        @Override
        public void onBindView(int position) {
            StoreMenuApi.Bean item = getItem(position);

            String text = item.getName();
            tvText.setText(text);
            String image = item.getUrl();
            // A url starting with http is downloaded with Glide into the image view; anything
            // else, including an empty value, goes to the resource-id branch.
            if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                GlideApp.with(getContext()).load(image)
                        .apply(ImageOptionUtils.getNormalOptions())
                        .into(ivImage);
            } else {
                // otherwise the url holds a drawable resource id
                try {
                    // A null, empty or non-numeric value makes Integer.valueOf throw; the
                    // exception is only printed and the icon keeps what the view showed before.
                    // This path sets the background, not the image drawable.
                    Integer iImage = Integer.valueOf(image);
                    ivImage.setBackgroundResource(iImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int number = item.getNumber();
            // A positive count shows the dot; zero or less hides it as INVISIBLE, which keeps its
            // layout space so the text does not shift.
            if (number > 0) {
                ivCircle.setVisibility(View.VISIBLE);
            } else {
                ivCircle.setVisibility(View.INVISIBLE);
            }
            String tip = item.getTag();
            // An empty tag removes the tip with GONE; its old text is not cleared, only hidden.
            if (TextUtils.isEmpty(tip)) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setText(tip);
                tvTip.setVisibility(View.VISIBLE);
            }
        }
    }

}
