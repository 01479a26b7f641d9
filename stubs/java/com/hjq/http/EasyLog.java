package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *    desc   : Stand-in for EasyHttp's EasyLog (written from this app's callers):
 *             the request log, written to logcat when EasyConfig.setLogEnabled(true)
 */
public final class EasyLog {

    private static final String TAG = "EasyHttp";

    public static void print(String text) {
        if (EasyConfig.getInstance().isLogEnabled()) {
            Log.d(TAG, text);
        }
    }

    /** The answer text of a request, indented when it is JSON */
    public static void printJson(HttpRequest<?> httpRequest, String json) {
        if (!EasyConfig.getInstance().isLogEnabled() || json == null) {
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (JSONException ignored) {
            // not JSON: printed as it is
        }
        print(httpRequest.getRequestApi().getApi() + "\n" + text);
    }
}
