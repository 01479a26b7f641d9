/*
 * Fetches the pop-ups, marketing, task and coupon content for one screen. The caller chooses the
 * screen with a PopType value passed to setPopup_type, and the reply is read into Bean. Bean holds
 * a draw object and lists of missions, marketing entries, coupons and sequence strings. Its list
 * getters replace a null list with a new empty one, so callers can iterate without null checks.
 * getDraw has no such fallback.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取首页弹窗、营销、任务、优惠券等
 */
public class HomeIndexPopApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/pop-up";
    }

    /**
     * Source-only constants for popup_type: 1 index or share page, 3 product detail, 4 my page; no
     * value 2 is defined here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopType {
        int INDEX = 1; // 首页、分享页弹窗
        int STORE = 3; // 商品详情弹窗
        int MINE = 4; // 我的弹窗
    }

    /**
     * These four strings spell the same words as Bean's coupon, draw, marketing and missions
     * fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String COUPON = "coupon";
        String DRAW = "draw";
        String MARKETING = "marketing";
        String MISSIONS = "missions";
    }

    /**
     * An int, so it is 0 until setPopup_type is called, and 0 matches no PopType constant.
     */
    private int popup_type;

    public HomeIndexPopApi setPopup_type(int popup_type) {
        this.popup_type = popup_type;
        return this;
    }

    /**
     * Reply body; each list field may be null after parsing, which the getters hide.
     */
    public static class Bean {
        private DrawBean draw;
        private List<MissionsBean> missions;
        private List<MarketingBean> marketing;
        private List<String> sequence;
        private List<CouponIndexBean> coupon;

        public void setMissions(List<MissionsBean> missions) {
            this.missions = missions;
        }

        public List<MissionsBean> getMissions() {
            // The empty list is made fresh on each call and not stored, so items added to it are
            // lost, and two calls return different objects.
            return missions == null ? new ArrayList<>() : missions;
        }

        public List<String> getSequence() {
            // Same null-to-empty rule as getMissions: a missing sequence reads as an empty list,
            // not an error.
            return sequence == null ? new ArrayList<>() : sequence;
        }

        public void setSequence(List<String> sequence) {
            this.sequence = sequence;
        }

        public List<CouponIndexBean> getCoupon() {
            return coupon == null ? new ArrayList<>() : coupon;
        }

        public void setCoupon(List<CouponIndexBean> coupon) {
            this.coupon = coupon;
        }

        public DrawBean getDraw() {
            // Unlike the list getters, this returns null when the reply has no draw, so callers
            // must check before use.
            return draw;
        }

        public void setDraw(DrawBean draw) {
            this.draw = draw;
        }

        public void setMarketing(List<MarketingBean> marketing) {
            this.marketing = marketing;
        }

        public List<MarketingBean> getMarketing() {
            return marketing == null ? new ArrayList<>() : marketing;
        }


        /**
         * One coupon for the pop-up. money and limit_money are strings, so they must be parsed
         * before any comparison or arithmetic, and get_end_at is also kept as raw text.
         */
        public static class CouponIndexBean {
            private int id;
            private String name;
            private String description;
            private String money;
            private String limit_money;
            private String get_end_at;
            private String home_img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getLimit_money() {
                return limit_money;
            }

            public void setLimit_money(String limit_money) {
                this.limit_money = limit_money;
            }

            public String getGet_end_at() {
                return get_end_at;
            }

            public void setGet_end_at(String get_end_at) {
                this.get_end_at = get_end_at;
            }

            public String getHome_img() {
                return home_img;
            }

            public void setHome_img(String home_img) {
                this.home_img = home_img;
            }
        }

        /**
         * One marketing entry: an image plus a link described by link_type, link_params and
         * link_desc, all kept as raw strings.
         */
        public static class MarketingBean {
            private int id;
            private String show_img; // 图片
            /**
             * Stored as an int and never checked here, so a missing value reads as 0.
             */
            private int show_type; // 显示状态
            private String link_type; // 链接类型
            private String link_params; // 链接参数
            private String link_desc; // 链接描述

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getShow_img() {
                return show_img;
            }

            public void setShow_img(String show_img) {
                this.show_img = show_img;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }

            public String getLink_type() {
                return link_type;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            public String getLink_params() {
                return link_params;
            }

            public void setLink_params(String link_params) {
                this.link_params = link_params;
            }

            public String getLink_desc() {
                return link_desc;
            }

            public void setLink_desc(String link_desc) {
                this.link_desc = link_desc;
            }
        }

        /**
         * Draw pop-up data: a pop-up image, two h5 URLs (a full one and a _min one) and the
         * activity id, which is 0 when absent.
         */
        public static class DrawBean {
            private String draw_prize_h5_url;
            private String draw_prize_h5_url_min;
            private String pop_up_img;
            private int activity_id;

            public String getPop_up_img() {
                return pop_up_img;
            }

            public void setPop_up_img(String pop_up_img) {
                this.pop_up_img = pop_up_img;
            }

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public String getDraw_prize_h5_url() {
                return draw_prize_h5_url;
            }

            public void setDraw_prize_h5_url(String draw_prize_h5_url) {
                this.draw_prize_h5_url = draw_prize_h5_url;
            }

            public String getDraw_prize_h5_url_min() {
                return draw_prize_h5_url_min;
            }

            public void setDraw_prize_h5_url_min(String draw_prize_h5_url_min) {
                this.draw_prize_h5_url_min = draw_prize_h5_url_min;
            }
        }

        /**
         * Text for a mission card: a little title, three main titles in separate numbered fields
         * rather than a list, and a sub title.
         */
        public static class MissionsBean {
            private String little_title;
            private String main_title_1;
            private String main_title_2;
            private String main_title_3;
            private String sub_title;

            public String getLittle_title() {
                return little_title;
            }

            public void setLittle_title(String little_title) {
                this.little_title = little_title;
            }

            public String getMain_title_1() {
                return main_title_1;
            }

            public void setMain_title_1(String main_title_1) {
                this.main_title_1 = main_title_1;
            }

            public String getMain_title_2() {
                return main_title_2;
            }

            public void setMain_title_2(String main_title_2) {
                this.main_title_2 = main_title_2;
            }

            public String getMain_title_3() {
                return main_title_3;
            }

            public void setMain_title_3(String main_title_3) {
                this.main_title_3 = main_title_3;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }
        }
    }

}
