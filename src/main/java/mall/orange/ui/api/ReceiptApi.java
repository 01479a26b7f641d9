/*
 * Request for an order receipt at v1/order/receipt, keyed by order_id, with an optional uid for
 * receipts that were shared. ReceiptBean carries the order number, status and creation time, one
 * goods title and image, one line per SKU, counts, the fee amounts, a QR code, an avatar and a
 * nested receiver block. Amounts and the timestamp stay strings and are not parsed as numbers
 * here.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 订单小票（收货凭证）：商品、金额、收货人与二维码
 */
public class ReceiptApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/order/receipt";
    }

    /**
     * A string here, unlike FlowApi's int order_id, so the id passes through unchanged.
     */
    private String order_id;
    private String uid; // 分享出去的小票：分享人的 uid

    public ReceiptApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public ReceiptApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public static class ReceiptBean {
        private String order_sn;
        private String status_name;
        private String created_at;
        private String goods_title;
        private String goods_thumb;
        private List<SkuDataBean> sku_data;
        private int total_count; // 商品款数
        /**
         * Example: two SKUs bought three and two at a time give total_count 2 and total_nums 5.
         */
        private int total_nums; // 商品件数
        /**
         * actual_fee, freight_fee and insurance_fee are separate strings, and nothing here sums or
         * checks them against each other.
         */
        private String actual_fee;
        private String freight_fee;
        private String insurance_fee;
        private String qr_code;
        private String useravatar;
        private ReceiverInfoBean receiver_info;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public List<SkuDataBean> getSku_data() {
            return sku_data;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getTotal_nums() {
            return total_nums;
        }

        public String getActual_fee() {
            return actual_fee;
        }

        public String getFreight_fee() {
            return freight_fee;
        }

        public String getInsurance_fee() {
            return insurance_fee;
        }

        public String getQr_code() {
            return qr_code;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public ReceiverInfoBean getReceiver_info() {
            return receiver_info;
        }

        /**
         * One receipt line per SKU: name, quantity and a price string.
         */
        public static class SkuDataBean {
            private String sku_name;
            private int nums;
            private String show_price;

            public String getSku_name() {
                return sku_name;
            }

            public int getNums() {
                return nums;
            }

            public String getShow_price() {
                return show_price;
            }
        }

        /**
         * Receiver details come as a nested object, not as flat fields of the receipt.
         */
        public static class ReceiverInfoBean {
            private String receiver_name;
            private String receiver_phone;
            private String receiver_full_address;

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public String getReceiver_full_address() {
                return receiver_full_address;
            }
        }
    }
}
