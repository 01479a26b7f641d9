/*
 * Asks for the detail of one team member over one period, set by team_uid and stat_type; the
 * setters can be chained. The reply has three parts. base_info is the member's profile.
 * ordered_info covers the orders the member placed. store_info holds the member's own store
 * figures. Counts arrive as int and money as String, so money must be parsed before any sums.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 团队成员详情
 */
public class StoreTeamInfoApi implements IRequestApi {

    //yesterday 昨日，this_month 本月，cumulative 累计
    private String stat_type;
    //成员的用户id
    private int team_uid;

    /**
     * Passed as text, so only the three values in the comment above carry a meaning; any other
     * string is still sent as it is.
     */
    public StoreTeamInfoApi setStat_type(String stat_type) {
        this.stat_type = stat_type;
        return this;
    }

    /**
     * Stays 0 if never set.
     */
    public StoreTeamInfoApi setTeam_uid(int team_uid) {
        this.team_uid = team_uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/team-info";
    }

    /**
     * The member's profile, the orders the member placed, and (for a store member) the figures of
     * the member's own store, over the stat_type period.
     */
    public static class StoreTeamBean {

        /**
         * Each of the three parts is null if the reply leaves it out; store_info in particular is
         * only filled for a member with a store.
         */
        private BaseInfo base_info;
        private OrderedInfo ordered_info;
        private StoreInfo store_info;

        public BaseInfo getBase_info() {
            return base_info;
        }

        public OrderedInfo getOrdered_info() {
            return ordered_info;
        }

        public StoreInfo getStore_info() {
            return store_info;
        }

        public static class BaseInfo {

            private int uid;
            private String username;
            private String useravatar;
            //微信昵称
            private String nickname;
            private String phone;
            //邀请人
            private String generalize_nickname;
            //注册时间（秒）
            private long created_at;

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPhone() {
                return phone;
            }

            public String getGeneralize_nickname() {
                return generalize_nickname;
            }

            public long getCreated_at() {
                return created_at;
            }
        }

        public static class OrderedInfo {

            /**
             * Already formatted text, so it is shown as it is rather than converted.
             */
            private String last_order_at;
            /**
             * A money amount as text; parse it before adding or comparing.
             */
            private String ordered_amount;
            /**
             * The number of orders over the stat_type period; it reads 0 when missing.
             */
            private int ordered_count;
            //返佣
            private String rebate_amount;

            public String getLast_order_at() {
                return last_order_at;
            }

            public String getOrdered_amount() {
                return ordered_amount;
            }

            public int getOrdered_count() {
                return ordered_count;
            }

            public String getRebate_amount() {
                return rebate_amount;
            }
        }

        public static class StoreInfo {

            /**
             * Text like the other amounts; order_num and team_user_num are counts that default to
             * 0.
             */
            private String order_amount;
            private int order_num;
            private int team_user_num;

            public String getOrder_amount() {
                return order_amount;
            }

            public int getOrder_num() {
                return order_num;
            }

            public int getTeam_user_num() {
                return team_user_num;
            }
        }
    }
}
