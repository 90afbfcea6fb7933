package com.alipay.mobile.security.authcenter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.ui.RegPurePhoneActivity;
import com.alipay.mobile.framework.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login guide's register action (RegContext.goRegByApp) starts the register app, which opens
 * the register page with the action's params.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAppTest {

    @Test
    public void goRegByAppOpensTheRegisterPage() throws Exception {
        Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("carrierEnable", "true");
        RegContext.getInstance().goRegByApp(guide, params, null);

        Intent started = Await.startedActivity();
        assertNotNull(started);
        assertEquals(RegPurePhoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra("carrierEnable"));

        ActivityController<RegPurePhoneActivity> page = Robolectric.buildActivity(RegPurePhoneActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
    }
}
