package shopstub;

/**
 * desc   : The shop's H5 pages, standing in for its web front end (which can't be had): every path
 *          under "h5/" (the init answer's h5_domain; BrowserActivity opens them) is one plain page,
 *          titled by its name, that greets the user its "token" query param names and calls the
 *          app's JavaScript bridge (WebBean, "jssdk") as the shop's pages do: goods detail, cart,
 *          scan (the code comes back through loadScanCodeCallBack) and back.
 */
final class H5Page {

    private H5Page() {
    }

    static String html(Request request) {
        String name = request.path().substring("h5/".length()).replaceFirst("^/+", "");
        State.Account user = request.server().state().byToken(request.str("token"));
        int goodsId = request.data().list("goods").get(0).getAsJsonObject().get("id").getAsInt();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<title>" + escape(name) + "</title></head><body>"
                + "<h3>" + escape(name) + "</h3>"
                + "<p>" + (user == null ? "未登录" : escape(user.user.get("username").getAsString())) + "</p>"
                + "<button onclick='jssdk.loadGoodsDetailFunc(JSON.stringify({id: " + goodsId + "}))'>商品详情</button>"
                + "<button onclick='jssdk.loadShoppingCarPageFunc(\"{}\")'>购物车</button>"
                + "<button onclick='jssdk.loadScanCode(\"{}\")'>扫一扫</button>"
                + "<button onclick='jssdk.loadLastPageFunc(\"{}\")'>返回</button>"
                + "<p id=\"scan\"></p>"
                + "<script>function loadScanCodeCallBack(code) {"
                + " document.getElementById('scan').textContent = code; }</script>"
                + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
