package com.alipay.mobile.tinyappservice.h5plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.tinyappservice.scene.SceneConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tiny app started by a third-party app asks to go back to it (launchApp): the plugin the
 * container registered opens the app's schema with the result data, once.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyOpenThirdPartAppTest {

    @Test
    public void launchAppOpensTheHostAppsSchemaOnce() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/tiny.html");
        bundle.getParams().putString("appId", "2021000000000002");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);
        SceneConverter.jumpFromThirdPartAppMap.put("2021000000000002", true);
        SceneConverter.schemaPrefixMap.put("2021000000000002", "demoapp://");

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"launchApp\","
                + "\"param\":{\"resultData\":\"{\\\"code\\\":\\\"9000\\\"}\"},\"clientId\":\"launch_1\"}"));
        Intent started = Await.startedAction(Intent.ACTION_VIEW);
        assertNotNull(started);
        assertEquals("demoapp://backfromalipay?code=9000", started.getDataString());
        // The plugin's thread drops the entries after it starts the schema.
        Await.until("the entries dropped", () -> !SceneConverter.jumpFromThirdPartAppMap.containsKey("2021000000000002"));
        assertFalse(SceneConverter.jumpFromThirdPartAppMap.containsKey("2021000000000002"));
    }
}
