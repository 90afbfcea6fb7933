package com.alipay.android.phone.secauthenticator.kcart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The behaviour sensing service, found by its interface, follows the login and launcher tab
 * broadcasts: its trail names the logged-in user and the tab entered.
 */
@RunWith(RobolectricTestRunner.class)
public class KcartServiceTest {

    @Test
    public void kcartServiceFollowsTheLoginAndTheTabs() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        KcartService service = context.findServiceByInterface(KcartService.class.getName());
        assertNotNull(service);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context.getApplicationContext());

        Intent login = new Intent("com.alipay.security.login");
        login.putExtra("userId", "2088000000000401");
        broadcasts.sendBroadcast(login);
        waitForTrail(service, "2088000000000401");

        Intent tab = new Intent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        tab.putExtra("data", "KoubeiTab");
        broadcasts.sendBroadcast(tab);
        waitForTrail(service, "KoubeiTab");
    }

    private static void waitForTrail(KcartService service, String text) throws InterruptedException {
        Await.until("the stored text", () -> service.extract().contains(text));
        assertTrue(service.extract(), service.extract().contains(text));
    }
}
