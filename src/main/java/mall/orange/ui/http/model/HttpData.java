package mall.orange.ui.http.model;

/**
 *    desc   : 统一接口数据结构（code、message、data）
 */
public class HttpData<T> {

    /**
     * 业务成功的返回码，和 BaseStringHandler 的判断一致
     */
    private static final int CODE_SUCCEED = 20000;

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String message;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isRequestSucceed() {
        return code == CODE_SUCCEED;
    }
}
