/*
 * Opens the system wireless settings screen from an activity; HalfFareTest checks this action from
 * the error view.
 */
package com.lanverix.shoppingguide.util.net;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class NetSettingHelper {

    public static void openNetSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
