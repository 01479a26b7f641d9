/*
 * Plays one video from the url extra full screen. initView hides the fullscreen toggle and makes
 * the back button finish the screen, then initData sets the url and starts playback at once. The
 * shared GSYVideoManager pauses playback when the screen leaves the foreground and releases every
 * video on destroy.
 */
package mall.orange.ui.activity;

import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import mall.orange.ui.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.widget.video.GoodDetailVideoPlayer;

/**
 *    desc   : 视频播放页（路由 /common/play/video，参数 url：BigImageShowUtils.showVideo 打开评价、反馈里的视频）：
 *             播放器占满屏幕，打开即播放，返回键关闭；离开时暂停，关闭时释放
 */
public final class VideoPlayActivity extends AppActivity {

    private GoodDetailVideoPlayer mPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    protected void initView() {
        mPlayer = findViewById(R.id.video_player);
        mPlayer.getFullscreenButton().setVisibility(View.GONE);
        mPlayer.getBackButton().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        // The empty string is the title argument, so the player shows no title.
        mPlayer.setUp(getString("url"), true, "");
        mPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
