// Part of the stand-in for the shop's API server (see ShopServer).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** One API route: computes the envelope's "data" from the request parameters and the server's data. */
public interface Route {
    Object handle(Map<String, String> params, JsonObject data) throws ApiException;
}
