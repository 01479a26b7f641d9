/*
 * Builds the paged request for the user's prize records and maps the reply to Bean. The activity
 * and page are set through chained setters. Bean's data list holds one DataBean per record. Each
 * record carries its status code and text, the prize name, count, cover and type, where it was
 * drawn from, linked order ids, a tip and its creation time.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 我的中奖记录（分页），activity_id 为 0 时是全部活动的
 */
public class LuckListApi implements IRequestApi {

    private int activity_id;
    /**
     * It is 0 unless setPage is called.
     */
    private int page;

    @Override
    public String getApi() {
        return "v1/draw/record-list";
    }

    public LuckListApi setActivity_id(int activity_id) {
        this.activity_id = activity_id;
        return this;
    }

    public LuckListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public static class Bean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * id and status are boxed, so a missing field reads as null, and unboxing it to int
             * would throw.
             */
            private Integer id;
            /** 见 LuckStatus */
            private Integer status;
            private String status_name;
            private String award_name;
            private int award_num;
            private String cover;
            /** 奖品类型，4 实物 */
            private int prize_type;
            /**
             * Source of the draw as text; from_order_id and order_id are separate ints that
             * default to 0 when absent.
             */
            private String draw_from;
            private int from_order_id;
            private int order_id;
            private String tips;
            private String created_at;

            public Integer getId() {
                return id;
            }

            public Integer getStatus() {
                return status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getAward_name() {
                return award_name;
            }

            public int getAward_num() {
                return award_num;
            }

            public String getCover() {
                return cover;
            }

            public int getPrize_type() {
                return prize_type;
            }

            public String getDraw_from() {
                return draw_from;
            }

            public int getFrom_order_id() {
                return from_order_id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public String getTips() {
                return tips;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
