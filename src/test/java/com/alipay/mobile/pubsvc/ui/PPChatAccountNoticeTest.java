package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat page of an account whose layout call succeeds with a business code that stops it (here
 * 401, suspended) shows the server's notice, and its button leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PPChatAccountNoticeTest {

    @Test
    public void aSuspendedAccountShowsItsNoticeAndLeaves() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000043");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        // the call succeeds, but the account is suspended (business code 401)
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.userAccountLayout.getUserAccountLayout.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"bizCode\":401,\"bizResult\":\"This account is suspended\","
                        + "\"layoutModel\":{\"publicId\":\"2015000000000043\",\"publicName\":\"City Gas\",\"canChat\":true}}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("publicId", "2015000000000043");
        params.putString("sourceId", "link");
        context.startApp(null, "20000042", params);
        Intent started = Await.startedActivity(PPChatActivity.class);
        assertNotNull(started);

        PPChatActivity page = Robolectric.buildActivity(PPChatActivity.class, started).setup().get();
        APNoticePopDialog notice = Await.valueWithClock("the notice", () ->
                ShadowDialog.getLatestDialog() instanceof APNoticePopDialog ? (APNoticePopDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("This account is suspended", notice.getMsg().getText().toString());
        notice.getEnsureBtn().performClick();
        assertTrue(page.isFinishing());
    }
}
