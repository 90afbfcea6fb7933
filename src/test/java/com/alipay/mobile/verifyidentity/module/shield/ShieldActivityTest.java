package com.alipay.mobile.verifyidentity.module.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.verifyidentity.module.shield.ui.ShieldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * A page asks the verify identity plugin to run the privacy questions step (PRIVACY_SHIELD) with
 * its questions: the engine's shield module opens the questions page, which shows the question and
 * its options; the user picks one and goes on, the answers go to the identity core (which can't be
 * reached here), and the page gets the verification's end, code 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class ShieldActivityTest {

    @Test
    public void questionsPageShowsAndItsAnswerEndsTheStep() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        String questions = "{\\\\\\\"token\\\\\\\":\\\\\\\"st\\\\\\\",\\\\\\\"privacyQuestionQueryView\\\\\\\":[{"
                + "\\\\\\\"questionId\\\\\\\":\\\\\\\"q1\\\\\\\",\\\\\\\"displayType\\\\\\\":\\\\\\\"text\\\\\\\","
                + "\\\\\\\"text\\\\\\\":\\\\\\\"Which city?\\\\\\\",\\\\\\\"correctNum\\\\\\\":1,\\\\\\\"options\\\\\\\":["
                + "{\\\\\\\"value\\\\\\\":\\\\\\\"a\\\\\\\",\\\\\\\"displayText\\\\\\\":\\\\\\\"A\\\\\\\"},"
                + "{\\\\\\\"value\\\\\\\":\\\\\\\"b\\\\\\\",\\\\\\\"displayText\\\\\\\":\\\\\\\"B\\\\\\\"}]}]}";
        String moduleData = "{\\\"HAS_OTHERS\\\":false,\\\"data\\\":\\\"" + questions + "\\\"}";
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"verifyType\":\"verify_module\",\"verifyId\":\"vid_s\",\"token\":\"tk_s\","
                + "\"nextStep\":\"PRIVACY_SHIELD\",\"moduleData\":\"" + moduleData + "\",\"bizName\":\"test\"},"
                + "\"clientId\":\"vi_s\"}"));
        Intent started = Await.startedActivity(ShieldActivity.class);
        assertNotNull(started);
        assertEquals(ShieldActivity.class.getName(), started.getComponent().getClassName());

        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, started).setup().get();
        Fragment fragment = Await.value("the shield fragment", () -> shield.getSupportFragmentManager().findFragmentByTag("mShieldFragment"));
        assertNotNull(fragment);
        View view = fragment.getView();
        assertEquals("Which city?", ((TextView) view.findViewById(R.id.question_text)).getText().toString());
        GridView grid = (GridView) view.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        View option = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(option, 0, 0);
        View next = view.findViewById(R.id.nextStep);
        assertTrue(next.isEnabled());
        Thread.sleep(600);
        next.performClick();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to vi_s", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("vi_s") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"vi_s\""));
        assertTrue(answer, answer.contains("\"code\":\"1001\""));
        assertTrue(shield.isFinishing());
    }
    /**
     * The step comes with an empty question set: the page tells the data is wrong and waits two
     * seconds before it ends; the user goes back in that pause, and the page ends the step instead
     * of crashing.
     */
    @Test
    public void backDuringTheEmptySetPauseEndsTheStep() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/verify.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        String questions = "{\\\\\\\"token\\\\\\\":\\\\\\\"st\\\\\\\",\\\\\\\"privacyQuestionQueryView\\\\\\\":[]}";
        String moduleData = "{\\\"HAS_OTHERS\\\":false,\\\"data\\\":\\\"" + questions + "\\\"}";
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"verifyIdentity\","
                + "\"param\":{\"verifyType\":\"verify_module\",\"verifyId\":\"vid_e\",\"token\":\"tk_e\","
                + "\"nextStep\":\"PRIVACY_SHIELD\",\"moduleData\":\"" + moduleData + "\",\"bizName\":\"test\"},"
                + "\"clientId\":\"vi_e\"}"));
        Intent started = Await.startedActivity(ShieldActivity.class);
        assertNotNull(started);

        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, started).setup().get();
        String wrongData = shield.getString(R.string.verifyidentity_wrong_data);
        Await.until("the wrong data toast", () -> wrongData.equals(ShadowToast.getTextOfLatestToast()));
        shield.onBackPressed();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to vi_e", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("vi_e") ? js : null;
        });
        assertTrue(answer, answer.contains("\"clientId\":\"vi_e\""));
        assertTrue(shield.isFinishing());
    }
}
