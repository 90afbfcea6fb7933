package com.alipay.mobile.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.mobile.quinox.preload.PreloadConfigs;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.preload.PreloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The reset service, in the manifest: started with an intent (not a restart by the system) it stays
 * and asks to be kept (sticky), whether or not the preload config lists this device as one that
 * starts the app by itself; the silent preload that the reset asks for before the process ends is
 * an alarm that starts the preload service, also in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanMasterResetServiceTest {

    @Test
    public void startedWithAnIntentTheServiceStaysAndThePreloadIsAnAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, CleanMasterResetService.class), 0));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PreloadService.class), 0));

        assertFalse(PreloadConfigs.isAutoStartDevice(app));
        app.getSharedPreferences(PreloadPolicy.PREFS, Context.MODE_PRIVATE).edit()
                .putString(PreloadConfigs.KEY_AUTO_START_DEVICES, "other, " + Build.MANUFACTURER).commit();
        assertTrue(PreloadConfigs.isAutoStartDevice(app));

        Intent start = new Intent(app, CleanMasterResetService.class);
        CleanMasterResetService service = Robolectric.buildService(CleanMasterResetService.class, start).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, 1));
        assertFalse(Shadows.shadowOf(service).isStoppedBySelf());

        PreloadService.triggerPreload(app, Build.MANUFACTURER, 1);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent preload = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PreloadService.class.getName(), preload.getComponent().getClassName());
        assertEquals(1, preload.getIntExtra(PreloadService.EXTRA_TYPE, 0));
    }
}
