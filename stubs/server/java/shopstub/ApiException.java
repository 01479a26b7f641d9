package shopstub;

/**
 * desc   : Thrown by an endpoint of the shop API stand-in to answer a code other than 20000
 *          (40100 token expired, 40000 a refused request) with its message, and data only where
 *          the app reads some (e.g. 11050 with the cart's error_map).
 */
public final class ApiException extends RuntimeException {

    private final int mCode;
    private final Object mData;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Object data) {
        super(message);
        mCode = code;
        mData = data;
    }

    /** A refused request (code 40000), e.g. a wrong SMS code. */
    public ApiException(String message) {
        this(ShopServer.CODE_FAIL, message);
    }

    public int getCode() {
        return mCode;
    }

    public Object getData() {
        return mData;
    }
}
