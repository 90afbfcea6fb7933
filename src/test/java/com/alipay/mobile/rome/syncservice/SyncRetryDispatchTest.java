package com.alipay.mobile.rome.syncservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6005;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A persistent biz's data is kept and handed to the biz again after the retry interval until the
 * biz reports it received (SyncDispatcher's retrying task): the message the biz reported is not
 * sent again, the one it did not report comes a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRetryDispatchTest {

    @Test
    public void unreportedMessageIsSentAgainReportedOneIsNot() throws Exception {
        final LongLinkSyncService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
        final List<SyncMessage> received = new CopyOnWriteArrayList<SyncMessage>();
        service.registerBizCallback("TEST-KEEP", new ISyncCallback() {
            @Override
            public void onReceiveMessage(SyncMessage syncMessage) {
                received.add(syncMessage);
                if ("b".equals(syncMessage.msgData)) {
                    service.reportMsgReceived(syncMessage);
                }
            }

            @Override
            public void onReceiveCommand(SyncCommand syncCommand) {
            }
        });
        Await.until("the long link callback", () -> LongLinkManager2.getInstance().getLongLinkCallback() != null);
        LongLinkAppInfo.getInstance().setUserId("u1");

        ProtoSyncOpCode6005 pb = new ProtoSyncOpCode6005();
        pb.user_data = new ProtoPrincipalData();
        pb.user_data.principal_id = "u1";
        pb.user_data.biz_sync_data = new ArrayList<ProtoBizSyncData>();
        pb.user_data.biz_sync_data.add(item(1L, "a"));
        pb.user_data.biz_sync_data.add(item(2L, "b"));
        LongLinkManager2.getInstance().onReceiveData(CurrentUserHelper.encodePacket(pb, 6005), null);
        Await.until("three messages", () -> received.size() >= 3);
        Thread.sleep(1000);

        assertEquals(3, received.size());
        assertEquals("a", received.get(0).msgData);
        assertEquals("b", received.get(1).msgData);
        assertEquals("a", received.get(2).msgData);
        assertTrue(received.get(0).id.endsWith(",1,1"));
        assertTrue(received.get(2).id.endsWith(",1,2"));
    }

    private static ProtoBizSyncData item(long key, String data) {
        ProtoBizSyncData d = new ProtoBizSyncData();
        d.biz_type = "TEST-KEEP";
        d.biz_name = "TEST-KEEP";
        d.persistent_biz = true;
        d.sync_key = key;
        d.data = data;
        return d;
    }
}
