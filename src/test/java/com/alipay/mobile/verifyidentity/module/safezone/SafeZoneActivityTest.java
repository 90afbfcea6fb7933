package com.alipay.mobile.verifyidentity.module.safezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.verifyidentity.module.safezone.ui.SafeZoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page asks the verify identity plugin to run the safe-area step (SAFE_AREA, strong notice): the
 * engine's safe-area module opens the wait page, which shows its icon and ring while it gathers the
 * device's data; the user goes back, and the page gets the verification's end, code 1003.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeZoneActivityTest {

    @Test
    public void waitPageShowsAndBackEndsTheStep() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"verifyType\":\"verify_module\",\"verifyId\":\"vid_z\",\"token\":\"tk_z\","
                + "\"nextStep\":\"SAFE_AREA\",\"moduleData\":\"{\\\"noticeType\\\":1}\",\"bizName\":\"test\"},"
                + "\"clientId\":\"vi_z\"}"));
        Intent started = Await.startedActivity(SafeZoneActivity.class);
        assertNotNull(started);
        assertEquals(SafeZoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("noticeType", 0));

        SafeZoneActivity safeZone = Robolectric.buildActivity(SafeZoneActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(safeZone.findViewById(R.id.safezone_icon_view));
        assertNotNull(safeZone.findViewById(R.id.safezone_icon_rotate_progress));

        Thread.sleep(600);
        safeZone.onBackPressed();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to vi_z", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("vi_z") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"vi_z\""));
        assertTrue(answer, answer.contains("\"code\":\"1003\""));
        assertTrue(answer, answer.contains("\"verifyId\":\"vid_z\""));
        assertTrue(safeZone.isFinishing());
    }
}
