/*
 * An HttpException that keeps a whole HttpData result with its message, so a catcher can inspect
 * that result through getHttpData.
 */
package mall.orange.ui.http.exception;

import com.hjq.http.exception.HttpException;

import mall.orange.ui.http.model.HttpData;

public class ResultException extends HttpException {

    /**
     * 请求数据结果
     */
    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public ResultException(String message, Throwable cause, HttpData<?> data) {
        super(message, cause);
        mData = data;
    }

    /**
     * 获取请求结果
     */
    public HttpData<?> getHttpData() {
        return mData;
    }
}
