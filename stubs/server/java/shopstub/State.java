package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * desc   : What the shop API stand-in keeps in memory, per server: the login core (SMS codes it
 *          sends and logs, the tokens login gives, passwords, the WeChat stand-in's sign-in codes)
 *          and each user's {@link Account}, whose lists hold what the app writes and reads back
 *          (cart, addresses, orders, ...).
 *
 *          The records of an Account's lists (plain JSON objects; ids from {@link #nextId},
 *          seed records use ids below 1000; money as numbers, times as unix seconds):
 *
 *          cart line     {id, goods_id, sku_id, nums, is_insurance (0/1)}; a line whose SKU has
 *                        stock 0, or whose goods has "status": 0, is invalid (cart-list shows it
 *                        apart, clear-cart drops it). CartEndpoints.
 *          address       {id, name, phone, province_code, province, city_code, city,
 *                        district_code, district, address, is_default (0/1)}; codes and names
 *                        from the seed "regions". AddressEndpoints.
 *          order         {id, order_sn, goods_type ("goods" for shop orders; every payable
 *                        record lives here, other kinds under their own goods_type), type (goods
 *                        type), status, created_at, cancel_at (the pay deadline), pay_type,
 *                        pay_at, goods_fee, freight_fee, insurance_fee, coupon_fee, deduct_fee,
 *                        actual_fee, coupon_record_id, receiver {name, phone, province, city,
 *                        district, address, full_address}, goods [{goods_id, sku_id,
 *                        goods_title, sku_name, thumb, price, nums, is_insurance, buyer_msg}],
 *                        gift_coupons [coupon record ids given when it was paid]}.
 *                        status as OrderListType: 1 unpaid, 2 to send, 3 to receive, 4 out of
 *                        stock, 5 complete, 6 after sale, 7 closed, 8 cancelled; read it through
 *                        {@link #orderStatus}, which cancels an unpaid order past cancel_at.
 *                        Made by CartEndpoints (order/submit), paid by PayEndpoints.
 *          coupon record {id, coupon_id, status (0 unused, 1 used)}; the coupon itself is the
 *                        seed "coupons" entry of coupon_id.
 *          record        {id, wallet ("integral" points, "balance", "red_packet"), symbol ("+"/"-"),
 *                        amount, type_name, created_at, order_sn, remark, jump_page ("order"),
 *                        jump_id}: a change of the user's points or money (whose totals are the
 *                        user's "integral", "balance", "red_packet"). WalletEndpoints.
 *          feedback      {id, type_id, content, imgs [urls], created_at, replies [{name, content,
 *                        created_at}]}; its type names are the seed "feedback_types". FeedbackEndpoints.
 *          draw          {id, activity_id, award_name, cover, award_num, prize_type (4 goods: goods_id,
 *                        sku_id), status (LuckStatus: 0 waits for an address, 1 sent as order_id),
 *                        draw_from, from_order_id, created_at}: a lottery win. FeedbackEndpoints.
 */
public final class State {

    private final Data mData;
    private final Map<Integer, Account> mAccounts = new HashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, JsonObject> mWxCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final long mStartedAt = now();
    private int mNextId = 1000;

    State(Data data) {
        mData = data;
    }

    /**
     * A seed user's state. Each list starts from the seed user's array of the same name, if any;
     * its records hold the fields the app's beans read.
     */
    public static final class Account {
        /** The user's seed record, copied: balance, integral, ... change here. */
        public final JsonObject user;
        /** Login password; null until one is set. */
        public String password;
        /** Cart lines: {id, goods_id, sku_id, nums, ...}. */
        public final List<JsonObject> cart;
        public final List<JsonObject> addresses;
        public final List<JsonObject> orders;
        /** Coupons received: {coupon_id, status (0 unused)}. */
        public final List<JsonObject> coupons;
        public final List<JsonObject> feedback;
        /** Changes of points and money: {wallet, symbol, amount, ...}. */
        public final List<JsonObject> records;
        /** Lottery wins. */
        public final List<JsonObject> draws;
        public final List<String> searchHistory = new ArrayList<>();
        /** Marketing pop-ups the user has seen (PopSureApi): their ids. */
        public final List<Integer> popupsSeen = new ArrayList<>();
        /** The store the user owns (user.store_id): StoreEndpoints' copy of its seed "store_data" entry, made on first use. */
        public JsonObject store;

        Account(JsonObject seed) {
            user = seed.deepCopy();
            password = user.has("password") ? user.remove("password").getAsString() : null;
            cart = seeded("cart");
            addresses = seeded("addresses");
            orders = seeded("orders");
            coupons = seeded("coupons");
            feedback = seeded("feedback");
            records = seeded("records");
            draws = seeded("draws");
        }

        public int id() {
            return user.get("id").getAsInt();
        }

        /** The bound phone number; null for a WeChat user who has bound none yet. */
        public String phone() {
            JsonElement phone = user.get("phone");
            return phone == null || phone.isJsonNull() ? null : phone.getAsString();
        }

        /** The WeChat user (openid) bound to the account, or null. */
        public String openid() {
            JsonElement openid = user.get("wx_openid");
            return openid == null || openid.isJsonNull() ? null : openid.getAsString();
        }

        private List<JsonObject> seeded(String key) {
            List<JsonObject> list = new ArrayList<>();
            JsonElement seed = user.remove(key);
            if (seed != null) {
                for (JsonElement element : seed.getAsJsonArray()) {
                    list.add(element.getAsJsonObject());
                }
            }
            return list;
        }
    }

    /** A new id for a record the state creates (cart line, address, order...), from 1000 on. */
    public synchronized int nextId() {
        return mNextId++;
    }

    /** The time in unix seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** When this state began (unix seconds); seed times relative to the start count from it. */
    public long startedAt() {
        return mStartedAt;
    }

    /** An order's status, after cancelling it (8) when it is unpaid (1) past its pay deadline. */
    public static int orderStatus(JsonObject order) {
        if (order.get("status").getAsInt() == 1 && now() > order.get("cancel_at").getAsLong()) {
            order.addProperty("status", 8);
        }
        return order.get("status").getAsInt();
    }

    /** The account of the seed user with this id (made on first use), or null. */
    public synchronized Account account(int userId) {
        Account account = mAccounts.get(userId);
        if (account == null) {
            JsonObject seed = mData.find("users", userId);
            if (seed == null) {
                return null;
            }
            account = new Account(seed);
            mAccounts.put(userId, account);
        }
        return account;
    }

    /** The account with this phone number, or null. */
    public synchronized Account byPhone(String phone) {
        return find("phone", phone);
    }

    /** The account bound to this WeChat user, or null. */
    public synchronized Account byOpenid(String openid) {
        return find("wx_openid", openid);
    }

    private Account find(String field, String value) {
        for (JsonElement seed : mData.list("users")) {
            Account account = account(seed.getAsJsonObject().get("id").getAsInt());
            JsonElement has = account.user.get(field);
            if (value != null && has != null && !has.isJsonNull() && value.equals(has.getAsString())) {
                return account;
            }
        }
        return null;
    }

    /** A new user (a WeChat user signing in for the first time): its record joins the seed users. */
    public synchronized Account register(JsonObject user) {
        user.addProperty("id", nextId());
        mData.list("users").add(user);
        return account(user.get("id").getAsInt());
    }

    /** Cancels an account: its record, its state and its tokens go. */
    public synchronized void remove(Account account) {
        mData.list("users").remove(mData.find("users", account.id()));
        mAccounts.remove(account.id());
        mTokens.values().removeIf(userId -> userId == account.id());
    }

    synchronized Account byToken(String token) {
        Integer userId = token == null ? null : mTokens.get(token);
        return userId == null ? null : account(userId);
    }

    /** Sends (logs) a new 6-digit SMS code to a phone; the latest one is valid. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        System.out.println("shop stand-in: SMS code " + code + " to " + phone);
        return code;
    }

    /** The SMS code last sent to a phone (what a test reads from the "SMS"), or null. */
    public synchronized String lastCode(String phone) {
        return mCodes.get(phone);
    }

    /** Accepts the code last sent to the phone, once; refuses (40000) any other. */
    public synchronized void useCode(String phone, String code) {
        if (code == null || phone == null || !code.equals(mCodes.get(phone))) {
            throw new ApiException("验证码错误");
        }
        mCodes.remove(phone);
    }

    /**
     * The WeChat stand-in (WeChat itself is an outside service): the WeChat user agrees to sign in
     * to the app, and WeChat hands the app (WXEntryActivity) this one-time code for it.
     */
    public synchronized String wxAuthorize(String openid, String nickname) {
        String code = "wx" + String.format("%08x", mRandom.nextInt());
        mWxCodes.put(code, Request.object("openid", openid, "nickname", nickname,
                "headimgurl", "{host}img/07c160.png"));
        System.out.println("shop stand-in: WeChat code " + code + " for " + openid);
        return code;
    }

    /** The WeChat user {openid, nickname, headimgurl} a code stands for, once; refuses (40000) any other. */
    public synchronized JsonObject useWxCode(String code) {
        JsonObject wxUser = code == null ? null : mWxCodes.remove(code);
        if (wxUser == null) {
            throw new ApiException("微信授权失败");
        }
        return wxUser;
    }

    /** Logs a user in: a new token for the Authorization header. */
    public synchronized String login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, account.id());
        return token;
    }
}
