package com.alipay.mobile.nebulax.resource.jsapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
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
 * A page's script asks whether apps are there (checkApp, NebulaX's resource extension): the
 * container's app manager (AppCenterManager, set by the container at start) and the app center
 * answer for the logged-in user: a client app is installed, an unknown one is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceCheckAppTest {

    @Test
    public void pageScriptChecksApps() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/check.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        String known = call(page, webView, "check_1", "20000067");
        assertTrue(known, known.contains("\"exist\":true"));
        assertTrue(known, known.contains("\"status\":\"installed\""));

        String unknown = call(page, webView, "check_2", "29999999");
        assertTrue(unknown, unknown.contains("\"exist\":false"));
        assertTrue(unknown, unknown.contains("\"status\":\"uninstall\""));
    }

    /** No user is logged in: the check still answers. */
    @Test
    public void pageChecksAppsLoggedOut() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/check.html");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        String unknown = call(page, webView, "check_3", "29999999");
        assertTrue(unknown, unknown.contains("\"status\":\"uninstall\""));
    }

    private static String call(H5Page page, WebView webView, String clientId, String appId) throws Exception {
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"checkApp\","
                + "\"param\":{\"appId\":\"" + appId + "\"},\"clientId\":\"" + clientId + "\"}"));
        String answer = Await.valueWithClock("the answer to " + clientId, () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains(clientId) ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains(clientId));
        return answer;
    }
}
