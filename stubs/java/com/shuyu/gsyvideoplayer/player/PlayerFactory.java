package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's choice of decoding kernel, written from this app's callers (the
 * system MediaPlayer). Decoding is a device this host lacks: the players decode nothing, whichever
 * kernel is chosen.
 */
public class PlayerFactory {

    public static void setPlayManager(Class<?> playManager) {
    }
}
