package com.alipay.mobile.securitycommon.taobaobind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A page asks to bind the user's partner shop account (bindTB): the gateway answers "1002" (not bound
 * yet), so the bind service opens the bind page with the server's memo; confirming there answers
 * the page with the partner id.
 */
@RunWith(RobolectricTestRunner.class)
public class AliuserBindActivityTest {

    @Test
    public void confirmingTheBindPageAnswersThePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the gateway's answer to the bind
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.client.bindTaobao.json").toPath(), ("{\"resultCode\":\"1002\","
                + "\"memo\":\"Bind your shop account\",\"taobaoId\":\"tb-1\"}").getBytes(StandardCharsets.UTF_8));

        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://page.example/bind.htm");
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((H5WebView) page.getWebView()).getWebView();
        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"bindTB\","
                + "\"param\":{},\"clientId\":\"bind_1\"}"));

        Intent intent = Await.startedActivity(AliuserBindActivity.class);
        assertNotNull(intent);

        AliuserBindActivity bindPage = Robolectric.buildActivity(AliuserBindActivity.class, intent).setup().get();
        TextView tip = bindPage.findViewById(R.id.textTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Bind your shop account", tip.getText().toString());
        TextView confirm = bindPage.findViewById(R.id.comfirmSetting);
        assertEquals(bindPage.getString(R.string.toBind), confirm.getText().toString());
        confirm.performClick();
        assertTrue(bindPage.isFinishing());

        String answer = Await.value("the answer to bind_1", () -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.contains("bind_1") ? js : null;
        });
        assertTrue(String.valueOf(answer), answer != null && answer.contains("\"TBId\":\"tb-1\""));
    }
}
