/*
 * Request for setting a password with a code: code, pwd and re_pwd are set by chained calls and
 * posted to app-set-pwd, and nothing here checks that pwd and re_pwd match.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

public class PasswordSettingApi implements IRequestApi {

    private String code;
    private String pwd;
    private String re_pwd;

    public PasswordSettingApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PasswordSettingApi setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public PasswordSettingApi setRe_pwd(String re_pwd) {
        this.re_pwd = re_pwd;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/third/app-set-pwd";
    }
}
