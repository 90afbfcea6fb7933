package com.alipay.android.widget.security.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.eg.android.AlipayGphone.AlipayLogin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The program started with nobody logged in shows the login page; on its password step "Forgot
 * password" starts the forgot-password app 20000015 with the typed account, which hands on to the
 * sign-in SDK: its stand-in says finding a lost password is not available, and the login page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotLoginPwdAppTest {

    @Test
    public void forgotPasswordOnTheLoginPageStartsTheForgotPasswordApp() throws Exception {
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "ali.user.gw.unifyLoginRecommend.json").toPath(),
                ("{\"resultStatus\":200,\"loginId\":\"lost.pwd@example.com\",\"userId\":\"2088000000000015\","
                        + "\"recommendMode\":\"withsndpwd\",\"availableModes\":[\"withsndpwd\"]}").getBytes(StandardCharsets.UTF_8));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(AlipayLogin.class, launch).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent page = Await.startedActivity(RecommandLoginActivity.class);
        RecommandLoginActivity login = Robolectric.buildActivity(RecommandLoginActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.switchAccount).performClick();
        ShadowLooper.idleMainLooper();
        ((AUInputBox) login.findViewById(R.id.userAccountInput)).getEtContent().setText("lost.pwd@example.com");
        login.findViewById(R.id.nextButton).performClick();
        View forgot = Await.value("the password step's forgot link", () -> {
            View v = login.findViewById(R.id.forgetPasswordCenter);
            return v != null && v.isShown() ? v : null;
        });

        forgot.performClick();

        MicroApplication app = Await.value("the forgot-password app",
                () -> LauncherApplicationAgent.getInstance().getMicroApplicationContext().findAppById("20000015"));
        assertEquals(ForgotLoginPwdApp.class, app.getClass());
        assertEquals("lost.pwd@example.com", ((ForgotLoginPwdApp) app).getParams().getString("loginId"));
        Await.until("the stand-in's word", () -> "Finding a lost password is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
