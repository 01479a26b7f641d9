package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Stand-in for GSYVideoPlayer's debug log, written from this app's players.
 */
public class Debuger {

    public static void printfLog(String log) {
        // The library logs only after Debuger.enable(); this stub always logs.
        Log.d("GSYVideoPlayer", log);
    }
}
