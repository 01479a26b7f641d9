package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc   : The shop API stand-in's endpoints of the goods detail page (GoodDetailActivity, its SKU
 *          dialog GoodSkuDialog, CommentListActivity). Answers from the seed "goods" (shop.json) and
 *          detail.json: "goods_details" (per goods: content HTML, params, services, banner video,
 *          detail videos), "after_sale" (HTML) and "materials" (the goods' posts: nickname, avatar,
 *          created_at, content, emoji_content, img, video). Paths and Api classes:
 *
 *          v1/goods/detail         GoodDetailApi: id   data: {goods: {id, type, status, title, subtitle,
 *                                  thumb, imgs, video, video_image, sell_price, show_price,
 *                                  show_price_chinese, share_title, share_thumb, format_start_time,
 *                                  format_end_time, param, service, store_username, store_useravatar,
 *                                  store_info, material (first 3), detail_video, content, after_sale}}
 *          v1/goods/sku            GoodSkuApi: id   data: {goods: {type, status, thumb, sell_price,
 *                                  stock_type, show_stock_num, stock_chinese, max_num,
 *                                  is_support_insurance, insurance_fee, properties: [{attr_id, name,
 *                                  has_img, values: [{value_id, value, sku_img}]}], sku_data: [{id,
 *                                  sell_price, diff_fee, show_stock_num, stock_chinese, properties
 *                                  ("attr_id:value_id,..."), properties_name}]}}
 *          v1/goods/material-list  CommentListApi: id, page   data: {material_list: [post]}, newest first
 *          v1/goods/remind-buy     GoodRemindApi (login): goods_id   data: {}; refused unless pre-sale
 *
 *          status (GoodStatus): the seed's "status" when given (0 taken down), else 1 pre-sale while
 *          "starts_in" (seconds from the server's start) hasn't passed, 2 when no SKU has stock, else 10.
 *          Attribute ids are the seed "attrs" positions from 1; value ids attr_id * 100 + position from 1;
 *          the first attribute's values carry the image of their first SKU.
 */
public final class DetailEndpoints implements Endpoints {

    /** GoodStatus values. */
    static final int PRE_SALE = 1;
    static final int SOLD_OUT = 2;
    static final int ON_SALE = 10;

    /** How many posts the detail page shows before "see all". */
    private static final int MATERIALS_SHOWN = 3;

    @Override
    public void register(ShopServer server) {
        server.on("v1/goods/detail", this::detail);
        server.on("v1/goods/sku", this::sku);
        server.on("v1/goods/material-list", request -> Request.object("material_list",
                request.page(materials(request.data(), request.integer("id", 0)))));
        server.on("v1/goods/remind-buy", request -> {
            request.requireUser();
            if (status(request, goods(request.data(), request.integer("goods_id", 0))) != PRE_SALE) {
                throw new ApiException("商品已开售，无需提醒");
            }
            return new JsonObject();
        });
    }

    private Object detail(Request request) {
        Data data = request.data();
        JsonObject goods = goods(data, request.integer("id", 0));
        JsonObject more = Data.find(data.list("goods_details"), "goods_id", goods.get("id").getAsString());
        more = more == null ? new JsonObject() : more;
        JsonObject store = data.find("stores", (int) CartEndpoints.number(goods, "store_id"));
        long startsIn = secondsLeft(request, goods, "starts_in");

        JsonArray params = more.has("params") ? more.getAsJsonArray("params") : new JsonArray();
        JsonArray videos = more.has("detail_videos") ? more.getAsJsonArray("detail_videos") : new JsonArray();
        JsonArray services = new JsonArray();
        if (more.has("services")) {
            for (JsonElement name : more.getAsJsonArray("services")) {
                services.add(Request.object("name", name));
            }
        }
        JsonArray shown = new JsonArray();
        for (JsonElement post : materials(data, goods.get("id").getAsInt())) {
            if (shown.size() < MATERIALS_SHOWN) {
                shown.add(post);
            }
        }
        String price = CartEndpoints.plain(goods.get("shop_price").getAsDouble());
        return Request.object("goods", Request.object(
                "id", goods.get("id"), "type", (int) CartEndpoints.number(goods, "type", 1),
                "status", status(request, goods), "title", goods.get("title"), "subtitle", goods.get("subtitle"),
                "thumb", goods.get("thumb"), "imgs", goods.get("imgs"),
                "video", more.get("video"), "video_image", more.get("video_image"),
                "sell_price", price, "show_price", CartEndpoints.plain(CartEndpoints.number(goods, "market_price")),
                "show_price_chinese", "原价", "share_title", goods.get("title"), "share_thumb", goods.get("thumb"),
                "format_start_time", startsIn,
                "format_end_time", startsIn > 0 ? 0 : secondsLeft(request, goods, "activity_ends_in"),
                "param", params, "service", services,
                "store_username", store == null ? null : store.get("name"),
                "store_useravatar", store == null ? null : store.get("logo"),
                "store_info", store == null ? null
                        : "<p>店铺名称：" + store.get("name").getAsString() + "</p><p>客服电话："
                        + store.get("phone").getAsString() + "</p>",
                "material", shown, "detail_video", videos,
                "content", more.get("content"), "after_sale", data.root().get("after_sale")));
    }

    private Object sku(Request request) {
        JsonObject goods = goods(request.data(), request.integer("id", 0));
        JsonArray attrs = goods.getAsJsonArray("attrs");
        JsonArray skus = goods.getAsJsonArray("skus");

        JsonArray properties = new JsonArray();
        for (int i = 0; i < attrs.size(); i++) {
            JsonObject attr = attrs.get(i).getAsJsonObject();
            String name = attr.get("name").getAsString();
            JsonArray values = new JsonArray();
            JsonArray names = attr.getAsJsonArray("values");
            for (int j = 0; j < names.size(); j++) {
                String value = names.get(j).getAsString();
                JsonObject first = null;
                for (JsonElement sku : skus) {
                    if (first == null && pairs(sku.getAsJsonObject()).contains(name + ":" + value)) {
                        first = sku.getAsJsonObject();
                    }
                }
                values.add(Request.object("value_id", valueId(i, j), "value", value,
                        "sku_img", i == 0 && first != null ? first.get("thumb") : null));
            }
            properties.add(Request.object("attr_id", i + 1, "name", name, "has_img", i == 0, "values", values));
        }

        JsonArray skuData = new JsonArray();
        int stock = 0;
        double lowest = Double.MAX_VALUE;
        for (JsonElement element : skus) {
            JsonObject sku = element.getAsJsonObject();
            StringBuilder ids = new StringBuilder();
            for (String pair : pairs(sku)) {
                String[] nameValue = pair.split(":");
                for (int i = 0; i < attrs.size(); i++) {
                    JsonObject attr = attrs.get(i).getAsJsonObject();
                    if (attr.get("name").getAsString().equals(nameValue[0])) {
                        List<String> values = new ArrayList<>();
                        attr.getAsJsonArray("values").forEach(value -> values.add(value.getAsString()));
                        ids.append(ids.length() > 0 ? "," : "").append(i + 1).append(":")
                                .append(valueId(i, values.indexOf(nameValue[1])));
                    }
                }
            }
            int skuStock = sku.get("stock").getAsInt();
            double price = sku.get("shop_price").getAsDouble();
            stock += skuStock;
            lowest = Math.min(lowest, price);
            skuData.add(Request.object("id", sku.get("id"), "sell_price", CartEndpoints.plain(price),
                    "diff_fee", CartEndpoints.plain(Math.max(0, CartEndpoints.number(goods, "market_price") - price)),
                    "show_stock_num", skuStock, "stock_chinese", skuStock > 0 ? "有货" : "无货",
                    "properties", ids.toString(), "properties_name", sku.get("properties_name")));
        }
        return Request.object("goods", Request.object(
                "type", (int) CartEndpoints.number(goods, "type", 1), "status", status(request, goods),
                "thumb", goods.get("thumb"), "sell_price", CartEndpoints.plain(lowest),
                "stock_type", 1, "show_stock_num", stock, "stock_chinese", stock > 0 ? "有货" : "无货",
                "max_num", (int) CartEndpoints.number(goods, "max_num"),
                "is_support_insurance", goods.has("is_support_insurance") && goods.get("is_support_insurance").getAsBoolean(),
                "insurance_fee", CartEndpoints.plain(CartEndpoints.number(goods, "insurance_fee")),
                "properties", properties, "sku_data", skuData));
    }

    private static int valueId(int attrIndex, int valueIndex) {
        return (attrIndex + 1) * 100 + valueIndex + 1;
    }

    /** A SKU's "name:value" pairs, from its properties_name "颜色:蓝色;尺码:M". */
    private static List<String> pairs(JsonObject sku) {
        return List.of(sku.get("properties_name").getAsString().split(";"));
    }

    private static JsonObject goods(Data data, int id) {
        JsonObject goods = data.find("goods", id);
        if (goods == null) {
            throw new ApiException("商品不存在");
        }
        return goods;
    }

    /** The goods' status as GoodStatus reads it (class comment). */
    static int status(Request request, JsonObject goods) {
        if (goods.has("status")) {
            return goods.get("status").getAsInt();
        }
        if (secondsLeft(request, goods, "starts_in") > 0) {
            return PRE_SALE;
        }
        for (JsonElement sku : goods.getAsJsonArray("skus")) {
            if (sku.getAsJsonObject().get("stock").getAsInt() > 0) {
                return ON_SALE;
            }
        }
        return SOLD_OUT;
    }

    /** Seconds left of a seed time given from the server's start ("starts_in", "activity_ends_in"), else 0. */
    private static long secondsLeft(Request request, JsonObject goods, String key) {
        long in = (long) CartEndpoints.number(goods, key);
        return in == 0 ? 0 : Math.max(0, request.server().state().startedAt() + in - State.now());
    }

    /** The posts of a goods, newest first, as the app's beans read them. */
    private static JsonArray materials(Data data, int goodsId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : data.list("materials")) {
            if (element.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                posts.add(element.getAsJsonObject());
            }
        }
        posts.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) {
            list.add(Request.object("avatar", post.get("avatar"), "nickname", post.get("nickname"),
                    "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .format(new Date(post.get("created_at").getAsLong() * 1000)),
                    "content", post.get("content"), "emoji_content", post.get("emoji_content"),
                    "img", post.get("img"), "video", post.get("video")));
        }
        return list;
    }
}
