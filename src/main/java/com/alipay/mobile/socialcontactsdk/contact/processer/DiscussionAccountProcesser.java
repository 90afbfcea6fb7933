/*
 * Fills the local discussion-member store with the profiles it lacks, fetched over the relation
 * query RPC. The load methods first ask the DAO which of the given members are already stored for
 * a discussion and request only the missing ones. They turn the returned records into
 * DiscussionAccount objects and write them back through refreshDataSource. Single lookups go
 * through querySimpleProfileRpc, while batches go through getSimpleMultiContacts, either inline or
 * on an ordered background executor. The DAO is fetched lazily per user id and then reused, and
 * the public load methods are synchronized on the instance.
 */
package com.alipay.mobile.socialcontactsdk.contact.processer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SimpleProfileBizdata;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.rpc.protobuf.ReqRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleMultiReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleMultiResult;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiscussionAccountProcesser {
    /**
     * When this is set and PatchProxy.proxy reports a call as supported, each method returns the
     * proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TraceLogger logger;
    private final AlipayRelationQueryService relationQueryService;
    /**
     * Selects which per-user DAO instance UserIndependentCache hands back.
     */
    private String userId;
    /**
     * Stays null until the first getDiscussionAccountDaoOp call, so code should go through that
     * getter and not read the field directly.
     */
    private DiscussionAccountDaoOp discussionAccountDaoOp;

    public DiscussionAccountProcesser(String userId) {
        this.logger = LoggerFactory.getTraceLogger();
        this.userId = userId;
        // The RPC proxy is resolved once, at construction, and every RPC in this class goes
        // through it.
        this.relationQueryService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationQueryService.class);
    }

    private DiscussionAccountDaoOp getDiscussionAccountDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDiscussionAccountDaoOp()", new Class[0], DiscussionAccountDaoOp.class);
        if (proxyResult.isSupported) {
            return (DiscussionAccountDaoOp) proxyResult.result;
        }
        // The first call caches the DAO for this user id, and later calls reuse it.
        if (this.discussionAccountDaoOp == null) {
            this.discussionAccountDaoOp = UserIndependentCache.getCacheObj(this.userId, DiscussionAccountDaoOp.class);
        }
        return this.discussionAccountDaoOp;
    }

    // Returns the records of members not yet stored locally, or null when all are present.
    private Set<ReqRecord> getReqRecords(List<String[]> pairList, String discussionId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pairList, discussionId}, this, changeQuickRedirect, false, "getReqRecords(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Set.class);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        // pair[0] is the user id and pair[1] the account. Duplicate ids collapse here, so the size
        // check below compares distinct ids. Example: pairs for A, B, A with only A stored give 2
        // ids and a map of size 1, so one record for B is built.
        Set<String> userIds = new HashSet(pairList.size());
        for (String[] pair : pairList) {
            userIds.add(pair[0]);
        }
        List<String> userIdList = new ArrayList(userIds);
        HashMap<String, DiscussionAccount> existAccountMap = getDiscussionAccountDaoOp().queryGroupMembers(discussionId, userIdList, true);
        // Every distinct id is already stored, so there is nothing to request.
        if (existAccountMap.size() == userIdList.size()) {
            return null;
        }
        Set<ReqRecord> records = new HashSet(pairList.size());
        for (String[] pair2 : pairList) {
            if (!existAccountMap.containsKey(pair2[0])) {
                ReqRecord record = new ReqRecord();
                record.targetUserId = pair2[0];
                record.alipayAccount = pair2[1];
                records.add(record);
            }
        }
        // An empty set is also turned into null, so callers test only for null.
        return records.isEmpty() ? null : records;
    }

    public synchronized DiscussionAccount queryAndLoadStrangerDiscussionProfile(String[] pair) {
        DiscussionAccount discussionAccount;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, "queryAndLoadStrangerDiscussionProfile(java.lang.String[])", new Class[]{String[].class}, DiscussionAccount.class);
        if (proxyResult.isSupported) {
            discussionAccount = (DiscussionAccount) proxyResult.result;
        } else {
            // pair must hold the user id, the account and the discussion id at positions 0, 1 and
            // 2. Any other length returns null without touching the DAO or the RPC.
            if (pair == null || pair.length != 3) {
                this.logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerDiscussionProfile:本地查询的账户列表为空");
                discussionAccount = null;
            } else {
                // The local lookup by discussion id and user id comes first, and the RPC runs only
                // on a miss.
                discussionAccount = getDiscussionAccountDaoOp().getAccountById(pair[2], pair[0]);
                if (discussionAccount == null) {
                    // An RpcException thrown by this call leaves the method unhandled and reaches
                    // the caller.
                    discussionAccount = querySimpleProfileRpc(pair[2], pair[0], pair[1]);
                    if (discussionAccount != null) {
                        List<DiscussionAccount> accountsList = new ArrayList(1);
                        accountsList.add(discussionAccount);
                        // The single result is stored so the next lookup for this member hits
                        // locally. The boolean from refreshDataSource is only logged and does not
                        // change the return value.
                        boolean refreshDataSource = getDiscussionAccountDaoOp().refreshDataSource(accountsList, pair[2]);
                        TraceLogger traceLogger = this.logger;
                        String str = "SocialSdk_Sdk";
                        StringBuilder append = new StringBuilder().append("queryAndLoadStrangerDiscussionProfile RPC查询到信息，保存结果为：");
                        traceLogger.debug(str, append.append(refreshDataSource).toString());
                    }
                }
            }
        }
        return discussionAccount;
    }

    public synchronized void queryAndLoadStrangerSimpleProfile(HashMap<String, List<String[]>> discussionPairListMap) {
        if (!PatchProxy.proxy(new Object[]{discussionPairListMap}, this, changeQuickRedirect, false, "queryAndLoadStrangerSimpleProfile(java.util.HashMap)", new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            if (discussionPairListMap == null || discussionPairListMap.isEmpty()) {
                this.logger.debug("SocialSdk_Sdk", "queryAndLoadStrangerSimpleProfile:要查询的账户列表为空");
            } else {
                List<ReqRecord> records;
                List<String> userIdList;
                boolean needUpdate = false;
                for (String discussionId : discussionPairListMap.keySet()) {
                    List<String[]> pairList = (List) discussionPairListMap.get(discussionId);
                    if (pairList != null) {
                        // Unlike getReqRecords, these ids are not deduplicated. With duplicates
                        // the sizes differ even when all members are stored, and the empty-records
                        // check below then skips the RPC.
                        userIdList = new ArrayList(pairList.size());
                        for (String[] pair : pairList) {
                            userIdList.add(pair[0]);
                        }
                        HashMap<String, DiscussionAccount> existAccountMap = getDiscussionAccountDaoOp().queryGroupMembers(discussionId, userIdList, true);
                        if (existAccountMap.size() != userIdList.size()) {
                            records = new ArrayList(pairList.size());
                            for (String[] pair2 : pairList) {
                                if (!existAccountMap.containsKey(pair2[0])) {
                                    ReqRecord record = new ReqRecord();
                                    record.targetUserId = pair2[0];
                                    record.alipayAccount = pair2[1];
                                    records.add(record);
                                }
                            }
                            if (!records.isEmpty()) {
                                SimpleMultiReq req = new SimpleMultiReq();
                                req.record = records;
                                // Batch requests use the by_talk_group source type and send the
                                // discussion id as bizId.
                                req.sourceType = "by_talk_group";
                                req.bizId = discussionId;
                                try {
                                    SimpleMultiResult result = this.relationQueryService.getSimpleMultiContacts(req);
                                    // Only result code 100 with a non-empty record list is stored.
                                    // Any other reply leaves this discussion's stored members
                                    // unchanged.
                                    if (result != null && result.resultCode.intValue() == 100 && result.record != null && !result.record.isEmpty()) {
                                        List<DiscussionAccount> list = new ArrayList(result.record.size());
                                        for (SimpleProfileRecord infoRecord : result.record) {
                                            list.add(new DiscussionAccount(infoRecord, discussionId));
                                        }
                                        getDiscussionAccountDaoOp().refreshDataSource(list, discussionId);
                                        needUpdate = true;
                                    }
                                } catch (Exception e) {
                                    this.logger.error("SocialSdk_Sdk", e);
                                }
                            }
                        }
                    }
                }
                // This is logged once if at least one discussion was refreshed. The count covers
                // every discussion in the map, not only the refreshed ones.
                if (needUpdate) {
                    this.logger.debug("SocialSdk_Sdk", "收到讨论组消息, 更新人的信息, 讨论组个数: " + discussionPairListMap.keySet().size());
                }
            }
        }
    }

    public DiscussionAccount querySimpleProfileRpc(String discussionId, String userId, String alipayAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{discussionId, userId, alipayAccount}, this, changeQuickRedirect, false, "querySimpleProfileRpc(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, DiscussionAccount.class);
        if (proxyResult.isSupported) {
            return (DiscussionAccount) proxyResult.result;
        }
        try {
            ReqRecord reqRecord = new ReqRecord();
            reqRecord.targetUserId = userId;
            reqRecord.alipayAccount = alipayAccount;
            SimpleProfileReq req = new SimpleProfileReq();
            // Single-profile requests use source type "1", unlike the by_talk_group type of the
            // batch paths.
            req.sourceType = "1";
            req.bizId = discussionId;
            req.record = reqRecord;
            SimpleProfileResult infoResult = this.relationQueryService.getSimpleProfile(req);
            if (infoResult == null || !infoResult.success || infoResult.record == null) {
                return null;
            }
            SimpleProfileRecord infoRecord = infoResult.record;
            DiscussionAccount account = new DiscussionAccount();
            account.discussionId = discussionId;
            account.account = infoRecord.alipayAccount;
            // Built from the discussion id and the requested user id, not from the userId the
            // server returns.
            account.discussion_user_Id = DiscussionAccount.getMergeId(discussionId, userId);
            account.userId = infoRecord.userId;
            // Province and area are joined with no separator.
            account.area = infoRecord.province + infoRecord.area;
            account.displayName = infoRecord.nickName;
            account.gender = infoRecord.gender;
            account.headImageUrl = infoRecord.headImg;
            account.realFriend = infoRecord.realFriend;
            account.stranger = infoRecord.stranger;
            // bizData is optional. A parse failure is logged, and the account is still returned,
            // with no label.
            if (!TextUtils.isEmpty(infoRecord.bizData)) {
                try {
                    account.lable = JSONObject.parseObject(infoRecord.bizData, SimpleProfileBizdata.class).tag;
                } catch (Exception e) {
                    this.logger.error("SocialSdk_Sdk", "简易profile rpc查询 json 解析错误 bizData " + infoRecord.bizData);
                }
            }
            return account;
        } catch (RpcException e2) {
            this.logger.error("SocialSdk_Sdk", e2);
            throw e2;
        }
    }

    public synchronized void queryThenLoadStrangerSimpleProfile(final HashMap<String, List<String[]>> discussionPairListMap) {
        if (!PatchProxy.proxy(new Object[]{discussionPairListMap}, this, changeQuickRedirect, false, "queryThenLoadStrangerSimpleProfile(java.util.HashMap)", new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            if (discussionPairListMap == null || discussionPairListMap.isEmpty()) {
                this.logger.debug("SocialSdk_Sdk", "queryThenLoadStrangerSimpleProfile:要查询的账户列表为空");
                return;
            }
            // The lock covers only the checking and the submitting. The RPCs run later on the
            // executor, outside this lock.
            for (final String discussionId : discussionPairListMap.keySet()) {
                final List<String[]> pairList = (List) discussionPairListMap.get(discussionId);
                if (pairList != null) {
                    // Checking synchronously first avoids queuing a task when every member is
                    // already stored.
                    Set<ReqRecord> records = getReqRecords(pairList, discussionId);
                    if (records == null) {
                        this.logger.info("SocialSdk_Sdk", "本地已有讨论组成员");
                    } else {
                        // The list is copied at submit time, and it is this list that the task
                        // sends; the re-check inside the task only decides whether to send at all.
                        // The task is queued on the ordered executor under the dis-account-query
                        // key, so this method returns before any RPC runs.
                        final List<ReqRecord> reqList = new ArrayList(records);
                        ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireOrderedExecutor().submit("dis-account-query", new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    // Check again before the RPC, members may have been stored meanwhile
                                    Set<ReqRecord> reqRecords = DiscussionAccountProcesser.this.getReqRecords(pairList, discussionId);
                                    if (reqRecords == null) {
                                        DiscussionAccountProcesser.this.logger.info("SocialSdk_Sdk", "本地已有讨论组成员无需拉取rpc");
                                        return;
                                    }
                                    SimpleMultiReq req = new SimpleMultiReq();
                                    req.record = reqList;
                                    req.sourceType = "by_talk_group";
                                    req.bizId = discussionId;
                                    try {
                                        SimpleMultiResult result = DiscussionAccountProcesser.this.relationQueryService.getSimpleMultiContacts(req);
                                        // The same success rule applies as in the inline batch
                                        // path: result code 100 with a non-empty record list.
                                        if (result != null && result.resultCode.intValue() == 100 && result.record != null && !result.record.isEmpty()) {
                                            List<DiscussionAccount> list = new ArrayList(result.record.size());
                                            for (SimpleProfileRecord infoRecord : result.record) {
                                                list.add(new DiscussionAccount(infoRecord, discussionId));
                                            }
                                            DiscussionAccountProcesser.this.getDiscussionAccountDaoOp().refreshDataSource(list, discussionId);
                                            DiscussionAccountProcesser.this.logger.debug("SocialSdk_Sdk", "收到讨论组消息, 更新人的信息: " + reqList.size());
                                        }
                                    } catch (Exception e) {
                                        // Errors are only logged. The task ends, and nothing is
                                        // retried.
                                        DiscussionAccountProcesser.this.logger.error("SocialSdk_Sdk", e);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
