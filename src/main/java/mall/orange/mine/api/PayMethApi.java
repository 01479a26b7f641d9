/*
 * Builds the request for the payment endpoint and models the reply it returns. A caller chains the
 * three setters to fill goods type, pay type and amount, then passes the object to the EasyHttp
 * client, which uses the object's fields as request parameters and joins getApi to its base URL.
 * Gson fills the reply Bean by field name: an int is_pay plus order and pay-info objects whose
 * types come from PayDialog.PayPayApi.Bean. The OrderInfoBean and PayInfoBean declared here are
 * separate Gson models whose snake_case field names double as the JSON keys.
 */
package mall.orange.mine.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import mall.orange.ui.dialog.PayDialog;

/**
 * Request parameters live in private fields rather than a map, so adding a parameter means adding
 * a field whose name is exactly the key the server expects.
 */
public class PayMethApi implements IRequestApi {

    /**
     * 商品类型，none: 默认商品类型，wallet : 钱包商品类型，
     * balance-vip-member 为余额购买VIP会员，wallet-vip-member 为钱包购买VIP会员
     */
    private String goods_type = "";

    /**
     * 支付类型 1：余额 2：支付宝 3：微信 4：其他 5：钱包
     */
    private int pay_type;

    /**
     * 支付的金额
     */
    private double money;

    /**
     * Stores the value as given, with no check against the goods types listed above; passing null
     * replaces the empty-string default with null, and the setter returns this so calls can be
     * chained.
     */
    public PayMethApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    /**
     * Until this is called pay_type keeps the int default 0, which is outside the listed codes 1
     * to 5; for example setPay_type(3) picks the third entry of that list, and no range check is
     * made here.
     */
    public PayMethApi setPay_type(int pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    /**
     * The amount is a double, so a sum such as 0.1 + 0.2 is stored, and reaches the request, as
     * 0.30000000000000004 rather than 0.3 unless the caller rounds it first.
     */
    public PayMethApi setMoney(double money) {
        this.money = money;
        return this;
    }

    @Override
    public String getApi() {
        // The path is relative, so the full address depends on the client's configured base URL;
        // the same path is used for every goods type and pay type.
        return "v1/pay/pay";
    }

    public static final class Bean {


        /**
         * is_pay
         */
        private int is_pay;
        /**
         * order_info
         */
        private PayDialog.PayPayApi.Bean.OrderInfoBean order_info;
        /**
         * pay_info
         */
        private PayDialog.PayPayApi.Bean.PayInfoBean pay_info;


        /**
         * Int from the reply; if the key is missing Gson leaves the Java default 0, so an absent
         * value and a sent 0 read the same.
         */
        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        /**
         * Returns null when the reply has no order_info object, or has it as JSON null, so callers
         * check before reading its fields.
         */
        public PayDialog.PayPayApi.Bean.OrderInfoBean getOrder_info() {
            return order_info;
        }

        /**
         * Stores the reference passed in without copying it, so later changes to that object show
         * through getOrder_info.
         */
        public void setOrder_info(PayDialog.PayPayApi.Bean.OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        /**
         * Like order_info, this is null when the key is absent or null in the reply.
         */
        public PayDialog.PayPayApi.Bean.PayInfoBean getPay_info() {
            return pay_info;
        }

        public void setPay_info(PayDialog.PayPayApi.Bean.PayInfoBean pay_info) {
            this.pay_info = pay_info;
        }

        /**
         * Flat model of one order record: ids, flags and *_at times are ints and money amounts are
         * Strings. Missing keys leave ints at 0 and Strings at null, because Gson sets only the
         * keys it finds on an object built with the default constructor.
         */
        public static class OrderInfoBean {
            /**
             * id
             */
            private int id;
            /**
             * order_sn
             */
            private String order_sn;
            /**
             * type
             */
            private int type;
            /**
             * parent_id
             */
            private int parent_id;
            /**
             * is_child
             */
            private int is_child;
            /**
             * uid
             */
            private int uid;
            /**
             * user_type
             */
            private int user_type;
            /**
             * supplier_id
             */
            private int supplier_id;
            /**
             * goods_id
             */
            private int goods_id;
            /**
             * nums
             */
            private int nums;
            /**
             * goods_fee
             */
            private String goods_fee;
            /**
             * freight_fee
             */
            private String freight_fee;
            /**
             * insurance_fee
             */
            private String insurance_fee;
            /**
             * total_fee
             */
            private String total_fee;
            /**
             * coupon_fee
             */
            private String coupon_fee;
            /**
             * deduct_fee
             */
            private String deduct_fee;
            /**
             * deduct_type
             */
            private int deduct_type;
            /**
             * actual_fee
             */
            private String actual_fee;
            /**
             * wallet_fee
             */
            private String wallet_fee;
            /**
             * pay_fee
             */
            private String pay_fee;
            /**
             * refund_fee
             */
            private String refund_fee;
            /**
             * is_buy_insurance
             */
            private int is_buy_insurance;
            /**
             * insurance_id
             */
            private int insurance_id;
            /**
             * coupon_record_id
             */
            private int coupon_record_id;
            /**
             * status
             */
            private int status;
            /**
             * other_pay_uid
             */
            private int other_pay_uid;
            /**
             * pay_type
             */
            private int pay_type;
            /**
             * pay_at
             */
            private int pay_at;
            /**
             * pay_sn
             */
            private String pay_sn;
            /**
             * send_at
             */
            private int send_at;
            /**
             * cancel_at
             */
            private int cancel_at;
            /**
             * close_at
             */
            private int close_at;
            /**
             * apply_at
             */
            private int apply_at;
            /**
             * take_at
             */
            private int take_at;
            /**
             * buyer_nick
             */
            private String buyer_nick;
            /**
             * buyer_phone
             */
            private String buyer_phone;
            /**
             * buyer_msg
             */
            private String buyer_msg;
            /**
             * address_id
             */
            private int address_id;
            /**
             * receiver_name
             */
            private String receiver_name;
            /**
             * receiver_phone
             */
            private String receiver_phone;
            /**
             * receiver_province_code
             */
            private int receiver_province_code;
            /**
             * receiver_province
             */
            private String receiver_province;
            /**
             * receiver_city_code
             */
            private int receiver_city_code;
            /**
             * receiver_city
             */
            private String receiver_city;
            /**
             * receiver_district_code
             */
            private int receiver_district_code;
            /**
             * receiver_district
             */
            private String receiver_district;
            /**
             * receiver_street_code
             */
            private int receiver_street_code;
            /**
             * receiver_street
             */
            private String receiver_street;
            /**
             * receiver_address
             */
            private String receiver_address;
            /**
             * receiver_full_address
             */
            private String receiver_full_address;
            /**
             * receiver_id_card
             */
            private String receiver_id_card;
            /**
             * is_virtual_logistics
             */
            private int is_virtual_logistics;
            /**
             * logistics_sn
             */
            private String logistics_sn;
            /**
             * logistics_code
             */
            private String logistics_code;
            /**
             * logistics_name
             */
            private String logistics_name;
            /**
             * client_type
             */
            private int client_type;
            /**
             * export_num
             */
            private int export_num;
            /**
             * remark
             */
            private String remark;
            /**
             * is_evaluate
             */
            private int is_evaluate;
            /**
             * is_del
             */
            private int is_del;
            /**
             * is_user_del
             */
            private int is_user_del;
            /**
             * user_del_at
             */
            private int user_del_at;
            /**
             * created_at
             */
            private int created_at;
            /**
             * updated_at
             */
            private int updated_at;

            public int getId() {
                return id;
            }

            /**
             * Gson writes the fields directly by reflection, not through these setters, so logic
             * added to any setter in this class does not run while a reply is parsed.
             */
            public void setId(int id) {
                this.id = id;
            }

            /**
             * order_sn is a String while id is an int, so the two identifiers are compared
             * differently, with equals and with == respectively; neither is validated here.
             */
            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * parent_id and is_child are plain ints copied from the reply; this class holds no
             * reference to a parent or child record and does not link them.
             */
            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getIs_child() {
                return is_child;
            }

            public void setIs_child(int is_child) {
                this.is_child = is_child;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getUser_type() {
                return user_type;
            }

            public void setUser_type(int user_type) {
                this.user_type = user_type;
            }

            public int getSupplier_id() {
                return supplier_id;
            }

            public void setSupplier_id(int supplier_id) {
                this.supplier_id = supplier_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            /**
             * The record carries one goods_id and one nums, with no list of items, and nums is an
             * int with no lower bound checked here.
             */
            public int getNums() {
                return nums;
            }

            public void setNums(int nums) {
                this.nums = nums;
            }

            /**
             * Fees are Strings exactly as the server formatted them, so they must be parsed, for
             * instance with BigDecimal, before any arithmetic; comparing them as text would put
             * "10.00" before "9.00".
             */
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

            /**
             * No relation among goods_fee, freight_fee, insurance_fee, total_fee, coupon_fee,
             * deduct_fee and actual_fee is computed or checked here; each getter returns only what
             * the server sent.
             */
            public String getTotal_fee() {
                return total_fee;
            }

            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }

            public String getCoupon_fee() {
                return coupon_fee;
            }

            public void setCoupon_fee(String coupon_fee) {
                this.coupon_fee = coupon_fee;
            }

            public String getDeduct_fee() {
                return deduct_fee;
            }

            public void setDeduct_fee(String deduct_fee) {
                this.deduct_fee = deduct_fee;
            }

            /**
             * Raw int code next to the String deduct_fee; this class has no mapping for its
             * values.
             */
            public int getDeduct_type() {
                return deduct_type;
            }

            public void setDeduct_type(int deduct_type) {
                this.deduct_type = deduct_type;
            }

            public String getActual_fee() {
                return actual_fee;
            }

            public void setActual_fee(String actual_fee) {
                this.actual_fee = actual_fee;
            }

            public String getWallet_fee() {
                return wallet_fee;
            }

            public void setWallet_fee(String wallet_fee) {
                this.wallet_fee = wallet_fee;
            }

            public String getPay_fee() {
                return pay_fee;
            }

            public void setPay_fee(String pay_fee) {
                this.pay_fee = pay_fee;
            }

            public String getRefund_fee() {
                return refund_fee;
            }

            public void setRefund_fee(String refund_fee) {
                this.refund_fee = refund_fee;
            }

            /**
             * Flags here are ints, not booleans, so Gson expects a JSON number for them; a JSON
             * true or false for an int field makes Gson throw a JsonSyntaxException and the whole
             * reply fails to parse.
             */
            public int getIs_buy_insurance() {
                return is_buy_insurance;
            }

            public void setIs_buy_insurance(int is_buy_insurance) {
                this.is_buy_insurance = is_buy_insurance;
            }

            public int getInsurance_id() {
                return insurance_id;
            }

            public void setInsurance_id(int insurance_id) {
                this.insurance_id = insurance_id;
            }

            public int getCoupon_record_id() {
                return coupon_record_id;
            }

            public void setCoupon_record_id(int coupon_record_id) {
                this.coupon_record_id = coupon_record_id;
            }

            /**
             * Order status as a raw int; the codes are not mapped to names anywhere in this class,
             * so callers interpret them.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getOther_pay_uid() {
                return other_pay_uid;
            }

            public void setOther_pay_uid(int other_pay_uid) {
                this.other_pay_uid = other_pay_uid;
            }

            /**
             * Has the same name as the outer request's pay_type field but is a separate value read
             * from the order record, not the one that was sent.
             */
            public int getPay_type() {
                return pay_type;
            }

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            /**
             * Times such as pay_at, send_at, cancel_at, close_at, apply_at and take_at are ints; a
             * missing key also yields 0, so a zero here may simply mean the key was absent.
             */
            public int getPay_at() {
                return pay_at;
            }

            public void setPay_at(int pay_at) {
                this.pay_at = pay_at;
            }

            public String getPay_sn() {
                return pay_sn;
            }

            public void setPay_sn(String pay_sn) {
                this.pay_sn = pay_sn;
            }

            public int getSend_at() {
                return send_at;
            }

            public void setSend_at(int send_at) {
                this.send_at = send_at;
            }

            public int getCancel_at() {
                return cancel_at;
            }

            public void setCancel_at(int cancel_at) {
                this.cancel_at = cancel_at;
            }

            public int getClose_at() {
                return close_at;
            }

            public void setClose_at(int close_at) {
                this.close_at = close_at;
            }

            public int getApply_at() {
                return apply_at;
            }

            public void setApply_at(int apply_at) {
                this.apply_at = apply_at;
            }

            public int getTake_at() {
                return take_at;
            }

            public void setTake_at(int take_at) {
                this.take_at = take_at;
            }

            public String getBuyer_nick() {
                return buyer_nick;
            }

            public void setBuyer_nick(String buyer_nick) {
                this.buyer_nick = buyer_nick;
            }

            public String getBuyer_phone() {
                return buyer_phone;
            }

            public void setBuyer_phone(String buyer_phone) {
                this.buyer_phone = buyer_phone;
            }

            public String getBuyer_msg() {
                return buyer_msg;
            }

            public void setBuyer_msg(String buyer_msg) {
                this.buyer_msg = buyer_msg;
            }

            public int getAddress_id() {
                return address_id;
            }

            public void setAddress_id(int address_id) {
                this.address_id = address_id;
            }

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

            /**
             * Each address level comes as an int code plus a String name, filled independently;
             * nothing here checks that a code matches its name.
             */
            public int getReceiver_province_code() {
                return receiver_province_code;
            }

            public void setReceiver_province_code(int receiver_province_code) {
                this.receiver_province_code = receiver_province_code;
            }

            public String getReceiver_province() {
                return receiver_province;
            }

            public void setReceiver_province(String receiver_province) {
                this.receiver_province = receiver_province;
            }

            public int getReceiver_city_code() {
                return receiver_city_code;
            }

            public void setReceiver_city_code(int receiver_city_code) {
                this.receiver_city_code = receiver_city_code;
            }

            public String getReceiver_city() {
                return receiver_city;
            }

            public void setReceiver_city(String receiver_city) {
                this.receiver_city = receiver_city;
            }

            public int getReceiver_district_code() {
                return receiver_district_code;
            }

            public void setReceiver_district_code(int receiver_district_code) {
                this.receiver_district_code = receiver_district_code;
            }

            public String getReceiver_district() {
                return receiver_district;
            }

            public void setReceiver_district(String receiver_district) {
                this.receiver_district = receiver_district;
            }

            public int getReceiver_street_code() {
                return receiver_street_code;
            }

            public void setReceiver_street_code(int receiver_street_code) {
                this.receiver_street_code = receiver_street_code;
            }

            public String getReceiver_street() {
                return receiver_street;
            }

            public void setReceiver_street(String receiver_street) {
                this.receiver_street = receiver_street;
            }

            public String getReceiver_address() {
                return receiver_address;
            }

            public void setReceiver_address(String receiver_address) {
                this.receiver_address = receiver_address;
            }

            /**
             * Held as its own field; this class does not build it from the province, city,
             * district, street and address parts above, so the two may differ.
             */
            public String getReceiver_full_address() {
                return receiver_full_address;
            }

            public void setReceiver_full_address(String receiver_full_address) {
                this.receiver_full_address = receiver_full_address;
            }

            public String getReceiver_id_card() {
                return receiver_id_card;
            }

            public void setReceiver_id_card(String receiver_id_card) {
                this.receiver_id_card = receiver_id_card;
            }

            public int getIs_virtual_logistics() {
                return is_virtual_logistics;
            }

            public void setIs_virtual_logistics(int is_virtual_logistics) {
                this.is_virtual_logistics = is_virtual_logistics;
            }

            public String getLogistics_sn() {
                return logistics_sn;
            }

            public void setLogistics_sn(String logistics_sn) {
                this.logistics_sn = logistics_sn;
            }

            public String getLogistics_code() {
                return logistics_code;
            }

            public void setLogistics_code(String logistics_code) {
                this.logistics_code = logistics_code;
            }

            public String getLogistics_name() {
                return logistics_name;
            }

            public void setLogistics_name(String logistics_name) {
                this.logistics_name = logistics_name;
            }

            public int getClient_type() {
                return client_type;
            }

            public void setClient_type(int client_type) {
                this.client_type = client_type;
            }

            public int getExport_num() {
                return export_num;
            }

            public void setExport_num(int export_num) {
                this.export_num = export_num;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getIs_evaluate() {
                return is_evaluate;
            }

            public void setIs_evaluate(int is_evaluate) {
                this.is_evaluate = is_evaluate;
            }

            /**
             * is_del and is_user_del are separate flags, and user_del_at is kept apart from
             * updated_at; none of them is derived from another here.
             */
            public int getIs_del() {
                return is_del;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }

            public int getIs_user_del() {
                return is_user_del;
            }

            public void setIs_user_del(int is_user_del) {
                this.is_user_del = is_user_del;
            }

            public int getUser_del_at() {
                return user_del_at;
            }

            public void setUser_del_at(int user_del_at) {
                this.user_del_at = user_del_at;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }
        }

        /**
         * Every field is a String, so a value the server sends as a JSON number, such as
         * timestamp, is kept as its text; Gson accepts a number for a String field and stores its
         * digits.
         */
        public static class PayInfoBean {
            /**
             * appId
             */
            private String appid;
            /**
             * partnerid
             */
            private String partnerid;
            /**
             * prepayid
             */
            private String prepayid;
            /**
             * noncestr
             */
            private String noncestr;
            /**
             * timestamp
             */
            private String timestamp;
            /**
             * package
             */
            @SerializedName("package")
            private String packageNasme;
            /**
             * original_id
             */
            private String original_id;
            /**
             * mini_path
             */
            private String mini_path;
            /**
             * sign
             */
            private String sign;

            private String requestUrl;

            /**
             * sign is returned as received; this class neither computes nor verifies it.
             */
            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            /**
             * Kept as text, so any use as a number needs parsing first; an empty or non-numeric
             * value would make that parse fail.
             */
            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getPackageNasme() {
                return packageNasme;
            }

            public void setPackageNasme(String packageNasme) {
                this.packageNasme = packageNasme;
            }

            public String getOriginal_id() {
                return original_id;
            }

            public void setOriginal_id(String original_id) {
                this.original_id = original_id;
            }

            public String getMini_path() {
                return mini_path;
            }

            public void setMini_path(String mini_path) {
                this.mini_path = mini_path;
            }

            public String getRequestUrl() {
                return requestUrl;
            }

            public void setRequestUrl(String requestUrl) {
                this.requestUrl = requestUrl;
            }
        }
    }

}
