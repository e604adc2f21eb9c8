package com.lanverix.shoppingguide.util;

import android.app.Activity;
import android.provider.Settings;

import com.lanverix.shoppingguide.testutil.AppTest;
import com.lanverix.shoppingguide.util.net.NetSettingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetSettingHelperTest extends AppTest {

    @Test
    public void opensTheSystemNetworkSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetSettingHelper.openNetSetting(activity);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
