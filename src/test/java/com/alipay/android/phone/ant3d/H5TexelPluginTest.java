package com.alipay.android.phone.ant3d;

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
 * A page asks for an image synthesis (synthesizeImage) without a biz: the 3D bundle's plugin,
 * joined by its metainfo at start, turns it away.
 */
@RunWith(RobolectricTestRunner.class)
public class H5TexelPluginTest {

    @Test
    public void pageWithoutBizIsRefused() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/face.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"synthesizeImage\","
                + "\"param\":{\"mode\":1},\"clientId\":\"tex_1\"}"));
        String refused = awaitAnswer(webView, "tex_1");
        assertTrue(String.valueOf(refused), refused != null && refused.contains("\"clientId\":\"tex_1\"")
                && refused.contains("error"));
    }

    private static String awaitAnswer(WebView webView, String clientId) throws InterruptedException {
        String answer = Await.value("the answer to " + clientId, () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("\"clientId\":\"" + clientId + "\"") ? js : null;
        });
        return answer;
    }
}
