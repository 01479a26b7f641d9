/*
 * Builds the paged points-history request and describes its reply. The setters fill fields that
 * the http library sends to the path from getApi. Each setter returns the same object, so calls
 * can be chained. A field that is never set keeps its Java default: 0 for the ints and null for
 * the strings. The reply bean holds the current points balance in capital. Its items hold one
 * group per month, each pairing that month's totals in stat with its records in list.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 积分记录（分页），按月份和增减（symbol："" 全部、"+" 增加、"-" 扣除）筛选，按月分组
 */
public class IntegralApi implements IRequestApi {

    /**
     * Page number to fetch; it is 0 unless setPage is called.
     */
    private int page;
    private int page_size;
    private String symbol;
    /** 月份 yyyy-MM；null 为全部 */
    private String month;
    /**
     * Passed through unchanged; it is 0 unless setVersion is called.
     */
    private int version;

    @Override
    public String getApi() {
        return "v1/integral/list";
    }

    public IntegralApi setPage(int page) {
        this.page = page;
        return this;
    }

    public IntegralApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public IntegralApi setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public IntegralApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public IntegralApi setVersion(int version) {
        this.version = version;
        return this;
    }

    public static class IntegralBean {

        /**
         * Current points balance, kept apart from the month groups.
         */
        private CapitalBean capital;
        private List<ItemsBean> items;

        public CapitalBean getCapital() {
            return capital;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class CapitalBean {

            private int integral;

            public int getIntegral() {
                return integral;
            }
        }

        /** 一个月的记录及其统计 */
        public static class ItemsBean {

            /**
             * Totals for this month group; add and sub arrive as strings, not as numbers.
             */
            private StatBean stat;
            private List<ListBean> list;

            public StatBean getStat() {
                return stat;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class StatBean {

                private String month;
                private String add;
                private String sub;

                public String getMonth() {
                    return month;
                }

                public String getAdd() {
                    return add;
                }

                public String getSub() {
                    return sub;
                }
            }

            public static class ListBean {

                /**
                 * Amount as a plain int; symbol is a separate string, so the sign comes from
                 * symbol rather than from point.
                 */
                private int point;
                private String symbol;
                private String type_name;
                private String created_at;
                private String order_sn;
                private String remark;
                /** order 订单、order_sale 售后 */
                private String jump_page;
                /**
                 * Id of the order or after-sale item named by jump_page.
                 */
                private int jump_id;

                public int getPoint() {
                    return point;
                }

                public String getSymbol() {
                    return symbol;
                }

                public String getType_name() {
                    return type_name;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public String getRemark() {
                    return remark;
                }

                public String getJump_page() {
                    return jump_page;
                }

                public int getJump_id() {
                    return jump_id;
                }
            }
        }
    }
}
