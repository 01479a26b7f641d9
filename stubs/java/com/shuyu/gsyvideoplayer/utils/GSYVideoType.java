package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's render settings, written from this app's players: frames are drawn
 * on a TextureView (render type 0). This host decodes no frame, so it stays at that.
 */
public class GSYVideoType {

    public static final int TEXTURE = 0;

    public static int getRenderType() {
        return TEXTURE;
    }
}
