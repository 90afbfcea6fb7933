package com.alipay.android.phone.wear;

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
 * A smart wear page's BLE messages (smartWearSendMsg, sendBleMsg): the wear bundle's plugin, joined
 * by its metainfo at start, answers a disconnect with success, and a write whose frame is too short
 * with the BLE error, before any connection is tried.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartWearH5PluginTest {

    @Test
    public void pageGetsTheBleAnswers() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/wear.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        String answer = send(bridge, webView, "ble_1", "\"type\":\"Disconnect\"");
        assertTrue(answer, answer.contains("\"success\":true"));
        answer = send(bridge, webView, "ble_2", "\"type\":\"Write\",\"writeHex\":\"0102\"");
        assertTrue(answer, answer.contains("\"error\":17"));
    }

    private static String send(H5BridgeImpl bridge, WebView webView, String clientId, String type) throws Exception {
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"smartWearSendMsg\",\"param\":"
                + "{\"action\":\"sendBleMsg\",\"mac\":\"AA:BB:CC:DD:EE:FF\"," + type + "},\"clientId\":\""
                + clientId + "\"}"));
        String answer = Await.value("the answer to " + clientId, () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("\"clientId\":\"" + clientId + "\"") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"" + clientId + "\""));
        return answer;
    }
}
