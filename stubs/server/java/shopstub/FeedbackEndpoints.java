package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc   : The shop API stand-in's endpoints of the user's feedback (SuggestListActivity, SuggestAddActivity,
 *          SuggestDetailActivity) and lottery wins (MineLuckListActivity, LuckAddressSureDialog), all for a
 *          logged-in user, on the feedback and draw records of State. Paths and Api classes:
 *
 *          v1/setting/feedback-list    SuggestListApi: page   data: {type_map: seed "feedback_types" {id:
 *                                      name}, items: [{id, type_name, content, created_at, reply_num}]},
 *                                      newest first
 *          v1/setting/feedback-detail  SuggestDetailApi: id   data: {type_name, content, created_at, imgs,
 *                                      reply_data: [{name, content, created_at}]}
 *          v1/setting/feedback-add     SuggestAddApi: type_id, content, imgs (a JSON array of the uploaded
 *                                      pictures' URLs)   refused (40000) without a known type or content
 *          v1/draw/record-list         LuckListApi: activity_id (0: every activity), page   data: {data:
 *                                      [{id, status, status_name, award_name, award_num, cover, prize_type,
 *                                      draw_from, from_order_id, order_id, tips, created_at}]}, newest first
 *          v1/draw/save-address        LuckAddressApi: draw_record_id, adr_id   a win waiting for its
 *                                      address (status 0) is sent: a paid shop order (status 2, to send) of
 *                                      its goods to that address, free, becomes its order_id (status 1)
 */
public final class FeedbackEndpoints implements Endpoints {

    private static final String[] DRAW_STATUS_NAMES = {"待领取", "已领取", "已取消", "已过期"};

    @Override
    public void register(ShopServer server) {
        server.on("v1/setting/feedback-list", this::feedbackList);
        server.on("v1/setting/feedback-detail", this::feedbackDetail);
        server.on("v1/setting/feedback-add", this::feedbackAdd);
        server.on("v1/draw/record-list", this::drawList);
        server.on("v1/draw/save-address", this::saveAddress);
    }

    private Object feedbackList(Request request) {
        State.Account account = request.requireUser();
        JsonObject types = request.data().object("feedback_types");
        JsonArray all = new JsonArray();
        for (int i = account.feedback.size() - 1; i >= 0; i--) {
            JsonObject feedback = account.feedback.get(i);
            all.add(Request.object("id", feedback.get("id"), "type_name", types.get(feedback.get("type_id").getAsString()),
                    "content", feedback.get("content"), "created_at", OrderEndpoints.time(feedback, "created_at"),
                    "reply_num", feedback.getAsJsonArray("replies").size()));
        }
        return Request.object("type_map", types, "items", request.page(all));
    }

    private Object feedbackDetail(Request request) {
        JsonObject feedback = CartEndpoints.byId(request.requireUser().feedback, request.integer("id", 0));
        if (feedback == null) {
            throw new ApiException("反馈不存在");
        }
        JsonArray replies = new JsonArray();
        for (JsonElement reply : feedback.getAsJsonArray("replies")) {
            replies.add(Request.object("name", reply.getAsJsonObject().get("name"), "content", reply.getAsJsonObject().get("content"),
                    "created_at", OrderEndpoints.time(reply.getAsJsonObject(), "created_at")));
        }
        return Request.object("type_name", request.data().object("feedback_types").get(feedback.get("type_id").getAsString()),
                "content", feedback.get("content"), "created_at", OrderEndpoints.time(feedback, "created_at"),
                "imgs", feedback.get("imgs"), "reply_data", replies);
    }

    private Object feedbackAdd(Request request) {
        State.Account account = request.requireUser();
        String typeId = request.str("type_id");
        String content = request.str("content");
        if (typeId == null || !request.data().object("feedback_types").has(typeId)) {
            throw new ApiException("请选择反馈类型");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException("请填写反馈内容");
        }
        String imgs = request.str("imgs");
        account.feedback.add(Request.object("id", request.server().state().nextId(), "type_id", Integer.parseInt(typeId),
                "content", content, "imgs", imgs == null ? new JsonArray() : JsonParser.parseString(imgs),
                "created_at", State.now(), "replies", new JsonArray()));
        return new JsonObject();
    }

    private Object drawList(Request request) {
        State.Account account = request.requireUser();
        int activityId = request.integer("activity_id", 0);
        JsonArray all = new JsonArray();
        for (int i = account.draws.size() - 1; i >= 0; i--) {
            JsonObject draw = account.draws.get(i);
            if (activityId != 0 && draw.get("activity_id").getAsInt() != activityId) {
                continue;
            }
            int status = draw.get("status").getAsInt();
            all.add(Request.object("id", draw.get("id"), "status", status, "status_name", DRAW_STATUS_NAMES[status],
                    "award_name", draw.get("award_name"), "award_num", draw.get("award_num"), "cover", draw.get("cover"),
                    "prize_type", draw.get("prize_type"), "draw_from", draw.get("draw_from"),
                    "from_order_id", draw.get("from_order_id"), "order_id", draw.get("order_id"),
                    "tips", status == 0 ? "请选择收货地址领取奖品" : null, "created_at", OrderEndpoints.time(draw, "created_at")));
        }
        return Request.object("data", request.page(all));
    }

    private Object saveAddress(Request request) {
        State.Account account = request.requireUser();
        JsonObject draw = CartEndpoints.byId(account.draws, request.integer("draw_record_id", 0));
        if (draw == null || draw.get("status").getAsInt() != 0) {
            throw new ApiException("该奖品不能领取");
        }
        JsonObject address = AddressEndpoints.address(account, request.integer("adr_id", 0));
        JsonObject goods = request.data().find("goods", draw.get("goods_id").getAsInt());
        JsonObject sku = CartEndpoints.sku(goods, draw.get("sku_id").getAsInt());
        JsonArray items = new JsonArray();
        items.add(Request.object("goods_id", goods.get("id"), "sku_id", sku.get("id"), "goods_title", goods.get("title"),
                "sku_name", sku.get("properties_name"), "thumb", sku.get("thumb"), "price", 0,
                "nums", draw.get("award_num"), "is_insurance", 0, "buyer_msg", "抽奖奖品"));
        int id = request.server().state().nextId();
        long now = State.now();
        account.orders.add(Request.object("id", id, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                "goods_type", "goods", "type", 1, "status", 2, "created_at", now, "cancel_at", now, "pay_type", null,
                "pay_at", now, "goods_fee", 0, "freight_fee", 0, "actual_fee", 0, "receiver", AddressEndpoints.receiver(address),
                "goods", items, "gift_coupons", new JsonArray()));
        draw.addProperty("status", 1);
        draw.addProperty("order_id", id);
        return new JsonObject();
    }
}
