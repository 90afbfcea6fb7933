package com.alipay.android.phone.personalapp.payanotherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.personalapp.payanotherapp.ui.PANoFriendsActivity_;
import com.alipay.android.phone.personalapp.payanotherapp.ui.PAPrepareToDispatchActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The pay-for-me app, started by its app id with a bill, opens its prepare page; the page checks
 * the user's friends and, for a user without any, hands over to the no-friends page, whose button
 * leads to adding friends.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAnotherAppTest {

    /** The next start of the given page; starts that earlier tests' leftover work makes are passed over. */
    private static Intent nextStarted(Class<?> page) throws InterruptedException {
        return Await.value("the start of " + page.getSimpleName(), () -> {
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && page.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
            return null;
        });
    }

    @Test
    public void aUserWithoutFriendsIsSentToAddFriends() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000031");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("tradeNo", "2026121300001");
        params.putString("bizType", "TRADE");
        context.startApp(null, "09999977", params);

        Intent started = nextStarted(PAPrepareToDispatchActivity_.class);
        assertNotNull(started);
        assertEquals("2026121300001", started.getBundleExtra("params").getString("tradeNo"));

        ActivityController<PAPrepareToDispatchActivity_> prepare =
                Robolectric.buildActivity(PAPrepareToDispatchActivity_.class, started).setup();
        Intent noFriends = nextStarted(PANoFriendsActivity_.class);
        assertNotNull(noFriends);
        assertTrue(prepare.get().isFinishing());

        ActivityController<PANoFriendsActivity_> page =
                Robolectric.buildActivity(PANoFriendsActivity_.class, noFriends).setup();
        assertNotNull(page.get().findViewById(com.alipay.android.phone.personalapp.R.id.pa_addFriendsBtn));
    }
}
