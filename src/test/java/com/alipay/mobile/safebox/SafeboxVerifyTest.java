package com.alipay.mobile.safebox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.safebox.activity.MainActivity;
import com.alipay.mobile.safebox.activity.VerifyActivity;
import com.alipay.mobile.safebox.animation.OpenAnimationView;
import com.alipay.mobile.securitybiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user who signed the safebox agreement opens the safebox (20001116) and taps the lock: the
 * safebox asks for a verify id, the identity check on it passes (the identity core's answer as
 * local data), the safebox session opens and the record list shows the user's (empty) safebox.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeboxVerifyTest {

    private static void answer(File answers, String name, String json) throws Exception {
        Files.write(new File(answers, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void verifiedUserSeesTheRecordList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000001116");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        answer(answers, "alipay.safebox.querySignCondition", "{\"success\":true,\"hasUserAgreement\":true,\"emergencyOffline\":false}");
        answer(answers, "alipay.safebox.generateVerifyId", "{\"success\":true,\"verifyId\":\"vid_1116\"}");
        answer(answers, "com.alipay.mobile.verifyidentity.rpc.biz.MICRpcFacade.dispatch", "{\"success\":true,\"verifySuccess\":true}");
        answer(answers, "alipay.safebox.init", "{\"success\":true,\"bizSessionId\":\"album_1116\"}");
        answer(answers, "alipay.safebox.querySafeboxRecordList",
                "{\"success\":true,\"pageIndex\":1,\"recordCount\":0,\"hasMore\":false,\"maxRecordCount\":100,\"maxImageCount\":9}");

        context.startApp(null, "20001116", null);
        Intent started = Await.startedActivity(MainActivity.class);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started).setup();
        // the page may start others first (by action): the verify page is the one it opens by class
        started = Await.startedActivity(VerifyActivity.class);
        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class, started).setup();
        OpenAnimationView lock = verify.get().findViewById(R.id.open_animation_view);
        Await.until("the lock", () -> lock.getVisibility() == View.VISIBLE);

        // the tap on the lock fades it out, then the verification runs
        lock.openAnimation();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View empty = main.get().findViewById(R.id.empty_layout);
        Await.until("the record list", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.get().findViewById(R.id.retry_layout).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Await.until("the verify page slides away", () -> verify.get().isFinishing());
    }
}
