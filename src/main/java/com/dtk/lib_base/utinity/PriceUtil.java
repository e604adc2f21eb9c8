/*
 * Turns price text from the API into a number or a tidy display string. Both helpers catch every
 * exception instead of throwing.
 */
package com.dtk.lib_base.utinity;

import java.math.BigDecimal;

public class PriceUtil {

    /** "5.00" gives 5.0; null, empty or not a number gives 0. */
    public static double parsePrice(String price) {
        try {
            return Double.parseDouble(price.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Drops trailing zeros: "5.00" gives "5", "12.50" gives "12.5"; text that is not a number comes back as it is. */
    public static String formatPrice(String price) {
        try {
            // toPlainString matters: "10.00" strips to 1E+1, and plain output turns that back into
            // "10".
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return price == null ? "" : price;
        }
    }
}
