package com.alipay.android.phone.o2o.maya;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.lifecircle.search.result.SearchResultActivity;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Maya layer laid over an O2O page from a url whose "maya" setting is not valid JSON is still
 * made and laid over the page; the page stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class MayaLayerTest {

    @Test
    public void layerWithABrokenMayaSettingIsStillLaidOverThePage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "searchResult");
        params.putString("query", "hotpot");
        context.startApp(null, "20001115", params);
        Intent started = Await.startedActivity(SearchResultActivity.class);
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();

        final AtomicReference<MayaView> made = new AtomicReference<>();
        Maya.getInstance().addMayaView(page, "https://render.example.com/p/maya.html?maya=%7Bbroken", true,
                new Maya.Callback() {
                    @Override
                    public void onResult(MayaView mayaView) {
                        made.set(mayaView);
                    }
                });

        MayaView layer = Await.value("the maya layer", made::get);
        assertNotNull(layer.getConfig());
        assertSame(page, layer.getContext());
        assertNotNull(layer.getParent());
        assertFalse(page.isFinishing());
    }
}
