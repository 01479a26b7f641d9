package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's kernel on the system MediaPlayer, named to PlayerFactory by the
 * app. Decoding is a device this host lacks, so there is nothing in it.
 */
public class SystemPlayerManager {
}
