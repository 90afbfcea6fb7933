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
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6005;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode7001;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An opcode 7001 packet that the amnet link hands to the sync reaches the callback of its biz; a
 * 6005 packet whose item names no platform and whose device principal has no data is handled on;
 * a user's biz data for another user than the logged-in one is not handed to the biz (SyncDispatcher).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPacketDispatchTest {

    @Test
    public void packet7001ReachesTheBizCallback() throws Exception {
        LongLinkSyncService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
        final List<SyncMessage> received = new CopyOnWriteArrayList<SyncMessage>();
        service.registerBizCallback("TEST-BIZ", new ISyncCallback() {
            @Override
            public void onReceiveMessage(SyncMessage syncMessage) {
                received.add(syncMessage);
            }

            @Override
            public void onReceiveCommand(SyncCommand syncCommand) {
            }
        });
        Await.until("the long link callback", () -> LongLinkManager2.getInstance().getLongLinkCallback() != null);

        ProtoOnlineMsg msg = new ProtoOnlineMsg();
        msg.biz_type = "TEST-BIZ";
        msg.biz_name = "TEST-BIZ";
        msg.msg_id = "m1";
        msg.msg_data = "hello";
        ProtoSyncOpCode7001 pb = new ProtoSyncOpCode7001();
        pb.principal_id = "u1";
        pb.msg_list = new ArrayList<ProtoOnlineMsg>();
        pb.msg_list.add(msg);
        LongLinkManager2.getInstance().onReceiveData(CurrentUserHelper.encodePacket(pb, 7001), null);
        Await.until("the message", () -> !received.isEmpty());

        assertEquals(1, received.size());
        assertEquals("hello", received.get(0).msgData);
        assertEquals("m1", received.get(0).id);
        assertEquals(7001, received.get(0).sOpcode);
    }

    @Test
    public void packet6005WithoutPlatformOrDeviceDataKeepsItsKey() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
        Await.until("the long link callback", () -> LongLinkManager2.getInstance().getLongLinkCallback() != null);

        ProtoBizSyncData data = new ProtoBizSyncData();
        data.biz_type = "TEST-6005";
        data.biz_name = "TEST-6005";
        data.sync_key = 5L;
        data.data = "hello";
        ProtoSyncOpCode6005 pb = new ProtoSyncOpCode6005();
        pb.user_data = new ProtoPrincipalData();
        pb.user_data.principal_id = "u1";
        pb.user_data.biz_sync_data = Collections.singletonList(data);
        pb.device_data = new ProtoPrincipalData();
        pb.device_data.principal_id = "d1";
        LongLinkManager2.getInstance().onReceiveData(CurrentUserHelper.encodePacket(pb, 6005), null);

        assertEquals(5L, BizSyncKeyManager.getInstance().getLocalSyncKey("TEST-6005", "u1"));
    }

    @Test
    public void userBizDataOfAnotherUserIsNotDispatched() throws Exception {
        LongLinkSyncService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
        final List<SyncMessage> received = new CopyOnWriteArrayList<SyncMessage>();
        service.registerBizCallback("TEST-USER", new ISyncCallback() {
            @Override
            public void onReceiveMessage(SyncMessage syncMessage) {
                received.add(syncMessage);
            }

            @Override
            public void onReceiveCommand(SyncCommand syncCommand) {
            }
        });
        Await.until("the long link callback", () -> LongLinkManager2.getInstance().getLongLinkCallback() != null);
        LongLinkAppInfo.getInstance().setUserId("u1");

        ProtoBizSyncData data = new ProtoBizSyncData();
        data.biz_type = "TEST-USER";
        data.biz_name = "TEST-USER";
        data.sync_key = 7L;
        data.data = "hello";
        ProtoSyncOpCode6005 pb = new ProtoSyncOpCode6005();
        pb.user_data = new ProtoPrincipalData();
        pb.user_data.principal_id = "u2";
        pb.user_data.biz_sync_data = Collections.singletonList(data);
        LongLinkManager2.getInstance().onReceiveData(CurrentUserHelper.encodePacket(pb, 6005), null);
        // the biz's dispatch thread runs in order: once this marker ran, the message's dispatch is done
        final AtomicBoolean done = new AtomicBoolean();
        SyncExecutors.getImpl().getDispatchExecutor().execute("TEST-USER", new Runnable() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        Await.until("the dispatch done", () -> done.get());

        assertTrue(done.get());
        assertTrue(received.isEmpty());
    }
}
