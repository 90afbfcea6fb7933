package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The secret code app, started by its app id 20000307, opens the H5 container on the security picture page. */
@RunWith(RobolectricTestRunner.class)
public class SecretCodeAppTest {

    @Test
    public void secretCodeAppOpensItsH5Page() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000307", null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().getH5Page());
        assertTrue(page.get().getH5Page().getContentView().isShown());
        assertEquals("https://mobileic.wallet.example/mic/kba/securityPicManager.htm", page.get().getH5Page().getUrl());
    }
}
