package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.security.taobaoname.TaobaoNameExceptionActivity;
import com.alipay.mobile.securitybiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A user without a bound phone opens the member name app (20000710): the gateway answers 614
 * (bind a phone first), and the exception page's "bind now" starts the bind phone app
 * (20000010), which opens the police center's bind phone page through the security web app
 * (20000111).
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneAppTest {

    @Test
    public void bindNowOpensTheBindPhonePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000411");
        user.setLogonId("nophone@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.mobilesecurity.biz.gw.service.taobaonick.TaobaoNickManagerFacade.queryTaobaoNick.json").toPath(),
                "{\"success\":false,\"resultCode\":\"614\"}".getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000710", null);
        Intent started = Await.startedActivity(TaobaoNameExceptionActivity.class);
        assertEquals(TaobaoNameExceptionActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TaobaoNameExceptionActivity> exception =
                Robolectric.buildActivity(TaobaoNameExceptionActivity.class, started).setup();
        ((APFlowTipView) exception.get().findViewById(R.id.ap_flow_tip_view)).getActionButton().performClick();

        started = Await.startedActivity(H5Activity.class);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        String url = Await.value("the page's url", () -> page.get().getH5Page() == null ? null : page.get().getH5Page().getUrl());
        assertTrue(url, url.startsWith("https://securitycenter.gateway.example/policecenter.htm?serviceId=wallet_00030&walletVersion="));
    }
}
