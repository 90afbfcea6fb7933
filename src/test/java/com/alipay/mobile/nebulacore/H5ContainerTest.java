package com.alipay.mobile.nebulacore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.web.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page of the H5 container, found through the framework, answers its script's JS API calls:
 * the script keeps a value in its app's session data and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerTest {

    @Test
    public void pageScriptKeepsAndReadsSessionData() {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/index.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"setSessionData\","
                + "\"param\":{\"data\":{\"city\":\"Hangzhou\"}},\"clientId\":\"set_1\"}"));
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"getSessionData\","
                + "\"param\":{\"keys\":[\"city\"]},\"clientId\":\"get_1\"}"));
        ShadowLooper.idleMainLooper();

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"get_1\""));
        assertTrue(answer, answer.contains("\"city\":\"Hangzhou\""));
    }

    /**
     * A page's script keeps a value in the client's data storage (setAPDataStorage, written on the
     * container's IO thread) and reads it back (getAPDataStorage): the calls reach the configured
     * storage plugin through the container.
     */
    @Test
    public void pageScriptKeepsAndReadsApDataStorage() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/index.html");
        H5Page page = h5Service.createPage(activity, bundle);
        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"setAPDataStorage\",\"param\":"
                + "{\"type\":\"common\",\"business\":\"test\",\"key\":\"tip\",\"value\":\"1\"},\"clientId\":\"set_1\"}"));
        String answer = Await.value("the answer to set_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("set_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"success\":true"));

        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"getAPDataStorage\",\"param\":"
                + "{\"type\":\"common\",\"business\":\"test\",\"key\":\"tip\"},\"clientId\":\"get_1\"}"));
        ShadowLooper.idleMainLooper();
        answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"clientId\":\"get_1\""));
        assertTrue(answer, answer.contains("\"data\":\"1\""));
    }

    /**
     * A page's rpc call goes out through the gateway's SimpleRpcService under the operation type
     * the page names, and the answer (here the local data of that operation, rpc-data/alipay.test.quote.json) comes back to it.
     */
    @Test
    public void pageRpcAnswersWithTheDataOfItsOperationType() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/quote.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"rpc\",\"param\":"
                + "{\"operationType\":\"alipay.test.quote\",\"requestData\":[{\"id\":\"1\"}]},\"clientId\":\"rpc_1\"}"));
        String answer = Await.valueWithClock("the answer to rpc_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("rpc_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("12.5"));
    }

    /**
     * The H5 app, started through the framework with its callers' short parameter names ("u" the
     * url, "dt" the title), opens the container's screen on that url and title.
     */
    @Test
    public void h5AppOpensThePageOfItsShortNamedUrl() throws Exception {
        Bundle params = new Bundle();
        params.putString("u", "https://example.com/help.html");
        params.putString("dt", "Help");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000067", params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/help.html", started.getStringExtra("url"));
        assertEquals("Help", started.getStringExtra("defaultTitle"));
    }

    /**
     * A page keeps the jump uri of its app (afw.saveConfig), and the app reads it back whole from
     * the shared provider (com.alipay.afwshared, in the manifest), though it is longer than 4 KB.
     */
    @Test
    public void pageSavedJumpUriIsReadWholeFromTheSharedProvider() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/afw.html");
        H5Page page = h5Service.createPage(activity, bundle);
        StringBuilder jumpUri = new StringBuilder("https://example.com/welcome.html?items=");
        while (jumpUri.length() < 5000) {
            jumpUri.append("item,");
        }

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"afw.saveConfig\","
                + "\"param\":{\"uri\":\"" + jumpUri + "\"},\"clientId\":\"afw_1\"}"));
        Uri saved = Uri.parse("content://com.alipay.afwshared/savedurl");
        String read = Await.value("the saved jump uri", () -> {
            try (Cursor cursor = activity.getContentResolver().query(saved, null, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getString(1) : null;
            }
        });
        assertEquals(jumpUri.toString(), read);
    }
}
