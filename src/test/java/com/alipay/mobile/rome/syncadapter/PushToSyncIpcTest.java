package com.alipay.mobile.rome.syncadapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.ipc.api.IPCApiFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncadapter.api.PushToSyncWrapperListener;
import com.alipay.pushsdk.sync.Push2SyncMsgReceiver;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync service, when it starts, offers the push side its receiver (over the IPC API, the push
 * adapter IPCAdapterServiceImpl); what the push side sends through its proxy reaches the sync
 * adapter's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToSyncIpcTest {

    @Test
    public void pushMessagesReachTheSyncAdapter() throws Exception {
        assertNotNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName()));
        Await.until("the push receiver's bean",
                () -> IPCApiFactory.getSingletonServiceBeanManager().getServiceBean(Push2SyncMsgReceiver.class.getName()) != null);
        assertTrue(IPCAdapterService.getInstance() instanceof IPCAdapterServiceImpl);
        assertNotNull(IPCApiFactory.getSingletonServiceBeanManager().getServiceBean(Push2SyncMsgReceiver.class.getName()));

        final BlockingQueue<String[]> received = new ArrayBlockingQueue<String[]>(4);
        IPCAdapterService.getInstance().registerPushToSyncListener(new PushToSyncWrapperListener() {
            @Override
            public void onMsgReceived(String type, String msgId, String content) {
                received.offer(new String[]{type, msgId, content});
            }
        });
        IPCApiFactory.getSingletonIPCContextManager().getIpcCallManager().getIpcProxy(Push2SyncMsgReceiver.class)
                .onMsgReceived("reportRead", "msg-1", "");
        assertArrayEquals(new String[]{"reportRead", "msg-1", ""}, received.poll(Await.DEADLINE_MS, TimeUnit.MILLISECONDS));
    }
}
