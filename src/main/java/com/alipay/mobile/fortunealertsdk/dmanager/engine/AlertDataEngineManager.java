/*
 * Fetches, merges, caches and dispatches alert card data, and wires the collaborators that share
 * it. The constructor builds one SyncEventDispatcher that the RPC task manager, the sync manager
 * and postFinish all use. It also builds three request managers, which are told about every local
 * or remote result in a fixed order. A fetch runs processLocalData first when nothing is held in
 * memory, then asks the RPC provider whether to send; the remote response is merged field by field
 * against the stored ResponseStorage using timestamps. saveAndDispatch then stores any change and
 * reports finish types, and every callback goes through getCallback, so the alive flag can silence
 * them all.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.ConfigModelEntryPB;
import com.alipay.finaggexpbff.alert.LogModelEntryPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.finaggexpbff.alert.ResultPB;
import com.alipay.finaggexpbff.alert.TemplateModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.JudgeSendRpcParams;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseChangeStatus;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.cache.AlertCacheManager;
import com.alipay.mobile.fortunealertsdk.dmanager.converter.AlertDataConverter;
import com.alipay.mobile.fortunealertsdk.dmanager.merge.AlertResponseMerger;
import com.alipay.mobile.fortunealertsdk.dmanager.requestmanager.AsyncRequestManager;
import com.alipay.mobile.fortunealertsdk.dmanager.requestmanager.LoadStrategyManager;
import com.alipay.mobile.fortunealertsdk.dmanager.requestmanager.RefreshSceneManager;
import com.alipay.mobile.fortunealertsdk.dmanager.requestmanager.RequestManagable;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcCallback;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcProvidable;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.RequestTaskManager;
import com.alipay.mobile.fortunealertsdk.dmanager.sync.SyncManager;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;
import com.alipay.mobile.fortunealertsdk.dmanager.util.PerformanceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the engine's shared state: the memory cache read and written during merges, the request
 * managers, the RPC sender and the callback gate.
 */
public final class AlertDataEngineManager {
    /**
     * Filled in the constructor in the order refresh-scene, async, load-strategy; that order is
     * the order in which manage(context, rawResponse, mergedResponse) is called after each result.
     */
    final List<RequestManagable> requestManagers;
    public LoadStrategyManager fetchManager;
    public WeakReference<Context> contextRef;
    /**
     * Its storage field is null until something has been stored; executeFetchData uses that null
     * to decide whether to replay local data first.
     */
    public AlertCacheManager memoryCache;
    public AsyncRequestManager responseProcessor;
    /**
     * Consulted on each fetch; when null no RPC is ever sent and only local data is dispatched.
     */
    public AlertRpcProvidable rpcProvider;
    /**
     * 配置接口封装类
     */
    public AlertConfig config = new AlertConfig();
    public RefreshSceneManager refreshSceneManager;
    public RequestTaskManager rpcSender;
    /**
     * Shared dispatcher: RPC tasks, sync commands and FinishTask all run through this one
     * instance.
     */
    public SyncEventDispatcher executor;
    /**
     * Read through getCallback so that clearing alive suppresses every notification without
     * clearing this field.
     */
    public AlertDataEngineCallback callback;
    /**
     * Built and wired in the constructor with back-references to this engine and to the shared
     * dispatcher.
     */
    SyncManager syncManager;
    public String tag;
    /**
     * Volatile so a change made on one thread is seen by getCallback on another; once false,
     * getCallback returns null and no callback fires.
     */
    volatile boolean alive = true;
    /**
     * Merges one card's data model during processRemoteData; config and log models are merged
     * inline instead.
     */
    private AlertResponseMerger dataMerger;
    /**
     * Acts as the task factory for rpcSender and keeps a back-reference to this engine.
     */
    private AlertRpcCallback rpcCallback;

    /**
     * Wiring order matters: rpcSender must have the dispatcher before responseProcessor is given
     * rpcSender, and managers are listed only after all three exist.
     */
    public AlertDataEngineManager() {
        this.memoryCache = new AlertCacheManager();
        this.executor = new SyncEventDispatcher();

        // The RPC callback needs the engine reference before rpcSender uses it as its task
        // factory.
        this.rpcCallback = new AlertRpcCallback();
        this.rpcCallback.manager = this;
        this.rpcSender = new RequestTaskManager();
        this.rpcSender.engine = this.executor;
        this.rpcSender.taskFactory = this.rpcCallback;

        this.requestManagers = new ArrayList<RequestManagable>();

        this.refreshSceneManager = new RefreshSceneManager();

        this.responseProcessor = new AsyncRequestManager();
        this.responseProcessor.rpcManager = this.rpcSender;
        this.responseProcessor.dataEngine = this;

        this.fetchManager = new LoadStrategyManager();
        this.fetchManager.dataEngine = this;

        // Insertion order fixes the manage() call order for both local and remote results.
        this.requestManagers.add(this.refreshSceneManager);
        this.requestManagers.add(this.responseProcessor);
        this.requestManagers.add(this.fetchManager);

        // The sync manager and its command and JSON-patch handlers all point back at this engine,
        // so sync updates pass through the same merge and dispatch path.
        SyncManager syncManager = new SyncManager();
        syncManager.dataEngine = this.executor;
        syncManager.alertEngine = this;
        syncManager.syncCommandHandler.engine = this;
        syncManager.jsonPatchProcessor.alertEngine = this;
        this.syncManager = syncManager;

        this.dataMerger = new AlertResponseMerger();
    }

    /**
     * Builds a response from whatever getStorage returns, lets the request managers see it with no
     * raw response, then reports it to the callback. Finish type is 1 for real data or an empty
     * cache, and 2 for backup data.
     */
    final void processLocalData(@NonNull AlertRequestContext context) {
        AlertLogger.debug("AlertDataEngineManager", context, "processLocalData");

        // The get_cache_s/get_cache_e marks bracket only the storage lookup for performance
        // logging.
        context.logTime("get_cache_s");
        AlertCacheManager memCache = this.memoryCache;
        ResponseStorage cache = memCache.getStorage();
        context.logTime("get_cache_e");

        //make up AlertResponse by Cache
        AlertResponse alertResponse = AlertUtils.makeAlertResponseByCache(cache);
        // Cached data is forced to change type 1 (full change) so the caller always redraws from
        // it.
        if (alertResponse != null) {//有本地缓存数据,则认为变化,直接刷新
            alertResponse.responseChangeStatus.changeType = 1;
        } else {
            AlertLogger.info("AlertDataEngineManager", context, "makeAlertResponseByCache, cache data null");
        }

        //whether data has changed
        for (RequestManagable requestManagable : this.requestManagers) {
            // The raw response argument is null because no RPC result exists yet; the cache-built
            // response, possibly null, goes as the merged one.
            requestManagable.manage(context, null, alertResponse);
        }
        //dispatch local data or empty or backstage data
        if (this.getCallback() != null) {//[Q] 处理只有 mAlertDataEngineCallback != null 的场景
            // With no cached data only onFinish(1) fires; onSuccess is skipped so no empty card
            // list is sent.
            if (alertResponse == null) {
                AlertLogger.info("AlertDataEngineManager", "processLocalData,no local data,onFinish");
                this.callback.onFinish(context, 1);
            } else {
                AlertCardListResult cardListResult = AlertDataConverter.toCardListResult(alertResponse);
                AlertLogger.debug("AlertDataEngineManager", context, "processLocalData,onSuccess callback");
                // Example: a cache flagged isBackupsData yields onSuccess then onFinish, both with
                // 2; a real cache uses 1 for both.
                int finishType = 1;
                if (alertResponse.isBackupsData) {
                    finishType = 2;
                }
                this.callback.onSuccess(context, finishType, cardListResult);
                this.callback.onFinish(context, finishType);
            }
        } else {
            AlertLogger.info("AlertDataEngineManager", "processLocalData,mAlertDataEngineCallback ==null,isAlive=" + alive);
        }
    }

    /**
     * Static entry used with an explicit engine; it emits a fetch event, may replay local data,
     * then sends an RPC unless the provider forbids it.
     */
    static void executeFetchData(AlertDataEngineManager manager, AlertRequestContext context) {
        AlertLogger.info("AlertDataEngineManager", context, "excuteFetchData, alertRequestContext = " + context);
        if (manager.getCallback() != null) {
            manager.callback.onEvent(context, new AlertDataEngineEventInfo("EventFetchWithRefreshScene"));
        }
        //内存缓存为空时先加载本地缓存并回调
        if (manager.memoryCache.storage == null) {
            AlertLogger.info("AlertDataEngineManager", context, "excuteFetchData,memoryCache empty,load localcache and callback data");
            manager.processLocalData(context);
        }
        if (manager.rpcProvider == null) {
            AlertLogger.info("AlertDataEngineManager", context, "excuteFetchData,no rpcProvider");
        } else {
            AlertRpcProvidable rpcProvider = manager.rpcProvider;
            JudgeSendRpcParams params = new JudgeSendRpcParams();
            AlertCacheManager cacheManager = manager.memoryCache;
            // Cache type is CACHE_TYPE_NONE unless storage, its responsePB and that PB's result
            // are all non-null; otherwise isBackupsData picks BACKUPS or REAL. The provider uses
            // this to judge whether to send the RPC.
            params.cacheType = cacheManager.storage != null && cacheManager.storage.responsePB != null
                    && cacheManager.storage.responsePB.result != null
                    ? cacheManager.storage.isBackupsData ? "CACHE_TYPE_BACKUPS" : "CACHE_TYPE_REAL" : "CACHE_TYPE_NONE";
            // A veto from the provider ends the fetch silently: no event and no finish callback
            // here.
            if (rpcProvider.isForbiddenSendRpc(context, params)) {
                AlertLogger.info("AlertDataEngineManager", context, "excuteFetchData,mRpcProvider say doNotSendRpc");
            } else {
                context.logTime("rpc_s");
                AlertRpcRequest request = new AlertRpcRequest(context);
                // Refresh scene -1 sends RPC type 3; every other scene sends type 1.
                if (context.refreshScene == -1) {
                    request.rpcType = 3;
                } else {
                    request.rpcType = 1;
                }
                // The callback carries both engine and context so the reply can be routed back
                // into this engine with its original request.
                request.callback = new FetchDataCallback(manager, context);
                manager.rpcSender.postRequest(request);
            }
        }
    }

    /**
     * Returns the callback only while alive, so every dispatch site guards on this instead of the
     * field.
     */
    public final AlertDataEngineCallback getCallback() {
        if (alive) {
            return callback;
        }
        return null;
    }

    /**
     * Reports a request that was refused before sending; request may be null, in which case the
     * event and finish carry a null context.
     */
    public final void onRefuseRequest(int finishType, AlertRpcRequest request) {
        AlertRequestContext context = request == null ? null : request.alertRequestContext;
        AlertLogger.info("AlertDataEngineManager", context, "onRefuseRequest,finishType= " + AlertUtils.getFinishTypeString(finishType));
        if (this.getCallback() != null) {//[Q] 处理只有 mAlertDataEngineCallback != null 的场景
            // Finish type 3 maps to EventCompareRefreshInterval, 4 to EventCompareSubsetOfRequest,
            // and any other value to EventUnknown; the event fires before onFinish.
            AlertDataEngineEventInfo eventInfo = new AlertDataEngineEventInfo(finishType == 3 ? "EventCompareRefreshInterval" : finishType == 4 ? "EventCompareSubsetOfRequest" : "EventUnknown");
            this.callback.onEvent(context, eventInfo);
            this.callback.onFinish(context, finishType);
        } else {
            AlertLogger.info("AlertDataEngineManager", context, "onRefuseRequest,but mAlertDataEngineCallback is null,isAlive=" + alive);
        }
    }

    /**
     * Posts a finish with no request context through the dispatcher.
     */
    public final void finishWithType(int finishType, String refreshType, List<String> floors) {
        this.postFinish(null, finishType, refreshType, floors);
    }

    /**
     * The refresh config maps the scene, passed as finishType, to a refresh type; an empty mapping
     * falls back to "data".
     */
    public final void finishByScene(int finishType, List<String> floors) {
        String refreshType = this.config.getRefreshConfig().getRefreshTypeByScene(finishType);
        if (TextUtils.isEmpty(refreshType)) {
            refreshType = "data";
        }
        this.finishWithType(finishType, refreshType, floors);
    }

    /**
     * Finishing is queued on the shared dispatcher rather than run inline, so it is ordered after
     * tasks already posted there.
     */
    public final void postFinish(AlertRequestContext context, int finishType, String refreshType, List<String> floors) {
        FinishTask finishTask = new FinishTask(this, context, finishType, refreshType, floors);
        this.executor.post(finishTask);
    }

    public final void dispatchEvent(AlertRequestContext context, AlertDataEngineEventInfo eventInfo) {
        if (this.getCallback() != null) {
            this.callback.onEvent(context, eventInfo);
        }
    }

    /**
     * Merges a remote response into the memory cache and then saves and dispatches it. First it
     * stamps successful cards of main requests, then it picks the header result by timestamp. Next
     * the template is merged, and then each template cell's config, data and log models are merged
     * in cell order. Finally the change type is settled from the floors that changed.
     */
    public final void processRemoteData(AlertRequestContext context, @NonNull AlertResponse response) {
        AlertLogger.debug("AlertDataEngineManager", context, "processRemoteData");
        //update mLastSuccessfullyRefreshTime for main requests
        RefreshSceneManager refreshSceneManager = this.refreshSceneManager;
        if (response == null) {
            AlertLogger.debug("RefreshSceneManager", context, "this is processlocal,no need updateLastRefreshTime");
        } else if (AlertUtils.isMainRequest(response.rpcType)) {
            if (response.responsePB == null || !Boolean.TRUE.equals(response.responsePB.success)
                    || response.responsePB.result == null
                    || AlertUtils.isEmpty(response.responsePB.result.cardModel)) {
                AlertLogger.info("RefreshSceneManager", context, "no rpc data,do not updateLastRefreshTime");
            } else {
                //子卡内容都成功
                for (CardModelEntryPB entry : response.responsePB.result.cardModel) {
                    // A card is skipped when null, without a type id, or whose dataModel reports
                    // anything but success; a null dataModel still counts as refreshed.
                    if (entry == null || TextUtils.isEmpty(entry.cardTypeId) ||
                            (entry.dataModel != null && !Boolean.TRUE.equals(entry.dataModel.success))) {
                        continue;
                    }
                    refreshSceneManager.scheduledCards.put(entry.cardTypeId, System.currentTimeMillis());
                }
            }
        }

        //merge memory cache
        AlertCacheManager saveCacheManager = this.memoryCache;
        ResponseStorage responseStorage = saveCacheManager.getStorage();
        //merge
        AlertResponseMerger dataMerger = this.dataMerger;
        // The merged response starts from the raw response's RPC type and change type; the merge
        // steps below raise or lower that change type.
        AlertResponse mergedResponse = new AlertResponse();
        mergedResponse.rpcType = response.rpcType;
        mergedResponse.responseChangeStatus.changeType = response.responseChangeStatus.changeType;
        ResponsePB currentResponsePB = responseStorage == null ? null : responseStorage.responsePB;
        ResponsePB newResponsePB = response.responsePB;
        AlertRequestContext mergeAlertRequestContext = null;
        // refreshType comes from the originating request and controls which header fields are kept
        // from the cache.
        String refreshType = response.alertRpcRequest == null ? null : response.alertRpcRequest.refreshType;
        if (response.alertRpcRequest != null) {
            mergeAlertRequestContext = response.alertRpcRequest.alertRequestContext;
            //[Q] 为 rpcReturnedCardTypeIdList assign一个空list
            if (mergeAlertRequestContext != null) {
                // Requests with a non-zero RPC type get an empty list that the card loop fills
                // with the ids the RPC returned; type 0 leaves it null so nothing is collected.
                if (response.alertRpcRequest.rpcType != 0) {
                    mergeAlertRequestContext.rpcReturnedCardTypeIdList = new ArrayList<String>();
                } else {
                    mergeAlertRequestContext.rpcReturnedCardTypeIdList = null;
                }
            }
        }

        //merge header model
        ResponseChangeStatus changeStatus = mergedResponse.responseChangeStatus;
        ResponsePB currentPB = responseStorage == null ? null : responseStorage.responsePB;
        ResponsePB newPB = response.responsePB;
        ResultPB currentResult = currentPB == null ? null : currentPB.result;
        ResultPB newResult = newPB.result;
        // Missing results or timestamps count as 0 in the comparisons below.
        long curTimestamp = currentResult == null ? 0 : currentResult.timestamp == null ? 0 : currentResult.timestamp;
        long newTimestamp = newResult == null ? 0 : newResult.timestamp == null ? 0 : newResult.timestamp;
        // Example: cached timestamp 100 and new 90 keeps the cached ResponsePB; new 100 or 120
        // takes the new one. With no cached PB the new one always wins.
        boolean oldTimestampSmallOrEqualsToNewTimestamp = currentPB == null || newTimestamp >= curTimestamp;
        ResponsePB mergedResponsePB;
        if (oldTimestampSmallOrEqualsToNewTimestamp) {//timestamp 旧<=新,保留,过期缓存丢弃
            mergedResponsePB = newPB;
        } else {//否则保存老的
            mergedResponsePB = currentPB;
        }
        // The chosen PB is wrapped in a new ResponsePB whose result is replaced below.
        mergedResponsePB = new ResponsePB(mergedResponsePB);
        //使用新的 result
        boolean shouldMergeValue = true;
        //新旧 result 都存在
        boolean shouldConsiderOldTimestampSmallOrEqualsToNewTimestamp = true;
        boolean isBackUpsData = false;
        //[Q] 拷贝result
        {
            // Cases: both results null or only the new one null keep the old result; only the
            // cached one null is a full change; an older new result keeps the old but leaves the
            // field comparison flag set.
            if (currentResult == null && newResult == null) {
                AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "REMOTE_RESULTPB_NULL");
                AlertLogger.debug("AlertResponseProcessor", mergeAlertRequestContext, "mergeResultPB,currentResult == null && newResult == null,use old");
                shouldMergeValue = false;
                shouldConsiderOldTimestampSmallOrEqualsToNewTimestamp = false;
            } else if (currentResult == null) {
                changeStatus.changeType = 1;
                shouldConsiderOldTimestampSmallOrEqualsToNewTimestamp = false;
            } else if (newResult == null) {
                AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "REMOTE_RESULTPB_NULL");
                AlertLogger.debug("AlertResponseProcessor", mergeAlertRequestContext, "mergeResultPB,has currentResult,but newResult == null,use old");
                shouldMergeValue = false;
                shouldConsiderOldTimestampSmallOrEqualsToNewTimestamp = false;
            } else if (newTimestamp < curTimestamp) {
                AlertLogger.debug("AlertResponseProcessor", mergeAlertRequestContext, "mergeResultPB,newTimestamp < curTimestamp,use old;newTimestamp=" + newTimestamp + ",curTimestamp=" + curTimestamp);
                shouldMergeValue = false;
            }
            ResultPB newResultPB;
            // The backup flag follows whichever result was chosen: the new response's when
            // merging, the stored one's when keeping the cache.
            if (shouldMergeValue) {
                isBackUpsData = response.isBackupsData;
                newResultPB = newResult;
            } else if (currentResult != null) {
                isBackUpsData = responseStorage.isBackupsData;
                newResultPB = currentResult;
            } else {
                newResultPB = currentResult;
            }
            ResultPB mergedResultPB = new ResultPB(newResultPB);
            if (shouldMergeValue) {
                // Field comparison runs only when both results exist and the new one is not older.
                if (shouldConsiderOldTimestampSmallOrEqualsToNewTimestamp) {
                    // For refresh type "data" the cached crowdId, mtrAbTest, templateId and
                    // ruleModel are kept, so only ext can differ. Other refresh types take all
                    // five from the new result, and any difference makes this a full change (type
                    // 1).
                    if ("data".equals(refreshType)) {
                        mergedResultPB.crowdId = currentResult.crowdId;
                        mergedResultPB.mtrAbTest = currentResult.mtrAbTest;
                        mergedResultPB.templateId = currentResult.templateId;
                        mergedResultPB.ruleModel = currentResult.ruleModel;
                    }//ext 每次刷新覆盖
                    if (!AlertUtils.equals(currentResult.crowdId, mergedResultPB.crowdId)
                            || !AlertUtils.equals(currentResult.mtrAbTest, mergedResultPB.mtrAbTest)
                            || !AlertUtils.equals(currentResult.templateId, mergedResultPB.templateId)
                            || !AlertUtils.equals(currentResult.ruleModel, mergedResultPB.ruleModel)
                            || !AlertUtils.equals(currentResult.ext, mergedResultPB.ext)) {
                        changeStatus.changeType = 1;
                    }
                }
            }
            //clear templatemodel and cardmodel
            mergedResultPB.templateModel = null;//不覆盖 templateModel 和 cardModel，以通过 TemplateTimeStamp 和 各个CardTimeStamp 方式来覆盖
            mergedResultPB.cardModel = null;//不覆盖 templateModel 和 cardModel，以通过 TemplateTimeStamp 和 各个CardTimeStamp 方式来覆盖
            mergedResponsePB.result = mergedResultPB;
        }
        //[Q] 拷贝mergedResponsePB
        mergedResponse.responsePB = mergedResponsePB;
        mergedResponse.isBackupsData = isBackUpsData;

        ResultPB currentResultPB = currentResponsePB == null ? null : currentResponsePB.result;
        ResultPB newResultPB = newResponsePB.result;
        ResultPB mergedResultPB = mergedResponse.responsePB.result;
        changeStatus = mergedResponse.responseChangeStatus;
        ResponseChangeStatus oriChangeStatus = response.responseChangeStatus;
        // Template timestamps come from the storage and the raw change status, not from the PB
        // itself.
        Long curTemplateTimestamp = responseStorage == null ? null : responseStorage.templateTimestamp;
        Long newTemplateTimestamp = response.responseChangeStatus.templateTimestamp;
        TemplateModelEntryPB curTemplateModel = currentResultPB == null ? null : currentResultPB.templateModel;
        TemplateModelEntryPB newTemplateModel = newResultPB == null ? null : newResultPB.templateModel;
        long curTemplateTimestampLong = curTemplateTimestamp == null ? 0 : curTemplateTimestamp;
        long newTemplateTimestampLong = newTemplateTimestamp == null ? 0 : newTemplateTimestamp;
        // True when there is no cached template or the new template timestamp is not older; null
        // timestamps count as 0.
        boolean oldTemplateTimestampIsSmallerThanOrEqualsToNewTimestamp = curTemplateModel == null || newTemplateTimestampLong >= curTemplateTimestampLong;

        boolean needRefreshTemplateModel = false;
        TemplateModelEntryPB finalTemplateModel = null;
        // Cases: neither template leaves null; only a new one refreshes; only a cached one keeps
        // it; an older new one keeps the cached.
        if (curTemplateModel == null && newTemplateModel == null) {
            AlertLogger.debug("AlertResponseProcessor", mergeAlertRequestContext, "mergeTemplateModel,curModel == null && newModel == null,use old");
            finalTemplateModel = curTemplateModel;
        } else if (curTemplateModel == null) {
            //[Q] 本地无模版数据，用新模版
            finalTemplateModel = newTemplateModel;
            needRefreshTemplateModel = true;
        } else if (newTemplateModel == null) {
            //[Q] 远程无模版数据，用老数据
            AlertLogger.debug("AlertResponseProcessor", mergeAlertRequestContext, "mergeTemplateModel,has curModel but newModel == null,use old");
            finalTemplateModel = curTemplateModel;
        } else if (oldTemplateTimestampIsSmallerThanOrEqualsToNewTimestamp) {//timestamp 旧<=新,保留,过期缓存丢弃
            finalTemplateModel = curTemplateModel;
            if (AlertUtils.equals(curTemplateModel.cellsTag, newTemplateModel.cellsTag)) {
                needRefreshTemplateModel = changeStatus.changeType == 4 || changeStatus.changeType == 3;
            } else {
                changeStatus.changeType = 1;
                needRefreshTemplateModel = true;
            }
        } else {
            AlertLogger.debug("AlertResponseProcessor", mergeAlertRequestContext, "mergeTemplateModel,newTimestamp < curTimestamp,use old;newTimestamp=" + newTemplateTimestampLong + ",curTimestamp=" + curTemplateTimestampLong);
            finalTemplateModel = curTemplateModel;
        }
        // On refresh the new template and its timestamp are adopted; for type 4 the changed and
        // time-changed floors reported by the raw response are carried into the merged status.
        if (needRefreshTemplateModel) {//可能从旧刷新到新
            changeStatus.templateTimestamp = newTemplateTimestampLong;

            if (changeStatus.changeType == 4) {
                changeStatus.changedFloors.addAll(oriChangeStatus.changedFloors);
                changeStatus.timeChangedFloors.addAll(oriChangeStatus.timeChangedFloors);
            }

            finalTemplateModel = newTemplateModel;//[Q] 远程数据优先
        } else {//旧版本
            // Without a template refresh, a change type of 3 or 4 cannot stand, so it drops to 0
            // with both floor sets emptied and the cached template timestamp kept.
            if (changeStatus.changeType == 4 || changeStatus.changeType == 3) {
                changeStatus.changeType = 0;
                changeStatus.changedFloors.clear();
                changeStatus.timeChangedFloors.clear();
            }
            changeStatus.templateTimestamp = curTemplateTimestampLong;
        }
        mergedResultPB.templateModel = finalTemplateModel;

        // No template or no cells means no cards survive the merge at all.
        if (mergedResultPB.templateModel == null || AlertUtils.isEmpty(mergedResultPB.templateModel.cells)) {
            AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "TEMPLATE_MODEL_EMPTY");
            AlertLogger.info("AlertResponseProcessor", mergeAlertRequestContext, "after merge,no templatemodel or template cells");
            mergedResultPB.cardModel = null;
        } else {
            List<CardModelEntryPB> mergedCardModelList = new ArrayList<CardModelEntryPB>();
            List<String> templateCellList = mergedResultPB.templateModel.cells;
            // Template cells fix both the order of merged cards and the floor index i recorded in
            // changedFloors; cards not named by a cell are dropped.
            for (int i = 0, size = templateCellList.size(); i < size; i++) {
                String cardTypeId = templateCellList.get(i);
                //[Q] 按照模版服务下发的cell顺序，遍历新旧数据对应针对卡片数据进行合并
                CardModelEntryPB curCardModelEntry = AlertUtils.getCardModel(cardTypeId, currentResultPB == null ? null : currentResultPB.cardModel);
                CardModelEntryPB newCardModelEntry = AlertUtils.getCardModel(cardTypeId, newResultPB == null ? null : newResultPB.cardModel);
                CardModelEntryPB mergedCardModelEntry = new CardModelEntryPB();
                mergedCardModelEntry.cardTypeId = cardTypeId;
                // A card the RPC did not return keeps its cached entry and cached timestamps
                // unchanged; a cached entry exists only when storage does, so the storage reads
                // here have data. If neither side has the card it is left out.
                if (newCardModelEntry == null) {
                    //本地有数据而远程没有，直接用本地数据
                    if (curCardModelEntry != null) {
                        mergedCardModelList.add(curCardModelEntry);
                        changeStatus.configTimestamp.put(cardTypeId, responseStorage.configTimestamp.get(cardTypeId));
                        changeStatus.dataTimestamp.put(cardTypeId, responseStorage.dataTimestamp.get(cardTypeId));
                        changeStatus.logTimestamp.put(cardTypeId, responseStorage.logTimestamp.get(cardTypeId));
                    }
                } else {
                    // Collects the ids the RPC actually returned when the list was created above.
                    if (mergeAlertRequestContext != null && mergeAlertRequestContext.rpcReturnedCardTypeIdList != null)
                        mergeAlertRequestContext.rpcReturnedCardTypeIdList.add(cardTypeId);
                    //合并config
                    ConfigModelEntryPB curConfig = curCardModelEntry == null ? null : curCardModelEntry.configModel;
                    ConfigModelEntryPB newConfig = newCardModelEntry.configModel;
                    Map<String, Long> curConfigTimestampMap = responseStorage == null ? null : responseStorage.configTimestamp;
                    Map<String, Long> newConfigTimestampMap = response.responseChangeStatus.configTimestamp;
                    Long curConfigTimestamp = curConfigTimestampMap == null ? null : curConfigTimestampMap.get(cardTypeId);
                    Long newConfigTimestamp = newConfigTimestampMap.get(cardTypeId);
                    long curTimestampLong = curConfigTimestamp == null ? 0 : curConfigTimestamp;
                    long newTimestampLong = newConfigTimestamp == null ? 0 : newConfigTimestamp;
                    changeStatus = mergedResponse.responseChangeStatus;

                    boolean setNewConfig = false;
                    // Config rule: take the new config when nothing is cached, or when a new one
                    // exists and its timestamp is not older. Example: cached 200 and new 150 keeps
                    // the cached config and records 200.
                    if (curConfig == null && newConfig == null) {
                        setNewConfig = false;
                    } else if (curConfig == null) {
                        setNewConfig = true;
                    } else if (newConfig != null && newTimestampLong >= curTimestampLong) {
                        setNewConfig = true;
                    }

                    ConfigModelEntryPB finalCardModel = null;
                    if (setNewConfig) {
                        finalCardModel = newConfig;
                        // Taking a new config marks floor i as changed, even when its content
                        // equals the cached one.
                        changeStatus.changedFloors.add(i);
                        changeStatus.configTimestamp.put(cardTypeId, newTimestampLong);//[Q] 取最新的配置
                    } else {
                        finalCardModel = curConfig;//[Q] 本地配置
                        changeStatus.configTimestamp.put(cardTypeId, curTimestampLong);
                    }

                    mergedCardModelEntry.configModel = finalCardModel;

                    //合并data
                    ResponseChangeStatus changeStatusTmp = mergedResponse.responseChangeStatus;
                    Map<String, Long> curDataTimestampMap = responseStorage == null ? null : responseStorage.dataTimestamp;
                    Map<String, Long> newDataTimestampMap = response.responseChangeStatus.dataTimestamp;
                    ConfigModelEntryPB curConfigModelEntry = mergedCardModelEntry.configModel;
                    Long curDataTimestamp = curDataTimestampMap == null ? null : curDataTimestampMap.get(cardTypeId);
                    Long newDataTimestamp = newDataTimestampMap.get(cardTypeId);
                    long curDataTimestampLong = curDataTimestamp == null ? 0 : curDataTimestamp;
                    long newDataTimestampLong = newDataTimestamp == null ? 0 : newDataTimestamp;
                    // Data merging is delegated with both timestamps and the already chosen
                    // config; the merger records its own floor changes into the shared change
                    // status.
                    mergedCardModelEntry.dataModel = dataMerger.mergeDataModel(mergeAlertRequestContext, true, changeStatusTmp, i, cardTypeId, curCardModelEntry, newCardModelEntry, responseStorage, curConfigModelEntry, curDataTimestampLong, newDataTimestampLong, curCardModelEntry == null ? null : curCardModelEntry.dataModel, newCardModelEntry.dataModel).mergedDataModel;

                    //合并log
                    LogModelEntryPB curLogModelEntry = curCardModelEntry == null ? null : curCardModelEntry.logModel;
                    LogModelEntryPB newLogModelEntry = newCardModelEntry.logModel;
                    changeStatus = mergedResponse.responseChangeStatus;
                    Map<String, Long> curLogTimestampMap = responseStorage == null ? null : responseStorage.logTimestamp;
                    Map<String, Long> newLogTimestampMap = response.responseChangeStatus.logTimestamp;
                    // Missing maps or entries count as 0, as for config timestamps.
                    curTimestampLong = curLogTimestampMap == null ? 0 : curLogTimestampMap.get(cardTypeId) == null ? 0 : curLogTimestampMap.get(cardTypeId);
                    newTimestampLong = newLogTimestampMap.get(cardTypeId) == null ? 0 : newLogTimestampMap.get(cardTypeId);

                    setNewConfig = false;
                    // Log rule: take the new log when nothing is cached, or when both exist, the
                    // new one is not older and their tags differ. In that last case the two are
                    // combined with mergeLogModel; equal tags keep the cached log.
                    if (curLogModelEntry == null && newLogModelEntry == null) {
                        setNewConfig = false;
                    } else if (curLogModelEntry == null) {//有log没本地数据
                        setNewConfig = true;
                    } else if (newLogModelEntry == null) {//有本地数据没log
                        setNewConfig = false;
                    } else if (newTimestampLong < curTimestampLong) {
                        setNewConfig = false;
                    } else if (AlertUtils.equals(newLogModelEntry.tag, curLogModelEntry.tag)) {
                        setNewConfig = false;
                    } else {
                        newLogModelEntry = AlertResponseMerger.mergeLogModel(curLogModelEntry, newLogModelEntry);
                        setNewConfig = true;
                    }
                    LogModelEntryPB finalLogModel = null;
                    if (setNewConfig) {
                        finalLogModel = newLogModelEntry;
                        changeStatus.changedFloors.add(i);
                        changeStatus.logTimestamp.put(cardTypeId, newTimestampLong);//[Q] 取新日志
                    } else {
                        finalLogModel = curLogModelEntry;
                        changeStatus.logTimestamp.put(cardTypeId, curTimestampLong);
                    }
                    mergedCardModelEntry.logModel = finalLogModel;

                    mergedCardModelList.add(mergedCardModelEntry);
                }
            }
            mergedResultPB.cardModel = mergedCardModelList;
            //更新changeType
            changeStatus = mergedResponse.responseChangeStatus;
            // Change type 0 with any changed floor becomes 2 (partial); type 2 with none becomes
            // 0. Types 1, 3 and 4 are left as set above.
            if (changeStatus.changeType == 0) {
                if (!changeStatus.changedFloors.isEmpty()) {
                    changeStatus.changeType = 2;
                }
            } else if (changeStatus.changeType == 2) {
                if (changeStatus.changedFloors.isEmpty()) {
                    changeStatus.changeType = 0;
                }
            }

            // For backup data the stored cards are merged back into the result.
            if (mergedResponse.isBackupsData) {
                //备份数据时合并本地缓存的卡片数据
                AlertResponseMerger.mergeCardModels(responseStorage, mergedResponse);
            }
        }
        AlertLogger.debug("AlertDataEngineManager", context, "mergedResonse= " + mergedResponse);

        //dispatch info
        this.saveAndDispatch(context, response, mergedResponse);

    }

    /**
     * Stores the merged response when its change type is non-zero, lets every request manager see
     * the raw and merged responses, then reports to the callback. onSuccess fires only on a
     * change, while onFinish always fires.
     */
    public final void saveAndDispatch(AlertRequestContext context, @NonNull AlertResponse alertResponse, AlertResponse newResonse) {
        //保存合并之后的数据
        if (newResonse.responseChangeStatus.changeType != 0) {
            AlertLogger.debug("AlertDataEngineManager", context, "saveCache");

            context.logTime("scache_s");

            AlertCacheManager saveCacheManager = this.memoryCache;

            if (newResonse == null || newResonse.responsePB == null) {
                AlertLogger.info("AlertCacheManager", "saveCache fail , no data to save");
            } else {
                // Storage is created on the first save and reused afterwards.
                if (saveCacheManager.storage == null) {
                    saveCacheManager.storage = new ResponseStorage();
                }
                // The stored PB is whatever AlertUtils.copy returns for the merged PB, and the
                // timestamp maps below are replaced wholesale by the merged status.
                saveCacheManager.storage.responsePB = AlertUtils.copy(newResonse.responsePB);
                saveCacheManager.storage.isBackupsData = newResonse.isBackupsData;
                saveCacheManager.storage.templateTimestamp = newResonse.responseChangeStatus.templateTimestamp;
                saveCacheManager.storage.configTimestamp.clear();
                saveCacheManager.storage.dataTimestamp.clear();
                saveCacheManager.storage.logTimestamp.clear();
                saveCacheManager.storage.configTimestamp.putAll(newResonse.responseChangeStatus.configTimestamp);
                saveCacheManager.storage.dataTimestamp.putAll(newResonse.responseChangeStatus.dataTimestamp);
                saveCacheManager.storage.logTimestamp.putAll(newResonse.responseChangeStatus.logTimestamp);
                {
                    ResponseStorage responseStorageToSave = saveCacheManager.storage;
                    // Local timestamps are kept per template cell: cells listed as time-changed
                    // get the current server time, and other cells keep their previous value,
                    // which may be null. Cells no longer in the template are dropped.
                    Set<String> timeChangedFloors = newResonse.responseChangeStatus.timeChangedFloors;
                    if (responseStorageToSave != null && responseStorageToSave.responsePB != null && responseStorageToSave.responsePB.result != null) {
                        TemplateModelEntryPB templetWrapper = responseStorageToSave.responsePB.result.templateModel;
                        if (templetWrapper != null && !AlertUtils.isEmpty(templetWrapper.cells)) {
                            // The TimeService is looked up once from the framework and kept on the
                            // cache manager.
                            if (saveCacheManager.timeService == null) {
                                saveCacheManager.timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
                            }
                            long currentTime = saveCacheManager.timeService.getServerTime();
                            Map<String, Long> timeMap = new HashMap<String, Long>();
                            for (String cell : templetWrapper.cells) {
                                if (timeChangedFloors.contains(cell)) {
                                    timeMap.put(cell, currentTime);
                                } else {
                                    timeMap.put(cell, responseStorageToSave.localTimestampMap.get(cell));
                                }
                            }
                            responseStorageToSave.localTimestampMap.clear();
                            responseStorageToSave.localTimestampMap.putAll(timeMap);
                        } else {
                            // With no template cells no local timestamps are kept.
                            responseStorageToSave.localTimestampMap.clear();
                        }
                    }
                }
                // save() runs only after the PB, flags and every timestamp map are updated.
                saveCacheManager.save();
            }
            context.logTime("scache_e");
        }
        // Managers are told about every remote result, changed or not.
        for (RequestManagable requestManagable : this.requestManagers) {
            requestManagable.manage(context, alertResponse, newResonse);
        }

        //dispatch
        if (this.getCallback() != null) {//[Q] 处理只有 mAlertDataEngineCallback != null 的场景
            int finishType;
            // Finish type: reflow scene -2 maps raw change type 3 to 7, 4 to 8, other types to 9;
            // scene -3 gives 10; other main requests give 5, and all remaining requests give 6.
            // The raw response's change type is used, not the merged one.
            if (context.refreshScene == -2) {
                //reflow
                switch (alertResponse.responseChangeStatus.changeType) {
                    case 3:
                        finishType = 7;
                        break;
                    case 4:
                        finishType = 8;
                        break;
                    default:
                        finishType = 9;
                        break;
                }
            } else if (context.refreshScene == -3) {
                finishType = 10;
            } else if (AlertUtils.isMainRequest(alertResponse.rpcType)) {
                finishType = 5;
            } else {
                finishType = 6;
            }
            AlertLogger.info("AlertDataEngineManager", context, "getFinishType = " + AlertUtils.getFinishTypeString(finishType));

            // An unchanged merge sends no card list; only the finish below is reported.
            if (newResonse.responseChangeStatus.changeType != 0) {
                AlertCardListResult cardListResult = AlertDataConverter.toCardListResult(newResonse);
                AlertLogger.info("AlertDataEngineManager", context, "processRemoteData,onSuccess callback");
                context.logTime("end");
                PerformanceLogger.logPerformance("remotedata", context.getAlertTimeLog());
                this.callback.onSuccess(context, finishType, cardListResult);
            }
            this.callback.onFinish(context, finishType);
        } else {
            AlertLogger.info("AlertDataEngineManager", context, "processRemoteData,but mAlertDataEngineCallback is null,isAlive=" + alive);
        }
    }
}
