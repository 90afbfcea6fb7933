package com.alipay.android.app.birdnest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.app.birdnest.ui.BNAppContainerActivity;
import com.alipay.android.app.birdnest.ui.BNTplActivity;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A module opens template pages through the framework's template container service: a page of
 * one template ("tplId") opens the template page with its title; a template app's page ("appId")
 * opens the container page, joins the app's session and, as the template service draws no view,
 * shows the failure tip.
 */
@RunWith(RobolectricTestRunner.class)
public class BirdNestServiceTest {

    @Test
    public void modulesOpenTemplatePages() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000283", null);
        ShadowLooper.idleMainLooper();
        MicroApplication module = context.findAppById("20000283");
        assertNotNull(module);
        BirdNestService service = context.findServiceByInterface(BirdNestService.class.getName());
        assertNotNull(service);

        Bundle page = new Bundle();
        page.putString("tplId", "WALLET-Balance@WealthAccountHome");
        page.putString("defaultTitle", "Balance");
        service.createFullPageWithParams(module, page);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(BNTplActivity.class);
        assertNotNull(started);
        ActivityController<BNTplActivity> tpl = Robolectric.buildActivity(BNTplActivity.class, started).setup();
        APTitleBar titleBar = (APTitleBar) tpl.get().findViewById(R.id.bn_tpl_title_bar);
        assertEquals("Balance", titleBar.getTitleTextView().getText().toString());

        Bundle app = new Bundle();
        app.putString("appId", "20001888");
        service.createFullPageWithParams(module, app);
        ShadowLooper.idleMainLooper();
        started = Await.startedActivity(BNAppContainerActivity.class);
        assertNotNull(started);
        ActivityController<BNAppContainerActivity> container =
                Robolectric.buildActivity(BNAppContainerActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(container.get().isFinishing());
        assertTrue(BirdNest.getService().getTopSession().getTopPage().getParams().containsKey("app_start_time"));
        View tip = container.get().findViewById(R.id.failed_flow_tip);
        assertNotNull(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
    }
}
