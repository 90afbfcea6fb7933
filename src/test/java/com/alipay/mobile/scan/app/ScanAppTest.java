package com.alipay.mobile.scan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.ui.BaseScanFragment;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The scan app, started through the framework by its app id, opens the capture page with its scan page. */
@RunWith(RobolectricTestRunner.class)
public class ScanAppTest {

    @Test
    public void scanAppShowsTheCapturePage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "10000007", null);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(MainCaptureActivity.class);
        assertNotNull(started);
        assertEquals(MainCaptureActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MainCaptureActivity> page = Robolectric.buildActivity(MainCaptureActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page.get()));

        // the scan page (the camera's preview area) is in the page's content, scanning on
        Fragment shown = page.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof BaseScanFragment);
        assertNotNull(shown.getView());
        assertTrue(shown.getView().isShown());
        assertTrue(((BaseScanFragment) shown).isAutoScanning());
    }
}
