/*
 * Describes the order-detail request for the EasyHttp client and the shape of its reply. A caller
 * sets the order id on OrderDetailApi, the library takes the endpoint path from getApi and sends
 * the object's fields as parameters, and the reply is read into a Bean whose nested beans hold the
 * receiver, a tracking entry and another payer's details. Bean keeps every amount and time as the
 * string the server sent, so nothing here parses or adds money. The two list getters replace a
 * null list with an empty one, while the nested-object getters can return null.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailApi implements IRequestApi {

    /**
     * Kept as a String here although Bean.order_id is an int and OrderGetSureApi takes an int, so
     * callers that chain these requests must convert, e.g. a Bean order_id of 1024 is passed here
     * as "1024".
     */
    private String order_id;

    /**
     * Returns this so the id can be set inline while the request is being built.
     */
    public OrderDetailApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        // Relative path; the client joins it to its configured base address.
        return "v1/order/detail";
    }

    /**
     * Result object for the detail endpoint; every field stays null or zero until set, and nothing
     * here checks that related fields agree, such as status against status_name.
     */
    public static class Bean {

        private int order_id;
        private String order_sn;
        private String pay_status_name;
        /**
         * Fee amounts stay strings exactly as sent, so their formatting is kept for display and
         * any arithmetic needs the caller to parse them first.
         */
        private String actual_fee;
        private String freight_fee;
        private String status_name;
        private String goods_fee;
        private String pay_type;
        private String coupon_fee;
        private String insurance_fee;
        private String buyer_msg;
        private String notice_words;
        private String created_at;
        /**
         * receiver_info, logistics and other_pay_info are plain references whose getters return
         * null when the response leaves them out, unlike the two list fields.
         */
        private ReceiverInfoBean receiver_info;
        private LogisticsBean logistics;
        /**
         * Defaults to 0 when absent, as do the other int fields, so a real 0 cannot be told apart
         * from a missing value.
         */
        private int cancel_time;
        private String deduct_fee;
        /**
         * Typed with the order-list item class, so a line item read from either endpoint has the
         * same shape.
         */
        private List<OrderListApi.Bean.OrderListBean.SkuDataBean> sku_data;
        /**
         * Holds plain strings; nothing in this class checks, sorts or removes duplicates from
         * them.
         */
        private List<String> action_map;
        private OtherPayInfo other_pay_info;
        private int type;
        /**
         * Numeric code stored beside the display text in deduct_type_words; the two are set
         * independently and never cross-checked.
         */
        private int deduct_type;
        private String deduct_type_words;
        /**
         * Numeric status stored beside the display text in status_name; like deduct_type, the pair
         * is kept separately.
         */
        private int status;
        /**
         * Carrier name and tracking number sit on Bean directly, apart from the LogisticsBean
         * entry held in logistics.
         */
        private String logistics_name;
        private String logistics_sn;
        /**
         * Payment, shipping and receipt times are kept as the server's strings, and each stays
         * null when the response omits it.
         */
        private String pay_at;
        private String send_at;
        private String take_at;

        public void setLogistics_sn(String logistics_sn) {
            this.logistics_sn = logistics_sn;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }
        public void setTake_at(String take_at) {
            this.take_at = take_at;
        }
        public String getTake_at() {
            return take_at;
        }
        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_sn() {
            return logistics_sn;
        }

        public String getBuyer_msg() {
            return buyer_msg;
        }

        public void setBuyer_msg(String buyer_msg) {
            this.buyer_msg = buyer_msg;
        }

        public String getNotice_words() {
            return notice_words;
        }

        public void setNotice_words(String notice_words) {
            this.notice_words = notice_words;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public List<String> getAction_map() {
            // A null field yields a new empty list, so callers can loop without a null check;
            // items added to that empty list are lost because the field stays null.
            return action_map == null ? new ArrayList<>() : action_map;
        }

        public void setAction_map(List<String> action_map) {
            this.action_map = action_map;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public ReceiverInfoBean getReceiver_info() {
            return receiver_info;
        }

        public void setReceiver_info(ReceiverInfoBean receiver_info) {
            this.receiver_info = receiver_info;
        }

        public String getGoods_fee() {
            return goods_fee;
        }

        public void setGoods_fee(String goods_fee) {
            this.goods_fee = goods_fee;
        }

        public String getFreight_fee() {
            return freight_fee;
        }

        public void setFreight_fee(String freight_fee) {
            this.freight_fee = freight_fee;
        }

        public String getInsurance_fee() {
            return insurance_fee;
        }

        public void setInsurance_fee(String insurance_fee) {
            this.insurance_fee = insurance_fee;
        }

        public int getDeduct_type() {
            return deduct_type;
        }

        public void setDeduct_type(int deduct_type) {
            this.deduct_type = deduct_type;
        }

        public String getDeduct_type_words() {
            return deduct_type_words;
        }

        public void setDeduct_type_words(String deduct_type_words) {
            this.deduct_type_words = deduct_type_words;
        }

        public String getDeduct_fee() {
            return deduct_fee;
        }

        public void setDeduct_fee(String deduct_fee) {
            this.deduct_fee = deduct_fee;
        }

        public String getCoupon_fee() {
            return coupon_fee;
        }

        public void setCoupon_fee(String coupon_fee) {
            this.coupon_fee = coupon_fee;
        }

        public String getPay_status_name() {
            return pay_status_name;
        }

        public void setPay_status_name(String pay_status_name) {
            this.pay_status_name = pay_status_name;
        }

        public String getActual_fee() {
            return actual_fee;
        }

        public void setActual_fee(String actual_fee) {
            this.actual_fee = actual_fee;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getPay_at() {
            return pay_at;
        }

        public void setPay_at(String pay_at) {
            this.pay_at = pay_at;
        }

        public String getSend_at() {
            return send_at;
        }

        public void setSend_at(String send_at) {
            this.send_at = send_at;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public int getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(int cancel_time) {
            this.cancel_time = cancel_time;
        }

        // The order's goods come from the sku_data field of the response
        public List<OrderListApi.Bean.OrderListBean.SkuDataBean> getOrder_goods_info() {
            // Same null rule as getAction_map: a missing sku_data gives a new empty list that is
            // not stored back.
            return sku_data == null ? new ArrayList<>() : sku_data;
        }

        public void setOrder_goods_info(List<OrderListApi.Bean.OrderListBean.SkuDataBean> sku_data) {
            // Keeps the caller's list reference without copying, so later edits to that list show
            // through getOrder_goods_info.
            this.sku_data = sku_data;
        }

        public OtherPayInfo getOther_pay_info() {
            return other_pay_info;
        }

        public void setOther_pay_info(OtherPayInfo other_pay_info) {
            this.other_pay_info = other_pay_info;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public LogisticsBean getLogistics() {
            return logistics;
        }

        public void setLogistics(LogisticsBean logistics) {
            this.logistics = logistics;
        }


        /**
         * Flat goods summary with an id, title, thumbnail, shown price and a full and a short sku
         * name, each held as received.
         */
        public static class OrderGoodsInfoBean {

            private int goods_id;
            private String goods_title;
            private String thumb;
            /**
             * Price kept as display text, like the fee fields of Bean.
             */
            private String show_price;
            private String sku_name;
            private String sku_simple_name;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public void setGoods_title(String goods_title) {
                this.goods_title = goods_title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }

            public String getSku_name() {
                return sku_name;
            }

            public void setSku_name(String sku_name) {
                this.sku_name = sku_name;
            }

            public String getSku_simple_name() {
                return sku_simple_name;
            }

            public void setSku_simple_name(String sku_simple_name) {
                this.sku_simple_name = sku_simple_name;
            }
        }

        /**
         * One tracking entry with station, time and location text; Bean holds a single instance of
         * it rather than a list.
         */
        public static class LogisticsBean {

            private String station;
            private String time;
            private String location;

            public String getStation() {
                return station;
            }

            public void setStation(String station) {
                this.station = station;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }
        }

        /**
         * Delivery contact whose address arrives already joined into one string, so its parts are
         * not kept separately.
         */
        public static class ReceiverInfoBean {

            private String receiver_name;
            private String receiver_phone;
            private String receiver_full_address;

            public String getReceiver_name() {
                return receiver_name;
            }

            public void setReceiver_name(String receiver_name) {
                this.receiver_name = receiver_name;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public void setReceiver_phone(String receiver_phone) {
                this.receiver_phone = receiver_phone;
            }

            public String getReceiver_full_address() {
                return receiver_full_address;
            }

            public void setReceiver_full_address(String receiver_full_address) {
                this.receiver_full_address = receiver_full_address;
            }
        }

        /**
         * Identity of a different user tied to the payment, held as uid, avatar and name strings;
         * the whole object is null when the response has no such user.
         */
        public static class OtherPayInfo {

            private String other_pay_uid;
            private String other_pay_useravatar;
            private String other_pay_username;

            public String getOther_pay_uid() {
                return other_pay_uid;
            }

            public void setOther_pay_uid(String other_pay_uid) {
                this.other_pay_uid = other_pay_uid;
            }

            public String getOther_pay_useravatar() {
                return other_pay_useravatar;
            }

            public void setOther_pay_useravatar(String other_pay_useravatar) {
                this.other_pay_useravatar = other_pay_useravatar;
            }

            public String getOther_pay_username() {
                return other_pay_username;
            }

            public void setOther_pay_username(String other_pay_username) {
                this.other_pay_username = other_pay_username;
            }
        }
    }
}
