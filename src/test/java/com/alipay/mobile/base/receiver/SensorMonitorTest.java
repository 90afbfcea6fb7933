package com.alipay.mobile.base.receiver;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The framework table's sensor monitor: with a sensor listener left registered, a timer wake-up
 * soon after the app went to the background does not end the program (only one 30 minutes after
 * the leave hint does); the running app stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorMonitorTest {

    private static void send(MicroApplicationContext context, String action) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void earlyWakeUpKeepsTheProgramRunning() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // the wealth tab's app, which stays running once started
        Bundle params = new Bundle();
        params.putString("source", "test");
        context.startApp(null, "20001688", params);
        Await.until("the wealth app running", () -> context.findAppById("20001688") != null);
        assertNotNull(context.findAppById("20001688"));

        LoggerFactory.getLogContext().putContextParam("sensorRegister", "true");
        send(context, "com.alipay.mobile.framework.USERLEAVEHINT");
        send(context, "com.alipay.mobile.TIMER_AUTO_WAKEUP");
        assertNotNull(context.findAppById("20001688"));

        send(context, "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
        send(context, "com.alipay.mobile.TIMER_AUTO_WAKEUP");
        assertNotNull(context.findAppById("20001688"));
    }
}
