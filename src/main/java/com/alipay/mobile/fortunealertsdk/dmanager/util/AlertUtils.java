/*
 * Static helpers for the alert data manager. Cached responses are copied by sending the protobuf
 * through bytes and back, and a ResponseStorage cache entry can be turned into a fresh
 * AlertResponse. Other helpers stamp per-card change timestamps on remote responses and look up
 * card or data models by key. The rest sort refresh scenes and rpc types, split lists into
 * batches, format log context, map integer codes to readable names, and run work on the Android
 * main thread. No helper keeps state between calls.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util;

import android.os.Looper;
import android.text.TextUtils;

import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.DataModelEntryPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.googlecode.androidannotations.api.UiThreadExecutor;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AlertUtils {

    /**
     * Used as the sub-tag when this class logs through AlertLogger.
     */
    public static final String TAG = "AlertUtils";

    /**
     * Returns a new storage object. The flag and template timestamp are assigned directly. The
     * four timestamp maps are filled with putAll into the new object's own maps instead of sharing
     * the source's map objects, so adding or removing keys on one does not affect the other.
     */
    public static ResponseStorage copy(ResponseStorage responseStorage){
        if (responseStorage == null) {
            return null;
        }
        ResponseStorage responseStorage2 = new ResponseStorage();
        responseStorage2.responsePB = copy(responseStorage.responsePB);
        responseStorage2.isBackupsData = responseStorage.isBackupsData;
        responseStorage2.localTimestampMap.putAll(responseStorage.localTimestampMap);
        responseStorage2.templateTimestamp = responseStorage.templateTimestamp;
        responseStorage2.configTimestamp.putAll(responseStorage.configTimestamp);
        responseStorage2.dataTimestamp.putAll(responseStorage.dataTimestamp);
        responseStorage2.logTimestamp.putAll(responseStorage.logTimestamp);
        return responseStorage2;
    }

    /**
     * Makes an independent ResponsePB by serializing to bytes and parsing them back with Wire. If
     * parsing fails, it logs, reports PB_COPY_FAIL, and returns the source instance itself, so a
     * caller cannot rely on always getting a distinct object.
     */
    public static ResponsePB copy(ResponsePB responsePB) {
        if (responsePB == null) {
            return null;
        }
        byte[] data = responsePB.toByteArray();
        ResponsePB responsePB2;
        try{
            responsePB2 = new Wire().parseFrom(data, ResponsePB.class);
        } catch (IOException e) {
            AlertLogger.warn(TAG, "ResponsePB copy IOException", e);
            AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "PB_COPY_FAIL");
            responsePB2 = responsePB;
        }
        return responsePB2;
    }

    /**
     * Turns a cache entry into a response. Template, config, data and log timestamps go into
     * responseChangeStatus, and the protobuf goes through copy(ResponsePB) so edits to the
     * response do not reach the cached protobuf. Unlike copy(ResponseStorage), localTimestampMap
     * is not carried over. A null cache gives null.
     */
    public static AlertResponse makeAlertResponseByCache(ResponseStorage cache) {
        if(cache == null) {
            return null;
        }
        AlertResponse alertResponse = new AlertResponse();
        alertResponse.responseChangeStatus.templateTimestamp = cache.templateTimestamp;
        alertResponse.responseChangeStatus.configTimestamp.putAll(cache.configTimestamp);
        alertResponse.responseChangeStatus.dataTimestamp.putAll(cache.dataTimestamp);
        alertResponse.responseChangeStatus.logTimestamp.putAll(cache.logTimestamp);
        alertResponse.responsePB = copy(cache.responsePB);
        alertResponse.isBackupsData = cache.isBackupsData;
        return alertResponse;
    }

    /**
     * Linear scan that returns the first entry whose key matches. If two entries share a key, the
     * earlier one wins. Null entries are skipped, and a null key only matches an entry whose key
     * is also null. A null list or no match returns null.
     */
    public static DataModelEntryPB getDataModel(String key, List<DataModelEntryPB> dataModels) {
        if (dataModels == null) {
            return null;
        }
        for (DataModelEntryPB dataModel : dataModels) {
            if (dataModel == null) {
                continue;
            }
            if (AlertUtils.equals(dataModel.key, key)) {
                return dataModel;
            }
        }
        return null;
    }

    /**
     * Same first-match scan as getDataModel, keyed on cardTypeId.
     */
    public static CardModelEntryPB getCardModel(String cardTypeId, List<CardModelEntryPB> cardModels) {
        if (cardModels == null) {
            return null;
        }
        for (CardModelEntryPB cardModel : cardModels) {
            if (cardModel == null) {
                continue;
            }
            if (AlertUtils.equals(cardModel.cardTypeId, cardTypeId)) {
                return cardModel;
            }
        }
        return null;
    }

    /**
     * 远端请求，将各卡片的时间戳设置为指定值
     */
    public static void editRemoteResponseCardTimestamp(AlertResponse alertResponse, Long timestamp){
        // Returns quietly when the response, its protobuf or its result is missing. Unlike
        // editRemoteResponseTimestamp, this never touches templateTimestamp and uses the caller's
        // timestamp instead of the server's.
        if(alertResponse == null || alertResponse.responsePB == null || alertResponse.responsePB.result == null){
            return;
        }
        List<CardModelEntryPB> cardModel = alertResponse.responsePB.result.cardModel;
        if (isEmpty(cardModel)) {
            return;
        }
        // Only the parts a card actually carries are stamped. For example, card "A" with
        // configModel and dataModel but no logModel gets configTimestamp[A] and dataTimestamp[A]
        // set to the timestamp, while logTimestamp[A] keeps any earlier value.
        for(CardModelEntryPB cardModelEntryPB: cardModel){
            if(cardModelEntryPB == null){
                continue;
            }
            if(cardModelEntryPB.configModel != null){
                // Keys are cardTypeId, so when two cards share an id the later card's write
                // replaces the earlier one.
                alertResponse.responseChangeStatus.configTimestamp.put(cardModelEntryPB.cardTypeId, timestamp);
            }
            if(cardModelEntryPB.dataModel != null){
                alertResponse.responseChangeStatus.dataTimestamp.put(cardModelEntryPB.cardTypeId, timestamp);
            }
            if(cardModelEntryPB.logModel != null){
                alertResponse.responseChangeStatus.logTimestamp.put(cardModelEntryPB.cardTypeId, timestamp);
            }
        }
    }
    /**
     * 远端请求，设置response时间戳
     */
    public static void editRemoteResponseTimestamp(AlertResponse alertResponse){
        if(alertResponse == null || alertResponse.responsePB == null || alertResponse.responsePB.result == null){
            return;
        }
        // Uses the timestamp carried in the server result for the template and every card part
        // present, instead of one passed in.
        Long timestamp = alertResponse.responsePB.result.timestamp;
        // The template step runs before the empty-card return below. A response with a template
        // model but no cards still updates templateTimestamp. Without a template model, the
        // earlier templateTimestamp stays.
        if(alertResponse.responsePB.result.templateModel!=null){
            alertResponse.responseChangeStatus.templateTimestamp = timestamp;
        }
        List<CardModelEntryPB> cardModel = alertResponse.responsePB.result.cardModel;
        if (isEmpty(cardModel)) {
            return;
        }
        for(CardModelEntryPB cardModelEntryPB: cardModel){
            if(cardModelEntryPB == null){
                continue;
            }
            if(cardModelEntryPB.configModel != null){
                alertResponse.responseChangeStatus.configTimestamp.put(cardModelEntryPB.cardTypeId, timestamp);
            }
            if(cardModelEntryPB.dataModel != null){
                alertResponse.responseChangeStatus.dataTimestamp.put(cardModelEntryPB.cardTypeId, timestamp);
            }
            if(cardModelEntryPB.logModel != null){
                alertResponse.responseChangeStatus.logTimestamp.put(cardModelEntryPB.cardTypeId, timestamp);
            }
        }
    }


    /**
     * When both arguments have static type String, overload resolution picks this version. It
     * returns true when both are null or their contents match.
     */
    public static boolean equals(String o, String other) {
        return TextUtils.equals(o, other);
    }

    /**
     * Null-safe: two nulls count as equal, a null against a non-null does not, and otherwise the
     * first argument's equals decides.
     */
    public static boolean equals(Object o, Object other) {
        if(o == null) {
            return other == null;
        }else{
            return o.equals(other);
        }
    }

    /**
     * Raw Collection so that any element type is accepted; null counts as empty.
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 请求场景在规定的范围内
     */
    public static boolean isNormalRefreshScene(int scene){
        // Non-negative codes count as normal. Judging by getRefreshSceneString, that covers 0
        // (custom parameters) through 6 (first-time enter), while the sync and other internal
        // scenes -1 to -8 do not.
        return scene >= 0;
    }
    /**
     * 请求场景在规定的范围内
     */
    public static boolean isNormalRefreshScene(AlertRequestContext alertRequestContext) {
        // A missing context is never a normal refresh.
        if(alertRequestContext==null) {
            return false;
        }
        return isNormalRefreshScene(alertRequestContext.refreshScene);
    }

    /**
     * 主请求且请求场景在规定的范围内
     */
    public static boolean isNormalRefreshScene(AlertRpcRequest rpcRequest) {
        // Only rpcType 1 passes. rpcType 3, which isMainRequest also accepts, returns false here
        // before the scene is checked.
        if(rpcRequest == null || rpcRequest.rpcType != 1){
            return false;
        }
        return isNormalRefreshScene(rpcRequest.alertRequestContext);
    }

    /**
     * Adds the trace id and template name to the caller's map. The map must be non-null whenever
     * the context is non-null. With a null context, the map is left unchanged.
     */
    public static void buildBizReportContextLog(AlertRequestContext alertRequestContext, Map<String, String> bizParams) {
        if(alertRequestContext != null){
            bizParams.put("clientTraceId", alertRequestContext.clientTraceId);
            bizParams.put("templateName", alertRequestContext.templateName);
        }
    }


    /**
     * For example, template "home", trace id "t1" and message "ok" give "home,t1,ok". A null field
     * is appended as the text "null" by StringBuilder.
     */
    public static String buildContextLog(AlertRequestContext alertRequestContext, String message) {
        if(alertRequestContext != null){
            StringBuilder sb = new StringBuilder();
            sb.append(alertRequestContext.templateName).append(",");
            sb.append(alertRequestContext.clientTraceId).append(",");
            sb.append(message);
            return sb.toString();
        }
        return message;
    }

    /**
     * 切分集合
     */
    public static <E> List<List<E>> getSubLists(List<E> items, int itemsMax){
        // A null list gives null rather than an empty result.
        if(items == null){
            return null;
        }
        List<List<E>> result = new ArrayList<>();
        // A non-positive batch size means no splitting: the whole list comes back as the only
        // batch.
        if(itemsMax<=0){
            result.add(items);
            return result;
        }
        // Full batches come first, then the remainder. For example, 7 items with itemsMax 3 give
        // subMax 2 and lastCount 1, producing ranges [0,3), [3,6) and [6,7). An empty list gives
        // an empty result.
        int count = items.size();
        int subMax = count/itemsMax;
        int lastCount = count%itemsMax;
        for (int i = 0; i < subMax; i++) {
            // subList returns views backed by items, so changing the size of items afterwards
            // makes these batches unusable.
            List<E> subItems = items.subList(i*itemsMax, (i+1)*itemsMax);
            result.add(subItems);
        }
        if(lastCount!=0){
            List<E> subItems = items.subList(count-lastCount,count);
            result.add(subItems);
        }
        return result;
    }

    /**
     * 判断是否为主请求
     */
    public static boolean isMainRequest(int rpcType) {
        // Both rpcType 1 and 3 count as main requests here.
        return rpcType == 3 ||
                rpcType == 1;
    }
    /**
     * Readable name for a refresh scene code, used for logging. Any code outside -8 to 6 returns
     * null.
     */
    public static String getRefreshSceneString(int refreshScene) {
        String str = null;
        switch (refreshScene){
            case 1:
                str = "RefreshScenePullToRefresh";
                break;
            case 4:
                str = "RefreshSceneDidFinishLaunching";
                break;
            case 2:
                str = "RefreshSceneViewWillAppear";
                break;
            case 3:
                str = "RefreshSceneSwitchingUser";
                break;
            case 5:
                str = "RefreshSceneSwitchingLanguage";
                break;
            case 6:
                str = "RefreshSceneFirstTimeEnter";
                break;
            case 0:
                str = "RefreshSceneCustomParameters";
                break;
            case -1:
                str = "RefreshSceneSyncCommand";
                break;
            case -2:
                str = "RefreshSceneSyncData";
                break;
            case -3:
                str = "RefreshSceneSyncJSONPatch";
                break;
            case -4:
                str = "RefreshSceneNone";
                break;
            case -5:
                str = "RefreshSceneBeginScrolling";
                break;
            case -6:
                str = "RefreshScenePageLoadRequest";
                break;
            case -7:
                str = "RefreshSceneAsyncRpcRequest";
                break;
            case -8:
                str = "RefreshSceneGroupRpcRequest";
                break;
        }
        return str;
    }

    /**
     * Only codes 1 and 2 have names; other codes return null.
     */
    public static String getTaskTypeString(int taskType) {
        String str = null;
        switch (taskType){
            case 1:
                str = "TASK_DATA_PROCESS";
                break;
            case 2:
                str = "TASK_RPC_DELAY";
                break;
        }
        return str;
    }

    /**
     * Covers codes 0 to 10. Anything else returns null.
     */
    public static String getFinishTypeString(int finishType) {
        String str = null;
        switch (finishType){
            case 0:
                str = "TaskUnknown";
                break;
            case 1:
                str = "TaskGetLocalCacheResponse";
                break;
            case 2:
                str = "TaskGetLocalPresetResponse";
                break;
            case 3:
                str = "TaskCompareRefreshInterval";
                break;
            case 4:
                str = "TaskCompareSubsetOfRequest";
                break;
            case 5:
                str = "TaskResolveMainRpcResponse";
                break;
            case 6:
                str = "TaskResolveAsyncRpcResponse";
                break;
            case 7:
                str = "TaskHandleSyncDataAddCard";
                break;
            case 8:
                str = "TaskHandleSyncDataDeleteCard";
                break;
            case 9:
                str = "TaskHandleSyncDataUpdateCard";
                break;
            case 10:
                str = "TaskHandleSyncJSONPatch";
                break;
        }
        return str;
    }

    /**
     * Covers codes 0 to 4. Anything else returns null.
     */
    public static String getResponseChangeTypeString(int changeType) {
        String str = null;
        switch (changeType){
            case 0:
                str = "ChangeTypeUnchanged";
                break;
            case 1:
                str = "ChangeTypeUpdateAll";
                break;
            case 2:
                str = "ChangeTypeUpdatePart";
                break;
            case 3:
                str = "ChangeTypeInsert";
                break;
            case 4:
                str = "ChangeTypeDelete";
                break;
        }
        return str;
    }

    /**
     * 在主线程执行指定任务，非主线程时投递到主线程
     */
    public static void runOnUiThread(Runnable runnable){
        // On the main thread the runnable runs at once and has finished before this returns. From
        // any other thread it is handed to UiThreadExecutor with an empty id and zero delay, so it
        // runs later and the caller does not wait.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            UiThreadExecutor.runTask("", runnable, 0L);
        }
    }

}
