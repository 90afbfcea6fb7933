package com.alipay.mobile.socialcontactsdk.contact.data;

import android.os.Bundle;
import android.text.TextUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.notify.NotifyBellService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.model.SocialPushInfo;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Contact queries backed by the local DAOs and ContactDataManager. Every method first passes its
 * arguments to PatchProxy; when the result reports isSupported, that result is returned and the
 * method body is skipped. Boolean arguments are passed to it boxed as Byte 1 or 0.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {
    /**
     * Static field read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * logger
     */
    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    /**
     * Static, so its value is shared by every instance. While it is false, the stranger and
     * profile queries enable and load the extra SDK before calling ContactDataManager.
     */
    private static boolean sdkLoaded = false;
    private ThreadPoolExecutor executor;

    /**
     * 查询本地标签
     *
     * @param getAll
     *            true:获取全部标签, false:仅获取人员数 >= 1的标签
     */
    @Override
    public List<SocialLabelInfo> queryAllUserLabelInfos(boolean getAll) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(getAll ? (byte) 1 : (byte) 0)},this, changeQuickRedirect,false, "queryAllUserLabelInfos(boolean)", new Class[]{boolean.class},List.class);
        if (proxyResult.isSupported) {
            return (List<SocialLabelInfo>) proxyResult.result;
        }
        //返回的List
        List<SocialLabelInfo> allUserlabelInfos = new ArrayList<SocialLabelInfo>();
        UserLabelDaoOp userLabelDaoOp = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        AliAccountDaoOp aliAccountDataOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        List<UserLabel> allUserLabels = userLabelDaoOp.getAllUserLabels();
        // With no local labels the method returns an empty list, never null.
        if (allUserLabels == null || allUserLabels.isEmpty()) {
            traceLogger.info("SocialSdk_label", "没有查询到本地标签数据");
        } else {
            //构建allUserLabels的用户id列表
            ArrayList<String> needFindFriends = new ArrayList<String>();
            for (UserLabel ul : allUserLabels) {
                if (!TextUtils.isEmpty(ul.targetUserId)) {
                    needFindFriends.add(ul.targetUserId);
                }
            }
            //在这里完成分组
            LinkedHashMap<String, SocialLabelInfo> resultMap = new LinkedHashMap<String, SocialLabelInfo>();
            //查询好友
            HashMap<String, ContactAccount> friendMap = aliAccountDataOp.queryExistingAccounts(needFindFriends, true, true);
            for (UserLabel userLabel : allUserLabels) {
                String labelName = userLabel.labelName;
                String targetUserId = userLabel.targetUserId;
                //一个标签
                SocialLabelInfo userlabelInfo = resultMap.get(labelName);
                //初始化
                if (userlabelInfo == null) {
                    userlabelInfo = new SocialLabelInfo();
                    userlabelInfo.labelName = labelName;
                    userlabelInfo.memberSize = 0;
                    userlabelInfo.labelId = userLabel.labelId;
                    resultMap.put(userLabel.labelName, userlabelInfo);
                }
                //构建列表
                if (!TextUtils.isEmpty(targetUserId)) {
                    ContactAccount contactAccount = friendMap.get(targetUserId);
                    if (contactAccount != null) {
                        userlabelInfo.memberSize += 1;
                        userlabelInfo.memberUserIds.add(targetUserId);
                        userlabelInfo.members.add(contactAccount);
                        String displayName = contactAccount.getDisplayName();
                        //摘要总长度不足40且已包含此前所有成员时才追加
                        if (TextUtils.isEmpty(userlabelInfo.bizMemo) || (userlabelInfo.bizMemo.length() + displayName.length() < 40 && userlabelInfo.bizMemo.split(",").length + 1 == userlabelInfo.memberSize)) {
                            // The first counted member replaces the summary rather than being
                            // appended, so the summary never starts with a comma.
                            if (userlabelInfo.memberSize == 1) {
                                userlabelInfo.bizMemo = displayName;
                            } else {
                                userlabelInfo.bizMemo += "," + displayName;
                            }
                        }
                    }
                }
            }
            // With getAll, labels whose memberSize stayed 0 are returned too.
            if (getAll) {
                Set<String> keySet = resultMap.keySet();
                for (String key : keySet) {
                    allUserlabelInfos.add(resultMap.get(key));
                }
            } else {
                //按条件过滤
                Set<String> keySet = resultMap.keySet();
                for (String lableName : keySet) {
                    SocialLabelInfo labelInfo = resultMap.get(lableName);
                    //labelInfo.memberSize >= 1
                    if (labelInfo != null && labelInfo.memberSize > 0) {
                        allUserlabelInfos.add(labelInfo);
                    }
                }
            }
            traceLogger.info("SocialSdk_label", "查询本地标签数量:" + allUserlabelInfos.size() + ", 是否所有标签:" + getAll);
        }
        return allUserlabelInfos;
    }



    @Override
    public List<ContactAccount> queryRecentFriends() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},this, changeQuickRedirect,false, "queryRecentFriends()", new Class[0],List.class);
        if (proxyResult.isSupported) {
            return (List<ContactAccount>) proxyResult.result;
        }
        // The no-argument form asks for the 3 most recent friends.
        int number = 3;
        return queryRecentFriends(number);
    }


    @Override
    @Deprecated
    public List<String> queryAndLoadDiscussionInfo(List<String> discussionIds, boolean isNeedNotice) {
        // Handled by SocialSdkGroupService, looked up by its interface name on each call.
        return ((SocialSdkGroupService)getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName())).queryAndLoadDiscussionInfo(discussionIds, isNeedNotice);
    }

    /**
     * 查询群资料，交由SocialSdkGroupService处理
     *
     * @param groupIds
     *            群id列表
     */
    @Override
    @Deprecated
    public List<String> queryAndLoadGroupProfile(List<String> groupIds, boolean isNeedNotice) {
        // Handled by SocialSdkGroupService, looked up by its interface name on each call.
        return ((SocialSdkGroupService)getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName())).queryAndLoadGroupProfile(groupIds, isNeedNotice);
    }


    /**
     * 查询群成员信息
     */
    @Override
    public List<ContactAccount> queryAllMembersByGroupId(String group_id,
                                                         String facadeAuth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { group_id, facadeAuth },
                this, changeQuickRedirect, false,
                "queryAllMembersByGroupId(java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class }, List.class);
        if (proxyResult.isSupported) {
            return (List<ContactAccount>) proxyResult.result;
        }
        // Returns null when the group or its member list is not stored, not an empty list. The
        // members go into a new list, so changing it leaves sgi.memberAccounts as it is.
        List<ContactAccount> contactAccountList = null;
        // 获取群成员列表
        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache
                .getCacheObj(GroupInfoDaoOp.class);
        GroupInfo sgi = groupInfoDaoOp.getGroupInfoWithAccount(group_id,
                facadeAuth);
        if (sgi != null && sgi.memberAccounts != null) {
            contactAccountList = new ArrayList<ContactAccount>(
                    sgi.memberAccounts.size());
            for (ContactAccount contactAccount : sgi.memberAccounts) {
                contactAccountList.add(contactAccount);
            }
        }
        return contactAccountList;
    }

    /**
     * 直接查-不需要切换线程,不需要判断群的变更,不需要判断陌生人的信息
     */
    @Override
    public ContactAccount queryAccountInGroup(String groupId,
                                              String userId) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] { groupId, userId },this,
                        changeQuickRedirect, false,
                        "queryAccountInGroup(java.lang.String,java.lang.String)",
                        new Class[] { String.class, String.class },
                        ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }
        ContactAccount account;
        AliAccountDaoOp aliAccountDataOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        account = aliAccountDataOp.getAccountById(userId);
        // The group nickname is set only when the account is stored locally and a relation row
        // exists for this group and user. data3 holds that nickname.
        if (account != null) {
            ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
            DataRelation query = contactDataRelationDaoOp.queryGroupNick(groupId, userId);
            if (query != null) {
                account.groupNickName = query.data3;
            }
        }
        return account;
    }

    /**
     * 根据uid查询单个帐号信息
     */
    @Override
    public ContactAccount queryAccountFromCombinedList(String uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                uid }, this, changeQuickRedirect, false,
                "queryAccountFromCombinedList(java.lang.String)",
                new Class[] { String.class }, ContactAccount.class);
        if (proxyResult.isSupported)
            return (ContactAccount) proxyResult.result;
        ContactAccount account;
        CombinedMobileRecordDaoOp cmrDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        MobileRecordAccount mobileRecordAccount = cmrDaoOp.queryAccountById(uid);
        // Returns null when the uid is not in the combined table. Otherwise it returns a new
        // ContactAccount filled from the mobile record.
        if (mobileRecordAccount != null) {
            account = new ContactAccount();
            account.initByMobile(mobileRecordAccount);
        } else {
            account = null;
        }
        return account;
    }

    /**
     * 查询出关联表里的所有帐号
     */
    @Override
    public List<MobileRecordAccount> queryAllCombinedAccount(int rtType,
                                                             boolean flag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { rtType, new Byte(flag ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,false,
                "queryAllCombinedAccount(int,boolean)", new Class[] { int.class,
                        boolean.class }, List.class);
        if (proxyResult.isSupported)
            return (List<MobileRecordAccount>) proxyResult.result;
        CombinedMobileRecordDaoOp cmrDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        // The DAO takes the flag first and rtType second, the reverse of this method's parameters.
        return cmrDaoOp.queryAllCombinedAccount(flag, rtType);
    }

    /**
     * 用手机号查询mrd表里的帐号
     */
    @Override
    public HashMap<String, MobileRecordAccount> queryMobileRecordAccounts(
            List<String> phoneNumbers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { phoneNumbers }, this,
                changeQuickRedirect,false, "queryMobileRecordAccounts(java.util.List)",
                new Class[] { List.class }, HashMap.class);
        if (proxyResult.isSupported)
            return (HashMap<String, MobileRecordAccount>) proxyResult.result;
        MobileRecordDaoOp mobileRecordDaoOp = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        HashMap<String, MobileRecordAccount> queriedAccounts = mobileRecordDaoOp.queryMobileAccount(phoneNumbers,false);
        return queriedAccounts;
    }

    /**
     * 从本地查询推送展示信息
     *
     * @param ebsUserId
     *            用户id或群id
     */
    @Override
    public SocialPushInfo queryPushInfoForSocial(String bizType, String ebsUserId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType, ebsUserId}, this, changeQuickRedirect,false, "queryPushInfoForSocial(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},SocialPushInfo.class) ;
        if (proxyResult.isSupported) {
            return (SocialPushInfo) proxyResult.result;
        }
        //先加载扩展SDK
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        SocialPushInfo socialPushInfo = new SocialPushInfo();
        NotifyBellService notifyBellService = (NotifyBellService) getMicroApplicationContext().findServiceByInterface(NotifyBellService.class.getName());
        // Type "7" always shows the push, ignoring the notification switch, and also skips the
        // open-chat check below.
        if (TextUtils.equals(bizType, "7")) {
            socialPushInfo.showPush = true;
        } else {
            socialPushInfo.showPush = notifyBellService.isSocialNotifyOpen();
        }
        if (socialPushInfo.showPush) {
            if (!TextUtils.equals(bizType, "7")) {
                String currentChatPage = ebsUserId;
                // For type "5" the open chat page is keyed as "5_" plus the id, so it must be
                // compared in that form.
                if (TextUtils.equals(bizType, "5")) {
                    currentChatPage = bizType + "_" + ebsUserId;
                }
                SocialSdkChatService socialSdkChatService = (SocialSdkChatService) getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
                // No push is shown when the user is already on this chat page. The early return
                // leaves titleName and headUrl unset.
                if (socialSdkChatService != null && TextUtils.equals(currentChatPage, socialSdkChatService.getCurrentChatPage())) {
                    socialPushInfo.showPush = false;
                    return socialPushInfo;
                }
            }
            // Types "1", "5" and "7" treat ebsUserId as a user id; type "2" treats it as a group
            // id. Any other type can return showPush true with no title or head.
            if ("1".equals(bizType) || TextUtils.equals(bizType, "7") || TextUtils.equals(bizType, "5")) {
                AliAccountDaoOp aliAccountDataOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                ContactAccount contactAccount = aliAccountDataOp.getAccountById(ebsUserId);
                if (contactAccount != null) {
                    String displayName = contactAccount.getDisplayName();
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果" + displayName + ",类型:" + bizType);
                    socialPushInfo.titleName = displayName;
                    socialPushInfo.headUrl = contactAccount.headImageUrl;
                    // The head size is 43 dp converted to pixels for the current screen density.
                    socialPushInfo.headSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 43.0F);
                } else {
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果空,类型:" + bizType);
                }
            } else if ("2".equals(bizType)) {
                // The group id is copied to a final local so the Runnable below can capture it.
                final String finalGroupId = ebsUserId;
                GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                GroupInfo groupInfo = groupInfoDaoOp.getGroupInfoWithoutAccount(finalGroupId);
                if (groupInfo != null) {
                    String displayName = groupInfo.getDisplayName();
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果" + displayName);
                    socialPushInfo.titleName = displayName;
                    socialPushInfo.headUrl = groupInfo.groupImg;
                    socialPushInfo.headSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 43.0F);
                } else {
                    // When the group is not stored locally, its profile is loaded in the
                    // background on the "pushquery" ordered executor. This call still returns
                    // without a title.
                    TaskScheduleService taskScheduleService = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                    taskScheduleService.acquireOrderedExecutor().submit("pushquery", new Runnable() {
                        // The Runnable has its own static redirect field; its body runs only when
                        // the proxy does not handle run().
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, "run()", new Class[0],void.class).isSupported) {
                                SocialSdkGroupService groupService = (SocialSdkGroupService) getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName());
                                List<String> groupIds = new ArrayList<String>();
                                groupIds.add(finalGroupId);
                                groupService.queryAndLoadGroupProfile(groupIds, true);
                            }
                        }
                    });
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果空");
                }
            }
        }
        return socialPushInfo;
    }

    @Override
    public HashMap<String, ContactAccount> queryExistingAccounts(
            HashSet<String> needFindFriendsSet, boolean isQueryFriendProfile) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] { needFindFriendsSet,
                                new Byte(isQueryFriendProfile ? (byte) 1 : (byte) 0) }, this,
                        changeQuickRedirect, false,
                        "queryExistingAccounts(java.util.HashSet,boolean)",
                        new Class[] { HashSet.class, boolean.class },
                        HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, ContactAccount>) proxyResult.result;
        }
        // Returns null, not an empty map, when no user is logged in. The same happens when the
        // account DAO is unavailable.
        if (BaseHelperUtil.obtainUserId() == null) {
            traceLogger.error("SocialSdk_label", "queryExistingAccounts: userid=null");
            return null;
        } else if (!isModuleLoaded()) {
            //模块未加载时先加载SDK
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        AliAccountDaoOp cacheObj = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (cacheObj == null) {
            return null;
        }

        HashMap<String, ContactAccount> map = cacheObj.queryExistingAccounts(needFindFriendsSet, isQueryFriendProfile);
        String currentUserId = BaseHelperUtil.obtainUserId();
        // 检测登录用户的帐号信息，若不存在，初始化一个
        if (map != null && needFindFriendsSet.contains(currentUserId) && !map.containsKey(currentUserId)) {
            ContactAccount currentContactAccount = new ContactAccount();
            UserInfo currentUserBasic = BaseHelperUtil.obtainUserInfo();
            currentContactAccount.userId = currentUserBasic.getUserId();
            currentContactAccount.account = currentUserBasic.getLogonId();
            currentContactAccount.headImageUrl = currentUserBasic.getUserAvatar();
            currentContactAccount.name = currentUserBasic.getUserName();
            currentContactAccount.nickName = currentUserBasic.getNick();
            currentContactAccount.friendStatus = 1;
            // The user counts as real-named when either the certified flag is "Y" or the real-name
            // state is "REALNAMED"; otherwise "N".
            if (TextUtils.equals("Y", currentUserBasic.getIsCertified()) || TextUtils.equals("REALNAMED", currentUserBasic.getRealNamed())) {
                currentContactAccount.realNameStatus = "Y";
            } else {
                currentContactAccount.realNameStatus = "N";
            }
            map.put(currentUserId, currentContactAccount);
        }
        return map;
    }


    @Override
    public Bundle queryAndRefreshSimpleProfileByRpc(String userId, String nickName, String headImageUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { userId, nickName, headImageUrl }, this,
                changeQuickRedirect,false, "queryAndRefreshSimpleProfileByRpc(java.lang.String,java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class, String.class },
                Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        SocialLogger.info("cm", "queryAndRefreshSimpleProfileByRpc,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        ContactDataManager manager = ContactDataManager.getInstance();
        // Without a ContactDataManager instance this returns null.
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndRefreshSimpleProfileByRpc:未初始化");
            return null;
        }
        return manager.queryAndRefreshSimpleProfileByRpc(userId, nickName, headImageUrl);
    }

    @Override
    public HashMap<String, Boolean> queryFriendStatus(List<String> userIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, "queryFriendStatus(java.util.List)",new Class[]{List.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, Boolean>)proxyResult.result;
        }
        AliAccountDaoOp cacheObj = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // Returns null when the account DAO is unavailable.
        if (cacheObj != null) {
            return cacheObj.queryFriendStatus(userIds);
        }
        return null;
    }


    /**
     * 查询陌生人资料
     */
    @Override
    public HashMap<String, ContactAccount> queryAndLoadStrangerProfile(List<String[]> users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { users }, this, changeQuickRedirect, false,
                "queryAndLoadStrangerProfile(java.util.List)", new Class[] { List.class }, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, ContactAccount>) proxyResult.result;
        }
        SocialLogger.info("cm", "queryAndLoadStrangerProfile,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        ContactDataManager manager = ContactDataManager.getInstance();
        // Without a ContactDataManager instance this returns an empty map rather than null.
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerProfile:未初始化");
            return new HashMap<String, ContactAccount>();
        }
        return manager.queryAndLoadStrangerProfile(users);
    }


    @Override
    public DiscussionAccount queryAndLoadStrangerDiscussionProfile(String[] users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { users }, this, changeQuickRedirect,false, "queryAndLoadStrangerDiscussionProfile(java.lang.String[])", new Class[] { String[].class }, DiscussionAccount.class);
        if (proxyResult.isSupported) {
            return (DiscussionAccount) proxyResult.result;
        }
        SocialLogger.info("cm", "queryAndLoadStrangerDiscussionProfile,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        ContactDataManager manager = ContactDataManager.getInstance();
        // Without a ContactDataManager instance this returns null.
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerDiscussionProfile:ContactDataManager 未初始化");
            return null;
        }
        return manager.queryAndLoadStrangerDiscussionProfile(users);
    }


    @Override
    public void queryAndLoadStrangerSimpleProfile(HashMap<String, List<String[]>> simpleProfileDataMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { simpleProfileDataMap }, this, changeQuickRedirect, false,
                "queryAndLoadStrangerSimpleProfile(java.util.HashMap)", new Class[] { HashMap.class }, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // This path does not load the SDK first. Without a ContactDataManager instance nothing is
        // loaded and the call just returns.
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerSimpleProfile:未初始化");
            return;
        }
        manager.queryAndLoadStrangerSimpleProfile(simpleProfileDataMap);
    }

    /**
     * 查询帐号简要信息
     */
    @Override
    public HashMap<String, ContactAccount> queryAndLoadAccountBriefInfoForTl(List<String[]> users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { users }, this, changeQuickRedirect, false,
                "queryAndLoadAccountBriefInfoForTl(java.util.List)", new Class[] { List.class }, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, ContactAccount>) proxyResult.result;
        }
        // This path does not load the SDK first. Without a ContactDataManager instance it returns
        // an empty map.
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerProfile:未初始化");
            return new HashMap<String, ContactAccount>();
        }
        return manager.queryAndLoadAccountBriefForTl(users);
    }

}
