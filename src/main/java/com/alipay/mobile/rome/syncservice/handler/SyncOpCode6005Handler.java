/*
 * Handles a sync push that carries two principal sections, user data and device data, each listing
 * per-business sync data, and answers it with opcode 6006. parseData turns the bytes into the
 * proto message, registerBizTypes records every business from both sections, and buildSyncModel
 * turns both sections into one SyncSettings whose entries list user slots before device slots.
 * filterSyncItem marks an item for dispatch only when its remote sync key is newer than the local
 * one. getReturnMessagePB reports, per business and per valid bucket, the larger of the remote and
 * local sync keys.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.ScheduleSlot;
import com.alipay.mobile.rome.syncservice.model.SyncSettings;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.data.SyncItem;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6005;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6006;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * SyncOpCode = 6005
 */
public final class SyncOpCode6005Handler extends SyncOpCodeHandler {

    public SyncOpCode6005Handler() {
        this.opCode = 6005;
    }

    @Override
    protected SyncSettings buildSyncModel(Object data) {
        // data is the object from parseData, so a parse failure arrives here as null and yields a
        // null model.
        ProtoSyncOpCode6005 pb = (ProtoSyncOpCode6005) data;
        SyncSettings model = null;
        if (pb != null) {
            model = new SyncSettings();
            // One names list is passed to both buildSlots calls, so names from the user and device
            // sections collect in the same list.
            model.names = new ArrayList<String>();
            model.entries = buildSlots(pb.user_data, model.names);
            List<ScheduleSlot> deviceSlots = buildSlots(pb.device_data, model.names);
            if (deviceSlots != null) {
                // When the user section gave no slots, entries becomes the device list itself;
                // otherwise the device slots are appended after the user slots.
                if (model.entries == null) {
                    model.entries = deviceSlots;
                } else {
                    model.entries.addAll(deviceSlots);
                }
            }
            model.limit = pb.server_ip;
        }
        return model;
    }

    @Override
    protected boolean isValidItem(SyncItem item) {
        return item != null;
    }

    @Override
    protected long getBizLocalSyncKey(String bizName, String puid) {
        return BizSyncKeyManager.getInstance().getLocalSyncKey(bizName, puid);
    }

    @Override
    protected void filterSyncItem(SyncItem item, long localSyncKey) {
        // item.syncKey must be a decimal long; a non-numeric key throws NumberFormatException out
        // of this method.
        long remoteSyncKey = Long.parseLong(item.syncKey);
        // Items whose remote key is equal to or older than the local key are left with
        // needDispatch unchanged.
        if (remoteSyncKey > localSyncKey) {
            // An empty item from another platform is not dispatched but its key is still recorded
            // so the local key advances; for example, local 10 and remote 12 with empty content
            // from another platform records 12, while the same item with content is marked for
            // dispatch.
            if (TextUtils.isEmpty(item.content) && !CurrentUserHelper.isCurrentPlatform(item.platform)) {
                if (TextUtils.isEmpty(item.content)) {
                    SyncFastDiagnose.addExtParamByThreadId("localKey", Long.toString(localSyncKey));
                    SyncFastDiagnose.addExtParamByThreadId("dispatch", "notNeed");
                    recordSyncKey(item.bizName, Long.parseLong(item.syncKey), item.puid);
                }
            } else {
                item.needDispatch = true;
            }
        }
    }

    @Override
    protected void registerBizTypes(Object data) {
        ProtoSyncOpCode6005 pb = (ProtoSyncOpCode6005) data;
        if (pb != null) {
            ProtoPrincipalData userData = pb.user_data;
            if (userData != null) {
                // Each business is registered with its own section's principal_id_type, so user
                // and device businesses keep separate principal types.
                for (ProtoBizSyncData psd : userData.biz_sync_data) {
                    if (psd != null) {
                        RegisterStore.getInstance().register(psd.biz_type, psd.biz_name, psd.multi_device,
                            userData.principal_id_type, psd.persistent_biz);
                    }
                }
            }
            ProtoPrincipalData deviceData = pb.device_data;
            if (deviceData != null) {
                for (ProtoBizSyncData psd : deviceData.biz_sync_data) {
                    if (psd != null) {
                        RegisterStore.getInstance().register(psd.biz_type, psd.biz_name, psd.multi_device,
                            deviceData.principal_id_type, psd.persistent_biz);
                    }
                }
            }
        }
    }

    @Override
    protected int getReturnOpCode() {
        return 6006;
    }

    @Override
    protected Message getReturnMessagePB(List slots, Boolean ackNow, Integer principalIdType, String originSource) {
        ProtoSyncOpCode6006 pb = null;
        // With null or empty slots no reply message is built and null is returned.
        if (slots != null && !slots.isEmpty()) {
            pb = new ProtoSyncOpCode6006();
            List<ProtoBizSyncInfo> bizSyncInfos = new LinkedList<ProtoBizSyncInfo>();
            List<ProtoBucketSyncInfo> bucketSyncInfos = new LinkedList<ProtoBucketSyncInfo>();
            for (ScheduleSlot slot : (List<ScheduleSlot>) slots) {
                List<SyncItem> items = slot.items;
                String puid = null;
                if (items != null && !items.isEmpty()) {
                    for (SyncItem item : items) {
                        // puid ends up holding the last item's puid, which is then used for the
                        // slot's bucket key lookup.
                        puid = item.puid;
                        long localSyncKey = getBizLocalSyncKey(item.bizName, puid);
                        long remoteKey = Long.parseLong(item.syncKey);
                        // The reply never reports a key below the local one; for example, remote 5
                        // and local 8 rewrites item.syncKey to "8" and sends 8, and this change
                        // stays on the item.
                        if (remoteKey < localSyncKey) {
                            item.syncKey = String.valueOf(localSyncKey);
                        }
                        ProtoBizSyncInfo info = new ProtoBizSyncInfo();
                        info.biz_type = RegisterStore.getInstance().resolveBizType(item.bizName);
                        info.sync_key = Long.parseLong(item.syncKey);
                        info.pf = Integer.valueOf(item.platform);
                        bizSyncInfos.add(info);
                    }
                    // Bucket info is added only for valid slots that have items; its key is raised
                    // to at least the stored key for the bucket name.
                    if (slot.valid) {
                        ProtoBucketSyncInfo info = new ProtoBucketSyncInfo();
                        long nSyncKey = getBizLocalSyncKey(slot.bucketName, puid);
                        if (slot.timestamp < nSyncKey) {
                            slot.timestamp = nSyncKey;
                        }

                        info.sync_key = slot.timestamp;
                        info.bucket_type = slot.bucketType;
                        bucketSyncInfos.add(info);
                    }
                }
            }

            // Business infos are sent when the config asks for them or when no bucket info exists,
            // so whenever any slot had items the reply carries at least one of the two lists.
            if ((SyncConfigStrategy.isResponseWithBizType() || bucketSyncInfos.isEmpty()) && !bizSyncInfos.isEmpty()) {
                pb.biz_sync_info = bizSyncInfos;
            }
            if (!bucketSyncInfos.isEmpty()) {
                pb.bucket_sync_info = bucketSyncInfos;
            }
        }
        return pb;
    }

    @Override
    protected void processSyncKey(SyncSettings model) {
        if (model != null) {
            // Entries from both sections go through saveEntries together.
            saveEntries(model.entries);
        }
    }

    @Override
    protected Object parseData(byte[] data) {
        ProtoSyncOpCode6005 pb = null;
        try {
            // Both a null parse result and a thrown exception report the same pbError and a
            // diagnose event, and both return null to the caller.
            pb = CurrentUserHelper.parse(data, ProtoSyncOpCode6005.class);
            if (pb == null) {
                reportError("pbError", "UNKNOWN", null, "3005");
                SyncFastDiagnose.doMonitorByThreadId("msgOrCmdNull", "pb6005", "|");
            }
        } catch (Exception e) {
            LogUtils.e(tag, "parsePBData: [ Exception=" + e + " ]");
            reportError("pbError", "UNKNOWN", null, "3005");
            SyncFastDiagnose.doMonitorByThreadId("pbDataError", e.toString(), e.getMessage());
        }
        return pb;
    }
}
