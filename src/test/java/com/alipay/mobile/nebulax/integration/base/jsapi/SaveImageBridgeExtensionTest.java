package com.alipay.mobile.nebulax.integration.base.jsapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A page's script saves an image (a data uri, without the action sheet) through the container's
 * bridge extensions: the image lands in the pictures folder of external storage and the script
 * hears success.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveImageBridgeExtensionTest {

    @Test
    public void pageScriptSavesADataUriImage() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/picture.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"saveImage\","
                + "\"param\":{\"src\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\","
                + "\"showActionSheet\":false,\"cusHandleResult\":true},\"clientId\":\"save_1\"}"));
        String answer = Await.valueWithClock("the answer to save_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("save_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("save_1"));
        assertTrue(answer, answer.contains("\"success\":true"));
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Alipay");
        String[] saved = dir.list();
        assertTrue(saved != null && saved.length > 0);
    }
}
