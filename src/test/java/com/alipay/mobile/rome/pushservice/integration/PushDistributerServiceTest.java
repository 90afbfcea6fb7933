package com.alipay.mobile.rome.pushservice.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alipay.android.phone.businesscommon.language.LanguageSettingActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.quinox.SchemeLauncherActivity;
import com.alipay.mobile.quinox.splash.LaunchConstants;
import com.eg.android.AlipayGphone.AlipayLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A push notification's click intent, built as the push display builds it, reaches the click
 * service (in the manifest): the click is recorded, and the payload's startapp opens the app's
 * own scheme, tagged as coming from the push. With no page of the program up, that link resolves
 * to the scheme entry, whose launcher alias starts the launcher with the link, and the launcher
 * opens the link's app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDistributerServiceTest {

    @Test
    public void clickRecordsAndStartsThePayloadsApp() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Application app = RuntimeEnvironment.getApplication();

        Intent click = new Intent();
        click.setClass(app, PushDistributerService.class);
        click.setAction("alipay.pushservice.action.CLICK" + "k1");
        click.putExtra("push_key", "k1");
        click.putExtra("push_noticeId", "12");
        click.putExtra("push_type", "push_type_notice");
        click.putExtra("push_data", "{\"type\":\"startapp\",\"params\":{\"appId\":\"20000002\"}}");
        Robolectric.buildIntentService(PushDistributerService.class, click).create().handleIntent();

        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Monitor")) {
            recorded |= item.msg.contains("pmsg_replay k1 msg_st_noti_cliked");
        }
        assertTrue(recorded);
        Intent started = Await.startedAction(Intent.ACTION_VIEW);
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals("alipays://platformapi/startapp?appId=20000002&tagfrom=push&tagid=k1",
                started.getDataString());
    }

    @Test
    public void aStartAppPushOpensItsAppWhenNoPageIsUp() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000031");
        user.setLogonId("push@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        Application app = RuntimeEnvironment.getApplication();

        Intent click = new Intent();
        click.setClass(app, PushDistributerService.class);
        click.setAction("alipay.pushservice.action.CLICK" + "k2");
        click.putExtra("push_key", "k2");
        click.putExtra("push_type", "push_type_notice");
        click.putExtra("push_data", "{\"type\":\"startapp\",\"params\":{\"appId\":\"20000777\"}}");
        Robolectric.buildIntentService(PushDistributerService.class, click).create().handleIntent();

        Intent link = Await.startedAction(Intent.ACTION_VIEW);
        ActivityInfo entry = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(SchemeLauncherActivity.class.getName(), entry.name);
        startedByTheProgram(Robolectric.buildActivity(SchemeLauncherActivity.class, new Intent(link).setClassName(entry.packageName, entry.name)));
        startedByTheProgram(Robolectric.buildActivity(AlipayLogin.class, Await.startedActivity(LaunchConstants.ALIAS_LAUNCH_ACTIVITY)));
        Intent launch = Await.startedActivityWithClock(AlipayLogin.class);
        assertEquals(link.getData(), launch.getData());
        startedByTheProgram(Robolectric.buildActivity(AlipayLogin.class, launch));

        assertNotNull(Await.startedActivityWithClock(LanguageSettingActivity.class));
    }

    /** Creates a page as Android does for a start by the program itself: its referrer is the program's package. */
    private static void startedByTheProgram(ActivityController<?> page) {
        ReflectionHelpers.setField(Activity.class, page.get(), "mReferrer", RuntimeEnvironment.getApplication().getPackageName());
        page.setup();
    }
}
