package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's standard player, the base of this app's players (they give their
 * own layout and full-screen button images). On its own it has no layout: it makes a cover, a
 * title and a start button of its own (see GSYBaseVideoPlayer).
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getShrinkImageRes() {
        return 0;
    }

    @Override
    public int getEnlargeImageRes() {
        return 0;
    }
}
