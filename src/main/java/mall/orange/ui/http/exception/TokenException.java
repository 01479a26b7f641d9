/*
 * HttpException thrown on business code 40100; requestFail answers it with a token event.
 */
package mall.orange.ui.http.exception;

import com.hjq.http.exception.HttpException;

public class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
