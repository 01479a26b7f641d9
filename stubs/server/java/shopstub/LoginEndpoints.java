package shopstub;

import com.google.gson.JsonObject;

/**
 * desc   : The shop API stand-in's login and account endpoints. Paths and Api classes:
 *
 *          v1/third/send-code       mall.orange.mine.api.GetCodeApi: phone, type    sends (logs) a code, data {}
 *          v1/third/verify-code     VerifyCodeApi: phone, code, type, (uid, pwd, re_pwd)
 *                                   type 1 login with phone + code                 data: LoginApi.Bean
 *                                   type 2 bind the phone to the WeChat user uid   data: LoginApi.Bean
 *                                   type 4 (logged in) set the password pwd/re_pwd data: {}
 *                                   type 5 (logged in) change to the phone         data: {}
 *                                   type 6 (logged in) cancel the account          data: {}
 *          v1/third/pwd-app-login   PasswordApi: phone, pwd                        data: LoginApi.Bean
 *          v1/third/app-set-pwd     PasswordSettingApi (logged in): pwd, re_pwd    data: {}
 *          v1/third/wx-app-login    mall.orange.mine.api.LoginApi: wxCode, (phone)  data: LoginApi.Bean
 *                                   WeChat sign-in; with phone, binds the WeChat user to that account.
 *                                   A WeChat user with no account gets a new one (no phone yet).
 *          v1/setting/sync-wx       mall.orange.mine.api.WxSyncApi (logged in): wxcode
 *                                   takes the WeChat nickname and avatar            data: {username, useravatar}
 *          v1/setting/edit-user     UpdateImageNameApi (logged in): username, avatar_url   data: {}
 *
 *          The codes: SMS codes from State.sendCode (one per phone, the latest valid, used once);
 *          WeChat codes from the WeChat stand-in State.wxAuthorize (WeChat is an outside service).
 *          LoginApi.Bean: {id, access_token, is_wx, is_pwd, is_bind_phone}; the app then sends
 *          "Authorization: Bearer <access_token>", which Request.user() reads.
 */
public final class LoginEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/third/send-code", request -> {
            request.server().state().sendCode(request.str("phone"));
            return new JsonObject();
        });
        server.on("v1/third/verify-code", this::verifyCode);
        server.on("v1/third/pwd-app-login", this::passwordLogin);
        server.on("v1/third/app-set-pwd", request -> {
            setPassword(request.requireUser(), request);
            return new JsonObject();
        });
        server.on("v1/third/wx-app-login", this::wxLogin);
        server.on("v1/setting/sync-wx", request -> {
            JsonObject wxUser = request.server().state().useWxCode(request.str("wxcode"));
            return editUser(request.requireUser(), wxUser.get("nickname").getAsString(),
                    wxUser.get("headimgurl").getAsString());
        });
        server.on("v1/setting/edit-user", request -> {
            editUser(request.requireUser(), request.str("username"), request.str("avatar_url"));
            return new JsonObject();
        });
    }

    private Object verifyCode(Request request) {
        State state = request.server().state();
        String phone = request.str("phone");
        int type = request.integer("type", 0);
        // the logged-in user's own requests: check the user before the code is used up
        State.Account user = type >= 4 ? request.requireUser() : null;
        state.useCode(phone, request.str("code"));
        State.Account account = state.byPhone(phone);
        switch (type) {
            case 1:
                if (account == null) {
                    throw new ApiException("该手机号未注册");
                }
                return loggedIn(state, account);
            case 2:
                return bindPhone(state, state.account(request.integer("uid", 0)), account, phone);
            case 4:
                if (!phone.equals(user.phone())) {
                    throw new ApiException("请使用本账号绑定的手机号");
                }
                setPassword(user, request);
                return new JsonObject();
            case 5:
                if (account != null) {
                    throw new ApiException("该手机号已注册");
                }
                user.user.addProperty("phone", phone);
                return new JsonObject();
            case 6:
                if (account != user) {
                    throw new ApiException("请使用本账号绑定的手机号");
                }
                state.remove(user);
                return new JsonObject();
            default:
                throw new ApiException("验证码类型错误");
        }
    }

    /**
     * Binds the phone to a WeChat user's new account; when the phone has an account already, the
     * WeChat user joins that one instead.
     */
    private static Object bindPhone(State state, State.Account wxAccount, State.Account phoneAccount, String phone) {
        if (wxAccount == null || wxAccount.phone() != null) {
            throw new ApiException("该账号已绑定手机号");
        }
        if (phoneAccount == null) {
            wxAccount.user.addProperty("phone", phone);
            return loggedIn(state, wxAccount);
        }
        if (phoneAccount.openid() != null) {
            throw new ApiException("该手机号已绑定其他微信");
        }
        phoneAccount.user.addProperty("wx_openid", wxAccount.openid());
        state.remove(wxAccount);
        return loggedIn(state, phoneAccount);
    }

    private Object passwordLogin(Request request) {
        State state = request.server().state();
        State.Account account = state.byPhone(request.str("phone"));
        if (account == null || account.password == null || !account.password.equals(request.str("pwd"))) {
            throw new ApiException("手机号或密码错误");
        }
        return loggedIn(state, account);
    }

    private static void setPassword(State.Account account, Request request) {
        String password = request.str("pwd");
        if (password == null || password.isEmpty() || !password.equals(request.str("re_pwd"))) {
            throw new ApiException("两次输入的密码不一致");
        }
        account.password = password;
    }

    private Object wxLogin(Request request) {
        State state = request.server().state();
        JsonObject wxUser = state.useWxCode(request.str("wxCode"));
        String openid = wxUser.get("openid").getAsString();
        String phone = request.str("phone");
        State.Account account = state.byOpenid(openid);
        if (phone != null) {
            // the bind-WeChat page of a phone account
            State.Account phoneAccount = state.byPhone(phone);
            if (phoneAccount == null) {
                throw new ApiException("该手机号未注册");
            }
            if (account != null || phoneAccount.openid() != null) {
                throw new ApiException("该微信已绑定其他账号");
            }
            phoneAccount.user.addProperty("wx_openid", openid);
            return loggedIn(state, phoneAccount);
        }
        if (account == null) {
            account = state.register(Request.object("username", wxUser.get("nickname"),
                    "useravatar", wxUser.get("headimgurl"), "type", 1, "wx_openid", openid,
                    "integral", 0, "balance", 0, "red_packet", 0));
        }
        return loggedIn(state, account);
    }

    private static JsonObject editUser(State.Account account, String username, String avatar) {
        if (username == null || username.trim().isEmpty()) {
            throw new ApiException("昵称不能为空");
        }
        account.user.addProperty("username", username);
        account.user.addProperty("useravatar", avatar);
        return Request.object("username", username, "useravatar", avatar);
    }

    /** LoginApi.Bean of a new token for the account. */
    private static Object loggedIn(State state, State.Account account) {
        return Request.object(
                "id", account.id(),
                "access_token", state.login(account),
                "is_wx", account.openid() == null ? 0 : 1,
                "is_pwd", account.password == null ? 0 : 1,
                "is_bind_phone", account.phone() == null ? 0 : 1);
    }
}
