package com.alipay.mobile.rome.pushservice.adapter.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A chat page asks the push to take away the notices of a chat (the push message broadcast, as
 * the chat page sends it); the push message receiver, registered at start by the framework's
 * table, finds push-direct degraded (its display processor is not in) and hands the message on to
 * the push's intent service with the page's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageSyncReceiverTest {

    @Test
    public void chatNoticeRemovalGoesToThePushService() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application app = RuntimeEnvironment.getApplication();
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // the services the start asked for are not this job's
        }

        Intent intent = new Intent("com.eg.android.AlipayGphone.push.action.SYNC_PUSH_MESSAGE");
        intent.putExtra("op_type", "removeBizMsg");
        intent.putExtra("bizId", "chat");
        intent.putExtra("subBizId", "2088000000000001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        Intent started = null;
        for (Intent next = Shadows.shadowOf(app).getNextStartedService(); next != null && started == null;
                next = Shadows.shadowOf(app).getNextStartedService()) {
            if (next.getComponent() != null && next.getComponent().getClassName()
                    .equals("com.alipay.mobile.rome.pushservice.integration.RecvMsgIntentService")) {
                started = next;
            }
        }
        assertNotNull(started);
        assertEquals(app.getPackageName() + ".push.action.SYNC_PUSH_MESSAGE", started.getAction());
        assertEquals("removeBizMsg", started.getStringExtra("op_type"));
        assertEquals("chat", started.getStringExtra("bizId"));
        assertEquals("2088000000000001", started.getStringExtra("subBizId"));
    }
}
