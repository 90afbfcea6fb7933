package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.stockplate.fragment.PlateContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock main page's market tab, chosen from the tab row, shows its market pages, whose cells
 * draw their title and split line in the market cells' colours.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMarketTabTest {

    @Test
    public void marketTabDrawsItsCellsInTheirColours() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", new Bundle());
        Intent started = Await.startedActivity(MainActivity.class);
        assertNotNull(started);
        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        ((ViewGroup) page.findViewById(R.id.tab_box)).getChildAt(1).performClick();
        View market = Await.value("the market page's split line", () -> {
            View last = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlateContainerFragment && f.getView() != null) {
                    last = f.getView();
                }
            }
            return last != null && last.findViewById(R.id.split_view) != null ? last : null;
        });
        View splitLine = market.findViewById(R.id.split_view);
        assertNotNull(splitLine);
        assertEquals(ContextCompat.getColor(page, R.color.stock_plate_cell_line_color),
                ((ColorDrawable) splitLine.getBackground()).getColor());
        TextView title = (TextView) ((View) splitLine.getParent()).findViewById(R.id.title_content);
        assertEquals(ContextCompat.getColor(page, R.color.stock_plate_cell_text_color), title.getCurrentTextColor());
        assertTrue(market.isShown());
    }

    /**
     * Leaving the market tab and coming back rebuilds its pages: the new first page is shown in
     * the pager and the page it replaced is let go of.
     */
    @Test
    public void marketTabShowsNewPagesAndReleasesOldOnesAfterARebuild() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", new Bundle());
        MainActivity page = Robolectric.buildActivity(MainActivity.class, Await.startedActivity(MainActivity.class)).setup().get();
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.tab_box);
        tabs.getChildAt(1).performClick();
        ViewPager pager = Await.value("the market pager", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlateContainerFragment && f.getView() != null) {
                    ViewPager p = (ViewPager) f.getView().findViewById(R.id.viewpager);
                    return p != null && p.getChildCount() > 0 ? p : null;
                }
            }
            return null;
        });
        Fragment oldFirst = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertNotNull(oldFirst.getActivity());

        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        Fragment newFirst = Await.value("the rebuilt first page", () -> {
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            return f != oldFirst ? f : null;
        });
        assertNotSame(oldFirst, newFirst);
        Await.until("the rebuilt first page is shown in the pager",
                () -> newFirst.getView() != null && newFirst.getView().getParent() == pager);
        assertNull(oldFirst.getActivity());
    }
}
