package com.alipay.mobile.phonecashier;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page asks for the device's tid through the container: the cashier's plugin (joined by the
 * cashier's metainfo) answers with the tid the cashier keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayPluginTest {

    @Test
    public void pageGetsTheDeviceTid() {
        // the tid the cashier keeps for this install
        RuntimeEnvironment.getApplication().getSharedPreferences("msp_tid_storage", Context.MODE_PRIVATE).edit()
                .putString("tid", "TIDpage0001").commit();
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/pay.html");
        H5Page page = h5Service.createPage(activity, bundle);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"spsafepay.getdevinfo\","
                + "\"param\":{\"type\":\"tid\"},\"clientId\":\"pay_1\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"pay_1\""));
        assertTrue(answer, answer.contains("TIDpage0001"));
    }
}
