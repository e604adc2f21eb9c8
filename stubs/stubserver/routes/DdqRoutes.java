// Part of the stand-in for the shop's API server (see ShopServer): flash-sale and half-fare rounds.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.ApiException;
import stubserver.ShopServer;

/**
 * Data keys "ddq_rounds" / "halffare_rounds": [{"id", "start": "HH:mm" (today) or "start_time": seconds,
 * "goods": [goods ids of data "goods"]}]. A round runs from its start to the next round's start (the last
 * one until the day ends); its state is computed against now.
 */
public class DdqRoutes {
    static final int STATUS_NO_ROUND = 20404;

    public static void register(ShopServer server) {
        server.register("ddq/rounds", (p, d) -> rounds(d, "ddq_rounds"));
        server.register("ddq/goods", (p, d) -> goods(p, d, "ddq_rounds"));
        server.register("halffare/rounds", (p, d) -> rounds(d, "halffare_rounds"));
        server.register("halffare/goods", (p, d) -> goods(p, d, "halffare_rounds"));
    }

    static JsonObject rounds(JsonObject data, String key) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> rounds = new ArrayList<>();
        for (JsonElement e : array(data, key)) {
            JsonObject r = e.getAsJsonObject();
            long start = startOf(r, now);
            JsonObject o = new JsonObject();
            o.addProperty("id", r.get("id").getAsString());
            o.addProperty("round_show", new SimpleDateFormat("HH:mm").format(new Date(start * 1000)));
            o.addProperty("start_time", start);
            rounds.add(o);
        }
        rounds.sort((a, b) -> Long.compare(a.get("start_time").getAsLong(), b.get("start_time").getAsLong()));
        JsonArray list = new JsonArray();
        int running = -1, upcoming = -1;
        for (int i = 0; i < rounds.size(); i++) {
            JsonObject o = rounds.get(i);
            long start = o.get("start_time").getAsLong();
            long end = i + 1 < rounds.size() ? rounds.get(i + 1).get("start_time").getAsLong() : dayStart(start) + 86400;
            int state = now < start ? 2 : now >= end ? 0 : 1;
            o.addProperty("state_text", state == 0 ? "已结束" : state == 1 ? "抢购中" : "即将开始");
            running = state == 1 ? i : running;
            upcoming = state == 2 && upcoming < 0 ? i : upcoming;
            list.add(o);
        }
        // the current round: the running one, else the next to start, else the last
        int current = running >= 0 ? running : upcoming >= 0 ? upcoming : rounds.size() - 1;
        JsonObject out = new JsonObject();
        out.addProperty("current_round", current < 0 ? "" : rounds.get(current).get("id").getAsString());
        out.addProperty("is_started", running >= 0 ? 1 : 0);
        out.add("banner", new JsonArray());
        out.add("list", list);
        return out;
    }

    static JsonArray goods(Map<String, String> params, JsonObject data, String key) throws ApiException {
        JsonObject round = null;
        for (JsonElement e : array(data, key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(params.get("round_id"))) {
                round = e.getAsJsonObject();
            }
        }
        if (round == null) {
            throw new ApiException(STATUS_NO_ROUND, "no such round: " + params.get("round_id"));
        }
        JsonObject all = data.has("goods") ? data.getAsJsonObject("goods") : new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement id : array(round, "goods")) {
            JsonElement g = all.get(id.getAsString());
            if (g != null) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonArray array(JsonObject data, String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private static long startOf(JsonObject r, long now) {
        if (r.has("start_time")) {
            return r.get("start_time").getAsLong();
        }
        String[] hm = r.get("start").getAsString().split(":");
        return dayStart(now) + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
    }

    private static long dayStart(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
