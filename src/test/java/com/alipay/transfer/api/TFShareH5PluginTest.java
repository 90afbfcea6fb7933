package com.alipay.transfer.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * A transfer page asks to share a transfer (TFShareWithCopyMgr with its order id): the transfer
 * bundle's share plugin, joined by the transfer app's metainfo at start, hands the order to the
 * share manager, which shows its wait while it asks the transfer's progress; asked for a name
 * check without the name part, the plugin answers the page with code -1.
 */
@RunWith(RobolectricTestRunner.class)
public class TFShareH5PluginTest {

    @Test
    public void pageSharesATransferAndGetsTheNameCheckAnswer() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/transfer.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"TFShareWithCopyMgr\","
                + "\"param\":{\"orderId\":\"20261214001\"},\"clientId\":\"share_1\"}"));
        Dialog wait = Await.value("the progress dialog", () ->
                ShadowDialog.getLatestDialog() instanceof ProgressDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(String.valueOf(wait), wait instanceof ProgressDialog);

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"AlipayTransfer.validateName\","
                + "\"param\":{\"userId\":\"2088000000000001\"},\"clientId\":\"name_1\"}"));
        String answer = Await.value("the answer to name_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("\"clientId\":\"name_1\"") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"name_1\"")
                && answer.contains("-1"));
    }
}
