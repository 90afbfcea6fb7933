package com.alipay.mobile.nebulabiz.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.H5SyncUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app center sync message that came while nobody was logged in waits; the login broadcast
 * reaches the container's login receiver (a receiver row of the framework's table), which sets the
 * user's data centre level and, a moment later, has the kept message applied.
 */
@RunWith(RobolectricTestRunner.class)
public class H5AppLoginReceiverTest {

    @Test
    public void loginAppliesTheKeptSyncMessages() throws Exception {
        synchronized (H5SyncUtil.listSync) {
            H5SyncUtil.listSync.clear();
        }
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED").start();
        ISyncCallback callback = SyncCallbackRegistry.getBizCallback("NEBULA-U");
        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000042";
        message.biz = "NEBULA-U";
        message.id = "u1";
        message.msgData = "[{\"pl\":\"{}\"}]";
        callback.onReceiveMessage(message);
        synchronized (H5SyncUtil.listSync) {
            assertEquals(1, H5SyncUtil.listSync.size());
        }

        // the installed package's version (the program's manifest names none; the receiver's first-login check reads it)
        AppInfo.getInstance().setProductVersion("1.0.0");
        Intent login = new Intent("com.alipay.security.login");
        login.putExtra("userId", "2088000000000042");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(login);

        boolean replayed = Await.valueWithClock("the kept messages replayed", () -> {
            synchronized (H5SyncUtil.listSync) {
                return H5SyncUtil.listSync.isEmpty() ? Boolean.TRUE : null;
            }
        });
        assertTrue(replayed);
        AppInfo.getInstance().recoverProductVersion();
        assertEquals("42", H5Utils.ldcLevel);
    }
}
