// Part of the stand-in for the shop's API server (see ShopServer): the category tab.
package stubserver.routes;

import com.google.gson.JsonArray;

import stubserver.ShopServer;

public class CategoryRoutes {

    /**
     * list/cates: the level-1 categories of data "categories" (each: name, image, children =
     * level-2 list of name, image), as kept; none kept answers an empty list.
     */
    public static void register(ShopServer server) {
        server.register("list/cates", (params, data) ->
                data.has("categories") ? data.getAsJsonArray("categories") : new JsonArray());
    }
}
