/*
 * Sends a goods type string and maps the reply to PayConfigBean, a list of PayConf entries. Each
 * entry gives a pay type id, a name, a channel code, an icon and a local selected flag.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 某类支付（goods_type，如 recharge 充值）可用的支付方式
 */
public class PayConfigApi implements IRequestApi {

    /**
     * It is null unless setGoods_type is called.
     */
    private String goods_type;

    @Override
    public String getApi() {
        return "v1/pay/pay-conf";
    }

    public PayConfigApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public static class PayConfigBean {

        private List<PayConf> pay_conf;

        public List<PayConf> getPay_conf() {
            return pay_conf;
        }

        /** 一种支付（或提现）方式 */
        public static class PayConf {

            /**
             * Boxed, so it is null when the reply omits it.
             */
            private Integer pay_type;
            private String pay_name;
            /** wx、ali、wallet、youth… */
            private String channel;
            private String icon;
            /** 只在列表里记录选中状态 */
            private boolean selected;

            public Integer getPay_type() {
                return pay_type;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getChannel() {
                return channel;
            }

            public String getIcon() {
                return icon;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * This is the only setter; it changes one entry and leaves the others alone, so the
             * caller must keep to a single choice.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
