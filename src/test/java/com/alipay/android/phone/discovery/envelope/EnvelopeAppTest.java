package com.alipay.android.phone.discovery.envelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The red envelope app, started through the framework by its app id with the home target, opens
 * its home page, which shows the two entries it has when no entries are configured.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeAppTest {

    @Test
    public void envelopeAppOpensItsHomePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "main");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(HomeActivity.class);
        assertNotNull(started);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        LinearLayout entries = page.get().findViewById(R.id.coupon_entries);
        assertFalse(page.get().isFinishing());
        assertNotNull(entries);
        assertEquals(2, entries.getChildCount());
        TextView first = entries.getChildAt(0).findViewById(R.id.button_text);
        assertEquals(page.get().getString(R.string.common_coupon), first.getText().toString());
        TextView second = entries.getChildAt(1).findViewById(R.id.button_text);
        assertTrue(page.get().getString(R.string.passcode_coupon).contentEquals(second.getText()));
    }
}
