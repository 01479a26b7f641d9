package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * desc   : The shop API stand-in's payment endpoints (PayDialog, PaySuccessDelegate, FriendPayActivity),
 *          for a logged-in user, on the order records of State (any goods_type). Paths and Api classes:
 *
 *          v1/pay/conf    PayDialog.PayInitApi: goods_type, order_id   data: {pay_conf: seed "pay_conf"
 *                         ("{balance}" in a remark is the user's balance), order_info: {id, order_sn,
 *                         actual_fee, cancel_time (seconds left to pay)}}
 *          v1/pay/pay     PayDialog.PayPayApi: goods_type, order_id, pay_type, use_wallet
 *                         data: {is_pay, order_info, pay_info (wx: appid, partnerid, prepayid, package,
 *                         noncestr, timestamp, sign; ali: requestUrl; youth: original_id, mini_path)}.
 *                         Payment is an outside service: the wallet answers 40000 (not paid), and wx, ali and
 *                         youth only hand pay_info to their plain stand-ins (the WeChat SDK with no WeChat, the
 *                         Alipay PayTask stand-in), which come back unpaid. Only a test's
 *                         ShopServer.setPaymentSucceeds(true) has the payment taken: the order is paid
 *                         ({@link #paid}) and is_pay is 1. An order past its pay deadline answers 12001,
 *                         one that is no longer unpaid 12002 (the app closes the pay dialog on 12000-12003).
 *          v1/pay/result  PayResultApi: goods_type, order_id   data: {is_pay, is_pay_ok (1 once paid),
 *                         success_word_conf {type 1, title, sub_title}, goods {is_much_goods, goods_id},
 *                         coupon {count, money} of the coupons the payment gave, or null; draw null}
 *          v1/pay/friend-info  mall.orange.home.api.FriendPayApi: order_id (an unpaid order)
 *                         data: {order_info: {actual_fee, cancel_time, sku_data: [{sku_thumb, goods_title,
 *                         sku_name, nums, show_price}]}}
 */
public final class PayEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/pay/conf", this::conf);
        server.on("v1/pay/pay", this::pay);
        server.on("v1/pay/result", this::result);
        server.on("v1/pay/friend-info", this::friendInfo);
    }

    private Object conf(Request request) {
        State.Account account = request.requireUser();
        JsonObject order = unpaid(request, account);
        String balance = String.format("%.2f", account.user.get("balance").getAsDouble());
        JsonArray conf = new JsonArray();
        for (JsonElement type : request.data().list("pay_conf")) {
            JsonObject copy = type.getAsJsonObject().deepCopy();
            copy.addProperty("remark", copy.get("remark").getAsString().replace("{balance}", balance));
            conf.add(copy);
        }
        return Request.object("pay_conf", conf, "order_info", orderInfo(order));
    }

    private Object pay(Request request) {
        ShopServer server = request.server();
        State.Account account = request.requireUser();
        JsonObject order = WalletEndpoints.isRecharge(request) ? WalletEndpoints.recharge(request, account)
                : unpaid(request, account);
        JsonObject type = Data.find(request.data().list("pay_conf"), "pay_type", String.valueOf(request.str("pay_type")));
        String channel = type == null ? "" : type.get("channel").getAsString();
        String orderSn = order.get("order_sn").getAsString();
        double fee = order.get("actual_fee").getAsDouble();
        JsonObject payInfo;
        if ("wallet".equals(channel)) {
            double balance = account.user.get("balance").getAsDouble();
            if (!server.paymentSucceeds()) {
                throw new ApiException("余额支付未完成，请稍后重试");
            }
            if (balance < fee) {
                throw new ApiException("余额不足");
            }
            account.user.addProperty("balance", CartEndpoints.money(balance - fee));
            payInfo = new JsonObject();
        } else if ("wx".equals(channel)) {
            payInfo = Request.object("appid", request.data().object("init").getAsJsonObject("client_config").get("app_id"),
                    "partnerid", "1900000109", "prepayid", "wx" + orderSn, "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", String.valueOf(State.now()), "sign", "");
        } else if ("ali".equals(channel)) {
            payInfo = Request.object("requestUrl", "method=alipay.trade.app.pay&out_trade_no=" + orderSn
                    + "&total_amount=" + String.format("%.2f", fee));
        } else if ("youth".equals(channel)) {
            payInfo = Request.object("original_id", "gh_shop_stand_in", "mini_path", "pages/pay/pay?order_sn=" + orderSn);
        } else {
            throw new ApiException("不支持该支付方式");
        }
        if (server.paymentSucceeds()) {
            paid(server.state(), request.data(), account, order, type.get("pay_type").getAsInt());
        }
        return Request.object("is_pay", isPaid(order) ? 1 : 0, "order_info", orderInfo(order),
                "pay_info", payInfo);
    }

    private Object result(Request request) {
        State.Account account = request.requireUser();
        JsonObject order = order(request, account);
        boolean paid = isPaid(order);
        double giftMoney = 0;
        JsonArray gifts = order.has("gift_coupons") ? order.getAsJsonArray("gift_coupons") : new JsonArray();
        for (JsonElement id : gifts) {
            JsonObject record = CartEndpoints.byId(account.coupons, id.getAsInt());
            giftMoney += request.data().find("coupons", record.get("coupon_id").getAsInt()).get("money").getAsDouble();
        }
        Set<String> goodsIds = new HashSet<>();
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            goodsIds.add(goods.getAsJsonObject().get("goods_id").getAsString());
        }
        JsonArray orderGoods = order.getAsJsonArray("goods");
        JsonElement first = orderGoods.size() == 0 ? null : orderGoods.get(0).getAsJsonObject().get("goods_id");
        return Request.object("is_pay", paid ? 1 : 0, "is_pay_ok", paid ? 1 : 0,
                "success_word_conf", Request.object("type", 1, "title", paid ? "支付成功" : "等待支付结果",
                        "sub_title", paid ? "实付 ¥" + String.format("%.2f", order.get("actual_fee").getAsDouble())
                                : "支付结果确认中，请稍候"),
                "goods", Request.object("is_much_goods", goodsIds.size() > 1 ? 1 : 0, "goods_id", first),
                "coupon", paid && gifts.size() > 0 ? Request.object("count", gifts.size(), "money", CartEndpoints.plain(giftMoney)) : null,
                "draw", null);
    }

    private Object friendInfo(Request request) {
        JsonObject order = unpaid(request, request.requireUser());
        JsonArray skus = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            skus.add(Request.object("sku_thumb", goods.get("thumb"), "goods_title", goods.get("goods_title"),
                    "sku_name", goods.get("sku_name"), "nums", goods.get("nums"),
                    "show_price", String.format("%.2f", goods.get("price").getAsDouble())));
        }
        JsonObject info = orderInfo(order);
        return Request.object("order_info", Request.object("actual_fee", info.get("actual_fee"),
                "cancel_time", info.get("cancel_time"), "sku_data", skus));
    }

    /**
     * Takes the payment of an order: paid (status 2) now with pay_type, and each seed coupon with
     * "give_on_pay": 1 given to the buyer (kept in the order's gift_coupons).
     */
    public static void paid(State state, Data data, State.Account account, JsonObject order, int payType) {
        order.addProperty("status", 2);
        order.addProperty("pay_type", payType);
        order.addProperty("pay_at", State.now());
        if ("recharge".equals(order.get("goods_type").getAsString())) {
            // a recharge puts its money into the balance and earns no coupons
            WalletEndpoints.recharged(state, account, order);
            return;
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement coupon : data.list("coupons")) {
            if (CartEndpoints.number(coupon.getAsJsonObject(), "give_on_pay") == 1) {
                int id = state.nextId();
                account.coupons.add(Request.object("id", id, "coupon_id", coupon.getAsJsonObject().get("id"), "status", 0));
                gifts.add(id);
            }
        }
        order.add("gift_coupons", gifts);
    }

    private static boolean isPaid(JsonObject order) {
        return order.has("pay_at") && !order.get("pay_at").isJsonNull();
    }

    /** The user's record of order_id (and goods_type, when given); refuses (40000) any other. */
    private static JsonObject order(Request request, State.Account account) {
        JsonObject order = CartEndpoints.byId(account.orders, request.integer("order_id", 0));
        String goodsType = request.str("goods_type");
        if (order == null || goodsType != null && !goodsType.equals(order.get("goods_type").getAsString())) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The order, while it waits for payment; 12001 past its deadline, 12002 when paid or closed. */
    private static JsonObject unpaid(Request request, State.Account account) {
        JsonObject order = order(request, account);
        int status = State.orderStatus(order);
        if (status == 8) {
            throw new ApiException(12001, "订单已超时取消");
        }
        if (status != 1) {
            throw new ApiException(12002, "订单已支付或已关闭");
        }
        return order;
    }

    private static JsonObject orderInfo(JsonObject order) {
        return Request.object("id", order.get("id"), "order_sn", order.get("order_sn"), "status", order.get("status"),
                "actual_fee", String.format("%.2f", order.get("actual_fee").getAsDouble()),
                "cancel_time", Math.max(0, order.get("cancel_at").getAsLong() - State.now()));
    }
}
