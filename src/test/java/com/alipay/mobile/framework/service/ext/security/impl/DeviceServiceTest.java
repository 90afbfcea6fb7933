package com.alipay.mobile.framework.service.ext.security.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device has a tid (the cashier stored one); two accounts on it were given the same pay code
 * index under that tid, and the logged-in one since then a code mode (m0) by the pay code gateway.
 * Starting the pay code app checks the indexes, keyed by the user and the tid the device service
 * certifies, finds the shared one and has the OTP manager delete every account's index: the mode
 * manager clears the logged-in user's code mode settings, so the next code asks the gateway again.
 * (Its deleteIndex leaves all as it is while the logged-in user has no code mode, the older seed
 * and index; so after the first account's, the other accounts' deletes do nothing.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {

    private static final String STORE = "newFacePayOtpSharedDataStore";
    private static final String MODES = "MODE_SETTING_FILE";

    @Test
    public void payCodeAppRemovesAnIndexSharedUnderTheDevicesTid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the cashier's tid store, as the cashier keeps it
        app.getSharedPreferences("msp_tid_storage", Context.MODE_PRIVATE).edit()
                .putString("tid", "tid0001").putString("client_key", "seed0001")
                .putLong("timestamp", 1L).commit();

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        for (String id : new String[]{"2088000000000011", "2088000000000012"}) {
            UserInfo user = new UserInfo();
            user.setUserId(id);
            user.setLogonId(id + "@example.com");
            accounts.addUserInfo(user);
        }
        accounts.setCurrentLoginState("true");
        SharedPreferences store = app.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        store.edit().putString("2088000000000011+tid0001", "idx7")
                .putString("2088000000000012+tid0001", "idx7").commit();
        SharedPreferences modes = app.getSharedPreferences(MODES, Context.MODE_PRIVATE);
        modes.edit().putString("CURRENT_MODE_KEY2088000000000012tid0001", "m0").commit();

        // a fresh start of the pay code app (an earlier start in this process would only restart it)
        context.finishApp(null, "20000056", null);
        ShadowLooper.idleMainLooper();
        context.startApp(null, "20000056", null);
        Await.until("the mode changed from m0", () -> !"m0".equals(modes.getString("CURRENT_MODE_KEY2088000000000012tid0001", null)));
        assertEquals("", modes.getString("CURRENT_MODE_KEY2088000000000012tid0001", null));
    }
}
