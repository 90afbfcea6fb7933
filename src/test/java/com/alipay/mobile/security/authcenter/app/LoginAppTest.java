package com.alipay.mobile.security.authcenter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.alipay.android.launcher.TabLauncherFragment;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.quinox.splash.AlipayLauncherActivityAgent;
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
 * The program started with nobody logged in sends the user to the login app's page; an account
 * (answered by the recommend gateway) and a password logged in by the login gateway store the
 * user as the current, logged-in user, and the launcher goes on to the tab launcher; a wrong
 * password leaves the user on the login page with the gateway's message. The gateways' answers
 * are the test's local data.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAppTest {

    @Test
    public void loginOnTheLoginPageShowsTheTabLauncher() throws Exception {
        answer("ali.user.gw.unifyLogin", "{\"code\":\"1000\",\"msg\":\"Logged in\",\"userId\":\"2088000000000007\","
                + "\"loginId\":\"new.user@example.com\",\"nick\":\"New User\"}");
        Activity launcher = startLauncher();
        RecommandLoginActivity login = loginPage();

        logIn(login, "new.user@example.com", "secret-7");

        Await.until("the login page closes", login::isFinishing);
        AccountService accounts = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = accounts.getUserInfoBySql(null, null);
        assertEquals("2088000000000007", user.getUserId());
        assertEquals("new.user@example.com", user.getLogonId());
        assertEquals("New User", user.getNick());
        assertTrue(accounts.getCurrentLoginState());
        // the login broadcast took the launcher on to the tab launcher with its tabs
        Fragment fragment = Await.value("the tab launcher", () -> {
            Fragment f = holder(launcher);
            return f instanceof TabLauncherFragment && f.isResumed() ? f : null;
        });
        assertTrue(AlipayLauncherActivityAgent.isTabLauncherLaunched());
        TabHost host = (TabHost) fragment.getView().findViewById(android.R.id.tabhost);
        assertTrue(host.isShown());
        assertTrue(host.getTabWidget().getTabCount() > 0);
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginPage() throws Exception {
        answer("ali.user.gw.unifyLogin", "{\"code\":\"3003\",\"msg\":\"Wrong account or password\"}");
        Activity launcher = startLauncher();
        RecommandLoginActivity login = loginPage();

        logIn(login, "new.user@example.com", "wrong-7");

        Await.until("the gateway's message", () -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        AuthService auth = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        assertFalse(auth.isLogin());
        assertNull(auth.getLastLoginedUserInfo());
        assertNull(holder(launcher));
    }

    private static void answer(String operationType, String json) throws Exception {
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, operationType + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "ali.user.gw.unifyLoginRecommend.json").toPath(),
                ("{\"resultStatus\":200,\"loginId\":\"new.user@example.com\",\"userId\":\"2088000000000007\","
                        + "\"recommendMode\":\"withsndpwd\",\"availableModes\":[\"withsndpwd\"]}").getBytes(StandardCharsets.UTF_8));
    }

    /** The launcher by its MAIN/LAUNCHER intent; it goes on a second after its start. */
    private static Activity startLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(AlipayLogin.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return launcher;
    }

    /** What the launcher shows in its holder. */
    private static Fragment holder(Activity launcher) {
        return ((FragmentActivity) launcher).getSupportFragmentManager()
                .findFragmentById(launcher.getResources().getIdentifier("launcher_holder", "id", launcher.getPackageName()));
    }

    /** The login page that the launch router's login app opens. */
    private static RecommandLoginActivity loginPage() {
        Intent page = Await.startedActivity(RecommandLoginActivity.class);
        return Robolectric.buildActivity(RecommandLoginActivity.class, page).setup().get();
    }

    /** Switches to another account, types it, goes on to the password and logs in. */
    private static void logIn(RecommandLoginActivity login, String account, String password) {
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.switchAccount).performClick();
        ShadowLooper.idleMainLooper();
        ((AUInputBox) login.findViewById(R.id.userAccountInput)).getEtContent().setText(account);
        login.findViewById(R.id.nextButton).performClick();
        Await.until("the password step", () -> login.findViewById(R.id.loginButton) != null
                && login.findViewById(R.id.loginButton).isShown());
        ((AUInputBox) login.findViewById(R.id.userPasswordInput)).getEtContent().setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }
}
