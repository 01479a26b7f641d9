package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's helper that turns a full-screen player with the device's rotation
 * sensor, written from this app's players. This host has no sensor: the players make none, so
 * their mOrientationUtils stays null.
 */
public class OrientationUtils {

    /** Turns back to portrait; the delay (ms) before the player may leave full screen. */
    public int backToProtVideo() {
        return 0;
    }

    public void setEnable(boolean enable) {
    }

    public void releaseListener() {
    }
}
