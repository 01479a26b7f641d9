/*
 * Shows the intent's image urls on a black ViewPager from the given index, each page loaded by
 * Glide; intent flags show the page counter, the close label and the save label, which copies
 * Glide's downloaded file into the album through ImageExt, and with drag-close set a vertical
 * fling ends the activity.
 */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.dede.mediastoredemo.ImageExt;

import java.io.File;
import java.util.List;

import cc.shinichi.library.glide.FileTarget;

/**
 * Stand-in for BigImageViewPager's preview screen, opened by ImagePreview.start(): the images on a
 * black pager (Glide loads each url), from the given index, with as asked a "current/total"
 * indicator, a close button, a download button that saves the current image to the album, and a
 * vertical fling that closes it.
 */
public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SHOW_INDICATOR = "showIndicator";
    public static final String EXTRA_SHOW_CLOSE = "showClose";
    public static final String EXTRA_DRAG_CLOSE = "dragClose";
    public static final String EXTRA_SHOW_DOWNLOAD = "showDownload";

    private GestureDetector mDragClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A plain ImageView, so pages here can't be pinch-zoomed as they can in the
                // library's preview.
                ImageView image = new ImageView(ImagePreviewActivity.this);
                Glide.with(ImagePreviewActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);

        TextView indicator = addLabel(root, "", Gravity.TOP | Gravity.CENTER_HORIZONTAL, EXTRA_SHOW_INDICATOR);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        addLabel(root, "关闭", Gravity.TOP | Gravity.START, EXTRA_SHOW_CLOSE).setOnClickListener(v -> finish());
        addLabel(root, "保存", Gravity.BOTTOM | Gravity.END, EXTRA_SHOW_DOWNLOAD)
                .setOnClickListener(v -> download(images.get(pager.getCurrentItem())));
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        indicator.setText((index + 1) + "/" + images.size());
        pager.setCurrentItem(index, false);
        setContentView(root);

        if (getIntent().getBooleanExtra(EXTRA_DRAG_CLOSE, false)) {
            // Only a quick vertical fling closes this stub, whereas the library's drag-close moves
            // the image along with the finger as it is dragged.
            mDragClose = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityY) > 2 * Math.abs(velocityX)) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private TextView addLabel(FrameLayout root, String text, int gravity, String shownBy) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setVisibility(getIntent().getBooleanExtra(shownBy, false) ? View.VISIBLE : View.GONE);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }

    private void download(String url) {
        Glide.with(this).downloadOnly().load(url).into(new FileTarget() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                Uri saved = ImageExt.copyToAlbum(resource, getApplicationContext(), url, null);
                Toast.makeText(getApplicationContext(), saved != null ? "已保存到相册" : "保存失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragClose != null) {
            mDragClose.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
