/*
 * Sends a WeChat authorization code, and optionally a phone number, to the WeChat login endpoint
 * and maps the reply to Bean.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 微信登录：微信授权得到的 code；带上 phone 时把微信绑定到该手机号的账号（绑定微信页）。
 * 各种登录（验证码、密码、绑定）都以 Bean 返回登录结果
 */
public final class LoginApi implements IRequestApi {

    private String wxCode;
    /**
     * Left null for a plain WeChat login; it is set only when binding to an account by phone.
     */
    private String phone;

    public LoginApi setWxCode(String wxCode) {
        this.wxCode = wxCode;
        return this;
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/third/wx-app-login";
    }

    public static final class Bean {
        private int id;
        /**
         * Login token from the reply; the three is_ flags beside it are 0 when the matching step
         * is not done.
         */
        private String access_token;
        /** 是否已绑定微信：0 否 */
        private int is_wx;
        /** 是否已设置密码：0 否 */
        private int is_pwd;
        /** 是否已绑定手机号：0 否 */
        private int is_bind_phone;

        public int getId() {
            return id;
        }

        public String getAccess_token() {
            return access_token;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public int getIs_pwd() {
            return is_pwd;
        }

        public int getIs_bind_phone() {
            return is_bind_phone;
        }
    }
}
