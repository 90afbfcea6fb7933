/*
 * Applies sync pushes to the locally cached space records and their object lists, then tells
 * AdvertisementService which spaces changed. onReceiveMessage acknowledges each message on the
 * urgent queue and, on the normal queue, parses its JSON items, drops those whose key is older
 * than the stored operation log id, and passes the rest to handleSyncCommand. That method edits
 * the database and collects changed spaces by space code into a shared map, which notifyUpdate
 * hands over once per message. onReceiveCommand only acts on fullUpdate, rebuilding all space info
 * and reporting the command as handled on success.
 */
package com.alipay.android.phone.businesscommon.advertisement.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSyncCallbackImpl implements ISyncCallback {
    /**
     * Called once per message after all its items are processed. An empty map triggers no update,
     * for example when every item was dropped or only whole-space deletions ran. A missing
     * AdvertisementService only logs a warning.
     */
    public static void notifyUpdate(Map<String, SpaceInfo> map) {
        AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
        if (advertisementService == null) {
            LogUtil2.logWarning("advertisementService==null, in AdSyncCallbackImpl");
        } else if (!map.isEmpty()) {
            advertisementService.UpdateAdSync(map);
        }
    }

    /**
     * Dispatches on the command name str, matched with equalsIgnoreCase; spaceInfo is the single
     * target space, list serves only DELETE_OB_LIST, and map collects the updated SpaceInfo per
     * spaceCode for notifyUpdate. Returns the outcome of the last insertOrUpdateSpaceInfo it
     * performed, and false for RESET, DELETE_SPACE, unknown commands or missing input.
     */
    public static boolean handleSyncCommand(String str, SpaceInfo spaceInfo, List<SpaceInfo> list, Map<String, SpaceInfo> map) {
        boolean insertOrUpdateSpaceInfo;
        // UPDATE_SPACE replaces the space's own fields but keeps the object list already stored
        // for it: stored objects [A, B] plus an incoming space with objects [C] saves and reports
        // [A, B]. With nothing stored, the incoming list is kept.
        if (StringUtils.equalsIgnoreCase(str, "UPDATE_SPACE")) {
            if (spaceInfo != null) {
                SpaceInfoTable spaceInfoByCode = AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceInfo.spaceCode);
                SpaceInfo spaceInfo2 = SpaceUtils.toSpaceInfo(spaceInfoByCode);
                SpaceInfoTable spaceInfoTable = SpaceUtils.toSpaceInfoTable(spaceInfo);
                if (spaceInfo2 != null) {
                    // Both copies get the stored list, the SpaceInfo for the map and the table row
                    // for the database, so what is announced matches what is saved.
                    spaceInfo.spaceObjectList = spaceInfo2.spaceObjectList;
                    spaceInfoTable.spaceObjectList = spaceInfoByCode.spaceObjectList;
                }
                insertOrUpdateSpaceInfo = AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(spaceInfoTable);
                map.put(spaceInfo.spaceCode, spaceInfo);
                SpaceUtils.preloadResources(spaceInfo);
            } else {
                insertOrUpdateSpaceInfo = false;
            }
            LogUtil2.logVerbose("cmd:" + str + "更新广告位信息结果" + insertOrUpdateSpaceInfo);
        } else if (StringUtils.equalsIgnoreCase(str, "UPDATE_SPACE_OB")) {
            if (spaceInfo != null) {
                insertOrUpdateSpaceInfo = AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo));
                map.put(spaceInfo.spaceCode, spaceInfo);
                SpaceUtils.preloadResources(spaceInfo);
            } else {
                insertOrUpdateSpaceInfo = false;
            }
            LogUtil2.logVerbose("cmd:" + str + "更新广告位下广告信息结果" + insertOrUpdateSpaceInfo);
        } else if (StringUtils.equalsIgnoreCase(str, "UPDATE_OB_BY_ID")) {
            if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
                LogUtil2.logVerbose("cmd:" + str + ",更新结果：失败，spaceinfo==null");
                insertOrUpdateSpaceInfo = false;
            } else {
                List<SpaceObjectInfo> list2 = spaceInfo.spaceObjectList;
                // Index of incoming objects by objectId; if an id repeats in the incoming list,
                // the last one wins for replacement, while both copies are appended if that id is
                // not yet stored.
                HashMap hashMap = new HashMap();
                for (SpaceObjectInfo spaceObjectInfo : list2) {
                    hashMap.put(spaceObjectInfo.objectId, spaceObjectInfo);
                }
                SpaceInfo spaceInfo3 = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceInfo.spaceCode));
                ArrayList arrayList = new ArrayList();
                // Ids of the stored objects, used below so that replaced objects are not appended
                // a second time.
                ArrayList arrayList2 = new ArrayList();
                if (spaceInfo3 != null) {
                    // Replace stored objects by id, then append the new ones
                    if (spaceInfo3.spaceObjectList != null) {
                        for (SpaceObjectInfo spaceObjectInfo2 : spaceInfo3.spaceObjectList) {
                            if (hashMap.get(spaceObjectInfo2.objectId) != null) {
                                arrayList.add(hashMap.get(spaceObjectInfo2.objectId));
                            } else {
                                arrayList.add(spaceObjectInfo2);
                            }
                            arrayList2.add(spaceObjectInfo2.objectId);
                        }
                    }
                    for (SpaceObjectInfo spaceObjectInfo3 : list2) {
                        if (!arrayList2.contains(spaceObjectInfo3.objectId)) {
                            arrayList.add(spaceObjectInfo3);
                        }
                    }
                    spaceInfo3.spaceObjectList = arrayList;
                    insertOrUpdateSpaceInfo = AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo3));
                    map.put(spaceInfo.spaceCode, spaceInfo3);
                    LogUtil2.logVerbose("cmd:" + str + ",更新广告列表" + arrayList + ",更新结果" + insertOrUpdateSpaceInfo);
                } else {
                    // No stored record exists for this space, so the incoming space is saved as it
                    // is.
                    insertOrUpdateSpaceInfo = AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo));
                    map.put(spaceInfo.spaceCode, spaceInfo);
                    LogUtil2.logVerbose("cmd:" + str + ",更新广告列表" + arrayList + ",更新结果" + insertOrUpdateSpaceInfo);
                }
                // The argument is the incoming spaceInfo, not the merged copy put into the map.
                SpaceUtils.preloadResources(spaceInfo);
            }
        } else if (StringUtils.equalsIgnoreCase(str, "RESET")) {
            // RESET clears every cached space row and reloads space info with no callback; nothing
            // enters the map, so no update is announced for it.
            AdDBCacheSingleton.getInstance().deleteAll(SpaceInfoTable.class);
            AdExecutorService.getInstance().initSpaceInfo(null);
            insertOrUpdateSpaceInfo = false;
            LogUtil2.logVerbose("cmd:" + str + ",初始化成功");
        } else if (StringUtils.equalsIgnoreCase(str, "DELETE_SPACE")) {
            if (spaceInfo != null) {
                // DELETE_SPACE removes the row by space code only; the map gets no entry, so
                // notifyUpdate hears nothing of this deletion.
                AdDBCacheSingleton.getInstance().deleteSpaceInfo(spaceInfo.spaceCode);
                insertOrUpdateSpaceInfo = false;
                LogUtil2.logVerbose("cmd:" + str + ",删除广告位成功");
            } else {
                insertOrUpdateSpaceInfo = false;
                LogUtil2.logVerbose("cmd:" + str + ",删除广告位失败,spaceinfo==null");
            }
        } else if (StringUtils.equalsIgnoreCase(str, "DELETE_OB_BY_ID")) {
            // DELETE_OB_BY_ID drops every stored object whose id appears in the incoming list:
            // stored [A, B, C] with incoming [B] saves [A, C]. Other fields of the incoming
            // objects are ignored.
            if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
                LogUtil2.logVerbose("cmd:" + str + "删除指定广告失败 spaceinfo==null");
                insertOrUpdateSpaceInfo = false;
            } else {
                ArrayList arrayList3 = new ArrayList();
                for (SpaceObjectInfo spaceObjectInfo4 : spaceInfo.spaceObjectList) {
                    arrayList3.add(spaceObjectInfo4.objectId);
                }
                SpaceInfo spaceInfo4 = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceInfo.spaceCode));
                // Without a stored record or stored object list, nothing is written and the result
                // is false.
                if (spaceInfo4 == null || spaceInfo4.spaceObjectList == null) {
                    insertOrUpdateSpaceInfo = false;
                } else {
                    ArrayList arrayList4 = new ArrayList();
                    for (SpaceObjectInfo spaceObjectInfo5 : spaceInfo4.spaceObjectList) {
                        if (!arrayList3.contains(spaceObjectInfo5.objectId)) {
                            arrayList4.add(spaceObjectInfo5);
                        }
                    }
                    spaceInfo4.spaceObjectList = arrayList4;
                    insertOrUpdateSpaceInfo = AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo4));
                    map.put(spaceInfo.spaceCode, spaceInfo4);
                }
                LogUtil2.logVerbose("cmd:" + str + "删除指定广告" + arrayList3 + insertOrUpdateSpaceInfo);
            }
        } else if (StringUtils.equalsIgnoreCase(str, "DELETE_OB_LIST")) {
            // DELETE_OB_LIST applies the DELETE_OB_BY_ID removal to each space in list. It skips
            // null entries, entries without an object list and spaces with nothing stored. The
            // result reflects only the last space written.
            if (list == null || list.isEmpty()) {
                LogUtil2.logWarning("cmd:" + str + " 批量删除指定广告失败,spaceInfoList==null");
                insertOrUpdateSpaceInfo = false;
            } else {
                // Stays false if no space in the list is written.
                insertOrUpdateSpaceInfo = false;
                for (SpaceInfo spaceInfo5 : list) {
                    if (spaceInfo5 != null && spaceInfo5.spaceObjectList != null) {
                        ArrayList arrayList5 = new ArrayList();
                        for (SpaceObjectInfo spaceObjectInfo6 : spaceInfo5.spaceObjectList) {
                            arrayList5.add(spaceObjectInfo6.objectId);
                        }
                        SpaceInfo spaceInfo6 = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceInfo5.spaceCode));
                        if (spaceInfo6 != null && spaceInfo6.spaceObjectList != null) {
                            ArrayList arrayList6 = new ArrayList();
                            for (SpaceObjectInfo spaceObjectInfo7 : spaceInfo6.spaceObjectList) {
                                if (!arrayList5.contains(spaceObjectInfo7.objectId)) {
                                    arrayList6.add(spaceObjectInfo7);
                                }
                            }
                            spaceInfo6.spaceObjectList = arrayList6;
                            insertOrUpdateSpaceInfo = AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo6));
                            map.put(spaceInfo5.spaceCode, spaceInfo6);
                            LogUtil2.logVerbose("cmd:" + str + "批量删除指定广告" + arrayList5 + insertOrUpdateSpaceInfo);
                        }
                    }
                }
            }
        } else {
            // Unknown commands change nothing and return false.
            LogUtil2.logWarning("Sync command invalid cmd:" + str);
            insertOrUpdateSpaceInfo = false;
        }
        return insertOrUpdateSpaceInfo;
    }

    @Override // com.alipay.mobile.rome.mpaasapi.ISyncCallback
    public final void onReceiveCommand(final SyncCommand syncCommand) {
        // Work runs on the executor, off the caller's thread. Receipt is reported for every
        // command, but only a command equal to fullUpdate triggers a reload of all space info.
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                LogUtil2.logVerbose("onReceiveCommand:  [ AdSyncCallbackImpl ] [ syncCommand=" + String.valueOf(syncCommand) + " ]");
                LogUtil2.logVerbose("reportCmdReceived:");
                SyncConfig.getInstance().syncApi.reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
                if (StringUtils.equals("fullUpdate", syncCommand.command)) {
                    AdExecutorService.getInstance().initSpaceInfo(new AdvertisementService.IAdGetSpaceInfoCallBack() {
                        @Override // com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSpaceInfoCallBack
                        public final void onSuccess(List<SpaceInfo> list) {
                            LogUtil2.logVerbose("reportCmdHandled:");
                            SyncConfig syncConfig = SyncConfig.getInstance();
                            LogUtil2.logInfo("AdSyncServiceHelper.reportCmdHandled:");
                            syncConfig.syncApi.reportCommandHandled(syncCommand.userId, syncCommand.biz, syncCommand.id);
                            LogUtil2.logVerbose("syncCommand" + syncCommand.command + "重新初始化成功");
                        }

                        @Override // com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSpaceInfoCallBack
                        public final void onFail(List<String> list) {
                        }
                    });
                }
            }
        });
    }

    @Override // com.alipay.mobile.rome.mpaasapi.ISyncCallback
    public final void onReceiveMessage(final SyncMessage syncMessage) {
        // Receipt is acknowledged in its own urgent task, independent of whether the processing
        // task below succeeds.
        AdExecutorService.getInstance().submitUrgentTask(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                LogUtil2.logVerbose("reportMsgReceived:" + syncMessage.id);
                SyncConfig.getInstance().syncApi.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
            }
        });
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                try {
                    LogUtil2.logVerbose("onReceiveMessage:" + String.valueOf(syncMessage));
                    // msgData is a JSON array. Each item carries pl, a JSON string with cmd,
                    // spaceInfo and spaceInfoList, and mk, the item's numeric key compared against
                    // the stored operation log id.
                    JSONArray parseArray = JSON.parseArray(syncMessage.msgData);
                    // Shared by all items of this message, so a later item for the same space code
                    // overwrites the earlier entry before notifyUpdate sees it.
                    HashMap hashMap = new HashMap();
                    for (int i = 0; i < parseArray.size(); i++) {
                        JSONObject jSONObject = (JSONObject) parseArray.get(i);
                        JSONObject parseObject = JSON.parseObject(jSONObject.getString("pl"));
                        String str = (String) parseObject.get("cmd");
                        boolean z = false;
                        // Messages older than the stored operation log id, or arriving before one is known, are dropped
                        if (StringUtils.equals(syncMessage.biz, SyncConfig.userBiz)) {
                            long userOpLogId = SpaceUtils.getLastOpLogId();
                            long longValue = Long.valueOf(jSONObject.getString("mk")).longValue();
                            LogUtil2.logVerbose("userOpLogId:" + userOpLogId + ",skey" + longValue);
                            // Accepted only when a stored id exists and the key is not older:
                            // stored 100 accepts mk 100 or 120 and drops 90, and stored 0 drops
                            // every item.
                            if (longValue >= userOpLogId && userOpLogId != 0) {
                                z = true;
                            }
                            if (!z) {
                                LogUtil2.logVerbose("userOpLogId:" + userOpLogId + ",skey" + longValue + ",丢弃消息");
                            }
                        } else if (StringUtils.equals(syncMessage.biz, SyncConfig.globalBiz) || StringUtils.equals(syncMessage.biz, SyncConfig.globalImmdBiz)) {
                            // Both global biz values are checked against the shared global
                            // operation log id.
                            long globalOpLogId = SpaceUtils.getGlobalOpLogId();
                            long longValue2 = Long.valueOf(jSONObject.getString("mk")).longValue();
                            LogUtil2.logVerbose("globalOpLogId:" + globalOpLogId + ",skey" + longValue2);
                            if (longValue2 >= globalOpLogId && globalOpLogId != 0) {
                                z = true;
                            }
                            if (!z) {
                                LogUtil2.logVerbose("globalOpLogId:" + globalOpLogId + ",skey" + longValue2 + ",丢弃消息");
                            }
                        } else {
                            // Messages from an unrecognised biz have all their items skipped.
                            LogUtil2.logWarning("Sync biz invalid biz:" + syncMessage.biz);
                            z = false;
                        }
                        if (z) {
                            // spaceInfo and spaceInfoList are both parsed from pl for every
                            // accepted item, whichever command needs them.
                            AdSyncCallbackImpl.handleSyncCommand(str, JSON.parseObject(parseObject.getString("spaceInfo"), SpaceInfo.class), JSON.parseArray(parseObject.getString("spaceInfoList"), SpaceInfo.class), hashMap);
                        }
                    }
                    AdSyncCallbackImpl.notifyUpdate(hashMap);
                } catch (Exception e) {
                    LogUtil2.logError("处理sync命令时发生异常:", e);
                }
            }
        });
    }
}
