/*
 * Requests, with no parameters, the current member's profile and maps it to MineInfoBean. The
 * profile holds the id, phone, name, avatar, user type, points, and the wallet and red-packet
 * balances. It also holds coupon_info, with the usable coupon count and a new-coupon flag.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 当前登录用户的信息（个人中心、设置、积分商城、首页切换店铺页签时读取）
 */
public final class MineUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member/info";
    }

    public static final class MineInfoBean {
        /**
         * Int fields here read as 0, and string fields as null, when the reply leaves them out.
         */
        private int id;
        private String phone;
        private String username;
        private String useravatar;
        /** 用户身份：1 普通用户，大于 1 为店主 */
        private int type;
        /** 积分 */
        private int integral;
        /** 余额 */
        private String wallet;
        /** 红包 */
        private String red_packet;
        /**
         * Nested object; it is null when the reply lacks coupon_info, so reading num through it
         * needs a null check.
         */
        private CouponInfoBean coupon_info;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public int getType() {
            return type;
        }

        public int getIntegral() {
            return integral;
        }

        public String getWallet() {
            return wallet;
        }

        public String getRed_packet() {
            return red_packet;
        }

        public CouponInfoBean getCoupon_info() {
            return coupon_info;
        }

        /**
         * Both values are ints, so missing fields read as 0, which means no usable coupons and no
         * new-coupon mark.
         */
        public static final class CouponInfoBean {
            /** 可用优惠券数量 */
            private int num;
            /** 1 表示有新到的优惠券 */
            private int expiration_flag;

            public int getNum() {
                return num;
            }

            public int getExpiration_flag() {
                return expiration_flag;
            }
        }
    }
}
