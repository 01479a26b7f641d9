/*
 * Extends the GSY standard player for a goods detail screen with a cover image, play and pause
 * drawables, hidden-until-touched controls and a voice button that toggles the device music
 * stream. Here isMute and the stream move together through setMute: a stored true goes with an
 * unmuted stream and a stored false with a muted one. onPrepared reapplies the stored state,
 * onVideoReset unmutes while keeping the stored value, and each tap on the voice layout in onClick
 * flips both the state and the icon. cloneParams and startWindowFullscreen carry the state and
 * cover into the fullscreen copy. byStartedClick decides whether the playing and buffering states
 * hide the controls, and play-state changes and fullscreen transitions are reported to the
 * optional listener.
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

public class GoodDetailVideoPlayerWithMute extends StandardGSYVideoPlayer {

    ImageView thumbImageView;

    boolean isShowBackButton;

    //是否需要静音
    boolean isMute;
    //是否点击过界面
    protected boolean byStartedClick;

    String mThumbUrl = "";

    RequestOptions options;

    /**
     * Volume icon inside R.id.layoutVoice. onClick swaps its background according to isMute.
     */
    ImageView ivVolume;

    public GoodDetailVideoPlayerWithMute(Context context) {
        super(context);
    }

    public GoodDetailVideoPlayerWithMute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Accepts the interface declared in GoodDetailVideoPlayer, so listeners of that type and of
     * this class's nested OnLongClick both fit.
     */
    public void setOnStatuesListener(GoodDetailVideoPlayer.OnLongClick listener) {
        this.listener = listener;
    }

    GoodDetailVideoPlayer.OnLongClick listener;

    public boolean isMute() {
        return isMute;
    }


    @Override
    public void onPrepared() {
        super.onPrepared();
        // setMute(!isMute) reapplies the stored state without changing it. With the default false,
        // setMute(true) mutes and stores false. With true, setMute(false) unmutes and stores true.
        setMute(!isMute);

    }

    /**
     * Released: the music stream that onPrepared muted is unmuted again, and isMute stays as it
     * was for the next prepare.
     */
    @Override
    public void onVideoReset() {
        super.onVideoReset();
        // setMute(false) unmutes and stores true. The saved value is then put back so the next
        // onPrepared applies the same choice.
        boolean wasMute = isMute;
        setMute(false);
        isMute = wasMute;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImageView = findViewById(R.id.thumbImageView);
        ivVolume = findViewById(R.id.volume);
        // The voice layout is made visible and routed to this view's onClick. If the layout lacks
        // R.id.layoutVoice, viewById is null and this throws.
        View viewById = findViewById(R.id.layoutVoice);
        viewById.setVisibility(VISIBLE);
        viewById.setOnClickListener(this);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == 0
                        || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        getFullscreenButton().setVisibility(VISIBLE);
        getFullscreenButton().setOnClickListener(v -> startWindowFullscreen(mContext, true, true));
        getBackButton().setVisibility(isShowBackButton ? VISIBLE : GONE);

        // Entering fullscreen reports true. Leaving reports whether the player in objects[1] is in
        // state 2. Both handlers assume objects[1] is a player of this class.
        setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                ((GoodDetailVideoPlayerWithMute) objects[1]).getBackButton().setVisibility(VISIBLE);
                if (listener != null)
                    listener.onStatusChange(true);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                ((GoodDetailVideoPlayerWithMute) objects[1]).getBackButton().setVisibility(GONE);
                if (listener != null)
                    listener.onStatusChange(((GoodDetailVideoPlayerWithMute) objects[1]).mCurrentState == 2);
            }
        });
    }


    @Override
    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Polarity is the reverse of GoodDetailVideoPlayer. State 2 reports true with the
            // pause selector, and state 7 and all other states report false with the play
            // selector.
            if (mCurrentState == 2) {
                if (listener != null)
                    listener.onStatusChange(true);
                imageView.setBackgroundResource(R.drawable.ui_video_click_pause_selector);
            } else if (mCurrentState == 7) {
                if (listener != null)
                    listener.onStatusChange(false);
                imageView.setBackgroundResource(R.drawable.ui_video_click_play_selector);
            } else {
                if (listener != null)
                    listener.onStatusChange(false);
                imageView.setBackgroundResource(R.drawable.ui_video_click_play_selector);
            }
        }
    }


//    loadCoverImage: 函数注释: 设置视频封面
    public void loadCoverImage(String coverUrl,RequestOptions options) {
        mThumbUrl = coverUrl;
        this.options = options;
        // Unlike GoodDetailVideoPlayer, this load uses mContext rather than the application
        // context. options must be non-null, because fitCenter() is called on it.
        GlideApp.with(mContext).load(mThumbUrl).apply( options.fitCenter()).into(thumbImageView);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cover is reloaded in the fullscreen copy from this player's URL and options, so
        // loadCoverImage must have run first.
        GoodDetailVideoPlayerWithMute sampleCoverVideo = (GoodDetailVideoPlayerWithMute) super.startWindowFullscreen(context, actionBar, statusBar);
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
        // Only VISIBLE passes through for the cover layout. It is hidden only by the direct calls
        // in onSurfaceUpdated and onSurfaceAvailable.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With a render type other than 0, the cover is hidden as soon as the surface exists.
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

    /**
     * setMute(x) stores !x, then mutes when x is true and unmutes when x is false. Example:
     * setMute(true) stores false and mutes. With a null context only the field changes, and any
     * exception is only printed. This changes the device-wide music stream.
     */
    public void setMute(boolean isMute) {
        isMute = !isMute;
        try {
            this.isMute = isMute;
            if (mContext != null) {
                AudioManager volumeManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isMute ? AudioManager.ADJUST_UNMUTE
                            : AudioManager.ADJUST_MUTE,
                            AudioManager.FLAG_PLAY_SOUND);
                } else {
                    // Before API 23, setStreamMute gets the negation of the stored value, so a
                    // stored true unmutes.
                    volumeManager.setStreamMute(AudioManager.STREAM_MUSIC, !isMute);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_after_full_screen_with_mute;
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
        super.cloneParams(from, to);
        GoodDetailVideoPlayerWithMute nwMpVideoPlayer = (GoodDetailVideoPlayerWithMute)from;
        GoodDetailVideoPlayerWithMute newMpVideoPlayer = (GoodDetailVideoPlayerWithMute) to;
        // Copies the sound state, cover URL and options into the fullscreen target and forces its
        // back-button flag to true.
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
        mTotalTimeTextView.setVisibility(GONE);
        mCurrentTimeTextView.setVisibility(GONE);
    }


    /**
     * 点击事件的判断与定义
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layoutVoice) {
            // Each tap flips the state. A stored false becomes true and unmutes; a stored true
            // becomes false and mutes. The icon then follows the new stored value.
            setMute(isMute);
            ivVolume.setBackgroundResource(isMute ? R.mipmap.ec_icon_detail_banner_voice_false : R.mipmap.ec_icon_detail_banner_voice);
        }
    }
    @Override
    protected void clearFullscreenLayout() {
        // Does nothing until the fullscreen animation has ended. After that, the rotation delay
        // from backToProtVideo decides whether backToNormal runs at once or is posted.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (this.mOrientationUtils != null) {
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

        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        // The fullscreen player found by getFullId is cast to this class, and its fullscreen flag
        // is cleared before backToNormal.
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            GoodDetailVideoPlayerWithMute gsyVideoPlayer = (GoodDetailVideoPlayerWithMute) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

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


    /**
     * 点击界面切换ui显示
     */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // When fullscreen is locked, a tap only shows the lock button and does not count as a user
        // touch.
        boolean b = mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull;
        if (b) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Marks the user touch, which stops the playing and buffering states from hiding the
        // controls again.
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
        // The controls are hidden only until the first tap or seek drag.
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
        // Same rule as buffering: the controls are hidden only before any user touch.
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
        // After prepare only the thin bottom progress bar stays visible.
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
     * Extends the interface from GoodDetailVideoPlayer and redeclares its method, so an instance
     * can be passed to setOnStatuesListener.
     */
    public interface OnLongClick extends GoodDetailVideoPlayer.OnLongClick {
        void onStatusChange(boolean b);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek drag counts as a user touch, like a tap, so the controls stay shown.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }
}
