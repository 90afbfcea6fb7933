package com.lorrezo.android.component.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alipay.mobile.common.logging.api.LoggerFactory;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A page asks for the publish panel (the component bundle's plugin, joined by its metainfo): the
 * plugin answers the page, the panel asks which entries the user may publish, and with posts and
 * comments allowed it shows over the page with those two entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishContentPluginTest {

    @Test
    public void pageOpensThePublishPanel() throws Exception {
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kbcontentprod.content.prePostCreate.json").toPath(),
                "{\"resultCode\":\"200\",\"canPublishPost\":true,\"canPublishComment\":true}".getBytes(StandardCharsets.UTF_8));
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://page.example/life-circle.htm");
        H5Page page = h5Service.createPage(activity, bundle);
        activity.setContentView(page.getContentView());
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"content.publish\","
                + "\"param\":{\"sceneCode\":\"THEME\",\"sceneInfo\":\"{\\\"id\\\":\\\"7\\\"}\"},\"clientId\":\"pub_1\"}"));
        Await.until("the answer to pub_1 and the panel", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("pub_1")
                    && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"pub_1\""));
        assertTrue(answer, answer.contains("\"success\":true"));
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        ViewGroup icons = (ViewGroup) panel.getContentView().findViewById(R.id.container);
        assertEquals(2, icons.getChildCount());
    }
}
