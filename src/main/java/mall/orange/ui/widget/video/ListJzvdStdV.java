/*
 * Video player for lists that uses its own layout and full-screen icons and exposes the cover
 * image view as the thumbnail. init finds the cover view after the base setup has inflated the
 * layout. loadCoverImage loads the cover with Glide and remembers the URL and options, so
 * cloneParams can load the same cover on the player that parameters are copied to.
 */
package mall.orange.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import mall.orange.ui.R;

/**
 * desc : 列表里的视频播放器：封面图（getThumbImageView）在开始播放前显示；全屏时封面随之带过去
 */
public class ListJzvdStdV extends StandardGSYVideoPlayer {

    private ImageView mCoverImageView;
    private String mCoverUrl;
    private RequestOptions mCoverOptions;

    public ListJzvdStdV(Context context) {
        super(context);
    }

    public ListJzvdStdV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init, because the cover view exists only once the base class has
        // inflated getLayoutId's layout.
        mCoverImageView = findViewById(R.id.thumbImageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_after_full_screen;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.jz_fullscreen_back;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.jz_fullscreen;
    }

    @Override
    public ImageView getThumbImageView() {
        return mCoverImageView;
    }

    /**
     * 设置视频封面
     */
    public void loadCoverImage(String coverUrl, RequestOptions options) {
        mCoverUrl = coverUrl;
        mCoverOptions = options;
        // Glide is given the application context, so the cover request is not tied to an
        // Activity's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(coverUrl).apply(options).into(mCoverImageView);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // The cast requires both players to be ListJzvdStdV. The cover is copied only if one was
        // loaded, and loading it again on the target player reuses the same options.
        ListJzvdStdV source = (ListJzvdStdV) from;
        if (source.mCoverUrl != null) {
            ((ListJzvdStdV) to).loadCoverImage(source.mCoverUrl, source.mCoverOptions);
        }
    }
}
