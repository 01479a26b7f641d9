package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * desc   : The seed data of the shop API stand-in: every *.json file of stubs/server/data, each an
 *          object whose top-level keys ("goods", "users", "coupons", ...) are merged into one root
 *          (a key may stand in one file only). An area adds its keys to shop.json or a file of its
 *          own. Field names are those the app's beans read; "{host}" in a string becomes the
 *          server's URL when answered, and "{host}img/RRGGBB.png" is a plain picture of that colour.
 */
public final class Data {

    private final JsonObject mRoot = new JsonObject();

    static Data load(File dir) throws IOException {
        File[] files = dir.listFiles((folder, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed data folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        Data data = new Data();
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                if (data.mRoot.has(entry.getKey())) {
                    throw new IOException("seed key \"" + entry.getKey() + "\" again in " + file);
                }
                data.mRoot.add(entry.getKey(), entry.getValue());
            }
        }
        return data;
    }

    /** The whole (mutable) seed of this server. */
    public JsonObject root() {
        return mRoot;
    }

    /** A top-level list, e.g. list("goods"); empty when the seed has none. */
    public JsonArray list(String key) {
        return mRoot.has(key) ? mRoot.getAsJsonArray(key) : new JsonArray();
    }

    /** A top-level object, e.g. object("version"). */
    public JsonObject object(String key) {
        return mRoot.getAsJsonObject(key);
    }

    /** The element of a top-level list whose "id" is id, or null. */
    public JsonObject find(String key, int id) {
        return find(list(key), "id", String.valueOf(id));
    }

    /** The first object of a list whose field has this value (compared as text), or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }
}
