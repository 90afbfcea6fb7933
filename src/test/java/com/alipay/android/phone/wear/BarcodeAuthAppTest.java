package com.alipay.android.phone.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.alipay.android.phone.barcode.BarcodeAuthMainActivity;
import com.alipay.android.phone.barcode.BarcodeService;
import com.alipay.android.phone.barcode.IAlipayBarcode;
import com.alipay.android.phone.barcode.IAlipayBarcode$Stub;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.phonecashier.service.PhoneCashierServiceImpl;
import com.alipay.mobile.quinox.SchemeLauncherActivity;
import com.alipay.mobile.quinox.splash.AlipayLauncherActivityAgent;
import com.alipay.mobile.quinox.splash.LaunchConstants;
import com.eg.android.AlipayGphone.AlipayLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A bound watch asks the watch pay code service for the user's authorization: the service opens
 * its link to the auth app (20000874) as a view intent, which Android resolves to the program's
 * scheme entry; the launcher hands it to the scheme service, and the app's sign-in page hands the
 * watch's auth info to the cashier; the cashier answers 9000 with an auth code, and the watch gets success with that code
 * as the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeAuthAppTest {

    @Test
    public void watchAuthGoesThroughTheSignInPageToTheCashier() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000018");
        user.setLogonId("watch@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the program is open on its launcher
        Robolectric.buildActivity(AlipayLogin.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Await.untilWithClock("the tab launcher", AlipayLauncherActivityAgent::isTabLauncherLaunched);
        // the cashier grants the authorization: its result string carries the auth code
        PhoneCashierPaymentResult granted = new PhoneCashierPaymentResult();
        granted.setResultCode(PhoneCashierServiceImpl.RESULT_PAID);
        granted.setResult("success=\"true\"&auth_code=\"WA-R2-18\"&result_code=\"200\"");
        PhoneCashierServiceImpl.setNextResult(granted);

        Intent bind = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), BarcodeService.class));
        IBinder binder = Robolectric.buildService(BarcodeService.class, bind).create().get().onBind(bind);
        IAlipayBarcode barcode = IAlipayBarcode$Stub.asInterface(binder);
        Map<String, String> params = new HashMap<>();
        params.put("auth_info", "partner=\"2088000000000777\"&device=\"watch\"");
        params.put("sdk_version", "200");
        FutureTask<String> auth = new FutureTask<>(() -> barcode.execBarcodeBiz(1, params));
        new Thread(auth, "watch").start();

        // the service's link to the auth app resolves among the program's own pages to the scheme
        // entry, which hands it to the launcher's alias; the launcher gives it to the scheme service
        Intent link = Await.startedAction(Intent.ACTION_VIEW);
        assertEquals("20000874", link.getData().getQueryParameter("appId"));
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo entry = packages.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(SchemeLauncherActivity.class.getName(), entry.name);
        startedByTheProgram(Robolectric.buildActivity(SchemeLauncherActivity.class, new Intent(link).setClassName(entry.packageName, entry.name)));
        Intent alias = Await.startedActivity(LaunchConstants.ALIAS_LAUNCH_ACTIVITY);
        assertEquals(AlipayLogin.class.getName(), packages.resolveActivity(alias, 0).activityInfo.targetActivity);
        startedByTheProgram(Robolectric.buildActivity(AlipayLogin.class, alias));
        // the launcher hands the link on a moment later
        Intent page = Await.startedActivityWithClock(BarcodeAuthMainActivity.class);
        assertEquals(BarcodeAuthMainActivity.class.getName(), page.getComponent().getClassName());
        BarcodeAuthMainActivity signIn = Robolectric.buildActivity(BarcodeAuthMainActivity.class, page).setup().get();

        String answer = Await.value("the watch's answer", () -> {
            try {
                return auth.isDone() ? auth.get() : null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("success", new JSONObject(answer).getString("result"));
        assertEquals("WA-R2-18", new JSONObject(answer).getString("auth_code"));
        assertTrue(signIn.isFinishing());
    }

    /** Creates a page as Android does for a start by the program itself: its referrer is the program's package. */
    private static void startedByTheProgram(ActivityController<?> page) {
        ReflectionHelpers.setField(Activity.class, page.get(), "mReferrer", RuntimeEnvironment.getApplication().getPackageName());
        page.setup();
    }
}
