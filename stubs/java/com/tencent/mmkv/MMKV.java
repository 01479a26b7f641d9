package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *    desc   : Stand-in for MMKV (written from this app's callers; the served MMKV holds only Android
 *             native libraries): a key-value store kept in a SharedPreferences file of the app, so
 *             values last across calls, screens and restarts of the app
 */
public final class MMKV {

    private static Context sContext;
    private static MMKV sDefault;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /** Must come before defaultMMKV(); returns the store's directory */
    public static String initialize(Context context) {
        synchronized (MMKV.class) {
            sContext = context.getApplicationContext();
            sDefault = null;
        }
        // The store lives under shared_prefs here, while MMKV's own default directory is mmkv in
        // the app's files directory.
        return sContext.getDataDir() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            if (sContext == null) {
                throw new IllegalStateException("You should call MMKV.initialize() first");
            }
            if (sDefault == null) {
                sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
            }
            return sDefault;
        }
    }

    public boolean encode(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
        // Always true here; MMKV returns its write's result.
        return true;
    }

    public boolean encode(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    /** As SharedPreferences.getInt */
    public int getInt(String key, int defaultValue) {
        return decodeInt(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
