package com.eg.android.AlipayGphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.alipay.android.launcher.TabLauncherFragment;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.asset.common.view.AssetHomeView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.splash.AlipayLauncherActivityAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android starts it: the manifest's Application (which starts the
 * framework), then the launcher activity by the MAIN/LAUNCHER intent, for a user who logged in
 * before (stored as a login stores it): the launcher shows the tab launcher; for a user who is not
 * logged in: the login app opens the login page. With
 * -Dstart.print=true it prints the launcher's view tree (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheTabLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
        // the manifest's agent, the program's own, has started the framework
        assertTrue(LauncherApplicationAgent.getInstance() instanceof AlipayApplication);
        assertTrue(AlipayApplication.getInstance().isInited());
        assertNotNull(AlipayApplication.getInstance().getMicroApplicationContext());

        // a user who logged in before and logs in by itself, as a login stores it
        AccountService accounts = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(AlipayLogin.class, launch).setup().get();
        // the launcher goes on once its window has focus or a second later
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        View content = launcher.findViewById(android.R.id.content);
        if (Boolean.getBoolean("start.print")) {
            print(content, "");
        }
        // the launch router found the user logged in and the agent put the tab launcher in its holder
        assertTrue(AlipayLauncherActivityAgent.isTabLauncherLaunched());
        Fragment fragment = ((FragmentActivity) launcher).getSupportFragmentManager()
                .findFragmentById(id(launcher, "launcher_holder"));
        assertTrue(fragment instanceof TabLauncherFragment);
        assertTrue(fragment.isResumed());
        View tabHost = launcher.findViewById(android.R.id.tabhost);
        assertNotNull(tabHost);
        assertTrue(tabHost.isShown());
        // the tab bar has the tabs whose widget groups are in the build; the local-life and the
        // assets tab show their pages
        TabHost host = (TabHost) tabHost;
        assertTrue(host.getTabWidget().getTabCount() > 0);
        host.setCurrentTabByTag("20000238");
        assertTrue(host.getCurrentView() instanceof KBMainView);
        host.setCurrentTabByTag("20000004");
        ShadowLooper.idleMainLooper();
        assertEquals("20000004", host.getCurrentTabTag());
        assertTrue(host.getCurrentView() instanceof AssetHomeView);
        assertTrue(host.getCurrentView().isShown());
        // the welcome page has made way for it
        assertEquals(View.INVISIBLE, launcher.findViewById(id(launcher, "welcome_page")).getVisibility());
    }

    @Test
    public void notLoggedInUserGetsTheLoginPage() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(AlipayLogin.class, launch).setup();
        // the launch router sends the user to the login app, whose task opens the login page
        List<String> started = new ArrayList<String>();
        String loginPage = RecommandLoginActivity.class.getName();
        Await.untilWithClock("the login page", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName());
            }
            return started.contains(loginPage);
        });
        assertTrue(String.valueOf(started), started.contains(loginPage));
    }

    @Test
    public void notLoggedInUserWithALinkGetsItsParametersOnTheLoginPage() {
        // a link's value may hold '=' (a base64 token's padding) and a parameter may have no value
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setData(Uri.parse("alipays://platformapi/startapp?appId=20000008&token=YWJjZA==&fromLink"));
        Robolectric.buildActivity(AlipayLogin.class, launch).setup();
        Intent loginPage = Await.startedActivityWithClock(RecommandLoginActivity.class);
        assertEquals("20000008", loginPage.getStringExtra("appId"));
        assertEquals("YWJjZA==", loginPage.getStringExtra("token"));
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void print(View view, String indent) {
        String name = "";
        if (view.getId() != View.NO_ID) {
            try {
                name = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name = " #0x" + Integer.toHexString(view.getId());
            }
        }
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        String text = view instanceof TextView && ((TextView) view).length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + name + visibility + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
