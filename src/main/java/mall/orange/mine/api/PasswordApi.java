/*
 * Password login request: a phone number and password are chained in and sent as the phone and pwd
 * parameters to the pwd-app-login path.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public final class PasswordApi implements IRequestApi {

    private String phone;
    private String pwd;

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PasswordApi setPassword(String pwd) {
        this.pwd = pwd;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/third/pwd-app-login";
    }
}
