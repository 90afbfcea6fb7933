package com.alipay.mobile.verifyidentity;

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
 * A page of the H5 container asks for the device's environment through the verify identity
 * plugin (the verifyIdentity call, action getEnvInfo), which the verify identity bundle gave the
 * container at the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityPluginTest {

    @Test
    public void pageGetsTheEnvironmentInfo() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"action\":\"getEnvInfo\"},\"clientId\":\"env_1\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"env_1\""));
        assertTrue(answer, answer.contains("envData"));
        assertTrue(answer, answer.contains("android"));
    }
}
