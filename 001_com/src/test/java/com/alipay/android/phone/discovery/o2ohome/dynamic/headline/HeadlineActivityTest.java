package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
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
 * The local-services app, started for "headline", opens the headline page, which shows its title
 * and its life-circle list and stays open while the list is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineActivityTest {

    @Test
    public void o2oAppOpensTheHeadlinePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "headline");
        context.startApp(null, "20000238", params);

        Intent started = Await.startedActivity(HeadlineActivity.class);
        assertNotNull(started);
        assertEquals(HeadlineActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<HeadlineActivity> page = Robolectric.buildActivity(HeadlineActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.get().findViewById(R.id.titleBar);
        assertEquals("Headlines", titleBar.getTitleText().getText().toString());
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(R.id.life_circle_fragment));
    }
}
