package com.alipay.mobile.rome.pushservice.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.deliver.NotificationReceiver;
import com.alipay.pushsdk.push.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A push message that arrives while the push service runs goes to push-direct's chain, whose
 * display processor came with the push's INITIAL broadcast: it binds the main process's display
 * service and hands the message over, and the service shows it as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageDisplayTest {

    @Test
    public void arrivedPushMessageIsShownAsNotification() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application app = RuntimeEnvironment.getApplication();
        // the system's bind of the display service (in the manifest)
        Intent bind = new Intent(app, PushDirectMainProcessService.class).setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(PushDirectMainProcessService.class).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, PushDirectMainProcessService.class), binder);

        app.sendBroadcast(new Intent("com.alipay.push.direct.INITIAL").setPackage(app.getPackageName()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(NotificationService.class).create();

        Intent message = new Intent(NotificationReceiver.getAction(app));
        message.putExtra("push_msg_key", "m1");
        message.putExtra("push_show_title", "Bill due");
        message.putExtra("push_show_text", "Your bill is due today");
        message.putExtra("push_show_style", "2");
        message.putExtra("push_msg_data", "{\"type\":\"startapp\",\"params\":{\"appId\":\"20000002\"}}");
        app.sendBroadcast(message);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until("a notification", () -> Shadows.shadowOf(nm).size() != 0);
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(shown.contentIntent);
        assertEquals("Bill due", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bill is due today", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
