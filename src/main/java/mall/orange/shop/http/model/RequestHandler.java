/*
 * Turns a successful HTTP response into the type the listener asked for. For HttpData types it
 * asks the base handler for text and parses it with the shared Gson. If the envelope reports
 * failure, it throws ResultException. A parse error becomes DataException with a localized
 * message.
 */
package mall.orange.shop.http.model;

import android.app.Application;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.exception.DataException;
import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import mall.orange.shop.R;
import mall.orange.ui.http.api.BaseStringHandler;
import mall.orange.ui.http.exception.ResultException;
import mall.orange.ui.http.model.HttpData;

import okhttp3.Response;

/**
 *    desc   : 请求处理类：BaseStringHandler 取出文本（HttpData 按字符串的业务码检查：登录过期、公告），
 *             再用 GsonFactory 解析成监听器要的类型；业务码不是成功时抛出带 HttpData 的 ResultException
 */
public final class RequestHandler extends BaseStringHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        // For HttpData<MineInfoBean> the raw type is HttpData, so envelope is true and the base
        // handler is asked for a String.
        boolean envelope = HttpData.class.isAssignableFrom(TypeToken.get(type).getRawType());
        Object result = super.requestSucceed(httpRequest, response, envelope ? String.class : type);
        // A caller asking for String gets the text unparsed, and any non-string result from the
        // base handler passes through unchanged.
        if (!(result instanceof String) || String.class.equals(type)) {
            return result;
        }

        Object data;
        try {
            data = GsonFactory.getSingletonGson().fromJson((String) result, type);
        } catch (JsonParseException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // The exception carries the parsed envelope, so it stays available to whatever catches it.
        if (data instanceof HttpData && !((HttpData<?>) data).isRequestSucceed()) {
            HttpData<?> model = (HttpData<?>) data;
            throw new ResultException(model.getMessage(), model);
        }
        return data;
    }
}
