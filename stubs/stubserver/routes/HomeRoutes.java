package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.ApiException;
import stubserver.ShopServer;

/**
 * Home tab: "home/index" (pages by "sort" without the hidden ones, hot search words), "home/float_ad" (unless
 * its end_time has passed), "home/user_state" (the token's user: unread "messages", "is_sign" as the personal
 * tab reads it) and "home/pick" (picked goods ids into "goods", paged by page/page_size).
 */
public class HomeRoutes {
    public static final int STATUS_NOT_SIGNED_IN = 10401;

    public static void register(ShopServer server) {
        server.register("home/index", (params, data) -> {
            List<JsonObject> pages = new ArrayList<>();
            for (JsonElement e : array(data, "home_pages")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("hidden") || !p.get("hidden").getAsBoolean()) {
                    pages.add(p);
                }
            }
            pages.sort(Comparator.comparingInt(p -> p.has("sort") ? p.get("sort").getAsInt() : 0));
            JsonArray sorted = new JsonArray();
            pages.forEach(sorted::add);
            JsonObject out = new JsonObject();
            out.add("pages", sorted);
            out.add("hot_search", array(data, "hot_search"));
            return out;
        });
        server.register("home/float_ad", (params, data) -> {
            JsonElement ad = data.get("float_ad");
            boolean over = ad != null && ad.isJsonObject() && ad.getAsJsonObject().has("end_time")
                    && ad.getAsJsonObject().get("end_time").getAsLong() < System.currentTimeMillis() / 1000;
            return ad == null || over ? JsonNull.INSTANCE : ad;
        });
        server.register("home/user_state", (params, data) -> {
            JsonObject user = ShopServer.user(params, data);
            if (user == null) {
                throw new ApiException(STATUS_NOT_SIGNED_IN, "not signed in");
            }
            int unread = 0;
            for (JsonElement m : array(user, "messages")) {
                unread += m.getAsJsonObject().has("read") && m.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            JsonObject out = new JsonObject();
            out.addProperty("unread", unread);
            out.addProperty("signed_today", user.has("is_sign") && user.get("is_sign").getAsInt() == 1);
            return out;
        });
        server.register("home/pick", (params, data) -> {
            JsonObject goods = data.has("goods") ? data.getAsJsonObject("goods") : new JsonObject();
            JsonArray all = new JsonArray();
            for (JsonElement id : array(data, "picked_goods")) {
                if (goods.has(id.getAsString())) {
                    all.add(goods.get(id.getAsString()));
                }
            }
            int page = Math.max(1, ShopServer.intParam(params, "page", 1));
            int size = Math.max(1, Math.min(50, ShopServer.intParam(params, "page_size", 10)));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("total", all.size());
            return out;
        });
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
