package com.lanverix.shoppingguide.network;

import com.dtk.lib_net.sign.ParamsSigner;
import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.util.base.LoginChecker;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiRulesTest extends AppTest {

    @Test
    public void signedInTokenTravelsSignedWithTheRequest() {
        assertFalse(LoginChecker.isLoggedIn(context()));
        assertNull(ParamsSigner.signParams(new HashMap<>(), context()).get("token"));

        signIn("t1");
        assertTrue(LoginChecker.isLoggedIn(context()));
        Map<String, String> params = new HashMap<>();
        params.put("r", "list/cates");
        Map<String, String> signed = ParamsSigner.signParams(params, context());
        assertEquals("t1", signed.get("token"));
        String sign = signed.get("sign");
        signed.put("token", "nobody");
        assertFalse(sign.equals(ParamsSigner.sign(signed)));
    }
}
