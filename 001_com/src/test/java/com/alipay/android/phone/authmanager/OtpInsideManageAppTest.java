package com.alipay.android.phone.authmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alipay.android.phone.authmanager.ui.OtpInsideManageActivity;
import com.alipay.android.phone.wear.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The inside auth manager app, started by its app id (the switch config not degrading it), opens
 * the authorization list page with its title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpInsideManageAppTest {

    @Test
    public void authManagerAppOpensTheAuthorizationListPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000305", null);
        Intent started = Await.startedActivity();
        assertNotNull(started);
        assertEquals(OtpInsideManageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<OtpInsideManageActivity> page = Robolectric.buildActivity(OtpInsideManageActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().findViewById(R.id.titlebar));
    }
}
