/*
 * Holds one manager per signed-in user that fetches home feed cards over RPC, converts them to
 * local card models, stores them and applies sync pushes. initInstance creates the singleton for a
 * user id, opens that user's encrypted database helper and builds a sync processor; getInstance
 * returns null until then. fetchLatestHomeCards and fetchNextHomeCards each run a blocking RPC and
 * keep its invoke context in a shared field through a lifecycle callback. They then turn category
 * feeds into BaseCard and HomeCard objects, register mist templates, persist the cards, and attach
 * contact accounts, keyword recommendations and operation info to the returned HomeCardData.
 * requestLocation supplies the location sent with the latest-fetch request. The three sync
 * handlers parse long-link payloads into reminders, deletions and category updates, pass them to
 * DAOs and services, and then report receipt through the processor's long-link service.
 */
package com.alipay.mobile.socialcardsdk.biz.homecard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CFLocationInfoPB;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CategoryPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.KeywordInfo;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.KeywordRecInfo;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.OperationInfoPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TemplateInfoVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req.FetchLatestReq;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req.FetchNextReq;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp.FetchIndexLatestResp;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp.FetchIndexNextResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcRunnerContext;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleCallback;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardsdk.biz.Model.DeleteUpdateMsgModel;
import com.alipay.mobile.socialcardsdk.biz.Model.LbsLocationHolder;
import com.alipay.mobile.socialcardsdk.biz.sync.HomeCardDataProcessor;
import com.alipay.mobile.socialcardsdk.bizdata.data.HomeCardDaoOp;
import com.alipay.mobile.socialcardsdk.bizdata.data.HomeMsgSpOp;
import com.alipay.mobile.socialcardsdk.bizdata.data.RemindDaoOp;
import com.alipay.mobile.socialcardsdk.bizdata.db.HomeCardEncryptOrmliteHelper;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.HomeCard;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.Remind;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.RemindSyncModel;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsg;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsgData;
import com.alipay.mobile.socialcardwidget.businesscard.MistTemplateManager;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.DeleteCardModel;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.mist.util.MistTemplateProcessor;
import com.alipay.mobile.socialcardwidget.mist.util.MistTemplateUtil;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * @ClassName: HomeCardDataManager
 * @Description:  数据管理类 rpc 和 lbs 定位
 * 
 */
public class HomeCardDataManager {

    /**
     * Owning user's id. initInstance compares it to decide whether to rebuild the singleton, and
     * it keys every preference, DAO and cache lookup below.
     */
    public String                   userId;
    /**
     * Process-wide singleton. It is read and written only through the synchronized static methods
     * getInstance and initInstance, and stays null until initInstance runs.
     */
    private static HomeCardDataManager instance;
    /**
     * Set by the onBeforeRpc callback of both fetch methods and read after RpcRunner.runSync
     * returns, to pull the client trace id from the response headers. Both fetches share this one
     * field, so the value read belongs to whichever RPC most recently started.
     */
    private RpcInvokeContext        rpcInvokeContext;
    /**
     * Sync processor built in the constructor for the same user. The sync handlers read its
     * userId, its long-link service and its notification service.
     */
    public HomeCardDataProcessor    syncHelper;
    /**
     * Set to true by onRemindSync when a reminder arrives with scene code LFC; nothing in this
     * class sets it back to false.
     */
    public boolean lfcPending = false;

    /**
     * Maps an LBS location into the RPC location bean. On null input, or if a getter throws, it
     * still returns a bean holding only the fields filled up to that point, so the request always
     * carries a non-null locationInfo. Accuracy and location time are sent as strings via
     * String.valueOf.
     */
    private static CFLocationInfoPB convertLocation(LBSLocation location) {
        CFLocationInfoPB cfLocationInfo = new CFLocationInfoPB();
        try {
            if (location != null) {
                cfLocationInfo.adCode = location.getDistrictAdcode();
                cfLocationInfo.cityAdCode = location.getCityAdcode();
                cfLocationInfo.lat = location.getLatitude();
                cfLocationInfo.lon = location.getLongitude();
                cfLocationInfo.accuracy = String.valueOf(location.getAccuracy());
                cfLocationInfo.locTime = String.valueOf(location.getLocationtime());
            } else {
                SocialLogger.info("casd", "location is null");
            }
        } catch (Throwable e) {
            SocialLogger.error("casd", e);
        }
        return cfLocationInfo;
    }

    /**
     * Private, so only initInstance creates instances. The encrypted ORM helper is initialised for
     * this user before the sync processor that works on the same user's data is built.
     */
    private HomeCardDataManager(String uId) {
        userId = uId;
        // Opens the per-user encrypted database helper before anything touches card storage;
        // initInstance releases it again when the user changes.
        HomeCardEncryptOrmliteHelper.initInstance(AlipayApplication.getInstance()
                .getApplicationContext(), userId);
        // The processor takes the same user id, so the sync handlers' processor.userId normally
        // matches this manager's userId.
        syncHelper = new HomeCardDataProcessor(userId);
        
        //init rich text manager
        try {
            // Called only so the rich text manager singleton is created here; a failure is logged
            // and construction goes on.
            RichTextManager.getInstance();
        }catch(Exception e){
            SocialLogger.error("casd", "RichTextManager instance err");
        }
        SocialLogger.info("casd", "new HomeCardDataManager");
    }

    public static synchronized HomeCardDataManager getInstance() {
        // Returns null until initInstance has run at least once.
        return instance;
    }

    public static synchronized void initInstance(String uId) {
        // First call creates the instance. Later calls with the same id (TextUtils.equals, so null
        // matches only null) do nothing. A different id releases the encrypted helper and replaces
        // the instance, and references taken earlier still point at the old user's manager.
        if (null != instance) {
            if (!TextUtils.equals(uId, instance.userId)) {
                // The previous user's helper is released before the new constructor initialises a
                // helper for uId.
                HomeCardEncryptOrmliteHelper.releaseInstance();
                instance = null;
                instance = new HomeCardDataManager(uId);
                SocialLogger.error("casd", "重新生成HomeCardDataManager");
            }
        } else {
            instance = new HomeCardDataManager(uId);
        }
    }

    /**
     * 进行lbs定位
     */
    public final LBSLocation requestLocation(Bundle bizBundle) {
        // Defaults are a 2000 ms timeout and the service's standard cache interval. A non-null
        // bizBundle may override them through lbs_time_out and lbs_time, and may force a
        // cache-only read through lbs_cache_only.
        long locationTimeOut = 2000;
        boolean isGetLocationNow = false;
        // The listener writes into this holder from its callback. The method returns its content,
        // which stays null if locating fails or anything throws.
        LbsLocationHolder lbsLocationHolder = new LbsLocationHolder();
        try {

            // Looks up the location service in the framework context. If it is missing, the later
            // call throws and the outer catch leads to returning the holder's null location.
            LBSLocationManagerService locationService = (LBSLocationManagerService) AlipayApplication
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(LBSLocationManagerService.class.getName());

            LBSLocationRequest request = new LBSLocationRequest();
            request.setBizType("android_social_homepull");//设置业务key，用于后台区分不同定位
            // Asks for address data with reverse-geocoding level 5 on both the cached and the live
            // path.
            request.setNeedAddress(true);
            request.setReGeoLevel(5);
            long lastLocationCacheTime = LBSLocationManagerService.LAST_LOCATION_CACHETIME;
            if (bizBundle != null) {
                lastLocationCacheTime = bizBundle.getLong("lbs_time",
                        LBSLocationManagerService.LAST_LOCATION_CACHETIME);
                // When cache-only is requested, the live request below is never made.
                isGetLocationNow = bizBundle.getBoolean("lbs_cache_only", false);
                locationTimeOut = bizBundle.getLong("lbs_time_out", 2000);
            }
            SocialLogger.info("casd",
                    " 定位开始 " + lastLocationCacheTime + " cacheOnly " + isGetLocationNow
                            + " timeOut =" + locationTimeOut);

            // The cache interval applies to both paths: the last-known lookup and the live
            // request.
            request.setCacheTimeInterval(lastLocationCacheTime);
            // Cache path: taken when no query time has been stored yet for this user, meaning no
            // fetch has succeeded, or when the bundle asks for cache only. It returns the last
            // known location at once, without waiting on the latch.
            if (HomeMsgSpOp.getLastQueryTime(userId) == 0 || isGetLocationNow) {
                SocialLogger.info("casd", " 使用缓存位置");
                return locationService.getLastKnownLocation(request);
            } else {
                // A one-count latch turns the asynchronous callback into a blocking call. Success,
                // failure and a thrown registration error each count it down, so the await below
                // is released by whichever happens first.
                final CountDownLatch latch = new CountDownLatch(1);
                try {
                    // The timeout is handed to the service. The await below has no timeout of its
                    // own, so the method returns only after a listener method runs or the
                    // registration throws.
                    request.setTimeOut(locationTimeOut);
                    locationService.locationWithRequest(request,
                            new OnLBSLocationListener() {
                                @Override
                                public final void onLocationUpdate(LBSLocation location) {
                                    SocialLogger.info("casd", " 定位成功 ");
                                    // The location is stored before countDown, so the waiting
                                    // thread sees it once await returns.
                                    lbsLocationHolder.setLocation(location);
                                    latch.countDown();
                                }

                                @Override
                                public final void onLocationFailed(int errorcode) {
                                    SocialLogger.info("casd", " 定位失败" + errorcode);
                                    latch.countDown();
                                }
                            });
                } catch (Throwable e) {
                    SocialLogger.error("casd", e);
                    latch.countDown();
                }
                // Blocks the calling thread until the latch reaches zero.
                latch.await();
                SocialLogger.info("casd", " lbs location end");
            }
        } catch (Throwable e) {
            SocialLogger.error("casd", e);
        }
        // Reached on the live path or after any throw; the cache path has already returned.
        return lbsLocationHolder.getLocation();
    }

    /**
     * Takes the first entry whose template id is presetSp1 and whose type is ELEVATOR. It attaches
     * the entry to homeCardData only if its operation id differs from the last one saved for this
     * user. The new id is saved before the info is built, so a repeated id leaves operationInfo
     * unset. Both branches return, so later matching entries are never read. Null input returns
     * early, and any exception is logged.
     */
    private void fillOperationInfo(List<OperationInfoPbVO> operationInfoPbVOs,
            HomeCardData homeCardData) {

        if (operationInfoPbVOs == null) {
            SocialLogger.info("casd", " no opreatonInfo");
            return;
        }
        try {

            for (OperationInfoPbVO operationInfoPbVO : operationInfoPbVOs) {
                SocialLogger.info("casd", " 开始转换op数据");
                if (TextUtils.equals("presetSp1", operationInfoPbVO.templateId)
                        && TextUtils.equals("ELEVATOR", operationInfoPbVO.operationType)) {
                    // Example: if the stored id is op1 and the entry carries op1, the method
                    // returns without setting operationInfo. If the entry carries op2, op2 is
                    // stored and the operation info is built from that entry.
                    String lastOpId = HomeMsgSpOp.getLastOperationId(userId);
                    if (TextUtils.equals(lastOpId, operationInfoPbVO.operationId)) {
                        SocialLogger.info("casd", " 下发了相同的opId "
                                + lastOpId);
                        return;
                    } else {
                        HomeMsgSpOp.saveLatestOperationId(userId,
                                operationInfoPbVO.operationId);
                    }
                    HomeCardData.HomeOperationInfo op = new HomeCardData.HomeOperationInfo();
                    homeCardData.operationInfo = op;
                    op.ext = operationInfoPbVO.ext;
                    op.opId = operationInfoPbVO.operationId;
                    op.opType = operationInfoPbVO.operationType;
                    op.templateData = operationInfoPbVO.templateData;
                    op.getTemplateJsonObj();
                    op.templateId = operationInfoPbVO.templateId;
                    SocialLogger.info("casd",
                            " 新的op数据" + operationInfoPbVO.operationId);
                    return;
                }
            }
        } catch (Throwable e) {
            SocialLogger.error("casd", e);
        }

    }

    /**
     * Turns one stored BaseCard into a HomeCard with a fresh local id, appends it to homeCardList,
     * and adds every user id the card refers to into allAccountSet. The card's current-account
     * data is first replaced with the local user info. A null baseCard still appends a null
     * element to the list.
     */
    private static void addHomeCard(BaseCard baseCard, UserInfo userInfo, HashSet<String> allAccountSet,  List<HomeCard> homeCardList) {
        DataConvertUtil.replaceCurrentAccountByLocalData(baseCard, userInfo);
        HomeCard homeCard = null;
        if (baseCard == null) {
            SocialLogger.error("casd", "存储的basecard 为空");
        } else {
            homeCard = HomeCard.createHomeCard(baseCard);
            // Local ids come from the shared static counter, so cards built across fetches get
            // increasing ids within the process.
            homeCard.localId = nextLocalId();
        }
        homeCardList.add(homeCard);
        if(allAccountSet != null) {
            // The account ids gathered here are later resolved in one batch by
            // queryContactAccounts.
            allAccountSet.addAll(DataConvertUtil.getUserIdSetFromBaseCard(baseCard));
        }
    }

    /**
     * Plain factory that copies its five arguments into a new keyword info.
     */
    private static HomeCardData.HomeKeywordInfo buildKeywordInfo(String recId, int type, String keyword, String schema, String ext) {
        HomeCardData.HomeKeywordInfo info = new HomeCardData.HomeKeywordInfo();
        info.recId = recId;
        info.type = type;
        info.keyword = keyword;
        info.schema = schema;
        info.ext = ext;
        return info;
    }

    /**
     * For an app-type keyword, searches every market stage after the first for the app whose id
     * equals recId. It copies that app's name into keyword and, only when schema is still empty,
     * the app's marketStage schema URI. Stage 0 is skipped because fillKeywordRecs already drops
     * keywords whose app sits there. The search stops at the first match. With fewer than two
     * stages, an empty recId or no match, keyword stays empty and the caller drops the entry.
     */
    private static void fillKeywordFromApp(List<Stage> stages, HomeCardData.HomeKeywordInfo homeKeywordInfo) {
        if(homeKeywordInfo == null || TextUtils.isEmpty(homeKeywordInfo.recId) || stages == null || stages.size()<2) {
            return;
        }
        for (int i = 1; i < stages.size(); i++) {
            Stage current = stages.get(i);
            if(current != null && current.getApps() != null && !current.getApps().isEmpty()) {
                for (App app : current.getApps()) {
                    if(TextUtils.equals(app.getAppId(), homeKeywordInfo.recId)) {
                        homeKeywordInfo.keyword = app.getName("");
                        // A schema sent by the server wins over the app's own stage schema.
                        homeKeywordInfo.schema = TextUtils.isEmpty(homeKeywordInfo.schema) ? app.getStageSchemaUri("marketStage") : homeKeywordInfo.schema;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Starts the post-RPC recording phase. The init and first modes are recorded as server-data
     * loading, and any other mode as a refresh without RPC. fetchLatestHomeCards calls it after
     * runSync returns and also in its catch blocks, so the phase starts even when the RPC throws.
     */
    private static void startRefreshLinkPhase(MainLinkRecorder mainLinkRecorder, String refreshMode) {
        if (!TextUtils.equals(refreshMode, "init") && !TextUtils.equals(refreshMode, "first")) {
            mainLinkRecorder.startLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_REFRESH",
                    "PHASE_SOCIALCARD_TIMELINE_REFRESH_WITHOUTRPC");
        } else {
            mainLinkRecorder.startLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_SERVERDATA",
                    "PHASE_SOCIALCARD_TIMELINE_SERVERDATA_LOCAL");
        }
    }

    /**
     * Builds the keyword recommendation block only when three things hold: hasMore is false, at
     * least one card was delivered, and the response carries keyword infos. Type 0 entries refer
     * to apps and are skipped if the app is already in the first market stage; otherwise their
     * name and schema are looked up in the other stages. Any other type keeps its own keyword
     * text. Only entries that end with both a keyword and a schema are kept, so the list can be
     * empty while keywordRecs itself is non-null.
     */
    private static void fillKeywordRecs(KeywordRecInfo keywordRecInfo, HomeCardData homeCardData) {
        if (homeCardData.hasMore ||homeCardData.baseCardList==null || homeCardData.baseCardList.isEmpty()
                || keywordRecInfo == null || keywordRecInfo.keywordInfos == null || keywordRecInfo.keywordInfos.isEmpty()) {
            return;
        }
        AppManageService appMangerService = (AppManageService)AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AppManageService.class.getName());
        // Market stages are fetched once per call and shared by the containment check and the name
        // lookup.
        List<Stage> stages = appMangerService.getStages("marketStage");
        homeCardData.keywordRecs = new HomeCardData.HomeKeywordRecInfo();
        homeCardData.keywordRecs.text = keywordRecInfo.text;
        homeCardData.keywordRecs.homeKeywordInfos = new ArrayList<HomeCardData.HomeKeywordInfo>();
        Stage stage = null;
        // stage stays null when there are no stages or the first is null, which makes
        // isStageContainsApp return false for every keyword.
        if (stages != null && !stages.isEmpty() && stages.get(0) != null) {
            stage = stages.get(0);
        }
        for (KeywordInfo keywordInfo : keywordRecInfo.keywordInfos) {
            HomeCardData.HomeKeywordInfo infoTemp = null;
            // Example: a type 0 entry with recId A whose app sits in stage 0 is dropped. If A sits
            // only in stage 2, the entry gets that app's name. If A is found nowhere, its keyword
            // stays empty and the final check drops it.
            if (keywordInfo.type == 0) {
                boolean isContain = isStageContainsApp(stage, keywordInfo);
                if(isContain) {
                    continue;
                }
                infoTemp = buildKeywordInfo(keywordInfo.recId, keywordInfo.type, "", keywordInfo.schema, keywordInfo.ext);
                fillKeywordFromApp(stages, infoTemp);
            }else{
                // Non-app keywords carry an empty recId, so fillKeywordFromApp would ignore them
                // anyway.
                infoTemp = buildKeywordInfo("", keywordInfo.type, keywordInfo.keyword, keywordInfo.schema, keywordInfo.ext);
            }
            // Entries from either branch need a non-empty keyword and schema to be shown.
            if(!TextUtils.isEmpty(infoTemp.keyword) && !TextUtils.isEmpty(infoTemp.schema)) {
                homeCardData.keywordRecs.homeKeywordInfos.add(infoTemp);
            }
        }
    }

    /**
     * Linear search of one stage's apps for the keyword's recId. A null stage ends the loop at
     * once and gives false.
     */
    private static boolean isStageContainsApp(Stage stage, KeywordInfo keywordInfo) {
        for (int j = 0; stage != null && j < stage.getApps().size(); j++) {
            App app = stage.getApps().get(j);
            if(TextUtils.equals(app.getAppId(), keywordInfo.recId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * alipay.contentfusion.zhome.pb.fetchIndexLatest
     */
    public final HomeCardData fetchLatestHomeCards(final String refreshMode,
                                                   Activity currentActivity, LBSLocation location) {
        // The result is returned on every path. resultCode and memo are set only when the response
        // has a base with a result code, and an Exception is kept in e.
        HomeCardData homeCardData = new HomeCardData();
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
        String realRefreshMode = refreshMode;
        try {
            // A stored query time of 0 means no fetch has succeeded yet, so the mode sent becomes
            // first whatever the caller passed. requestLocation uses the same test to choose the
            // cached location.
            long lastQueryTime = HomeMsgSpOp.getLastQueryTime(userId);
            if(lastQueryTime == 0) {
                realRefreshMode = "first";
            }
            SocialLogger.info("casd", " 首页rpc数据拉取开始 refreshMode =" + realRefreshMode);
            FetchLatestReq req = new FetchLatestReq();
            req.lastQueryTime = lastQueryTime;
            // convertLocation never returns null, so a null location still sends an empty location
            // bean.
            req.locationInfo = convertLocation(location);
            req.refreshMode = realRefreshMode;
            req.osType = "android";

            RpcRunConfig runConfig = new RpcRunConfig();
            runConfig.loadingMode = LoadingMode.UNAWARE;
            runConfig.exceptionMode = "exception_not_catch";
            runConfig.responseType = FetchIndexLatestResp.class;
            runConfig.operationType = "alipay.contentfusion.zhome.pb.fetchIndexLatest";

            // Only onBeforeRpc acts: it stores the invoke context in the shared field so
            // getClientTraceId can read the response headers after runSync returns.
            runConfig.lifeCycleCallback = new RpcRunnerLifeCycleCallback() {

                @Override
                public final void onAfterRpc(RpcRunnerContext rpcRunnerContext) {

                }

                @Override
                public final void onBeforeRpc(RpcRunnerContext rpcRunnerContext) {
                    HomeCardDataManager.this.rpcInvokeContext = rpcRunnerContext
                            .getRpcInvokeContext();
                }

                @Override
                public final void onRpcException(RpcRunnerContext rpcRunnerContext,
                                                 Exception e) {
                }

                @Override
                public final void onRpcResult(RpcRunnerContext rpcRunnerContext,
                                              Object result) {
                }

            };

            // Blocks until the RPC completes. The subscriber is bound to the current activity and
            // overrides nothing. Errors thrown here end in the catch blocks below.
            final FetchIndexLatestResp resp = RpcRunner.runSync(runConfig, null,
                    new RpcSubscriber<FetchIndexLatestResp>(currentActivity) {}, req);

            startRefreshLinkPhase(mainLinkRecorder, realRefreshMode);
            // Timing starts after the RPC, so the 500 ms threshold below measures only local
            // conversion and storage.
            long start = System.currentTimeMillis();

            if (null != resp) {
                // With no base or a null result code, nothing is stored and resultCode and memo
                // stay unset.
                if (resp.base != null && resp.base.resultCode != null) {
                    // A missing server query time is stored as 0, which makes the next fetch count
                    // as first again.
                    long lastQueryServerTime = resp.lastQueryTime == null ? 0
                            : resp.lastQueryTime;
                    // Result code 100 is the normal path that replaces the stored cards. 205 only
                    // updates the query time and reads the last valid client id. Other codes are
                    // just logged.
                    boolean isNormal = (100 == resp.base.resultCode);
                    if (isNormal) {
                        String clientTraceId = getClientTraceId(rpcInvokeContext);
                        List<CategoryPbVO> rpcFeeds = resp.categoryFeeds;
                        // The server update time is both stored as the update time and stamped on
                        // each converted card; a missing value becomes 0.
                        long recTime = resp.base.lastUpdateTime == null ? 0 : resp.base.lastUpdateTime;
                        homeCardData.hasMore = resp.hasMoreCategory == null ? false : resp.hasMoreCategory;
                        HomeMsgSpOp.setHomeCategoryHasMore(homeCardData.hasMore, userId);
                        // Query time, update time and the more-categories flag are written before
                        // conversion, so they stay written even if conversion later throws.
                        HomeMsgSpOp.setLastQueryTimeAndUpdateTime(lastQueryServerTime, true, userId, recTime);
                        List<HomeCard> homeCardList = new ArrayList<HomeCard>();
                            if (null != rpcFeeds) {
                                SocialLogger.info("casd",
                                        " 拉取首页栏目card条数：" + rpcFeeds.size());
                                final List<BaseCard> baseCards = new ArrayList<BaseCard>();
                                // Templates sent with the response are mist templates. Cards whose
                                // templateId is a key here get the mist model attached, and all
                                // others have any dynamic template registration removed.
                                Map<String,TemplateModel> templateModelMap = new HashMap<String,TemplateModel>();
                                List<TemplateModel> templateModels = buildTemplateModels(resp.templateInfos, templateModelMap);
                                for (CategoryPbVO rpcFeed : rpcFeeds) {
                                    // Feeds without a clientId are logged and skipped.
                                    if (!TextUtils.isEmpty(rpcFeed.clientId)) {
                                        BaseCard baseCard = DataConvertUtil.convertVo2DbModel(rpcFeed,
                                                recTime,
                                                0, 0l, clientTraceId);
                                        TemplateModel mistModel = templateModelMap.get(baseCard.templateId);
                                        if(mistModel != null) {
                                            SocialLogger.info("casd", " template " + baseCard.templateId + " is mist");
                                            baseCard.mistInfo = mistModel.getInfo();
                                            baseCard.mMistModel = mistModel;
                                            // A mist card without backup data is left out of
                                            // baseCards, so it is neither stored nor returned.
                                            if(TextUtils.isEmpty(baseCard.backupData)) {
                                                SocialLogger.error("casd", " 动态模板" + baseCard.templateId + " 没有下发backup数据过滤掉");
                                                continue;
                                            } else {
                                                baseCard.getMistFastObj();
                                            }
                                        } else {
                                            MistTemplateManager.getInstance().unRegisterDynamicTemplate(baseCard.templateId);
                                            SocialLogger.info("casd", " template " + baseCard.templateId + " is nromal，unregister");
                                        }
                                        baseCards.add(baseCard);
                                    } else {
                                        SocialLogger.error("casd",
                                                " 下发了主键为空的栏目卡片,cardId ："
                                                        + rpcFeed.feedId);
                                    }
                                }
                                // baseCardList keeps the filtered cards in server order; the
                                // HomeCard list built from them is what gets persisted.
                                homeCardData.baseCardList = baseCards;
                                // Passes all filtered cards and the template list, which may be
                                // null, to the template processor with the last flag false;
                                // fetchNextHomeCards passes true.
                                MistTemplateProcessor.getInstance().processRpcTemplate(userId, baseCards, templateModels, false);

                                for (BaseCard baseCard:baseCards) {
                                    addHomeCard(baseCard, userInfo, homeCardData.allAccountSet, homeCardList);
                                }
                            } else {
                                // After this report the steps below still run, passing an empty
                                // homeCardList to clearAndSaveCards.
                                SocialLogUtil.reportBusinessError("100031", "home_pulldown", null);
                            }
                            // 添加查询账号
                          homeCardData.accountMap = queryContactAccounts(homeCardData.allAccountSet);
                            // A latest fetch calls clearAndSaveCards, while a next-page fetch only
                            // calls saveCards.
                            UserIndependentCache.getCacheObj(userId, HomeCardDaoOp.class).
                                    clearAndSaveCards(homeCardList);

                            SocialLogger.info("casd", " 首页card清理并保存结束,lastqueryTime=" + lastQueryServerTime + " hasMore="
                                    + resp.hasMore + " hasMoreCategory=" + resp.hasMoreCategory + " newFeedCount" +
                                    resp.newFeedCount);
                            // Keyword recommendations need baseCardList and hasMore, both set
                            // above, so this call must come after them.
                            fillKeywordRecs(resp.keywordRecs, homeCardData);
                            //op信息设置
                            fillOperationInfo(resp.operationInfos, homeCardData);

                    } else {
                        SocialLogger.error("casd",
                                " 查询非100，resuldCode == " + resp.base.resultCode);
                        // 205 leaves the local cards alone, stores only the new query time, and
                        // returns the server's LAST_CLIENT_ID_IN_HOME from the ext JSON. A parse
                        // error is logged and leaves lastValidClientId unset.
                        if (205 == resp.base.resultCode) {
                            homeCardData.hasMore = resp.hasMoreCategory == null ? false
                                    : resp.hasMoreCategory;
                            HomeMsgSpOp.setLastQueryTime(lastQueryServerTime,userId);
                            if (!TextUtils.isEmpty(resp.ext)) {
                                try {
                                    Map<String, String> extMap = com.alibaba.fastjson.JSONObject.parseObject(resp.ext,
                                            Map.class);
                                    if (extMap != null) {
                                        homeCardData.lastValidClientId = extMap.get("LAST_CLIENT_ID_IN_HOME");
                                    }
                                } catch (Exception e) {
                                    SocialLogger.error("casd", e);
                                }

                            } else {
                                SocialLogger.error("casd", " 205 未下发ext");
                            }
                        } else if (206 == resp.base.resultCode) {
                            SocialLogger.error("casd", " 不应该下发206了");
                        }
                    }
                    // Copied for every response that has a result code, normal or not, so callers
                    // can branch on it.
                    homeCardData.resultCode = resp.base.resultCode;
                    homeCardData.memo = resp.base.memo;
                }
            }
           // Example: if conversion and storage take 620 ms, a behaviour event with param1 620 is
           // logged; 500 ms or less logs nothing. When runSync throws, this step is skipped.
           long consume =  System.currentTimeMillis() - start;
            if(consume > 500) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("135");
                behavor.setSeedID("saveAndGetHomeCardList");
                behavor.setUserCaseID("SO-EX-201607260001");
                behavor.setParam1(String.valueOf(consume));
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
        } catch (Exception e) {
            // Only an Exception reaches the caller through e; other Throwables in the next catch
            // are only logged.
            homeCardData.e = e;
            // The normal phase start sits after runSync, so it has to be started here too when the
            // RPC throws.
            startRefreshLinkPhase(mainLinkRecorder, realRefreshMode);
            SocialLogger.error("casd", e);
        } catch (Throwable e) {
            startRefreshLinkPhase(mainLinkRecorder, realRefreshMode);
            SocialLogger.error("casd", e);
        }
        return homeCardData;
    }


    /**
     * Builds one mist TemplateModel per template info. Its JSON info holds v for the version and
     * file_id when present, and each model is recorded under its raw template id in mistModelMap.
     * Null or empty input returns null, and callers pass that null on. An entry that throws is
     * logged and left out of both the list and the map. Example: templateId T with version 3 and
     * fileId F gives an info with v set to "3" and file_id set to F, stored under key T.
     */
    private static List<TemplateModel> buildTemplateModels(List<TemplateInfoVO> templateInfoVOs, Map<String, TemplateModel> mistModelMap) {
        List<TemplateModel> result = null;
        if(templateInfoVOs != null && templateInfoVOs.size() > 0) {
            result = new ArrayList<TemplateModel>(templateInfoVOs.size());
            for (TemplateInfoVO templateInfoVO : templateInfoVOs) {
                try {
                    com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
                    if (templateInfoVO.version != null) {
                        // Without a version the model info has no v, which is logged as not
                        // comparable.
                        info.put("v", String.valueOf(templateInfoVO.version));
                    } else {
                        SocialLogger.error("casd", " 没有配置版本信息，无法比较");
                    }
                    if (templateInfoVO.fileId != null) {
                        info.put("file_id", templateInfoVO.fileId);
                    }
                    String infoStr = info.toJSONString();
                    // The model name comes from MistTemplateUtil, while the map key stays the raw
                    // template id, which is what cards carry in templateId.
                    TemplateModel model = new TemplateModel(MistTemplateUtil.getTemplateModelName(templateInfoVO.templateId), infoStr, null);
                    result.add(model);
                    mistModelMap.put(templateInfoVO.templateId, model);
                } catch (Throwable t) {
                    SocialLogger.error("casd", t);
                }
            }
        }
        return result;
    }

    /**
     * Reads client_trace_id from the response headers of the given invoke context. It returns null
     * when the headers are null or empty, when the key is missing, or when reading throws, which
     * includes a null context.
     */
    private static String getClientTraceId(RpcInvokeContext rpcInvokeContext) {
        try{
            Map<String, String> map = rpcInvokeContext.getResponseHeaders();
            if (map != null && !map.isEmpty()) {
                String clientTraceId = map.get("client_trace_id");
                SocialLogger.info("casd", " clientTraceId = " + clientTraceId);
                return clientTraceId;
            }
        }catch(Exception e) {
            SocialLogger.error("casd", e);
        }
        return null;
    }

    /**
     * alipay.contentfusion.zhome.pb.fetchIndexNext
     */
    public final HomeCardData fetchNextHomeCards(String lastFeedId, String ext,
                                                 Activity currentActivity) {
        // Loads the page after lastFeedId, passing ext through unchanged, and adds its cards to
        // storage without clearing the ones already stored.
        SocialLogger.info("casd", " 首页拉取更多rpc lastFeedId =" + lastFeedId);

        HomeCardData homeCardData = new HomeCardData();
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        try {
            FetchNextReq req = new FetchNextReq();
            req.lastFeedId = lastFeedId;
            req.ext = ext;

            RpcRunConfig runConfig = new RpcRunConfig();
            runConfig.loadingMode = LoadingMode.UNAWARE;
            runConfig.exceptionMode = "exception_not_catch";
            runConfig.responseType = FetchIndexNextResp.class;
            runConfig.operationType = "alipay.contentfusion.zhome.pb.fetchIndexNext";

            // As in the latest fetch, only onBeforeRpc acts, storing the invoke context for the
            // trace id lookup.
            runConfig.lifeCycleCallback = new RpcRunnerLifeCycleCallback() {

                @Override
                public final void onAfterRpc(RpcRunnerContext rpcRunnerContext) {

                }

                @Override
                public final void onBeforeRpc(RpcRunnerContext rpcRunnerContext) {
                    HomeCardDataManager.this.rpcInvokeContext = rpcRunnerContext
                            .getRpcInvokeContext();
                }

                @Override
                public final void onRpcException(RpcRunnerContext rpcRunnerContext,
                                                 Exception e) {
                }

                @Override
                public final void onRpcResult(RpcRunnerContext rpcRunnerContext,
                                              Object result) {
                }

            };

            final FetchIndexNextResp resp = RpcRunner.runSync(runConfig, null,
                    new RpcSubscriber<FetchIndexNextResp>(currentActivity) {}, req);
            // The load-more phase starts right after the RPC, and again in the catch block when
            // the RPC throws.
            MainLinkRecorder.getInstance().startLinkRecordPhase(
                    "LINK_SOCIALCARD_TIMELINE_LOADMORE",
                    "PHASE_SOCIALCARD_TIMELINE_LOADMORE_WITHOUTRPC");
            long start = System.currentTimeMillis();

            if (null != resp) {
                // Unlike the latest fetch, memo, hasMore and resultCode are filled whenever base
                // exists. A null result code becomes 0, which does not count as normal.
                if (resp.base != null) {
                    homeCardData.memo = resp.base.memo;
                    homeCardData.hasMore = resp.hasMoreCategory == null ? false
                            : resp.hasMoreCategory;
                    homeCardData.resultCode = resp.base.resultCode == null ? 0
                            : resp.base.resultCode;
                    List<CategoryPbVO> rpcFeeds = resp.categoryFeeds;
                    boolean isNormal = (100 == homeCardData.resultCode);
                    if (isNormal) {
                        // Only the more-categories flag is saved; query and update times stay as
                        // the latest fetch left them.
                        HomeMsgSpOp.setHomeCategoryHasMore(homeCardData.hasMore, userId);
                        if (null != rpcFeeds) {
                            String clientTraceId = getClientTraceId(rpcInvokeContext);
                            List<BaseCard> baseCards = new ArrayList<BaseCard>();
                            List<HomeCard> homeCardList = new ArrayList<HomeCard>();
                            Map<String,TemplateModel> templateModelMap = new HashMap<String,TemplateModel>();
                            List<TemplateModel> templateModels = buildTemplateModels(resp.templateInfos, templateModelMap);
                            // The server update time is stamped on each card, as in the latest
                            // fetch; missing becomes 0.
                            long createTime = resp.base.lastUpdateTime == null ? 0
                                    : resp.base.lastUpdateTime;
                            for (CategoryPbVO rpcFeed : rpcFeeds) {
                                if (!TextUtils.isEmpty(rpcFeed.clientId)) {
                                    BaseCard baseCard = DataConvertUtil.convertVo2DbModel(rpcFeed,
                                            createTime, 0,
                                            0l,
                                            clientTraceId);
                                    // Same mist filtering as the latest fetch: cards whose mist
                                    // template lacks backup data are dropped, and non-mist
                                    // templates are unregistered.
                                    TemplateModel mistModel = templateModelMap.get(baseCard.templateId);
                                    if(mistModel != null) {
                                        baseCard.mistInfo = mistModel.getInfo();
                                        baseCard.mMistModel = mistModel;
                                        if(TextUtils.isEmpty(baseCard.backupData)) {
                                            SocialLogger.error("casd", " 动态模板" + baseCard.templateId + " 没有下发backup数据过滤掉");
                                            continue;
                                        } else {
                                            baseCard.getMistFastObj();
                                        }
                                    } else {
                                        MistTemplateManager.getInstance().unRegisterDynamicTemplate(baseCard.templateId);
                                        SocialLogger.debug("casd", " template " + baseCard.templateId + " is normal");
                                    }
                                    baseCards.add(baseCard);
                                } else {
                                    SocialLogger.error("casd",
                                            " 下发了主键为空的卡片,cardId ："
                                                    + rpcFeed.feedId);
                                }
                            }
                            // Same template processing as a refresh, with the last flag true.
                            MistTemplateProcessor.getInstance().processRpcTemplate(userId, baseCards, templateModels, true);
                            for (BaseCard baseCard:baseCards) {
                                addHomeCard(baseCard, userInfo, homeCardData.allAccountSet, homeCardList);
                            }

                            // saveCards adds to the stored cards. If no DAO is cached the cards
                            // are not saved, but they are still returned.
                            HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(
                                    userId, HomeCardDaoOp.class);
                            if (null != homeCardDaoOp) {
                                homeCardDaoOp.saveCards(homeCardList);
                            }
                            // 添加查询账号
                            homeCardData.accountMap = queryContactAccounts(homeCardData.allAccountSet);
                            SocialLogger
                                    .info("casd",
                                            new StringBuilder(" 上啦查询人结束，共有 ")
                                                    .append(homeCardData.allAccountSet.size())
                                                    .append(" 查询到 size=")
                                                    .append(homeCardData.accountMap == null ? 0 : homeCardData.accountMap.size())
                                                    .append("是否还有更多 = " + homeCardData.hasMore)
                                                    .toString());

                            // baseCardList is set before fillKeywordRecs, which needs it non-empty
                            // and hasMore false, so keywords appear only on the final page.
                            homeCardData.baseCardList = baseCards;
                            fillKeywordRecs(resp.keywordRecs, homeCardData);

                        } else {
                            // A normal result without feeds is reported and returns with no cards
                            // and no accounts.
                            SocialLogUtil.reportBusinessError("100031", "home_pullnext", null);
                        }
                    }
                }
            }
           // Same 500 ms slow-path event as the latest fetch, under its own seed id.
           long consume =  System.currentTimeMillis() - start;
            if(consume > 500) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("135");
                behavor.setSeedID("getHomeCardNextPage");
                behavor.setUserCaseID("SO-EX-201607260002");
                behavor.setParam1(String.valueOf(consume));
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
        } catch (Exception e) {
            MainLinkRecorder.getInstance().startLinkRecordPhase(
                    "LINK_SOCIALCARD_TIMELINE_LOADMORE",
                    "PHASE_SOCIALCARD_TIMELINE_LOADMORE_WITHOUTRPC");
            // Only Exception is caught here; other Throwables reach the caller.
            homeCardData.e = e;
            SocialLogger.error("casd", e);
        }
        SocialLogger.info("casd",
                " 首页拉取更多rpc 结束 result = " + homeCardData.resultCode);
        return homeCardData;
    }

    /**
     * Counter behind nextLocalId, seeded on first use. Once created it is never seeded again, even
     * when initInstance switches users.
     */
    private static AtomicLong localIdCounter;

    /**
     * Seeds the counter from the largest stored local id of the current user's cards, or from the
     * current time in milliseconds when no manager exists yet, then returns the next value.
     * Example: a stored maximum of 41 makes the first id 42 and the next 43. Being static
     * synchronized, seeding and each increment run under the class lock.
     */
    private static synchronized long nextLocalId() {
        if (localIdCounter == null) {
            HomeCardDataManager dataManager = HomeCardDataManager.getInstance();
            if (dataManager != null) {
                synchronized (HomeCardDataManager.class) {
                    HomeCardDaoOp dao = UserIndependentCache.getCacheObj(dataManager.userId, HomeCardDaoOp.class);
                    localIdCounter = new AtomicLong(dao.getMaxLocalId());
                }
            } else {
                localIdCounter = new AtomicLong(System.currentTimeMillis());
            }
        }
        return localIdCounter.incrementAndGet();
    }

    /**
     * Looks up contact accounts for the collected user ids through the contact service. It returns
     * null for a null or empty set, when the service is missing, or when its module is not loaded,
     * so accountMap can be null, as the log in fetchNextHomeCards allows for.
     */
    public static HashMap<String, ContactAccount> queryContactAccounts(HashSet<String> accountUserIds) {
        if (null != accountUserIds && accountUserIds.size() > 0) {
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            SocialSdkContactService socialSdkContactService = (SocialSdkContactService) microApplicationContext
                    .findServiceByInterface(SocialSdkContactService.class.getName());
            if (null != socialSdkContactService && socialSdkContactService.isModuleLoaded()) {
                return socialSdkContactService.queryExistingAccounts(accountUserIds, true);
            }
        }
        return null;
    }

    /**
     * Wraps message-center messages into one BaseCard whose sub cards each carry a message's time,
     * trace id, biz type and, as summaryTitle in template data, its title. It returns null when
     * there is no data or the list is empty. A message whose template data cannot be built is
     * skipped, so there can be fewer sub cards than the logged list size.
     */
    public static BaseCard convertMsgData2Card(HomeMsgData homeMsgData) {
        BaseCard msgCard = null;
        SocialLogger.info("casd", "convertMsgData2Card start");
        if (homeMsgData != null && homeMsgData.homeMsgList != null && homeMsgData.homeMsgList.size() > 0) {
            msgCard = new BaseCard();
            // Sized to the message count, the upper bound on sub cards since failed messages are
            // skipped.
            List<BaseCard> subCards = new ArrayList<BaseCard>(homeMsgData.homeMsgList.size());
            for (HomeMsg homeMsg : homeMsgData.homeMsgList) {
                BaseCard subCard = new BaseCard();
                subCard.createTime = homeMsg.time;
                subCard.traceId = homeMsg.traceId;
                subCard.bizType = homeMsg.bizType;
                try {
                    // Uses org.json here rather than fastjson; any throw while building or
                    // applying the data skips just that message.
                    JSONObject templateData = new JSONObject();
                    templateData.put("summaryTitle", homeMsg.title);
                    subCard.updateTemplateData(templateData.toString());
                } catch (Throwable e) {
                    SocialLogger.error("casd", e);
                    continue;
                }
                subCards.add(subCard);
            }
            msgCard.pare2SubCardList(subCards);
            // The isNew flag goes into processed-data slot 0: 1 when new, 0 otherwise.
            msgCard.putProcessedData(0, homeMsgData.isNew ? 1 : 0);
            SocialLogger.info("casd",
                    "msg from msg center end size = " + homeMsgData.homeMsgList.size() + " if show red = " + homeMsgData.isNew);
        } else {
            SocialLogger.info("casd", "msg from msg center end with no msgdata");
        }
        return msgCard;
    }

    // ====================================同步相关代码===================================//
    /**
     * 同步消息
     */
    public final void onHomeCardSync(SyncMessage syncMessage) {
        // Each array element's pl field holds a JSON payload. Non-empty payloads become fu_card
        // options that copy fid, cBType, cSCode, uid, ficon, hicon and ts, and the batch goes to
        // the home card DB service. Receipt is reported after the try block, so it is sent even
        // when parsing fails part way and the batch is dropped.
        HomeCardDataProcessor processor = this.syncHelper;
        SocialLogger.info("casd_HomeCardDataProcesser_fucard", "receive sync:" + syncMessage.msgData);
        try {
            JSONArray msgArray = JSON.parseArray(syncMessage.msgData);
            int size = msgArray.size();
            ArrayList<SyncDownRemindOption> options = new ArrayList<SyncDownRemindOption>(size);
            for (int i = 0; i < size; i++) {
                String payload = msgArray.getJSONObject(i).getString("pl");
                com.alibaba.fastjson.JSONObject payloadObj = JSON.parseObject(payload);
                // Payloads that are empty strings add no option.
                if (!TextUtils.isEmpty(payload)) {
                    SyncDownRemindOption option = new SyncDownRemindOption();
                    option.tp = "fu_card";
                    option.sid = payloadObj.getString("fid");
                    option.cBType = payloadObj.getString("cBType");
                    option.cSCode = payloadObj.getString("cSCode");
                    option.uid = payloadObj.getString("uid");
                    option.ficon = payloadObj.getString("ficon");
                    // The payload's hicon field is stored in option.hiicon.
                    option.hiicon = payloadObj.getString("hicon");
                    option.ts = payloadObj.getLong("ts");
                    options.add(option);
                }
            }
            HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(HomeCardDBService.class.getName());
            // A missing DB service drops the options silently, but receipt is still reported.
            if (homeCardDBService != null) {
                homeCardDBService.dealSyncRemindDownOptions(options, "from_default_home");
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDataProcesser_fucard", e);
        }
        // Reported under the processor's user id; onDeleteUpdateSync uses the message's own user
        // id instead.
        processor.longLinkSyncService.reportMsgReceived(processor.userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("casd_HomeCardDataProcesser_fucard",
                "报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    /**
     * Handles delete pushes (op d) and category update pushes (op uc). Deletions are sorted into
     * three lists by type and required keys, and update categories become bare BaseCards. Each
     * non-empty group is applied through the user's card DAO, and type 1 deletions are also
     * broadcast to third-party listeners. Messages created at or before the stored last update
     * time are not applied to the home cards.
     */
    public final void onDeleteUpdateSync(SyncMessage syncMessage) {
        HomeCardDataProcessor processor = this.syncHelper;
        // A null payload returns without reporting receipt; every other path reports after
        // processing.
        if (syncMessage.msgData == null) {
            SocialLogger.error("casd_HomeCardDataProcesser",
                    "HomeCardDataProcessor:删除撤销消息:接收sync消息错误");
            return;
        }
        SocialLogger.info("casd_HomeCardDataProcesser", "receive sync:" + syncMessage.biz);
        try {
            JSONArray msgArray = JSON.parseArray(syncMessage.msgData);
            List<DeleteCardModel> contentIdDeletes = new ArrayList<DeleteCardModel>();
            List<DeleteCardModel> bizTypeDeletes = new ArrayList<DeleteCardModel>();
            List<DeleteCardModel> bizNoDeletes = new ArrayList<DeleteCardModel>();
            List thirdPartyDeletes = new ArrayList();
            List<BaseCard> updateCategoryCards = new ArrayList<BaseCard>();
            // Each message's creation time ct is compared with this stored time to decide whether
            // the home cards apply it.
            long lastUpdateTime = HomeMsgSpOp.getLastUpdateTime(processor.userId);
            int size = msgArray.size();
            for (int i = 0; i < size; i++) {
                DeleteUpdateMsgModel msgModel = JSON.parseObject(msgArray.getJSONObject(i)
                        .getString("pl"), DeleteUpdateMsgModel.class);
                // Ops are matched ignoring case; any other op value is ignored.
                if ("d".equalsIgnoreCase(msgModel.op)) {
                    try {
                        JSONArray feeds = JSON.parseArray(msgModel.feeds);
                        if (feeds != null) {
                            int feedSize = feeds.size();
                            for (int j = 0; j < feedSize; j++) {
                                DeleteCardModel deleteCardModel = new DeleteCardModel();
                                com.alibaba.fastjson.JSONObject feedObj = feeds.getJSONObject(j);
                                deleteCardModel.conId = feedObj.getString("conId");
                                deleteCardModel.bizType = feedObj.getString("bizType");
                                deleteCardModel.bizNo = feedObj.getString("bizNo");
                                deleteCardModel.sceneCode = feedObj.getString("sceneCode");
                                // Every delete in one message takes the message's creation time as
                                // its modify time.
                                deleteCardModel.lastModifyTime = msgModel.ct;
                                // type, startTime and endTime overwrite the model's values only
                                // when present in the feed object.
                                Integer type = feedObj.getInteger("type");
                                if (type != null) {
                                    deleteCardModel.type = type;
                                }
                                Long startTime = feedObj.getLong("startTime");
                                if (startTime != null) {
                                    deleteCardModel.startTime = startTime;
                                }
                                Long endTime = feedObj.getLong("endTime");
                                if (endTime != null) {
                                    deleteCardModel.endTime = endTime;
                                }
                                Boolean forceDel = feedObj.getBoolean("forceDel");
                                // A missing forceDel counts as false.
                                deleteCardModel.forceDelete = forceDel == null ? false : forceDel;
                                // For the UCF-DEL-G biz, each delete also logs a drop behaviour
                                // event with its keys and time window. This comes before the age
                                // check, so old deletes are logged too.
                                if (TextUtils.equals(syncMessage.biz, "UCF-DEL-G")) {
                                    Behavor behavor = new Behavor();
                                    behavor.setBehaviourPro("135");
                                    behavor.setUserCaseID("UC-MVC-2");
                                    behavor.setSeedID("MAINVIEW_CARD_ACTIVE_135");
                                    behavor.addExtParam("ACTION_CODE", "drop");
                                    behavor.addExtParam("SCENE_CODE", deleteCardModel.sceneCode);
                                    behavor.addExtParam("BIZ_TYPE", deleteCardModel.bizType);
                                    behavor.addExtParam("THIRD_NO", deleteCardModel.bizNo);
                                    behavor.addExtParam("CONTENT_ID", deleteCardModel.conId);
                                    behavor.addExtParam("START_TIME", startTime == null ? "" : startTime.toString());
                                    behavor.addExtParam("END_TIME", endTime == null ? "" : endTime.toString());
                                    LoggerFactory.getBehavorLogger().event(null, behavor);
                                }
                                // Type 1 deletes go to third parties whatever their age, because
                                // this check comes before the time comparison.
                                if (deleteCardModel.type == 1) {
                                    thirdPartyDeletes.add(deleteCardModel);
                                }
                                // Example: with a stored update time of 1000, a delete with ct
                                // 1000 is skipped for home cards and one with ct 1001 is applied.
                                if (msgModel.ct <= lastUpdateTime) {
                                    SocialLogger.info("casd_HomeCardDataProcesser",
                                            " sync 收到的删除消息时间较早，首页不处理");
                                } else {
                                    SocialLogger.info("casd_HomeCardDataProcesser",
                                            " sync 收到的删除消息,首页需要处理 bizNo =："
                                                    + deleteCardModel.bizNo + " contentId = " + deleteCardModel.conId + " bizType = "
                                                    + deleteCardModel.bizType + " scenecode = " + deleteCardModel.sceneCode + " type ="
                                                    + deleteCardModel.type);
                                    // Required keys per type: type 1 needs bizType, bizNo and
                                    // sceneCode; type 0 needs conId; type 2 needs bizType.
                                    // Anything else is logged as invalid and dropped.
                                    if (deleteCardModel.type == 1 && !TextUtils.isEmpty(deleteCardModel.bizType)
                                            && !TextUtils.isEmpty(deleteCardModel.bizNo)
                                            && !TextUtils.isEmpty(deleteCardModel.sceneCode)) {
                                        bizNoDeletes.add(deleteCardModel);
                                    } else if (deleteCardModel.type == 0 && !TextUtils.isEmpty(deleteCardModel.conId)) {
                                        contentIdDeletes.add(deleteCardModel);
                                    } else if (deleteCardModel.type == 2 && !TextUtils.isEmpty(deleteCardModel.bizType)) {
                                        bizTypeDeletes.add(deleteCardModel);
                                    } else {
                                        SocialLogger.error("casd_HomeCardDataProcesser",
                                                " 非法数据,缺少必要参数");
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // A failure in one message's feeds is logged and the loop moves on to the
                        // next message.
                        SocialLogger.error("casd_HomeCardDataProcesser", e);
                    }
                } else if ("uc".equalsIgnoreCase(msgModel.op)) {
                    try {
                        // An old update message is skipped as a whole; a newer one gives one
                        // BaseCard per category.
                        if (msgModel.ct <= lastUpdateTime) {
                            SocialLogger.info("casd_HomeCardDataProcesser",
                                    " sync 收到的全局更新数据较老，首页不处理");
                        } else {
                            JSONArray categories = JSON.parseArray(msgModel.categories);
                            int categorySize = categories.size();
                            for (int j = 0; j < categorySize; j++) {
                                BaseCard baseCard = new BaseCard();
                                com.alibaba.fastjson.JSONObject categoryObj = categories.getJSONObject(j);
                                baseCard.sceneCode = categoryObj.getString("sceneCode");
                                baseCard.bizType = categoryObj.getString("bizType");
                                baseCard.categoryCode = categoryObj.getString("categoryCode");
                                baseCard.templateData = categoryObj.getString("templateData");
                                baseCard.ext = categoryObj.getString("ext");
                                baseCard.lastModifyTime = msgModel.ct;
                                // The trace id is taken from the message's extend field by the
                                // processor's static helper.
                                baseCard.traceId = HomeCardDataProcessor.extractTraceId(msgModel.extend);
                                updateCategoryCards.add(baseCard);
                                SocialLogger.info("casd_HomeCardDataProcesser",
                                        new StringBuilder(" sync 收到的全局更新栏目数据 cateGoryCode + ")
                                                .append(baseCard.categoryCode).append(" bizType = ").append(baseCard.bizType)
                                                .append(" sceneCode = ").append(baseCard.sceneCode).toString());
                            }
                        }
                    } catch (Throwable e) {
                        SocialLogger.error("casd_HomeCardDataProcesser", e);
                    }
                }
            }
            // All three delete lists go to the DAO in one call, with the last flag true.
            if (bizTypeDeletes.size() > 0 || bizNoDeletes.size() > 0 || contentIdDeletes.size() > 0) {
                HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(processor.userId, HomeCardDaoOp.class);
                if (homeCardDaoOp != null) {
                    homeCardDaoOp.deleteByDeleteModel(bizNoDeletes, bizTypeDeletes, contentIdDeletes, true);
                } else {
                    SocialLogger.error("casd_HomeCardDataProcesser",
                            " homecarddaoop is null must be something wrong");
                }
            }
            // Category updates are applied after the deletions.
            if (updateCategoryCards.size() > 0) {
                HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(processor.userId, HomeCardDaoOp.class);
                if (homeCardDaoOp != null) {
                    homeCardDaoOp.globaleUpdateCategory(updateCategoryCards);
                } else {
                    SocialLogger.error("casd_HomeCardDataProcesser",
                            " homecarddaoop is null must be something wrong");
                }
            }
            try {
                // Third-party deletes are broadcast with source from_default_home and code 2. The
                // own catch keeps a notification failure from reaching the outer handler.
                if (!thirdPartyDeletes.isEmpty()) {
                    processor.notificationService.notifyChange("homecarddb", "basecard_home", "from_default_home", "fromSource", 2, thirdPartyDeletes);
                    SocialLogger.info("casd_HomeCardDataProcesser",
                            "首页 sync 通知第三方批量删除了 card"
                                    + thirdPartyDeletes.size());
                }
            } catch (Throwable e) {
                SocialLogger.error("casd_HomeCardDataProcesser", e);
            }
        } catch (Throwable e) {
            SocialLogger.error("casd_HomeCardDataProcesser", e);
        }
        // Receipt is reported with syncMessage.userId, unlike the other two handlers.
        processor.longLinkSyncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("casd_HomeCardDataProcesser",
                "HomeCardDataProcessor:responseSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    /**
     * Parses remind pushes. Every payload's ext option is collected, but only toast messages and
     * update messages with subtype DELCOMM become stored reminders. Reminders are saved in one
     * batch, every affected scene code is notified, and the options go to the option service and
     * the home card DB service. Receipt is reported after the try block, so a parsing error still
     * acknowledges the message.
     */
    public final void onRemindSync(SyncMessage syncMessage) {
        HomeCardDataProcessor processor = this.syncHelper;
        SocialLogger.info("casd_HomeCardDataProcesser_remind", "receive sync:" + syncMessage.msgData);
        try {
            JSONArray msgArray = JSON.parseArray(syncMessage.msgData);
            int size = msgArray.size();
            ArrayList<Remind> reminds = new ArrayList<Remind>(size);
            ArrayList<SyncDownRemindOption> options = new ArrayList<SyncDownRemindOption>(size);
            HashSet<String> sceneCodes = new HashSet<String>();
            for (int i = 0; i < size; i++) {
                RemindSyncModel remindSyncModel = JSON.parseObject(msgArray.getJSONObject(i).getString("pl"),
                        RemindSyncModel.class);
                // A payload that parses to null is skipped and contributes no option.
                if (remindSyncModel == null) {
                    SocialLogger.info("casd_HomeCardDataProcesser_remind", "remindSyncModel is null ");
                    continue;
                }
                // Options are gathered before the type filter, so message types that are skipped
                // still deliver their ext.
                if (remindSyncModel.ext != null) {
                    options.add(remindSyncModel.ext);
                }
                boolean isDeleteComment = false;
                // Example: mtype update with stype DELCOMM gives a delete-comment reminder, mtype
                // toast gives a normal reminder, and mtype update with any other stype is skipped.
                if (TextUtils.equals(remindSyncModel.mtype, "update") && TextUtils.equals(remindSyncModel.stype, "DELCOMM")) {
                    isDeleteComment = true;
                } else if (!TextUtils.equals(remindSyncModel.mtype, "toast")) {
                    continue;
                }
                Remind remind = new Remind(remindSyncModel, isDeleteComment);
                reminds.add(remind);
                if (!TextUtils.isEmpty(remindSyncModel.sceneCode)) {
                    sceneCodes.add(remindSyncModel.sceneCode);
                    // An LFC scene code also sets the singleton's lfcPending flag.
                    if (TextUtils.equals(remindSyncModel.sceneCode, "LFC")) {
                        getInstance().lfcPending = true;
                    }
                } else {
                    // A reminder without a scene code adds the marker all to the notified scene
                    // codes.
                    sceneCodes.add("all");
                    SocialLogger.info("casd_HomeCardDataProcesser",
                            "提醒的sceneCode未下发 " + remind.messageId);
                }
            }
            // Saved even when the list is empty, using the DAO cached for the processor's user id.
            UserIndependentCache.getCacheObj(processor.userId, RemindDaoOp.class).saveSyncRemind(reminds);
            SocialLogger.info("casd_HomeCardDataProcesser_remind", "批量存储数据结束");
            // Scene codes are a set, so each is notified once however many reminders share it.
            processor.notifySceneCodes(sceneCodes);
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance()
                    .getMicroApplicationContext();
            SocialOptionService socialOptionService = (SocialOptionService) microApplicationContext
                    .findServiceByInterface(SocialOptionService.class.getName());
            HomeCardDBService homeCardDBService = (HomeCardDBService) microApplicationContext
                    .findServiceByInterface(HomeCardDBService.class.getName());
            // Both services get the same options list; a missing service is skipped.
            if (socialOptionService != null) {
                socialOptionService.dealSyncDownOptions(options);
            }
            if (homeCardDBService != null) {
                homeCardDBService.dealSyncRemindDownOptions(options, "from_default_home");
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDataProcesser_remind", e);
        }
        // Reported under the processor's user id after processing, whether or not it succeeded.
        processor.longLinkSyncService.reportMsgReceived(processor.userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("casd_HomeCardDataProcesser_remind",
                "TlDataManager:responseSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

}
