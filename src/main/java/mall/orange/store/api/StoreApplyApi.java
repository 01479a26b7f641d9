/*
 * Describes the request for the list of store authorization applications, filtered by review state
 * and an optional search. The setters return this, so a query chains in one expression. The
 * response maps into StoreAppInfo, whose Items are the individual applications.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺授权申请列表
 */
public class StoreApplyApi implements IRequestApi {

    //0 待审核，1 已审核
    private int verify_status;
    //username 昵称，uid 用户ID
    private String search_type;
    /**
     * Pairs with search_type. For example, search_type "uid" with search_word "1024" searches by
     * user ID.
     */
    private String search_word;

    /**
     * The int field defaults to 0, so a request that never calls this asks for applications still
     * waiting for review.
     */
    public StoreApplyApi setVerify_status(int verify_status) {
        this.verify_status = verify_status;
        return this;
    }

    public StoreApplyApi setSearch_type(String search_type) {
        this.search_type = search_type;
        return this;
    }

    public StoreApplyApi setSearch_word(String search_word) {
        this.search_word = search_word;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/apply-list";
    }

    public static class StoreAppInfo {

        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * One application, handed to the detail page as a Serializable extra. status: 0 waiting,
         * 1 refused, 2 agreed, 3 store opened; info_status_name tells the result.
         */
        public static class Items implements Serializable {

            /**
             * Every field is an int or a String, so the whole object serializes as an extra
             * without extra work. A new field of a non-serializable type would break that.
             */
            private int id;
            private int uid;
            private String nickname;
            private String useravatar;
            /**
             * Kept as the text the server sends; it is never parsed into a date.
             */
            private String created_at;
            private int status;
            private String status_name;
            private String info_status_name;
            //申请人姓名
            private String username;
            private String phone;
            private String province;
            private String city;
            //社群截图
            private String screenshot;
            private String reason;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getInfo_status_name() {
                return info_status_name;
            }

            public String getUsername() {
                return username;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getScreenshot() {
                return screenshot;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
