/*
 * Loads the current user's group-chat data from the group RPC service and saves it into per-user
 * local stores. Server group lists go through processGroupsInfo, which saves member accounts and
 * nickname/role relations before saving the groups. tryToRefreshData pages through every joined
 * group by sync key and then re-queries local groups the server list left out. On success it sets
 * a per-user loaded flag, updates the long-link sync key and broadcasts completion.
 * queryAndLoadGroupProfile and queryThenLoadGroup fetch only locally missing groups, on the
 * caller's thread or on an urgent executor, and take one shared lock so their saves never overlap.
 */
package com.alipay.mobile.socialgroupsdk.group.processer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.GroupConfigModifyReq;
import com.alipay.mobilechat.biz.group.rpc.request.QueryGroupInfoReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupResult;
import com.alipay.mobilechat.biz.group.rpc.response.GroupVO;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound to one userId for its whole life; every DAO lookup, preference key and RPC guard below
 * uses that id.
 */
public class GroupInfoProcesser {

    private final GroupInfoDaoOp groupInfoDao;
    private final AliAccountDaoOp aliAccountDao;
    private final ContactDataRelationDaoOp contactDataRelationDao;
    /**
     * Foreground proxy, used for single-group queries, config changes and the first page of the
     * joined-group list.
     */
    private final GroupRpcService rpcService;
    /**
     * Background proxy, used by tryToRefreshData only for the pages after the first.
     */
    private final GroupRpcService bgRpcService;
    private final LongLinkSyncService longLinkSyncService;
    private final PinyinSearchService pinyinSearchService;
    private final String userId;
    /**
     * Serializes queryGroupProfiles with the async task in queryThenLoadGroup, so two fetches of
     * missing groups don't check and save at the same time.
     */
    private final Object lock = new Object();
    /**
     * Guarded by this object's monitor, in both tryToRefreshData's synchronized block and
     * clearIsLoading.
     */
    private Boolean loading = false;

    /**
     * In-memory only and set only after a successful refresh by this instance, unlike the
     * persisted preference read by getGroupListLoadedTag.
     */
    private boolean groupListLoaded = false;

    public GroupInfoProcesser(String userId) {
        this.userId = userId;
        // The group and account DAOs are fetched per user, but the relation DAO is fetched without
        // a user id.
        groupInfoDao = UserIndependentCache.getCacheObj(this.userId, GroupInfoDaoOp.class);
        aliAccountDao = UserIndependentCache.getCacheObj(this.userId, AliAccountDaoOp.class);
        contactDataRelationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        RpcService rpcService = (RpcService) microApplicationContext
                .findServiceByInterface(RpcService.class.getName());
        this.rpcService = rpcService.getRpcProxy(GroupRpcService.class);
        this.bgRpcService = rpcService.getBgRpcProxy(GroupRpcService.class);
        // Vetoes queryAllJoinedGroup on the foreground proxy when the signed-in user is no longer
        // the one this processor was built for; the log records this as stopping the RPC.
        rpcService.getRpcInvokeContext(this.rpcService).addRpcInterceptor(new RpcInterceptorAdaptor() {

            @Override
            public final boolean preHandle(Object target, ThreadLocal<Object> request, byte[] bizArg, Class<?> proxyInterface, Method method,
                                           Object[] args, final Annotation optionChain,ThreadLocal<Map<String, Object>> content) {
                if (TextUtils.equals(RpcInvokerUtil.getOperationTypeValue(method,args),"alipay.mobilechat.group.queryAllJoinedGroup") && !TextUtils.equals(BaseHelperUtil.obtainUserId(), userId)) {
                	LoggerFactory.getTraceLogger().error("gp", "queryAllJoinedGroup账号切换终止RPC,newId="+BaseHelperUtil.obtainUserId()+",oldUid="+userId);
                    return false;
                }
                return true;
            }
        });
        // The same account-switch guard on the background proxy, which tryToRefreshData uses for
        // every page after the first.
        rpcService.getRpcInvokeContext(this.bgRpcService).addRpcInterceptor(new RpcInterceptorAdaptor() {
			@Override
            public final boolean preHandle(Object target, ThreadLocal<Object> request, byte[] bizArg, Class<?> proxyInterface, Method method,
                                           Object[] args, final Annotation optionChain,ThreadLocal<Map<String, Object>> content) {
                if (TextUtils.equals(RpcInvokerUtil.getOperationTypeValue(method,args),"alipay.mobilechat.group.queryAllJoinedGroup") && !TextUtils.equals(BaseHelperUtil.obtainUserId(), userId)) {
                	LoggerFactory.getTraceLogger().error("gp", "back,queryAllJoinedGroup账号切换终止RPC,newId="+BaseHelperUtil.obtainUserId()+",oldUid="+userId);
                    return false;
                }
                return true;
            }
        });
        // These lookups may yield null: pinyinSearchService is null-checked before each use, while
        // longLinkSyncService is used directly.
        longLinkSyncService = (LongLinkSyncService) microApplicationContext.findServiceByInterface(LongLinkSyncService.class.getName());
        pinyinSearchService = (PinyinSearchService) microApplicationContext.findServiceByInterface(PinyinSearchService.class.getName());
    }

    /**
     * 处理并保存服务端返回的群信息，保存失败时返回null
     */
    private List<GroupInfo> processGroupsInfo(List<GroupVO> groupsInfo, boolean onlyRefreshAccount) {
        // groupsInfo must be non-null; size() is read before any check.
        SocialLogger.info("gp", "processGroupsInfo:处理从服务端获取到的群" + groupsInfo.size());
        List<GroupInfo> groupInfos = new ArrayList<GroupInfo>(groupsInfo.size());
        // The pinyin library stays loaded while every GroupInfo is built and saved, and is
        // released after the group save.
        if (pinyinSearchService != null) pinyinSearchService.loadPinyinLib();
        for (GroupVO groupVO : groupsInfo) {
            // This empty list goes into the GroupInfo constructor and is then saved as member
            // relations, so whatever the constructor adds is what gets stored.
            ArrayList<DataRelation> memberRelations = new ArrayList<DataRelation>(groupVO.memberInfos.size());
            GroupInfo groupInfo = new GroupInfo(userId, groupVO, memberRelations);
            // A group with null member ids is skipped: it is neither saved nor part of the
            // returned list.
            if (groupInfo.groupMemberIds != null) {
                // If the server's member list lacks the current user, the group is still saved but
                // marked as quit.
                if (!groupInfo.groupMemberIds.contains(userId)) {
                    groupInfo.isCurrentUserQuit = true;
                }
                SocialLogger.info("gp", "processGroupsInfo:群" + groupInfo.groupId + "包含" + groupInfo.groupMemberIds.size() + "群成员");
                if (!groupInfo.memberAccounts.isEmpty()) {
                    // onlyRefreshAccount is passed straight through: the missing-group paths pass
                    // true, the full refresh passes false.
                    aliAccountDao.refreshDataSource(groupInfo.memberAccounts, false, true, onlyRefreshAccount);
                }
                contactDataRelationDao.saveNickAndRoleRelations(memberRelations);
                //账号数据保存完成后再保存群数据
                groupInfos.add(groupInfo);
            }
        }
        // Groups are saved only after all their accounts and relations. A failed save returns
        // null, while an empty list means nothing was saved, e.g. when every group had null member
        // ids.
        boolean refreshDataSource = groupInfoDao.refreshDataSource(groupInfos);
        if (pinyinSearchService != null) pinyinSearchService.releasePinyinLib();
        return refreshDataSource ? groupInfos : null;
    }

    /**
     * Callers must pass false here before tryToRefreshData can run again, because that method sets
     * loading to true and never clears it.
     */
    public synchronized void clearIsLoading(boolean isLoading) {
        loading = isLoading;
    }

    /**
     * Persisted per user and false when absent; tryToRefreshData writes true on success and false
     * on failure.
     */
    public boolean getGroupListLoadedTag() {
        return SocialPreferenceManager.getBoolean("group_load_v2" + userId, false);
    }

    //返回的是本地群资料和服务端群资料合集
    private List<String> queryGroupProfiles(List<String> ids, boolean needQueryLocal) {
        List<String> groupIds;
        // Empty input returns a new empty list without any RPC.
        if (ids.isEmpty()) {
            SocialLogger.info("gp", "queryAndLoadGroupProfile:要查询的列表为空");
            groupIds = new ArrayList<String>();
        } else {
            // Works on a copy so removeAll below leaves the caller's list unchanged.
            List<String> idsTmp = new ArrayList<String>(ids);
            groupIds = new ArrayList<String>();
            //本地是否已有
            if (needQueryLocal) {
                // Example: ids [a, b, c] with only a stored gives groupIds [a] and a request for
                // [b, c]; if both are saved, the result is [a, b, c].
                groupIds = groupInfoDao.checkExistingGroups(ids);
                // All requested groups already stored, so no RPC is made.
                if (groupIds.size() == ids.size()) {
                    //本地包含了需要的群，就不再次请求了
                    return groupIds;
                }
                idsTmp.removeAll(groupIds);
            }
            QueryGroupInfoReq groupInfoReq = new QueryGroupInfoReq();
            groupInfoReq.groupIds = idsTmp;
            try {
                SocialLogger.info("gp", "queryAndLoadGroupProfile:请求" + idsTmp.size() + "群信息");
                GroupResult groupResult = rpcService.queryGroupInfo(groupInfoReq);
                // resultCode 100 is the only code this class treats as success. An empty group
                // list falls through to the failure log.
                if (groupResult != null && groupResult.resultCode == 100
                        && groupResult.group != null && !groupResult.group.isEmpty()) {
                    // Only ids whose groups were actually saved are appended; a null from
                    // processGroupsInfo adds nothing but still returns the local ids.
                    List<GroupInfo> groupList = this.processGroupsInfo(groupResult.group, true);
                    if (groupList != null && !groupList.isEmpty()) {
                        for (GroupInfo groupInfo : groupList) {
                            groupIds.add(groupInfo.groupId);
                        }
                    }
                    SocialLogger.info("gp", "queryAndLoadGroupProfile:合并网络请求后,总共" + groupIds.size() + "群信息");
                    return groupIds;
                } else {
                    SocialLogger.info("gp", "queryAndLoadGroupProfile:请求群信息返回结果为空");
                }
            } catch (Exception e) {
                SocialLogger.error("gp", e);
            }
            // On failure or exception, the result holds only the locally found ids, or nothing
            // when needQueryLocal is false.
            SocialLogger.info("gp", "queryAndLoadGroupProfile:本地现在" + groupIds.size() + "个群信息");
        }
        return groupIds;
    }

    /**
     * Takes the same lock as the async task in queryThenLoadGroup, so it may block until that
     * task's RPC finishes.
     */
    public List<String> queryAndLoadGroupProfile(List<String> ids, boolean needQueryLocal) {
        synchronized (lock) {
            return queryGroupProfiles(ids, needQueryLocal);
        }
    }

    /**
     * 异步获取本地缺少的群和群成员的资料
     */
    public void queryThenLoadGroup(final List<String> ids) {
        // Empty input is ignored without scheduling anything.
        if (ids.isEmpty()) {
            SocialLogger.info("gp", "queryThenLoadGroup:要查询的列表为空");
            return;
        }
        //只检查下数据库群有没有入库
        List<String> groupIds = groupInfoDao.checkExistingGroups(ids);
        // The quick check runs on the caller's thread; only if something is missing is a task
        // scheduled.
        if (groupIds.size() == ids.size()) {
            //本地包含了需要的群，就不再次请求了
            SocialLogger.info("gp", "queryThenLoadGroup:群都有" + ids.size());
            return;
        }
        // The request holds a copy of the missing ids, so later changes to the caller's list don't
        // reach the async task.
        final List<String> idsCopy = new ArrayList<String>(ids);
        idsCopy.removeAll(groupIds);
        final QueryGroupInfoReq groupInfoReq = new QueryGroupInfoReq();
        groupInfoReq.groupIds = idsCopy;

        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        TaskScheduleService scheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        // Returns at once; the query and save run later on the urgent executor.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                // Stays false unless the groups turn out to be stored already or the fetched
                // groups are saved; the finally block relies on it.
                boolean success = false;
                long start = System.currentTimeMillis();
                long rpcTime = 0;
                String resultCode = "0";
                // Re-checks inside the shared lock, because another call may have saved these
                // groups between scheduling and running.
                synchronized (lock) {
                    try {
                        int requestSize = groupInfoReq.groupIds.size();
                        //检查群信息是否已入库
                        List<String> groupsInfos = groupInfoDao.checkExistingGroups(groupInfoReq.groupIds);
                        if (groupsInfos.size() == requestSize) {
                            SocialLogger.info("gp", "queryThenLoadGroup:群现在有了" + requestSize);
                            success = true;
                            return;
                        }
                        SocialLogger.info("gp", "queryThenLoadGroup:请求" + requestSize + "群信息");
                        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                        RpcService rpcService = (RpcService) microApplicationContext
                                .findServiceByInterface(RpcService.class.getName());
                        GroupRpcService groupRpcService = rpcService.getRpcProxy(GroupRpcService.class);
                        // This task's proxy gets retries allowed on its invoke context, unlike the
                        // processor's own fields.
                        rpcService.getRpcInvokeContext(groupRpcService).setAllowRetry(true);
                        long rpcStart = System.currentTimeMillis();
                        GroupResult groupResult = groupRpcService.queryGroupInfo(groupInfoReq);
                        rpcTime = System.currentTimeMillis() - rpcStart;
                        // Kept for the slow-call report; it stays "0" when the result is null or
                        // the RPC threw.
                        if (groupResult != null) resultCode = String.valueOf(groupResult.resultCode);
                        if (groupResult != null && groupResult.resultCode == 100 && groupResult.group != null && !groupResult.group.isEmpty()) {
                            List<GroupInfo> groups = processGroupsInfo(groupResult.group, true);
                            if (groups != null) {
                                success = true;
                                SocialLogger.info("gp", "queryThenLoadGroup:网络获得" + groups.size() + "群信息");
                            } else {
                                SocialLogger.info("gp", "queryThenLoadGroup:请求群保存失败");
                            }
                        } else {
                            SocialLogger.info("gp", "queryThenLoadGroup:请求群信息返回结果为空");
                        }
                    } catch (Exception e) {
                        SocialLogger.error("gp", e);
                    } finally {
                        // Also runs on the early return and after exceptions. Ids of a failed
                        // load, including a failed save, are handed to saveUnloadGroupIds under
                        // type 2.
                        SocialSdkGroupService groupService = (SocialSdkGroupService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName());
                        if (groupService != null && !success) {
                            groupService.saveUnloadGroupIds(2, groupInfoReq.groupIds);
                        }
                        long costTime = System.currentTimeMillis()-start;
                        // Reports only runs over 10000 ms. Example: a total of 12000 ms with an
                        // 11000 ms RPC is reported. rpcTime stays 0 if the RPC never returned.
                        if(costTime > 10000) {
                            Map<String, String> extParam = new HashMap<String, String>(1);
                            extParam.put("costTime", "耗时:" + costTime);
                            extParam.put("rpcTime", "耗时:" + rpcTime);
                            ErrorReporter.mtBizReport("BIZ_ssdk", "100025", resultCode, extParam);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null on success, when nothing needed changing, or when the server gave no result;
     * returns the server's description on a non-100 code.
     */
    public String markGroupTop(String groupId, boolean top) {
        GroupInfo info = groupInfoDao.queryGroupById(groupId);
        String error = null;
        // No RPC when the group is not stored locally or is already in the requested state.
        if (info != null && info.top != top) {
            GroupConfigModifyReq groupConfigModifyReq = new GroupConfigModifyReq();
            groupConfigModifyReq.groupId = groupId;
            groupConfigModifyReq.bizType = "top";
            groupConfigModifyReq.top = top;

            CommonResult result = rpcService.modifyGroupConfig(groupConfigModifyReq);
            if (result != null && result.resultCode == 100) {
                // The local flag changes only after the server accepts the change.
                groupInfoDao.updateCertainGroupStatus(groupId, "top", top);
            } else if (result != null) {
                error = result.resultDesc;
            }
        }
        return error;
    }

    /**
     * Reflects only this instance's successful refreshes, not the persisted flag.
     */
    public boolean hasLoadGroupList() {
        return groupListLoaded;
    }

    /**
     * 轮询分页拉取群资料
     *
     * @param onlyRefreshAccount true表示已获取过群列表时不再获取
     */
    public void tryToRefreshData(boolean onlyRefreshAccount) {
        // Check-and-set under this monitor, so only one refresh runs until clearIsLoading(false)
        // is called.
        synchronized (this) {
            if (loading) {
                SocialLogger.info("gp", "tryToRefreshData:正在获取群聊列表,返回");
                return;
            } else {
                loading = true;
            }
        }
        boolean loadedOnce = getGroupListLoadedTag();
        // This early return leaves loading true and the pinyin library unloaded, so no release is
        // needed here.
        if (onlyRefreshAccount && loadedOnce) {
            SocialLogger.info("gp", "tryToRefreshData:已经获取过群列表,不需要再次获取");
            return;
        }
        boolean requestOk = true;
        // A sync key of 0 asks for the first page.
        long syncKey = 0;
        String appVersion = null;
        boolean hasMore = false;
        List<String> idsAfterQueryAll = new ArrayList<String>();
        if (pinyinSearchService != null) pinyinSearchService.loadPinyinLib();
        SocialLogger.info("gp", "tryToRefreshData:开始加载群聊列表");
        try {
            do {
                GroupResult groupResult;
                // The first page goes through the foreground proxy; later pages, when hasMore was
                // set, go through the background proxy.
                if (!hasMore) {
                    groupResult = rpcService.queryAllJoinedGroup(syncKey);
                } else {
                    groupResult = bgRpcService.queryAllJoinedGroup(syncKey);
                }
                // The signed-in user is checked after every page. On a switch, this page is
                // dropped and the refresh fails, but earlier pages are already saved.
                String newId = BaseHelperUtil.obtainUserId();
                if (!TextUtils.equals(newId, userId)) {
                    requestOk = false;
                    SocialLogger.error("gp", "分页拉群信息queryAllJoinedGroup:前后uid不一致,放弃RPC结果" + userId + "--" + newId);
                    ErrorReporter.mtBizReport("BIZ_ssdk", "pullJoinedGroupInvalidUid", userId + "--" + newId, null);
                    break;
                }
                if (groupResult != null && groupResult.resultCode == 100) {
                    if (groupResult.group != null && !groupResult.group.isEmpty()) {
                        // Paging state comes from each non-empty page, so the last page's
                        // syncMaxOpId becomes the stored sync version.
                        hasMore = groupResult.hasMore;
                        syncKey = groupResult.lastSyncKey;
                        appVersion = groupResult.syncMaxOpId;
                        List<GroupInfo> groupInfos = processGroupsInfo(groupResult.group, false);
                        if (groupInfos != null) {
                            SocialLogger.info("gp", "tryToRefreshData:获取到" + groupInfos.size() + "群信息" + " hm=" + hasMore);
                            for (GroupInfo info : groupInfos) {
                                idsAfterQueryAll.add(info.groupId);
                            }
                        } else {
                            // A failed save marks the refresh failed, but the loop still fetches
                            // more pages while hasMore is true.
                            SocialLogger.info("gp", "tryToRefreshData:没获取到群列表信息" + syncKey + " hm=" + hasMore);
                            requestOk = false;
                        }
                    } else {
                        // An empty page ends paging without marking failure, for example when the
                        // user is in no groups.
                        SocialLogger.info("gp", "tryToRefreshData:没有通讯录的群");
                        //没有群了
                        break;
                    }
                } else {
                    // A null result or a non-100 code stops paging and fails the refresh.
                    requestOk = false;
                    break;
                }
            } while (hasMore);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("Socialsdk_sdk", "groupin " + e);
            requestOk = false;
        }
        if (requestOk) {
            // Local groups missing from the full list are re-queried from the server in batches of
            // 10.
            List<String> localGroups = groupInfoDao.queryAllLocalGroups();
            List<String> groupsId = null;
            //需要做对比处理 没在queryAllGroup里面的需要再次拉取
            localGroups.removeAll(idsAfterQueryAll);
            if (!localGroups.isEmpty()) {
                boolean finish = false;
                int point = 0;
                int step = 10;
                while (true) {
                    // Example: 23 leftover ids give [0,10), [10,20) and a final [20,23). With
                    // exactly 20, the strict comparison makes [10,20) the final batch.
                    if (point + step < localGroups.size()) {
                        groupsId = localGroups.subList(point, point + step);
                    } else {
                        groupsId = localGroups.subList(point, localGroups.size());
                        finish = true;
                    }
                    QueryGroupInfoReq groupInfoReq = new QueryGroupInfoReq();
                    groupInfoReq.groupIds = groupsId;
                    try {
                        GroupResult groupResult = rpcService.queryGroupInfo(groupInfoReq);
                        // A null result, a non-100 code, an empty group list or a failed save all
                        // stop the remaining batches and fail the refresh.
                        if (groupResult == null || groupResult.resultCode != 100
                                || groupResult.group == null || groupResult.group.isEmpty()
                                || processGroupsInfo(groupResult.group, false) == null) {
                            SocialLogger.info("gp", "分页拉群信息失败");
                            requestOk = false;
                            break;
                        }
                    } catch (Exception e) {
                        SocialLogger.info("gp", "分页拉群信息失败");
                        requestOk = false;
                        break;
                    }
                    if (!finish) {
                        point += step;
                    } else {
                        break;
                    }
                }
            }
        }
        // Released on both outcomes, after both the paging and the batch phases.
        if (pinyinSearchService != null) pinyinSearchService.releasePinyinLib();
        if (requestOk) {
            //标记已获取过一次群列表
            SocialPreferenceManager.putBoolean("group_load_v2" + userId, true);
            SocialPreferenceManager.putBoolean(5, "group_load_v3_no_protect" + userId, true);
            //把轮询结果存了
            if (!TextUtils.isEmpty(appVersion)) {
                longLinkSyncService.updateBizSyncKey(userId, "UCHAT-M", appVersion);
            }
            // Listeners on the account table and receivers of the load-done local broadcast learn
            // the group list is ready. This service is not null-checked.
            DataSetNotificationService notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
            notificationService.notifyChange("contactsdb", "ali_account",
                    null, null, 0, null);
            Intent intent = new Intent("com.alipay.mobile.socialwidget.ui.action.loadgroupsdone");
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            SocialLogger.info("gp", "tryToRefreshData:群列表拉取后版本号" + appVersion);
            groupListLoaded = true;
        } else {
            // Clearing the flag makes the next onlyRefreshAccount call do a full load instead of
            // returning early.
            SocialPreferenceManager.putBoolean("group_load_v2" + userId, false);
        }

    }


}
