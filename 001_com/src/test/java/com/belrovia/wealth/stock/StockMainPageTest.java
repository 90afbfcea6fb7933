package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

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
 * its first tab, the watch list.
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
