package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ShopServer;

public class CategoryRoutes {

    /**
     * list/cates: the level-1 categories of data "categories" (each: name, image, children =
     * level-2 list of name, image), in data order; a level-1 entry without a name is left out and
     * missing lists answer as empty.
     */
    public static void register(ShopServer server) {
        server.register("list/cates", (params, data) -> {
            JsonArray out = new JsonArray();
            JsonArray cates = data.has("categories") ? data.getAsJsonArray("categories") : new JsonArray();
            for (JsonElement e : cates) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("name")) {
                    continue;
                }
                JsonObject level1 = c.deepCopy();
                if (!level1.has("children")) {
                    level1.add("children", new JsonArray());
                }
                out.add(level1);
            }
            return out;
        });
    }
}
