package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc   : The shop API stand-in's endpoints of "my orders" (OrderListActivity, OrderDetailActivity,
 *          FlowWatchDialog), for a logged-in user, on the order records of State's class comment
 *          (goods_type "goods"; made by CartEndpoints, paid by PayEndpoints). A shipped order adds
 *          send_at and logistics {name, sn, phone, steps: [{time, station}] newest first}; a received
 *          one take_at; a cancelled one cancel_reason. Paths and Api classes:
 *
 *          v1/order/list            OrderListApi: page, status (none: all), keywords (order_sn or goods
 *                                   title), type (0: all)   data: {order_list: [OrderListBean]}
 *          v1/order/detail          OrderDetailApi: order_id   data: OrderDetailApi.Bean
 *          v1/order/cancel-reason   OrderCancelReasonApi: order_id (unpaid)   data: {msg, reason_list:
 *                                   seed "cancel_reasons" [{id, reason}]}
 *          v1/order/cancel-order    OrderCancelApi: order_id, reason_id   unpaid -> cancelled (8), its
 *                                   coupon back to unused
 *          v1/order/delete-order    OrderDeleteApi: order_id (complete, closed or cancelled)   drops it
 *          v1/order/receive-order   OrderGetSureApi: order_id (to receive)   -> complete (5)
 *          v1/order/update-address  OrderUpdateAddressApi: order_id, address_id   the receiver of an unpaid
 *                                   or unsent order; 11060 while it leaves the store (4), 11061 once sent
 *          v1/order-sale/type-list  SaleBeforeApi: order_id (paid)   data: {list: [{type, name}]} (refund
 *                                   only while unsent)
 *          v1/order/logistics       FlowApi: order_id (shipped)   data: FlowApi.Bean
 *
 *          Buttons (button_data, action_map) follow the status, as OrderButtonAction names them.
 */
public final class OrderEndpoints implements Endpoints {

    static final String[] STATUS_NAMES = {"", "待付款", "待发货", "待收货", "出库中", "已完成", "售后中", "已关闭", "已取消"};
    private static final String[] NOTICES = {"", "剩余支付时间 ", "商家正在备货，请耐心等待", "商品已发出，请注意查收",
            "商品正在出库", "交易完成，感谢您的购买", "售后处理中", "订单已关闭", "订单已取消"};
    private static final String[][] BUTTONS = {{}, {"service", "cancel", "address", "pay"}, {"service", "address", "after"},
            {"service", "flow", "after", "sure"}, {"service", "after"}, {"service", "delete", "after", "receive"},
            {"service", "flow"}, {"service", "delete"}, {"service", "delete"}};

    @Override
    public void register(ShopServer server) {
        server.on("v1/order/list", this::list);
        server.on("v1/order/detail", request -> detail(request.data(), order(request, 1, 2, 3, 4, 5, 6, 7, 8)));
        server.on("v1/order/cancel-reason", request -> {
            order(request, 1);
            return Request.object("msg", "订单取消后无法恢复，使用的优惠券将退回", "reason_list", request.data().list("cancel_reasons"));
        });
        server.on("v1/order/cancel-order", this::cancel);
        server.on("v1/order/delete-order", request -> {
            request.requireUser().orders.remove(order(request, 5, 7, 8));
            return new JsonObject();
        });
        server.on("v1/order/receive-order", request -> {
            JsonObject order = order(request, 3);
            order.addProperty("status", 5);
            order.addProperty("take_at", State.now());
            return new JsonObject();
        });
        server.on("v1/order/update-address", this::updateAddress);
        server.on("v1/order-sale/type-list", request -> {
            JsonArray types = new JsonArray();
            types.add(Request.object("type", 1, "name", "仅退款"));
            if (State.orderStatus(order(request, 2, 3, 5)) != 2) {
                types.add(Request.object("type", 2, "name", "退货退款"));
            }
            return Request.object("list", types);
        });
        server.on("v1/order/logistics", this::logistics);
    }

    private Object list(Request request) {
        State.Account account = request.requireUser();
        int status = request.integer("status", 0);
        int type = request.integer("type", 0);
        String keywords = request.str("keywords");
        JsonArray all = new JsonArray();
        for (JsonObject order : orders(account)) {
            if ((status == 0 || State.orderStatus(order) == status) && (type == 0 || order.get("type").getAsInt() == type)
                    && (keywords == null || matches(order, keywords))) {
                all.add(view(order));
            }
        }
        return Request.object("order_list", request.page(all));
    }

    /** The order as OrderListApi.Bean.OrderListBean reads it. */
    private static JsonObject view(JsonObject order) {
        int status = State.orderStatus(order);
        JsonObject receiver = order.getAsJsonObject("receiver");
        int nums = 0;
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            nums += goods.getAsJsonObject().get("nums").getAsInt();
        }
        return Request.object("id", order.get("id"), "order_sn", order.get("order_sn"), "type", order.get("type"),
                "status", status, "status_name", STATUS_NAMES[status], "pay_status_name", payStatusName(order),
                "actual_fee", fee(order, "actual_fee"), "goods_fee", fee(order, "goods_fee"),
                "freight_fee", fee(order, "freight_fee"), "nums", nums, "created_at", time(order, "created_at"),
                "cancel_time", cancelTime(order), "receiver_name", receiver.get("name"),
                "receiver_phone", receiver.get("phone"), "button_data", BUTTONS[status], "sku_data", skuData(order));
    }

    private static Object detail(Data data, JsonObject order) {
        JsonObject view = view(order);
        int status = view.get("status").getAsInt();
        JsonObject receiver = order.getAsJsonObject("receiver");
        JsonObject logistics = order.getAsJsonObject("logistics");
        JsonObject latest = logistics == null ? null : logistics.getAsJsonArray("steps").get(0).getAsJsonObject();
        JsonObject payType = Data.find(data.list("pay_conf"), "pay_type", String.valueOf(order.get("pay_type")));
        JsonArray goods = order.getAsJsonArray("goods");
        view.add("action_map", view.remove("button_data"));
        view.add("order_id", order.get("id"));
        view.addProperty("notice_words", NOTICES[status]);
        view.addProperty("insurance_fee", optionalFee(order, "insurance_fee"));
        view.addProperty("coupon_fee", optionalFee(order, "coupon_fee"));
        view.addProperty("deduct_fee", optionalFee(order, "deduct_fee"));
        view.addProperty("deduct_type_words", "抵扣");
        view.addProperty("pay_type", payType == null ? null : payType.get("pay_name").getAsString());
        view.addProperty("pay_at", time(order, "pay_at"));
        view.addProperty("send_at", time(order, "send_at"));
        view.addProperty("take_at", time(order, "take_at"));
        view.addProperty("buyer_msg", goods.size() == 0 ? null : goods.get(0).getAsJsonObject().get("buyer_msg").getAsString());
        view.add("receiver_info", Request.object("receiver_name", receiver.get("name"),
                "receiver_phone", receiver.get("phone"), "receiver_full_address", receiver.get("full_address")));
        view.add("logistics", latest == null ? null : Request.object("station", latest.get("station"),
                "time", time(latest, "time"), "location", ""));
        view.add("logistics_name", logistics == null ? null : logistics.get("name"));
        view.add("logistics_sn", logistics == null ? null : logistics.get("sn"));
        return view;
    }

    private Object cancel(Request request) {
        State.Account account = request.requireUser();
        JsonObject order = order(request, 1);
        order.addProperty("status", 8);
        order.addProperty("cancel_reason", request.integer("reason_id", 0));
        JsonElement recordId = order.get("coupon_record_id");
        JsonObject record = recordId == null || recordId.isJsonNull() ? null
                : CartEndpoints.byId(account.coupons, recordId.getAsInt());
        if (record != null) {
            record.addProperty("status", 0);
        }
        return new JsonObject();
    }

    private Object updateAddress(Request request) {
        State.Account account = request.requireUser();
        JsonObject order = order(request, 1, 2, 3, 4, 5, 6, 7, 8);
        int status = State.orderStatus(order);
        if (status == 4) {
            throw new ApiException(11060, "订单正在出库，请联系客服修改地址");
        }
        if (status != 1 && status != 2) {
            throw new ApiException(11061, "订单已发货或已结束，不能修改地址");
        }
        order.add("receiver", AddressEndpoints.receiver(AddressEndpoints.address(account, request.integer("address_id", 0))));
        return new JsonObject();
    }

    private Object logistics(Request request) {
        JsonObject order = order(request, 1, 2, 3, 4, 5, 6, 7, 8);
        JsonObject logistics = order.getAsJsonObject("logistics");
        if (logistics == null) {
            throw new ApiException("该订单还没有物流信息");
        }
        JsonArray steps = new JsonArray();
        for (JsonElement step : logistics.getAsJsonArray("steps")) {
            steps.add(Request.object("time", time(step.getAsJsonObject(), "time"), "station", step.getAsJsonObject().get("station")));
        }
        JsonArray goods = order.getAsJsonArray("goods");
        return Request.object("logistics_name", logistics.get("name"), "logistics_sn", logistics.get("sn"),
                "logistics_phone", logistics.get("phone"), "order_status_name", STATUS_NAMES[State.orderStatus(order)],
                "thumb", goods.get(0).getAsJsonObject().get("thumb"), "logistics_info", steps);
    }

    /** The user's shop orders, newest first. */
    static List<JsonObject> orders(State.Account account) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : account.orders) {
            if ("goods".equals(order.get("goods_type").getAsString())) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The user's shop order of order_id while its status is one of these; refuses (40000) any other. */
    private static JsonObject order(Request request, int... statuses) {
        JsonObject order = CartEndpoints.byId(orders(request.requireUser()), request.integer("order_id", 0));
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        int status = State.orderStatus(order);
        for (int allowed : statuses) {
            if (status == allowed) {
                return order;
            }
        }
        throw new ApiException("订单" + STATUS_NAMES[status] + "，不能进行此操作");
    }

    private static boolean matches(JsonObject order, String keywords) {
        if (order.get("order_sn").getAsString().contains(keywords)) {
            return true;
        }
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("goods_title").getAsString().contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray skuData(JsonObject order) {
        JsonArray skus = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            skus.add(Request.object("goods_id", goods.get("goods_id"), "goods_title", goods.get("goods_title"),
                    "sku_name", goods.get("sku_name"), "sku_thumb", goods.get("thumb"),
                    "show_price", CartEndpoints.plain(goods.get("price").getAsDouble()), "nums", goods.get("nums")));
        }
        return skus;
    }

    private static String payStatusName(JsonObject order) {
        return order.get("pay_at") == null || order.get("pay_at").isJsonNull() ? "需付款" : "实付款";
    }

    /** Seconds left to pay an unpaid order, else 0. */
    private static long cancelTime(JsonObject order) {
        return order.get("status").getAsInt() == 1 ? Math.max(0, order.get("cancel_at").getAsLong() - State.now()) : 0;
    }

    private static String fee(JsonObject order, String key) {
        return CartEndpoints.plain(CartEndpoints.number(order, key));
    }

    /** A fee the detail shows only when there is one. */
    private static String optionalFee(JsonObject order, String key) {
        return CartEndpoints.number(order, key) > 0 ? fee(order, key) : null;
    }

    /** A time field (unix seconds) as the app shows it, or null when not set. */
    static String time(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(value.getAsLong() * 1000));
    }
}
