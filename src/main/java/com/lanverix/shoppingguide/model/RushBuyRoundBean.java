/*
 * Read-only holder filled from the rounds response. The round id stays text, in the form goods
 * requests send as round_id.
 */
package com.lanverix.shoppingguide.model;

import java.io.Serializable;

/** One sale round (flash sale or half fare): its id, shown time and state text as the server computes it. */
public class RushBuyRoundBean implements Serializable {
    private String id;
    private String round_show;
    private String state_text;

    public String getId() {
        return id;
    }

    public String getRound_show() {
        return round_show;
    }

    public String getState_text() {
        return state_text;
    }
}
