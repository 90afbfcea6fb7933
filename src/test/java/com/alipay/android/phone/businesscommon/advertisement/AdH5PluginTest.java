package com.alipay.android.phone.businesscommon.advertisement;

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
 * A page removes its local ad space through the container: the advertisement bundle's plugin
 * (joined by its metainfo) hands it to the advertisement service and answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdH5PluginTest {

    @Test
    public void pageRemovesItsLocalSpaceThroughTheAdPlugin() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/ad.html");
        H5Page page = h5Service.createPage(activity, bundle);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"removeLocalSpceInfo\","
                + "\"param\":{\"spaceCode\":\"HOME_NOTICE\"},\"clientId\":\"ad_1\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"ad_1\""));
        assertTrue(answer, answer.contains("\"success\""));
    }

    @Test
    public void pageGetsAnErrorForSpaceCodesThatAreNoList() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/ad.html");
        H5Page page = h5Service.createPage(activity, bundle);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getCdpSpaceInfos\","
                + "\"param\":{\"spaceCodes\":\"HOME_NOTICE\"},\"clientId\":\"ad_2\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"ad_2\""));
        assertTrue(answer, answer.contains("\"error\""));
    }
}
