/*
 * Requests the tab list from "v1/index/home-like-table" with no parameters, and HomeTGBean is the
 * per-tab model Gson fills from the answer. Field names match JSON keys, except defaultX, which
 * the annotation binds to "default". Time values such as end_at, first_goods_end_at and
 * end_last_time stay strings, and left_time a long; nothing here parses or counts them. Selection
 * is derived from defaultX rather than stored.
 */
package mall.orange.home.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

public class HomeTGApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/home-like-table";
    }


    public static class HomeTGBean {
        /**
         * camelCase, so its JSON key is "allSize", unlike the snake_case keys of the other fields.
         */
        private String tab_name;
        private int allSize;
        private String sub_name;
        private int show;
        @SerializedName("default")
        private int defaultX;
        private int show_other;
        private int sort;
        private int share_id;
        private String share_title;
        private String share_img;
        private String share_content;
        private String share_background_img;
        /**
         * Kept as raw text; no date parsing happens in this class.
         */
        private String end_at;
        private String custom_share_img;
        private int is_show_share_img;
        private String background_color;
        /**
         * Same key name as the sg_ids request parameter of HomeLikeApi.
         */
        private String sg_ids;
        private boolean isChoose = false;

        private String home_type_value;
        private String first_goods_end_at;
        private String end_last_time;

        /**
         * Only a getter exists; Gson still fills the field from "template_id" by reflection.
         */
        private int template_id;

        public String getFirst_goods_end_at() {
            return first_goods_end_at;
        }

        public void setFirst_goods_end_at(String first_goods_end_at) {
            this.first_goods_end_at = first_goods_end_at;
        }

        public String getEnd_last_time() {
            return end_last_time;
        }

        public void setEnd_last_time(String end_last_time) {
            this.end_last_time = end_last_time;
        }

        /**
         * Unlike the string time fields, left_time is a long, filled by Gson or through
         * setLeft_time.
         */
        public long getLeft_time() {
            return left_time;
        }

        public void setLeft_time(long left_time) {
            this.left_time = left_time;
        }

        private long left_time;

        public int getTemplate_id() {
            return template_id;
        }

        public String getHome_type_value() {
            return home_type_value;
        }

        public void setHome_type_value(String home_type_value) {
            this.home_type_value = home_type_value;
        }

        public String getTab_name() {
            return tab_name;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(int defaultX) {
            this.defaultX = defaultX;
        }

        public int getShow_other() {
            return show_other;
        }

        public void setShow_other(int show_other) {
            this.show_other = show_other;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getShare_id() {
            return share_id;
        }

        public void setShare_id(int share_id) {
            this.share_id = share_id;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_background_img() {
            return share_background_img;
        }

        public void setShare_background_img(String share_background_img) {
            this.share_background_img = share_background_img;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public String getCustom_share_img() {
            return custom_share_img;
        }

        public void setCustom_share_img(String custom_share_img) {
            this.custom_share_img = custom_share_img;
        }

        public int getIs_show_share_img() {
            return is_show_share_img;
        }

        public void setIs_show_share_img(int is_show_share_img) {
            this.is_show_share_img = is_show_share_img;
        }

        public String getBackground_color() {
            return background_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }

        public String getSg_ids() {
            return sg_ids;
        }

        public void setSg_ids(String sg_ids) {
            this.sg_ids = sg_ids;
        }

        /**
         * Selection comes from defaultX alone: "default": 1 gives true, while 0 or any other value
         * gives false.
         */
        public boolean isChoose() {
            return defaultX == 1;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public int getAllSize() {
            return allSize;
        }

        public void setAllSize(int allSize) {
            this.allSize = allSize;
        }
    }
}
