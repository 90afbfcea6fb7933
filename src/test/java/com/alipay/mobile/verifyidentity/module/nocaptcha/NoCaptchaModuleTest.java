package com.alipay.mobile.verifyidentity.module.nocaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.verifyidentity.module.nocaptcha.ui.VerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page asks the verify identity plugin to run the no-captcha step (NO_CAPTCHA): the engine's
 * module opens the slide page; the user goes back, and the page gets the verification's end, code
 * 1003.
 */
@RunWith(RobolectricTestRunner.class)
public class NoCaptchaModuleTest {

    @Test
    public void slidePageShowsAndBackEndsTheStep() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"verifyType\":\"verify_module\",\"verifyId\":\"vid_n\",\"token\":\"tk_n\","
                + "\"nextStep\":\"NO_CAPTCHA\",\"moduleData\":\"{}\",\"bizName\":\"test\"},"
                + "\"clientId\":\"vi_n\"}"));
        Intent started = Await.startedActivity(VerifyActivity.class);
        assertNotNull(started);
        assertEquals(VerifyActivity.class.getName(), started.getComponent().getClassName());

        VerifyActivity slidePage = Robolectric.buildActivity(VerifyActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        Thread.sleep(600);
        slidePage.onBackPressed();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to vi_n", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("vi_n") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"vi_n\""));
        assertTrue(answer, answer.contains("\"code\":\"1003\""));
        assertTrue(answer, answer.contains("\"verifyId\":\"vid_n\""));
        assertTrue(slidePage.isFinishing());
    }
}
