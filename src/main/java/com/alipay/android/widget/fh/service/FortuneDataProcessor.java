/*
 * Drives the wealth tab's data: it lazily builds one AlertDataEngine wired to the inner rpc
 * provider, local cache adapter, sync processor and callback handler, then turns engine results
 * into an asset header model and card models for a single listener. The public fetch methods pass
 * a refresh scene and any queued card type ids to the engine, which calls requestListData for the
 * Alert index rpc and reports back through onSuccess, onFail and onFinish. A success is kept in
 * cachedResult and cardModels, which the head update, the screen card list and processFortuneInfo
 * reuse later. A failure sets overflow and errorText, which the next dispatch turns into a
 * net-error card when no cards were parsed. Asset-mark sync data is cached on a pooled executor
 * and then raises onSyncMarkUpdate; setContext should come before the first fetch, because the
 * engine receives the activity only when it is built.
 */
package com.alipay.android.widget.fh.service;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.render.engine.helper.AssetMarkTagCacheHelper;
import com.alipay.android.render.engine.listener.NetErrorRefreshListener;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.model.NetErrorModel;
import com.alipay.android.render.engine.service.DiskCacheUtil;
import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.datahelper.DataHelper;
import com.alipay.android.widget.fh.datahelper.DefaultDataGenerator;
import com.alipay.android.widget.fh.datahelper.MarkInfoHelper;
import com.alipay.android.widget.fh.listener.FortuneDataUpdateListener;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.FortuneLogRemote;
import com.alipay.finaggexpbff.alert.Alert;
import com.alipay.finaggexpbff.alert.RequestPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.rpc.model.OverflowConfig;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineSyncEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.JudgeSendRpcParams;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.cache.IAlertLocalCache;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertConfig;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngine;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineCallback;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcProvidable;
import com.alipay.mobile.fortunealertsdk.dmanager.sync.SyncProcessable;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @description: 数据发起，调用引擎接口
 */
public class FortuneDataProcessor {

    private static final String logTag = FortuneDataProcessor.class.getSimpleName();

    /**
     * Lazily created by the synchronized getInstance; the constructor is private, so every caller
     * shares this one processor and its state.
     */
    private static FortuneDataProcessor instance = null;

    private FortuneDataUpdateListener listener;

    private Activity activity;

    /**
     * Card type ids queued by updateCardTypeID and sent with the next fetch, then set back to null
     * so each id goes out only once.
     */
    private List<String> pendingCardTypeIds = null;

    /**
     * Built on first use by getDataEngine and set to null by onDestroy, so the next fetch after a
     * destroy builds a fresh engine.
     */
    private AlertDataEngine dataEngine;

    /**
     * overflow and errorText are set by onFail and cleared by onSuccess and resetData;
     * dispatchFortuneInfo reads both, so a failure shows up in the next dispatched models.
     */
    private boolean overflow = false;

    private String errorText = "";

    /**
     * The card models from the most recent dispatch; getCurrentScreenCardsList indexes into this
     * list and onFortuneHeadUpdate reuses it for mark processing.
     */
    private List<BaseCardModel> cardModels;

    private Alert alertService;

    /**
     * True until the first scene-2 fetch has been turned into a scene-6 fetch; resetData sets it
     * back so the next session gets the same redirect.
     */
    private boolean needsInitialFetch = true;

    public static final String INDEX_TYPE = "FH_INDEX_TYPE";

    public static final String CLEAR_TYPE = "FH_CLEAR_TYPE";

    /**
     * Written by onSuccess and set to null by resetData, and read by several public methods;
     * volatile so those readers see the latest reference.
     */
    private volatile AlertCardListResult cachedResult = null;

    /**
     * Sent as firstScreenLastCard in the rpc ext; updateFirstScreenLastCard ignores empty ids, so
     * the last non-empty value stays.
     */
    private String firstScreenLastCard;

    /**
     * These four values come only from updateShowCardViewList; getCurrentScreenCardsList turns
     * them into a clamped index range over cardModels.
     */
    private int headerCount = 0;

    private int lastVisibleIndex = 0;

    private int visibleCardCount = 0;

    private int screenCardsShown = 0;

    /**
     * Fallback response handed to the engine by getBackupsData; it is built once from
     * DefaultDataGenerator and then reused.
     */
    private ResponsePB backupResponse;

    private ThreadPoolExecutor executor;

    /**
     * 配置
     */
    private AlertConfig.AlertConfigCallback configCallback = new AlertConfig.AlertConfigCallback() {
        // JSON patching is on unless FortuneConfigService reports it as disabled.
        @Override
        public boolean isJsonPatchEnable() {
            return !FortuneConfigService.getInstance().isJsonPatchDisabled();
        }
    };

    /**
     * 同步事件处理器
     */
    private SyncProcessable syncProcessor = new SyncProcessable() {

        @Override
        public void processSync(AlertRequestContext alertRequestContext,
                                List<JSONObject> syncDataList) {
            // Sync data is read only when the request context has refresh scene -2; for any other
            // scene markModels stays null and processSyncMark returns at once.
            List<BaseMarkModel> markModels = null;
            long timestamp = 0;
            // The loop keeps the marks of the last accepted entry. An entry is accepted when its
            // subBiz is ASSET_MARK and either nothing has been accepted yet or its timestamp is
            // greater than the last accepted one. For timestamps 100, 90, 120 in order, 100 is
            // taken, 90 is skipped and 120 is taken, so the marks and timestamp come from the 120
            // entry.
            if (alertRequestContext != null && alertRequestContext.refreshScene == -2) {
                timestamp = 0;
                for (JSONObject object : syncDataList) {
                    if (object == null) {
                        FortuneDebugLogger.debug(logTag, "object is null");
                        continue;
                    }

                    long objectTimestamp = 0;
                    try {
                        FortuneDebugLogger.debug(logTag, "sync markModelList update : " + object.toString());
                        String subBiz = object.getString("subBiz");
                        // getLong returns a boxed value; the null check keeps a missing timestamp
                        // from unboxing into a NullPointerException, leaving objectTimestamp at 0.
                        if (object.getLong("timestamp") != null) {
                            objectTimestamp = object.getLong("timestamp");
                        }
                        // 只处理比已处理过的更新的资产标记
                        if (!TextUtils.equals(subBiz, "ASSET_MARK") || timestamp != 0 && objectTimestamp <= timestamp) {
                            continue;
                        }
                        FortuneDebugLogger.debug(logTag, "sync markModelList update ");
                    } catch (JSONException e) {
                        FortuneDebugLogger.logUtilsError(logTag, "syncProcessable sync_JSONException : " + e);
                        continue;
                    }

                    timestamp = objectTimestamp;
                    try {
                        String json = object.getString("marks");
                        if (!TextUtils.isEmpty(json)) {
                            // This replaces any marks kept from an earlier entry; an accepted
                            // entry with empty marks still advances timestamp but leaves the
                            // earlier list in place.
                            markModels = JSONObject.parseArray(json, BaseMarkModel.class);
                        }
                    } catch (JSONException e) {
                        FortuneDebugLogger.logUtilsError(logTag, "syncProcessable sync_JSONException : " + e);
                    }
                }
            }
            processSyncMark(markModels, timestamp);
        }
    };

    /**
     * rpc调用接口的实现
     */
    private RpcProvider rpcProvider = new RpcProvider();

    /**
     * 回调
     */
    private EngineCallbackHandler callbackHandler = new EngineCallbackHandler();

    /**
     * 构造方法
     */
    private FortuneDataProcessor() {
        // Looks up the framework task service once and keeps a NORMAL executor; processSyncMark
        // runs all of its mark caching on that pool.
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

    /**
     * Returns the parsed model of the first card whose type id is ALIPAY_WEALTH_TAB_ASSET_V2. If
     * that card has no dataModelEntryPB the loop stops and null is returned, so a later card of
     * the same type is never tried. The "no card" log below also runs after that break.
     */
    private AssetsCardModel extractAssetsCard(AlertCardListResult cardListResult) {
        FortuneDebugLogger.debug(logTag, "getAssetsCardModel");
        if (cardListResult != null && cardListResult.cardModelList != null) {
            List<AlertCardModel> alertCardModelList = cardListResult.cardModelList;
            int size = alertCardModelList.size();
            for (int i = 0; i < size; i++) {
                AlertCardModel assetCardModel = alertCardModelList.get(i);
                String cardTypeId = assetCardModel != null ? assetCardModel.cardTypeId : null;

                if (assetCardModel != null && TextUtils.equals("ALIPAY_WEALTH_TAB_ASSET_V2", cardTypeId)) {
                    if (assetCardModel.dataModelEntryPB != null) {
                        return DataHelper.parseAssetData(assetCardModel.dataModelEntryPB, assetCardModel);
                    } else {
                        LoggerUtils.e(logTag,
                                "getAssetsCardModel assetCardModel data is empty");
                        break;
                    }
                }
            }
            LoggerUtils.e(logTag,
                    "getAssetsCardModel no card ALIPAY_WEALTH_TAB_ASSET");

        }
        return null;
    }

    /**
     * 朝业务侧传入图片、文字信息
     */
    private BaseCardModel createNetErrorCard(String errorText) {
        NetErrorModel netErrorModel = new NetErrorModel();
        // Tapping refresh on the error card calls netErrorFetch, whose net_error ext makes
        // getRpcRunConfig pick a cancelable loading dialog.
        netErrorModel.listener = new NetErrorRefreshListener() {

            @Override
            public void onRefresh() {
                netErrorFetch();
            }
        };
        netErrorModel.title = errorText;
        netErrorModel.alert = "alert://native?resourceId=fh_net_error";
        return netErrorModel;
    }

    /**
     * 根据rpc异常生成错误文案
     *
     * @param isOverflow: rpc调用是否超限
     */
    private String describeRpcError(boolean isOverflow, RpcException rpcException) {
        // For an overflow the overflow config text is used as is, even when it is empty.
        if (isOverflow) {
            return OverflowConfig.fromRpcException(rpcException).desc;
        }

        // Network errors get the stock slow-network or generic network text from RpcUiProcessor,
        // built on the current activity.
        if (RpcUtil.isNetworkException(rpcException)) {
            RpcUiProcessor rpcUiProcessor = new RpcUiProcessor(activity);
            return RpcUtil.isNetworkSlow(rpcException) ? rpcUiProcessor.getNetErrorSlowText() : rpcUiProcessor.getNetErrorText();
        }

        OverflowConfig overflowConfig = OverflowConfig.fromRpcException(rpcException);
        // Any other rpc error prefers the overflow config's desc and falls back to the exception's
        // own message when desc is empty.
        return TextUtils.isEmpty(overflowConfig.desc) ? rpcException.getMsg() : overflowConfig.desc;
    }

    private String traceIdOf(AlertRequestContext alertRequestContext) {
        String id = "";
        if (alertRequestContext != null) {
            id = alertRequestContext.clientTraceId;
        }
        return id;
    }

    /**
     * 拼装各个模块的数据
     */
    private void dispatchFortuneInfo(AlertCardListResult result, int refreshScene,
                                     boolean hasAssetCards) {
        // The asset header is taken from the raw result before parseData, and processMarkInfo then
        // combines it with the parsed cards.
        AssetsCardModel assetsCardModel = extractAssetsCard(result);
        cardModels = DataHelper.parseData(result);
        MarkInfoHelper.processMarkInfo(assetsCardModel, cardModels);

        // With no asset card a generated default model is shown, and the scene-based branches
        // below are skipped.
        if (assetsCardModel == null) {
            FortuneDebugLogger.errorMessage(logTag, "processFortuneInfo, no asset data");
            assetsCardModel = DefaultDataGenerator.getAssetCardModel();
        } else if (hasAssetCards) {
            // Only when this rpc actually returned the asset card: scenes 4 and 3, the cold-launch
            // and switch-user scenes used by onLaunchFinish, record a launch refresh, while scenes
            // 2 and 6 ask for the animation if DiskCacheUtil reports it has not been shown yet.
            if (refreshScene == 4 || refreshScene == 3) {
                DiskCacheUtil.recordLaunchRefresh();
            } else if (refreshScene == 2 || refreshScene == 6) {
                if (!DiskCacheUtil.isAnimationShown()) {
                    assetsCardModel.needAnimation = true;
                }
            }
        }
        assetsCardModel.isOverflow = overflow;

        // The error card is appended only when an error text is pending and no cards were parsed,
        // so a failure never covers cards that are already shown.
        if (!TextUtils.isEmpty(errorText) && ToolsUtils.isEmpty(cardModels)) {
            cardModels.add(createNetErrorCard(errorText));
        }
        if (listener != null) {
            listener.onFortuneInfoUpdate(assetsCardModel, cardModels, refreshScene);
        }
    }

    /**
     * Supplies request settings to the engine and makes the actual Alert index rpc call.
     */
    private class RpcProvider implements AlertRpcProvidable {

        /**
         * operation类型
         */
        @Override
        public String getOperationType(AlertRequestContext alertRequestContext) {
            return INDEX_TYPE;
        }

        /**
         * 配置loading框
         */
        @Override
        public RpcRunConfig getRpcRunConfig(AlertRequestContext alertRequestContext,
                                            int refreshScene) {
            // Requests are silent by default; only a context whose ext type is net_error, which
            // netErrorFetch sets, shows a cancelable loading dialog.
            RpcRunConfig rpcRunConfig = new RpcRunConfig();
            rpcRunConfig.loadingMode = LoadingMode.SILENT;
            rpcRunConfig.contentMode = "content_exist";
            if (alertRequestContext != null && alertRequestContext.ext != null) {
                if ("net_error".equals(alertRequestContext.ext.get("type"))) {
                    rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
                }
            }
            return rpcRunConfig;
        }

        /**
         * Returns true only for refresh scenes 6, 2 and 1.
         */
        @Override
        public boolean needNoticeException(AlertRequestContext alertRequestContext) {
            return alertRequestContext.refreshScene == 6
                    || alertRequestContext.refreshScene == 2
                    || alertRequestContext.refreshScene == 1;
        }

        /**
         * 冷启动或切换用户时，已有真实缓存则不发rpc
         */
        @Override
        public boolean isForbiddenSendRpc(AlertRequestContext context,
                                          JudgeSendRpcParams judgeSendRpcParams) {
            // Only scenes 4 and 3 can block the rpc, and only when the engine reports a real
            // cache; otherwise the send is logged remotely and the rpc goes out.
            if (context == null) {
                return false;
            }
            if (context.refreshScene == 4) {
                boolean hasAssetCache = judgeSendRpcParams != null && judgeSendRpcParams.isRealCache();
                if (hasAssetCache) {
                    FortuneDebugLogger.debug(logTag, "Cold Launch isForbiddenSendRpc = " + hasAssetCache);
                } else {
                    FortuneLogRemote.logRpcResult("startUpSendRpc");
                }
                return hasAssetCache;
            } else if (context.refreshScene == 3) {
                boolean hasAssetCache = judgeSendRpcParams != null && judgeSendRpcParams.isRealCache();
                if (hasAssetCache) {
                    FortuneDebugLogger.debug(logTag, "Switch User isForbiddenSendRpc = " + hasAssetCache);
                } else {
                    FortuneLogRemote.logRpcResult("switchUserSendRpc");
                }
                return hasAssetCache;
            }
            return false;
        }

        @Override
        public ResponsePB requestListData(AlertRequestContext alertRequestContext,
                                          RequestPB requestPB) {
            ResponsePB responsePB = null;
            if (requestPB == null) {
                FortuneDebugLogger.logUtilsError(logTag, "requestPB is null");
            } else {
                // The rpc proxy is fetched lazily the first time a request is sent and kept in
                // alertService for later requests.
                if (alertService == null) {
                    alertService = MicroServiceUtil.getRpcProxy(Alert.class);
                }
                if (alertRequestContext == null) {
                    // Without a context the ext carries an empty refreshScene, giving
                    // {"refreshScene":""}.
                    requestPB.ext = String.format("{\"refreshScene\":\"%s\"}", "");
                    FortuneDebugLogger.debugTagged(logTag, "requestListData index, alertRequestContext is null : ext = " + requestPB.ext,
                            traceIdOf(alertRequestContext));
                    responsePB = alertService.index(requestPB);
                } else {
                    JSONObject ext = new JSONObject();
                    // The ext holds the scene as a string, the first screen's last card when
                    // known, and the asset tag that notifyProcess stores from a toast.
                    ext.put("refreshScene", AlertUtils.getRefreshSceneString(alertRequestContext.refreshScene));
                    if (!TextUtils.isEmpty(firstScreenLastCard)) {
                        ext.put("firstScreenLastCard", firstScreenLastCard);
                    }
                    ext.put("assetTag", FortuneCacheService.getInstance().getSavedAssetTag());
                    requestPB.ext = ext.toJSONString();
                    String traceId = traceIdOf(alertRequestContext);
                    FortuneDebugLogger.debugTagged(logTag, "requestListData index : ext = " + requestPB.ext, traceId);
                    responsePB = alertService.index(requestPB);
                }
            }
            return responsePB;
        }
    }

    /**
     * 本地缓存：获取缓存，保存缓存
     */
    private class LocalCacheAdapter implements IAlertLocalCache {

        public ResponseStorage loadStorage() {
            FortuneDebugLogger.debug(logTag, "getCache");
            return FortuneCacheService.getInstance().getFortune();
        }

        public boolean storeStorage(ResponseStorage responseStorage) {
            FortuneDebugLogger.debug(logTag, "saveCache");
            return FortuneCacheService.getInstance().cacheFortune(responseStorage);
        }

        /**
         * 获取备份数据
         */
        @Override
        public ResponsePB getBackupsData() {
            //先从内存获取
            if (backupResponse == null) {
                //内存获取不到，再从硬编码获取一份
                backupResponse = DefaultDataGenerator.getResponsePB();
            }
            // The backup is kept in backupResponse, so DefaultDataGenerator runs at most once per
            // processor unless that field is cleared.
            FortuneDebugLogger.debug(logTag, "getBackupsData");
            return backupResponse;
        }

        @Override
        public Object getCache() {
            return loadStorage();
        }

        @Override
        public boolean saveCache(Object storage) {
            return storeStorage((ResponseStorage) storage);
        }
    }

    /**
     * 同步
     */
    private void processSyncMark(final List<BaseMarkModel> markModels, final long timestamp) {
        // A null or empty list does nothing, which covers every sync call that accepted no
        // ASSET_MARK entry.
        if (ToolsUtils.isEmpty(markModels)) {
            return;
        }
        FortuneDebugLogger.debug(FortuneDataProcessor.logTag + ",AssetMark", "processSyncMark");
        // The caching runs on the pooled executor, so onSyncMarkUpdate is called on that pool
        // thread rather than on the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isChanged = false;
                // One tag id is taken per batch, so every mark cached in this run shares it.
                long tagID = AssetMarkTagCacheHelper.getCurrentTime();
                for (BaseMarkModel markModel : markModels) {
                    if (markModel != null) {
                        // Each mark is stamped with the sync entry's timestamp before caching; a
                        // change is logged remotely per mark, and the listener is told once per
                        // batch if any mark changed.
                        markModel.timestamp = timestamp;
                        boolean tempChanged = AssetMarkTagCacheHelper.getInstance().cacheSyncMark(markModel, tagID);
                        if (tempChanged) {
                            isChanged = true;
                            FortuneLogRemote.logAssetMark(markModel.assetType, markModel.markType);
                        }
                    }
                }

                if (isChanged && listener != null) {
                    listener.onSyncMarkUpdate();
                }
            }
        });
    }

    /**
     * 负责各种事件回调处理
     */
    private class EngineCallbackHandler implements AlertDataEngineCallback {

        /**
         * 失败回调
         */
        @Override
        public void onFail(AlertRequestContext alertRequestContext, int what,
                           AlertExceptionInfo alertExceptionInfo) {
            // Tags the following log lines with this request's client trace id.
            logContext(alertRequestContext);
            FortuneDebugLogger.debug(logTag, "AlertDataEngineCallback onFail , e " + alertExceptionInfo);
            String resultView = alertExceptionInfo.resultView;
            Exception e = alertExceptionInfo.exception;
            FortuneDebugLogger.debug(logTag, "exception :" + e + "resultView: " + resultView);

            // Overflow state is updated only for rpc exceptions. Otherwise a non-empty resultView
            // replaces the error text, and with neither, the earlier errorText is kept.
            if (e instanceof RpcException) {
                RpcException rpcException = (RpcException) e;
                boolean isOverflow = RpcUtil.isOverflowException(e);
                overflow = isOverflow;
                errorText = describeRpcError(isOverflow, rpcException);
            } else if (!TextUtils.isEmpty(resultView)) {
                errorText = resultView;
            }

            if (listener != null) {
                listener.onFortuneRpcFail(alertExceptionInfo, overflow, errorText);
            }
        }

        /**
         * rpc 结束的回调
         */
        @Override
        public void onFinish(AlertRequestContext alertRequestContext, int what) {
            logContext(alertRequestContext);
            FortuneDebugLogger.debug(logTag, "AlertDataEngineCallback onFinish ,finishType = " + AlertUtils.getFinishTypeString(what));
            if (listener != null) {
                // A null context is reported as refresh scene 0.
                listener.onFortuneRpcFinish(what, alertRequestContext != null ? alertRequestContext.refreshScene : 0);
            }
            FortuneDebugLogger.debug(logTag, "---------- END fetchData --------- ");
        }

        /**
         * rpc调用成功的返回
         */
        @Override
        public void onSuccess(AlertRequestContext alertRequestContext, int resultCode,
                              AlertCardListResult cardListResult) {
            logContext(alertRequestContext);
            FortuneDebugLogger.debug(logTag, "AlertDataEngineCallback onSuccess");
            // 成功后清除超限状态和错误文案
            overflow = false;
            errorText = "";

            if (listener != null) {
                String type = (alertRequestContext != null) ? (alertRequestContext.operationType) : "";
                // The listener receives the raw result, tagged with the context's operation type
                // or an empty string.
                listener.onFortuneCacheUpdate(type, cardListResult);
            }

            int refreshScene = (alertRequestContext != null) ? (alertRequestContext.refreshScene) : 0;
            boolean hasAssetCards = false;
            // hasAssetCards is true only when the rpc's returned card type list holds the asset
            // card, so results served only from cache skip the launch and animation handling.
            if (alertRequestContext != null
                    && !ToolsUtils.isEmpty(alertRequestContext.rpcReturnedCardTypeIdList)) {
                hasAssetCards = alertRequestContext.rpcReturnedCardTypeIdList.contains("ALIPAY_WEALTH_TAB_ASSET_V2");
            }
            dispatchFortuneInfo(cardListResult, refreshScene, hasAssetCards);

            // For result code 5 the new result is compared with the previous cachedResult for
            // logging, which is why cachedResult is replaced only after this step.
            if (resultCode == 5) {
                FortuneLogRemote.logCardUpdate(cardListResult, cachedResult);
            }
            cachedResult = cardListResult;
        }

        /**
         * 获取当前屏幕的卡片
         */
        @Override
        public List<String> getScreenCards() {
            return getCurrentScreenCardsList();
        }

        /**
         * 引擎事件埋点
         */
        @Override
        public void onEvent(AlertRequestContext alertRequestContext,
                            @NonNull AlertDataEngineEventInfo alertDataEngineEventInfo) {
            // Fetch events log the scene and refresh type, sync events are logged when the info
            // object is the sync subtype, and every other event is logged with its scene name, or
            // "null" without a context.
            String eventType =
                    (alertDataEngineEventInfo != null) ? (alertDataEngineEventInfo.eventType) : ("");
            if ("EventFetchWithRefreshScene".equals(eventType)) {
                if (alertRequestContext == null) {
                    FortuneLogRemote.logRpcInvoke("null", "null");
                } else {
                    FortuneLogRemote.logRpcInvoke(AlertUtils.getRefreshSceneString(alertRequestContext.refreshScene),
                            alertRequestContext.refreshType);
                }
            } else if ("EventSyncReceived".equals(eventType)
                    && (alertDataEngineEventInfo instanceof AlertDataEngineSyncEventInfo)) {
                FortuneLogRemote.logEngineSync((AlertDataEngineSyncEventInfo) alertDataEngineEventInfo);
            } else {
                FortuneLogRemote.logRpcResultWithScene(eventType, alertRequestContext == null ? "null" : AlertUtils.getRefreshSceneString(alertRequestContext.refreshScene));
            }
        }
    }

    /**
     * Builds the engine on first use; every fetch path goes through here.
     */
    private AlertDataEngine getDataEngine() {
        if (dataEngine == null) {
            initDataEngine();
        }
        return dataEngine;
    }

    /**
     * 初始化engine，配置各种参数
     * 同步配置；监听回调配置等
     */
    private void initDataEngine() {

        // Sync data for these two biz codes reaches syncProcessor, whose processSync then filters
        // for ASSET_MARK entries.
        List<String> syncBizList = new ArrayList<String>();
        syncBizList.add("G-ALIPAY-WEALTH-TAB");
        syncBizList.add("ALIPAY-WEALTH-TAB");

        AlertDataEngine engine = new AlertDataEngine();
        engine.setTemplateName("ALIPAY_WEALTH_TAB");
        // The engine gets the activity held at build time; a later setContext does not reach an
        // engine that already exists.
        engine.setContext(activity);
        engine.setAlertRpcProvider(rpcProvider);

        engine.setAlertDataEngineCallback(callbackHandler);
        engine.setLocalCache(new LocalCacheAdapter());
        engine.setSyncBizList(syncBizList);

        engine.setAlertConfig(new AlertConfig.Builder()
                .setAlertConfigCallback(configCallback)
                .create());
        engine.setSyncProcessor(syncProcessor);
        dataEngine = engine;
    }

    /**
     * Sets the trace id as the prefix on both loggers, so log lines until the next call carry this
     * request's id.
     */
    private void logContext(AlertRequestContext alertRequestContext) {
        String traceId = traceIdOf(alertRequestContext);
        LoggerUtils.setPrefix(traceId);
        FortuneDebugLogger.setPrefix(traceId);
    }

    /**
     * 获取缓存的引用
     */
    public List<AlertCardModel> getCacheCardModel() {
        // Returns the cached result's own list without copying it, or null before the first
        // success or after a reset.
        if (cachedResult != null) {
            return cachedResult.cardModelList;
        }
        return null;
    }

    /**
     * 设置listener
     */
    public void setFortuneDataUpdateListener(FortuneDataUpdateListener dataUpdateListener) {
        this.listener = dataUpdateListener;
    }

    /**
     * 设置context
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    /**
     * 引擎销毁
     */
    public void onDestroy() {
        // Destroys the engine and drops it, so a later fetch builds and wires a new one.
        if (dataEngine != null) {
            dataEngine.onDestroy();
            dataEngine = null;
        }
    }

    /**
     * 获取对象的引用
     */
    public synchronized static FortuneDataProcessor getInstance() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new FortuneDataProcessor();
        }
        return instance;
    }

    /**
     * app切换到后台
     */
    public void appOnPause() {
        if (listener != null) {
            listener.onAppPause();
        }
    }

    /**
     * 按刷新场景请求数据，首次以场景2请求时改用场景6
     */
    public void fetchData(int refreshScene) {
        // The first scene-2 request after start or reset is sent as scene 6 instead; the recursive
        // call takes the else branch because 6 is not 2, and the flag is cleared afterwards.
        if (refreshScene == 2 && needsInitialFetch) {
            fetchData(6);
            needsInitialFetch = false;
        } else {
            FortuneDebugLogger.debug(logTag, "--------START fetchData ---- ");
            FortuneDebugLogger.debug(logTag, "scene = " + AlertUtils.getRefreshSceneString(refreshScene));
            // An empty or null queue uses the plain fetch; otherwise the queued ids go with the
            // request and the queue is dropped.
            if (ToolsUtils.isEmpty(pendingCardTypeIds)) {
                getDataEngine().fetchData(refreshScene);
            } else {
                getDataEngine().fetchData(refreshScene, pendingCardTypeIds);
                pendingCardTypeIds = null;
            }
        }
    }

    /**
     * 按刷新场景和刷新类型请求数据
     */
    public void fetchData(int refreshScene, String refreshType) {
        FortuneDebugLogger.debug(logTag, "--------START fetchData ---- ");
        FortuneDebugLogger.debug(logTag, "scene = " + AlertUtils.getRefreshSceneString(refreshScene) + ", refreshType = " + refreshType);
        // The queue is passed even when it is null and is always cleared afterwards.
        getDataEngine().fetchData(refreshScene, refreshType, pendingCardTypeIds);
        pendingCardTypeIds = null;
    }

    /**
     * 网络错误刷新列表
     */
    public void netErrorFetch() {
        FortuneDebugLogger.debug(logTag, "--------START fetchIntroData ---- ");
        // A rule refresh with scene 0 and a net_error marker in ext, which getRpcRunConfig turns
        // into a cancelable loading dialog.
        AlertRequestContext alertRequestContext = new AlertRequestContext();
        alertRequestContext.templateName = "ALIPAY_WEALTH_TAB";
        alertRequestContext.refreshScene = 0;
        alertRequestContext.refreshType = "rule";
        alertRequestContext.operationType = INDEX_TYPE;
        alertRequestContext.ext.put("type", "net_error");
        getDataEngine().fetchData(alertRequestContext);
    }

    /**
     * 更新cardTypeId列表
     */
    public void updateCardTypeID(String cardTypeId) {
        // The list is created even for an empty id, and fetchData(int) treats an empty list the
        // same as none.
        if (pendingCardTypeIds == null) {
            pendingCardTypeIds = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(cardTypeId)) {
            pendingCardTypeIds.add(cardTypeId);
        }
    }

    /**
     * 重置理财数据
     */
    public void resetData() {
        // Engine state, the cached result and the listener's views are cleared only when an engine
        // exists; the error state, the first-fetch redirect and the tab mark info are reset in
        // every case.
        if (dataEngine != null) {
            FortuneDebugLogger.debug(logTag, "*****   data reset  ****");
            dataEngine.reset();
            cachedResult = null;
            if (listener != null) {
                listener.onFortuneCacheUpdate(CLEAR_TYPE, null);
                // Pushes an empty update with scene 3 so the listener can clear its asset header
                // and card list.
                listener.onFortuneInfoUpdate(null, null, 3);
            }
        }
        overflow = false;
        errorText = "";
        needsInitialFetch = true;
        MarkInfoHelper.clearTabMarkInfo();
    }

    /**
     * 登录完成处理，根据type获取首页数据
     */
    public void onLaunchFinish(boolean isSwitchUser) {
        // Runs only for a logged-in user: it clears the app-stage cache, requests the festival
        // advert, resets the data, then fetches with scene 3 on a user switch or 4 otherwise.
        // isForbiddenSendRpc skips the rpc for those scenes when a real cache exists.
        if (UserInfoCacher.getInstance().isLoggedIn()) {
            FortuneDebugLogger.debug(logTag, "onLaunchFinished isSwitchUser = " + isSwitchUser);
            AppStageProcessor.getInstance().clearCache();
            AdvertDataProcessor.getInstance().requestFestivalAdvert();
            resetData();
            int refreshType = isSwitchUser ? 3 : 4;
            fetchData(refreshType);
        }
    }

    /**
     * 主动触发fortuneInfo更新
     */
    public void processFortuneInfo(int refreshScene) {
        // Replays the last result with hasAssetCards false, so no launch refresh is recorded and
        // no animation is requested.
        dispatchFortuneInfo(cachedResult, refreshScene, false);
    }

    /**
     * 用缓存数据刷新资产头部
     */
    public void onFortuneHeadUpdate() {
        // Uses the cached result and the last parsed cards; unlike dispatch there is no default
        // model, so without an asset card the listener is not called.
        AssetsCardModel assetsCardModel = extractAssetsCard(cachedResult);
        MarkInfoHelper.processMarkInfo(assetsCardModel, cardModels);
        if (assetsCardModel != null) {
            if (listener != null) {
                listener.onFortuneHeadUpdate(assetsCardModel);
            }
        }
    }

    /**
     * 通知回调
     */
    public void notifyProcess(String operationType, String cardTypeId, String toast, String source) {
        FortuneDebugLogger.errorMessage(logTag,"notifyProcess type = " + operationType + "，cardTypeId = " + cardTypeId + "，" +
                " toast = " + toast + "，" + " source = "+ source);
        // The id is queued before the fetch so the request triggered below carries it; for any
        // other operation type it waits for the next fetch.
        if (!TextUtils.isEmpty(cardTypeId)) {
            updateCardTypeID(cardTypeId);
        }
        if (TextUtils.equals(operationType, "update_data")) {
            // Both operation types fetch with scene 0, with refresh type "data" or "rule".
            fetchData(0, "data");
        } else if (TextUtils.equals(operationType, "update_data_rule")) {
            fetchData(0, "rule");
        }
        if (!TextUtils.isEmpty(toast)) {
            // The stored tag is sent as assetTag in later rpc ext fields.
            FortuneCacheService.getInstance().setAssetTag(toast);
        }
    }

    /**
     * 获取当前屏幕显示的cardTypeId列表
     */
    public List<String> getCurrentScreenCardsList() {
        List<String> cardTypeIdList = null;
        // Nothing is reported until a screen count has been set and cards exist, and that case
        // returns an immutable empty list.
        if (screenCardsShown > 0 && !ToolsUtils.isEmpty(cardModels)) {
            // The header rows are subtracted to turn the list position into a card index, and the
            // range is then clamped. With headerCount 2, lastVisibleIndex 3, visibleCardCount 4
            // and 4 cards, start is 1 and end is 5, clamped to 4, giving cards 1 to 3.
            int start = lastVisibleIndex - headerCount;
            int end = start + visibleCardCount;
            if (start < 0) {
                start = 0;
            }
            if (end > cardModels.size()) {
                end = cardModels.size();
            }
            cardTypeIdList = new ArrayList<>();
            for (int i = start; i < end; i++) {
                cardTypeIdList.add(cardModels.get(i).cardTypeId);
            }
            FortuneDebugLogger.debug(logTag, "获取当前屏幕卡片列表,start=" + start + ",end=" + end + ",cardIdList=" + cardTypeIdList);
        } else {
            cardTypeIdList = Collections.emptyList();
        }
        return cardTypeIdList;
    }

    /**
     * 更新显示的卡片列表
     */
    public void updateShowCardViewList(int headerCount, int lastVisibleIndex, int visibleCardCount, int screenCardsShown) {
        // The engine reads the result through getScreenCards, so these values should be current
        // before a fetch.
        this.headerCount = headerCount;
        this.lastVisibleIndex = lastVisibleIndex;
        this.visibleCardCount = visibleCardCount;
        this.screenCardsShown = screenCardsShown;
    }

    /**
     * 更新首屏最后一张卡片
     */
    public void updateFirstScreenLastCard(String cardTypeId) {
        // Empty ids are ignored, so an earlier non-empty value is kept for the rpc ext.
        if (!TextUtils.isEmpty(cardTypeId)) {
            firstScreenLastCard = cardTypeId;
        }
    }

}
