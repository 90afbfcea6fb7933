package com.alipay.mobile.map.widget.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.poiselect.ui.LocationDetailActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A place's detail page, opened through the place picker service as the chat's location card
 * does: the map view the framework's map service hands the page shows the place, south or west of
 * the zero lines too.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceMapPageTest {

    @Test
    public void detailPageMapShowsThePlace() throws Exception {
        PoiSelectService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PoiSelectService.class.getName());
        Bundle place = new Bundle();
        place.putString("lat", "30.25");
        place.putString("long", "120.1");
        place.putString("n", "West Lake");
        service.startPoiDetail(place, null);
        Intent started = Await.startedActivity(LocationDetailActivity.class);
        assertNotNull(started);

        LocationDetailActivity page = Robolectric.buildActivity(LocationDetailActivity.class, started).setup().get();
        APMapViewImpl map = find(page.getWindow().getDecorView());
        assertNotNull(map);
        assertEquals(new AdapterLatLng(30.25, 120.1), map.mAMap.getCameraPosition().target);
    }

    @Test
    public void detailPageMapShowsAPlaceInTheWesternHemisphere() throws Exception {
        PoiSelectService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PoiSelectService.class.getName());
        Bundle place = new Bundle();
        place.putString("lat", "-22.95");
        place.putString("long", "-43.21");
        place.putString("n", "Corcovado");
        service.startPoiDetail(place, null);
        Intent started = Await.startedActivity(LocationDetailActivity.class);
        assertNotNull(started);

        LocationDetailActivity page = Robolectric.buildActivity(LocationDetailActivity.class, started).setup().get();
        APMapViewImpl map = find(page.getWindow().getDecorView());
        assertNotNull(map);
        assertNotNull("the map was not moved to the place", map.mAMap.getCameraPosition());
        assertEquals(new AdapterLatLng(-22.95, -43.21), map.mAMap.getCameraPosition().target);
    }

    private static APMapViewImpl find(View view) {
        if (view instanceof APMapViewImpl) {
            return (APMapViewImpl) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                APMapViewImpl found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
