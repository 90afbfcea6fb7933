package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.contactsapp.ui.GenerateZhiCodeActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The signature app (20000817) started with no action opens the code page, which asks the server
 * for the user's code; a refused request shows the server's words and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSignatureAppTest {

    @Test
    public void theSignatureAppAsksForTheCodeAndClosesOnARefusal() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answer, as local data of the RPC stand-in: the code is refused
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilerelation.getZhiCode.json").toPath(),
                "{\"success\":false,\"resultDesc\":\"The code service is busy\"}".getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20000817", null);
        Intent started = Await.startedActivity(GenerateZhiCodeActivity.class);
        assertNotNull(started);
        assertEquals(GenerateZhiCodeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GenerateZhiCodeActivity> page = Robolectric.buildActivity(GenerateZhiCodeActivity.class, started).setup();
        Await.until("the page finishing", () -> page.get().isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
        assertEquals("The code service is busy", ShadowToast.getTextOfLatestToast());
    }
}
