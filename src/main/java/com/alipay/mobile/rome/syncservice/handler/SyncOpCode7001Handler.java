/*
 * Handles an online-message push (opcode 7001) and acknowledges it with opcode 7002. parseData
 * decodes the bytes, registerBizTypes records each message's business, and buildSyncModel turns
 * msg_list into entries for the principal named in the message, unless isInvalidBatch rejects the
 * batch. No local sync key is compared: getBizLocalSyncKey returns a fixed value and
 * filterSyncItem dispatches every item that has content. The reply acknowledges each item of the
 * first slot by its message id.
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
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsgAck;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode7001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode7002;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * SyncOpCode = 7001
 */
public final class SyncOpCode7001Handler extends SyncOpCodeHandler {

    public SyncOpCode7001Handler() {
        this.opCode = 7001;
    }

    @Override
    protected SyncSettings buildSyncModel(Object data) {
        ProtoSyncOpCode7001 pb = (ProtoSyncOpCode7001) data;
        SyncSettings model = null;
        if (pb != null) {
            // A rejected batch records a diagnose event and leaves the model null, so nothing is
            // built from it.
            if (isInvalidBatch(pb.principal_id, pb.not_check_principal, pb.msg_list)) {
                SyncFastDiagnose.doMonitorByThreadId();
            } else {
                model = new SyncSettings();
                model.principalIdType = pb.principal_id_type;
                model.title = pb.principal_id;
                model.names = new ArrayList<String>();

                // buildItems receives the principal id and the message's not_check_principal flag,
                // and adds the names it finds to model.names.
                List items = buildItems(pb.msg_list, model.title, pb.not_check_principal, null, model.names);
                if (pb.msg_list != null) {
                    pb.msg_list.size();
                }
                // Entries are built with no bucket type and no timestamp, which are the two nulls
                // passed here.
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
        // The same value is returned for every business and puid, because this opcode tracks no
        // local sync key.
        return -16L;
    }

    @Override
    protected void filterSyncItem(SyncItem item, long localSyncKey) {
        // localSyncKey is ignored, and an item is dispatched exactly when its content is
        // non-empty.
        item.needDispatch = !TextUtils.isEmpty(item.content);
    }

    @Override
    protected void registerBizTypes(Object data) {
        ProtoSyncOpCode7001 protoOpCode7001Push = (ProtoSyncOpCode7001) data;
        if (protoOpCode7001Push != null && protoOpCode7001Push.msg_list != null) {
            for (ProtoOnlineMsg onlineMsg : protoOpCode7001Push.msg_list) {
                if (onlineMsg != null) {
                    // Every message is registered with the batch-level principal_id_type.
                    RegisterStore.getInstance().register(onlineMsg.biz_type, onlineMsg.biz_name, onlineMsg.multi_device,
                        protoOpCode7001Push.principal_id_type, onlineMsg.persistent_biz);
                }
            }
        }
    }

    @Override
    protected int getReturnOpCode() {
        return 7002;
    }

    @Override
    protected Message getReturnMessagePB(List slots, Boolean ackNow, Integer principalIdType, String originSource) {
        ProtoSyncOpCode7002 pb = null;
        if (slots != null && !slots.isEmpty()) {
            // Only the first slot is read, so items held in any later slot get no acknowledgement.
            ScheduleSlot slot = (ScheduleSlot) slots.get(0);
            List<SyncItem> item = slot.items;
            if (item != null && !item.isEmpty()) {
                pb = new ProtoSyncOpCode7002();
                List<ProtoOnlineMsgAck> ackList = new ArrayList<ProtoOnlineMsgAck>();
                for (SyncItem se : item) {
                    ProtoOnlineMsgAck ack = new ProtoOnlineMsgAck();
                    ack.biz_type = RegisterStore.getInstance().resolveBizType(se.bizName);
                    // msg_id echoes syncKey as a string without parsing, so a non-numeric key does
                    // not fail here.
                    ack.msg_id = se.syncKey;
                    ackList.add(ack);
                }
                pb.msg_ack = ackList;
                // The principal id and type come from the caller's arguments, not from the built
                // model.
                pb.principal_id = originSource;
                pb.principal_id_type = principalIdType;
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
            // Entries go through processEntries rather than a key-saving path.
            processEntries(model.entries);
        }
    }

    @Override
    protected Object parseData(byte[] data) {
        ProtoSyncOpCode7001 pb = null;
        try {
            // Both a null result and an exception report the same pbError and return null.
            pb = CurrentUserHelper.parse(data, ProtoSyncOpCode7001.class);
            if (pb == null) {
                LogUtils.e(tag, "opCode7001 no data!");
                reportError("pbError", "UNKNOWN", null, "3005");
            }
        } catch (Exception e) {
            LogUtils.e(tag, "handle7001ArrivedOrNot: [ Exception=" + e + " ]");
            reportError("pbError", "UNKNOWN", null, "3005");
            SyncFastDiagnose.doMonitorByThreadId("pbDataError", e.toString(), e.getMessage());
        }
        return pb;
    }
}
