/*
 * Implements the timeline service by keeping static, process-wide state: whether the timeline
 * module is loaded, a lazily looked-up long-link sync service, and the sync callbacks it
 * registers. Loading or refreshing for a user rebuilds the TimelineDataManager singleton for that
 * user, registers callbacks for four sync business types, and only then marks the module loaded.
 * Most data calls delegate to that singleton, first asking SocialSdkLoadService to load the SDK
 * when the flag is false, and do nothing or return a default when the singleton is null. It also
 * turns media messages into card template strings and asks an RPC service which business types are
 * shielded.
 */
package com.alipay.mobile.socialtimelinesdk.serviceimpl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;
import com.alipay.mobile.socialtimelinesdk.processer.FeedHelper;
import com.alipay.mobile.socialtimelinesdk.processer.SocialFeedDeleteCallback;
import com.alipay.mobile.socialtimelinesdk.processer.SocialFriendPublishCallback;
import com.alipay.mobile.socialtimelinesdk.processer.SocialOptionSyncDownCallback;
import com.alipay.mobiledataprod.biz.zhome.rpc.ZHomeSettingRPCService;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.req.BaseReqPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp.FetchIgnoreSceCodeListRespPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialsdkTimelineServiceImpl extends SocialSdkTimeLineService {
    /**
     * Cleared at the start of initTimeLineModule and set only at its end, so an exception during
     * init leaves isModuleLoaded reporting false.
     */
    private static boolean timelineModuleLoaded = false;

    /**
     * Filled by getSyncService; while the lookup returns null it stays null and each later call
     * looks it up again.
     */
    private volatile static LongLinkSyncService syncService = null; //同步保证；

    /**
     * Each callback is created on first registration and reused afterwards, so repeated loads bind
     * the same objects.
     */
    private static SocialOptionSyncDownCallback optionSyncDownCallback;

    private static SocialFeedDeleteCallback feedDeleteCallback;

    private static SocialFriendPublishCallback friendPublishCallback;

    public static final String SOCIAL_SYNC_BIZTYPE_DELETEFEED_OLD = "UCHAT-LCM";

    public static final String SOCIAL_SYNC_BIZTYPE_DELETEFEED = "UCHAT-LCO";

    /**
     * Synchronized so that concurrent first callers perform at most one successful lookup.
     */
    private static synchronized LongLinkSyncService getSyncService(){
        if(syncService == null){
            syncService = (LongLinkSyncService)(AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName()));
        }

        return syncService;
    }

    @Override
    public boolean isModuleLoaded() {
        return timelineModuleLoaded;
    }

    /**
     * 初始化生活圈模块
     */
    private static void initTimeLineModule(String userId){
        //初始化之前置为false
        timelineModuleLoaded = false;

        // A missing sync service is only logged; init continues, registerSyncCallbacks then
        // returns early, and the module is still flagged loaded.
        if(getSyncService() == null){
            SocialLogger.info("tm","initTimeLineModuleForLoggin:syncService初始化失败");
        }

        // The data manager is rebuilt for this user before callbacks are registered and before the
        // flag is set.
        TimelineDataManager.refreshInstance(userId);

        registerSyncCallbacks();

        timelineModuleLoaded = true;
    }

    @Override
    public void loadTimeLineModule(String userId) {
        SocialLogger.info("tm","loadTimeLineModule:start");

        // Fast path: when already loaded for the same user (TextUtils.equals also treats two nulls
        // as equal), only callbacks are re-registered; a different user or a null manager falls
        // through to a full init, e.g. loaded for "A" then called with "B" reinitializes.
        if(timelineModuleLoaded){
            TimelineDataManager instance = TimelineDataManager.getInstance();
            if(instance != null && TextUtils.equals(instance.mCurrentUserId, userId)){
                SocialLogger.info("tm","loadTimeLineModule:已经初始化");

                registerSyncCallbacks();

                return;
            }
        }

        initTimeLineModule(userId);

    }

    @Override
    public void refreshTimeLineModule(String userId) {
        SocialLogger.info("tm","refreshTimeLineModule:start");
        // Unlike loadTimeLineModule, this always reinitializes, even for the user already loaded.
        initTimeLineModule(userId);
    }

    /**
     * Runs before the delegating methods; the SDK load is requested only while the flag is false,
     * and the manager may still be null afterwards, which is why callers check it.
     */
    private static void ensureSdkLoaded(){
        if(!timelineModuleLoaded){
            SocialSdkLoadService.getService().loadSdk(true,false,null);
        }
    }

    private static void registerSyncCallbacks(){
        if(getSyncService() == null){
            SocialLogger.info("tm","registerSyncCallback:syncService初始化失败");
            return;
        }

        //社交同步到的最新记录
        syncService.registerBiz("UCF-COR");
        if(optionSyncDownCallback == null){
            optionSyncDownCallback = new SocialOptionSyncDownCallback();
        }
        syncService.registerBizCallback("UCF-COR", optionSyncDownCallback);

        syncService.registerBiz(SOCIAL_SYNC_BIZTYPE_DELETEFEED);
        if(feedDeleteCallback == null){
            feedDeleteCallback = new SocialFeedDeleteCallback();
        }
        syncService.registerBizCallback(SOCIAL_SYNC_BIZTYPE_DELETEFEED, feedDeleteCallback);
        //兼容旧的删除动态业务类型
        syncService.registerBiz(SOCIAL_SYNC_BIZTYPE_DELETEFEED_OLD);
        syncService.registerBizCallback(SOCIAL_SYNC_BIZTYPE_DELETEFEED_OLD, feedDeleteCallback);

        syncService.registerBiz("UCF-MLFN");
        if(friendPublishCallback == null){
            friendPublishCallback = new SocialFriendPublishCallback();
        }
        syncService.registerBizCallback("UCF-MLFN", friendPublishCallback);
        SocialLogger.info("tm","registerSyncCallback:注册生活圈sync结束");
    }

    /**
     * 快捷分享一条生活圈消息
     */
    @Override
    @Deprecated
    public  void shareMessageDirect(ShareModel shareModel){
        SocialLogger.info("tm","ChatService 直接分享一条生活圈消息");
        SocialMediaMessage mediaMessage = new SocialMediaMessage();
        mediaMessage.title = shareModel.getText();
        RedEnvelopObject envelopObject = new RedEnvelopObject();
        envelopObject.linkUrl = shareModel.getUrl();
        envelopObject.image = shareModel.getBigImage();
        envelopObject.width = shareModel.getImageWidth();
        envelopObject.height = shareModel.getImageHeight();
        // A null extend map or a value of another type throws here; the catch then sets all three
        // iOS fields from the regular image values, overwriting any already assigned.
        try{
            envelopObject.iOSImage = (String)shareModel.getExtendMaps().get("iOSImage");
            envelopObject.iOSWidth = (Integer)shareModel.getExtendMaps().get("iOSImageWidth");
            envelopObject.iOSHeight = (Integer)shareModel.getExtendMaps().get("iOSImageHeight");
        }catch(Exception e){
            envelopObject.iOSImage = shareModel.getBigImage();
            envelopObject.iOSWidth = shareModel.getImageWidth();
            envelopObject.iOSHeight = shareModel.getImageHeight();
            SocialLogger.error("tm","shareTimeline parse error",e);
        }

        mediaMessage.mediaObject = envelopObject;
        SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
        shareService.shareFeedMessage(mediaMessage, true, null);
    }

    @Override
    public boolean deleteUsersHomeFeed(List<String> feedIdList) {
        // Local feeds are no longer deleted; the list is ignored and true is always returned.
        SocialLogger.error("tm", "pd 新需求，不需要删除本地动态了");
        return true;
    }

    @Override
    public void loadMoreModule(String userId) {
        // If the manager is null, none of the four maintenance steps below run.
        if(TimelineDataManager.getInstance() == null){
            SocialLogger.error("tm","timelineDataManager is null, loadMoreModule return false");
            return;
        }
        SocialLogger.info("tm", "loadMoreModule!");

        //1.将'发送中'改成'失败'
        TimelineDataManager.getInstance().updateSending2Fail();

        //2.修复旧的卡片session id
        TimelineDataManager.getInstance().fixOldFeedSessionId();

        //3.mock朋友发布会话
        TimelineDataManager.getInstance().mockFriendPubSession();

        //4.刷新观察者依赖的数据
        TimelineDataManager.getInstance().refreshFeedSeesionUnreadMsg(false);

    }

    @Override
    public String mediaMessage2String(SocialMediaMessage mediaMessage) {
        // Same as the two-argument form with no variable data.
        return mediaMessage2String(mediaMessage,null);
    }

    @Override
    public String mediaMessage2String(SocialMediaMessage mediaMessage, Bundle variableDataMap) {
        // Only the templateData string of the card built by FeedHelper is returned.
        return FeedHelper.convertBaseCard(mediaMessage, variableDataMap).templateData;
    }


    @Override
    public void updateSharedFeedSessionMsg(long serverSessionId) {
        // Same pattern as the three methods below: try to load the SDK, then skip the call with a
        // log when the manager is still null.
        ensureSdkLoaded();
        TimelineDataManager instance =  TimelineDataManager.getInstance();
        if (instance == null) {
            SocialLogger.error("tm","uSFMM manager is null");
            return;
        }
        instance.updateSharedFeedSessionMsg(serverSessionId);
    }

    @Override
    public void deletePersonalFeedByClientId(String feedMid) {
        ensureSdkLoaded();
        TimelineDataManager instance =  TimelineDataManager.getInstance();
        if (instance == null) {
            SocialLogger.error("tm","dPFBCI manager is null");
            return;
        }
        instance.deletePersonalFeedByClientId(feedMid);
    }

    @Override
    public int queryFeedSessionMsgMark(int feedType) {
        ensureSdkLoaded();
        TimelineDataManager instance =  TimelineDataManager.getInstance();
        if (instance == null) {
            SocialLogger.error("tm","qFSMM manager is null");
            // Zero is the result when no manager is available.
            return 0;
        }
        return instance.queryFeedSessionMsgMark(feedType);
    }

    @Override
    public void clearFeedSessionMsgMark(int feedType) {
        ensureSdkLoaded();
        TimelineDataManager instance =  TimelineDataManager.getInstance();
        if (instance == null) {
            SocialLogger.error("tm","cFSMM manager is null");
            return;
        }
        instance.clearFeedSessionMsgMark(feedType);
    }

    @Override
    public HashMap<String, Integer> getMomentsStatusByBizType(ArrayList<String> bizTypeList) {
        // A null list yields null, while an RPC failure or a non-OK status yields an empty map.
        if(bizTypeList == null){
            return null;
        }
        ArrayList<String> ignoredBizTypeList = new ArrayList<String>();
        // Filled only when the response status is "RETURN_OK"; otherwise it is returned empty.
        HashMap<String, Integer> shieldStatusMap = new HashMap<String, Integer>(bizTypeList.size());
        try{
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            ZHomeSettingRPCService zHomeRPCService = rpcService.getRpcProxy(ZHomeSettingRPCService.class);
            BaseReqPB baseReqPB = new BaseReqPB();
            baseReqPB.channel = "";
            baseReqPB.userId = "";
            baseReqPB.source = "";
            FetchIgnoreSceCodeListRespPB resp =  zHomeRPCService.fetchIgonreSceCodeList(baseReqPB);
            if(resp != null && TextUtils.equals(resp.resultStatus, "RETURN_OK")){
                // Collects the business types the server reports as ignored.
                for(int index = 0; index < resp.ignoreScencList.size(); index++){
                    ignoredBizTypeList.add(resp.ignoreScencList.get(index).bizType);
                }
                // Example: input ["a","b"] with ignored ["b"] gives {a=0, b=1}; duplicate inputs
                // collapse into one key.
                for(int index = 0; index < bizTypeList.size(); index++){
                    if(ignoredBizTypeList.contains(bizTypeList.get(index))) {
                        //代表不需要展示
                        shieldStatusMap.put(bizTypeList.get(index), 1);
                    } else {
                        //代表需要展示
                        shieldStatusMap.put(bizTypeList.get(index), 0);
                    }
                }
            }
        }catch(RpcException e){
            // Only RpcException is caught, and it comes from the fetch before any put, so the
            // returned map is empty; other exceptions propagate to the caller.
            SocialLogger.error("tm", "获取动态信息列表RPC 异常");
        }
        return shieldStatusMap;
    }


}
