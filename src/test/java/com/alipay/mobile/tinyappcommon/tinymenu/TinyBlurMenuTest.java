package com.alipay.mobile.tinyappcommon.tinymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.tinyappcommon.dynamicpanel.H5TinyPopMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A mini service in debug opens in the container's screen: its page gets the tiny app menu's title
 * bar buttons, and the menu registers the exit-session interception, so leaving the mini service
 * also leaves its parent app's session.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyBlurMenuTest {

    @Test
    public void miniServicePageGetsTheMenuAndLeavesItsParentOnExit() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity parentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle parent = new H5Bundle();
        parent.getParams().putString("url", "https://example.com/parent.html");
        parent.getParams().putString("appId", "2021000000000003");
        assertNotNull(h5Service.createPage(parentActivity, parent));

        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/service.html");
        bundle.getParams().putString("appId", "2021000000000004");
        bundle.getParams().putString("parentAppId", "2021000000000003");
        bundle.getParams().putString("isTinyApp", "YES");
        bundle.getParams().putString("tinySource", "miniservice");
        bundle.getParams().putString("nbsource", "debug");
        h5Service.startPage(null, bundle);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();

        View buttons = Await.valueWithClock("the menu buttons", () -> activity.getWindow().getDecorView().findViewWithTag(H5TinyPopMenu.TAG_VIEW));
        assertNotNull(buttons);

        H5Page page = activity.getH5Page();
        page.sendEvent("exitSession", null);
        Await.untilWithClock("the exit pair", () -> page.getParams().getString("exitAppPair") != null);
        assertEquals("yes", page.getParams().getString("exitAppPair"));
    }
}
