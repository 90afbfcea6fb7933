package com.alipay.mobile.verifyidentity.alipay.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page asks the verify identity plugin to verify a step it already has (verifyType
 * "verify_module", the bank card step): the service starts the verify identity app (20000666),
 * whose engine runs the bank card module; the user cancels adding the card, and the page gets
 * the verification's end, code 1003.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityAppTest {

    @Test
    public void moduleStepRunsAndThePageGetsItsEnd() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"verifyType\":\"verify_module\",\"verifyId\":\"vid_1\",\"token\":\"tk_1\","
                + "\"nextStep\":\"BANKCARD_BINDING\",\"moduleData\":\"{}\",\"bizName\":\"test\"},"
                + "\"clientId\":\"vi_1\"}"));
        ShadowLooper.idleMainLooper();

        // the bank card step ends at the first cancel it hears: this one or the cashier's own
        // (the cashier stand-in answers unpaid), whichever comes first
        Intent cancel = new Intent("EVENT_ADD_BANK_CARD");
        cancel.putExtra("result", "cancel");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(cancel);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to vi_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("vi_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"vi_1\""));
        assertTrue(answer, answer.contains("\"code\":\"1003\""));
        assertTrue(answer, answer.contains("\"verifyId\":\"vid_1\""));
    }
}
