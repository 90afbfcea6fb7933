package com.alipay.mobile.tinyappservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A tiny app's page asks whether the signed-in user keeps the app among the favorites
 * (queryIsFavorite, the tiny-app service's favorites plugin joined to the container at start);
 * the server says it does, and the page gets hasKeep true.
 */
@RunWith(RobolectricTestRunner.class)
public class H5FavoritePluginTest {

    @Test
    public void pageLearnsTheAppIsAFavorite() throws Exception {
        LoggerFactory.getLogContext().setUserId("2088000000000001");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.minicenter.keep.isKeep.json").toPath(),
                "{\"success\":true,\"hasKeep\":true}".getBytes(StandardCharsets.UTF_8));

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/tiny.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"queryIsFavorite\","
                + "\"param\":{\"appId\":\"2021000000000001\"},\"clientId\":\"fav_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to fav_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("fav_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"fav_1\""));
        assertTrue(answer, answer.contains("\"hasKeep\":true"));
    }
}
