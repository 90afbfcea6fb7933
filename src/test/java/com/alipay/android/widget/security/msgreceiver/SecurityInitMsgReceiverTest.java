package com.alipay.android.widget.security.msgreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The login broadcast reaches the security widget's init receiver (a receiver row of the
 * framework's table), which listens to the silent download sync; a sync message then keeps the
 * user's silent download switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityInitMsgReceiverTest {

    @Test
    public void loginListensToTheSilentDownloadSwitch() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Intent login = new Intent("com.alipay.security.login");
        login.putExtra("com.alipay.security.withPwd", true);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(login);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ISyncCallback callback = SyncCallbackRegistry.getBizCallback("MS-ISWIFIDL");
        assertNotNull(callback);
        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000042";
        message.biz = "MS-ISWIFIDL";
        message.id = "s1";
        message.msgData = "[{\"pl\":\"{\\\"isWifi\\\":0,\\\"userid\\\":\\\"2088000000000042\\\"}\"}]";
        callback.onReceiveMessage(message);

        APSharedPreferences sp = SharedPreferencesManager.getInstance(context.getApplicationContext(),
            "com.alipay.android.phone.wallet.accountauth");
        String key = MD5Util.encrypt("2088000000000042UserSilentDownSwitch");
        Await.untilWithClock("the switch kept", () -> sp.getInt(key, 1) == 0);
        int state = sp.getInt(key, 1);
        assertEquals(0, state);
    }
}
