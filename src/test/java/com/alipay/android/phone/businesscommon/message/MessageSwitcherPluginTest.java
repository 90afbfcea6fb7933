package com.alipay.android.phone.businesscommon.message;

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
 * A page asks the message switches' plugin (joined by its metainfo) whether to show the voice
 * guide: with the guide's switch off and no delivery issue found for the user, it answers no.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSwitcherPluginTest {

    @Test
    public void pageAsksWhetherToShowTheVoiceGuide() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://page.example/message-settings.htm");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"tinyShowVoiceGuide\","
                + "\"param\":{},\"clientId\":\"msg_1\"}"));
        String answer = Await.value("the answer to msg_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("msg_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"msg_1\""));
        assertTrue(answer, answer.contains("\"isEnable\":false"));
    }

    @Test
    public void pageOpensTheChannelSettings() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://page.example/message-settings.htm");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"jumpToChannelSettings\","
                + "\"param\":{},\"clientId\":\"msg_2\"}"));
        String answer = Await.value("the answer to msg_2", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("msg_2") ? js : null;
        });
        assertTrue(answer, answer.contains("\"result\":true"));
        assertNotNull(Await.startedAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS"));
    }
}
