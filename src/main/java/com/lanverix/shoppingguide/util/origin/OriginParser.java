/*
 * Stateless text-to-int conversion that falls back to 0.
 */
package com.lanverix.shoppingguide.util.origin;

/** Reads the goods' origin (platform) code, sent as text, as a number. */
public class OriginParser {

    /** "2" gives 2; null, empty or not a number gives 0. */
    public static int parse(String origin) {
        try {
            // trim accepts " 2 "; the catch also turns a null input or a number past int range
            // into 0.
            return Integer.parseInt(origin.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
