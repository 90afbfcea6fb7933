package com.alipay.android.phone.personalapp.favorite.jsapi;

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
 * A page saves its link to the user's favorites through the container: the favorites bundle's
 * plugin (joined by its metainfo) hands it to the favorites service, and the page then finds the
 * link saved.
 */
@RunWith(RobolectricTestRunner.class)
public class H5FavoritesPluginTest {

    @Test
    public void pageSavesItsLinkToTheFavorites() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://page.example/a.htm");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"AlipayFavorite.addFavoriteItem\","
                + "\"param\":{\"url\":\"https://page.example/a.htm\",\"title\":\"A page\",\"desc\":\"About it\",\"thumb\":\"\"},"
                + "\"clientId\":\"fav_1\"}"));
        String answer = Await.value("the answer to fav_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("fav_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"clientId\":\"fav_1\""));
        assertTrue(answer, answer.contains("\"state\":true"));

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"AlipayFavorite.isItemAdded\","
                + "\"param\":{\"url\":\"https://page.example/a.htm\"},\"clientId\":\"fav_2\"}"));
        answer = Await.value("the answer to fav_2", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("fav_2") ? js : null;
        });
        assertTrue(answer, answer.contains("\"clientId\":\"fav_2\""));
        assertTrue(answer, answer.contains("\"state\":true"));
    }
}
