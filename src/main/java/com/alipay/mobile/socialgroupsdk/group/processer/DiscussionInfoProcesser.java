/*
 * Fetches discussion-group data over the `DisGroupRpcService`, turns returned `GroupVO`s into
 * `DiscussionInfo`, and writes them and their member accounts to per-user DAOs.
 * `queryAndLoadDiscussionProfile` works synchronously and returns the IDs known afterwards.
 * `queryThenLoadDisInfoAndMembers` filters out locally stored IDs twice: once on the caller's
 * thread and again inside an ordered background task. On failure, that task saves the requested
 * IDs as type 3 unloaded IDs. `tryToRefreshData` re-queries every locally stored discussion, marks
 * ones the user has left, and updates the UCHAT-B sync key.
 */
package com.alipay.mobile.socialgroupsdk.group.processer;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryDisGroupsReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupBatchQueryResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO;
import com.alipay.mobilechat.biz.group.rpc.response.pb.NotInGroupReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DiscussionInfoProcesser {
	/**
	 * Resolved lazily for userId by `getDiscussionInfoDao`.
	 */
	private DiscussionInfoDaoOp discussionInfoDaoOp;
	/**
	 * Resolved on first use in `processGroupVos`, only when a discussion has member accounts.
	 */
	private DiscussionAccountDaoOp discussionAccountDaoOp;
	private DisGroupRpcService disGroupRpcService;
	/**
	 * Owner of both DAOs, and the member checked to decide whether the user has quit a discussion.
	 */
	private final String userId;
	public DiscussionInfoProcesser(String userId){
		this.userId = userId;
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        disGroupRpcService = rpcService.getRpcProxy(DisGroupRpcService.class);
	}
	/**
	 * Serialises the background tasks of `queryThenLoadDisInfoAndMembers`; it is separate from the
	 * instance monitor used by the synchronized methods.
	 */
	private final Object lock = new Object();
	/**
	 * Set to true by `tryToRefreshData` and never cleared there; only `clearIsLoading` sets it
	 * back.
	 */
	private Boolean isLoading = false;//是否正在获取讨论组列表信息
	public synchronized void clearIsLoading(boolean loading){
		isLoading = loading;
	}
	/**
	 * VOs whose member list is null are dropped. For example, three VOs where one lacks members
	 * yield two infos, and an info whose members exclude userId is marked as quit. Returns null
	 * when the batch DAO write reports failure.
	 */
	private List<DiscussionInfo> processGroupVos(List<GroupVO> groupVos){
		SocialLogger.info("gp", "processGroupsInfo:处理从服务端获取到的讨论组INFO" + groupVos.size());
		List<DiscussionInfo> groupInfos = new ArrayList<DiscussionInfo>(groupVos.size());
		for(GroupVO aGroupInfo : groupVos){
			//封装出DiscussionInfo对象
			DiscussionInfo info = new DiscussionInfo(userId,aGroupInfo);
			if(info.groupMemberIds != null){
				if(!info.groupMemberIds.contains(userId)){
					info.isCurrentUserQuit = true;
				}
				SocialLogger.info("gp", "processDiscussionInfo:讨论组" + info.groupId + "包含" + info.groupMemberIds.size() + "讨论组成员");
				//持久化下讨论组成员
				if(!info.memberAccounts.isEmpty()){
					if(discussionAccountDaoOp == null){
						discussionAccountDaoOp = UserIndependentCache.getCacheObj(userId, DiscussionAccountDaoOp.class);
					}
					// Member accounts are written per discussion before the single batch write of
					// all infos.
					discussionAccountDaoOp.refreshDataSource(info.memberAccounts, aGroupInfo.groupId);
				}
				groupInfos.add(info);
			}
		}
		boolean result = getDiscussionInfoDao().refreshDataSource(groupInfos);
		return result ? groupInfos : null;
	}
	private DiscussionInfoDaoOp getDiscussionInfoDao() {
		if (discussionInfoDaoOp == null) {
			discussionInfoDaoOp = UserIndependentCache.getCacheObj(userId, DiscussionInfoDaoOp.class);
		}
		return discussionInfoDaoOp;
	}
	/**
	 * Only locally stored discussions not yet marked as quit are updated. Reason "out" maps to
	 * "exit" and "kickout" to "del"; any other reason still marks the user as quit but leaves
	 * `quitReason` unchanged.
	 */
	private void processNotInGroupReasons(List<NotInGroupReason> notInReasons) {
		List<DiscussionInfo> notInGroupList = new ArrayList<DiscussionInfo>(notInReasons.size());
		for(NotInGroupReason tmp : notInReasons){
			String groupId = tmp.groupId;
			String reason = tmp.reason;
			DiscussionInfo discussion = getDiscussionInfoDao().queryGroupById(groupId);
			//设置已不在的讨论组
			if (discussion != null) {
				if(!discussion.isCurrentUserQuit){
					discussion.isCurrentUserQuit = true;
					if(TextUtils.equals(reason,"out")){
						discussion.quitReason = "exit";
					}else if(TextUtils.equals(reason,"kickout")){
						discussion.quitReason = "del";
					}
					notInGroupList.add(discussion);
				}
			}
		}
		SocialLogger.info("gp", "processNotInDiscussionInfo:处理从服务端获取到的已不在的讨论组" + notInReasons.size()+",实际处理"+notInGroupList.size());
		// Written even when the list is empty.
		getDiscussionInfoDao().refreshDataSource(notInGroupList);
	}
	private static SocialSdkContactService getContactService(){
		SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
		return contactService;
	}
	/**
	 * 查询不在本地的讨论组信息
	 * @param allGroupIds 要查询的讨论组ID
	 * @param onlyRemote 为true时只请求本地没有的讨论组
	 * @return 已加载的讨论组ID,请求失败时为null
	 */
	public synchronized List<String> queryAndLoadDiscussionProfile(List<String> allGroupIds, boolean onlyRemote){
		// Given ids [a,b,c] with a and b stored and onlyRemote true, only [c] is requested, and
		// success returns [a,b,c]. With onlyRemote false, every ID is requested and only fetched
		// ones are returned.
		if(allGroupIds.isEmpty()){
			SocialLogger.error("gp", "queryAndLoadDiscussionProfile:要查询的列表为空");
			return new ArrayList<String>();
		}
		List<String> loadedResult = null;
		List<String> aNeedLoadGroupIds = new ArrayList<String>(allGroupIds);//不在本地需要拉取的ID,初始为所有
		loadedResult = new ArrayList<String>();
		if(onlyRemote){
			//检查讨论组信息是否都在本地 
			List<String> existGroups = getDiscussionInfoDao().checkExistingGroups(allGroupIds);
			// The list returned by the DAO is reused, so fetched IDs are appended to it.
			loadedResult = existGroups;
			if(existGroups.size() == allGroupIds.size()){
				return loadedResult;
			}else{
				aNeedLoadGroupIds.removeAll(existGroups);
			}
		}
		QueryDisGroupsReq req = new QueryDisGroupsReq();
		req.groupIds = aNeedLoadGroupIds;
        try {
        	SocialLogger.info("gp", "queryAndLoadDiscussionProfile:请求" + aNeedLoadGroupIds.size() + " 讨论组信息");
            DisGroupBatchQueryResult result = disGroupRpcService.queryDisGroups(req);
            // Result code 100 with an empty group list falls through to the null return, even if
            // local IDs were found.
            if (result != null && result.resultCode == 100 && result.groups != null && !result.groups.isEmpty()){
            	List<DiscussionInfo> discussionInfos = processGroupVos(result.groups);
            	if(discussionInfos != null && !discussionInfos.isEmpty()){
            		for(GroupInfo info : discussionInfos){
                		loadedResult.add(info.groupId);
                	}
            	}
            	SocialLogger.info("gp", "queryAndLoadGroupProfile:合并网络请求后,总共" + loadedResult.size() + "讨论组信息");
            	return loadedResult;
            }
            SocialLogger.error("gp", "queryAndLoadGroupProfile:请求讨论组信息返回结果为空");
        } catch (Exception e) {
            SocialLogger.error("gp", e);
        }
        SocialLogger.info("gp", "queryAndLoadGroupProfile:本地只有"+loadedResult.size()+"个讨论组信息");
        return null;
	}
	/**
	 * Not synchronized itself, so filtering runs on the caller's thread; the network work is
	 * queued on the ordered executor "dis-account-query".
	 */
	public void queryThenLoadDisInfoAndMembers(List<String> disGroupIds, final HashMap<String, List<String[]>> disGroupAbMembers) {
		if(disGroupIds.isEmpty()){
			SocialLogger.error("gp", "queryThenLoadDiscussion:要查询的列表为空");
			return;
		}
		//要查询的(去重)
    	final List<String> ids = new ArrayList<String>(new HashSet<String>(disGroupIds));
		//过滤网络请求
        final List<String> unloadedIds = filterUnloadedGroupIds(ids, disGroupAbMembers);
    	//请求获取
    	if(unloadedIds != null){
    		final QueryDisGroupsReq req = new QueryDisGroupsReq();
	        // The request keeps this first filter's list; the second filter inside the task only
	        // decides whether the request is sent at all.
	        req.groupIds = unloadedIds;//已经确定是不在本地的ID
	        final TaskScheduleService service = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
	        service.acquireOrderedExecutor().submit("dis-account-query",new Runnable() {
	    		@Override
	    		public void run() {
	    			// One task at a time holds the lock, so IDs stored by an earlier task are
	    			// filtered out here and no duplicate RPC is made.
	    			synchronized (lock) {
	    				// Cleared only when result code 100 arrives; otherwise, including on
	    				// exception, the requested IDs are saved as type 3 for a later retry.
	    				boolean failException = true;
	    				//第二次过滤
	    				List<String> aUnloadGroupIds = filterUnloadedGroupIds(ids,disGroupAbMembers);
	    				if(aUnloadGroupIds != null){
	    					try {
	    						SocialLogger.info("gp", "queryThenLoadDiscussion:请求" + aUnloadGroupIds.size() + " 讨论组信息");
			    		        DisGroupBatchQueryResult result = disGroupRpcService.queryDisGroups(req);
			    		        
			    		        if (result != null && result.resultCode == 100){
			    		        	failException = false;
			    		        	if (result.groups != null && !result.groups.isEmpty()) {
			    		        		List<DiscussionInfo> discussionInfos = processGroupVos(result.groups);
			    		        		SocialLogger.info("gp", "queryThenLoadDiscussion: 从网络获取："+(discussionInfos==null?"0":discussionInfos.size()));
			    		    		}
			    		        }else{
			    		        	SocialLogger.error("gp", "queryThenLoadDiscussion:请求讨论组信息返回错误： " + (result == null ? "" : result.resultCode));
			    		        }
			    			} catch (Exception e) {
			    				SocialLogger.error("gp", e);
			    			}finally{
		    					SocialSdkGroupService groupService = (SocialSdkGroupService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName());
		    					if(groupService != null && failException){
		    						groupService.saveUnloadGroupIds(3, req.groupIds);
		    					}
		    					// Member profiles are requested after each attempt, whether it
		    					// succeeded or not.
		    					if(disGroupAbMembers != null){
		    						getContactService().queryThenLoadStrangerSimpleProfile(disGroupAbMembers);
		    					}
	    					}
	    				}
	    			}
	    		}
	    	});
    	}
	}
	/**
	 * 去掉本地已有、不需要拉取的讨论组
	 * @param ids 要查询的讨论组ID
	 * @return 需要拉取的讨论组ID,都在本地时为null
	 */
	private List<String> filterUnloadedGroupIds(final List<String> ids, HashMap<String,List<String[]>> disGroupAbMembers) {
		List<String> unloadedIds = new ArrayList<String>(ids);
		List<String> existGroupIds = getDiscussionInfoDao().checkExistingGroups(ids);
		int existNum = existGroupIds.size();
		//都有则不用拉取，但联系人要重新获取
		if(existNum == ids.size()){
			SocialLogger.info("gp", "queryThenLoadDiscussion:讨论组都有" + ids.size());
			unloadedIds = null;
			if(disGroupAbMembers != null){
				getContactService().queryThenLoadStrangerSimpleProfile(disGroupAbMembers);
			}
		}else{
			unloadedIds.removeAll(existGroupIds);
		}
		return unloadedIds;
	}
	
	/**
	 * Holds the instance monitor only while the background task is scheduled, not while it runs.
	 */
	public synchronized void queryThenLoadDiscussion(List<String> groupIds) {
		queryThenLoadDisInfoAndMembers(groupIds, null);
	}
	/**
	 * The flag check and set happen under the monitor, so one call proceeds; later calls return
	 * early until `clearIsLoading(false)` is called.
	 */
	public void tryToRefreshData() {
		synchronized (this) {
			if(isLoading){
				SocialLogger.error("gp", "tryToRefreshData:正在获取讨论组聊列表,返回");
				return;
			}
			isLoading = true;
		}
		//先查本地讨论组
		List<String> disGroupIds = getDiscussionInfoDao().queryAllDiscussionIds();
        QueryDisGroupsReq req = new QueryDisGroupsReq();
		// With no stored discussions, no RPC is made.
		if (disGroupIds != null && !disGroupIds.isEmpty()) {
			req.groupIds = disGroupIds;
			// Not wrapped in try, so an RPC exception reaches the caller with `isLoading` still
			// true.
			DisGroupBatchQueryResult result = disGroupRpcService.queryDisGroups(req);
	        //处理结果
	        if (result != null && result.resultCode == 100){
	        	if ( result.groups != null && !result.groups.isEmpty()){
	        		processGroupVos(result.groups);
	        	}
	        	if ( result.reasons != null && !result.reasons.isEmpty()) {
	        		processNotInGroupReasons(result.reasons);
				}
	        	// Only sent when the server returns a non-empty key; it updates UCHAT-B, the biz
	        	// code registered for discussion sync.
	        	if(!TextUtils.isEmpty(result.syncMaxOpId)){
	        		LongLinkSyncService longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
	        		longLinkSyncService.updateBizSyncKey(userId, "UCHAT-B", result.syncMaxOpId);
	        	}
	        }
			SocialLogger.info("gp", "tryToRefreshData:获取过讨论组列表, size = " + disGroupIds.size());
		}else{
			SocialLogger.info("gp", "tryToRefreshData:本地无讨论组信息,不拉取rpc");
		}
	}
}
