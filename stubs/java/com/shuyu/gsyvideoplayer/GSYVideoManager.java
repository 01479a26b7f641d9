package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's manager, written from this app's callers: one player plays at a
 * time. A player that starts becomes the current one (the one before goes back to its normal
 * state); onPause pauses it and releaseAllVideos puts it back to normal.
 */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYBaseVideoPlayer mPlayer;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (mPlayer != null && mPlayer != player) {
            mPlayer.onVideoReset();
        }
        mPlayer = player;
    }

    /** The player that takes another's place (the full-screen copy and back) takes over as current. */
    public void handOver(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        if (mPlayer == from) {
            mPlayer = to;
        }
    }

    public static void onPause() {
        if (INSTANCE.mPlayer != null) {
            INSTANCE.mPlayer.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = INSTANCE.mPlayer;
        INSTANCE.mPlayer = null;
        if (player != null) {
            player.onVideoReset();
        }
    }
}
