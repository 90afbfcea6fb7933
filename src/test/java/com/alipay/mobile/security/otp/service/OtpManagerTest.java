package com.alipay.mobile.security.otp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.otp.api.OtpManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay code's OTP manager, found by its interface, is asked for the logged-in user's seed: the
 * device has no tid (the cashier stores none), so it tells the pay code page, by the
 * "seed_init_complete" broadcast, that the seed is not ready, and it makes no pay code.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpManagerTest {

    @Test
    public void seedWithoutTidIsNotReady() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        user.setLogonId("otp@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("seed_init_complete"));

        OtpManager otp = context.findServiceByInterface(OtpManager.class.getName());
        assertNotNull(otp);
        otp.initSeed();
        Await.until("a notice", () -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).hasExtra("seed_init_complete_falg"));
        assertEquals(false, heard.get(0).getBooleanExtra("seed_init_complete_falg", true));
        assertNull(otp.getDynamicOtp(OtpManager.OTP_BARCODE, null));
    }
}
