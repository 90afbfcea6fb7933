package com.alipay.mobile.scan.as.router;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan app (10000007) asked to route a code opens the route page, which asks the server's
 * route (alipay.mobilecodec.route, a route of the test's own) and opens what it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeRouteActivityTest {

    @Test
    public void routedCodeOpensTheServersRoute() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("actionType", "route");
        params.putString("codeContent", "https://qr.test/route-49");
        context.startApp(null, "10000007", params);
        Intent started = Await.startedActivity(CodeRouteActivity.class);
        assertEquals(CodeRouteActivity.class.getName(), started.getComponent().getClassName());

        Robolectric.buildActivity(CodeRouteActivity.class, started).setup();
        Await.until("the routed app", () -> context.findAppById("20000049") != null);
    }
}
