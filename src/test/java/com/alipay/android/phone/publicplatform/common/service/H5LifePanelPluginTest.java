package com.alipay.android.phone.publicplatform.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page opened with a public account's follow bar in its params (ppFollowBar "1"): when it
 * starts, the public platform's plugin (joined by its metainfo at start) draws the bar with the
 * account's name and a follow button into the page's custom view.
 */
@RunWith(RobolectricTestRunner.class)
public class H5LifePanelPluginTest {

    @Test
    public void pageWithFollowBarShowsTheAccountAndAFollowButton() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout custom = new FrameLayout(activity);
        custom.setTag("h5_custom_view");
        root.addView(custom);
        activity.setContentView(root);

        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/life.html");
        bundle.getParams().putString("ppFollowBar", "1");
        bundle.getParams().putString("ppPublicId", "2019000000000001");
        bundle.getParams().putString("ppName", "Corner Bakery");
        bundle.getParams().putString("ppDesc", "Fresh bread daily");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        page.sendEvent("h5PageStarted", new JSONObject());
        ShadowLooper.idleMainLooper();

        assertEquals(1, custom.getChildCount());
        assertTrue(custom.getChildAt(0) instanceof AUDoubleTitleListItem);
        AUDoubleTitleListItem bar = (AUDoubleTitleListItem) custom.getChildAt(0);
        assertEquals("关注", bar.getProcessButton().getText().toString());
        assertEquals(View.VISIBLE, custom.getVisibility());
    }
}
