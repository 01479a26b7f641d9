/*
 * Verify-code request carrying a type, uid, phone, code, password and repeated password, each set
 * by a chained setter returning this. The empty Bean gives callers no typed fields from the reply
 * beyond what the wrapper itself carries.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeApi implements IRequestApi {
    /**
     * type is a primitive int, so it is 0 when setType is never called; the String fields stay
     * null instead.
     */
    private int type;
    private String uid;
    private String code;
    private String pwd;
    private String re_pwd;

    public VerifyCodeApi setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public VerifyCodeApi setRe_pwd(String re_pwd) {
        this.re_pwd = re_pwd;
        return this;
    }

    public VerifyCodeApi setType(int type) {
        this.type = type;
        return this;
    }


    public VerifyCodeApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Declared after the setters but a field of the request like the others.
     */
    private String phone;

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/third/verify-code";
    }

    public static final class Bean{

    }
}
