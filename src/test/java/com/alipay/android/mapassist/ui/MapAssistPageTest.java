package com.alipay.android.mapassist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.mobile.map.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The position picker page opens on its map and list; a keyword search shows the results pane,
 * and as the geocoding stand-in finds no place, the "no results" text. Back on the map leaves the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class MapAssistPageTest {

    @Test
    public void searchShowsItsResultPane() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapAssistActivity.class).putExtra("zoom", 15);
        MapAssistActivity page = Robolectric.buildActivity(MapAssistActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.mapContainer.getVisibility());
        assertEquals(View.GONE, page.searchContainer.getVisibility());

        page.searchBar.getmSearchBarInputBox().setText("coffee");
        page.searchBar.getmSearchBarButton().performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("coffee", page.keyword);
        assertEquals(View.VISIBLE, page.searchContainer.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_result).getVisibility());
    }

    @Test
    public void backOnTheMapLeavesThePage() {
        MapAssistActivity page = Robolectric.buildActivity(MapAssistActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.mapContainer.getVisibility());

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();

        assertTrue(page.isFinishing());
    }
}
