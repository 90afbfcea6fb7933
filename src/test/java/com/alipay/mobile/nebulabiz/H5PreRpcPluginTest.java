package com.alipay.mobile.nebulabiz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A page asks for the result of a pre-sent rpc (queryPreRpcRequest, the nebulabiz plugin of the
 * container's list) that was never started: the wallet's pre-rpc provider, which the container
 * registers at start, answers that the request is invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PreRpcPluginTest {

    @Test
    public void pageLearnsThatAnUnknownPreRpcIsInvalid() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/coupon.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"queryPreRpcRequest\","
                + "\"param\":{\"requestId\":\"https://example.com/coupon.html?never_sent\"},\"clientId\":\"prerpc_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to prerpc_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("prerpc_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"prerpc_1\""));
        assertTrue(answer, answer.contains("\"requestState\":\"invalid\""));
    }

    @Test
    public void pageOpenedWithAnotherBizTypeIsNotLeftPending() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        String url = "https://example.com/shop.html";
        // a page is pushed with a bizType that has no pre-rpc of its own: no request goes out
        Bundle startParams = new Bundle();
        startParams.putString("url", url);
        startParams.putString("bizType", "SHOP");
        H5PreRpcProvider preRpc = (H5PreRpcProvider) h5Service.getProviderManager()
                .getProvider(H5PreRpcProvider.class.getName());
        assertNotNull(preRpc);
        preRpc.setStartParams(startParams);
        preRpc.preRpc();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", url);
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"queryPreRpcRequest\","
                + "\"param\":{\"requestId\":\"" + url + "\"},\"clientId\":\"prerpc_2\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to prerpc_2", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("prerpc_2") ? js : null;
        });
        // invalid: the page sends its own rpc, rather than waiting for one that never comes
        assertTrue(answer, answer.contains("\"requestState\":\"invalid\""));
    }
}
