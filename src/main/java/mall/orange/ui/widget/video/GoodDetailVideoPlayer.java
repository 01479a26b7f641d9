/*
 * Extends the GSY standard player for a goods detail screen with a Glide-loaded cover, custom play
 * and pause drawables, controls that stay hidden until the user touches the view, and the device
 * music stream muted on prepare by default. onPrepared applies the isMute flag and onVideoReset
 * unmutes the stream but keeps the flag for the next prepare. loadCoverImage stores the URL and
 * options so that startWindowFullscreen and cloneParams can carry the cover and mute flag into the
 * fullscreen copy. The byStartedClick flag is set by taps and seek drags and cleared when the UI
 * returns to normal, and it decides whether the playing and buffering states hide the bottom bar
 * and start button. Play-state changes go out through the optional OnLongClick listener.
 */
package mall.orange.ui.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import mall.orange.ui.R;
import mall.orange.ui.http.glide.GlideApp;

public class GoodDetailVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Cover view found in init by R.id.thumbImageView and returned by getThumbImageView, so Glide
     * loads the cover into this view.
     */
    ImageView thumbImageView;

    /**
     * Read only in init. cloneParams sets it to true on the player it copies into.
     */
    boolean isShowBackButton;

    //是否需要静音
    boolean isMute = true;

    //是否点击过界面
    protected boolean byStartedClick;

    /**
     * Cover URL kept so the fullscreen copy can reload the same image. It is empty until
     * loadCoverImage runs.
     */
    String mThumbUrl = "";

    /**
     * Glide options given to loadCoverImage. They are null until that call, and
     * startWindowFullscreen reuses them.
     */
    RequestOptions options;

    public GoodDetailVideoPlayer(Context context) {
        super(context);
    }

    public GoodDetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Registers the callback that updateStartImage notifies on each start-button refresh. Every
     * call site checks for null, so passing null stops the notifications.
     */
    public void setOnStatuesListener(OnLongClick listener) {
        this.listener = listener;
    }

    OnLongClick listener;

    public boolean isMute() {
        return isMute;
    }


    /**
     * Mute is applied again on each prepare, after the superclass has set up the player. With the
     * default isMute = true, this mutes the music stream and leaves the field true.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        setMute(isMute);

    }

    /**
     * Released: the music stream that onPrepared muted is unmuted again, and isMute stays as it
     * was for the next prepare.
     */
    @Override
    public void onVideoReset() {
        super.onVideoReset();
        // Restoring the saved flag keeps the user's choice. setMute(false) alone would leave
        // isMute false, and the next onPrepared would then leave the stream unmuted.
        boolean wasMute = isMute;
        setMute(false);
        isMute = wasMute;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The views are looked up only after super.init has set up the layout from getLayoutId.
        thumbImageView = findViewById(R.id.thumbImageView);
        // The cover is forced visible only in states -1, 0 and 7. In any other state it keeps its
        // current visibility.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == 0
                        || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        getFullscreenButton().setVisibility(VISIBLE);
        // Tapping the fullscreen button opens fullscreen with actionBar and statusBar true. This
        // goes through the startWindowFullscreen override below, which reloads the cover.
        getFullscreenButton().setOnClickListener(v -> startWindowFullscreen(mContext, true, true));
        // isShowBackButton is false unless it was set before this runs, so the back button
        // normally starts hidden. The callbacks below switch it on when entering fullscreen and
        // off when leaving.
        getBackButton().setVisibility(isShowBackButton ? VISIBLE : GONE);

        setVideoAllCallBack(new GSYSampleCallBack() {
            // Both callbacks cast objects[1] to this class, so the second argument must be a
            // player of this type or a ClassCastException is thrown.
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                ((GoodDetailVideoPlayer) objects[1]).getBackButton().setVisibility(VISIBLE);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                ((GoodDetailVideoPlayer) objects[1]).getBackButton().setVisibility(GONE);
            }
        });
    }


    @Override
    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    @Override
    protected void updateStartImage() {
        // Nothing happens unless the start button is an ImageView. The selector is then set as its
        // background, not as its image source.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // State 2 reports false and shows the pause selector. State 7 and every other state
            // report true and show the play selector, so the listener gets true whenever the state
            // is not 2.
            if (mCurrentState == 2) {
                if (listener != null)
                    listener.onStatusChange(false);
                imageView.setBackgroundResource(R.drawable.ui_video_click_pause_selector);
            } else if (mCurrentState == 7) {
                imageView.setBackgroundResource(R.drawable.ui_video_click_play_selector);
                if (listener != null)
                    listener.onStatusChange(true);
            } else {
                if (listener != null)
                    listener.onStatusChange(true);
                imageView.setBackgroundResource(R.drawable.ui_video_click_play_selector);
            }
        }
    }


//    loadCoverImage: 函数注释: 设置视频封面
    public void loadCoverImage(String coverUrl,RequestOptions options) {
        // The URL and options are stored first so that startWindowFullscreen and cloneParams can
        // reuse them. options must be non-null, because fitCenter() is called on it.
        mThumbUrl = coverUrl;
        this.options = options;
        // Loading with the application context ties the request to the application and not to the
        // activity hosting this view.
        GlideApp.with(getContext().getApplicationContext()).load(mThumbUrl).apply( options.fitCenter()).into(thumbImageView);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The player returned by the superclass is cast to this class and its cover is reloaded
        // from this player's URL and options. loadCoverImage must therefore have run first, or
        // options is null.
        GoodDetailVideoPlayer sampleCoverVideo = (GoodDetailVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.loadCoverImage(mThumbUrl,options);
        return sampleCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // 画面更新后隐藏封面（暂停状态除外）
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE
                && mCurrentState != 5)
            mThumbImageViewLayout.setVisibility(INVISIBLE);
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        // For the cover layout only VISIBLE passes through, so the superclass cannot hide the
        // cover. It is hidden only by the direct setVisibility calls in onSurfaceUpdated and
        // onSurfaceAvailable.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With a render type other than 0, the cover is hidden as soon as the surface exists
        // instead of waiting for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != 0) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        return super.onSurfaceDestroyed(surface);
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    public void setMute(boolean isMute) {
        // The argument is negated into the local before use. setMute(true) mutes STREAM_MUSIC and
        // leaves the field true; setMute(false) unmutes it and leaves the field false. This changes the
        // device-wide music stream, not just this player, and any failure is only printed.
        isMute = !isMute;
        try {
            this.isMute = !isMute;
            // With no context, only the flag changes and the stream is left as it is.
            if (mContext != null) {
                AudioManager volumeManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // From API 23 the stream is muted or unmuted through adjustStreamVolume. Older
                // versions use setStreamMute, where the negated local gives true to mute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isMute ? AudioManager.ADJUST_UNMUTE
                            : AudioManager.ADJUST_MUTE,
                            AudioManager.FLAG_PLAY_SOUND);
                } else {
                    volumeManager.setStreamMute(AudioManager.STREAM_MUSIC, !isMute);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // After the superclass has copied its own state, this copies the mute flag, cover URL and
        // options into the target and forces the target's back-button flag to true.
        super.cloneParams(from, to);
        GoodDetailVideoPlayer nwMpVideoPlayer = (GoodDetailVideoPlayer)from;
        GoodDetailVideoPlayer newMpVideoPlayer = (GoodDetailVideoPlayer) to;
        newMpVideoPlayer.isMute = nwMpVideoPlayer.isMute;
        //封面
        newMpVideoPlayer.mThumbUrl = nwMpVideoPlayer.mThumbUrl;
        newMpVideoPlayer.options = nwMpVideoPlayer.options;
        //是否返回键显示
        newMpVideoPlayer.isShowBackButton = true;

    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Back in the normal view, the back button is hidden again, matching onQuitFullscreen.
        getBackButton().setVisibility(GONE);
    }



    public void hideTime( ) {
        // Hides both time labels. Nothing in this class shows them again.
        mTotalTimeTextView.setVisibility(GONE);
        mCurrentTimeTextView.setVisibility(GONE);
    }

    @Override
    protected void clearFullscreenLayout() {

        // Does nothing until the fullscreen animation has ended, so an exit request made during
        // the animation is ignored.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (this.mOrientationUtils != null) {
            // backToProtVideo returns the delay to wait for the rotation back. The orientation
            // helper is then disabled, released and dropped.
            delay = this.mOrientationUtils.backToProtVideo();
            this.mOrientationUtils.setEnable(false);
            if (this.mOrientationUtils != null) {
                this.mOrientationUtils.releaseListener();
                this.mOrientationUtils = null;
            }
        }
        // Without the fullscreen animation, the view returns at once whatever the rotation delay.
        if (!this.mShowFullAnimation) {
            delay = 0;
        }

        // The fullscreen player is looked up by getFullId in the activity content view and cast to
        // this class. Its fullscreen flag is cleared before backToNormal runs.
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            GoodDetailVideoPlayer gsyVideoPlayer = (GoodDetailVideoPlayer) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        // For example, a delay of 0 calls backToNormal right away. A delay of 300 posts it on this
        // view to run after 300 milliseconds.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }
    /**
     * 点击界面切换ui显示
     */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // When fullscreen is locked, a tap only shows the lock button and leaves byStartedClick
        // unchanged, so the other controls stay hidden.
        boolean b = mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull;
        if (b) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
            // Marks that the user has touched the view, which stops the playing and buffering
            // states from hiding the controls again.
            byStartedClick = true;
        super.onClickUiToggle(e);
    }

    /**
     * 改变正常状态的ui显示
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Clearing the flag lets the next playback start again with the controls hidden.
        byStartedClick = false;
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * 改变准备中的ui显示
     *
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);


    }

    /**
     * 改变缓冲中的ui显示
     *
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // The bottom bar and start button are hidden only while the user has not tapped or dragged
        // the seek bar. After that, the superclass layout is left as it set it.
        if (!byStartedClick) {

            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);

        }
    }

    /**
     * 改变播放中的ui显示
     *
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        // Same rule as buffering: the controls are hidden only until the first user touch.
        if (!byStartedClick) {

             setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }

    }

    /**
     * 预加载以及显示底部进度progressbar
     */
    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // After prepare, the controls are hidden and only the thin bottom progress bar stays
        // visible.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);

    }

    /**
     * 改变完成的ui显示
     *
     */
    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // On completion the bottom bar is hidden, while the rest of the superclass's completion UI
        // stays as set.
        setViewShowState(mBottomContainer, INVISIBLE);

    }


    /**
     * Play-state callback. In this class updateStartImage passes false in state 2 and true
     * otherwise.
     */
    public interface OnLongClick {
        void onStatusChange(boolean b);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek drag counts as a user touch, like a tap in onClickUiToggle, so the controls stay
        // shown.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }
}
