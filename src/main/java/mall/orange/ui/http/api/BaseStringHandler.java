/*
 * Converts an OkHttp response into the value the caller's requested type asks for, and turns
 * failures into the request library's exception types. requestSucceed tests the type in a fixed
 * order: the raw Response first, then the HTTP status, Headers, the body, the binary forms, and
 * finally text. For a String caller the text is checked against a JSON business code. Codes 40100
 * and 11111 (GET only) raise TokenException and NoticeException, and requestFail answers those by
 * posting EventBus messages.
 */
package mall.orange.ui.http.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import mall.orange.ui.R;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.exception.NoticeException;
import mall.orange.ui.http.exception.TokenException;
import mall.orange.ui.manager.ActivityManager;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BaseStringHandler implements IRequestHandler {
    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        // 如果是返回 Response 对象，那么就直接返回即可
        if (Response.class.equals(type)) {
            // This is returned before the status check, so a caller asking for Response also gets
            // non-2xx responses and must judge the status itself.
            return response;
        }

        // 如果这个 Response 没有成功，就不继续往下解析
        if (!response.isSuccessful()) {
            // 返回响应异常，信息包含错误码和错误信息
            throw new ResponseException(
                    String.format(ActivityManager.getInstance().getApplication().getString(R.string.http_response_error),
                            response.code(), response.message()), response);
        }

        // 如果是返回 Headers 对象，那么就直接返回即可
        if (Headers.class.equals(type)) {
            return response.headers();
        }

        // 取出 Body 对象，注意不能取 string() ，否则就拿不到二进制的数据了
        ResponseBody body = response.body();

        // 如果这个 Body 返回为空，就不继续往下解析
        if (body == null) {
            throw new NullBodyException(ActivityManager.getInstance().getApplication().getString(R.string.http_response_null_body));
        }

        // 如果是返回 ResponseBody 对象，那么就直接返回即可
        if (ResponseBody.class.equals(type)) {
            return body;
        }

        // 如果是返回 byte[] 数组，那么就直接返回即可
        if (type instanceof GenericArrayType) {
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            if (byte.class.equals(genericComponentType)) {
                return body.bytes();
            }
        }

        // 如果是返回 InputStream 对象，那么就直接返回即可
        if (InputStream.class.equals(type)) {
            return body.byteStream();
        }

        // 如果是返回 Bitmap 对象，那么就直接返回即可
        if (Bitmap.class.equals(type)) {
            // decodeStream returns null when the bytes are not a decodable image, so a Bitmap
            // caller can receive null.
            return BitmapFactory.decodeStream(body.byteStream());
        }

        String text;
        try {
            // string() consumes the body, so every binary case above must return before this line.
            text = body.string();
        } catch (IOException e) {
            // 返回数据解析异常
            throw new DataException(ActivityManager.getInstance().getApplication().getString(R.string.http_data_explain_error), e);
        }

        // 格式化 Json 日志并输出
        EasyLog.printJson(httpRequest, text);

        // 如果是返回 String 对象，先检查业务码再返回
        if (String.class.equals(type)) {
            // If the body is not a JSON object or lacks an integer code, JSONObject throws here
            // and the exception leaves requestSucceed.
            JSONObject object = new JSONObject(text);
            // Only code 20000 returns here; any code outside the three tested ones falls through
            // to the final return, which gives back the same text.
            if (object.getInt("code") == 20000) {
                return text;
            } else if (object.getInt("code") == 40100) {
                // 特殊处理登录过期
                throw new TokenException(ActivityManager.getInstance().getApplication().getString(R.string.http_token_error));
            } else if(object.getInt("code") == 11111 && httpRequest.getRequestMethod().equals("GET")) {
                // This branch applies only to GET; for any other method code 11111 reaches the
                // final return and the text is returned.
                String message = object.getString("message");

                // The bulletin must sit at data.bulletin with an integer type and string title and
                // content; otherwise these getters throw JSONException instead of NoticeException.
                JSONObject jsonObject = object.getJSONObject("data").getJSONObject("bulletin");

                NoticeApi.Bean.BulletinBean data = new NoticeApi.Bean.BulletinBean();
                data.setType(jsonObject.getInt("type"));
                data.setTitle(jsonObject.getString("title"));
                data.setContent(jsonObject.getString("content"));

                throw new NoticeException(message, data);
            }
        }

        return text;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        // Subclasses of HttpException, including TokenException and NoticeException, are returned
        // unchanged after their side effects. The timeout and unknown-host branches must stay
        // ahead of the IOException branch, because both exceptions extend IOException and would
        // otherwise become CancelException.
        if (e instanceof HttpException) {
            if(e instanceof TokenException) {
                // token
                MessageEvent<String> messageEvent = new MessageEvent<>("token_invi", "");
                EventBus.getDefault().post(messageEvent);

                // The flag defaults to true, so the first token failure opens the login route.
                // Writing false before navigating makes later failures skip navigation until the
                // flag is set true again; the event above is still posted each time.
                if(MMKV.defaultMMKV().decodeBool("invalidation_login", true)) {
                    // 跳转到登录页
                    MMKV.defaultMMKV().encode("invalidation_login", false);
                    ARouter.getInstance().build("/mine/login/wx").navigation();
                }
            } else if(e instanceof NoticeException) {
                // 公告
                NoticeException noticeException =  (NoticeException) e;

                NoticeApi.Bean.BulletinBean hdata = noticeException.getHttpData();
                // Listeners receive the bulletin under the key notice_not_close, and the exception
                // is still returned to the caller.
                EventBus.getDefault().post(new MessageEvent<>("notice_not_close", hdata));
            }
            return e;
        } else if (e instanceof SocketTimeoutException) {
            // 返回自定义的超时异常
            return new TimeoutException(ActivityManager.getInstance().getApplication().getString(R.string.http_server_out_time), e);
        } else if (e instanceof UnknownHostException) {
            // 判断网络是否连接
            ConnectivityManager manager = (ConnectivityManager) ActivityManager.getInstance().getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when no network is active, which counts as
            // disconnected, so an unknown host then becomes NetworkException rather than
            // ServerException.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 网络已连接，返回服务器异常
                return new ServerException(ActivityManager.getInstance().getApplication().getString(R.string.http_server_error), e);
            } else {
                // 返回自定义的网络异常
                return new NetworkException(ActivityManager.getInstance().getApplication().getString(R.string.http_network_error), e);
            }
        } else if (e instanceof IOException) {
            // 其他 IO 异常视为取消请求
            return new CancelException(ActivityManager.getInstance().getApplication().getString(R.string.http_request_cancel), e);
        }
        // 返回请求失败异常
        return new HttpException(e.getMessage(), e);
    }
}
