package com.alipay.mobile.beehive.poiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.poiselect.ui.PoiSelectActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The place picker, opened through the framework's service around the caller's point, searches
 * the places nearby (the geocoding stand-in finds none: the empty text shows); closed without a
 * pick, the caller hears a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSelectPageTest {

    @Test
    public void pickerListsThePlacesNearby() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        PoiSelectService service = context.findServiceByInterface(PoiSelectService.class.getName());
        Bundle params = new Bundle();
        params.putDouble("latitude", 30.25);
        params.putDouble("longitude", 120.1);
        final boolean[] cancelled = new boolean[1];
        service.startPoiSelect(params, new OnPoiSelectedListener() {
            @Override
            public void onPoiSelected(PoiItemExt poiItem) {
            }

            @Override
            public void onPoiSelectCancel() {
                cancelled[0] = true;
            }
        });
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(PoiSelectActivity.class);
        assertNotNull(started);
        assertEquals(PoiSelectActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PoiSelectActivity> page = Robolectric.buildActivity(PoiSelectActivity.class, started).setup();
        View empty = Await.value("the empty view shown", () -> {
            View shown = page.get().findViewById(R.id.poi_empty);
            return shown != null && shown.getVisibility() == View.VISIBLE ? shown : null;
        });
        assertEquals(View.VISIBLE, empty.getVisibility());

        page.get().finish();
        page.pause().stop().destroy();
        assertTrue(cancelled[0]);
    }
}
