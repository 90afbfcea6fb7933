package com.alipay.android.phone.wallet.buscode.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * With the config BUSCODE_USE_NEW_PAGE on, the bus code app opens the newer page, which builds
 * its card list with the card and code header and has its presenter ask for the card; with no
 * answer from the server the page stays open; the close broadcast finishes it and its end stops
 * the presenter's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BusCodeHomeActivityTest {

    @Test
    public void busCodeAppOpensTheNewerPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("BUSCODE_USE_NEW_PAGE", "true"));

        context.startApp(null, "200011235", new Bundle());

        Intent started = Await.startedActivity(BusCodeHomeActivity.class);
        assertNotNull(started);
        assertEquals(BusCodeHomeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BusCodeHomeActivity> page = Robolectric.buildActivity(BusCodeHomeActivity.class, started).setup();
        BusCodePresenter presenter = page.get().presenter;
        Await.until("the card detail", () -> presenter.cardDetailLatch.getCount() == 0);
        assertEquals(0, presenter.cardDetailLatch.getCount());
        assertFalse(page.get().isFinishing());
        assertFalse(page.get().inBackground);
        assertNotNull(page.get().findViewById(PassengerCodeResources.Id.qr_code_view));

        LocalBroadcastManager.getInstance(page.get()).sendBroadcastSync(new Intent("NEBULANOTIFY_closeNativeBusCodePage"));
        assertTrue(page.get().isFinishing());
        page.destroy();
        presenter.scheduler.join(Await.DEADLINE_MS);
        assertFalse(presenter.scheduler.isAlive());
    }
}
