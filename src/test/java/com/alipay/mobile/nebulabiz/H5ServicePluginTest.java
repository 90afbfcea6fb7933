package com.alipay.mobile.nebulabiz;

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
 * A page of the H5 container asks the client's config (getConfig, the nebulabiz service plugin
 * joined to the container at start) for the RPC gateway's url and gets it back; a page that asks
 * for a third-party auth code while no user can log in gets a failure back.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ServicePluginTest {

    @Test
    public void pageGetsTheGatewayUrlFromTheConfig() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/config.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getConfig\","
                + "\"param\":{\"configKeys\":[\"rpcUrl\"]},\"clientId\":\"cfg_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to cfg_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("cfg_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"cfg_1\""));
        assertTrue(answer, answer.contains("\"rpcUrl\":\"http"));
    }

    @Test
    public void pageAskingForAnAuthCodeWithNoUserGetsAFailure() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/auth.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getThirdPartyAuthcode\","
                + "\"param\":{\"appId\":\"2016000000000001\"},\"clientId\":\"auth_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to auth_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("auth_1") ? js : null;
        });
        assertTrue(answer, answer.contains("\"error\":\"3\""));
    }
}
