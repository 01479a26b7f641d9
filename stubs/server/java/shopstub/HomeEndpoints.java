package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * desc   : The shop API stand-in's endpoints of the home tab (HomeIndexFragment, HomeOrangeFragment,
 *          their pop-ups); seed data in data/home.json ("pages", "home_tabs", "hot_words",
 *          "home_coupons", "popups") and the goods of shop.json. Paths and Api classes:
 *
 *          v1/market-activity/detail  HomeConfigApi: type "index" (the home page) or id (a configured
 *                                     page)   data: the page {id, name, background_color, share_*,
 *                                     backgroundColorWay, topBackgroundColor, items: [{component_id,
 *                                     sort, content}]}
 *          v1/index/home-like-table   HomeTGApi   data: [tab] (show 0 ones too; the app drops them)
 *          v1/index/home-like         HomeLikeApi: home_type, page, page_size   data: {name, sub_name,
 *                                     items: [goods card]} (the tab's goods, paged)
 *          v1/goods/goods-list        HomeRmApi: component_id, temp_id and the component's
 *                                     formatParams (goods_ids "1,2", category_id); SearchResultRmApi:
 *                                     keywords, coupon_id, page, page_size   data: {goods_list: [goods card]}
 *                                     (keywords searched go into the user's search history: SearchEndpoints)
 *          v1/goods/hot-search        SearchHotApi   data: {hot_list: [{name}]}
 *          v1/index/header            HeaderApi   data: {useravatar} ("" when logged out)
 *          v1/index/home-top          HomeTopApi   data: {coupon_list: [{id, thumb}]} (home coupons not
 *                                     received yet)
 *          v1/index/pop-up            HomeIndexPopApi: popup_type   data: {sequence, coupon, marketing,
 *                                     draw, missions}: the pop-ups of that screen, in seed order, less
 *                                     coupons received and marketing ones confirmed; popup_type 3 is
 *                                     the store tab, whose "missions" remind of the store's tasks;
 *                                     popup_type 4 the personal centre (its lucky draw)
 *          v1/member-popup/confirm    PopSureApi: popup_id (a logged-in user's confirmation is kept)
 *          v1/coupon/receive          CouponGetApi (logged in): id   40000 when received already
 *
 *          A goods card is a seed goods in the fields the home cards read (IndexDataConver_BP
 *          .getOrangeShowInfo): prices, stock, sales, the picture and its size (thumb_extra).
 */
public final class HomeEndpoints implements Endpoints {

    /** A stock at or under this (and above 0) marks a goods as nearly sold out. */
    private static final int FEW_LEFT = 10;

    @Override
    public void register(ShopServer server) {
        server.on("v1/market-activity/detail", this::page);
        server.on("v1/index/home-like-table", request -> request.data().list("home_tabs"));
        server.on("v1/index/home-like", this::tabGoods);
        server.on("v1/goods/goods-list", this::goodsList);
        server.on("v1/goods/hot-search", request -> {
            JsonArray words = new JsonArray();
            for (JsonElement word : request.data().list("hot_words")) {
                words.add(Request.object("name", word));
            }
            return Request.object("hot_list", words);
        });
        server.on("v1/index/header", request -> Request.object("useravatar",
                request.user() == null ? "" : request.user().user.get("useravatar")));
        server.on("v1/index/home-top", this::homeTop);
        server.on("v1/index/pop-up", this::popups);
        server.on("v1/member-popup/confirm", request -> {
            State.Account account = request.user();
            if (account != null) {
                account.popupsSeen.add(request.integer("popup_id", 0));
            }
            return new JsonObject();
        });
        server.on("v1/coupon/receive", this::receiveCoupon);
    }

    private Object page(Request request) {
        JsonArray pages = request.data().list("pages");
        JsonObject page = "index".equals(request.str("type")) ? Data.find(pages, "type", "index")
                : Data.find(pages, "id", String.valueOf(request.integer("id", 0)));
        if (page == null) {
            throw new ApiException("页面不存在");
        }
        return page;
    }

    private Object tabGoods(Request request) {
        JsonObject tab = Data.find(request.data().list("home_tabs"), "home_type_value", request.str("home_type"));
        if (tab == null) {
            throw new ApiException("没有这个分类");
        }
        JsonArray goods = new JsonArray();
        for (JsonElement id : tab.getAsJsonArray("goods_ids")) {
            goods.add(card(request.data().find("goods", id.getAsInt())));
        }
        return Request.object("name", tab.get("tab_name"), "sub_name", tab.get("sub_name"),
                "items", request.page(goods));
    }

    private Object goodsList(Request request) {
        List<String> ids = list(request.str("goods_ids"));
        String category = request.str("category_id");
        String keywords = request.str("keywords");
        SearchEndpoints.remember(request, keywords);
        JsonObject coupon = request.data().find("coupons", request.integer("coupon_id", 0));
        JsonArray goods = new JsonArray();
        for (JsonElement element : request.data().list("goods")) {
            JsonObject item = element.getAsJsonObject();
            String id = item.get("id").getAsString();
            if ((ids.isEmpty() || ids.contains(id))
                    && (empty(category) || category.equals(item.get("category_id").getAsString()))
                    && (empty(keywords) || item.get("title").getAsString().contains(keywords))
                    && (coupon == null || coupon.getAsJsonArray("goods_ids").isEmpty()
                    || coupon.getAsJsonArray("goods_ids").contains(item.get("id")))) {
                goods.add(card(item));
            }
        }
        return Request.object("goods_list", request.str("page") == null ? goods : request.page(goods));
    }

    private Object homeTop(Request request) {
        JsonArray coupons = new JsonArray();
        for (JsonElement element : request.data().list("home_coupons")) {
            JsonObject homeCoupon = element.getAsJsonObject();
            int couponId = homeCoupon.get("coupon_id").getAsInt();
            if (!received(request.user(), couponId)) {
                coupons.add(Request.object("id", String.valueOf(couponId), "thumb", homeCoupon.get("thumb")));
            }
        }
        return Request.object("coupon_list", coupons);
    }

    private Object popups(Request request) {
        State.Account account = request.user();
        JsonArray sequence = new JsonArray();
        JsonArray coupons = new JsonArray();
        JsonArray marketing = new JsonArray();
        JsonArray missions = new JsonArray();
        JsonObject draw = null;
        for (JsonElement element : request.data().list("popups")) {
            JsonObject popup = element.getAsJsonObject();
            if (popup.get("popup_type").getAsInt() != request.integer("popup_type", 0)) {
                continue;
            }
            String kind = popup.get("kind").getAsString();
            if ("coupon".equals(kind)) {
                JsonObject coupon = request.data().find("coupons", popup.get("coupon_id").getAsInt());
                if (received(account, coupon.get("id").getAsInt())) {
                    continue;
                }
                coupons.add(Request.object("id", coupon.get("id"), "name", coupon.get("coupon_name"),
                        "money", coupon.get("money").getAsString(), "limit_money", coupon.get("limit").getAsString(),
                        "get_end_at", coupon.get("end_at").getAsString(), "home_img", popup.get("home_img")));
            } else if ("marketing".equals(kind)) {
                if (account != null && account.popupsSeen.contains(popup.get("id").getAsInt())) {
                    continue;
                }
                marketing.add(popup);
            } else if ("draw".equals(kind)) {
                draw = popup;
            } else if ("missions".equals(kind)) {
                missions.add(popup);
            }
            if (!sequence.contains(popup.get("kind"))) {
                sequence.add(kind);
            }
        }
        return Request.object("sequence", sequence, "coupon", coupons, "marketing", marketing,
                "draw", draw, "missions", missions);
    }

    private Object receiveCoupon(Request request) {
        State.Account account = request.requireUser();
        JsonObject coupon = request.data().find("coupons", request.integer("id", 0));
        if (coupon == null) {
            throw new ApiException("优惠券不存在");
        }
        if (received(account, coupon.get("id").getAsInt())) {
            throw new ApiException("您已领取过该优惠券");
        }
        account.coupons.add(Request.object("id", request.server().state().nextId(), "coupon_id", coupon.get("id"), "status", 0));
        return new JsonObject();
    }

    private static boolean received(State.Account account, int couponId) {
        if (account != null) {
            for (JsonObject coupon : account.coupons) {
                if (coupon.get("coupon_id").getAsInt() == couponId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A seed goods as the home cards read it. */
    static JsonObject card(JsonObject goods) {
        int stock = 0;
        for (JsonElement sku : goods.getAsJsonArray("skus")) {
            stock += sku.getAsJsonObject().get("stock").getAsInt();
        }
        double shopPrice = goods.get("shop_price").getAsDouble();
        double marketPrice = goods.get("market_price").getAsDouble();
        return Request.object("id", goods.get("id"), "title", goods.get("title"),
                "list_subtitle", goods.get("subtitle"), "thumb", goods.get("thumb"),
                "thumb_extra", Arrays.asList(120, 120),
                "show_price", marketPrice, "show_price_chinese", "原价", "sell_price", shopPrice,
                "diff_fee", 0, "show_stock_num", stock, "sell_out_flag", stock > 0 && stock <= FEW_LEFT ? 1 : 0,
                "show_sale_num", goods.get("sales"), "status", 1,
                "labels", goods.has("labels") ? goods.get("labels") : new JsonArray());
    }

    private static List<String> list(String ids) {
        return empty(ids) ? List.of() : Arrays.asList(ids.split(","));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
