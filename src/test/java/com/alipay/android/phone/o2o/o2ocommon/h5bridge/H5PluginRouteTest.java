package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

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
 * A local-services page asks for the title bar's height (getTitleAndStatusbarHeight): the
 * container's o2o route hands the call to its StandalonePlugin, which answers 48 and the density.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PluginRouteTest {

    @Test
    public void pageGetsTheTitleBarHeightThroughTheRoute() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/o2o.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":"
                + "\"getTitleAndStatusbarHeight\",\"param\":{},\"clientId\":\"o2o_route_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to o2o_route_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("o2o_route_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"titleBarHeight\":48") && answer.contains("\"density\""));
    }
}
