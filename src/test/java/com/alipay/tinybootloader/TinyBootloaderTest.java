package com.alipay.tinybootloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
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
 * When the tab launcher is activated, the tiny-app boot loader's pipeline (joined at start by its
 * metainfo) registers its H5 plugin; a page then asks whether the native tiny engine is there
 * (isRnAvailable) and hears it is not: its bundle is in the client, but no TinyService is.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyBootloaderTest {

    @Test
    public void pageHearsTheTinyEngineIsNotAvailable() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED").start();

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/tiny.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"isRnAvailable\","
                + "\"param\":{},\"clientId\":\"rn_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to rn_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("rn_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"rn_1\""));
        assertTrue(answer, answer.contains("\"available\":false"));
    }
}
