package com.alipay.mobile.nebulax.integration.base.jsapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In a debuggable build a page's script picks the web view kind (switchWebView, NebulaX's debug
 * extension, joined by the container's bridge extension plugin): the choice goes to the dev config.
 */
@RunWith(RobolectricTestRunner.class)
public class H5JSInjectDebugBridgeExtensionTest {

    @Test
    public void debugPageSwitchesWebView() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        H5DevConfig.setBooleanConfig("h5_use_uc_webview", true);
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/debug.html");
        H5Page page = h5Service.createPage(activity, bundle);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"switchWebView\","
                + "\"param\":{\"useUC\":false},\"clientId\":\"sw_1\"}"));
        Await.untilWithClock("the webview switched", () -> !H5DevConfig.getBooleanConfig("h5_use_uc_webview", true));
        assertFalse(H5DevConfig.getBooleanConfig("h5_use_uc_webview", true));
        assertTrue(H5DevConfig.getBooleanConfig("h5_read_use_webview_config", false));
    }
}
