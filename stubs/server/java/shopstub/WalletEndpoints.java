package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : The shop API stand-in's endpoints of the user's coupons, points and money (MineCouponActivity,
 *          CouponCenterActivity, BaseCouponFragment, PersonJfDelegate, PersonYeDelegate, PersonJtDelegate,
 *          MineJfStoreActivity, PayChargeDelegate, WithdrawToAccountActivity, RechargeBalanceActivity), on
 *          the coupon records and the records of State ("wallet": integral, balance, red_packet); seed data
 *          in data/wallet.json. Paths and Api classes:
 *
 *          v1/coupon/center         CouponCenterApi   data: {list: [CouponBean]} of the seed coupons one may
 *                                   receive (not given on pay, not ended, not received yet by the user);
 *                                   id is the coupon's (CouponGetApi receives it), get_end_at its end
 *          v1/coupon/my-list        MineCouponApi (login): type (my unused, guo unused and ended, use used),
 *                                   page   data: {list: [CouponBean]}, newest first
 *          v1/integral/list         IntegralApi (login): symbol ("", "+", "-"), month ("yyyy-M[M]"), page,
 *                                   page_size   data: {capital: {integral}, items: [{stat: {month, add, sub}
 *                                   (of the whole month), list: [{point, symbol, type_name, created_at,
 *                                   order_sn, remark, jump_page, jump_id}]}]}: the page's records by month
 *          v1/balance-record/list   PayWatchApi (login): balance_type (2 balance, 3 red packet), month, page,
 *                                   page_size   data: {capital: {wallet, balance, red_packet}, items: [{money,
 *                                   symbol, type_name, created_at, order_sn, remark, jump_page, jump_id}]}
 *          v1/integral/share        JfComShareApi   data: seed "integral_share"
 *          v1/integral/goods-list   JfListApi: page, page_size   data: {goods_list: [{id, title, thumb,
 *                                   list_subtitle, sell_price, show_price (points), show_price_chinese,
 *                                   show_stock_num, sell_out_flag, show_sale_num, status, labels}]} of the
 *                                   seed "integral_goods" (seed goods with a price in points)
 *          v1/withdraw/apply-before PayWithdrawBeforeApi (login): withdraw_type   data: {member_capital:
 *                                   {balance (a store owner's: the store's balance, which the account
 *                                   screen offers for capital_type 1, the only one it reads balance for),
 *                                   red_packet}, withdraw_conf: seed "withdraw_conf" {common_conf
 *                                   {is_open, online_cash_tip, to_wallet_tip}, pay_conf: [ways]},
 *                                   last_withdraw_ali: {account_no, real_name} of the last one, or null}
 *          v1/withdraw/apply        PayWithdrawApi (login): pay_type (1 the red packet into the balance;
 *                                   2 Alipay, 4 bank card: account_no and real_name), capital_type (1 the
 *                                   store's balance, 2 the red packet, else the balance), money   refused
 *                                   (40000) while closed, for an amount under 0.01 or over what the wallet
 *                                   holds; an application to an account takes the money out now (paying it
 *                                   is the shop's office work, outside the app); the store's money goes
 *                                   into a withdrawal under review (StoreOrderEndpoints' withdrawals)
 *          v1/pay/pay-conf          PayConfigApi: goods_type   data: {pay_conf: seed "pay_conf"}, for a
 *                                   recharge less the wallet and friend pay
 *          A recharge (RechargeBalanceActivity's PayMethApi) is paid through PayEndpoints' v1/pay/pay:
 *          {@link #recharge} makes its order, {@link #recharged} puts the money into the balance once paid.
 */
public final class WalletEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/coupon/center", this::couponCenter);
        server.on("v1/coupon/my-list", this::myCoupons);
        server.on("v1/integral/list", this::integral);
        server.on("v1/balance-record/list", this::balanceRecords);
        server.on("v1/integral/share", request -> request.data().object("integral_share"));
        server.on("v1/integral/goods-list", this::integralGoods);
        server.on("v1/withdraw/apply-before", this::applyBefore);
        server.on("v1/withdraw/apply", this::apply);
        server.on("v1/pay/pay-conf", this::payConf);
    }

    private Object couponCenter(Request request) {
        State.Account account = request.user();
        JsonArray list = new JsonArray();
        for (JsonElement element : request.data().list("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (CartEndpoints.number(coupon, "give_on_pay") == 1 || State.now() > coupon.get("end_at").getAsLong()
                    || account != null && received(account, coupon)) {
                continue;
            }
            // no record yet: the coupon stands for it, so the id is the coupon's
            JsonObject bean = CartEndpoints.couponBean(coupon, coupon);
            bean.addProperty("get_end_at", "领取截止" + day(coupon.get("end_at").getAsLong()));
            list.add(bean);
        }
        return Request.object("list", list);
    }

    private static boolean received(State.Account account, JsonObject coupon) {
        for (JsonObject record : account.coupons) {
            if (record.get("coupon_id").equals(coupon.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private Object myCoupons(Request request) {
        State.Account account = request.requireUser();
        String type = String.valueOf(request.str("type"));
        JsonArray all = new JsonArray();
        for (int i = account.coupons.size() - 1; i >= 0; i--) {
            JsonObject record = account.coupons.get(i);
            JsonObject coupon = request.data().find("coupons", record.get("coupon_id").getAsInt());
            boolean used = record.get("status").getAsInt() == 1;
            boolean ended = State.now() > coupon.get("end_at").getAsLong();
            if ("use".equals(type) ? used : !used && ("guo".equals(type) == ended)) {
                all.add(CartEndpoints.couponBean(record, coupon));
            }
        }
        return Request.object("list", request.page(all));
    }

    private Object integral(Request request) {
        State.Account account = request.requireUser();
        List<JsonObject> records = records(account, "integral", request.str("symbol"), request.str("month"));
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonElement element : request.page(toArray(records))) {
            JsonObject record = element.getAsJsonObject();
            String month = month(record);
            JsonObject group = months.get(month);
            if (group == null) {
                double add = 0;
                double sub = 0;
                for (JsonObject other : records) {
                    if (month.equals(month(other))) {
                        double amount = other.get("amount").getAsDouble();
                        add += "+".equals(other.get("symbol").getAsString()) ? amount : 0;
                        sub += "-".equals(other.get("symbol").getAsString()) ? amount : 0;
                    }
                }
                group = Request.object("stat", Request.object("month", month, "add", CartEndpoints.plain(add),
                        "sub", CartEndpoints.plain(sub)), "list", new JsonArray());
                months.put(month, group);
            }
            JsonObject item = view(record);
            item.add("point", record.get("amount"));
            group.getAsJsonArray("list").add(item);
        }
        return Request.object("capital", Request.object("integral", account.user.get("integral")), "items", months.values());
    }

    private Object balanceRecords(Request request) {
        State.Account account = request.requireUser();
        String wallet = request.integer("balance_type", 2) == 3 ? "red_packet" : "balance";
        JsonArray items = new JsonArray();
        for (JsonElement element : request.page(toArray(records(account, wallet, null, request.str("month"))))) {
            JsonObject record = element.getAsJsonObject();
            JsonObject item = view(record);
            item.addProperty("money", String.format("%.2f", record.get("amount").getAsDouble()));
            items.add(item);
        }
        String balance = money(account, "balance");
        return Request.object("capital", Request.object("wallet", balance, "balance", balance,
                "red_packet", money(account, "red_packet")), "items", items);
    }

    private Object integralGoods(Request request) {
        JsonArray all = new JsonArray();
        for (JsonElement element : request.data().list("integral_goods")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject goods = request.data().find("goods", entry.get("goods_id").getAsInt());
            int stock = 0;
            for (JsonElement sku : goods.getAsJsonArray("skus")) {
                stock += sku.getAsJsonObject().get("stock").getAsInt();
            }
            all.add(Request.object("id", goods.get("id"), "title", goods.get("title"), "thumb", goods.get("thumb"),
                    "list_subtitle", goods.get("subtitle"), "sell_price", entry.get("integral"),
                    "show_price", entry.get("integral"), "show_price_chinese", entry.get("integral").getAsString() + "积分",
                    "show_stock_num", stock, "sell_out_flag", stock == 0 ? 1 : 0, "show_sale_num", goods.get("sales"),
                    "status", 1, "labels", entry.get("labels")));
        }
        return Request.object("goods_list", request.page(all));
    }

    private Object applyBefore(Request request) {
        State.Account account = request.requireUser();
        JsonObject lastAli = null;
        for (JsonObject record : account.records) {
            if (record.has("account_no") && record.get("pay_type").getAsInt() == 2) {
                lastAli = Request.object("account_no", record.get("account_no"), "real_name", record.get("real_name"));
            }
        }
        JsonObject store = StoreEndpoints.storeOrNull(request);
        return Request.object("member_capital", Request.object("balance", store == null ? money(account, "balance")
                : StoreEndpoints.yuan(store.get("balance").getAsDouble()),
                "red_packet", money(account, "red_packet")), "withdraw_conf", request.data().object("withdraw_conf"),
                "last_withdraw_ali", lastAli, "last_withdraw_bank", null);
    }

    private Object apply(Request request) {
        State.Account account = request.requireUser();
        State state = request.server().state();
        if (request.data().object("withdraw_conf").getAsJsonObject("common_conf").get("is_open").getAsInt() != 1) {
            throw new ApiException("提现功能暂时关闭");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(String.valueOf(request.str("money")));
        } catch (NumberFormatException e) {
            throw new ApiException("金额需大于等于0.01元");
        }
        if (money.compareTo(new BigDecimal("0.01")) < 0) {
            throw new ApiException("金额需大于等于0.01元");
        }
        int payType = request.integer("pay_type", 0);
        int capitalType = request.integer("capital_type", 0);
        String wallet = payType == 1 || capitalType == 2 ? "red_packet" : "balance";
        JsonObject holder = capitalType == 1 ? StoreEndpoints.store(request) : account.user;
        double amount = money.doubleValue();
        if (amount > holder.get(wallet).getAsDouble()) {
            throw new ApiException("可转出金额不足");
        }
        if (payType == 1) {
            addRecord(state, account, "red_packet", "-", amount, "转到余额", null);
            addRecord(state, account, "balance", "+", amount, "津贴转入", null);
            return new JsonObject();
        }
        JsonObject way = Data.find(request.data().object("withdraw_conf").getAsJsonArray("pay_conf"),
                "pay_type", String.valueOf(payType));
        if (way == null) {
            throw new ApiException("不支持该提现方式");
        }
        String accountNo = request.str("account_no");
        String realName = request.str("real_name");
        if (accountNo == null || accountNo.trim().isEmpty() || realName == null || realName.trim().isEmpty()) {
            throw new ApiException("请填写提现账户和真实姓名");
        }
        if (capitalType == 1) {
            StoreOrderEndpoints.withdraw(request, holder, amount, way.get("pay_name").getAsString());
            return new JsonObject();
        }
        JsonObject record = addRecord(state, account, wallet, "-", amount, "提现",
                "提现到" + way.get("pay_name").getAsString() + " " + accountNo + "，处理中");
        record.addProperty("pay_type", payType);
        record.addProperty("account_no", accountNo);
        record.addProperty("real_name", realName);
        return new JsonObject();
    }

    private Object payConf(Request request) {
        boolean recharge = "recharge".equals(request.str("goods_type"));
        JsonArray conf = new JsonArray();
        for (JsonElement type : request.data().list("pay_conf")) {
            String channel = type.getAsJsonObject().get("channel").getAsString();
            if (!recharge || !"wallet".equals(channel) && !"friend".equals(channel)) {
                conf.add(type);
            }
        }
        return Request.object("pay_conf", conf);
    }

    /** Whether a v1/pay/pay request is a recharge (PayMethApi: goods_type recharge, money, no order). */
    static boolean isRecharge(Request request) {
        return "recharge".equals(request.str("goods_type")) && request.str("order_id") == null;
    }

    /** A recharge's order (goods_type "recharge", unpaid) of the money asked; refused under 0.01. */
    static JsonObject recharge(Request request, State.Account account) {
        double money = CartEndpoints.money(Double.parseDouble(String.valueOf(request.str("money"))));
        if (money < 0.01) {
            throw new ApiException("金额需大于等于0.01元");
        }
        int id = request.server().state().nextId();
        long now = State.now();
        JsonObject order = Request.object("id", id, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                "goods_type", "recharge", "type", 0, "status", 1, "created_at", now,
                "cancel_at", now + CartEndpoints.PAY_WITHIN, "pay_type", null, "pay_at", null, "goods_fee", money,
                "actual_fee", money, "goods", new JsonArray(), "gift_coupons", new JsonArray());
        account.orders.add(order);
        return order;
    }

    /** A paid recharge: its money goes into the balance. */
    static void recharged(State state, State.Account account, JsonObject order) {
        addRecord(state, account, "balance", "+", order.get("actual_fee").getAsDouble(), "线上充值", null)
                .add("order_sn", order.get("order_sn"));
    }

    /** Changes the user's points or money and keeps the record of it. */
    private static JsonObject addRecord(State state, State.Account account, String wallet, String symbol,
                                        double amount, String typeName, String remark) {
        double total = account.user.get(wallet).getAsDouble();
        account.user.addProperty(wallet, CartEndpoints.money(total + ("+".equals(symbol) ? amount : -amount)));
        JsonObject record = Request.object("id", state.nextId(), "wallet", wallet, "symbol", symbol, "amount", amount,
                "type_name", typeName, "created_at", State.now(), "remark", remark);
        account.records.add(record);
        return record;
    }

    /** The user's records of a wallet, newest first, of a symbol ("" or null: both) and a month ("yyyy-M"). */
    private static List<JsonObject> records(State.Account account, String wallet, String symbol, String month) {
        String wanted = null;
        if (month != null && !month.isEmpty()) {
            String[] parts = month.split("-");
            wanted = String.format("%s年%02d月", parts[0], Integer.parseInt(parts[1]));
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : account.records) {
            if (wallet.equals(record.get("wallet").getAsString())
                    && (symbol == null || symbol.isEmpty() || symbol.equals(record.get("symbol").getAsString()))
                    && (wanted == null || wanted.equals(month(record)))) {
                records.add(record);
            }
        }
        records.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return records;
    }

    private static JsonObject view(JsonObject record) {
        return Request.object("symbol", record.get("symbol"), "type_name", record.get("type_name"),
                "created_at", OrderEndpoints.time(record, "created_at"), "order_sn", record.get("order_sn"),
                "remark", record.get("remark"), "jump_page", record.get("jump_page"), "jump_id", record.get("jump_id"));
    }

    private static String month(JsonObject record) {
        return new SimpleDateFormat("yyyy年MM月").format(new Date(record.get("created_at").getAsLong() * 1000));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time * 1000));
    }

    private static String money(State.Account account, String wallet) {
        return String.format("%.2f", account.user.get(wallet).getAsDouble());
    }

    private static JsonArray toArray(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }
}
