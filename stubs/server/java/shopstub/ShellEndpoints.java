package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * desc   : The shop API stand-in's endpoints of the app shell (HomeActivity, PrivacyDialog, the
 *          shared protocol and user calls). Paths, and the Api class that names each:
 *
 *          v1/index/init-system     InitApi (given)                       data: seed "init"
 *          v1/protocol/get-protocol ProtocolApi (given): position         data: {items: [protocol]}
 *          v1/protocol/get-protocol-list  mall.orange.mine.api.ProtocolListApi: page, page_size
 *                                   data: {count, items: [protocol]} (all protocols, one page)
 *          v1/protocol/privacy      mall.orange.shop.http.api.PrivacyApi  data: {content}
 *          v1/index/bulletin        mall.orange.ui.http.api.NoticeApi     data: {bulletin: {type, title, content} or null}
 *          v1/index/check-version   mall.orange.home.api.UpdateApi: api_version
 *                                   data: {version_number, now_version, force, download_url, market_url, content}
 *          v1/member/info           mall.orange.mine.api.MineUserApi (login) data: MineInfoBean
 *                                   {id, phone, type, username, useravatar, integral, wallet, red_packet,
 *                                    coupon_info: {num, expiration_flag}}
 *          v1/goods/cart-num        mall.orange.ui.api.CartNumberApi      data: {nums} (0 when logged out)
 *          v1/public/upload         mall.orange.ui.api.UploadApi (login): multipart files
 *                                   data: {file: [{name, url}], fails: []}; each file is then served
 *                                   at its url as it came
 *          v1/index/splash          mall.orange.shop.http.api.SplashApi: not served, no code requests it
 *                                   (HomeActivity only reads its Bean from the "ad" extra)
 *
 *          Any GET answers code 11111 with data.bulletin while a seed notice has "block": 1.
 */
public final class ShellEndpoints implements Endpoints {

    /** A received coupon that ends within this many seconds sets coupon_info.expiration_flag. */
    private static final long EXPIRING_SOON = 3 * 24 * 3600;

    @Override
    public void register(ShopServer server) {
        server.on("v1/index/init-system", request -> request.data().object("init"));
        server.on("v1/protocol/get-protocol", request -> Request.object("items",
                protocolsAt(request.data(), request.str("position"))));
        server.on("v1/protocol/get-protocol-list", request -> Request.object(
                "count", request.data().list("protocols").size(),
                "items", request.page(request.data().list("protocols"))));
        server.on("v1/protocol/privacy", request -> Request.object("content",
                protocolsAt(request.data(), "privacy").get(0).getAsJsonObject().get("protocol_content")));
        server.on("v1/index/bulletin", request -> Request.object("bulletin",
                Data.find(request.data().list("notices"), "is_pop_up", "1")));
        server.on("v1/index/check-version", request -> request.data().object("version"));
        server.on("v1/member/info", this::memberInfo);
        server.on("v1/goods/cart-num", this::cartNumber);
        server.on("v1/public/upload", this::upload);
    }

    /** The seed protocols shown at a position (login_page, logout_page, privacy, ...). */
    private static JsonArray protocolsAt(Data data, String position) {
        JsonArray items = new JsonArray();
        for (JsonElement protocol : data.list("protocols")) {
            for (JsonElement at : protocol.getAsJsonObject().getAsJsonArray("positions")) {
                if (at.getAsString().equals(position)) {
                    items.add(protocol);
                }
            }
        }
        return items;
    }

    private Object memberInfo(Request request) {
        State.Account account = request.requireUser();
        JsonObject user = account.user;
        int unused = 0;
        int expiring = 0;
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject received : account.coupons) {
            if (received.get("status").getAsInt() == 0) {
                unused++;
                JsonObject coupon = request.data().find("coupons", received.get("coupon_id").getAsInt());
                if (coupon.get("end_at").getAsLong() - now < EXPIRING_SOON) {
                    expiring = 1;
                }
            }
        }
        return Request.object(
                "id", account.id(),
                "phone", account.phone(),
                "type", user.get("type"),
                "username", user.get("username"),
                "useravatar", user.get("useravatar"),
                "integral", user.get("integral"),
                "wallet", String.format("%.2f", user.get("balance").getAsDouble()),
                "red_packet", String.format("%.2f", user.get("red_packet").getAsDouble()),
                "coupon_info", Request.object("num", unused, "expiration_flag", expiring));
    }

    private Object upload(Request request) {
        request.requireUser();
        JsonArray files = new JsonArray();
        for (Request.Upload upload : request.uploads()) {
            files.add(Request.object("name", upload.name,
                    "url", "{host}" + request.server().keep(upload.name, upload.bytes)));
        }
        return Request.object("file", files, "fails", new JsonArray());
    }

    /** The number of pieces in the cart. */
    private Object cartNumber(Request request) {
        State.Account account = request.user();
        int nums = 0;
        if (account != null) {
            for (JsonObject line : account.cart) {
                nums += line.get("nums").getAsInt();
            }
        }
        return Request.object("nums", nums);
    }
}
