package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : The shop API stand-in's cart and order confirmation endpoints (ShopCartDelegate,
 *          HomeOrderSureDelegate, and the SKU dialog's add to cart and buy now), all for a
 *          logged-in user, on the records of State's class comment. Paths and Api classes:
 *
 *          v1/goods/cart-list   ShopCartInfoApi   data: {list: [{goods_id, time_out, sku_data: [line]}],
 *                               invalid_list: [line]}; line {id, goods_id, sku_id, title, thumb,
 *                               properties_name, sell_price, nums, show_stock_num, max_num, is_insurance,
 *                               insurance_fee}; time_out: seconds left of the goods' activity (seed
 *                               "activity_ends_in", counted from the server's start), else 0
 *          v1/goods/push-cart   ShopCartOpApi, GoodNumberApi: sku_id, num, is_insurance, type (1 adds num,
 *                               2 takes num off, 3 sets num, with cart_id moving that line to sku_id, 4 deletes)
 *                               data: {nums} of the line; refused past stock or the goods' "max_num"
 *          v1/goods/clear-cart  ShopCartCleanApi: drops the invalid lines   data: {}
 *          v1/order/confirm     ShopCartCommitApi (cart_ids "1,2") or GoodBuyApi (sku_id, num, is_insurance)
 *                               data: {address (default, or null), goods_data: [{id (goods id), type, nums,
 *                               goods_fee, deduct_fee, deduct_type, is_insurance, insurance_fee,
 *                               is_support_insurance, sku_data: [{id, goods_id, title, properties_name, nums,
 *                               thumb, show_price, deduct_fee}]}]}; code 11050 when stock or a purchase limit
 *                               falls short, data {error_map: {goods_id: {msg[, sku_data: {sku_id: {goods_id,
 *                               sku_id, msg, show_stock_num, type}}]}}}
 *          v1/order/calculate-freight  OrderSureApi (cart_ids) or OrderSureBuyApi (sku_id, num), address_id
 *                               data: {freight_fee_data: {goods_id: {freight_fee}}} (seed goods "freight_fee")
 *          v1/order/goods-coupon  OrderCouponApi: cart_ids or sku_id + num   data: {list: [CouponBean],
 *                               select: {id, money, use_goods_arr} of the usable one worth most, or null}
 *          v1/order/submit      OrderSubmitApi: cart_ids or sku_id + num, address_id, goods_map {goods_id:
 *                               {is_insurance, buyer_msg}}, coupon_record_id   makes the order (status 1, or
 *                               paid when nothing is left to pay), uses the coupon, drops the cart lines
 *                               data: {order_id, order_sn, status}
 */
public final class CartEndpoints implements Endpoints {

    /** The code the cart reads as "some goods can't be had as asked" (with error_map). */
    public static final int CODE_SHORT = 11050;
    /** An unpaid order is cancelled this many seconds after it is made. */
    public static final long PAY_WITHIN = 15 * 60;
    /** A coupon that ends within this many seconds shows as expiring ("guo"). */
    private static final long EXPIRING_SOON = 3 * 24 * 3600;

    @Override
    public void register(ShopServer server) {
        server.on("v1/goods/cart-list", this::cartList);
        server.on("v1/goods/push-cart", this::pushCart);
        server.on("v1/goods/clear-cart", request -> {
            State.Account account = request.requireUser();
            account.cart.removeIf(line -> !valid(request.data(), line));
            return new JsonObject();
        });
        server.on("v1/order/confirm", this::confirm);
        server.on("v1/order/calculate-freight", this::freight);
        server.on("v1/order/goods-coupon", this::coupons);
        server.on("v1/order/submit", this::submit);
    }

    private Object cartList(Request request) {
        State.Account account = request.requireUser();
        Data data = request.data();
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        for (JsonObject line : account.cart) {
            if (!valid(data, line)) {
                invalid.add(lineView(data, line));
                continue;
            }
            int goodsId = line.get("goods_id").getAsInt();
            JsonObject group = groups.get(goodsId);
            if (group == null) {
                long endsIn = (long) number(data.find("goods", goodsId), "activity_ends_in");
                long left = endsIn == 0 ? 0
                        : Math.max(0, request.server().state().startedAt() + endsIn - State.now());
                group = Request.object("goods_id", goodsId, "time_out", left, "sku_data", new JsonArray());
                groups.put(goodsId, group);
            }
            group.getAsJsonArray("sku_data").add(lineView(data, line));
        }
        return Request.object("list", groups.values(), "invalid_list", invalid);
    }

    private Object pushCart(Request request) {
        State.Account account = request.requireUser();
        int type = request.integer("type", 1);
        int skuId = request.integer("sku_id", 0);
        int cartId = request.integer("cart_id", 0);
        JsonObject line = type == 3 && cartId > 0 ? byId(account.cart, cartId) : lineOfSku(account, skuId);
        if (type == 4) {
            account.cart.remove(line);
            return Request.object("nums", 0);
        }
        JsonObject goods = goodsOfSku(request.data(), skuId);
        if (goods == null || number(goods, "status", 1) == 0) {
            throw new ApiException("商品已下架");
        }
        int num = request.integer("num", 1);
        int had = line == null ? 0 : line.get("nums").getAsInt();
        int nums = type == 1 ? had + num : type == 2 ? had - num : num;
        if (nums < 1) {
            throw new ApiException("购买数量不能少于1件");
        }
        if (nums > sku(goods, skuId).get("stock").getAsInt()) {
            throw new ApiException("库存不足");
        }
        int max = (int) number(goods, "max_num");
        if (max > 0 && nums > max) {
            throw new ApiException("每人限购" + max + "件");
        }
        // a line moved to a SKU that another line holds takes that line's place
        JsonObject other = lineOfSku(account, skuId);
        if (line == null) {
            line = other != null ? other : Request.object("id", request.server().state().nextId());
            if (other == null) {
                account.cart.add(line);
            }
        } else if (other != null && other != line) {
            account.cart.remove(other);
        }
        line.add("goods_id", goods.get("id"));
        line.addProperty("sku_id", skuId);
        line.addProperty("nums", nums);
        line.addProperty("is_insurance", request.integer("is_insurance", 0));
        return Request.object("nums", nums);
    }

    private Object confirm(Request request) {
        State.Account account = request.requireUser();
        Data data = request.data();
        List<JsonObject> lines = lines(request, account);
        checkStock(data, lines);
        JsonArray goodsData = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> group : byGoods(lines).entrySet()) {
            JsonObject goods = data.find("goods", group.getKey());
            JsonArray skus = new JsonArray();
            int nums = 0;
            double fee = 0;
            int insured = 0;
            for (JsonObject line : group.getValue()) {
                JsonObject sku = sku(goods, line.get("sku_id").getAsInt());
                int n = line.get("nums").getAsInt();
                nums += n;
                fee += sku.get("shop_price").getAsDouble() * n;
                insured = Math.max(insured, line.get("is_insurance").getAsInt());
                skus.add(Request.object("id", sku.get("id"), "goods_id", goods.get("id"), "title", goods.get("title"),
                        "properties_name", sku.get("properties_name"), "nums", n, "thumb", sku.get("thumb"),
                        "show_price", sku.get("shop_price"), "deduct_fee", 0));
            }
            goodsData.add(Request.object("id", goods.get("id"), "type", (int) number(goods, "type", 1),
                    "nums", nums, "goods_fee", money(fee), "deduct_fee", 0, "deduct_type", "",
                    "is_insurance", insured, "insurance_fee", number(goods, "insurance_fee"),
                    "is_support_insurance", goods.has("is_support_insurance") && goods.get("is_support_insurance").getAsBoolean(),
                    "sku_data", skus));
        }
        JsonObject address = AddressEndpoints.defaultAddress(account);
        return Request.object("address", address == null ? null : AddressEndpoints.view(address),
                "goods_data", goodsData);
    }

    private Object freight(Request request) {
        State.Account account = request.requireUser();
        AddressEndpoints.address(account, request.integer("address_id", 0));
        JsonObject fees = new JsonObject();
        for (Integer goodsId : byGoods(lines(request, account)).keySet()) {
            fees.add(String.valueOf(goodsId),
                    Request.object("freight_fee", number(request.data().find("goods", goodsId), "freight_fee")));
        }
        return Request.object("freight_fee_data", fees);
    }

    private Object coupons(Request request) {
        State.Account account = request.requireUser();
        Data data = request.data();
        List<JsonObject> lines = lines(request, account);
        JsonArray list = new JsonArray();
        JsonObject select = null;
        double best = 0;
        for (JsonObject record : account.coupons) {
            JsonObject coupon = data.find("coupons", record.get("coupon_id").getAsInt());
            JsonArray usable = record.get("status").getAsInt() == 0 ? usableGoods(data, coupon, lines) : null;
            if (usable == null) {
                continue;
            }
            JsonObject bean = couponBean(record, coupon);
            bean.add("use_goods_arr", usable);
            list.add(bean);
            double money = coupon.get("money").getAsDouble();
            if (money > best) {
                best = money;
                select = Request.object("id", record.get("id"), "money", bean.get("money"), "use_goods_arr", usable);
            }
        }
        return Request.object("list", list, "select", select);
    }

    private Object submit(Request request) {
        State state = request.server().state();
        State.Account account = request.requireUser();
        Data data = request.data();
        JsonObject address = AddressEndpoints.address(account, request.integer("address_id", 0));
        List<JsonObject> lines = lines(request, account);
        checkStock(data, lines);
        String map = request.str("goods_map");
        JsonObject options = map == null || map.isEmpty() ? new JsonObject() : JsonParser.parseString(map).getAsJsonObject();
        JsonArray orderGoods = new JsonArray();
        double goodsFee = 0;
        double freight = 0;
        double insurance = 0;
        int type = 1;
        for (Map.Entry<Integer, List<JsonObject>> group : byGoods(lines).entrySet()) {
            JsonObject goods = data.find("goods", group.getKey());
            JsonObject option = options.has(String.valueOf(group.getKey()))
                    ? options.getAsJsonObject(String.valueOf(group.getKey())) : new JsonObject();
            int insured = goods.has("is_support_insurance") && goods.get("is_support_insurance").getAsBoolean()
                    && number(option, "is_insurance") == 1 ? 1 : 0;
            String message = option.has("buyer_msg") && !option.get("buyer_msg").isJsonNull()
                    ? option.get("buyer_msg").getAsString() : "";
            freight += number(goods, "freight_fee");
            insurance += insured * number(goods, "insurance_fee");
            type = (int) number(goods, "type", 1);
            for (JsonObject line : group.getValue()) {
                JsonObject sku = sku(goods, line.get("sku_id").getAsInt());
                goodsFee += sku.get("shop_price").getAsDouble() * line.get("nums").getAsInt();
                orderGoods.add(Request.object("goods_id", goods.get("id"), "sku_id", sku.get("id"),
                        "goods_title", goods.get("title"), "sku_name", sku.get("properties_name"),
                        "thumb", sku.get("thumb"), "price", sku.get("shop_price"), "nums", line.get("nums"),
                        "is_insurance", insured, "buyer_msg", message));
            }
        }
        double couponFee = 0;
        JsonObject record = null;
        int recordId = request.integer("coupon_record_id", 0);
        if (recordId > 0) {
            record = byId(account.coupons, recordId);
            JsonObject coupon = record == null || record.get("status").getAsInt() != 0
                    ? null : data.find("coupons", record.get("coupon_id").getAsInt());
            JsonArray usable = coupon == null ? null : usableGoods(data, coupon, lines);
            if (usable == null) {
                throw new ApiException("该优惠券不可用");
            }
            couponFee = Math.min(coupon.get("money").getAsDouble(), amount(data, lines, usable));
        }
        double actual = Math.max(0, money(goodsFee + freight + insurance - couponFee));
        long now = State.now();
        int id = state.nextId();
        String orderSn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + id;
        JsonObject order = Request.object("id", id, "order_sn", orderSn, "goods_type", "goods", "type", type,
                "status", 1, "created_at", now, "cancel_at", now + PAY_WITHIN, "pay_type", null, "pay_at", null,
                "goods_fee", money(goodsFee), "freight_fee", money(freight), "insurance_fee", money(insurance),
                "coupon_fee", money(couponFee), "deduct_fee", 0, "actual_fee", actual,
                "coupon_record_id", record == null ? null : recordId,
                "receiver", AddressEndpoints.receiver(address), "goods", orderGoods, "gift_coupons", new JsonArray());
        if (record != null) {
            record.addProperty("status", 1);
        }
        if (actual == 0) {
            PayEndpoints.paid(state, data, account, order, 0);
        }
        account.orders.add(0, order);
        account.cart.removeAll(lines);
        return Request.object("order_id", id, "order_sn", orderSn, "status", order.get("status"));
    }

    /** The lines an order request names: the user's cart lines of cart_ids, or one of sku_id and num. */
    private static List<JsonObject> lines(Request request, State.Account account) {
        List<JsonObject> lines = new ArrayList<>();
        String cartIds = request.str("cart_ids");
        if (cartIds != null && !cartIds.isEmpty()) {
            for (String id : cartIds.split(",")) {
                JsonObject line = id.trim().matches("\\d+") ? byId(account.cart, Integer.parseInt(id.trim())) : null;
                if (line == null) {
                    throw new ApiException("购物车已变化，请刷新后重试");
                }
                lines.add(line);
            }
            return lines;
        }
        int skuId = request.integer("sku_id", 0);
        JsonObject goods = goodsOfSku(request.data(), skuId);
        if (goods == null) {
            throw new ApiException("商品不存在");
        }
        lines.add(Request.object("goods_id", goods.get("id"), "sku_id", skuId, "nums", request.integer("num", 1),
                "is_insurance", request.integer("is_insurance", 0)));
        return lines;
    }

    /** Refuses (11050 with the error_map the cart reads) lines that stock or a purchase limit can't serve. */
    private static void checkStock(Data data, List<JsonObject> lines) {
        JsonObject errors = new JsonObject();
        for (Map.Entry<Integer, List<JsonObject>> group : byGoods(lines).entrySet()) {
            JsonObject goods = data.find("goods", group.getKey());
            String key = String.valueOf(group.getKey());
            JsonObject skuErrors = new JsonObject();
            int nums = 0;
            for (JsonObject line : group.getValue()) {
                JsonObject sku = sku(goods, line.get("sku_id").getAsInt());
                int stock = sku.get("stock").getAsInt();
                int n = line.get("nums").getAsInt();
                nums += n;
                if (n > stock || number(goods, "status", 1) == 0) {
                    skuErrors.add(sku.get("id").getAsString(), Request.object("goods_id", goods.get("id"),
                            "sku_id", sku.get("id"), "msg", stock == 0 ? "已售罄" : "仅剩" + stock + "件",
                            "show_stock_num", stock, "type", 1));
                }
            }
            int max = (int) number(goods, "max_num");
            if (skuErrors.size() > 0) {
                errors.add(key, Request.object("msg", "库存不足", "sku_data", skuErrors));
            } else if (max > 0 && nums > max) {
                errors.add(key, Request.object("msg", "每人限购" + max + "件"));
            }
        }
        if (errors.size() > 0) {
            throw new ApiException(CODE_SHORT, "部分商品库存不足或超出限购", Request.object("error_map", errors));
        }
    }

    /** The goods ids of these lines that a coupon covers, when they reach its threshold within its dates; else null. */
    private static JsonArray usableGoods(Data data, JsonObject coupon, List<JsonObject> lines) {
        long now = State.now();
        if (now < coupon.get("begin_at").getAsLong() || now > coupon.get("end_at").getAsLong()) {
            return null;
        }
        JsonArray scope = coupon.getAsJsonArray("goods_ids");
        JsonArray ids = new JsonArray();
        for (JsonObject line : lines) {
            JsonPrimitive goodsId = line.getAsJsonPrimitive("goods_id");
            if ((scope.size() == 0 || scope.contains(goodsId)) && !ids.contains(goodsId)) {
                ids.add(goodsId);
            }
        }
        return ids.size() > 0 && amount(data, lines, ids) >= coupon.get("limit").getAsDouble() ? ids : null;
    }

    /** What these lines of the given goods cost. */
    private static double amount(Data data, List<JsonObject> lines, JsonArray goodsIds) {
        double amount = 0;
        for (JsonObject line : lines) {
            if (goodsIds.contains(line.get("goods_id"))) {
                JsonObject goods = data.find("goods", line.get("goods_id").getAsInt());
                amount += sku(goods, line.get("sku_id").getAsInt()).get("shop_price").getAsDouble()
                        * line.get("nums").getAsInt();
            }
        }
        return money(amount);
    }

    /** A coupon record as the app's CouponBean reads it (id is the record's, cid the coupon's). */
    public static JsonObject couponBean(JsonObject record, JsonObject coupon) {
        long endAt = coupon.get("end_at").getAsLong();
        return Request.object("id", record.get("id"), "cid", coupon.get("id"), "name", coupon.get("coupon_name"),
                "description", coupon.getAsJsonArray("goods_ids").size() == 0 ? "全场通用" : "指定商品可用",
                "limit_money", "满" + plain(coupon.get("limit").getAsDouble()) + "可用",
                "money", plain(coupon.get("money").getAsDouble()),
                "end_at", "有效期至" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(endAt * 1000)),
                "status", State.now() < coupon.get("begin_at").getAsLong() ? "no_start"
                        : endAt - State.now() < EXPIRING_SOON ? "guo" : "");
    }

    private static JsonObject lineView(Data data, JsonObject line) {
        JsonObject goods = data.find("goods", line.get("goods_id").getAsInt());
        JsonObject sku = sku(goods, line.get("sku_id").getAsInt());
        return Request.object("id", line.get("id"), "goods_id", goods.get("id"), "sku_id", sku.get("id"),
                "title", goods.get("title"), "thumb", sku.get("thumb"), "properties_name", sku.get("properties_name"),
                "sell_price", sku.get("shop_price"), "nums", line.get("nums"), "show_stock_num", sku.get("stock"),
                "max_num", (int) number(goods, "max_num"), "is_insurance", line.get("is_insurance"),
                "insurance_fee", number(goods, "insurance_fee"));
    }

    /** A cart line can be bought: its goods is on sale ("status" not 0) and its SKU has stock. */
    private static boolean valid(Data data, JsonObject line) {
        JsonObject goods = data.find("goods", line.get("goods_id").getAsInt());
        return number(goods, "status", 1) != 0 && sku(goods, line.get("sku_id").getAsInt()).get("stock").getAsInt() > 0;
    }

    private static Map<Integer, List<JsonObject>> byGoods(List<JsonObject> lines) {
        Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            groups.computeIfAbsent(line.get("goods_id").getAsInt(), id -> new ArrayList<>()).add(line);
        }
        return groups;
    }

    private static JsonObject lineOfSku(State.Account account, int skuId) {
        for (JsonObject line : account.cart) {
            if (line.get("sku_id").getAsInt() == skuId) {
                return line;
            }
        }
        return null;
    }

    /** The seed goods holding a SKU, or null. */
    public static JsonObject goodsOfSku(Data data, int skuId) {
        for (JsonElement goods : data.list("goods")) {
            if (sku(goods.getAsJsonObject(), skuId) != null) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject sku(JsonObject goods, int skuId) {
        return Data.find(goods.getAsJsonArray("skus"), "id", String.valueOf(skuId));
    }

    /** The record of a state list with this id, or null. */
    public static JsonObject byId(List<JsonObject> records, int id) {
        for (JsonObject record : records) {
            if (record.get("id").getAsInt() == id) {
                return record;
            }
        }
        return null;
    }

    static double number(JsonObject object, String key) {
        return number(object, key, 0);
    }

    static double number(JsonObject object, String key, double missing) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : missing;
    }

    /** Money rounded to cents. */
    static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A number as the app shows it: 5 as "5", 1.5 as "1.5". */
    static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
