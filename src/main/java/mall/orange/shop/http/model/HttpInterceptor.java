/*
 * Signs every outgoing request before it is sent. It adds a seconds timestamp and the sign method,
 * sorts all parameter keys, joins the non-empty key=value pairs with "&", wraps that text with the
 * appId and appSecret stored in the default MMKV instance, and puts the uppercase MD5 hex of the
 * result under "sign". The order matters: timestamp and sign_method are added first so they are
 * covered by the signature, and sign is added last so it is not part of its own input.
 */
package mall.orange.shop.http.model;

import android.text.TextUtils;

import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import timber.log.Timber;

public class HttpInterceptor implements IRequestInterceptor {
    @Override
    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {
        // Unix time in seconds, not milliseconds, because the division truncates.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        params.put("sign_method", "MD5");

        String sign = "";
        // 签名
        HashMap<String, Object> paramsMaps = params.getParams();
        Object[] filedKey = paramsMaps.keySet().toArray();
        // Keys are sorted in natural String order, so for example {user_id, timestamp,
        // sign_method} becomes sign_method, timestamp, user_id.
        Arrays.sort(filedKey);
        StringBuffer signSortTemp = new StringBuffer();

        for (Object key : filedKey) {
            // A null value becomes the text "null", which is not empty, so it is still signed;
            // only empty-string values are skipped.
            String value = String.valueOf(paramsMaps.get(key));
            if (!TextUtils.isEmpty(value)) {
                signSortTemp.append(key).append("=").append(value).append("&");
            }
        }
        // The timestamp added above always gives a non-empty pair, so in practice sign is never
        // left empty here.
        if (signSortTemp.length() > 0) {
            // Drops the trailing "&", e.g. "a=1&b=2&" becomes "a=1&b=2".
            String signSortCParams = signSortTemp.subSequence(0, signSortTemp.length() - 1).toString();
            // With appId "A", pairs "a=1&b=2" and secret "S", the digest input is "Aa=1&b=2S".
            String signTemp = MMKV.defaultMMKV().decodeString("appId") + signSortCParams + MMKV.defaultMMKV().decodeString("appSecret");
            // 日志中不输出 appSecret
            Timber.i("params before sign = " + signSortCParams);
            // MD5 摘要
            sign = md5(signTemp).toUpperCase();
            Timber.i("params after sign = " + sign);
        }

        params.put("sign", sign);
        IRequestInterceptor.super.interceptArguments(httpRequest, params, headers);
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the text, or "" for empty input or when MD5 is
     * unavailable.
     */
    private String md5(String str) {
        if (TextUtils.isEmpty(str)) return "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff" instead
                // of a sign-extended "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit values, e.g. 0x0a becomes "0a", so every byte gives exactly
                // two characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
