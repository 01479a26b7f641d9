/*
 * An HttpException that carries a bulletin bean along with its message, so a handler can read the
 * bulletin through getHttpData.
 */
package mall.orange.ui.http.exception;

import com.hjq.http.exception.HttpException;

import mall.orange.ui.http.api.NoticeApi;

public class NoticeException extends HttpException {

    /**
     * 请求数据结果
     */
    private final NoticeApi.Bean.BulletinBean mData;

    public NoticeException(String message, NoticeApi.Bean.BulletinBean data) {
        super(message);
        // Stored as given, so getHttpData returns null if null was passed.
        mData = data;
    }

    public NoticeException(String message, Throwable cause, NoticeApi.Bean.BulletinBean data) {
        super(message, cause);
        mData = data;
    }

    /**
     * 获取请求结果
     */
    public NoticeApi.Bean.BulletinBean getHttpData() {
        return mData;
    }
}
