/*
 * Holds one per-user handler that applies long-link sync traffic to the local group and discussion
 * stores. GroupInfoSyncCallback forwards commands and messages here by biz: UCHAT-M goes to the
 * group path backed by GroupInfoProcesser, and UCHAT-B goes to the discussion path backed by
 * DiscussionInfoProcesser. Commands trigger a refresh through the matching processor and are then
 * acknowledged. Messages carry a JSON array of items whose "pl" payloads are parsed and written to
 * the DAOs according to their operation, and full reloads are batched onto a background thread.
 * refreshInstance must run before getInstance returns anything, and the two init flags last for
 * the life of the instance.
 */
package com.alipay.mobile.socialgroupsdk.group.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionTip;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.SyncDiscussionModel;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.SyncGroupModel;
import com.alipay.mobile.socialgroupsdk.group.processer.DiscussionInfoProcesser;
import com.alipay.mobile.socialgroupsdk.group.processer.GroupInfoProcesser;
import com.alipay.mobilechat.biz.group.rpc.response.MemberInfoVO;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupDataManager implements GroupInfoSyncCallback.SyncCommonCallback {
    /**
     * Null until refreshInstance first runs; replaced only when the user id changes.
     */
    private static GroupDataManager sInstance;
    private final LongLinkSyncService longLinkSyncService;
    final GroupInfoProcesser groupInfoProcesser;
    private final DiscussionInfoProcesser discussionInfoProcesser;
    /**
     * Fixed for the life of the instance; incoming messages whose userId differs are rejected.
     */
    private String userId;
    /**
     * Set by the first UCHAT-M init command; later init commands are then only reported as
     * received, with no refresh and no handled report.
     */
    private boolean groupInitReceived = false;
    /**
     * Same rule as groupInitReceived, applied to UCHAT-B commands.
     */
    private boolean discussionInitReceived = false;

    private GroupDataManager(String userId) {
        this.userId = userId;
        // The long-link service is looked up once here and used for every acknowledgment this
        // instance sends.
        this.longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        this.groupInfoProcesser = new GroupInfoProcesser(this.userId);
        this.discussionInfoProcesser = new DiscussionInfoProcesser(this.userId);
        SocialLogger.info("gp", "生成GroupDataManager");
    }

    /**
     * Returns null if refreshInstance has never been called.
     */
    public static synchronized GroupDataManager getInstance() {
        return sInstance;
    }

    /**
     * Calling again with the same id keeps the existing instance, its processors and its init
     * flags. A different id, compared with TextUtils.equals so that two nulls match, builds a
     * fresh instance with both flags cleared.
     */
    public static synchronized void refreshInstance(String userId) {
        if (sInstance != null) {
            if (!TextUtils.equals(userId, sInstance.userId)) {
                sInstance = new GroupDataManager(userId);
                SocialLogger.info("gp", "重新生成GroupDataManager");
            }
        } else {
            sInstance = new GroupDataManager(userId);
        }
    }

    @Override
    public void responseSyncCommand(String biz, SyncCommand syncCommand) {
        if (TextUtils.equals(biz, "UCHAT-M")) {
            // A repeated init is reported as received but never as handled, and no refresh runs.
            if (this.groupInitReceived && TextUtils.equals(syncCommand.command, "init")) {
                this.longLinkSyncService.reportCmdReceived(this.userId, syncCommand.biz, syncCommand.id);
                SocialLogger.info("gp", "responseGroupSyncCommand:收到重复的群 init syncCommand" + syncCommand);
            } else {
                if (TextUtils.equals(syncCommand.command, "init")) {
                    SocialLogger.info("gp", "responseGroupSyncCommand:初次收到群 init syncCommand" + syncCommand);
                    this.groupInitReceived = true;
                }
                try {
                    // A refresh runs only while the group list has not been loaded; once it has,
                    // the command is only acknowledged.
                    if (!this.groupInfoProcesser.hasLoadGroupList()) {
                        this.groupInfoProcesser.tryToRefreshData(false);
                    }
                    // Both reports sit inside the try, so if the refresh throws, the command is
                    // reported neither received nor handled.
                    this.longLinkSyncService.reportCmdReceived(this.userId, syncCommand.biz, syncCommand.id);
                    SocialLogger.info("gp", "responseGroupSyncCommand:报告sync收到命令" + syncCommand.biz + syncCommand.id);
                    this.longLinkSyncService.reportCommandHandled(this.userId, syncCommand.biz, syncCommand.id);
                    SocialLogger.info("gp", "responseGroupSyncCommand:报告sync处理命令" + syncCommand.biz + syncCommand.id);
                } catch (Exception e) {
                    SocialLogger.error("gp", e);
                }
                // Runs after success and failure alike, so the processor's loading state is reset
                // even when the refresh threw.
                this.groupInfoProcesser.clearIsLoading(false);
            }
        } else if (TextUtils.equals(biz, "UCHAT-B")) {
            if (this.discussionInitReceived && TextUtils.equals(syncCommand.command, "init")) {
                this.longLinkSyncService.reportCmdReceived(this.userId, syncCommand.biz, syncCommand.id);
                SocialLogger.info("gp", "responseGroupSyncCommand:收到重复的讨论组 init syncCommand" + syncCommand);
            } else {
                if (TextUtils.equals(syncCommand.command, "init")) {
                    SocialLogger.info("gp", "responseGroupSyncCommand:初次收到讨论组 init syncCommand" + syncCommand);
                    this.discussionInitReceived = true;
                }
                try {
                    // The discussion refresh runs only once the per-user database named
                    // discussioncontactdb plus the user id exists; otherwise the command is still
                    // acknowledged.
                    if (BaseHelperUtil.isDbCreated("discussioncontactdb" + this.userId)) {
                        this.discussionInfoProcesser.tryToRefreshData();
                    }
                    this.longLinkSyncService.reportCmdReceived(this.userId, syncCommand.biz, syncCommand.id);
                    SocialLogger.info("gp", "讨论组responseDiscussionSyncCommand:报告sync收到命令" + syncCommand.biz + syncCommand.id);
                    this.longLinkSyncService.reportCommandHandled(this.userId, syncCommand.biz, syncCommand.id);
                    SocialLogger.info("gp", "讨论组responseDiscussionSyncCommand:报告sync处理命令" + syncCommand.biz + syncCommand.id);
                } catch (Exception e) {
                    SocialLogger.error("gp", e);
                }
                // Reset outside the try, as in the group path, so a failed refresh still clears
                // the loading state.
                this.discussionInfoProcesser.clearIsLoading(false);
            }
        }
    }

    @Override
    public void responseSyncMessage(String biz, SyncMessage syncMessage) {
        if (TextUtils.equals(biz, "UCHAT-M")) {
            // Messages that are incomplete or addressed to another user are logged and dropped
            // without reportMsgReceived.
            if (syncMessage == null || syncMessage.id == null || syncMessage.msgData == null || this.userId == null || !this.userId.equals(syncMessage.userId)) {
                SocialLogger.error("gp", "responseGroupSyncMessage:接收sync消息错误");
                return;
            }
            GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(this.userId, GroupInfoDaoOp.class);
            AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(this.userId, AliAccountDaoOp.class);
            ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache.getCacheObj(this.userId, ContactDataRelationDaoOp.class);
            List groupIdsToLoad = new ArrayList();
            // msgData is a JSON array, and each element's "pl" field holds a serialized
            // SyncGroupModel.
            JSONArray parseArray = JSON.parseArray(syncMessage.msgData);
            int size = parseArray.size();
            for (int i = 0; i < size; i++) {
                // Each item has its own try, so one bad payload is logged and the rest of the
                // batch still applies.
                try {
                    SyncGroupModel syncGroupModel = JSON.parseObject(parseArray.getJSONObject(i).getString("pl"), SyncGroupModel.class);
                    boolean onlyMembers = false;
                    List<ContactAccount> contactAccounts = new ArrayList<>();
                    List groupNickRelations = new ArrayList();
                    List<DataRelation> managerRelations = new ArrayList<>(10);
                    List<String> removedManagerIds = new ArrayList<>(10);
                    // An all operation is only collected here; the group profiles are fetched in
                    // one background call after the loop.
                    if ("all".equalsIgnoreCase(syncGroupModel.operation)) {
                        groupIdsToLoad.add(syncGroupModel.groupBreif.groupId);
                    } else if ("PUB_NOTICE".equalsIgnoreCase(syncGroupModel.operation)) {
                        ((SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName())).setGroupAnnounceInfo("2", syncGroupModel.groupBreif.groupId, syncGroupModel.groupBreif.notice, false);
                    } else {
                        GroupInfo groupInfo = null;
                        // Every operation except ONLY_M needs the group already stored locally,
                        // and unknown groups are skipped.
                        if (!"ONLY_M".equalsIgnoreCase(syncGroupModel.operation)) {
                            groupInfo = groupInfoDaoOp.queryGroupById(syncGroupModel.groupBreif.groupId);
                            if (groupInfo == null) {
                                continue;
                            }
                        } else {
                            // ONLY_M builds a GroupInfo straight from the brief after copying
                            // members, config and permissions into it; the constructor fills
                            // memberRelations, which become the nick relations saved further down.
                            onlyMembers = true;
                            ArrayList<DataRelation> memberRelations = new ArrayList<>();
                            syncGroupModel.groupBreif.memberInfos = syncGroupModel.members;
                            syncGroupModel.groupBreif.config = syncGroupModel.config;
                            syncGroupModel.groupBreif.permissions = syncGroupModel.permissions;
                            groupInfo = new GroupInfo(this.userId, syncGroupModel.groupBreif, memberRelations);
                            groupNickRelations.addAll(memberRelations);
                        }
                        if (!onlyMembers) {
                            // Only a strictly newer version is applied: with a local version of 5,
                            // an incoming 6 updates the group, while an incoming 5 or lower
                            // changes nothing.
                            if (groupInfo.version < syncGroupModel.groupBreif.version) {
                                groupInfo.mIsIncremental = true;
                                groupInfo.initGroupBreif(syncGroupModel.groupBreif, syncGroupModel.config, syncGroupModel.permissions);
                                // Reset before the member loop, which sets it again if a del entry
                                // names the current user.
                                groupInfo.isCurrentUserQuit = false;
                                // A null member list becomes empty so the header update and the
                                // master handling still run.
                                if (syncGroupModel.members == null) {
                                    syncGroupModel.members = new ArrayList<>(0);
                                }
                                for (MemberInfoVO memberInfo : syncGroupModel.members) {
                                    // delAdmin only revokes the manager role; the member stays in
                                    // the group.
                                    if ("delAdmin".equals(memberInfo.operationType)) {
                                        removedManagerIds.add(memberInfo.userId);
                                        continue;
                                    }
                                    // A del entry removes the member, their group nick and any
                                    // manager row. If it names the current user, the group is also
                                    // flagged as quit and its announcement is marked through
                                    // markGroupAnnounceHadRead.
                                    if ("del".equals(memberInfo.operationType)) {
                                        if (memberInfo.userId.equals(this.userId)) {
                                            groupInfo.isCurrentUserQuit = true;
                                            UserIndependentCache.getCacheObj(this.userId, GroupAnnounceDaoOp.class).markGroupAnnounceHadRead(groupInfo.groupId, false);
                                        }
                                        groupInfo.groupMemberIds.remove(memberInfo.userId);
                                        contactDataRelationDaoOp.deleteGroupNick(groupInfo.groupId, memberInfo.userId);
                                        removedManagerIds.add(memberInfo.userId);
                                        continue;
                                    }
                                    // Any other entry counts as an add or update: the id is
                                    // appended only if absent, and the account is queued for
                                    // saving.
                                    if (!groupInfo.groupMemberIds.contains(memberInfo.userId)) {
                                        groupInfo.groupMemberIds.add(memberInfo.userId);
                                    }
                                    contactAccounts.add(new ContactAccount(memberInfo));
                                    // Nicknames are stored as relations of mimeType 3, keyed by
                                    // group id and user id.
                                    if (memberInfo.groupNickName != null) {
                                        DataRelation nickRelation = new DataRelation();
                                        nickRelation.mimeType = "3";
                                        nickRelation.data1 = groupInfo.groupId;
                                        nickRelation.data2 = memberInfo.userId;
                                        nickRelation.data3 = memberInfo.groupNickName;
                                        groupNickRelations.add(nickRelation);
                                    }
                                    // Roles other than 1 and 3 are recorded as manager rows of
                                    // mimeType 11; members with role 1 or 3 are queued for
                                    // manager-row removal instead.
                                    if (!"1".equals(memberInfo.role) && !"3".equals(memberInfo.role)) {
                                        DataRelation roleRelation = new DataRelation();
                                        roleRelation.mimeType = "11";
                                        roleRelation.data1 = groupInfo.groupId;
                                        roleRelation.data2 = memberInfo.userId;
                                        roleRelation.data3 = memberInfo.role;
                                        managerRelations.add(roleRelation);
                                        continue;
                                    }
                                    removedManagerIds.add(memberInfo.userId);
                                }
                                // The master user id is always added to the removal list passed to
                                // delGroupManagers.
                                removedManagerIds.add(groupInfo.masterUserId);
                                // Accounts, nicks and manager rows are written only when
                                // refreshGroupInfo returns true, and the new manager rows are
                                // saved before the removals are applied.
                                if (groupInfoDaoOp.refreshGroupInfo(groupInfo, true)) {
                                    aliAccountDaoOp.refreshDataSource(contactAccounts, false, true);
                                    contactDataRelationDaoOp.saveGroupMemberNicks(groupNickRelations);
                                    contactDataRelationDaoOp.saveRelationByData12(managerRelations);
                                    contactDataRelationDaoOp.delGroupManagers(syncGroupModel.groupBreif.groupId, removedManagerIds);
                                }
                            }
                        } else {
                            // In the ONLY_M path the group row itself is not refreshed; only a
                            // changed nickInGroup and the member nick relations are saved.
                            if (groupInfo.mIsNickIngroupChanged) {
                                groupInfoDaoOp.updateNickInGroup(groupInfo.groupId, groupInfo.nickInGroup);
                            }
                            contactDataRelationDaoOp.saveRelationByData12(groupNickRelations);
                        }
                    }
                } catch (Exception e) {
                    SocialLogger.error("gp", e);
                }
            }
            // Runs after every item has been applied, passing all collected ids in a single call.
            if (!groupIdsToLoad.isEmpty()) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        GroupDataManager.this.groupInfoProcesser.queryAndLoadGroupProfile(groupIdsToLoad, false);
                    }
                });
            }
            // Acknowledged once per message after the loop, even when some items failed.
            this.longLinkSyncService.reportMsgReceived(this.userId, syncMessage.biz, syncMessage.id);
            SocialLogger.info("gp", "responseGroupSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
        } else if (TextUtils.equals(biz, "UCHAT-B")) {
            // Discussion messages get the same validation and per-item handling in
            // handleDiscussionSyncMessage.
            handleDiscussionSyncMessage(syncMessage);
        }
    }

    @Override
    public boolean belongsCurrentUser(String userId) {
        return TextUtils.equals(userId, this.userId);
    }

    private void handleDiscussionSyncMessage(SyncMessage syncMessage) {
        // Same rejection rule as the group path: nothing is acknowledged for a dropped message.
        if (syncMessage == null || syncMessage.id == null || syncMessage.msgData == null || this.userId == null || !this.userId.equals(syncMessage.userId)) {
            SocialLogger.error("gp", "讨论组responseDiscussionSyncMessage:接收sync消息错误");
            return;
        }
        DiscussionInfoDaoOp discussionInfoDaoOp = UserIndependentCache.getCacheObj(this.userId, DiscussionInfoDaoOp.class);
        DiscussionAccountDaoOp discussionAccountDaoOp = UserIndependentCache.getCacheObj(this.userId, DiscussionAccountDaoOp.class);
        List discussionIdsToLoad = new ArrayList();
        JSONArray parseArray = JSON.parseArray(syncMessage.msgData);
        int size = parseArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject jSONObject = parseArray.getJSONObject(i);
            // Declared outside the try so the error log can include the raw payload that failed.
            String payload = null;
            try {
                payload = jSONObject.getString("pl");
                SyncDiscussionModel syncDiscussionModel = JSON.parseObject(payload, SyncDiscussionModel.class);
                // Ids from all operations are batched for one background load, as in the group
                // path.
                if ("all".equalsIgnoreCase(syncDiscussionModel.operation)) {
                    discussionIdsToLoad.add(syncDiscussionModel.groupBreif.groupId);
                } else if ("PUB_NOTICE".equalsIgnoreCase(syncDiscussionModel.operation)) {
                    ((SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName())).setGroupAnnounceInfo("3", syncDiscussionModel.groupBreif.groupId, syncDiscussionModel.groupBreif.notice, false);
                } else if ("tip".equalsIgnoreCase(syncDiscussionModel.operation)) {
                    if (syncDiscussionModel.groupBreif != null) {
                        // An empty tip is passed on as null; otherwise it is parsed as a
                        // DiscussionTip. The update is skipped entirely when the brief is missing.
                        DiscussionTip discussionTip = TextUtils.isEmpty(syncDiscussionModel.groupBreif.tip) ? null : JSON.parseObject(syncDiscussionModel.groupBreif.tip, DiscussionTip.class);
                        discussionInfoDaoOp.updateDiscussionTipForSync(syncDiscussionModel.groupBreif.groupId, syncDiscussionModel.groupBreif.version, discussionTip);
                    }
                } else {
                    ArrayList<DiscussionAccount> discussionAccounts = new ArrayList<>();
                    // The DAO fills discussionAccounts while applying the change, and those
                    // accounts are then saved under the discussion id.
                    discussionInfoDaoOp.refreshDiscussionInfoForSync(syncDiscussionModel, this.userId, discussionAccounts);
                    discussionAccountDaoOp.refreshDataSource(discussionAccounts, syncDiscussionModel.groupBreif.groupId);
                }
            } catch (Exception e) {
                SocialLogger.error("gp", "responseDiscussionSyncMessage exception pl = " + payload);
            }
        }
        if (!discussionIdsToLoad.isEmpty()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    GroupDataManager.this.discussionInfoProcesser.queryAndLoadDiscussionProfile(discussionIdsToLoad, false);
                }
            });
        }
        // Acknowledged after the loop regardless of per-item failures.
        this.longLinkSyncService.reportMsgReceived(this.userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("gp", "responseDiscussionSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    /**
     * Forces a refresh of the joined groups, and the loading state is cleared on every path. An
     * RpcException is rethrown to the caller, while any other exception is logged and swallowed.
     */
    public void tryToFreshJoinedGroup() {
        SocialLogger.info("gp", "tryToFreshJoinedGroup");
        try {
            this.groupInfoProcesser.tryToRefreshData(true);
            this.groupInfoProcesser.clearIsLoading(false);
        } catch (RpcException e) {
            this.groupInfoProcesser.clearIsLoading(false);
            throw e;
        } catch (Exception e) {
            this.groupInfoProcesser.clearIsLoading(false);
            SocialLogger.error("gp", e);
        }
    }

    /**
     * This and the methods below delegate straight to the matching processor and keep no state of
     * their own.
     */
    public String markGroupTop(String groupId, boolean isTop) {
        return this.groupInfoProcesser.markGroupTop(groupId, isTop);
    }

    public boolean hasGroupLoaded() {
        return this.groupInfoProcesser.getGroupListLoadedTag();
    }

    /**
     * forceLoad is passed through unchanged, and the returned list comes from the processor.
     */
    public List<String> checkAndLoadGroupProfile(List<String> list, boolean forceLoad) {
        return this.groupInfoProcesser.queryAndLoadGroupProfile(list, forceLoad);
    }

    public List<String> checkAndLoadDiscussionInfo(List<String> list, boolean forceLoad) {
        return this.discussionInfoProcesser.queryAndLoadDiscussionProfile(list, forceLoad);
    }

    public void queryThenLoadGroup(List<String> list) {
        this.groupInfoProcesser.queryThenLoadGroup(list);
    }

    public void queryThenLoadDiscussion(List<String> list) {
        this.discussionInfoProcesser.queryThenLoadDiscussion(list);
    }

    public void queryThenLoadDisInfoAndMembers(List<String> list, HashMap<String, List<String[]>> hashMap) {
        this.discussionInfoProcesser.queryThenLoadDisInfoAndMembers(list, hashMap);
    }
}
