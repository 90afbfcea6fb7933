package com.alipay.mobile.rome.syncservice.handler;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.ScheduleSlot;
import com.alipay.mobile.rome.syncservice.model.SyncSettings;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.sync.data.SyncItem;
import com.alipay.mobile.rome.syncservice.sync.dispatch.MsgDispatcher;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncDispatcher;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6005;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncData;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The handling of a downstream packet of one opcode: parse it, register its biz types, build its
 * slots of items, filter them by the local sync keys, hand the items to dispatch to the callbacks
 * the businesses registered (one biz's items in order, on the sync's dispatch threads), keep the
 * keys and send the ack over the link, as the sync's other upstream packets go.
 */
public abstract class SyncOpCodeHandler {

    protected int opCode;

    protected String tag = "SyncOpCodeHandler";

    protected abstract Object parseData(byte[] data);

    protected abstract void registerBizTypes(Object data);

    protected abstract SyncSettings buildSyncModel(Object data);

    protected abstract boolean isValidItem(SyncItem item);

    protected abstract long getBizLocalSyncKey(String bizName, String puid);

    protected abstract void filterSyncItem(SyncItem item, long localSyncKey);

    protected abstract void processSyncKey(SyncSettings model);

    protected abstract int getReturnOpCode();

    protected abstract Message getReturnMessagePB(List slots, Boolean ackNow, Integer principalIdType, String originSource);

    /** Whether the principal id of a batch is accepted; any is, unless an opcode says otherwise. */
    protected boolean isValidPrincipal(String principalIds) {
        return true;
    }

    public void handle(byte[] data) {
        Object pb = parseData(data);
        if (pb == null) {
            return;
        }
        registerBizTypes(pb);
        if (pb instanceof ProtoSyncOpCode6005) {
            setBizDime(((ProtoSyncOpCode6005) pb).user_data, Biz.BizDimeEnum.USER);
            setBizDime(((ProtoSyncOpCode6005) pb).device_data, Biz.BizDimeEnum.DEVICE);
        }
        SyncSettings model = buildSyncModel(pb);
        if (model == null || model.entries == null) {
            return;
        }
        for (ScheduleSlot slot : model.entries) {
            if (slot.items != null) {
                for (SyncItem item : slot.items) {
                    filterSyncItem(item, getBizLocalSyncKey(item.bizName, item.puid));
                    if (item.needDispatch) {
                        dispatch(item);
                    }
                }
            }
        }
        processSyncKey(model);
        Message ack = getReturnMessagePB(model.entries, Boolean.TRUE, model.principalIdType, model.title);
        if (ack != null) {
            byte[] packet = CurrentUserHelper.encodePacket(ack, getReturnOpCode());
            if (LinkType.MMTP == LinkManager.getImpl().getLinkType()) {
                LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(packet);
            } else {
                LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(packet);
            }
        }
    }

    /** A 6005 principal's bizs are the user's or the device's. */
    private void setBizDime(ProtoPrincipalData data, Biz.BizDimeEnum dime) {
        if (data != null) {
            for (ProtoBizSyncData psd : data.biz_sync_data) {
                RegisterStore.getInstance().setBizDime(psd.biz_name, dime);
            }
        }
    }

    /**
     * Hands an item as a message to the callback registered for its biz, on the biz's dispatch
     * thread, as a direct (one-shot) dispatch: a USER biz's message only to its logged-in user. A
     * persistent biz's message is kept and sent again until the biz reports it received.
     */
    private void dispatch(SyncItem item) {
        final SyncMessage msg = new SyncMessage();
        msg.userId = item.puid;
        msg.biz = item.bizName;
        msg.id = item.syncKey;
        msg.msgData = item.content;
        msg.hasMore = Boolean.parseBoolean(item.hasMore);
        msg.sOpcode = opCode;
        String tag = SyncFastDiagnose.buildTraceId(msg.id, msg.biz);
        if (RegisterStore.getInstance().isPersistentBiz(msg.biz)) {
            MsgDispatcher.dispatchStored(msg, tag);
            return;
        }
        SyncExecutors.getImpl().getDispatchExecutor().execute(msg.biz,
                new SyncDispatcher.DirectMsgTask(msg, null, tag));
    }

    protected void reportError(String errorMsg, String biz, String principalId, String code) {
        LinkSyncManager2.getInstance().send4001(errorMsg, biz, principalId, code);
    }

    /** A batch is invalid when it holds nothing, or its principal is checked and not accepted. */
    protected boolean isInvalidBatch(String principalId, Boolean notCheckPrincipal, List list) {
        return list == null || list.isEmpty() || (!Boolean.TRUE.equals(notCheckPrincipal) && !isValidPrincipal(principalId));
    }

    /**
     * The items of a packet's biz data (online messages, topic data or biz data) for the principal
     * title; each biz name goes into names once. An item naming no platform takes the given one.
     */
    protected List<SyncItem> buildItems(List list, String title, Boolean notCheckPrincipal, String platform, List<String> names) {
        List<SyncItem> items = new ArrayList<SyncItem>();
        if (list == null || (!Boolean.TRUE.equals(notCheckPrincipal) && !isValidPrincipal(title))) {
            return items;
        }
        for (Object o : list) {
            SyncItem item = new SyncItem();
            item.puid = title;
            item.platform = platform;
            Integer pf = null;
            if (o instanceof ProtoOnlineMsg) {
                ProtoOnlineMsg m = (ProtoOnlineMsg) o;
                item.bizName = m.biz_name;
                item.syncKey = m.msg_id;
                item.content = m.msg_data;
                pf = m.pf;
            } else if (o instanceof ProtoTopicSyncData) {
                ProtoTopicSyncData t = (ProtoTopicSyncData) o;
                item.bizName = t.biz_name;
                item.syncKey = String.valueOf(t.sync_key == null ? 0L : t.sync_key);
                item.content = t.data;
                item.topicId = t.topic_id;
                item.hasMore = t.has_more == null ? null : t.has_more.toString();
                pf = t.pf;
            } else if (o instanceof ProtoBizSyncData) {
                ProtoBizSyncData b = (ProtoBizSyncData) o;
                item.bizName = b.biz_name;
                item.syncKey = String.valueOf(b.sync_key == null ? 0L : b.sync_key);
                item.content = b.data;
                item.hasMore = b.has_more == null ? null : b.has_more.toString();
                pf = b.pf;
            }
            if (pf != null) {
                item.platform = pf.toString();
            }
            if (isValidItem(item)) {
                items.add(item);
                if (names != null && item.bizName != null && !names.contains(item.bizName)) {
                    names.add(item.bizName);
                }
            }
        }
        return items;
    }

    /** The items as one slot of the given bucket type and timestamp, labelled with the principal. */
    protected List<ScheduleSlot> buildEntries(List items, Integer bucketType, Long timestamp, String title) {
        ScheduleSlot slot = new ScheduleSlot(bucketType, timestamp, (List<SyncItem>) items);
        slot.bucketType = bucketType;
        slot.label = title;
        List<ScheduleSlot> entries = new ArrayList<ScheduleSlot>();
        entries.add(slot);
        return entries;
    }

    /** The slots of one principal's biz data, or null when the packet has none for it. */
    protected List<ScheduleSlot> buildSlots(ProtoPrincipalData data, List<String> names) {
        if (data == null) {
            return null;
        }
        List<SyncItem> items = buildItems(data.biz_sync_data, data.principal_id, Boolean.TRUE, null, names);
        return buildEntries(items, null, null, data.principal_id);
    }

    /** Keeps the key of every dispatched item as its biz's local key. */
    protected void saveEntries(List<ScheduleSlot> entries) {
        for (ScheduleSlot slot : entries == null ? Collections.<ScheduleSlot>emptyList() : entries) {
            if (slot.items != null) {
                for (SyncItem item : slot.items) {
                    if (item.needDispatch) {
                        recordSyncKey(item.bizName, Long.parseLong(item.syncKey), item.puid);
                    }
                }
            }
        }
    }

    /** An opcode whose keys are message ids keeps no local key: its entries are only logged. */
    protected void processEntries(List<ScheduleSlot> entries) {
        LogUtils.d(tag, "processEntries: [ slots=" + (entries == null ? 0 : entries.size()) + " ]");
    }

    protected void recordSyncKey(String bizName, long syncKey, String puid) {
        BizSyncKeyManager.getInstance().saveSyncKey(bizName, String.valueOf(syncKey), puid);
    }
}
