package com.alipay.mobile.healthcommon.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The step counter keeps the time of the device's boot: the boot broadcast, delivered to the
 * receiver that the manifest names, stores it in the pedometer's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTimeTest {

    @Test
    public void bootBroadcastStoresTheBootTime() {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        long bootTime = app.getSharedPreferences("NewPedoMeter", 4).getLong("bootTime", 0L);
        assertTrue("boot time stored: " + bootTime, bootTime >= before);
    }
}
