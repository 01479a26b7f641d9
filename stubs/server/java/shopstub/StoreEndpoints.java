package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * desc   : The shop API stand-in's endpoints of the store owner's screens (the store tab, earnings,
 *          tasks, management, a member's detail, store applications), all for a logged-in user.
 *
 *          The store model. A user who owns a store has "store_id" in its seed record; the store's
 *          data is the seed "store_data" entry of that id (stubs/server/data/store.json), copied into
 *          the owner's State.Account.store on first use ({@link #store}) and changed there. Money is
 *          in yuan (numbers), times are "days_ago" (a day count before the server's start, so the
 *          figures of today, this week... always have records); {@link #time} makes unix seconds.
 *
 *          store       {id, type (3 and 5 have their own icon), type_name, balance (withdrawable),
 *                       members, orders, rewards, visits, tasks, activities, missions, applications,
 *                       balance_log}
 *          member      {uid, username, useravatar, nickname (WeChat), phone, type (1 member, 2+ owner
 *                       of a store), generalize_nickname (who invited), days_ago (joined), store
 *                       {order_amount, order_num, team_user_num} for an owner}: the store's team
 *          order       {id, order_sn, uid (member), goods_id (seed goods), actual_fee, real_money (the
 *                       store's commission), is_pay (1 to settle, 2 settled), status_name, days_ago}:
 *                       orders of the team; the commission earnings are these orders
 *          reward      {id, list_type ("reward" platform reward | "profit" activity earning), remark,
 *                       money, days_ago}
 *          visit       {uid, goods_id (0: the store page), days_ago}
 *          task        {id, title, thumb, desc, unit, type, link_type, link_value, target_value,
 *                       finish_value, prize_type (1 money, 2 coupons), money | num + coupon_id,
 *                       starts_days_ago, ends_in_days (below 0: ended), received (0/1)}; current while
 *                       not ended, with status 1 to do, 2 prize to receive, 3 received; ended, status
 *                       4 not done, 5 done, 6 done but the prize not received
 *          activity    {id, title, content (HTML), share_title, share_content, share_img}; the first
 *                       is the activity notice
 *          missions    {promotion {missions_title, tips, missions [{mission_desc, mission_completed,
 *                       mission_target}], copywriting, copywriting_applied}, relegation {missions_title,
 *                       activity_time, tips, missions}, upgrade_applied (set by apply-upgrade)}
 *          application {id, uid, nickname, useravatar, username, phone, province, city, screenshot,
 *                       reason, status (0 waiting, 1 refused, 2 agreed, 3 store opened), days_ago}
 *          balance_log {id, type_name, from, symbol ("+"/"-"), money, balance (after), created_at}:
 *                       each change of balance (a task's money prize)
 *          withdrawals and the store's orders, money, team and ranks: {@link StoreOrderEndpoints}
 *
 *          Paths and Api classes (periods: begin_at/end_at unix seconds or "yyyy-MM-dd", see {@link
 *          #range}; date_conf {key: {name, begin_at, begin_time, end_at, end_time}}):
 *
 *          (the store tab's tool menu, StoreMenuApi, is PersonEndpoints' v1/member/my-menu, type "store")
 *          v1/member-store/index        StoreIndexApi   {store_info {is_store, id, username, type, type_name,
 *                                       balance, wait_profit, wait_verify_cnt}, apply_progress ({} for a
 *                                       user without a store), date_conf}
 *          v1/member-store/profit-stat  StoreProfitApi: period   {profit_stat {profit_amount}}
 *          v1/member-store/order-stat   StoreOrderApi: period    {order_stat {order_cnt, order_amount}}
 *          v1/member-store/missions     StoreMissionsApi   {promotion {.., apply_status (0 applied),
 *                                       able_to_apply}, relegation {.., missions_status (1 done)}}
 *          v1/member-store/apply-upgrade  StoreLevelUpApi (POST): once the promotion is done   {}
 *          v1/member-store/activity-notice  StoreActivityNoticeApi   {title, content}
 *          v1/member-store/profit-list  StoreSyApi: list_type, period, is_pay, last_id, page_size
 *                                       {date_conf, ia_pay_map [1, 2], profit {total_money, commission,
 *                                       reward, profit}, items, last_id}; items newest first, after last_id
 *          v1/shop-task/current-list    StoreTaskCurApi   {items [{id, title, thumb, desc, unit,
 *                                       finish_value, target_value, start_time, end_time, btn_desc,
 *                                       status, type, link_type, link_value}]}
 *          v1/shop-task/history-list    StoreTaskHisApi: status, page, page_size   {option {status:
 *                                       name}, items [{title, thumb, desc, status, finish_value,
 *                                       target_value, start_at, end_at, prize_value, unit}]}
 *          v1/shop-task/receive-prize   StoreTaskAptApi (POST): rid   {id, prize_type, money, num};
 *                                       money goes to balance, coupons to the user's coupon records
 *          v1/shop-task/share           StoreShareTaskApi: id (activity)   {id, share_title,
 *                                       share_content, share_img}
 *          v1/management/{visitor,customer,order,sales}-stat  StoreStatisticApi: date_type (last_7_day,
 *                                       last_30_day by day; last_half_year by month)   {items [{date,
 *                                       value}]}: visitors, new members, orders, sales
 *          v1/management/date-conf      StoreStatisticTimeApi   {default, and the periods}
 *          v1/management/cost-rank      StoreConsumeApi: period, sort_type (2 by orders, else by
 *                                       amount), page, page_size   {items [{uid, username, order_cnt,
 *                                       order_amount}]}
 *          v1/management/store-flow-stat  StoreWatchNumberApi   {stat {visitor_cnt, goods_visitor_cnt,
 *                                       visitor_order_cnt}}
 *          v1/management/goods-flow-list  StoreWatchGoodsApi: page, page_size   {items: visited goods,
 *                                       most visitors first (StoreWatchGoodsApi.GoodsBean.Items)}
 *          v1/member-store/team-info    StoreTeamInfoApi: team_uid, stat_type (yesterday, this_month,
 *                                       cumulative)   {base_info, ordered_info, store_info}
 *          v1/member-store/apply-list   StoreApplyApi: verify_status (0 waiting, 1 done), search_type
 *                                       (username, uid), search_word   {items}
 *          v1/member-store/apply-verify  StoreApplyApplyApi (POST): apply_id, is_agree (1, 2)   {}
 */
public final class StoreEndpoints implements Endpoints {

    private static final long DAY = 24 * 3600;
    private static final String[] APPLY_STATUS = {"待审核", "已拒绝", "已同意", "已开店"};
    private static final String[] APPLY_INFO = {"", "已拒绝该申请", "已同意，等待平台审核", "已开店"};

    @Override
    public void register(ShopServer server) {
        server.on("v1/member-store/index", this::index);
        server.on("v1/member-store/profit-stat", request -> Request.object("profit_stat",
                Request.object("profit_amount", yuan(profit(request)))));
        server.on("v1/member-store/order-stat", this::orderStat);
        server.on("v1/member-store/missions", this::missions);
        server.on("v1/member-store/apply-upgrade", this::applyUpgrade);
        server.on("v1/member-store/activity-notice", request -> {
            JsonObject activity = list(store(request), "activities").get(0);
            return Request.object("title", activity.get("title"), "content", activity.get("content"));
        });
        server.on("v1/member-store/profit-list", this::profitList);
        server.on("v1/shop-task/current-list", this::currentTasks);
        server.on("v1/shop-task/history-list", this::historyTasks);
        server.on("v1/shop-task/receive-prize", this::receivePrize);
        server.on("v1/shop-task/share", this::shareActivity);
        String[] stats = {"visitor", "customer", "order", "sales"};
        for (String stat : stats) {
            server.on("v1/management/" + stat + "-stat", request -> statistic(request, stat));
        }
        server.on("v1/management/date-conf", request -> {
            JsonObject conf = dateConf("last_7_day", "last_30_day", "this_month");
            conf.addProperty("default", "last_7_day");
            return conf;
        });
        server.on("v1/management/cost-rank", this::costRank);
        server.on("v1/management/store-flow-stat", this::flowStat);
        server.on("v1/management/goods-flow-list", this::goodsFlow);
        server.on("v1/member-store/team-info", this::teamInfo);
        server.on("v1/member-store/apply-list", this::applyList);
        server.on("v1/member-store/apply-verify", this::applyVerify);
    }

    /**
     * The logged-in user's store (a copy of its seed store_data entry, kept in the account), or null
     * when the user owns none.
     */
    public static JsonObject storeOrNull(Request request) {
        State.Account account = request.requireUser();
        synchronized (account) {
            if (account.store == null && account.user.has("store_id")) {
                JsonObject seed = request.data().find("store_data", account.user.get("store_id").getAsInt());
                account.store = seed == null ? null : seed.deepCopy();
            }
            return account.store;
        }
    }

    /** The logged-in user's store; refused (40000) when the user owns none. */
    public static JsonObject store(Request request) {
        JsonObject store = storeOrNull(request);
        if (store == null) {
            throw new ApiException("您还没有店铺");
        }
        return store;
    }

    /** The records of a list of the store (members, orders, ...); a missing list is made empty. */
    public static List<JsonObject> list(JsonObject store, String key) {
        if (!store.has(key)) {
            store.add(key, new JsonArray());
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray(key)) {
            records.add(element.getAsJsonObject());
        }
        return records;
    }

    /** A record's time in unix seconds: its days_ago (or the given field) counted back from the server's start. */
    public static long time(Request request, JsonObject record, String daysAgoField) {
        return request.server().state().startedAt() - Math.round(CartEndpoints.number(record, daysAgoField) * DAY);
    }

    /** The member of the store with this uid, or null. */
    public static JsonObject member(JsonObject store, int uid) {
        return Data.find(store.getAsJsonArray("members"), "uid", String.valueOf(uid));
    }

    private Object index(Request request) {
        JsonObject store = storeOrNull(request);
        JsonObject dateConf = dateConf("today", "yesterday", "last_7_day", "this_month");
        if (store == null) {
            return Request.object("store_info", Request.object("is_store", false),
                    "apply_progress", new JsonObject(), "date_conf", dateConf);
        }
        JsonObject user = request.requireUser().user;
        double waitProfit = 0;
        for (JsonObject order : list(store, "orders")) {
            if (order.get("is_pay").getAsInt() == 1) {
                waitProfit += order.get("real_money").getAsDouble();
            }
        }
        int waitVerify = 0;
        for (JsonObject application : list(store, "applications")) {
            if (application.get("status").getAsInt() == 0) {
                waitVerify++;
            }
        }
        return Request.object("store_info", Request.object("is_store", true, "id", user.get("id"),
                "username", user.get("username"), "type", store.get("type"), "type_name", store.get("type_name"),
                "balance", yuan(store.get("balance").getAsDouble()), "wait_profit", yuan(waitProfit),
                "wait_verify_cnt", waitVerify), "apply_progress", null, "date_conf", dateConf);
    }

    /** Commissions and rewards earned in the request's period. */
    private static double profit(Request request) {
        JsonObject store = store(request);
        long[] range = range(request);
        double sum = 0;
        for (JsonObject order : list(store, "orders")) {
            sum += within(request, order, range) ? order.get("real_money").getAsDouble() : 0;
        }
        for (JsonObject reward : list(store, "rewards")) {
            sum += within(request, reward, range) ? reward.get("money").getAsDouble() : 0;
        }
        return sum;
    }

    private Object orderStat(Request request) {
        long[] range = range(request);
        int count = 0;
        double amount = 0;
        for (JsonObject order : list(store(request), "orders")) {
            if (within(request, order, range)) {
                count++;
                amount += order.get("actual_fee").getAsDouble();
            }
        }
        return Request.object("order_stat", Request.object("order_cnt", count, "order_amount", yuan(amount)));
    }

    private Object missions(Request request) {
        JsonObject missions = store(request).getAsJsonObject("missions");
        boolean applied = missions.has("upgrade_applied");
        JsonObject promotion = missions.getAsJsonObject("promotion").deepCopy();
        promotion.addProperty("apply_status", applied ? 0 : 1);
        promotion.addProperty("able_to_apply", !applied && done(promotion) ? 1 : 0);
        JsonElement appliedCopy = promotion.remove("copywriting_applied");
        if (applied) {
            promotion.add("copywriting", appliedCopy);
        }
        JsonObject relegation = missions.getAsJsonObject("relegation").deepCopy();
        relegation.addProperty("missions_status", done(relegation) ? 1 : 0);
        return Request.object("promotion", promotion, "relegation", relegation);
    }

    private Object applyUpgrade(Request request) {
        JsonObject missions = store(request).getAsJsonObject("missions");
        if (!done(missions.getAsJsonObject("promotion"))) {
            throw new ApiException("还未达成升级条件");
        }
        if (missions.has("upgrade_applied")) {
            throw new ApiException("已提交过升级申请");
        }
        missions.addProperty("upgrade_applied", State.now());
        return new JsonObject();
    }

    /** Whether every mission of a promotion or relegation reached its target. */
    private static boolean done(JsonObject missionSet) {
        for (JsonElement mission : missionSet.getAsJsonArray("missions")) {
            JsonObject m = mission.getAsJsonObject();
            if (m.get("mission_completed").getAsInt() < m.get("mission_target").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    private Object profitList(Request request) {
        JsonObject store = store(request);
        String listType = String.valueOf(request.str("list_type"));
        long[] range = range(request);
        int isPay = request.integer("is_pay", 0);
        int lastId = request.integer("last_id", 0);
        int pageSize = request.integer("page_size", 10);
        boolean commission = "commission".equals(listType);
        List<JsonObject> records = commission ? list(store, "orders") : list(store, "rewards");
        records.sort(Comparator.comparingInt((JsonObject record) -> record.get("id").getAsInt()).reversed());
        JsonArray items = new JsonArray();
        int nextId = lastId;
        for (JsonObject record : records) {
            int id = record.get("id").getAsInt();
            boolean wanted = commission ? isPay == 0 || record.get("is_pay").getAsInt() == isPay
                    : listType.equals(record.get("list_type").getAsString());
            if (items.size() < pageSize && (lastId == 0 || id < lastId) && wanted && within(request, record, range)) {
                items.add(commission ? commissionItem(request, store, record) : Request.object("id", id,
                        "remark", record.get("remark"), "money", yuan(record.get("money").getAsDouble()),
                        "symbol", "+", "created_at", format(time(request, record, "days_ago"), "yyyy-MM-dd HH:mm")));
                nextId = id;
            }
        }
        double[] totals = new double[3];
        for (JsonObject order : list(store, "orders")) {
            totals[0] += order.get("real_money").getAsDouble();
        }
        for (JsonObject reward : list(store, "rewards")) {
            totals["reward".equals(reward.get("list_type").getAsString()) ? 1 : 2] += reward.get("money").getAsDouble();
        }
        return Request.object("date_conf", dateConf("last_7_day", "last_30_day", "this_month"),
                "ia_pay_map", new int[]{1, 2},
                "profit", Request.object("total_money", yuan(totals[0] + totals[1] + totals[2]),
                        "commission", yuan(totals[0]), "reward", yuan(totals[1]), "profit", yuan(totals[2])),
                "items", items, "last_id", nextId);
    }

    private static JsonObject commissionItem(Request request, JsonObject store, JsonObject order) {
        JsonObject member = member(store, order.get("uid").getAsInt());
        JsonObject goods = request.data().find("goods", order.get("goods_id").getAsInt());
        return Request.object("order_id", order.get("id"), "order_sn", order.get("order_sn"),
                "uid", order.get("uid"), "username", member.get("username"), "useravatar", member.get("useravatar"),
                "user_type_name", member.get("type").getAsInt() > 1 ? "店主" : "会员",
                "is_pay_name", order.get("is_pay").getAsInt() == 1 ? "待结算" : "已结算",
                "goods_title", goods.get("title"), "goods_thumb", goods.get("thumb"),
                "actual_fee", yuan(order.get("actual_fee").getAsDouble()),
                "real_money", yuan(order.get("real_money").getAsDouble()),
                "status_name", order.get("status_name"),
                "created_at", format(time(request, order, "days_ago"), "yyyy-MM-dd HH:mm"));
    }

    /** A task's status: 1 to do, 2 prize to receive, 3 received while it runs; 4, 5, 6 once ended. */
    private static int taskStatus(JsonObject task) {
        boolean done = task.get("finish_value").getAsInt() >= task.get("target_value").getAsInt();
        boolean received = task.get("received").getAsInt() == 1;
        if (task.get("ends_in_days").getAsDouble() >= 0) {
            return !done ? 1 : received ? 3 : 2;
        }
        return !done ? 4 : received ? 5 : 6;
    }

    private Object currentTasks(Request request) {
        JsonArray items = new JsonArray();
        String[] buttons = {"", "去完成", "领取奖励", "已领取"};
        for (JsonObject task : list(store(request), "tasks")) {
            int status = taskStatus(task);
            if (status <= 3) {
                items.add(Request.object("id", task.get("id"), "title", task.get("title"), "thumb", task.get("thumb"),
                        "desc", task.get("desc"), "unit", task.get("unit"), "finish_value", task.get("finish_value"),
                        "target_value", task.get("target_value"), "status", status, "btn_desc", buttons[status],
                        "start_time", format(time(request, task, "starts_days_ago"), "MM.dd"),
                        "end_time", format(request.server().state().startedAt()
                                + Math.round(task.get("ends_in_days").getAsDouble() * DAY), "MM.dd"),
                        "type", task.get("type"), "link_type", task.get("link_type"), "link_value", task.get("link_value")));
            }
        }
        return Request.object("items", items);
    }

    private Object historyTasks(Request request) {
        int wanted = request.integer("status", 0);
        JsonArray all = new JsonArray();
        for (JsonObject task : list(store(request), "tasks")) {
            int status = taskStatus(task);
            if (status > 3 && (wanted == 0 || wanted == status)) {
                all.add(Request.object("title", task.get("title"), "thumb", task.get("thumb"), "desc", task.get("desc"),
                        "status", status, "unit", task.get("unit"), "finish_value", task.get("finish_value"),
                        "target_value", task.get("target_value"), "prize_value", prize(task),
                        "start_at", format(time(request, task, "starts_days_ago"), "yyyy.MM.dd"),
                        "end_at", format(request.server().state().startedAt()
                                + Math.round(task.get("ends_in_days").getAsDouble() * DAY), "yyyy.MM.dd")));
            }
        }
        return Request.object("option", Request.object("4", "未完成", "5", "已完成", "6", "已过期"),
                "items", request.page(all));
    }

    private static String prize(JsonObject task) {
        return task.get("prize_type").getAsInt() == 2 ? task.get("num").getAsInt() + "张优惠券"
                : CartEndpoints.plain(task.get("money").getAsDouble()) + "元";
    }

    private Object receivePrize(Request request) {
        State.Account account = request.requireUser();
        JsonObject store = store(request);
        JsonObject task = CartEndpoints.byId(list(store, "tasks"), request.integer("rid", 0));
        if (task == null || taskStatus(task) != 2) {
            throw new ApiException(task != null && taskStatus(task) == 3 ? "奖励已领取" : "任务未完成，不能领奖");
        }
        task.addProperty("received", 1);
        State state = request.server().state();
        int prizeType = task.get("prize_type").getAsInt();
        if (prizeType == 2) {
            for (int i = 0; i < task.get("num").getAsInt(); i++) {
                account.coupons.add(Request.object("id", state.nextId(), "coupon_id", task.get("coupon_id"), "status", 0));
            }
            return Request.object("id", task.get("id"), "prize_type", 2, "num", task.get("num"), "money", "0");
        }
        double money = task.get("money").getAsDouble();
        double balance = CartEndpoints.money(store.get("balance").getAsDouble() + money);
        store.addProperty("balance", balance);
        list(store, "balance_log");
        store.getAsJsonArray("balance_log").add(Request.object("id", state.nextId(), "type_name", "任务奖励",
                "from", task.get("title"), "symbol", "+", "money", money, "balance", balance, "created_at", State.now()));
        return Request.object("id", task.get("id"), "prize_type", 1, "num", 0, "money", yuan(money));
    }

    private Object shareActivity(Request request) {
        JsonObject activity = CartEndpoints.byId(list(store(request), "activities"), request.integer("id", 0));
        if (activity == null) {
            throw new ApiException("活动不存在");
        }
        return Request.object("id", activity.get("id"), "share_title", activity.get("share_title"),
                "share_content", activity.get("share_content"), "share_img", activity.get("share_img"));
    }

    /** One value a day over the last 7 or 30 days, or one a month over the last half year. */
    private Object statistic(Request request, String stat) {
        boolean months = "last_half_year".equals(request.str("date_type"));
        int count = months ? 6 : "last_30_day".equals(request.str("date_type")) ? 30 : 7;
        String pattern = months ? "yyyy-MM" : "MM-dd";
        Map<String, Double> values = new LinkedHashMap<>();
        Map<String, Set<Integer>> visitors = new LinkedHashMap<>();
        for (int i = count - 1; i >= 0; i--) {
            Calendar at = dayStart(request.server().state().startedAt());
            at.add(months ? Calendar.MONTH : Calendar.DAY_OF_MONTH, -i);
            String key = format(at.getTimeInMillis() / 1000, pattern);
            values.put(key, 0.0);
            visitors.put(key, new LinkedHashSet<>());
        }
        String records = "visitor".equals(stat) ? "visits" : "customer".equals(stat) ? "members" : "orders";
        for (JsonObject record : list(store(request), records)) {
            String key = format(time(request, record, "days_ago"), pattern);
            if (values.containsKey(key)) {
                visitors.get(key).add(record.get("uid").getAsInt());
                values.put(key, values.get(key) + ("sales".equals(stat) ? record.get("actual_fee").getAsDouble() : 1));
            }
        }
        JsonArray items = new JsonArray();
        for (String key : values.keySet()) {
            long value = "visitor".equals(stat) ? visitors.get(key).size() : Math.round(values.get(key));
            items.add(Request.object("date", key, "value", value));
        }
        return Request.object("items", items);
    }

    private Object costRank(Request request) {
        JsonObject store = store(request);
        long[] range = range(request);
        Map<Integer, double[]> byUid = new LinkedHashMap<>();
        for (JsonObject order : list(store, "orders")) {
            if (within(request, order, range)) {
                double[] sums = byUid.computeIfAbsent(order.get("uid").getAsInt(), uid -> new double[2]);
                sums[0]++;
                sums[1] += order.get("actual_fee").getAsDouble();
            }
        }
        int by = request.integer("sort_type", 1) == 2 ? 0 : 1;
        List<Map.Entry<Integer, double[]>> ranked = new ArrayList<>(byUid.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue()[by], a.getValue()[by]));
        JsonArray all = new JsonArray();
        for (Map.Entry<Integer, double[]> entry : ranked) {
            all.add(Request.object("uid", entry.getKey(), "username", member(store, entry.getKey()).get("username"),
                    "order_cnt", (int) entry.getValue()[0], "order_amount", yuan(entry.getValue()[1])));
        }
        return Request.object("items", request.page(all));
    }

    private Object flowStat(Request request) {
        JsonObject store = store(request);
        Set<Integer> visitors = new LinkedHashSet<>();
        Set<Integer> goodsVisitors = new LinkedHashSet<>();
        for (JsonObject visit : list(store, "visits")) {
            visitors.add(visit.get("uid").getAsInt());
            if (visit.get("goods_id").getAsInt() > 0) {
                goodsVisitors.add(visit.get("uid").getAsInt());
            }
        }
        Set<Integer> buyers = new LinkedHashSet<>();
        for (JsonObject order : list(store, "orders")) {
            if (visitors.contains(order.get("uid").getAsInt())) {
                buyers.add(order.get("uid").getAsInt());
            }
        }
        return Request.object("stat", Request.object("visitor_cnt", visitors.size(),
                "goods_visitor_cnt", goodsVisitors.size(), "visitor_order_cnt", buyers.size()));
    }

    private Object goodsFlow(Request request) {
        JsonObject store = store(request);
        Map<Integer, Set<Integer>> visitorsByGoods = new LinkedHashMap<>();
        for (JsonObject visit : list(store, "visits")) {
            int goodsId = visit.get("goods_id").getAsInt();
            if (goodsId > 0) {
                visitorsByGoods.computeIfAbsent(goodsId, id -> new LinkedHashSet<>()).add(visit.get("uid").getAsInt());
            }
        }
        List<Integer> goodsIds = new ArrayList<>(visitorsByGoods.keySet());
        goodsIds.sort((a, b) -> visitorsByGoods.get(b).size() - visitorsByGoods.get(a).size());
        JsonArray all = new JsonArray();
        for (int goodsId : goodsIds) {
            JsonObject goods = request.data().find("goods", goodsId);
            JsonArray avatars = new JsonArray();
            for (int uid : visitorsByGoods.get(goodsId)) {
                JsonObject member = member(store, uid);
                if (member != null && avatars.size() < 6) {
                    avatars.add(member.get("useravatar"));
                }
            }
            Set<Integer> buyers = new LinkedHashSet<>();
            int orders = 0;
            double amount = 0;
            double commission = 0;
            for (JsonObject order : list(store, "orders")) {
                if (order.get("goods_id").getAsInt() == goodsId) {
                    buyers.add(order.get("uid").getAsInt());
                    orders++;
                    amount += order.get("actual_fee").getAsDouble();
                    commission += order.get("real_money").getAsDouble();
                }
            }
            all.add(Request.object("goods_id", goodsId, "title", goods.get("title"), "thumb", goods.get("thumb"),
                    "store_price", yuan(goods.get("shop_price").getAsDouble()),
                    "shop_price", yuan(goods.get("market_price").getAsDouble()),
                    "status_name", CartEndpoints.number(goods, "status", 1) == 0 ? "已下架" : null,
                    "visitor_cnt", visitorsByGoods.get(goodsId).size(), "visitor_avatars", avatars,
                    "order_user_cnt", buyers.size(), "order_cnt", orders,
                    "order_amount", yuan(amount), "profit_amount", yuan(commission)));
        }
        return Request.object("items", request.page(all));
    }

    private Object teamInfo(Request request) {
        JsonObject store = store(request);
        JsonObject member = member(store, request.integer("team_uid", 0));
        if (member == null) {
            throw new ApiException("该成员不在您的团队");
        }
        String statType = String.valueOf(request.str("stat_type"));
        long start = request.server().state().startedAt();
        long[] range = "yesterday".equals(statType) ? period("yesterday", start)
                : "this_month".equals(statType) ? period("this_month", start) : new long[]{0, Long.MAX_VALUE};
        int count = 0;
        double amount = 0;
        double rebate = 0;
        long lastOrderAt = 0;
        for (JsonObject order : list(store, "orders")) {
            if (order.get("uid").getAsInt() == member.get("uid").getAsInt()) {
                long at = time(request, order, "days_ago");
                lastOrderAt = Math.max(lastOrderAt, at);
                if (at >= range[0] && at <= range[1]) {
                    count++;
                    amount += order.get("actual_fee").getAsDouble();
                    rebate += order.get("real_money").getAsDouble();
                }
            }
        }
        return Request.object("base_info", Request.object("uid", member.get("uid"), "username", member.get("username"),
                        "useravatar", member.get("useravatar"), "nickname", member.get("nickname"), "phone", member.get("phone"),
                        "generalize_nickname", member.get("generalize_nickname"), "created_at", time(request, member, "days_ago")),
                "ordered_info", Request.object("last_order_at", lastOrderAt == 0 ? "" : format(lastOrderAt, "yyyy-MM-dd HH:mm"),
                        "ordered_amount", yuan(amount), "ordered_count", count, "rebate_amount", yuan(rebate)),
                "store_info", member.get("store"));
    }

    private Object applyList(Request request) {
        boolean waiting = request.integer("verify_status", 0) == 0;
        String word = request.str("search_word");
        boolean byUid = "uid".equals(request.str("search_type"));
        JsonArray items = new JsonArray();
        for (JsonObject application : list(store(request), "applications")) {
            int status = application.get("status").getAsInt();
            String searched = application.get(byUid ? "uid" : "nickname").getAsString();
            if ((status == 0) == waiting && (word == null || word.isEmpty() || searched.contains(word))) {
                JsonObject item = application.deepCopy();
                item.remove("days_ago");
                item.addProperty("created_at", format(time(request, application, "days_ago"), "yyyy-MM-dd HH:mm"));
                item.addProperty("status_name", APPLY_STATUS[status]);
                item.addProperty("info_status_name", APPLY_INFO[status]);
                items.add(item);
            }
        }
        return Request.object("items", items);
    }

    private Object applyVerify(Request request) {
        JsonObject application = CartEndpoints.byId(list(store(request), "applications"), request.integer("apply_id", 0));
        int agree = request.integer("is_agree", 0);
        if (application == null || (agree != 1 && agree != 2)) {
            throw new ApiException("参数错误");
        }
        if (application.get("status").getAsInt() != 0) {
            throw new ApiException("该申请已审核");
        }
        application.addProperty("status", agree == 1 ? 2 : 1);
        return new JsonObject();
    }

    /** Whether a record's days_ago time lies in [begin, end]. */
    private static boolean within(Request request, JsonObject record, long[] range) {
        long at = time(request, record, "days_ago");
        return at >= range[0] && at <= range[1];
    }

    /**
     * The request's period [begin_at, end_at] in unix seconds: each bound a number of seconds, or a
     * date "yyyy-MM-dd" (from its start, to its end); a missing bound leaves that side open.
     */
    private static long[] range(Request request) {
        return new long[]{bound(request.str("begin_at"), 0, 0), bound(request.str("end_at"), Long.MAX_VALUE, DAY - 1)};
    }

    static long bound(String value, long missing, long dayOffset) {
        if (value == null || value.isEmpty()) {
            return missing;
        }
        if (!value.contains("-")) {
            return (long) Double.parseDouble(value);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(value).getTime() / 1000 + dayOffset;
        } catch (ParseException e) {
            throw new ApiException("时间格式错误");
        }
    }

    /** The periods of these keys (today, yesterday, last_7_day, last_30_day, this_month) as the app reads them. */
    private static JsonObject dateConf(String... keys) {
        String[] names = {"today", "今日", "yesterday", "昨日", "last_7_day", "近7日", "last_30_day", "近30日", "this_month", "本月"};
        JsonObject conf = new JsonObject();
        long now = State.now();
        for (String key : keys) {
            long[] period = period(key, now);
            String name = "";
            for (int i = 0; i < names.length; i += 2) {
                name = names[i].equals(key) ? names[i + 1] : name;
            }
            conf.add(key, Request.object("name", name, "begin_at", period[0], "end_at", period[1],
                    "begin_time", format(period[0], "yyyy-MM-dd"), "end_time", format(period[1], "yyyy-MM-dd")));
        }
        return conf;
    }

    /** A named period around a time: its first and last second. */
    private static long[] period(String key, long at) {
        Calendar begin = dayStart(at);
        Calendar end = dayStart(at);
        end.add(Calendar.DAY_OF_MONTH, 1);
        if ("yesterday".equals(key)) {
            begin.add(Calendar.DAY_OF_MONTH, -1);
            end.add(Calendar.DAY_OF_MONTH, -1);
        } else if ("last_7_day".equals(key) || "last_30_day".equals(key)) {
            begin.add(Calendar.DAY_OF_MONTH, "last_7_day".equals(key) ? -6 : -29);
        } else if ("this_month".equals(key)) {
            begin.set(Calendar.DAY_OF_MONTH, 1);
        }
        return new long[]{begin.getTimeInMillis() / 1000, end.getTimeInMillis() / 1000 - 1};
    }

    private static Calendar dayStart(long at) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(at * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** Money as the store screens show it: "12.50". */
    static String yuan(double value) {
        return String.format("%.2f", value);
    }
}
