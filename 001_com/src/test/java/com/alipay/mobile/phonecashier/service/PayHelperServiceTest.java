package com.alipay.mobile.phonecashier.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.otp.api.OtpManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device holds a tid in the cashier's store (as the cashier keeps it): the pay code's OTP
 * manager gets it through the pay helper service, asks the security gateway for the user's seed
 * by it and tells the pay code page, by the "seed_init_complete" broadcast, that the seed is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperServiceTest {

    @Test
    public void otpManagerGetsTheStoredTidAndItsSeed() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000003");
        user.setLogonId("tid@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the tid the cashier keeps for this install
        RuntimeEnvironment.getApplication().getSharedPreferences("msp_tid_storage", Context.MODE_PRIVATE).edit()
                .putString("tid", "TIDtest0001").putString("client_key", "seedkey").commit();
        PayHelperServcie payHelper = context.findServiceByInterface(PayHelperServcie.class.getName());
        assertNotNull(payHelper);
        assertEquals("TIDtest0001", payHelper.loadOrCreateTID().getTid());

        // the gateway's answer for the device's seed, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobile.security.apply.initDevice.json").toPath(),
                ("{\"success\":true,\"userId\":\"2088000000000003\",\"seed\":\"3132333435363738393031323334353637383930\","
                        + "\"serverTime\":\"" + (System.currentTimeMillis() / 1000) + "\",\"index\":\"01\",\"interval\":\"60\"}")
                        .getBytes(StandardCharsets.UTF_8));

        final List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("seed_init_complete"));

        OtpManager otp = context.findServiceByInterface(OtpManager.class.getName());
        otp.initSeed();
        for (int i = 0; i < 400 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, heard.size());
        assertEquals(true, heard.get(0).getBooleanExtra("seed_init_complete_falg", false));
    }
}
