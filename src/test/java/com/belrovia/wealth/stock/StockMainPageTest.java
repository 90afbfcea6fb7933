package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.ui2.IndexSearchActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.portfolio.PortfolioFragment;
import com.belrovia.wealth.stock.stockplate.fragment.ChanceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The stock app, started by its app id without actionType, opens its main page, which comes up on
 * its first tab, the watch list; its title bar's search button opens the search app's page for the
 * stock scene (jubao_scene_stock, a group the search app answers remotely).
 */
@RunWith(RobolectricTestRunner.class)
public class StockMainPageTest {

    @Test
    public void startWithoutActionTypeOpensTheMainPage() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", new Bundle());

        Intent started = Await.startedActivity(MainActivity.class);
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        View firstTab = ((ViewGroup) page.findViewById(R.id.tab_box)).getChildAt(0);
        assertTrue(firstTab.findViewById(R.id.text).isSelected());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.stock_container) instanceof PortfolioFragment);

        // the chance tab opens its fragment, whose H5 page sits in its layout's container
        ((ViewGroup) page.findViewById(R.id.tab_box)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownTab(page) instanceof ChanceFragment);
        assertNotNull(shownTab(page).getView().findViewById(R.id.h5_container_root));

        // the search button opens the search app (20001003) on the stock scene
        page.titleBar.getLeftButton().performClick();
        Intent search = Await.startedActivity(IndexSearchActivity.class);
        assertEquals("jubao_scene_stock", search.getStringExtra("groupId"));
        IndexSearchActivity searchPage = Robolectric.buildActivity(IndexSearchActivity.class, search).setup().get();
        assertFalse(searchPage.isFinishing());
        assertTrue(searchPage.findViewById(com.alipay.android.phone.businesscommon.globalsearch.R.id.search_bar).isShown());
    }

    private static Fragment shownTab(MainActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
