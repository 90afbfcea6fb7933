package com.alipay.mobile.beehive.poiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.poiselect.ui.LocationDetailActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The place picker service, as the chat's location card calls it: the service found in the
 * framework opens the place's detail page with the place, and the caller's actions go where the
 * page takes them from.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSelectServiceTest {

    @Test
    public void detailPageOpensWithThePlace() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        PoiSelectService service = context.findServiceByInterface(PoiSelectService.class.getName());
        assertNotNull(service);

        Bundle place = new Bundle();
        place.putString("lat", "30.25");
        place.putString("long", "120.1");
        place.putString("n", "West Lake");
        place.putString("addr", "Hangzhou");
        PoiExtExecutor executor = new PoiExtExecutor() {
            @Override
            public void sendToFriend(String url, String desc, String poiId) {
            }

            @Override
            public void collectLocation(List<Map<String, String>> data) {
            }

            @Override
            public void addShareUser(String userId) {
            }
        };
        service.startPoiDetail(place, executor);

        Intent started = Await.startedActivity(LocationDetailActivity.class);
        assertNotNull(started);
        assertEquals(LocationDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("30.25", started.getStringExtra("lat"));
        assertEquals("120.1", started.getStringExtra("long"));
        assertEquals("West Lake", started.getStringExtra("n"));
        BeehiveService beehiveService = context.findServiceByInterface(BeehiveService.class.getName());
        assertSame(executor, beehiveService.getPoiExtExecutor());
    }
}
