package com.alipay.android.phone.discovery.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.discovery.o2o.search.activity.CategoryHomeActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The local-services app, started by its app id with the target "categoryHome" and the outside
 * city code, opens the category page (RouteMap), which gets the city code under the name it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oAppTest {

    @Test
    public void o2oAppOpensTheCategoryPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "categoryHome");
        params.putString("ext_adCode", "330100");
        context.startApp(null, "20000238", params);

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(CategoryHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("330100", started.getStringExtra("cityCode"));
        assertEquals("o2o-build", started.getStringExtra("bundle_name"));

        ActivityController<CategoryHomeActivity> page = Robolectric.buildActivity(CategoryHomeActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
    }
}
