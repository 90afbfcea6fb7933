package com.alipay.android.phone.wallet.buscode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.mobile.antui.basic.AUTextView;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The bus code app, started by its app id, opens the bus code page; the page asks for the card
 * to show and, with no answer from the server, stays open with its card switcher waiting for the
 * city.
 */
@RunWith(RobolectricTestRunner.class)
public class BusCodeAppTest {

    @Test
    public void busCodeAppOpensTheBusCodePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "200011235", new Bundle());

        Intent started = Await.startedActivity(BusCodeActivity.class);
        assertNotNull(started);
        assertTrue(context.findAppById("200011235") instanceof BusCodeApp);
        assertEquals(BusCodeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BusCodeActivity> page = Robolectric.buildActivity(BusCodeActivity.class, started).setup();
        // the card query gets no answer here: the page's work is what it posts to the main looper
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertTrue(page.get().presenter.active);
        AUTextView cityTitle = (AUTextView) page.get().findViewById(
                PassengerCodeResources.Id.tv_activity_passenger_code_change_card_dialog_title_content);
        assertEquals(View.VISIBLE, page.get().findViewById(
                PassengerCodeResources.Id.iv_activity_passenger_code_qr_code).getVisibility());
        assertNotNull(cityTitle.getText());
    }
}
