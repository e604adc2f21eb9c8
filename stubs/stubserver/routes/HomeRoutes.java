// Part of the stand-in for the shop's API server (see ShopServer): the home tab.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ApiException;
import stubserver.ShopServer;

/**
 * Home tab: "home/index" (pages, hot search words), "home/float_ad", "home/user_state" (the token's user:
 * unread "messages", "is_sign" as the personal tab reads it) and "home/pick" (all picked goods ids into "goods").
 */
public class HomeRoutes {
    public static final int STATUS_NOT_SIGNED_IN = 10401;

    public static void register(ShopServer server) {
        server.register("home/index", (params, data) -> {
            JsonObject out = new JsonObject();
            out.add("pages", array(data, "home_pages"));
            out.add("hot_search", array(data, "hot_search"));
            return out;
        });
        server.register("home/float_ad", (params, data) -> data.get("float_ad"));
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
            JsonArray list = new JsonArray();
            for (JsonElement id : array(data, "picked_goods")) {
                if (goods.has(id.getAsString())) {
                    list.add(goods.get(id.getAsString()));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
