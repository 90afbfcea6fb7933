package com.alipay.android.phone.businesscommon.globalsearch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.businesscommon.globalsearch.R;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.IndexSearchActivity;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.MainSearchActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search app, started by its app id 20001003 (the title bar's search box), opens the search
 * page with the caller's words (the search bar over the search home); with a target group it
 * opens that group's search page.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchAppTest {

    @Test
    public void searchAppOpensTheSearchPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("queryWord", "bills");
        params.putString("actionSrc", "homeTab");
        context.startApp(null, "20001003", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(MainSearchActivity.class);
        assertNotNull(started);
        assertEquals(MainSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("homeTab", started.getStringExtra("actionSrc"));

        // the app skips a second start within a second of the last one
        Thread.sleep(1100);
        Bundle target = new Bundle();
        target.putString("target", "app");
        target.putString("keyword", "pay");
        context.startApp(null, "20001003", target);
        ShadowLooper.idleMainLooper();
        Intent group = Await.startedActivity(IndexSearchActivity.class);
        assertNotNull(group);
        assertEquals(IndexSearchActivity.class.getName(), group.getComponent().getClassName());

        // the search page shows its search bar over the search home
        MainSearchActivity page = Robolectric.buildActivity(MainSearchActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.search_bar).isShown());
        assertNotNull(page.findViewById(R.id.list));
    }
}
