package com.alipay.android.phone.publicplatform.common.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A page unfollows a public account (removeFollow): the public platform's plugin (joined by its
 * metainfo at start) asks the platform service for the signed-in user, the service asks the
 * server's batch remove, and the page is told it succeeded.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PublicPlatformPluginTest {

    @Test
    public void pageUnfollowsAnAccountThroughThePlugin() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000017");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the server's answer to removing the follow, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.officialAccount.batchRemoveFollow.pb.json").toPath(),
                "{\"succuss\":true,\"resultCode\":200,\"sucList\":[\"2015000000000021\"]}".getBytes(StandardCharsets.UTF_8));

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        assertNotNull(h5Service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/life.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"removeFollow\","
                + "\"param\":{\"publicId\":\"2015000000000021\"},\"clientId\":\"pp_1\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to pp_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("pp_1") ? js : null;
        });
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"clientId\":\"pp_1\""));
        assertTrue(answer, answer.contains("\"success\":\"true\""));
    }

    @Test
    public void pageAskingLifeMessagesWithoutAPublicIdIsAnswered() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000017");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/life.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        // no public id: the page is still told that there are no messages
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"getLifeHomeMsg\","
                + "\"param\":{\"publicId\":\"\",\"number\":10},\"clientId\":\"pp_2\"}"));
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        String answer = Await.value("the answer to pp_2", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("pp_2") ? js : null;
        });
        assertTrue(answer, answer.contains("\"clientId\":\"pp_2\""));
        assertTrue(answer, answer.contains("\"lifeInfo\":\"\""));
    }
}
