package com.alipay.mobile.framework.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A link of the program's own, handed to the framework's SchemeService, starts the app it names
 * with the link's parameters: here the H5 app opening the link's url.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouteTest {

    @Test
    public void startappLinkStartsTheNamedAppWithItsParameters() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        SchemeService schemeService = context.findServiceByInterface(SchemeService.class.getName());
        assertNotNull(schemeService);

        int result = schemeService.process(Uri.parse(
                "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fexample.com%2Fa.html"));
        ShadowLooper.idleMainLooper();

        assertEquals(0, result);
        assertNotNull(context.findAppById("20000067"));
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals("https://example.com/a.html", started.getStringExtra("url"));
    }
}
