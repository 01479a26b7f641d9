/*
 * Builds the team list request. Callers chain setters for page, keywords, user type, ordering and
 * query type, and the fields form the query for the team-list path. The reply is read into Bean, a
 * list of members, each with uid, type, name, avatar, last order time, order count, rebate amount
 * and level.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的小团队
 */
public class StoreTeamApi  implements IRequestApi {

    private int page=1;

    /**
     * Fixed at 20, because there is no setter, so every request asks for 20 rows.
     */
    private int page_size=20;

    /**
     * keywords, like query_type, is null until set, while the int fields user_type and
     * ordered_type start at 0.
     */
    private String keywords;

    /**
     * 用户类型 0全部 1顾客 2店员 3管理员 4店长 5联创
     */
    private int user_type;

    //排序类型
    private int ordered_type;

    //搜索类型
    private String query_type;


    public StoreTeamApi setPage(int page) {
        this.page = page;
        return this;
    }

    public StoreTeamApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public StoreTeamApi setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    public StoreTeamApi setOrdered_type(int ordered_type) {
        this.ordered_type = ordered_type;
        return this;
    }

    public StoreTeamApi setQuery_type(String query_type) {
        this.query_type = query_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/team-list";
    }

    public static class Bean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            // Returns a new empty ArrayList when the reply had no items, so list code reads size 0
            // instead of failing. Anything added to it is lost, because each call on a null field
            // builds a new list.
            return items ==null?new ArrayList<ItemsBean>() : items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            /**
             * uid, type and order_num are ints that read 0 when absent; last_order_at,
             * rebate_money and level are Strings kept as received.
             */
            private int uid;
            private int type;
            private String name;
            private String avatar;
            private String last_order_at;
            private int order_num;
            private String rebate_money;
            private String level;

            public void setLevel(String level) {
                this.level = level;
            }

            public String getLevel() {
                return level;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getLast_order_at() {
                return last_order_at;
            }

            public void setLast_order_at(String last_order_at) {
                this.last_order_at = last_order_at;
            }

            public int getOrder_num() {
                return order_num;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }

            public String getRebate_money() {
                return rebate_money;
            }

            public void setRebate_money(String rebate_money) {
                this.rebate_money = rebate_money;
            }
        }
    }



}
