package com.alipay.mobile.legotoolkit.rtsharelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;
import com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService;
import com.alipay.mobile.legotoolkit.rtsharelocation.ui.ShareLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat's live location share, through the service the framework's table names for its
 * interface: the share opens the share map page with the caller's users, and the page finds the
 * caller's callback through the service.
 */
@RunWith(RobolectricTestRunner.class)
public class RTShareLocationServiceTest {

    @Test
    public void aShareOpensTheShareMapPageForTheCaller() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        RTShareLocationService service = context.findServiceByInterface(RTShareLocationService.class.getName());
        assertNotNull(service);

        RTShareLocationCallBack callBack = new RTShareLocationCallBack() {
            @Override
            public void onLocationUpdate(double latitude, double longitude) {
            }

            @Override
            public void onLocationSharingStop() {
            }
        };
        Bundle users = new Bundle();
        users.putString("sessionId", "chat-1");
        service.shareLocation(users, callBack);

        Intent started = Await.startedActivity(ShareLocationActivity.class);
        assertNotNull(started);
        assertEquals(ShareLocationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("chat-1", started.getStringExtra("sessionId"));
        assertSame(callBack, service.getRTShareLocationCallBack());
    }
}
