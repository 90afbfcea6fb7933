/*
 * Handles a topic sync push (opcode 9001) and answers it with opcode 9002. parseData decodes the
 * bytes, registerBizTypes records each topic's business, and buildSyncModel turns topic_sync_data
 * into entries for the message's principal, keeping sys_id in the model's label. As for opcode
 * 7001, no local key is compared and items with content are dispatched. The reply lists, for every
 * item of the first slot, its business type, numeric sync key, has-more flag and topic id.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.ScheduleSlot;
import com.alipay.mobile.rome.syncservice.model.SyncSettings;
import com.alipay.mobile.rome.syncservice.sync.data.SyncItem;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode9001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode9002;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncInfo;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * SyncOpCode = 9001
 */
public final class SyncOpCode9001Handler extends SyncOpCodeHandler {

    public SyncOpCode9001Handler() {
        this.opCode = 9001;
    }

    @Override
    protected SyncSettings buildSyncModel(Object data) {
        ProtoSyncOpCode9001 pb = (ProtoSyncOpCode9001) data;
        SyncSettings model = null;
        if (pb != null) {
            // The not-check-principal flag is always false here, while opcode 7001 takes it from
            // the message.
            if (isInvalidBatch(pb.principal_id, false, pb.topic_sync_data)) {
                SyncFastDiagnose.doMonitorByThreadId();
            } else {
                model = new SyncSettings();
                model.principalIdType = pb.principal_type;
                model.title = pb.principal_id;
                model.names = new ArrayList<String>();
                // sys_id is kept in label; the reply built below does not read it.
                model.label = pb.sys_id;
                List items = buildItems(pb.topic_sync_data, model.title, false, null, model.names);
                if (pb.topic_sync_data != null) {
                    pb.topic_sync_data.size();
                }
                // Entries are built without bucket type or timestamp.
                model.entries = buildEntries(items, (Integer) null, (Long) null, model.title);
                model.limit = pb.server_ip;
            }
        }
        return model;
    }

    @Override
    protected boolean isValidItem(SyncItem item) {
        return item != null;
    }

    @Override
    protected boolean isValidPrincipal(String principalIds) {
        // Any non-empty principal string counts as valid.
        return !TextUtils.isEmpty(principalIds);
    }

    @Override
    protected long getBizLocalSyncKey(String bizName, String puid) {
        // The same value is returned for every argument, because topic sync keeps no local key
        // here.
        return -16L;
    }

    @Override
    protected void filterSyncItem(SyncItem item, long localSyncKey) {
        // Dispatch depends only on whether the item has content.
        item.needDispatch = !TextUtils.isEmpty(item.content);
    }

    @Override
    protected void registerBizTypes(Object data) {
        ProtoSyncOpCode9001 protoOpCode9001Push = (ProtoSyncOpCode9001) data;
        if (protoOpCode9001Push != null && protoOpCode9001Push.topic_sync_data != null) {
            for (ProtoTopicSyncData topicSyncData : protoOpCode9001Push.topic_sync_data) {
                if (topicSyncData != null) {
                    // Every topic is registered with the batch-level principal_type.
                    RegisterStore.getInstance().register(topicSyncData.biz_type, topicSyncData.biz_name,
                        topicSyncData.multi_device, protoOpCode9001Push.principal_type, topicSyncData.persistent_biz);
                }
            }
        }
    }

    @Override
    protected int getReturnOpCode() {
        return 9002;
    }

    @Override
    protected Message getReturnMessagePB(List slots, Boolean ackNow, Integer principalIdType, String originSource) {
        ProtoSyncOpCode9002 pb = null;
        if (slots != null && !slots.isEmpty()) {
            // Only the first slot's items are acknowledged.
            ScheduleSlot slot = (ScheduleSlot) slots.get(0);
            List<SyncItem> item = slot.items;
            if (item != null && !item.isEmpty()) {
                pb = new ProtoSyncOpCode9002();
                List<ProtoTopicSyncInfo> ackList = new ArrayList<ProtoTopicSyncInfo>();
                for (SyncItem se : item) {
                    ProtoTopicSyncInfo ack = new ProtoTopicSyncInfo();
                    ack.biz_type = RegisterStore.getInstance().resolveBizType(se.bizName);
                    // Unlike the 7001 acknowledgement, the key is parsed, so a non-numeric syncKey
                    // throws NumberFormatException and no reply is produced.
                    ack.sync_key = Long.parseLong(se.syncKey);
                    // A null hasMore stays null instead of becoming false, so the reply can show
                    // that no value was given.
                    ack.has_more = se.hasMore == null ? null : Boolean.valueOf(se.hasMore);
                    ack.topic_id = se.topicId;
                    ackList.add(ack);
                }
                pb.topic_sync_info = ackList;
                // Principal id and type come from the caller's arguments.
                pb.principal_id = originSource;
                pb.principal_type = principalIdType;
                if (EnvConfigHelper.isDebugMode()) {
                    LogUtils.d(tag, "getResponsePBData:" + pb);
                }
            }
        }
        return pb;
    }

    @Override
    protected void processSyncKey(SyncSettings model) {
        if (model != null) {
            // Entries go through processEntries.
            processEntries(model.entries);
        }
    }

    @Override
    protected Object parseData(byte[] data) {
        ProtoSyncOpCode9001 pb = null;
        try {
            // Failure by null result or by exception both report pbError and return null.
            pb = CurrentUserHelper.parse(data, ProtoSyncOpCode9001.class);
            if (pb == null) {
                LogUtils.e(tag, "opCode9001 no data!");
                reportError("pbError", "UNKNOWN", null, "3005");
            }
        } catch (Exception e) {
            LogUtils.e(tag, "handle9001: [ Exception=" + e + " ]");
            reportError("pbError", "UNKNOWN", null, "3005");
            SyncFastDiagnose.doMonitorByThreadId("pbDataError", e.toString(), e.getMessage());
        }
        return pb;
    }
}
