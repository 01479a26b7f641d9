package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc   : The shop API stand-in's endpoints of sharing (ShareActivity and its cards,
 *          CommonShareDialog) and of an order's receipt; seed data in data/share.json ("share":
 *          share_type, the home posters), the goods, stores and users of shop.json, the home page of
 *          home.json and the user's orders (State). Links are under the seed h5_domain (init); each
 *          names the sharer (referrer_id) when one is logged in. Paths and Api classes:
 *
 *          v1/share/base-share   BaseShareApi: type (goods, index, order, store, integral...), source_id
 *                                data: {uid, username, useravatar, share_type ("wechat" | "mp"), h5_url
 *                                (the page shared, for the QR code), qr_url (the mini program's path),
 *                                qr_code (mini program code picture), qr_avatar}; 40000 for a goods
 *                                that isn't there or a user without a store
 *          v1/share/goods-share  mall.orange.home.api.ShareGoodApi: id   data: {goods: {title, subtitle,
 *                                thumb, share_title, share_thumb, show_price, show_price_chinese,
 *                                sell_price, end_at ("活动截止 yyyy-MM-dd HH:mm" while on activity)}}
 *          v1/share/home-share   ShareHomeApi   data: {share_posters, share_title, share_content,
 *                                share_img} (the home page's share texts)
 *          v1/order/receipt      ReceiptApi (login): order_id, uid (whose order, when not the user's)
 *                                data: ReceiptBean of the order record (State), or of a team order
 *                                of the user's store (uid the member; StoreOrderEndpoints.teamOrder)
 */
public final class ShareEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/share/base-share", this::baseShare);
        server.on("v1/share/goods-share", this::goodsShare);
        server.on("v1/share/home-share", request -> {
            JsonObject home = Data.find(request.data().list("pages"), "type", "index");
            return Request.object("share_posters", request.data().object("share").get("posters"),
                    "share_title", home.get("share_title"), "share_content", home.get("share_content"),
                    "share_img", home.get("share_img"));
        });
        server.on("v1/order/receipt", this::receipt);
    }

    private Object baseShare(Request request) {
        State.Account user = request.user();
        String type = String.valueOf(request.str("type"));
        int sourceId = request.integer("source_id", 0);
        String query = sourceId > 0 ? "id=" + sourceId : "";
        if ("goods".equals(type) && request.data().find("goods", sourceId) == null) {
            throw new ApiException("商品不存在");
        } else if ("store".equals(type)) {
            JsonElement storeId = request.requireUser().user.get("store_id");
            if (storeId == null || request.data().find("stores", storeId.getAsInt()) == null) {
                throw new ApiException("您还没有开通小店");
            }
            query = "id=" + storeId.getAsInt();
        }
        if (user != null) {
            query += (query.isEmpty() ? "" : "&") + "referrer_id=" + user.id();
        }
        String h5Domain = request.data().object("init").getAsJsonObject("domain_config").get("h5_domain").getAsString();
        return Request.object("uid", user == null ? 0 : user.id(),
                "username", user == null ? null : user.user.get("username"),
                "useravatar", user == null ? null : user.user.get("useravatar"),
                "share_type", request.data().object("share").get("share_type"),
                "h5_url", h5Domain.replaceFirst("/$", "") + "/" + type + (query.isEmpty() ? "" : "?" + query),
                "qr_url", "/pages/" + type + "/index" + (query.isEmpty() ? "" : "?" + query),
                "qr_code", "{host}img/202124.png",
                "qr_avatar", user == null ? null : user.user.get("useravatar"));
    }

    private Object goodsShare(Request request) {
        JsonObject goods = request.data().find("goods", request.integer("id", 0));
        if (goods == null) {
            throw new ApiException("商品不存在");
        }
        long endsIn = (long) CartEndpoints.number(goods, "activity_ends_in");
        String endAt = endsIn <= 0 ? null : "活动截止 " + new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date((request.server().state().startedAt() + endsIn) * 1000));
        return Request.object("goods", Request.object("title", goods.get("title"), "subtitle", goods.get("subtitle"),
                "thumb", goods.get("thumb"), "share_title", goods.has("share_title") ? goods.get("share_title") : goods.get("title"),
                "share_thumb", goods.get("share_thumb"),
                "show_price", CartEndpoints.plain(goods.get("market_price").getAsDouble()), "show_price_chinese", "原价",
                "sell_price", CartEndpoints.plain(goods.get("shop_price").getAsDouble()), "end_at", endAt));
    }

    private Object receipt(Request request) {
        State.Account viewer = request.requireUser();
        int uid = request.integer("uid", 0);
        State.Account owner = uid > 0 ? request.server().state().account(uid) : viewer;
        int orderId = request.integer("order_id", 0);
        JsonObject order = owner == null ? null : CartEndpoints.byId(OrderEndpoints.orders(owner), orderId);
        order = order == null ? StoreOrderEndpoints.teamOrder(request, orderId, uid) : order;
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        JsonObject first = order.getAsJsonArray("goods").get(0).getAsJsonObject();
        int nums = 0;
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            nums += goods.getAsJsonObject().get("nums").getAsInt();
        }
        JsonObject receiver = order.getAsJsonObject("receiver");
        return Request.object("order_sn", order.get("order_sn"),
                "status_name", order.has("status_name") ? order.get("status_name")
                        : OrderEndpoints.STATUS_NAMES[State.orderStatus(order)],
                "created_at", OrderEndpoints.time(order, "created_at"),
                "goods_title", first.get("goods_title"), "goods_thumb", first.get("thumb"),
                "sku_data", OrderEndpoints.skuData(order), "total_count", order.getAsJsonArray("goods").size(),
                "total_nums", nums, "actual_fee", CartEndpoints.plain(CartEndpoints.number(order, "actual_fee")),
                "freight_fee", CartEndpoints.plain(CartEndpoints.number(order, "freight_fee")),
                "insurance_fee", CartEndpoints.plain(CartEndpoints.number(order, "insurance_fee")),
                "qr_code", "{host}img/202124.png",
                "useravatar", order.has("useravatar") ? order.get("useravatar") : owner.user.get("useravatar"),
                "receiver_info", Request.object("receiver_name", receiver.get("name"),
                        "receiver_phone", receiver.get("phone"), "receiver_full_address", receiver.get("full_address")));
    }
}
