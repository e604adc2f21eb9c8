// Part of the stand-in for the shop's API server (see ShopServer): the nine tab's entries and goods.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ApiException;
import stubserver.ShopServer;

/** Nine tab: "nine/data" (navigation entries, goods tabs) and "nine/goods" (all of a tab's or a tag's goods). */
public class NineRoutes {
    private static final int STATUS_NOT_FOUND = 20404;

    public static void register(ShopServer server) {
        server.register("nine/data", (params, data) -> {
            JsonObject out = new JsonObject();
            out.add("navs", strip(data, "nine_navs", "title", "tag", "pic"));
            out.add("tabs", strip(data, "nine_tabs", "id", "title"));
            return out;
        });
        server.register("nine/goods", (params, data) -> {
            JsonObject entry = params.containsKey("tab") ? find(data, "nine_tabs", "id", params.get("tab"))
                    : find(data, "nine_navs", "tag", params.get("tag"));
            JsonObject goods = data.has("goods") ? data.getAsJsonObject("goods") : new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : entry.has("goods") ? entry.getAsJsonArray("goods") : new JsonArray()) {
                if (goods.has(id.getAsString())) {
                    list.add(goods.get(id.getAsString()));
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", list.size());
            out.add("list", list);
            return out;
        });
    }

    /** The entries of data[key] with only the given fields. */
    private static JsonArray strip(JsonObject data, String key, String... fields) {
        JsonArray out = new JsonArray();
        if (data.has(key)) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject o = new JsonObject();
                for (String f : fields) {
                    o.add(f, e.getAsJsonObject().get(f));
                }
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject find(JsonObject data, String key, String field, String value) throws ApiException {
        if (data.has(key) && value != null) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && value.equals(o.get(field).getAsString())) {
                    return o;
                }
            }
        }
        throw new ApiException(STATUS_NOT_FOUND, "no such " + field + ": " + value);
    }
}
