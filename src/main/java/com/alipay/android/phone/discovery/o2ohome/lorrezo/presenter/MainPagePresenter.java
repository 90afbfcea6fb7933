/*
 * Loads the home page in two stages: a disk cache read first, then a network RPC, with both paths
 * feeding the same view. Cache callbacks show the cached blocks (the first two early, during
 * partial processing) and then ask the view to start the request. The RPC's background callback
 * builds cache JSON and starts worker processing; the main-thread callback then shows the page,
 * sends the timing record and requests any listed sub-blocks through MainSubPresenter. Sub-block
 * responses are merged into currentData, which the load paths share with hasLoaded and
 * mainPageStartTime. UI work from background callbacks is posted through a main-looper handler.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup;
import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.BlockCache;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.CacheReporter;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.ServiceCardUtil;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.HomePageModel;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.SubBlockData;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.LocationCityMgr;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobilecsa.common.service.rpc.model.homepage.BlockDetailInfo;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageReq;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.util.DebugTracker;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagePresenter implements BlockCache.DiskCacheNotify, RpcExecutor.OnRpcRunnerListenerForData {
    /**
     * Cap on how many blocks from partial cache processing are passed to the view's onSuccess in
     * onReadingCache.
     */
    int PARTIAL_COUNT = 2;

    private KBMainView mainView;
    private O2oBaseWidgetGroup widgetGroup;

    /**
     * Elapsed-realtime milliseconds of the last request; needUpdateFromBack compares against it
     * for its 10-second throttle.
     */
    private long lastRequestTime = 0;
    private MainPageData currentData;
    private CityVO nearCityInfo;
    /**
     * nanoTime taken when the page starts; a value above 0 means the timing record has not been
     * sent yet, and each send path resets it to 0 so only one commit happens per entry.
     */
    private long mainPageStartTime;
    private final BlockCache blockCache = new BlockCache();
    private final MainSubPresenter subPresenter;
    private RpcExecutor rpcExecutor;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DebugTracker tracker;
    /**
     * Set once data has been shown; monitorMainPageStart uses it to commit the timing record at
     * once when the page is entered again.
     */
    private boolean hasLoaded = false;

    private HomePageModel homeModel;

    public MainPagePresenter(KBMainView childFragment, O2oBaseWidgetGroup widgetGroup) {
        this.mainView = childFragment;
        this.widgetGroup = widgetGroup;
        if (homeModel == null) {
            homeModel = new HomePageModel();
        }
        // The view's context must be an Activity or this cast throws ClassCastException.
        subPresenter = new MainSubPresenter((Activity) childFragment.getContext(), this);
        tracker = new DebugTracker("HOME", CommonUtils.isDebug);
    }

    /**
     * Hands the data to the adapter's worker processing; once its callback runs, the JSON is
     * written to the main page disk cache only when non-null, so sub-module merges, which pass
     * null, do not rewrite that cache.
     */
    private void processAndCache(final MainPageData result, final String json) {
        tracker.startTracker();
        mainView.getAdapter().doProcessInWorker(result, new Runnable() {
            @Override
            public void run() {
                tracker.endTracker("RPCAndProcessEnd");
                if (json != null) {
                    blockCache.asyncWriteMainPageInWorker(json);
                }
            }
        });

    }

    /**
     * Logs a monitor event with the page, reason and whether content is already shown, cancels the
     * timing record, then tells the view with the fixed biz code 1001.
     */
    private void reportFailure(String reasonCode, String reasonMsg, boolean toast) {
        Map<String, String> param = new HashMap<>();
        param.put("PAGE", "HOME_PAGE");
        param.put("REASON_CODE", reasonCode);
        param.put("REASON_MSG", reasonMsg);
        param.put("HAS_CONTENT", String.valueOf(mainView.isHomePageHasContent()));
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_HOME_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.value, param);
        linkCancelRecord();
        O2OLog.getInstance().debug("MIST-Home", "onFailed, bizCode: " + 1001 + " describe: " + reasonMsg);
        mainView.onFailed(1001, reasonCode, reasonMsg, toast);
    }

    public void addLbsTimeRecord(long time) {
        if (widgetGroup.mUeoPageLog != null) {
            widgetGroup.mUeoPageLog.addStageTime("lbs", time);
        }
    }

    /**
     * keep synchronize, avoid concurrency
     *
     * @param result rpc result
     */
    public synchronized void addSubModuleInWorker(DynamicBlockReponse result) {
        // Runs on the sub-RPC background callback, possibly for several sub responses at once, and
        // synchronized keeps their merges into currentData from interleaving. Templates from the
        // response are added to the shared template map first.
        if (result.blockTemplates != null)
            currentData.blockTemplates.putAll(result.blockTemplates);
        List<SubBlockData> diskCacheBlocks = new ArrayList<SubBlockData>();
        for (BlockDetailInfo blockData : result.blocks) {
            // An empty blockId removes this sub-block's cached copy, keyed by city id, block id
            // and template type. A known id copies the new data into the existing sub module and
            // queues it for the per-block cache. Ids not in _subModules are ignored.
            if (TextUtils.isEmpty(blockData.blockId)) {
                //clear cache for sub blockId
                O2OLog.getInstance().debug("MIST-Home", "remove Cache Sub RPC , " + blockData.id);
                blockCache.removeBlockCache(currentData.cityInfo.cityId, blockData.id, currentData.templateType);
            } else if (currentData._subModules.containsKey(blockData.id)) {
                BlockConstants.copyBlock(blockData, currentData._subModules.get(blockData.id));
                diskCacheBlocks.add(new SubBlockData(result.blockTemplates, blockData));

            }
        }

        // Reprocesses the whole page with null JSON, then writes each merged block to the
        // per-block cache only when _processResult is true; otherwise nothing is cached.
        processAndCache(currentData, null);
        if (currentData._processResult) {
            for (SubBlockData subBlockData : diskCacheBlocks) {
                O2OLog.getInstance().debug("MIST-Home", "Cache Sub RPC , " + subBlockData.blockData.id);
                blockCache.syncWriteBlockCache(currentData.cityInfo.cityId, subBlockData, currentData.templateType);
            }
        } else {
            O2OLog.getInstance().debug("MIST-Home", "Sub RPC Download Fail.");
        }
    }

    public void afterAddSubModule(DynamicBlockReponse result) {
        // Collects the ids of every returned block, including ones that had no blockId, so the
        // view can refresh those positions.
        List<String> subBlockIds = new ArrayList<>();
        for (BlockDetailInfo blockData : result.blocks) {
            subBlockIds.add(blockData.id);
        }
        mainView.notifyPosition(currentData, subBlockIds);
    }

    public void commitRecord(MainPageData result, boolean fromNet) {
        // A null result gives a null environment and the default page name; travelType "travel"
        // selects O2oTravelPage, anything else the O2oWidgetGroup class name.
        O2OEnv o2oEnv = result != null ? result.mMistEnv : null;
        boolean isTravel = result != null ? "travel".equals(result.travelType) : false;
        widgetGroup.onUeoCommitLog(o2oEnv, isTravel ? "O2oTravelPage" : O2oWidgetGroup.class.getSimpleName(), fromNet);
    }

    public CityVO getNearCityInfo() {
        return nearCityInfo;
    }

    public void launchRpcRequest(LocationCityMgr.Location cityLocation, int traceId) {
        O2OLog.getInstance().debug("MIST-Home", "launchRpcRequest ");
        // Does nothing when the location or view is null. Otherwise it first cancels and detaches
        // the running main RPC and all sub requests, so their callbacks cannot reach this
        // presenter after the new request starts.
        if (cityLocation != null && mainView != null) {
            if (rpcExecutor != null) {
                rpcExecutor.cancelRpc();
                rpcExecutor.clearListener();
            }
            if (null != subPresenter) {
                subPresenter.destroy();
            }

            lastRequestTime = SystemClock.elapsedRealtime();
            // The request carries the block MD5s held by the cache, the traceId and the locally
            // stored needCard flag; flow-limit errors are thrown only when the page already shows
            // content.
            homeModel.setRequest(cityLocation, blockCache.getBlockMd5s(), traceId);
            homeModel.getRequest().needCard = ServiceCardUtil.getLocalNeedCard();
            rpcExecutor = new RpcExecutor<HomePageModel>(homeModel, widgetGroup);
            rpcExecutor.setListener(this);
            homeModel.setHasContent(mainView.isHomePageHasContent());
            rpcExecutor.setNeedThrowFlowLimit(mainView.isHomePageHasContent());
            rpcExecutor.run();
        }
    }

    public void linkCancelRecord() {
        widgetGroup.onUeoCancel();
    }

    public void loadDiskCache() {
        tracker.startTracker();
        blockCache.loadDiskCacheInWorker(this);
    }

    public void monitorMainPageStart() {
        // On a repeat entry after a load, the record is committed immediately with null data and
        // the start time cleared, so later success callbacks skip their own commit.
        mainPageStartTime = System.nanoTime();
        if (hasLoaded) {//second enter
            if (currentData != null) {
                O2OLog.getInstance().debug("UEO_O2O_HOME", "Page Has Loaded for PAGE_" + currentData.travelType);
            }
            commitRecord(null, true);
            mainPageStartTime = 0;
        }
    }

    public void needUpdateFromBack() {
        // Throttles refreshes to one per 10 seconds: with the last request at 5,000 ms, a call at
        // 14,000 ms (gap 9,000) does nothing, while a call at 16,000 ms requests and stores
        // 16,000.
        if (SystemClock.elapsedRealtime() - lastRequestTime > 10000) {
            mainView.startRpcRequest(null);
            lastRequestTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
        // Background callback for the main RPC. Only for an open city with valid data does it post
        // a pre-update to the main thread, build the cache JSON with dealWithBlock and start
        // worker processing that writes it; closed-city or invalid data is left to onSuccess.
        tracker.endTracker("RPCEnd");
        final MainPageData mainPageData = (MainPageData) result;
        if (mainPageData.cityOpen && isDataValid(mainPageData)) {
            postMain(new Runnable() {
                @Override
                public void run() {
                    mainView.preUpdateUI(mainPageData, false);
                }
            });
            String json = blockCache.dealWithBlock(mainPageData);
            tracker.endTracker("dealWithBlockInWorker");
            processAndCache(mainPageData, json);
        }
    }

    public void onDestroy() {
        // Cancels and detaches the main RPC and all sub requests, then drops the current data.
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (null != subPresenter) {
            subPresenter.destroy();
        }
        currentData = null;
    }

    @Override
    public void onFailed(RpcExecutor runner, String reasonCode, String reasonMsg, boolean needShowErrorMsg) {
        // Always reported without a toast, whatever needShowErrorMsg says.
        reportFailure(reasonCode, reasonMsg, false);
    }

    @Override
    public void onGwException(RpcExecutor runner, int gateWayErrorCode, String gateWayErrorDesc) {
        // Sends the same monitor event as reportFailure, but with the gateway code, and calls the
        // view's onGwFailed instead of onFailed.
        linkCancelRecord();
        Map<String, String> param = new HashMap<>();
        param.put("PAGE", "HOME_PAGE");
        param.put("REASON_CODE", String.valueOf(gateWayErrorCode));
        param.put("REASON_MSG", gateWayErrorDesc);
        param.put("HAS_CONTENT", String.valueOf(mainView.isHomePageHasContent()));
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_HOME_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.value, param);
        O2OLog.getInstance().debug("MIST-Home", "onGwException, bizCode: " + gateWayErrorCode + " describe: " + gateWayErrorDesc);
        mainView.onGwFailed();

    }

    @Override
    public void onReadingCache(final MainPageData result) {
        // Runs only when the cache result has valid models. It posts a pre-update, then processes
        // blocks in the worker; each finished block posts to the main thread, where blockIndex is
        // read and incremented. With 5 blocks, indices 0 and 1 reach the view and the rest are
        // skipped here.
        tracker.endTracker("ReadCacheEnd");
        if (result != null && !result.validModels.isEmpty()) {
            postMain(new Runnable() {
                @Override
                public void run() {
                    mainView.preUpdateUI(result, true);
                }
            });

            mainView.getAdapter().initProcessInWorker(result, new HomeBlockDealer.PartialOperation() {
                int blockIndex = 0;

                @Override
                public void run(final AbstractBlock block, final boolean isFromCache) {
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            if ((blockIndex++) < PARTIAL_COUNT) {
                                mainView.onSuccess(result, block, true);
                                // The first block shown sends the timing record, with isFromCache
                                // taken from the partial operation.
                                if (mainPageStartTime > 0) {
                                    commitRecord(result, isFromCache);
                                    mainPageStartTime = 0;
                                }
                                currentData = result;
                                hasLoaded = true;
                            }
                        }
                    });
                }

            });
        }

    }

    /**
     * success, rpc return
     */
    @Override
    public void onSuccess(RpcExecutor runner, Object result, boolean isFromCache) {
        // Branches on the RPC result: invalid data reports RESULT_EMPTY. A closed city builds
        // nearCityInfo from the response's city for the view and cancels the timing record. An
        // open, processed page is shown, committed and stored as currentData, and its sub-blocks
        // are requested. Any other case reports a template download failure, with a toast only
        // outside debug builds.
        tracker.startTracker();
        final MainPageData mainPageData = (MainPageData) result;
        if (!isDataValid(mainPageData)) {
            MonitorUtils.failedDynamicPageRpc("O2O_HomePage");
            O2OLog.getInstance().error("MIST-Home", "RPC result [blocks] is empty or blockTemplates empty.");
            reportFailure("RESULT_EMPTY", mainView.getResources().getString(R.string.kb_homepage_result_error), false);
        } else {
            ServiceCardUtil.setLocalNeedCard(mainPageData.needCard);
            if (!mainPageData.cityOpen) {//city closed
                O2OLog.getInstance().info("MIST-Home", "City NOT OPEN.");
                nearCityInfo = null;
                if (mainPageData.cityInfo != null) {
                    nearCityInfo = new CityVO();
                    nearCityInfo.adCode = mainPageData.cityInfo.cityId;
                    nearCityInfo.city = mainPageData.cityInfo.cityName;
                    nearCityInfo.isMainLand = true;
                }

                mainView.onSuccess(mainPageData, null, false);
                linkCancelRecord();
            } else if (mainPageData._processResult) {
                O2OLog.getInstance().info("MIST-Home", "Main Request Success.");
                mainView.onSuccess(mainPageData, null, false);
                if (mainPageStartTime > 0) {
                    commitRecord(mainPageData, isFromCache);
                    mainPageStartTime = 0;
                }
                hasLoaded = true;
                currentData = mainPageData;
                if (mainPageData.subBlockIds != null && mainPageData.subBlockIds.size() > 0) {

                    // Reuses the city, coordinates and block MD5s of the request set by the latest
                    // launchRpcRequest, so sub requests match the main one.
                    HomePageReq request = homeModel.getRequest();
                    subPresenter.requestSubModules(request.cityId, request.x, request.y, mainPageData.cityInfo.businessAreaId,
                            mainPageData.subBlockIds, request.blockMd5s, mainPageData.dynamicPageName, mainPageData.templateType);
                }
            } else {
                O2OLog.getInstance().error("MIST-Home", "download template fail.");
                reportFailure("DOWNLOAD_TEMPLATE_FAIL", mainView.getResources().getString(R.string.kb_template_download_fail), !CommonUtils.isDebug);
            }
        }
        tracker.endTracker("RPCAndUpdateUI");
    }

    @Override
    public void postMain(Runnable runnable) {
        // Every view update from background callbacks goes through this main-looper handler.
        mainHandler.post(runnable);
    }

    @Override
    public void readResult(MainPageData data, long timestamp) {
        // Called with the disk cache result. It records the thread-switch stage time, shows the
        // cache if it has valid models and reports the wait since page start. It then always asks
        // the view to request fresh data, even when the cache is empty.
        if (widgetGroup.mUeoPageLog != null) {
            widgetGroup.mUeoPageLog.addStageTime("threadSwitch", timestamp);
        }
        if (data != null && !data.validModels.isEmpty()) {
            tracker.startTracker();
            mainView.onSuccess(data, null, true);
            tracker.endTracker("ReadCacheAndUpdateUI");
        }

        if (mainPageStartTime > 0) {
            CacheReporter.reportWaitTime(System.nanoTime() - mainPageStartTime, BlockCache.threadEclipseTime);
        }
        //rpc request
        mainView.startRpcRequest(null);
    }

    /**
     * Valid means non-null, not the "BirdNest" template, and either a closed city or a non-empty
     * block list with a non-empty city id. For example, cityOpen false with no blocks passes,
     * while cityOpen true with blocks but an empty cityId fails.
     */
    private static boolean isDataValid(MainPageData pageData) {
        return pageData != null && (!pageData.cityOpen || (pageData.blocks != null && pageData.blocks.size() != 0 && pageData.cityInfo != null && !TextUtils.isEmpty(pageData.cityInfo.cityId))) && !"BirdNest".equals(pageData.templateType);
    }
}
