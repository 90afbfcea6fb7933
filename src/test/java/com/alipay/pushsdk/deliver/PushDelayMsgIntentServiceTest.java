package com.alipay.pushsdk.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.push.DelayedPushMessageManager;
import com.alipay.pushsdk.push.NotificationService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A push message the server sent to show later waits in the push's store; when its alarm fires,
 * the delayed message service (in the manifest) finds the push service running and shows the
 * message: it goes out as the push's show-notification broadcast with its notice, and leaves the
 * store.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDelayMsgIntentServiceTest {

    @Test
    public void dueDelayedMessageIsShownWhenItsAlarmFires() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application app = RuntimeEnvironment.getApplication();

        long now = System.currentTimeMillis();
        File dir = new File(app.getFilesDir(), "push");
        dir.mkdirs();
        Files.write(new File(dir, "push_delayed_message_info").toPath(),
                ("{\"title\":\"Bill due\",\"content\":\"Your bill is due today\",\"uri\":\"{}\",\"delayToTime\":"
                        + (now - 1000) + ",\"displayTimeout\":" + (now + 600000)
                        + ",\"msgKey\":\"m1\",\"perMsgId\":\"p1\"}\n").getBytes(StandardCharsets.UTF_8));

        Robolectric.buildService(NotificationService.class).create();
        assertTrue(NotificationReceiver.registered);

        Intent alarm = new Intent(".push.action.DELAYMSG");
        alarm.setClass(app, PushDelayMsgIntentService.class);
        alarm.putExtra("perMsgId", "m1");
        Robolectric.buildIntentService(PushDelayMsgIntentService.class, alarm).create().handleIntent();

        Intent shown = null;
        for (Intent broadcast : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".push.action.SHOW_NOTIFICATION").equals(broadcast.getAction())) {
                shown = broadcast;
            }
        }
        assertNotNull(shown);
        assertEquals("m1", shown.getStringExtra("push_msg_key"));
        assertEquals("Bill due", shown.getStringExtra("push_show_title"));
        assertEquals("Your bill is due today", shown.getStringExtra("push_show_text"));
        assertTrue(DelayedPushMessageManager.getInstance(app).isEmpty());
    }
}
