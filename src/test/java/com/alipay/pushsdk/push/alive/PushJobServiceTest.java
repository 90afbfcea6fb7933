package com.alipay.pushsdk.push.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.AliPushAppInfo;
import com.alipay.pushsdk.push.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The job scheduler's push job (in the manifest) restarts the push service with the start's app
 * info (trigger "0") and is done at once; the push service then runs and gives the application's
 * context, and is gone again when it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobServiceTest {

    @Test
    public void jobRestartsThePushService() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application app = RuntimeEnvironment.getApplication();

        PushJobService job = Robolectric.buildService(PushJobService.class).create().get();
        assertFalse(job.onStartJob(null));

        Intent started = null;
        for (Intent next = Shadows.shadowOf(app).getNextStartedService(); next != null && started == null;
                next = Shadows.shadowOf(app).getNextStartedService()) {
            if (next.getComponent() != null
                    && NotificationService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        AliPushAppInfo appInfo = started.getParcelableExtra("appinfo_parcelable");
        assertEquals("0", appInfo.getTrigger());

        assertNull(NotificationService.getInstance());
        ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class, started)
                .create().startCommand(0, 1);
        assertSame(push.get(), NotificationService.getInstance());
        assertSame(app, NotificationService.getContext());

        push.destroy();
        assertNull(NotificationService.getInstance());
    }
}
