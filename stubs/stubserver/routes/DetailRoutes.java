// Part of the stand-in for the shop's API server (see ShopServer): the poster maker and share help.
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import stubserver.ApiException;
import stubserver.ShopServer;

/**
 * Poster maker and share help. Data: "share_links" [{id, goods_id, url}] (the goods that can be
 * shared and their page) and "question_html" (the help text).
 */
public class DetailRoutes {
    static final int STATUS_NO_GOODS = 10010;

    public static void register(ShopServer server) {
        // The share link of one selection: the goods' page plus the selected pictures, the coupon
        // flag and the origin type.
        server.register("detail/share-link", (params, data) -> {
            String pics = params.get("pics");
            JsonObject goods = find(data, params.get("id"), params.get("goods_id"));
            String url = goods.get("url").getAsString();
            return url + (url.contains("?") ? "&" : "?") + "goods_id=" + enc(params.get("goods_id"))
                    + "&pics=" + enc(pics) + "&coupon=" + ("1".equals(params.get("has_coupon")) ? 1 : 0)
                    + "&origin=" + ShopServer.intParam(params, "origin_type", 0);
        });
        // The help text, URL-encoded as the app expects it; none kept gives "".
        server.register("detail/share-question", (params, data) ->
                data.has("question_html") ? enc(data.get("question_html").getAsString()) : "");
    }

    private static JsonObject find(JsonObject data, String id, String goodsId) throws ApiException {
        if (data.has("share_links") && goodsId != null) {
            for (JsonElement e : data.getAsJsonArray("share_links")) {
                JsonObject g = e.getAsJsonObject();
                if (goodsId.equals(g.get("goods_id").getAsString()) && (id == null || id.equals(g.get("id").getAsString()))) {
                    return g;
                }
            }
        }
        throw new ApiException(STATUS_NO_GOODS, "no such goods: " + goodsId);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
