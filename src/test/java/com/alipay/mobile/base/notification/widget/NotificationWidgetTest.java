package com.alipay.mobile.base.notification.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tap on the ongoing notification's transfer button (the manifest's button receiver) opens the
 * transfer app through its scheme, inside the app's own package.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationWidgetTest {

    @Test
    public void transferButtonOpensTheTransferAppScheme() {
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent click = new Intent("com.notifications.intent.action.buttonClick");
        click.setPackage(app.getPackageName());
        click.putExtra("ButtonId", 4);
        app.sendBroadcast(click);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedAction(Intent.ACTION_VIEW);
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://platformapi/startapp?appId=09999988", started.getDataString());
        assertEquals(app.getPackageName(), started.getPackage());
    }
}
