package com.alibaba.android.babylon.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page sets the global search's arguments of a target: the search engine's plugin (joined by
 * its metainfo at start) takes the call, so the container does not answer that no plugin has it.
 * A call without arguments is left to the container, which answers that none takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchArgsH5PluginTest {

    @Test
    public void pageSetsGlobalSearchArgsThroughThePlugin() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/search.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"setGlobalSearchArgs\","
                + "\"param\":{\"target\":\"contact\",\"args\":[{\"key\":\"scene\",\"value\":\"chat\"}]},"
                + "\"clientId\":\"args_1\"}"));
        ShadowLooper.idleMainLooper();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertFalse(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"args_1\""));

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"setGlobalSearchArgs\","
                + "\"param\":{\"target\":\"contact\"},\"clientId\":\"args_2\"}"));
        ShadowLooper.idleMainLooper();
        answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"args_2\""));
    }
}
