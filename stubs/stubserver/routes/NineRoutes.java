package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ApiException;
import stubserver.ShopServer;

/** Nine tab: "nine/data" (navigation entries, goods tabs) and "nine/goods" (a tab's or a tag's goods, paged). */
public class NineRoutes {
    public static final int STATUS_NOT_FOUND = 20404;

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
            JsonArray all = new JsonArray();
            for (JsonElement id : entry.has("goods") ? entry.getAsJsonArray("goods") : new JsonArray()) {
                if (goods.has(id.getAsString())) {
                    all.add(goods.get(id.getAsString()));
                }
            }
            int page = Math.max(1, ShopServer.intParam(params, "page", 1));
            int size = Math.max(1, Math.min(100, ShopServer.intParam(params, "size", 20)));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i));
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", all.size());
            out.addProperty("page", page);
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
