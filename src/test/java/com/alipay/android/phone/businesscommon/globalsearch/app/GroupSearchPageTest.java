package com.alipay.android.phone.businesscommon.globalsearch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.businesscommon.globalsearch.R;
import com.alipay.android.phone.businesscommon.globalsearch.ui2.IndexSearchActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search app, started by its app id 20001003 with a target group and no words, opens that
 * group's search page: the search bar over the group's search home (its hot words and history),
 * with the filter bar hidden until results bring filters.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchPageTest {

    @Test
    public void searchAppOpensTheGroupSearchPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle target = new Bundle();
        target.putString("target", "app");
        context.startApp(null, "20001003", target);
        ShadowLooper.idleMainLooper();
        Intent group = Await.startedActivity(IndexSearchActivity.class);
        assertNotNull(group);
        assertEquals(IndexSearchActivity.class.getName(), group.getComponent().getClassName());

        IndexSearchActivity page = Robolectric.buildActivity(IndexSearchActivity.class, group).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.search_bar).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.search_filter).getVisibility());
        // the group's search home stands in the page's fragment place
        assertNotNull(page.findViewById(R.id.hotword_panel));
        assertNotNull(page.findViewById(R.id.search_history));
    }
}
