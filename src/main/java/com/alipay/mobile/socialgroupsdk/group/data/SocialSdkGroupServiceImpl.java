/*
 * Manages the group module for one user and forwards group and discussion queries to the
 * `GroupDataManager` singleton. It also reads stored groups from the DAOs, and keeps comma-joined
 * lists of unloaded group IDs in preferences per type and user. `initGroupModule` rebuilds the
 * manager for a user and registers the two sync callbacks. When nothing is stored locally, it
 * first pulls the joined-group list on a background executor. The static `groupModuleLoaded` flag
 * and the cached `syncService` are shared across instances. Methods that call `ensureSdkLoaded`
 * trigger a full SDK load while that flag is false.
 */
package com.alipay.mobile.socialgroupsdk.group.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.GroupInfoProxy;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SocialSdkGroupServiceImpl extends SocialSdkGroupService {
	/**
	 * Reset to false at the start of `initGroupModule` and set to true at its end, so it turns
	 * true before any background group fetch has finished.
	 */
	private static boolean groupModuleLoaded = false;//是否加载
	/**
	 * Filled lazily by `getSyncService`; `registerGroupCallbacks` reads the field directly and
	 * does nothing while it is still null.
	 */
	private static volatile LongLinkSyncService syncService = null;
	@Override
	public boolean isModuleLoaded() {
		return groupModuleLoaded;
	}
	@Override
	public void loadGroupModule(String userId) {
		SocialLogger.info("gp", "loadGroupModule:start");
		// Reinitialisation is skipped only when the module is loaded and the cached manager
		// belongs to the same user; a different userId falls through and rebuilds everything.
		if(groupModuleLoaded){
			GroupDataManager groupCache = GroupDataManager.getInstance();
			if(null != groupCache && groupCache.belongsCurrentUser(userId)){
				SocialLogger.error("gp", "loadContactModule:已经初始化");
				return;
			}
		}
		initGroupModule(userId);
	}
	@Override
	public void refreshGroupModule(String userId) {
		SocialLogger.info("gp", "refreshGroupModule:start");
		// Unlike `loadGroupModule`, this always rebuilds, even for the same user.
		initGroupModule(userId);
	}
	@Override
	public void queryThenLoadGroup(final List<String> groupIds) {
		// Until the group module has been initialised, this triggers the SDK load first; a missing
		// manager is only logged.
		ensureSdkLoaded();
		GroupDataManager dataManager = GroupDataManager.getInstance();
		if (dataManager == null) {
			SocialLogger.error("gp", "queryThenLoadGroup:未初始化");
			return;
		}
		dataManager.queryThenLoadGroup(groupIds);
	}
	@Override
	public void queryThenLoadGiscussion(final List<String> disGroupIds) {
		ensureSdkLoaded();
		GroupDataManager dataManager = GroupDataManager.getInstance();
		if (dataManager == null) {
			SocialLogger.error("gp", "queryThenLoadGiscussion:未初始化");
			return;
		}
		dataManager.queryThenLoadDiscussion(disGroupIds);
	}
	
	@Override
	public void queryThenLoadDisInfoAndMembers(final List<String> disGroupIds, HashMap<String, List<String[]>> disGroupAbMembers) {
		ensureSdkLoaded();
		GroupDataManager dataManager = GroupDataManager.getInstance();
		if (dataManager == null) {
			SocialLogger.error("gp", "queryThenLoadGiscussion:未初始化");
			return;
		}
		dataManager.queryThenLoadDisInfoAndMembers(disGroupIds, disGroupAbMembers);
	}
	
	/**
	 * Returns at once after `initGroupModule` has completed; otherwise it asks the SDK load
	 * service to enable the extra SDKs before loading, and the enable call must come first.
	 */
	private static void ensureSdkLoaded(){
		if(groupModuleLoaded){
			return;
		}
		//1.设置扩展SDK加载
		SocialSdkLoadService.getService().enableExtraSdk();
		//2.加载SDK
		SocialSdkLoadService.getService().loadSdk(false, false, null);
	}
	@Override
	public String querySavedGroupJson(boolean onlyRecent) {
		GroupInfoDaoOp groupDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
		RecentSessionDaoOp recentSessionDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
		List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
		// Recent-session groups go first and contact groups are appended after them, so the JSON
		// lists recent groups ahead of the rest; with onlyRecent false, only contact groups are
		// returned.
		if(onlyRecent){//先载入最近会话中的群
			recentSessionDao.loadRecentGroups(groupInfos);
		}
		List<GroupInfo> allInfos = groupDao.queryGroupsInContact();
		for(GroupInfo tmp : allInfos){
			// Duplicates are detected through `GroupInfo.equals`, so a group present in both
			// sources appears once, at its recent-session position.
			if(!groupInfos.contains(tmp)){
				groupInfos.add(tmp);
			}
		}
		return JSON.toJSONString(groupInfos);
	}
	@Override
	public GroupInfoProxy queryGroupOrDiscussionInfo(String groupId, boolean isDiscussion) {
		GroupInfoProxy infoProxy = null;
		if(isDiscussion){
			DiscussionInfoDaoOp disGroupDaoOp = UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class);
			DiscussionInfo discussionInfo = disGroupDaoOp.queryGroupById(groupId);
			if(discussionInfo != null){
				infoProxy = new GroupInfoProxy();
				infoProxy.setGroupId(groupId);
				infoProxy.setGroupImg(discussionInfo.groupImg);
				infoProxy.setGroupName(discussionInfo.groupName);
				infoProxy.setAliasGroupName(discussionInfo.aliasGroupName);
				infoProxy.setNickInGroup(discussionInfo.nickInGroup);
				infoProxy.setGroupMemberIds(discussionInfo.groupMemberIds);
				infoProxy.setThreshold(discussionInfo.threshold);
			}
		}else{
			GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
			GroupInfo groupInfo = groupInfoDaoOp.queryGroupById(groupId);
			if(groupInfo != null){
				infoProxy = new GroupInfoProxy();
				infoProxy.setGroupId(groupId);
				infoProxy.setGroupImg(groupInfo.groupImg);
				infoProxy.setGroupName(groupInfo.groupName);
				infoProxy.setAliasGroupName(groupInfo.aliasGroupName);
				infoProxy.setNickInGroup(groupInfo.nickInGroup);
				infoProxy.setGroupMemberIds(groupInfo.groupMemberIds);
				infoProxy.setThreshold(groupInfo.threshold);
			}
		}
		return infoProxy;
	}
	
	
	/**
	 * Synchronized so concurrent callers share one lookup; if the service is not found the field
	 * stays null and the lookup is retried on the next call.
	 */
	private static synchronized LongLinkSyncService getSyncService (){
		if(syncService == null){
			LongLinkSyncService mockSync = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
			syncService = mockSync;
		}
		return syncService;
	}
	
	private static void registerGroupCallbacks(){
		if(syncService == null){
			SocialLogger.error("gp", "registerGroupCallback:syncService为空");
			return;
		}
		//注册biz
		syncService.registerBiz("UCHAT-M");
		syncService.registerBiz("UCHAT-B");
		//生成回调对象
		GroupInfoSyncCallback groupCallback = new GroupInfoSyncCallback(GroupDataManager.getInstance());
		GroupInfoSyncCallback discussionCallback = new GroupInfoSyncCallback(GroupDataManager.getInstance());
		syncService.registerBizCallback("UCHAT-M", groupCallback);
		syncService.registerBizCallback("UCHAT-B", discussionCallback);
		SocialLogger.info("gp", "registerGroupCallback:注册群sync结束");
	}
	private void initGroupModule(final String userId) {
		// Cleared first so `isModuleLoaded` reports false while the manager is being replaced.
		groupModuleLoaded = false;
		// A missing sync service is only logged; initialisation continues, and callback
		// registration later becomes a no-op.
		if(getSyncService() == null){
			SocialLogger.error("gp", "initGroupModuleForLoggin:syncService初始化失败");
		}
		// Must run before `getInstance` so the manager fetched next belongs to userId.
		GroupDataManager.refreshInstance(userId);//刷新缓存对象,以便获取到最新的
		final GroupDataManager dataManager = GroupDataManager.getInstance();
		// With no local groups, callbacks are registered only after the fetch, and only if the
		// logged-in user is still userId when the task runs.
		if(!dataManager.hasGroupLoaded()){//本地无群，主动拉群
			ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
				@Override
				public void run() {
					SocialLogger.info("gp", "主动拉取群聊列表");
					dataManager.tryToFreshJoinedGroup();
					boolean isCurrentUser = TextUtils.equals(BaseHelperUtil.obtainUserId(), userId);
					if(isCurrentUser){
						registerGroupCallbacks();
					}
				}
			});
		}else{//注册sync消息回调
			registerGroupCallbacks();
		}
		// Set without waiting for the background fetch.
		groupModuleLoaded = true;
	}
	
	@Override
	public void tryToRefreshJoinedGroup() {
		ensureSdkLoaded();
		GroupDataManager dataManager = GroupDataManager.getInstance();
		if(dataManager != null){
			dataManager.tryToFreshJoinedGroup();
		}
	}
	@Override
	public void saveUnloadGroupIds(int type, List<String> mUnloadGroupIds) {
		if(mUnloadGroupIds == null || mUnloadGroupIds.isEmpty()){
			return;
		}
		List<String> groupIds = getUnloadGroupIds(type);
		if(groupIds != null && !groupIds.isEmpty()){
			mUnloadGroupIds.addAll(groupIds);
		}
		SocialPreferenceManager.putString(1, buildUnloadGroupIdsKey(type), TextUtils.join(",", mUnloadGroupIds));
	}
	
	@Override
	public List<String> getUnloadGroupIds(int type) {
		String key = buildUnloadGroupIdsKey(type);
		String value = SocialPreferenceManager.getString(1, key, "");
		HashSet<String> unloadGroupIds;
		if (TextUtils.isEmpty(value)) {
			unloadGroupIds = new HashSet<String>(0);
		} else {
			String[] ids = value.split(",");
			unloadGroupIds = new HashSet<String>(ids.length);
			for (String s : ids) {
				unloadGroupIds.add(s);
			}
		}
		//读取后清除已保存的记录
		SocialPreferenceManager.remove(1,key);
		ArrayList<String> groupIds = new ArrayList<String>(unloadGroupIds);
		return groupIds;
	}
	
	private static String buildUnloadGroupIdsKey(int type) {
		// Scoped by type and current user; for example, type 3 gives "3_unloadGroupIds_" plus the
		// user ID, and type 3 is the one `DiscussionInfoProcesser` uses.
		String key = type + "_unloadGroupIds_" + BaseHelperUtil.obtainUserId();
		return key;
	}
	@Override
	public List<String> queryAndLoadGroupProfile(List<String> groupIds, boolean onlyRemote){
		ensureSdkLoaded();
		GroupDataManager dataManager = GroupDataManager.getInstance();
		if(dataManager == null){
			SocialLogger.error("gp", "queryAndLoadGroupProfile:未初始化");
			return new ArrayList<String>();
		}
		List<String> jionedGroup = dataManager.checkAndLoadGroupProfile(groupIds, onlyRemote);
		return jionedGroup;
	}
	@Override
	public List<String> queryAndLoadDiscussionInfo(List<String> groupIds, boolean onlyRemote){
		ensureSdkLoaded();
		GroupDataManager dataManager = GroupDataManager.getInstance();
		if(dataManager == null){
			SocialLogger.error("gp", "queryAndLoadDiscussionInfo:未初始化");
			return new ArrayList<String>();
		}
		List<String> discussionInfos = dataManager.checkAndLoadDiscussionInfo(groupIds, onlyRemote);
		return discussionInfos;
	}
	@Override
	public String markGroupTop(String groupId, boolean top) {
		ensureSdkLoaded();
		GroupDataManager dataManagerRef = GroupDataManager.getInstance();
		if (dataManagerRef != null) {
			dataManagerRef.markGroupTop(groupId, top);
		}
		return null;
	}
	

}
