package com.lanverix.shoppingguide.network;

import com.dtk.lib_net.sign.ParamsSigner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.util.base.LoginChecker;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiRulesTest extends AppTest {
    private static final String DATA = "{\"users\":[{\"token\":\"t1\",\"name\":\"Ann\"}]}";

    private JsonObject get(Map<String, String> params) throws Exception {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api?" + q).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }

    @Test
    public void serverRefusesWrongSignAndUnknownRoute() throws Exception {
        startServer(DATA);
        Map<String, String> params = new HashMap<>();
        params.put("r", "no/such/route");
        Map<String, String> signed = ParamsSigner.signParams(params, context());
        assertEquals(ShopServer.STATUS_UNKNOWN_ROUTE, get(signed).get("status").getAsInt());

        signed.put("r", "other/route");
        assertEquals(ShopServer.STATUS_BAD_SIGN, get(signed).get("status").getAsInt());
    }

    @Test
    public void signedInTokenTravelsAndPicksTheUser() {
        assertFalse(LoginChecker.isLoggedIn(context()));
        assertNull(ParamsSigner.signParams(new HashMap<>(), context()).get("token"));

        signIn("t1");
        assertTrue(LoginChecker.isLoggedIn(context()));
        Map<String, String> signed = ParamsSigner.signParams(new HashMap<>(), context());
        JsonObject data = new JsonParser().parse(DATA).getAsJsonObject();
        assertEquals("Ann", ShopServer.user(signed, data).get("name").getAsString());
        signed.put("token", "nobody");
        assertNull(ShopServer.user(signed, data));
    }
}
