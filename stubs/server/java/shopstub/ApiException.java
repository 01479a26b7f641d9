package shopstub;

/**
 * desc   : Thrown by an endpoint of the shop API stand-in to answer a code other than 20000
 *          (40100 token expired, 40000 a refused request) with its message and no data.
 */
public final class ApiException extends RuntimeException {

    private final int mCode;

    public ApiException(int code, String message) {
        super(message);
        mCode = code;
    }

    /** A refused request (code 40000), e.g. a wrong SMS code. */
    public ApiException(String message) {
        this(ShopServer.CODE_FAIL, message);
    }

    public int getCode() {
        return mCode;
    }
}
