package com.alipay.mobile.nebulabiz.appsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulaappproxy.api.H5SyncUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the tab launcher is up, the container's start work (joined by its metainfo) registers the
 * app center's sync receivers; a message on the NEBULA-G channel that comes while no user is
 * logged in is kept for the replay after login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterSyncTest {

    @Test
    public void appCenterMessageWaitsForLogin() throws Exception {
        synchronized (H5SyncUtil.listSync) {
            H5SyncUtil.listSync.clear();
        }
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED").start();

        ISyncCallback callback = SyncCallbackRegistry.getBizCallback("NEBULA-G");
        assertTrue(callback instanceof H5NebulaGlobal);
        assertTrue(SyncCallbackRegistry.getBizCallback("NEBULA-U") instanceof H5NebulaUsers);
        assertTrue(SyncCallbackRegistry.getBizCallback("APP-CREDIT-G") instanceof H5AppCreditGlobal);

        SyncMessage message = new SyncMessage();
        message.userId = "2088000000000001";
        message.biz = "NEBULA-G";
        message.id = "n1";
        message.msgData = "[{\"pl\":\"{\\\"appId\\\":\\\"20000067\\\"}\"}]";
        callback.onReceiveMessage(message);

        synchronized (H5SyncUtil.listSync) {
            assertEquals(1, H5SyncUtil.listSync.size());
            assertEquals(message.msgData, H5SyncUtil.listSync.get(0));
            H5SyncUtil.listSync.clear();
        }
    }
}
