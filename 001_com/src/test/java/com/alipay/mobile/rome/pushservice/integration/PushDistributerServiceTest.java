package com.alipay.mobile.rome.pushservice.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A push notification's click intent, built as the push display builds it, reaches the click
 * service (in the manifest): the click is recorded, and the payload's startapp opens the app's
 * own scheme, tagged as coming from the push.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDistributerServiceTest {

    @Test
    public void clickRecordsAndStartsThePayloadsApp() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application app = RuntimeEnvironment.getApplication();

        Intent click = new Intent();
        click.setClass(app, PushDistributerService.class);
        click.setAction("alipay.pushservice.action.CLICK" + "k1");
        click.putExtra("push_key", "k1");
        click.putExtra("push_noticeId", "12");
        click.putExtra("push_type", "push_type_notice");
        click.putExtra("push_data", "{\"type\":\"startapp\",\"params\":{\"appId\":\"20000002\"}}");
        Robolectric.buildIntentService(PushDistributerService.class, click).create().handleIntent();

        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Monitor")) {
            recorded |= item.msg.contains("pmsg_replay k1 msg_st_noti_cliked");
        }
        assertTrue(recorded);
        Intent started = Await.startedAction(Intent.ACTION_VIEW);
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals("alipays://platformapi/startapp?appId=20000002&tagfrom=push&tagid=k1",
                started.getDataString());
    }
}
