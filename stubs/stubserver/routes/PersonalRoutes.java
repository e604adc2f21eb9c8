// Part of the stand-in for the shop's API server (see ShopServer): favourites, user info and personal page.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import stubserver.ApiException;
import stubserver.ShopServer;

/** Favourites (list, delete) of the user the token names, that user's info, and the personal page's configuration. */
public class PersonalRoutes {
    public static void register(ShopServer server) {
        server.register("personal/collect/list", (params, data) -> {
            String token = user(params, data).get("token").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement e : array(data, "favorites")) {
                if (token.equals(text(e.getAsJsonObject(), "token"))) {
                    JsonObject goods = e.getAsJsonObject().deepCopy();
                    goods.remove("token");
                    mine.add(goods);
                }
            }
            return mine;
        });
        server.register("personal/collect/delete", (params, data) -> {
            String token = user(params, data).get("token").getAsString();
            Set<String> wanted = new HashSet<>(Arrays.asList(params.get("ids").split(",")));
            int removed = 0;
            for (Iterator<JsonElement> it = array(data, "favorites").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (token.equals(text(f, "token")) && wanted.contains(text(f, "id"))) {
                    it.remove();
                    removed++;
                }
            }
            return removed;
        });
        server.register("personal/user/info", (params, data) -> {
            JsonObject user = user(params, data).deepCopy();
            user.remove("token");
            return user;
        });
        server.register("personal/config", (params, data) ->
                data.has("personal_config") ? data.get("personal_config") : new JsonObject());
    }

    /** The user whose token the request carries. */
    static JsonObject user(Map<String, String> params, JsonObject data) throws ApiException {
        String token = params.get("token");
        for (JsonElement e : array(data, "users")) {
            if (token != null && token.equals(text(e.getAsJsonObject(), "token"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(HomeRoutes.STATUS_NOT_SIGNED_IN, "not signed in");
    }

    static JsonArray array(JsonObject data, String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
