/*
 * Fetches, for one order, a prompt message and the list of cancel reasons, mapped to Bean. Each
 * ReasonListBean brings an id and reason text from the reply. It also has a selected flag that
 * starts false after parsing and is changed locally.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 取消订单前获取提示语和可选的取消原因
 */
public class OrderCancelReasonApi implements IRequestApi {

    private int order_id;

    @Override
    public String getApi() {
        return "v1/order/cancel-reason";
    }

    public OrderCancelReasonApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public static class Bean {

        private String msg;
        private List<ReasonListBean> reason_list;

        public String getMsg() {
            return msg;
        }

        public List<ReasonListBean> getReason_list() {
            return reason_list;
        }

        public static class ReasonListBean {

            /**
             * This id is what OrderCancelApi sends as reason_id.
             */
            private int id;
            private String reason;
            /** 只在弹窗里记录选中状态 */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getReason() {
                return reason;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * This is the only setter here, and it clears no other item, so keeping a single
             * choice is up to the caller.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
