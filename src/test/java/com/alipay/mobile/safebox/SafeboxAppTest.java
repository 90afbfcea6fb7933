package com.alipay.mobile.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.safebox.activity.IntroductionActivity;
import com.alipay.mobile.safebox.activity.MainActivity;
import com.alipay.mobile.safebox.activity.VerifyActivity;
import com.alipay.mobile.securitybiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The safebox app, started by its app id, opens the record list, which asks for verification
 * first. A user without the safebox agreement is sent to the introduction page; signing the
 * agreement there goes back to verification.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeboxAppTest {

    @Test
    public void newUserSignsTheAgreementOnTheIntroductionPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server's answers, as local data of the RPC stand-in: the user has not signed the
        // safebox agreement yet, and signing it succeeds
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.safebox.querySignCondition.json").toPath(),
                "{\"success\":true,\"hasUserAgreement\":false,\"emergencyOffline\":false}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.safebox.sign.json").toPath(),
                "{\"success\":true}".getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20001116", null);
        Intent started = Await.startedActivity(MainActivity.class);
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // the record list asks for verification first
        Robolectric.buildActivity(MainActivity.class, started).setup();
        started = Await.startedActivity(VerifyActivity.class);
        assertNotNull(started);
        assertEquals(VerifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("start_type", 0));

        // verification finds no agreement and opens the introduction
        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class, started).setup();
        started = Await.startedActivity(IntroductionActivity.class);
        assertNotNull(started);
        assertEquals(IntroductionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(verify.get().isFinishing());

        // signing the agreement goes back to verification
        ActivityController<IntroductionActivity> intro = Robolectric.buildActivity(IntroductionActivity.class, started).setup();
        Thread.sleep(600);
        intro.get().findViewById(R.id.safebox_enter_btn).performClick();
        started = Await.startedActivity(VerifyActivity.class);
        assertNotNull(started);
        assertEquals(VerifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("start_type", 0));
        assertTrue(intro.get().isFinishing());
    }

    @Test
    public void emptySignConditionAnswerOffersRetry() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the server answers the sign condition query with an empty result
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.safebox.querySignCondition.json").toPath(),
                "null".getBytes(StandardCharsets.UTF_8));

        context.startApp(null, "20001116", null);
        Intent started = Await.startedActivity(MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, started).setup();
        started = Await.startedActivity(VerifyActivity.class);

        // verification gets no answer and offers a retry
        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class, started).setup();
        View retry = verify.get().findViewById(R.id.retry_layout);
        Await.until("the retry button", () -> retry.getVisibility() == View.VISIBLE);
    }
}
