package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Stand-in for GSYVideoPlayer's player with controls, written from this app's players: each state
 * shows its controls (changeUiTo...), the start button tells playing from not playing, and a tap
 * shows or hides the controls while playing or paused.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setStateAndUi(int state) {
        // Only the state and the views' visibility change here; the library's version also starts
        // or stops its progress timer.
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    /** Start and cover shown, the controls hidden. */
    protected void changeUiToNormal() {
        showControls(VISIBLE, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(INVISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, VISIBLE);
    }

    protected void changeUiToPauseShow() {
        showControls(VISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(INVISIBLE, VISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, INVISIBLE);
    }

    protected void changeUiToError() {
        showControls(VISIBLE, INVISIBLE);
    }

    /** The cover stays in sight in every state: no frame is drawn over it. */
    private void showControls(int start, int bottom) {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mStartButton, start);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    /** Playing shows "pause" (selected; ❚❚ on the player's own button), anything else "play". */
    protected void updateStartImage() {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        if (mStartButton instanceof TextView) {
            ((TextView) mStartButton).setText(playing ? "❚❚" : "▶");
        } else if (mStartButton != null) {
            mStartButton.setSelected(playing);
        }
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        if (mLockCurScreen || mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        int show = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        setViewShowState(mBottomContainer, show);
        setViewShowState(mStartButton, show);
    }
}
