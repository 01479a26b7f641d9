package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * desc   : Stand-in for the shop's HTTP API (the real server can't be had). A small JDK HTTP server
 *          on 127.0.0.1 that answers the paths of the app's Api classes in the envelope the app
 *          reads ({"code":20000,"message":...,"data":...}), computing every answer from the seed
 *          data (stubs/server/data/*.json, see {@link Data}) and the in-memory {@link State}.
 *
 *          Start it alone:  mvn -q compile exec:java -Dexec.mainClass=shopstub.ShopServer [-Dexec.args=PORT]
 *          In-process (tests, the app's start command):  ShopServer.start(0).pointAppAtIt()
 *          which sets the system property {@link #HOST_PROPERTY} that AppConfig.getHostUrl() reads.
 *
 *          Adding endpoints: write an {@link Endpoints} class for your area and add it to {@link #AREAS}.
 */
public final class ShopServer {

    /** The system property AppConfig.getHostUrl() reads; without it the app keeps its given host. */
    public static final String HOST_PROPERTY = "shop.host";

    /** The seed data folder; the property shop.data points elsewhere. */
    public static final String DATA_DIR = System.getProperty("shop.data", "stubs/server/data");

    /** Envelope codes the app reads (BaseStringHandler, HttpData). */
    public static final int CODE_OK = 20000;
    public static final int CODE_TOKEN_EXPIRED = 40100;
    public static final int CODE_FAIL = 40000;
    public static final int CODE_NOTICE = 11111;

    /** The areas' endpoint classes, one line each. */
    private static final List<Endpoints> AREAS = List.of(
            new ShellEndpoints(),
            new LoginEndpoints(),
            new CartEndpoints(),
            new PayEndpoints(),
            new AddressEndpoints(),
            new OrderEndpoints(),
            new PersonEndpoints(),
            new SearchEndpoints(),
            new HomeEndpoints(),
            new StoreEndpoints(),
            new ShareEndpoints(),
            new StoreOrderEndpoints(),
            new WalletEndpoints(),
            new FeedbackEndpoints(),
            new DetailEndpoints()
    );

    /** An endpoint: turns a request into the envelope's data, or throws {@link ApiException}. */
    public interface Handler {
        Object answer(Request request);
    }

    /** What a video/... path serves: an MP4 file of its type box only (decoding is a device's, see stubs/java). */
    private static final byte[] VIDEO = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer mHttpServer;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final Data mData;
    private final State mState;
    private volatile boolean mPaymentSucceeds;

    private ShopServer(int port, Data data) throws IOException {
        mData = data;
        mState = new State(data);
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttpServer.createContext("/", this::exchange);
        for (Endpoints area : AREAS) {
            area.register(this);
        }
    }

    /** Starts a server on 127.0.0.1 with fresh seed data and state; port 0 takes a free one. */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port, Data.load(new File(DATA_DIR)));
        server.mHttpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop API stand-in on " + server.url() + "  (the app: -D" + HOST_PROPERTY + "=" + server.url() + ")");
    }

    /** Base URL with a trailing "/", as the app's host must be. */
    public String url() {
        return "http://127.0.0.1:" + mHttpServer.getAddress().getPort() + "/";
    }

    /** Points the app (AppConfig.getHostUrl) at this server. */
    public ShopServer pointAppAtIt() {
        System.setProperty(HOST_PROPERTY, url());
        return this;
    }

    public void stop() {
        if (url().equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
        }
        mHttpServer.stop(0);
    }

    /** Registers an endpoint path as the Api classes name it, e.g. "v1/index/init-system". */
    public void on(String path, Handler handler) {
        if (mHandlers.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** The seed data of this server (tests may change it before the app asks). */
    public Data data() {
        return mData;
    }

    public State state() {
        return mState;
    }

    /** Payment is an outside service: it answers unpaid unless a test sets this; no HTTP call can. */
    public void setPaymentSucceeds(boolean succeeds) {
        mPaymentSucceeds = succeeds;
    }

    public boolean paymentSucceeds() {
        return mPaymentSucceeds;
    }

    /** Keeps a file the app uploaded; its path on this server ("upload/3/a.jpg"), where it is served as it came. */
    public synchronized String keep(String name, byte[] bytes) {
        String path = "upload/" + (mUploads.size() + 1) + "/" + name.replaceAll("[^\\w.-]", "_");
        mUploads.put(path, bytes);
        return path;
    }

    private synchronized byte[] upload(String path) {
        return mUploads.get(path);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("img/") && path.endsWith(".png")) {
                reply(exchange, 200, "image/png", image(path.substring(4, path.length() - 4)));
                return;
            }
            if (path.startsWith("apk/")) {
                // the version record's download: a small placeholder file, not a real package
                reply(exchange, 200, "application/vnd.android.package-archive", "shop stand-in: placeholder of /" + path);
                return;
            }
            if (path.startsWith("video/")) {
                String query = exchange.getRequestURI().getQuery();
                if (query != null && query.startsWith("vframe/")) {
                    // a frame of the video (its cover): a square of a colour of its own
                    reply(exchange, 200, "image/png", image(String.format("%06x", path.hashCode() & 0xffffff)));
                } else {
                    reply(exchange, 200, "video/mp4", VIDEO);
                }
                return;
            }
            if (path.startsWith("upload/")) {
                byte[] file = upload(path);
                reply(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (path.startsWith("h5/")) {
                reply(exchange, 200, "text/html; charset=utf-8", H5Page.html(new Request(this, exchange, path)));
                return;
            }
            Handler handler = mHandlers.get(path);
            if (handler == null) {
                System.err.println("shop stand-in: no endpoint for " + exchange.getRequestMethod() + " /" + path);
                reply(exchange, 404, "application/json", envelope(CODE_FAIL, "no endpoint: " + path, null));
                return;
            }
            // a notice that stops the service ("block": 1) answers every GET
            JsonObject notice = Data.find(mData.list("notices"), "block", "1");
            String json;
            try {
                json = notice != null && "GET".equals(exchange.getRequestMethod())
                        ? envelope(CODE_NOTICE, notice.get("title").getAsString(), Request.object("bulletin", notice))
                        : envelope(CODE_OK, "success", handler.answer(new Request(this, exchange, path)));
            } catch (ApiException e) {
                json = envelope(e.getCode(), e.getMessage(), e.getData());
            }
            reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope; "{host}" in any answer (seed image URLs, domains) becomes this server's URL. */
    private String envelope(int code, String message, Object data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        object.add("data", GSON.toJsonTree(data));
        return GSON.toJson(object).replace("{host}", url());
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        reply(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain placeholder picture: /img/ff8c00.png is a square of that colour. */
    private synchronized byte[] image(String rgb) throws IOException {
        byte[] png = mImages.get(rgb);
        if (png == null) {
            int[] pixels = new int[120 * 120];
            Arrays.fill(pixels, Integer.parseInt(rgb, 16));
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 120, 120, pixels, 0, 120);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            mImages.put(rgb, png);
        }
        return png;
    }
}
