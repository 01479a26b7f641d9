package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * desc   : The shop API stand-in's endpoints of the personal centre (PersonFragment, its service
 *          menu and KefuDialog). Paths, Api classes and what they answer:
 *
 *          v1/member/my-menu         MenusApi: type ("my"); StoreMenuApi ("store", [{key, name, tag}])
 *                                    data: seed "menus"[type] [{key, name}]
 *          v1/member/order-logistic  MineOrderApi (login)    data: {order_num: {num_status_1 (unpaid),
 *                                    num_status_2 (to send), num_status_22 (out of stock, 4), num_status_3
 *                                    (to receive), num_status_6 (after sale)}, logistic: [{order_id,
 *                                    order_sn, goods_img, logistic_content, logistic_time}] of the orders
 *                                    on their way (3), latest step}
 *          v1/member/activity        MineActivityApi: type   data: {lucky_activity: seed "lucky_activity"}
 *          v1/clock-in/get-clock-in  SignEnterApi            data: seed "clock_in"
 *          v1/service/work-config    KefuDialog.KefuApi      data: seed "service" {work_time_words, phone}
 *          v1/person/url             KefuDialog.KefuConApi   data: seed "service_chat" {switch_im, corp_id,
 *                                    url} (the chat itself is WeChat's, which the app's stand-in lacks)
 */
public final class PersonEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.on("v1/member/my-menu", request -> request.data().object("menus").get(String.valueOf(request.str("type"))));
        server.on("v1/member/order-logistic", this::orderLogistic);
        server.on("v1/member/activity", request -> Request.object("lucky_activity", request.data().object("lucky_activity")));
        server.on("v1/clock-in/get-clock-in", request -> request.data().object("clock_in"));
        server.on("v1/service/work-config", request -> request.data().object("service"));
        server.on("v1/person/url", request -> request.data().object("service_chat"));
    }

    private Object orderLogistic(Request request) {
        int[] counts = new int[9];
        JsonArray logistic = new JsonArray();
        for (JsonObject order : OrderEndpoints.orders(request.requireUser())) {
            int status = State.orderStatus(order);
            counts[status]++;
            JsonObject logistics = order.getAsJsonObject("logistics");
            if (status == 3 && logistics != null) {
                JsonObject latest = logistics.getAsJsonArray("steps").get(0).getAsJsonObject();
                logistic.add(Request.object("order_id", order.get("id"), "order_sn", order.get("order_sn"),
                        "goods_img", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("thumb"),
                        "logistic_content", latest.get("station"), "logistic_time", OrderEndpoints.time(latest, "time")));
            }
        }
        return Request.object("order_num", Request.object("num_status_1", counts[1], "num_status_2", counts[2],
                "num_status_22", counts[4], "num_status_3", counts[3], "num_status_6", counts[6]), "logistic", logistic);
    }
}
