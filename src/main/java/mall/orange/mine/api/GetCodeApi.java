package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取短信验证码：type 1 登录，2 绑定手机号，4 修改密码，5 更换手机号，6 注销账号
 * （与校验时 VerifyCodeApi 的 type 一致）
 */
public final class GetCodeApi implements IRequestApi {

    /**
     * Number that receives the code.
     */
    private String phone;
    /**
     * Use the same type later in VerifyCodeApi for the same flow.
     */
    private int type;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public GetCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/third/send-code";
    }

    /**
     * 发送成功时没有数据
     */
    public static final class Bean {
    }
}
