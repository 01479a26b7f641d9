/*
 * Feeds image addresses to a paged preview, one picture per page. onCreateViewHolder builds a
 * holder from one fixed layout. On bind, each holder looks up its position's address through
 * getItem and has Glide load it into the page's ImageView.
 */
package mall.orange.ui.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import mall.orange.base.BaseAdapter;
import mall.orange.ui.R;
import mall.orange.ui.base.AppAdapter;

/**
 * desc : 大图预览的适配器，每页一张图片（地址）
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, since every page uses the same layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.image_preview_item);
            // The layout's root view is the ImageView itself, so the cast fails if that layout
            // gets a wrapper around the image.
            mImageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Glide loads the address, cancels any earlier load into the same view when it is
            // reused, and ties the request to the context's lifecycle.
            Glide.with(getContext()).load(getItem(position)).into(mImageView);
        }
    }
}
