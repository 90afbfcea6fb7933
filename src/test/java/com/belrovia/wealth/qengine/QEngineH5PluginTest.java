package com.belrovia.wealth.qengine;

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
 * A page of the H5 container registers with the quotation engine (its H5 plugin, joined at start)
 * for the quotation of a stock; the engine asks the quotation gateway and the page's callback gets
 * the stock's price.
 */
@RunWith(RobolectricTestRunner.class)
public class QEngineH5PluginTest {

    @Test
    public void pageGetsTheQuotationItRegisteredFor() throws Exception {
        // the server's answer, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mfinquotationprod.quotation.mgetLatestQuotations.json").toPath(),
                ("{\"success\":true,\"timeStamp\":1700000000000,\"value\":[{\"symbol\":\"600000.SH\","
                        + "\"name\":\"Bank\",\"price\":\"10.52\",\"date\":1700000000000}]}")
                        .getBytes(StandardCharsets.UTF_8));

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/stock.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5BridgeImpl bridge = (H5BridgeImpl) page.getBridge();
        assertTrue(bridge.onMessageFromJs("h5container.message: {\"func\":\"StockQEH5PluginEventRegister\","
                + "\"param\":{\"request\":{\"tag\":\"page_1\",\"symbols\":[\"600000.SH\"],\"strategy\":"
                + "{\"fetchedDataType\":[\"quotation\"],\"fetchedMethod\":[\"refresh\"],"
                + "\"continuousFetched\":[\"quotation\"]}}},\"clientId\":\"qe_1\"}"));

        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to 10.52", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("10.52") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"qe_1\""));
        assertTrue(answer, answer.contains("10.52"));
        assertTrue(answer, answer.contains("600000.SH"));
    }
}
