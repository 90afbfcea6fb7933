package com.alipay.android.phone.wallet.o2ointl.h5;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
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

/**
 * An overseas page asks for the location probe (performanceMonitor, type LBS): the overseas
 * bundle's performance plugin, joined by its metainfo at start, asks the location service and
 * answers the page with whether a location came.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oIntlPerformanceH5PluginTest {

    @Test
    public void pageGetsTheLocationProbesAnswer() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/intl.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"performanceMonitor\","
                + "\"param\":{\"type\":\"LBS\"},\"clientId\":\"lbs_1\"}"));
        String answer = Await.value("the answer to lbs_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("\"clientId\":\"lbs_1\"") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"lbs_1\"")
                && answer.contains("success"));
    }
}
