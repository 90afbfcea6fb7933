package com.alipay.mobile.guestrouter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The guest router, started by its app id 20001237 with a target url on its configured white list, opens that url in the H5 container. */
@RunWith(RobolectricTestRunner.class)
public class GuestRouterAppTest {

    @Test
    public void guestRouterOpensAWhiteListedUrl() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("guest_router_white_url_list", "[\"https://m.example.com/guest/\"]"));

        Bundle params = new Bundle();
        params.putString("targetUrl", "https://m.example.com/guest/index.htm");
        context.startApp(null, "20001237", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("https://m.example.com/guest/index.htm", page.get().getH5Page().getUrl());
    }
}
