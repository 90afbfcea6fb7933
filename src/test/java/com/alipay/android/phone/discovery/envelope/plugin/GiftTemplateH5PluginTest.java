package com.alipay.android.phone.discovery.envelope.plugin;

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
 * A page asks to upload a red envelope template: the envelope bundle's plugin (joined by its
 * metainfo at start) takes the call and, as the page gave no image, answers that the parameter is
 * invalid (error 2), not the container's "not implemented" (error 1).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTemplateH5PluginTest {

    @Test
    public void pageUploadWithoutImageIsAnsweredByThePlugin() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/template.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"uploadTemplateResources\","
                + "\"param\":{\"imgBase64\":\"\"},\"clientId\":\"tpl_1\"}"));
        ShadowLooper.idleMainLooper();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"tpl_1\"")
                && answer.contains("\"error\":2"));
    }
}
