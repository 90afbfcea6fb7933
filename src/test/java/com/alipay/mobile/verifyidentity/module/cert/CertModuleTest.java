package com.alipay.mobile.verifyidentity.module.cert;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A page asks the verify identity plugin to run the certificate step (MOBILE_CERT) with a signing
 * command: the engine's certificate module reads the command and checks the identity core's
 * signature on it; the core's key is not in the program, so the command is refused: the user is
 * told of the error and the page gets the step's failure, code 2002.
 */
@RunWith(RobolectricTestRunner.class)
public class CertModuleTest {

    @Test
    public void unsignedCommandIsRefused() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        String moduleData = "{\\\"certCmd\\\":\\\"version=1.0&service=infosign&userid=u1&challenge=c1"
                + "&signinfo=hello&sign=abc\\\"}";
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"verifyType\":\"verify_module\",\"verifyId\":\"vid_c\",\"token\":\"tk_c\","
                + "\"nextStep\":\"MOBILE_CERT\",\"moduleData\":\"" + moduleData + "\",\"bizName\":\"test\"},"
                + "\"clientId\":\"vi_c\"}"));

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to vi_c", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("vi_c") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"vi_c\""));
        assertTrue(answer, answer.contains("\"code\":\"2002\""));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(com.alipay.android.phone.mobilecommon.verifyidentity.R.string.normal_error),
                ShadowToast.getTextOfLatestToast());
    }
}
