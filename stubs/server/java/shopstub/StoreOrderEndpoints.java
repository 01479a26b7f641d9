package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * desc   : The shop API stand-in's endpoints of the store's orders, money, team, ranks and goods
 *          visitors (StoreOrderListActivity, StoreOrderDetailActivity, StoreCanClearingActivity,
 *          StoreClearingRecordActivity, StoreWithDrawDelegate, StoreWithDrawedDelegate,
 *          StoreTeamActivity, StoreRankActivity, GoodHistoryActivity), on the store model of
 *          {@link StoreEndpoints} (see its class comment), for the logged-in owner.
 *
 *          The store's orders are the team's orders (the store's "orders"; their status from
 *          status_name, see {@link #STATUS}) and the owner's own paid shop orders (State's orders of
 *          the account, is_self 1, no commission). Added to the store model:
 *          withdrawal  {id, withdraw_sn, pay_type_name, money, status (0 under review, 1 paid out,
 *                       2 refused), remark, days_ago}: the store's "withdrawals" of its balance; an
 *                       application (WalletEndpoints' v1/withdraw/apply, capital_type 1) takes its
 *                       money from the balance into a new one under review ({@link #withdraw}).
 *          The changes of the balance are derived: settled commissions, rewards, withdrawals (less
 *          the refused ones) and the balance_log entries (task prizes), newest first, each with the
 *          balance after it, counted back from the store's balance. Seed (storeorders.json):
 *          "store_rank", the other stores of the ranks {uid, username, useravatar, months [[orders,
 *          turnover, own orders] of this month, of the month before, ...]}; "settlement_rules".
 *
 *          Paths and Api classes (time_start/time_end "yyyy-MM-dd"; last_id pages of 10):
 *          v1/member-store/order-manage   StoreOrderListApi: status (-1 all, 1 to pay, 2 to send, 3 to
 *                                         receive, 4 after sale, 5 after sale done, 6 done), user_type (1
 *                                         members, 2 shop owners), search_type (goods_title, uid,
 *                                         order_sn), search_word, last_id   {items, last_id}
 *          v1/member-store/order-detail   StoreOrderDetailApi: order_id, uid   {order_sn, fees, goods,
 *                                         delivery}
 *          v1/member-store/settlement-stat  SettlementApi   {capital {balance, total_income (commissions
 *                                         and rewards), wait_profit, withdraw_ing_amount, withdraw_ok_amount}}
 *          v1/member-store/settlement-list  StoreClearOrderApi: api_record_type (1 all, 2 to settle, 3
 *                                         settled), search_type, search_word, last_id   {rule_tips, items,
 *                                         last_id}: the commissions of the team's orders
 *          v1/member-store/balance-log    StoreIncomeApi: operate_type (-1 or 1 all, 2 commission
 *                                         settled, 3 withdrawal, 4 platform reward, 5 activity earning, 6
 *                                         task prize), page, page_size   {items}
 *          v1/balance-record/api-balance-stat  BalanceStatApi   {stat {settle_ok, settle_close, withdraw_ok,
 *                                         sys_reward, act_reward, sys_add}}
 *          v1/member-store/withdraw-list  WithDrawApi: api_status (-1 all), page, page_size   {items}
 *          v1/member-store/team-list      StoreTeamApi: user_type, ordered_type (1 latest order, 2 most
 *                                         orders, 3 most commission), query_type (id, name), keywords,
 *                                         page, page_size   {items}
 *          v1/member-store/team-list-stat  TeamStatApi: query_type, keywords   {general_stat, store_stat}
 *          v1/store-rank/order-cnt, order-amount, person-order  StoreRankApi: month ("yyyy-M", none: this
 *                                         month)   {items (the first three), my_rank_data}
 *          v1/management/goods-visitor-list  StoreVisitorApi: goods_id, page, page_size   {items}
 */
public final class StoreOrderEndpoints implements Endpoints {

    /** The status names of the store's orders, by status (StoreOrderListApi). */
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "售后中", "售后成功", "已完成"};
    /** A shop order's status (State, 1 to 8) as the store's status; 0: not one of the store's orders. */
    private static final int[] SHOP_STATUS = {0, 0, 2, 3, 2, 6, 4, 0, 0};
    private static final String[] WITHDRAW_STATUS = {"审核中", "已提现", "审核失败"};
    private static final String[] LOG_TYPES = {"", "", "订单结算", "提现", "平台奖励", "活动奖励", "任务奖励"};
    private static final int RANK_BOARD = 3;
    private static final int PAGE = 10;

    @Override
    public void register(ShopServer server) {
        server.on("v1/member-store/order-manage", this::orderList);
        server.on("v1/member-store/order-detail", this::orderDetail);
        server.on("v1/member-store/settlement-stat", this::settlementStat);
        server.on("v1/member-store/settlement-list", this::settlementList);
        server.on("v1/member-store/balance-log", this::balanceLog);
        server.on("v1/balance-record/api-balance-stat", this::balanceStat);
        server.on("v1/member-store/withdraw-list", this::withdrawList);
        server.on("v1/member-store/team-list", this::teamList);
        server.on("v1/member-store/team-list-stat", this::teamStat);
        String[] ranks = {"order-cnt", "order-amount", "person-order"};
        for (int i = 0; i < ranks.length; i++) {
            int figure = i;
            server.on("v1/store-rank/" + ranks[i], request -> rank(request, figure));
        }
        server.on("v1/management/goods-visitor-list", this::visitors);
    }

    /**
     * The store's orders, newest first, each {order_id, order_sn, uid, username, useravatar,
     * user_type (1 member, 2 shop owner), goods_id, goods_title, goods_thumb, actual_fee, real_money,
     * status, at (unix seconds), is_self, record (the order itself)}.
     */
    private static List<JsonObject> orders(Request request, JsonObject store) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : StoreEndpoints.list(store, "orders")) {
            JsonObject member = StoreEndpoints.member(store, order.get("uid").getAsInt());
            JsonObject goods = request.data().find("goods", order.get("goods_id").getAsInt());
            int status = 0;
            for (int i = 1; i < STATUS.length; i++) {
                status = STATUS[i].equals(order.get("status_name").getAsString()) ? i : status;
            }
            orders.add(Request.object("order_id", order.get("id"), "order_sn", order.get("order_sn"),
                    "uid", order.get("uid"), "username", member.get("username"), "useravatar", member.get("useravatar"),
                    "user_type", member.get("type").getAsInt() > 1 ? 2 : 1, "goods_id", order.get("goods_id"),
                    "goods_title", goods.get("title"), "goods_thumb", goods.get("thumb"),
                    "actual_fee", order.get("actual_fee"), "real_money", order.get("real_money"), "status", status,
                    "at", StoreEndpoints.time(request, order, "days_ago"), "is_self", 0, "record", order));
        }
        State.Account account = request.requireUser();
        for (JsonObject order : account.orders) {
            int status = SHOP_STATUS[State.orderStatus(order)];
            if ("goods".equals(order.get("goods_type").getAsString()) && status > 0) {
                JsonObject line = order.getAsJsonArray("goods").get(0).getAsJsonObject();
                orders.add(Request.object("order_id", order.get("id"), "order_sn", order.get("order_sn"),
                        "uid", account.id(), "username", account.user.get("username"),
                        "useravatar", account.user.get("useravatar"), "user_type", 2,
                        "goods_id", line.get("goods_id"), "goods_title", line.get("goods_title"),
                        "goods_thumb", line.get("thumb"), "actual_fee", order.get("actual_fee"), "real_money", 0,
                        "status", status, "at", order.get("created_at"), "is_self", 1, "record", order));
            }
        }
        orders.sort(Comparator.comparingLong((JsonObject order) -> order.get("at").getAsLong()).reversed());
        return orders;
    }

    /** Whether a store order is in the request's period and has its search word. */
    private static boolean wanted(Request request, JsonObject order) {
        long at = order.get("at").getAsLong();
        String word = request.str("search_word");
        String type = request.str("search_type");
        String searched = "uid".equals(type) || "order_sn".equals(type) ? type : "goods_title";
        return at >= bound(request, "time_start", 0, 0) && at <= bound(request, "time_end", Long.MAX_VALUE, 24 * 3600 - 1)
                && (word == null || word.isEmpty() || order.get(searched).getAsString().contains(word));
    }

    private static long bound(Request request, String name, long missing, long dayOffset) {
        return StoreEndpoints.bound(request.str(name), missing, dayOffset);
    }

    /** The page of records after the one whose id is last_id (0: the first page): {items, last_id}. */
    private static JsonObject afterLastId(Request request, List<JsonObject> records, String idField,
                                          Function<JsonObject, JsonObject> item) {
        int lastId = request.integer("last_id", 0);
        int from = 0;
        for (int i = 0; lastId != 0 && i < records.size(); i++) {
            from = records.get(i).get(idField).getAsInt() == lastId ? i + 1 : from;
        }
        JsonArray items = new JsonArray();
        int next = lastId;
        for (int i = from; i < Math.min(from + PAGE, records.size()); i++) {
            items.add(item.apply(records.get(i)));
            next = records.get(i).get(idField).getAsInt();
        }
        return Request.object("items", items, "last_id", next);
    }

    private Object orderList(Request request) {
        int status = request.integer("status", -1);
        int userType = request.integer("user_type", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : orders(request, StoreEndpoints.store(request))) {
            if ((status == -1 || status == order.get("status").getAsInt()) && wanted(request, order)
                    && (userType == 0 || userType == order.get("user_type").getAsInt())) {
                orders.add(order);
            }
        }
        return afterLastId(request, orders, "order_id", order -> Request.object("order_id", order.get("order_id"),
                "order_sn", order.get("order_sn"), "uid", order.get("uid"), "username", order.get("username"),
                "useravatar", order.get("useravatar"), "user_type_name", userTypeName(order),
                "goods_title", order.get("goods_title"), "goods_thumb", order.get("goods_thumb"),
                "actual_fee", yuan(order, "actual_fee"), "real_money", yuan(order, "real_money"),
                "status_name", STATUS[order.get("status").getAsInt()], "created_at", time(order),
                "is_self", order.get("is_self")));
    }

    private static String userTypeName(JsonObject order) {
        return order.get("user_type").getAsInt() > 1 ? "店主" : "会员";
    }

    private Object orderDetail(Request request) {
        int orderId = request.integer("order_id", 0);
        int uid = request.integer("uid", 0);
        JsonObject order = null;
        for (JsonObject candidate : orders(request, StoreEndpoints.store(request))) {
            if (candidate.get("order_id").getAsInt() == orderId && candidate.get("uid").getAsInt() == uid) {
                order = candidate;
            }
        }
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        JsonObject record = order.get("is_self").getAsInt() == 0
                ? shopOrder(request, StoreEndpoints.store(request), order.getAsJsonObject("record"))
                : order.getAsJsonObject("record");
        JsonObject detail = Request.object("order_sn", order.get("order_sn"),
                "status_name", STATUS[order.get("status").getAsInt()], "created_at", time(order),
                "actual_fee", yuan(order, "actual_fee"), "profit_fee", yuan(order, "real_money"),
                "deduct_type_words", "积分抵扣");
        JsonArray lines = new JsonArray();
        for (JsonElement element : record.getAsJsonArray("goods")) {
            JsonObject line = element.getAsJsonObject();
            lines.add(Request.object("goods_title", line.get("goods_title"), "sku_name", line.get("sku_name"),
                    "sku_thumb", line.get("thumb"), "show_price", yuan(line, "price"),
                    "nums", line.get("nums").getAsString()));
        }
        for (String fee : new String[]{"goods_fee", "freight_fee", "coupon_fee", "deduct_fee"}) {
            detail.addProperty(fee, StoreEndpoints.yuan(CartEndpoints.number(record, fee, 0)));
        }
        if (CartEndpoints.number(record, "insurance_fee", 0) > 0) {
            detail.addProperty("insurance_fee", yuan(record, "insurance_fee"));
        }
        if (record.has("logistics")) {
            JsonObject logistics = record.getAsJsonObject("logistics");
            JsonObject step = logistics.getAsJsonArray("steps").get(0).getAsJsonObject();
            detail.add("logistics", Request.object("time", StoreEndpoints.format(step.get("time").getAsLong(),
                    "yyyy-MM-dd HH:mm"), "location", step.get("station"), "station", step.get("station")));
            detail.add("logistics_name", logistics.get("name"));
            detail.add("logistics_sn", logistics.get("sn"));
        }
        detail.add("order_goods_info", lines);
        return detail;
    }

    /**
     * A team order (the store's record) in the fields of a shop order: order_sn, status_name,
     * created_at, goods [{goods_id, goods_title, sku_name, thumb, price, nums}] (its seed goods'
     * first SKU, as many as its fee pays), goods_fee and actual_fee, the member's useravatar and
     * receiver {name, phone}.
     */
    static JsonObject shopOrder(Request request, JsonObject store, JsonObject order) {
        JsonObject goods = request.data().find("goods", order.get("goods_id").getAsInt());
        JsonObject sku = goods.getAsJsonArray("skus").get(0).getAsJsonObject();
        double price = sku.get("shop_price").getAsDouble();
        JsonObject member = StoreEndpoints.member(store, order.get("uid").getAsInt());
        JsonArray lines = new JsonArray();
        lines.add(Request.object("goods_id", goods.get("id"), "goods_title", goods.get("title"),
                "sku_name", sku.get("properties_name"), "thumb", sku.get("thumb"), "price", price,
                "nums", Math.max(1, Math.round(order.get("actual_fee").getAsDouble() / price))));
        return Request.object("order_sn", order.get("order_sn"), "status_name", order.get("status_name"),
                "created_at", StoreEndpoints.time(request, order, "days_ago"), "goods", lines,
                "goods_fee", order.get("actual_fee"), "actual_fee", order.get("actual_fee"),
                "useravatar", member.get("useravatar"),
                "receiver", Request.object("name", member.get("username"), "phone", member.get("phone")));
    }

    /** The team order of the user's store of this id and member as a shop order ({@link #shopOrder}), or null. */
    static JsonObject teamOrder(Request request, int orderId, int uid) {
        JsonObject store = StoreEndpoints.storeOrNull(request);
        JsonObject order = store == null ? null : CartEndpoints.byId(StoreEndpoints.list(store, "orders"), orderId);
        return order == null || order.get("uid").getAsInt() != uid ? null : shopOrder(request, store, order);
    }

    /** The sum of a field of records. */
    private static double sum(List<JsonObject> records, String field) {
        double sum = 0;
        for (JsonObject record : records) {
            sum += record.get(field).getAsDouble();
        }
        return sum;
    }

    /** The store's orders (team orders) whose commission is settled (is_pay 2) or not yet (1). */
    private static List<JsonObject> teamOrders(JsonObject store, int isPay) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : StoreEndpoints.list(store, "orders")) {
            if (isPay == 0 || order.get("is_pay").getAsInt() == isPay) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The store's withdrawals with this status (-1: all). */
    private static List<JsonObject> withdrawals(JsonObject store, int status) {
        List<JsonObject> withdrawals = new ArrayList<>();
        for (JsonObject withdrawal : StoreEndpoints.list(store, "withdrawals")) {
            if (status == -1 || withdrawal.get("status").getAsInt() == status) {
                withdrawals.add(withdrawal);
            }
        }
        return withdrawals;
    }

    /** An application to withdraw the store's money to an account (the way's pay_name): out of the balance, under review. */
    static void withdraw(Request request, JsonObject store, double money, String payName) {
        State state = request.server().state();
        int id = state.nextId();
        store.addProperty("balance", CartEndpoints.money(store.get("balance").getAsDouble() - money));
        StoreEndpoints.list(store, "withdrawals");
        store.getAsJsonArray("withdrawals").add(Request.object("id", id,
                "withdraw_sn", "W" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                "pay_type_name", "提现到" + payName + " ", "money", money, "status", 0, "remark", "",
                "days_ago", (state.startedAt() - State.now()) / (24.0 * 3600)));
    }

    private Object settlementStat(Request request) {
        JsonObject store = StoreEndpoints.store(request);
        double income = sum(teamOrders(store, 0), "real_money") + sum(StoreEndpoints.list(store, "rewards"), "money");
        return Request.object("capital", Request.object("balance", yuan(store, "balance"),
                "total_income", StoreEndpoints.yuan(income),
                "wait_profit", StoreEndpoints.yuan(sum(teamOrders(store, 1), "real_money")),
                "withdraw_ing_amount", StoreEndpoints.yuan(sum(withdrawals(store, 0), "money")),
                "withdraw_ok_amount", StoreEndpoints.yuan(sum(withdrawals(store, 1), "money"))));
    }

    private Object settlementList(Request request) {
        int recordType = request.integer("api_record_type", 1);
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject order : orders(request, StoreEndpoints.store(request))) {
            JsonObject record = order.getAsJsonObject("record");
            if (order.get("is_self").getAsInt() == 0 && wanted(request, order)
                    && (recordType <= 1 || recordType == record.get("is_pay").getAsInt() + 1)) {
                records.add(order);
            }
        }
        JsonObject page = afterLastId(request, records, "order_id", order -> {
            boolean settled = order.getAsJsonObject("record").get("is_pay").getAsInt() == 2;
            return Request.object("uid", order.get("uid"), "username", order.get("username"),
                    "useravatar", order.get("useravatar"), "user_type_name", userTypeName(order),
                    "record_type_name", settled ? "已结算" : "待结算", "goods_title", order.get("goods_title"),
                    "goods_thumb", order.get("goods_thumb"), "order_sn", order.get("order_sn"),
                    "order_status_name", STATUS[order.get("status").getAsInt()],
                    "actual_fee", yuan(order, "actual_fee"), "money", "+" + yuan(order, "real_money"),
                    "money_change_name", settled ? "佣金" : "预计佣金", "created_at", time(order));
        });
        page.add("rule_tips", request.data().list("settlement_rules"));
        return page;
    }

    /**
     * The changes of the store's balance, newest first: {type (LOG_TYPES), type_name, from,
     * order_sn, symbol, money, balance (after it), at}.
     */
    private static List<JsonObject> balanceChanges(Request request, JsonObject store) {
        List<JsonObject> changes = new ArrayList<>();
        for (JsonObject order : teamOrders(store, 2)) {
            changes.add(change(2, "会员" + StoreEndpoints.member(store, order.get("uid").getAsInt()).get("username")
                    .getAsString() + "的订单", order.get("order_sn").getAsString(), "+", order.get("real_money"),
                    StoreEndpoints.time(request, order, "days_ago")));
        }
        for (JsonObject withdrawal : StoreEndpoints.list(store, "withdrawals")) {
            if (withdrawal.get("status").getAsInt() != 2) {
                changes.add(change(3, withdrawal.get("pay_type_name").getAsString(), withdrawal.get("withdraw_sn")
                        .getAsString(), "-", withdrawal.get("money"), StoreEndpoints.time(request, withdrawal, "days_ago")));
            }
        }
        for (JsonObject reward : StoreEndpoints.list(store, "rewards")) {
            changes.add(change("reward".equals(reward.get("list_type").getAsString()) ? 4 : 5,
                    reward.get("remark").getAsString(), null, "+", reward.get("money"),
                    StoreEndpoints.time(request, reward, "days_ago")));
        }
        for (JsonObject log : StoreEndpoints.list(store, "balance_log")) {
            changes.add(change(6, log.get("from").getAsString(), null, log.get("symbol").getAsString(),
                    log.get("money"), log.get("created_at").getAsLong()));
        }
        changes.sort(Comparator.comparingLong((JsonObject change) -> change.get("at").getAsLong()).reversed());
        double balance = store.get("balance").getAsDouble();
        for (JsonObject change : changes) {
            change.addProperty("balance", StoreEndpoints.yuan(balance));
            double money = change.get("money").getAsDouble();
            balance -= "+".equals(change.get("symbol").getAsString()) ? money : -money;
        }
        return changes;
    }

    private static JsonObject change(int type, String from, String orderSn, String symbol, JsonElement money, long at) {
        return Request.object("type", type, "type_name", LOG_TYPES[type], "from", from, "order_sn", orderSn,
                "symbol", symbol, "money", money, "at", at);
    }

    private Object balanceLog(Request request) {
        int type = request.integer("operate_type", -1);
        JsonArray items = new JsonArray();
        for (JsonObject change : balanceChanges(request, StoreEndpoints.store(request))) {
            if ((type <= 1 || type == change.get("type").getAsInt()) && wanted(request, change)) {
                items.add(Request.object("type_name", change.get("type_name"), "from", change.get("from"),
                        "order_sn", change.get("order_sn"), "symbol", change.get("symbol"),
                        "money", yuan(change, "money"), "balance", change.get("balance"), "created_at", time(change)));
            }
        }
        return Request.object("items", request.page(items));
    }

    private Object balanceStat(Request request) {
        JsonObject store = StoreEndpoints.store(request);
        double[] sums = new double[LOG_TYPES.length];
        for (JsonObject change : balanceChanges(request, store)) {
            sums[change.get("type").getAsInt()] += change.get("money").getAsDouble();
        }
        // the store model keeps no deductions for closed orders and no platform adjustments
        return Request.object("stat", Request.object("settle_ok", StoreEndpoints.yuan(sums[2]),
                "settle_close", StoreEndpoints.yuan(0), "withdraw_ok", StoreEndpoints.yuan(sum(withdrawals(store, 1), "money")),
                "sys_reward", StoreEndpoints.yuan(sums[4]), "act_reward", StoreEndpoints.yuan(sums[5] + sums[6]),
                "sys_add", StoreEndpoints.yuan(0)));
    }

    private Object withdrawList(Request request) {
        JsonArray items = new JsonArray();
        List<JsonObject> withdrawals = withdrawals(StoreEndpoints.store(request), request.integer("api_status", -1));
        withdrawals.sort(Comparator.comparingDouble(withdrawal -> withdrawal.get("days_ago").getAsDouble()));
        for (JsonObject withdrawal : withdrawals) {
            JsonObject item = Request.object("at", StoreEndpoints.time(request, withdrawal, "days_ago"));
            if (wanted(request, item)) {
                items.add(Request.object("pay_type_name", withdrawal.get("pay_type_name"), "money", yuan(withdrawal, "money"),
                        "status_name", WITHDRAW_STATUS[withdrawal.get("status").getAsInt()],
                        "withdraw_sn", withdrawal.get("withdraw_sn"), "remark", withdrawal.get("remark"),
                        "created_at", time(item)));
            }
        }
        return Request.object("items", request.page(items));
    }

    /** The team members the request searches for (query_type id or name, keywords), each with its figures. */
    private static List<JsonObject> team(Request request) {
        JsonObject store = StoreEndpoints.store(request);
        String keywords = request.str("keywords");
        boolean byId = "id".equals(request.str("query_type"));
        List<JsonObject> team = new ArrayList<>();
        for (JsonObject member : StoreEndpoints.list(store, "members")) {
            String searched = member.get(byId ? "uid" : "username").getAsString();
            if (keywords != null && !keywords.isEmpty() && !searched.contains(keywords)) {
                continue;
            }
            long lastOrderAt = 0;
            int count = 0;
            double rebate = 0;
            for (JsonObject order : teamOrders(store, 0)) {
                if (order.get("uid").getAsInt() == member.get("uid").getAsInt()) {
                    lastOrderAt = Math.max(lastOrderAt, StoreEndpoints.time(request, order, "days_ago"));
                    count++;
                    rebate += order.get("real_money").getAsDouble();
                }
            }
            int type = member.get("type").getAsInt() > 1 ? 2 : 1;
            team.add(Request.object("uid", member.get("uid"), "type", type, "name", member.get("username"),
                    "avatar", member.get("useravatar"), "level", type == 2 ? "掌柜" : "会员",
                    "last_order_at", lastOrderAt == 0 ? "" : StoreEndpoints.format(lastOrderAt, "yyyy-MM-dd HH:mm"),
                    "order_num", count, "rebate_money", StoreEndpoints.yuan(rebate), "last", lastOrderAt, "rebate", rebate));
        }
        return team;
    }

    private Object teamList(Request request) {
        int userType = request.integer("user_type", 0);
        String[] sorts = {"last", "last", "order_num", "rebate"};
        String sort = sorts[Math.max(0, Math.min(3, request.integer("ordered_type", 1)))];
        List<JsonObject> team = team(request);
        team.sort(Comparator.comparingDouble((JsonObject member) -> member.get(sort).getAsDouble()).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject member : team) {
            if (userType == 0 || userType == member.get("type").getAsInt()) {
                member.remove("last");
                member.remove("rebate");
                items.add(member);
            }
        }
        return Request.object("items", request.page(items));
    }

    private Object teamStat(Request request) {
        int[] counts = new int[3];
        for (JsonObject member : team(request)) {
            counts[member.get("type").getAsInt()]++;
        }
        return Request.object("general_stat", counts[1], "store_stat", counts[2]);
    }

    /**
     * A month's ranking of the stores by a figure (0 team orders, 1 turnover, 2 the owner's own
     * orders): the seed's other stores and the owner's store, whose figures come from its orders.
     */
    private Object rank(Request request, int figure) {
        State.Account account = request.requireUser();
        JsonObject store = StoreEndpoints.store(request);
        Calendar begin = Calendar.getInstance();
        int monthsAgo = 0;
        String month = request.str("month");
        if (month != null && month.matches("\\d{4}-\\d{1,2}")) {
            String[] parts = month.split("-");
            monthsAgo = begin.get(Calendar.YEAR) * 12 + begin.get(Calendar.MONTH)
                    - Integer.parseInt(parts[0]) * 12 - Integer.parseInt(parts[1]) + 1;
        }
        begin.add(Calendar.MONTH, -monthsAgo);
        begin.set(Calendar.DAY_OF_MONTH, 1);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        long from = begin.getTimeInMillis() / 1000;
        begin.add(Calendar.MONTH, 1);
        long to = begin.getTimeInMillis() / 1000;
        double mine = 0;
        for (JsonObject order : orders(request, store)) {
            long at = order.get("at").getAsLong();
            if (at >= from && at < to && order.get("is_self").getAsInt() == (figure == 2 ? 1 : 0)) {
                mine += figure == 1 ? order.get("actual_fee").getAsDouble() : 1;
            }
        }
        List<JsonObject> board = new ArrayList<>();
        for (JsonElement element : request.data().list("store_rank")) {
            JsonObject other = element.getAsJsonObject();
            JsonArray months = other.getAsJsonArray("months");
            double value = monthsAgo >= 0 && monthsAgo < months.size()
                    ? months.get(monthsAgo).getAsJsonArray().get(figure).getAsDouble() : 0;
            board.add(Request.object("uid", other.get("uid"), "username", other.get("username"),
                    "useravatar", other.get("useravatar"), "value", value));
        }
        JsonObject me = Request.object("uid", account.id(), "username", account.user.get("username"),
                "useravatar", account.user.get("useravatar"), "value", mine);
        board.add(me);
        board.sort(Comparator.comparingDouble((JsonObject entry) -> entry.get("value").getAsDouble()).reversed());
        JsonArray items = new JsonArray();
        for (int i = 0; i < board.size(); i++) {
            JsonObject entry = board.get(i);
            double value = entry.remove("value").getAsDouble();
            entry.addProperty("rank", i + 1);
            entry.addProperty("order_cnt", figure == 1 ? 0 : (int) value);
            entry.addProperty("order_amount", StoreEndpoints.yuan(figure == 1 ? value : 0));
            if (i < RANK_BOARD) {
                items.add(entry);
            }
        }
        JsonObject last = board.get(Math.min(RANK_BOARD, board.size()) - 1);
        double distance = Math.max(0, (figure == 1 ? last.get("order_amount").getAsDouble()
                : last.get("order_cnt").getAsDouble()) - mine);
        me.addProperty("is_up_rank", me.get("rank").getAsInt() <= RANK_BOARD ? 1 : 0);
        me.addProperty("distance_val", figure == 1 ? StoreEndpoints.yuan(distance) : String.valueOf((int) distance));
        return Request.object("items", items, "my_rank_data", me);
    }

    private Object visitors(Request request) {
        JsonObject store = StoreEndpoints.store(request);
        int goodsId = request.integer("goods_id", 0);
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject visit : StoreEndpoints.list(store, "visits")) {
            JsonObject seen = latest.get(visit.get("uid").getAsInt());
            if (visit.get("goods_id").getAsInt() == goodsId && (seen == null
                    || seen.get("days_ago").getAsDouble() > visit.get("days_ago").getAsDouble())) {
                latest.put(visit.get("uid").getAsInt(), visit);
            }
        }
        List<JsonObject> visits = new ArrayList<>(latest.values());
        visits.sort(Comparator.comparingDouble(visit -> visit.get("days_ago").getAsDouble()));
        JsonArray items = new JsonArray();
        for (JsonObject visit : visits) {
            int uid = visit.get("uid").getAsInt();
            JsonObject member = StoreEndpoints.member(store, uid);
            int ordered = 0;
            for (JsonObject order : teamOrders(store, 0)) {
                ordered |= order.get("uid").getAsInt() == uid && order.get("goods_id").getAsInt() == goodsId ? 1 : 0;
            }
            items.add(Request.object("uid", uid, "username", member == null ? "访客" + uid : member.get("username"),
                    "useravatar", member == null ? null : member.get("useravatar"),
                    "type_name", member == null ? "访客" : member.get("type").getAsInt() > 1 ? "掌柜" : "会员",
                    "is_order", ordered, "updated_at", StoreEndpoints.format(
                            StoreEndpoints.time(request, visit, "days_ago"), "yyyy-MM-dd HH:mm")));
        }
        return Request.object("items", request.page(items));
    }

    private static String yuan(JsonObject record, String field) {
        return StoreEndpoints.yuan(record.get(field).getAsDouble());
    }

    private static String time(JsonObject record) {
        return StoreEndpoints.format(record.get("at").getAsLong(), "yyyy-MM-dd HH:mm");
    }
}
