/*
 * Builds the base-share request and describes its reply. The caller picks a content kind from Type
 * and passes it to setType, then sets the id of the shared item with setSource_id. Both setters
 * return this, so they chain. The server's answer is read into BaseShareBean, whose share_type is
 * commented as mp or wechat, the two ShareType values.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 基础分享
 */
public class BaseShareApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/share/base-share";
    }

    /**
     * Source retention drops this annotation at compile time, so it only groups the strings meant
     * for setType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String STORE = "store"; // 商品
        String ORDER = "order"; // 订单
        String GOOD = "good"; // 拼团
        /**
         * HOME carries the string index, not home, so compare replies and parameters against the
         * value, not the constant name.
         */
        String HOME = "index"; // 首页
    }

    /**
     * Also source-only; it groups the values the reply's share_type field is commented to hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        String MP = "mp"; // 二维码
        String WECHAT = "wechat"; // 微信分享
    }

    /**
     * Should be one of the Type strings, but the setter does not check it, so any string is stored
     * as given.
     */
    private String type; // 分享标识 ： store 商品 order 订单 good 拼团
    /**
     * Boxed Integer, so it stays null until setSource_id is called.
     */
    private Integer source_id; // 源id

    public BaseShareApi setType(String type) {
        this.type = type;
        return this;
    }

    public BaseShareApi setSource_id(Integer source_id) {
        this.source_id = source_id;
        return this;
    }

    /**
     * Reply payload: sharer details plus the link and QR-code fields, filled by plain setters with
     * no checks.
     */
    public static class BaseShareBean {
        private int uid;
        private String username;
        private String useravatar;
        private String share_type; // mp 二维码 wechat 微信分享
        private String h5_url; // h5链接
        private String qr_code; // 二维码链接
        private String qr_url; // 二维码图片
        private String qr_avatar; // qr_code的头像

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public String getQr_avatar() {
            return qr_avatar;
        }

        public void setQr_avatar(String qr_avatar) {
            this.qr_avatar = qr_avatar;
        }
    }

}
