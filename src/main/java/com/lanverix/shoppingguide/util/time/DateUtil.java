/*
 * Reads calendar fields from epoch milliseconds, using a fresh Calendar in the default zone for
 * each call so that no instance is shared.
 */
package com.lanverix.shoppingguide.util.time;

import java.util.Calendar;

public class DateUtil {

    /** Month 1-12 of a time in milliseconds, in the device's time zone. */
    public static int getMonth(long millis) {
        // Calendar.MONTH counts from 0, so March reads 2 and the +1 returns 3.
        return calendar(millis).get(Calendar.MONTH) + 1;
    }

    /** Day of month of a time in milliseconds, in the device's time zone. */
    public static int getDay(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }
}
