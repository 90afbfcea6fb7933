/*
 * Keeps one account's local friend list in step with the relation server and fills in profiles of
 * users not yet stored locally. tryToRefreshData reads five per-uid version values from social
 * preferences and builds either a zero-version or an incremental request. It pulls the list
 * through the friend-list RPC and merges or replaces rows via AliAccountDaoOp. It then saves the
 * new versions, the sync point, labels and combined mobile records, and broadcasts completion. A
 * friend-count mismatch sets a per-uid flag that resets the next request's version to zero.
 * Stranger lookups check the local store first, request only the missing users, and keep uid/lid
 * pairs that could not be loaded.
 */
package com.alipay.mobile.socialcontactsdk.contact.processer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UidLidMappingDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobilerelation.biz.shared.req.MultiFriendsReq;
import com.alipay.mobilerelation.biz.shared.req.SetConfigReq;
import com.alipay.mobilerelation.biz.shared.req.model.ReqUserModel;
import com.alipay.mobilerelation.biz.shared.resp.MultiFriendsResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.biz.shared.rpc.pb.AllFriendsResult;
import com.alipay.mobilerelation.biz.shared.rpc.pb.GetAllFriendReq;
import com.alipay.mobilerelation.biz.shared.rpc.pb.PropertyVO;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.common.service.facade.result.FriendVO;
import com.alipay.mobilerelation.rpc.MobileRelationFriendListRpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Each instance is bound to the uid given at construction: every preference key it reads or writes
 * ends with that uid, and its DAOs are fetched per uid from UserIndependentCache.
 */
public class AliAccountProcesser {
    /**
     * Consulted by the PatchProxy.proxy call at the top of most methods; when that call reports
     * isSupported, the method returns the supplied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String userId;
    /**
     * Monitor for stranger-profile loading only; it differs from the instance monitor that guards
     * loading, so a friend-list refresh and a stranger lookup do not wait on each other.
     */
    private final Object loadLock = new Object();
    private final AliAccountDaoOp accountDaoOp;
    private final TraceLogger logger;
    private final LongLinkSyncService longLinkSyncService;
    private final AlipayRelationQueryService queryService;
    private final AlipayRelationManageService manageService;
    private final RpcService rpcService;
    /**
     * Set under synchronized(this) at the start of tryToRefreshData and reset only by
     * clearIsLoading; while it is true, every further refresh logs and returns at once.
     */
    private Boolean loading = false;
    /**
     * Copied from fullDose of the last accepted friend-list response; it stays false until one
     * arrives, or when fullDose is null.
     */
    private boolean loadedAllFriends = false;
    private final MobileRelationFriendListRpc friendListRpc;

    /**
     * Looks up the RPC and long-link services from the micro application context, so that context
     * must already be available; the query and friend-list proxies are set to allow retries.
     */
    public AliAccountProcesser(String uid) {
        this.userId = uid;
        accountDaoOp = UserIndependentCache.getCacheObj(userId, AliAccountDaoOp.class);
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        queryService = rpcService.getRpcProxy(AlipayRelationQueryService.class);
        friendListRpc = rpcService.getRpcProxy(MobileRelationFriendListRpc.class);
        rpcService.getRpcInvokeContext(queryService).setAllowRetry(true);

        RpcInvokeContext friendContext = rpcService.getRpcInvokeContext(friendListRpc);
        friendContext.setAllowRetry(true);
        // abort the full friend list RPC once the logged-in account has changed
        friendContext.addRpcInterceptor(new RpcInterceptorAdaptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean preHandle(Object target, ThreadLocal<Object> targetObject, byte[] request, Class<?> requestClass,
                                     Method method, Object[] args, final Annotation extAnnotation, ThreadLocal<Map<String, Object>> invocationLocal) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target, targetObject, request, requestClass, method, args, extAnnotation, invocationLocal}, this, changeQuickRedirect, false, "preHandle(java.lang.Object,java.lang.ThreadLocal,byte[],java.lang.Class,java.lang.reflect.Method,java.lang.Object[],java.lang.annotation.Annotation,java.lang.ThreadLocal)", new Class[]{Object.class, ThreadLocal.class, byte[].class, Class.class, Method.class, Object[].class, Annotation.class, ThreadLocal.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Only the findAllFriendsV2 operation is checked, and every other call on this
                // proxy proceeds. It compares the uid signed in now with the one captured at
                // construction; returning false tells the RPC layer not to go on with the call.
                if (TextUtils.equals(RpcInvokerUtil.getOperationTypeValue(method, args), "alipay.mobile.relation.pb.findAllFriendsV2") && !TextUtils.equals(BaseHelperUtil.obtainUserId(), userId)) {
                    LoggerFactory.getTraceLogger().error("cm", "findAllFriends账号切换终止RPC,newUid=" + BaseHelperUtil.obtainUserId() + ",oldUid=" + userId);
                    return false;
                }
                return true;
            }
        });

        manageService = rpcService.getRpcProxy(AlipayRelationManageService.class);
        logger = LoggerFactory.getTraceLogger();
        longLinkSyncService = (LongLinkSyncService) microApplicationContext.findServiceByInterface(LongLinkSyncService.class
                .getName());
    }

    /**
     * Removing all five keys makes getLocalFriendDataVersion return {0, 0, 0, -1, -1}. The next
     * refresh therefore sends version 0, and with a last pull time of 0 the interval check does
     * not hold it back.
     */
    public void clearLocalFriendDataVersion() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "clearLocalFriendDataVersion()", new Class[0], Void.TYPE).isSupported) {
            // Preference group 1 holds every friend-version key used here; commit is called once,
            // after all five removals.
            APSharedPreferences friendPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
            friendPreferences.remove("friend_version_v2" + userId);
            friendPreferences.remove("friend_extversion_v2" + userId);
            friendPreferences.remove("friend_update_v2" + userId);
            friendPreferences.remove("friend_deleteverion" + userId);
            friendPreferences.remove("friend_lastdatestime" + userId);
            friendPreferences.commit();
        }
    }

    public long[] getLocalFriendDataVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLocalFriendDataVersion()", new Class[0], long[].class);
        if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
        }
        // Array layout used by tryToRefreshData: [0] version, [1] extVersion, [2] time of the last
        // accepted pull in ms, [3] deleteVersion and [4] lastGetDatasTime. The last two default to
        // -1, which the request builder turns into null.
        return new long[]{SocialPreferenceManager.getLong(1, "friend_version_v2" + userId, 0), SocialPreferenceManager.getLong(1, "friend_extversion_v2" + userId, 0), SocialPreferenceManager.getLong(1, "friend_update_v2" + userId, 0), SocialPreferenceManager.getLong(1, "friend_deleteverion" + userId, -1), SocialPreferenceManager.getLong(1, "friend_lastdatestime" + userId, -1)};
    }

    /**
     * A negative argument, or a lastGetFriendTime of zero or less, leaves the stored value
     * untouched, so passing -1 keeps the previous value. Example: a response without deleteVersion
     * yields -1 here, and the old delete version survives.
     */
    public void setLocalFriendDataVersion(long version, long extVersion, long lastGetFriendTime, long deleteVersion, long lastGetDateTime) {
        if (PatchProxy.proxy(new Object[]{new Long(version), new Long(extVersion), new Long(lastGetFriendTime), new Long(deleteVersion), new Long(lastGetDateTime)}, this, changeQuickRedirect, false, "setLocalFriendDataVersion(long,long,long,long,long)", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.debug("SocialSdk_Sdk", "setLocalFriendDataVersion:好友列表版本号升为" + version + "-" + extVersion + "-" + deleteVersion + "-" + lastGetDateTime);
        APSharedPreferences friendPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
        if (version >= 0) {
            friendPreferences.putLong("friend_version_v2" + userId, version);
        }
        if (extVersion >= 0) {
            friendPreferences.putLong("friend_extversion_v2" + userId, extVersion);
        }
        if (lastGetFriendTime > 0) {
            friendPreferences.putLong("friend_update_v2" + userId, lastGetFriendTime);
        }
        if (deleteVersion >= 0) {
            friendPreferences.putLong("friend_deleteverion" + userId, deleteVersion);
        }
        if (lastGetDateTime >= 0) {
            friendPreferences.putLong("friend_lastdatestime" + userId, lastGetDateTime);
        }
        friendPreferences.commit();
    }

    /**
     * Passes force as checkInterval and fullDose as needFullVersionArg, with needForceClearLocal
     * false, so local status is replaced only by a full response.
     */
    public void tryToRefreshData(boolean force, boolean fullDose) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0), new Byte(fullDose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "tryToRefreshData(boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tryToRefreshData(force, fullDose, false);
    }

    /**
     * Sets loading but never clears it on any path, so callers must call clearIsLoading
     * afterwards. checkInterval skips the pull when the last one is too recent.
     * needFullVersionArg, when true and a pull has been saved before, sends the saved versions;
     * otherwise the versions are zero. needForceClearLocal lets a non-full response replace all
     * local friend status.
     */
    public void tryToRefreshData(boolean checkInterval, boolean needFullVersionArg, boolean needForceClearLocal) {
        int fullNum;
        int deleteNum;
        boolean fullFriend = false;
        if (PatchProxy.proxy(new Object[]{new Byte(checkInterval ? (byte) 1 : (byte) 0), new Byte(needFullVersionArg ? (byte) 1 : (byte) 0), new Byte(needForceClearLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "tryToRefreshData(boolean,boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The test and set happen together under the instance monitor, so only one refresh runs at
        // a time; a second caller logs and returns without waiting.
        synchronized (this) {
            if (loading.booleanValue()) {
                logger.error("SocialSdk_Sdk", "tryToRefreshData:正在获取好友列表,返回");
                return;
            }
            loading = Boolean.valueOf(true);
        }
        boolean needFullVersion = needFullVersionArg;
        long[] localVersion = getLocalFriendDataVersion();
        logger.debug("SocialSdk_Sdk", "tryToRefreshData:获取好友列表");
        // Runs before the network pull; see getMyProfileOnce for why it acts at most once per uid.
        getMyProfileOnce();
        // One-time flag per uid. The first refresh ignores the interval and sends zero versions,
        // and because checkInterval and needFullVersion are overwritten here, the merge choice
        // further down also sees them as false.
        if (!SocialPreferenceManager.getBoolean("friend_has_clear_v2_96" + userId, false)) {
            logger.debug("SocialSdk_Sdk", "9.6 尝试全量拉取一次好友列表");
            SocialPreferenceManager.putBoolean("friend_has_clear_v2_96" + userId, true);
            checkInterval = false;
            needFullVersion = false;
        }
        if (checkInterval) {
            // The config value is a whole number of days, and a missing or non-numeric value falls
            // back to one day (86400000 ms). Example: "3" gives 259200000 ms; "0" gives 0, so the
            // pull is skipped only when the last pull time equals the current millisecond; a
            // negative value never skips.
            String day = SocialConfigManager.getInstance().getString("social_friend_interval", "");
            logger.info("SocialSdk_Sdk_SCM", "tryToRefreshData:social_friend_interval配置的时间间隔为" + day + "天");
            long interval = 86400000;
            try {
                interval = Long.parseLong(day) * 86400000L;
            } catch (Exception e) {
                // keep the one-day default
            }
            // abs treats a last pull time in the future, as after a clock change, like one in the
            // past. This early return leaves loading set.
            if (Math.abs(System.currentTimeMillis() - localVersion[2]) <= interval) {
                logger.debug("SocialSdk_Sdk", "tryToRefreshData:时间间隔未到, 无需更新好友" + day + " 单独更新自己信息");
                return;
            }
        }
        GetAllFriendReq req = new GetAllFriendReq();
        // A last pull time of zero means none has been saved, so the request starts from version 0
        // even when incremental versions exist. deleteVersion and lastGetDatasTime are set only in
        // the incremental branch, where a stored -1 is sent as null.
        if (!needFullVersion || localVersion[2] == 0) {
            req.version = 0L;
            req.extVersion = 0L;
        } else {
            req.version = localVersion[0];
            req.extVersion = localVersion[1];
            req.deleteVersion = localVersion[3] == -1 ? null : Long.valueOf(localVersion[3]);
            req.lastGetDatasTime = localVersion[4] == -1 ? null : Long.valueOf(localVersion[4]);
        }
        // The flag left by checkPullAllFriendList resets only version to 0; extVersion and the
        // other fields keep the values chosen above. The flag is cleared before the RPC, so it
        // does not survive a failed pull.
        if (shouldForcePullFriendList()) {
            logger.info("SocialSdk_Sdk", "tryToRefreshData:强制拉取全部好友");
            req.version = 0L;
            clearForcePullFriendListTag();
        }
        // Runs synchronously on the calling thread; the interceptor added in the constructor can
        // stop it if the account has changed.
        AllFriendsResult resp = this.friendListRpc.getAllFriendsPBV2(req);
        String uid = BaseHelperUtil.obtainUserId();
        // The account may switch while the RPC is in flight. In that case the response is dropped
        // and reported, no versions are saved and no broadcast is sent.
        if (!TextUtils.equals(uid, userId)) {
            logger.error("SocialSdk_Sdk", "tryToRefreshData:前后uid不一致,放弃RPC结果" + userId + "--" + uid);
            ErrorReporter.mtBizReport("BIZ_ssdk", "pullContactInvalidUid", userId + "--" + uid, null);
        } else if (resp == null || resp.resultCode == null || resp.resultCode.intValue() != 100) {
            logger.debug("SocialSdk_Sdk", "tryToRefreshData:账户请求失败");
        } else {
            logger.debug("SocialSdk_Sdk", "tryToRefreshData:接收正常响应");
            List<ContactAccount> friendList = new ArrayList<>();
            if (resp.resultList != null) {
                for (com.alipay.mobilerelation.biz.shared.rpc.pb.FriendVO mobileRelation : resp.resultList) {
                    friendList.add(new ContactAccount(mobileRelation));
                }
                fullNum = resp.resultList.size();
                logger.info("SocialSdk_Sdk", "tryToRefreshData:拉取好友数量：" + resp.resultList.size());
            } else {
                fullNum = 0;
            }
            // Merges rows, with deleted ids added as isDelete entries, when the list is empty, or
            // when the response is not full and any of checkInterval, needFullVersion or
            // !needForceClearLocal holds. Otherwise the list replaces all local friend status.
            // Example: through the two-flag overload !needForceClearLocal is true, so replacement
            // needs a non-empty list with fullDose true.
            if (friendList.isEmpty() || ((resp.fullDose == null || !resp.fullDose.booleanValue()) && (checkInterval || needFullVersion || !needForceClearLocal))) {
                if (resp.deletedIds != null) {
                    for (String deletedFriendId : resp.deletedIds) {
                        ContactAccount deletedAccount = new ContactAccount();
                        deletedAccount.userId = deletedFriendId;
                        deletedAccount.isDelete = true;
                        friendList.add(deletedAccount);
                    }
                    deleteNum = resp.deletedIds.size();
                } else {
                    deleteNum = 0;
                }
                accountDaoOp.refreshDataSource(friendList, true, false);
            } else {
                logger.error("SocialSdk_Sdk", "tryToRefreshData: 清空本地所有好友状态 resp.fullDose = " + resp.fullDose);
                // Deleted ids in the response are not applied on this path, and deleteNum is
                // reported as 0.
                accountDaoOp.updateAllFriendsStatus(friendList);
                deleteNum = 0;
            }
            // Called after the store is updated, so the local count it compares with already
            // includes this response.
            boolean needPull = checkPullAllFriendList(resp);
            // Registers syncMaxOpId as this uid's sync point for the UCHAT-MRFC key.
            longLinkSyncService.updateBizSyncKey(userId, "UCHAT-MRFC", resp.syncMaxOpId);
            logger.debug("SocialSdk_Sdk", "tryToRefreshData:账户报告Sync同步点UCHAT-MRFC " + resp.syncMaxOpId);
            // Missing versions become 0 and are stored. A missing deleteVersion or
            // lastGetDatasTime becomes -1, which setLocalFriendDataVersion skips.
            long version = resp.version == null ? 0 : resp.version.longValue();
            long extVersion = resp.extVersion == null ? 0 : resp.extVersion.longValue();
            // The saved pull time comes from the local clock after the response arrives, and it is
            // what the interval check compares against next time.
            long lastGetFriendTime = System.currentTimeMillis();
            long deleteVersion = resp.deleteVersion == null ? -1 : resp.deleteVersion.longValue();
            long lastGetDatasTime = resp.lastGetDatasTime == null ? -1 : resp.lastGetDatasTime.longValue();
            setLocalFriendDataVersion(version, extVersion, lastGetFriendTime, deleteVersion, lastGetDatasTime);
            loadedAllFriends = resp.fullDose == null ? false : resp.fullDose.booleanValue();
            if (resp.fullDose != null) {
                fullFriend = resp.fullDose.booleanValue();
            }
            recordPullFriendList(fullNum, deleteNum, needPull, fullFriend);
            // Re-reads friends from the store after the update and hands them to the combined
            // mobile record cache, so that cache gets both the new rows and the existing ones.
            List<ContactAccount> contactList = accountDaoOp.queryFriendsForMobile(null);
            CombinedMobileRecordDaoOp cacheObj = UserIndependentCache.getCacheObj(userId, CombinedMobileRecordDaoOp.class);
            cacheObj.combineFriendList(contactList);
            updateLocalLabel(resp.tagGroups);
            Context ctx = AlipayApplication.getInstance().getApplicationContext();
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ctx);
            // Local broadcast within the app; it is sent last, after versions, records and labels
            // are stored.
            broadcastManager.sendBroadcast(new Intent("com.alipay.mobile.socialwidget.ui.action.loadfriendsdone"));
        }
    }

    private boolean shouldForcePullFriendList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldForcePullFriendList()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Defaults to false; the flag exists only after checkPullAllFriendList has found a count
        // mismatch.
        return SocialPreferenceManager.getBoolean(1, "friend_forcepulllist" + userId, false);
    }

    private void clearForcePullFriendListTag() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearForcePullFriendListTag()", new Class[0], Void.TYPE).isSupported) {
            SocialPreferenceManager.remove(1, "friend_forcepulllist" + userId);
        }
    }

    private void setForcePullFriendListTag() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setForcePullFriendListTag()", new Class[0], Void.TYPE).isSupported) {
            SocialPreferenceManager.putBoolean(1, "friend_forcepulllist" + userId, true);
        }
    }

    /**
     * Logs one behaviour event. param1 holds the pulled and deleted counts, e.g. 120 pulled and 3
     * deleted gives "120|3"; param2 says whether the next pull is forced; param3 says whether the
     * response was full. Exceptions while logging are caught and logged.
     */
    private void recordPullFriendList(int fullNum, int deleteNum, boolean pull, boolean fullDose) {
        if (PatchProxy.proxy(new Object[]{new Integer(fullNum), new Integer(deleteNum), new Byte(pull ? (byte) 1 : (byte) 0), new Byte(fullDose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "recordPullFriendList(int,int,boolean,boolean)", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("SO-PF-201707251457");
            behavor.setSeedID("socialPullFriends");
            behavor.setParam1(fullNum + "|" + deleteNum);
            behavor.setParam2(pull ? "Y" : "N");
            behavor.setParam3(fullDose ? "Y" : "N");
            LoggerFactory.getBehavorLogger().event(null, behavor);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Returns true and sets the force flag when the server sent a friend count other than -1 that
     * differs from the local count. Example: server 50 and local 48 gives true; null, -1, or 50
     * stored locally gives false. An exception from the count query leaves the result false.
     */
    private boolean checkPullAllFriendList(AllFriendsResult resp) {
        boolean z = true;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, "checkPullAllFriendList(com.alipay.mobilerelation.biz.shared.rpc.pb.AllFriendsResult)", new Class[]{AllFriendsResult.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean pullAll = false;
        try {
            if (resp.friendNum == null || resp.friendNum.longValue() == -1 || accountDaoOp.queryAllFriendsNum() == resp.friendNum.longValue()) {
                z = false;
            }
            pullAll = z;
            if (pullAll) {
                setForcePullFriendListTag();
            }
            logger.info("SocialSdk_Sdk", "tryToRefreshData:服务端好友数量：" + resp.friendNum + " nextTimePullAll:" + pullAll);
        } catch (Exception e) {
            logger.error("SocialSdk_Sdk", e);
        }
        return pullAll;
    }

    /**
     * Null or empty tag groups leave local labels untouched. Each group yields one entry whose
     * userLabelId is the label id, plus one entry per target user with id "targetUserId-labelId";
     * the id list matches the entries one to one. Example: label L1 with users A and B gives ids
     * L1, A-L1 and B-L1.
     */
    private void updateLocalLabel(List<PropertyVO> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, "updateLocalLabel(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported || items == null || items.isEmpty()) {
            return;
        }
        UserLabelDaoOp userLabelDaoOp = UserIndependentCache.getCacheObj(userId, UserLabelDaoOp.class);
        List<UserLabel> userLabelList = new ArrayList<>();
        List<String> userLabelIdList = new ArrayList<>();
        for (PropertyVO propertyVO : items) {
            String labelId = propertyVO.propertyId;
            String labelName = propertyVO.property;
            UserLabel userLabel = new UserLabel();
            userLabel.labelId = labelId;
            userLabel.labelName = labelName;
            userLabel.userLabelId = labelId;
            userLabelList.add(userLabel);
            userLabelIdList.add(labelId);
            if (!(propertyVO.targetUserIds == null || propertyVO.targetUserIds.isEmpty())) {
                for (String targetUserId : propertyVO.targetUserIds) {
                    UserLabel tUserLabel = new UserLabel();
                    tUserLabel.labelId = labelId;
                    tUserLabel.labelName = labelName;
                    tUserLabel.userLabelId = targetUserId + "-" + labelId;
                    tUserLabel.targetUserId = targetUserId;
                    userLabelList.add(tUserLabel);
                    userLabelIdList.add(targetUserId + "-" + labelId);
                }
            }
        }
        userLabelDaoOp.updateLocalAllLabel(userLabelList, userLabelIdList);
        int size = items.size();
        // The second count is total entries minus groups, which is the number of user-label pairs;
        // for the example above it logs 1 group and 2 pairs.
        LoggerFactory.getTraceLogger().info("SocialSdk_label", "首次登陆获取标签总数为 = " + size + ",对应人数为：" + (userLabelList.size() - size));
    }

    /**
     * Returns null when the friend is not stored, already has the requested top status, or the
     * server accepts the change. It returns the server's resultDesc on a non-100 code and null
     * when the response itself is null, so null does not prove success.
     */
    public String markPersonTop(String targetUserId, boolean switchStatus) {
        String error = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetUserId, new Byte(switchStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "markPersonTop(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ContactAccount account = accountDaoOp.getAccountById(targetUserId);
        if (account == null || account.isTop == switchStatus) {
            return null;
        }
        SetConfigReq setReq = new SetConfigReq();
        setReq.targetUserId = targetUserId;
        setReq.alipayAccount = account.account;
        setReq.switchStatus = switchStatus;
        setReq.switchName = "putTop";
        BaseResult setResp = this.manageService.setFriendConfig(setReq);
        if (setResp == null || setResp.resultCode != 100) {
            if (setResp != null) {
                error = setResp.resultDesc;
            }
            return error;
        }
        // The local isTop flag changes only after the server confirms with code 100.
        accountDaoOp.updateCertainFriendStatus(targetUserId, "isTop", switchStatus);
        return null;
    }

    /**
     * Synchronized on the instance, the same monitor tryToRefreshData uses to test and set
     * loading.
     */
    public synchronized void clearIsLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearIsLoading()", new Class[0], Void.TYPE).isSupported) {
            this.loading = false;
        }
    }

    public boolean hasLoadAllFriends() {
        return this.loadedAllFriends;
    }

    /**
     * The flag is written before the check, so the profile fetch is tried at most once per uid in
     * this preference store, even if that attempt fails; the fetch runs only when the account's
     * own row is missing.
     */
    private void getMyProfileOnce() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyProfileOnce()", new Class[0], Void.TYPE).isSupported && !SocialPreferenceManager.getBoolean("friend_has_get_myprofile" + userId, false)) {
            SocialPreferenceManager.putBoolean("friend_has_get_myprofile" + userId, true);
            if (accountDaoOp.getAccountById(userId) == null) {
                MyAccountInfoUtil.getMyProfileV2();
            }
        }
    }

    /**
     * Returns at once, and the network part runs on the RPC executor. Each pair is [uid, value
     * sent as alipayAccount]. Accounts that are found are not returned to the caller, and failures
     * are only logged.
     */
    public void queryThenLoadStranger(List<String[]> uidLidList) {
        if (!PatchProxy.proxy(new Object[]{uidLidList}, this, changeQuickRedirect, false, "queryThenLoadStranger(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            if (uidLidList == null || uidLidList.isEmpty()) {
                logger.debug("SocialSdk_Sdk", "queryThenLoadStranger:要查询的账户列表为空");
                return;
            }
            // The set drops duplicate uids, so the size comparison with the stored map counts
            // distinct users.
            HashSet<String> uidList = new HashSet<>(uidLidList.size());
            for (String[] pair : uidLidList) {
                uidList.add(pair[0]);
            }
            // Passes true as the second argument, which queryAndLoadStrangerProfile exposes to its
            // callers as useLid.
            final Map<String, ContactAccount> queryResult = accountDaoOp.queryExistingAccounts(uidList, true);
            if (queryResult.size() == uidList.size()) {
                logger.debug("SocialSdk_Sdk", "queryThenLoadStranger:人都有" + uidList.size());
                return;
            }
            final List<ReqUserModel> reqUserModels = new ArrayList<>();
            for (String[] pair2 : uidLidList) {
                if (!queryResult.containsKey(pair2[0])) {
                    ReqUserModel reqUserModel = new ReqUserModel();
                    reqUserModel.targetUserId = pair2[0];
                    reqUserModel.alipayAccount = pair2[1];
                    reqUserModels.add(reqUserModel);
                    logger.debug("SocialSdk_Sdk", "queryThenLoadStranger:没找到" + pair2[0]);
                }
            }
            if (reqUserModels.isEmpty()) {
                return;
            }
            final MultiFriendsReq req = new MultiFriendsReq();
            req.targetUsers = reqUserModels;
            ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // The uid/lid pairs are stored before the RPC. They are removed only for
                        // uids the server returned, and only when refreshDataSource reports the
                        // write; pairs for users the server left out stay stored.
                        UidLidMappingDaoOp uidLidMappingDaoOp = UserIndependentCache.getCacheObj(AliAccountProcesser.this.userId, UidLidMappingDaoOp.class);
                        uidLidMappingDaoOp.storeUidLidMapping(reqUserModels);
                        // oldNum counts the users already found locally and is used only for the
                        // total in the log.
                        int oldNum = queryResult.size();
                        try {
                            AliAccountProcesser.this.logger.debug("SocialSdk_Sdk", "queryThenLoadStranger:请求" + req.targetUsers.size() + "账户信息");
                            MultiFriendsResult resp = AliAccountProcesser.this.queryService.getMultiContacts(req);
                            if (resp == null || resp.resultCode != 100 || resp.resultList == null || resp.resultList.isEmpty()) {
                                AliAccountProcesser.this.logger.debug("SocialSdk_Sdk", "queryThenLoadStranger:请求返回结果为空");
                            } else {
                                List<ContactAccount> contactAccounts = new ArrayList<>(resp.resultList.size());
                                List<String> uids = new ArrayList<>(resp.resultList.size());
                                for (FriendVO friendVO : resp.resultList) {
                                    ContactAccount contactAccount = new ContactAccount(friendVO);
                                    contactAccounts.add(contactAccount);
                                    uids.add(contactAccount.userId);
                                }
                                if (AliAccountProcesser.this.accountDaoOp.refreshDataSource(contactAccounts, false, false)) {
                                    uidLidMappingDaoOp.deleteUidLidMapping(uids);
                                    int fullNum = oldNum + contactAccounts.size();
                                    AliAccountProcesser.this.logger.debug("SocialSdk_Sdk", "queryThenLoadStranger:合并网络请求后,总共" + fullNum + "账户信息");
                                }
                            }
                        } catch (Exception e) {
                            AliAccountProcesser.this.logger.error("SocialSdk_Sdk", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Blocking variant, serialised on loadLock, so concurrent lookups run one after another and a
     * later call sees rows stored by an earlier one. Returns the stored accounts merged with any
     * fetched ones, keyed by uid.
     */
    public HashMap<String, ContactAccount> queryAndLoadStrangerProfile(List<String[]> uidList, boolean useLid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uidList, new Byte(useLid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "queryAndLoadStrangerProfile(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        synchronized (this.loadLock) {
            return queryAndLoadStrangerLocked(uidList, useLid);
        }
    }

    /**
     * Null or empty input returns a new empty map. If every distinct uid is already stored, no
     * request is made.
     */
    private HashMap<String, ContactAccount> queryAndLoadStrangerLocked(List<String[]> uidLidList, boolean useLid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uidLidList, new Byte(useLid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "queryAndLoadStrangerLocked(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        } else if (uidLidList == null || uidLidList.isEmpty()) {
            logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:要查询的账户列表为空");
            return new HashMap<>();
        } else {
            // needUpload decides whether the missing uid/lid pairs are stored. It stays true after
            // a null or non-100 response, an exception, or a write that refreshDataSource rejects;
            // it becomes false when the server answers 100 with no data or the rows are written.
            boolean needUpload = true;
            HashSet<String> uidList = new HashSet<>(uidLidList.size());
            for (String[] pair : uidLidList) {
                uidList.add(pair[0]);
            }
            HashMap<String, ContactAccount> queryResult = accountDaoOp.queryExistingAccounts(uidList, useLid);
            if (queryResult.size() == uidList.size()) {
                return queryResult;
            }
            List<ReqUserModel> reqUserModels = new ArrayList<>();
            for (String[] pair2 : uidLidList) {
                if (!queryResult.containsKey(pair2[0])) {
                    ReqUserModel reqUserModel = new ReqUserModel();
                    reqUserModel.targetUserId = pair2[0];
                    reqUserModel.alipayAccount = pair2[1];
                    reqUserModels.add(reqUserModel);
                    logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:没找到" + pair2[0]);
                }
            }
            if (reqUserModels.isEmpty()) {
                return queryResult;
            }
            MultiFriendsReq req = new MultiFriendsReq();
            req.targetUsers = reqUserModels;
            try {
                logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:请求" + reqUserModels.size() + "用户信息");
                MultiFriendsResult resp = this.queryService.getMultiContacts(req);
                if (resp == null || resp.resultCode != 100 || resp.resultList == null || resp.resultList.isEmpty()) {
                    if (resp == null || resp.resultCode != 100) {
                        logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:请求返回结果为空");
                    } else {
                        needUpload = false;
                        logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:请求返回成功但无数据");
                    }
                } else {
                    List<ContactAccount> friendList = new ArrayList<>(resp.resultList.size());
                    for (FriendVO friendVO : resp.resultList) {
                        friendList.add(new ContactAccount(friendVO));
                    }
                    // Fetched accounts join the result only when the store accepts them. If
                    // refreshDataSource returns false they are dropped, and the method falls
                    // through to the local-only result.
                    if (accountDaoOp.refreshDataSource(friendList, false, false)) {
                        needUpload = false;
                        for (ContactAccount friend : friendList) {
                            queryResult.put(friend.userId, friend);
                        }
                        logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:合并网络请求后,总共" + queryResult.size() + "用户信息");
                        return queryResult;
                    }
                }
            } catch (Exception e) {
                logger.error("SocialSdk_Sdk", e);
            }

            if (needUpload) {
                UserIndependentCache.getCacheObj(userId, UidLidMappingDaoOp.class).storeUidLidMapping(reqUserModels);
            }
            // Reached on every path except an accepted write; the map then holds only locally
            // stored accounts.
            logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerProfile:本地只有" + queryResult.size() + "用户信息");
            return queryResult;
        }
    }
}
