package shopstub;

import com.google.gson.JsonObject;

/**
 * desc   : The shop API stand-in's login endpoints (the core: SMS code, code login, password set
 *          and password login; the login area adds the rest here). Paths and Api classes:
 *
 *          v1/third/send-code       mall.orange.mine.api.GetCodeApi: phone, type    sends (logs) a code, data {}
 *          v1/third/verify-code     VerifyCodeApi (given): type 1 = login with phone + code    data: LoginApi.Bean
 *          v1/third/pwd-app-login   PasswordApi (given): phone, pwd                           data: LoginApi.Bean
 *          v1/third/app-set-pwd     PasswordSettingApi (given, logged in): pwd, re_pwd        data: {}
 *          v1/third/wx-app-login    mall.orange.mine.api.LoginApi: WeChat sign-in (login area)
 *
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
        server.on("v1/third/app-set-pwd", this::setPassword);
    }

    private Object verifyCode(Request request) {
        State state = request.server().state();
        String phone = request.str("phone");
        if (request.integer("type", 0) != 1) {
            throw new ApiException("verify-code type " + request.str("type") + " is not in the stand-in yet");
        }
        state.useCode(phone, request.str("code"));
        State.Account account = state.byPhone(phone);
        if (account == null) {
            throw new ApiException("该手机号未注册");
        }
        return loggedIn(state, account);
    }

    private Object passwordLogin(Request request) {
        State state = request.server().state();
        State.Account account = state.byPhone(request.str("phone"));
        if (account == null || account.password == null || !account.password.equals(request.str("pwd"))) {
            throw new ApiException("手机号或密码错误");
        }
        return loggedIn(state, account);
    }

    private Object setPassword(Request request) {
        State.Account account = request.requireUser();
        String password = request.str("pwd");
        if (password == null || password.isEmpty() || !password.equals(request.str("re_pwd"))) {
            throw new ApiException("两次输入的密码不一致");
        }
        account.password = password;
        return new JsonObject();
    }

    /** LoginApi.Bean of a new token for the account. */
    private static Object loggedIn(State state, State.Account account) {
        return Request.object(
                "id", account.id(),
                "access_token", state.login(account),
                "is_wx", account.user.get("is_wx"),
                "is_pwd", account.password == null ? 0 : 1,
                "is_bind_phone", 1);
    }
}
