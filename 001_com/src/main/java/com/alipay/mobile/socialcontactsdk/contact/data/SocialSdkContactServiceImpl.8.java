package com.alipay.mobile.socialcontactsdk.contact.data;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobile.socialcontactsdk.contact.processer.MobileContactUploader;
import com.alipay.mobilerelation.biz.shared.resp.SingleQueryResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.core.model.req.SimpleCommonReq;
import com.alipay.mobilerelation.rpc.TagGroupInfoService;
import com.alipay.mobilerelation.rpc.protobuf.Property;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoRequest;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoResult;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Contact, label and recent-session service for the social SDK. Most methods return null or do
 * nothing on an RPC error, a missing user id or an empty list instead of throwing.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {
    public static ChangeQuickRedirect changeQuickRedirect;

	private boolean firstUpload;

    private ThreadPoolExecutor executor;
    private ContactPickerCallback contactPickerCallback;
    
    private static MobileDataSyncCallback mobileDataSyncCallback = null;
    private static FriendDataSyncCallback friendSyncCallback = null;
	private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    private long lastIndexUpdateTime = 0;
    
    @Override
    public ContactAccount updataAliAccountByRpc(final String alipayAccount, final String targetUserId) {
    	// If a redirect is installed for this method, its result is returned and the body below is
    	// skipped. The same check opens every method here.
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{alipayAccount,targetUserId}, this, changeQuickRedirect, false, "updataAliAccountByRpc(java.lang.String,java.lang.String)", new Class[]{String.class,String.class}, ContactAccount.class);
    	if(proxyResult.isSupported){
    		return (ContactAccount) proxyResult.result;
    	}
    	
        // Stays null when the RPC result is null, its code is not 100, or an RpcException occurs.
        // Other exceptions propagate.
        ContactAccount contactAccount = null;
        try {
        	AlipayRelationQueryService alipayRelationQueryService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationQueryService.class);
            
            SimpleCommonReq simpleCommonReq = new SimpleCommonReq();
            simpleCommonReq.alipayAccount = alipayAccount;
            simpleCommonReq.targetUserId = targetUserId;
            SingleQueryResult qResult = alipayRelationQueryService.getProfile(simpleCommonReq);
            if(qResult != null && qResult.resultCode == 100) {
            	contactAccount = new ContactAccount(qResult.friendVO);
            	
                PinyinSearchService pinyinService = (PinyinSearchService) getMicroApplicationContext().findServiceByInterface(PinyinSearchService.class.getName());
                // The pinyin library is loaded only around initPinyin and released right after.
                pinyinService.loadPinyinLib();
                contactAccount.initPinyin(pinyinService);
                pinyinService.releasePinyinLib();
            }
            
        } catch (RpcException e) {
        	traceLogger.error("SocialSdk_Sdk", e);
        }
        return contactAccount;
    }

	@Override
	public void updateAccountSearchIndexAsync() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateAccountSearchIndexAsync()", new Class[0], Void.TYPE).isSupported){
			return;
		}

		long currTime = System.currentTimeMillis();
		// 20 * 60 * 1000 = 1200000 ms, so the index is rebuilt at most once per 20 minutes. The
		// field starts at 0, so the first call always schedules a rebuild.
		if (Math.abs(lastIndexUpdateTime - currTime) > 20 * 60 * 1000) {
			lastIndexUpdateTime = currTime;
			
			TaskScheduleService scheduleService = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                	if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
						return;
					}

                	// Runs on the IO executor. A null manager skips the update, but the time has
                	// already been recorded.
                	ContactDataManager manager = ContactDataManager.getInstance();
                	if (manager != null) {
                		manager.updateAccountSearchIndex();
                	}
                }
            });
		}
	}
    
    @Override
    public void updateLocalLabelByRpc(int type) {
    	if(PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "updateLocalLabelByRpc(int)", new Class[]{int.class}, Void.TYPE).isSupported){
    		return;
    	}

        UserLabelDaoOp labelDaoOp = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        try {
    	TagGroupInfoService tagGroupInfoService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(TagGroupInfoService.class);
            
            TagGroupInfoRequest request = new TagGroupInfoRequest();
            request.userId = BaseHelperUtil.obtainUserId();
            TagGroupInfoResult result = tagGroupInfoService.queryTags(request);
            if(result != null && result.resultCode == 100) {
                List<Property> propertys = result.propertys;
                // Each property yields one label whose id is the property id, plus one per target
                // user with id userId-id. For example, property "7" with users "a" and "b" gives
                // "7", "a-7" and "b-7".
                List<UserLabel> labels = new ArrayList<UserLabel>();
                List<String> labelids = new ArrayList<String>();
                if(propertys != null && !propertys.isEmpty()) {
                	for(Property property : propertys) {
            			String id = property.propertyId;
            			String name = property.property;
            			UserLabel label = new UserLabel();
            			label.labelId = id;
            			label.labelName = name;
            			label.userLabelId = id;
            			labels.add(label);
            			labelids.add(id);

                		if (property.targetUserIds != null && !property.targetUserIds.isEmpty()) {
                			for(String userId : property.targetUserIds) {
                    			label = new UserLabel();
                    			label.labelId = id;
                    			label.labelName = name;
                    			label.userLabelId = userId + "-" + id;
                    			label.targetUserId = userId;
                    			labels.add(label);
                    			labelids.add(userId + "-" + id);
                			}
                		}
                	}
                }
                
                // A success with no properties still writes the local labels, with both lists
                // empty.
                labelDaoOp.updateLocalAllLabel(labels, labelids);
                
                // labels.size() minus the property count is the number of per-user entries.
                LoggerFactory.getTraceLogger().info("SocialSdk_label", type + ":获取标签总数为 = " + ((propertys == null) ? 0 : propertys.size()) + ",对应人数为：" + (labels.size() - ((propertys == null) ? 0 : propertys.size())));
                
            } else {
            	LoggerFactory.getTraceLogger().info("SocialSdk_label", type + ":RPC更新标签失败,desc = " + ((result == null) ? "null":result.resultDesc));
            	// On a rejected result or an RpcException the stored last-update time for this
            	// user is removed. On success it is left unchanged.
            	SocialPreferenceManager.remove(1, "label_update_lastTime_" + BaseHelperUtil.obtainUserId());
            }
        } catch (RpcException e) {
        	SocialPreferenceManager.remove(1, "label_update_lastTime_" + BaseHelperUtil.obtainUserId());
        }
    }
    
    @Override
    public void updateRecentListExternal(List<Bundle> recentList) {
    	if(PatchProxy.proxy(new Object[]{recentList}, this, changeQuickRedirect, false, "updateRecentListExternal(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported){
    		return;
    	}
    	
		// This overload uses the current user's cache. The overload below takes the user id
		// explicitly.
		if(BaseHelperUtil.obtainUserId() == null){
			traceLogger.error("SocialSdk_label", "updateRecentListExternal: userid=null");
			return;
		}
		
		if(recentList == null || recentList.isEmpty()){
			traceLogger.error("SocialSdk_Sdk", "updateRecentListExternal:空列表数据");
			return;
		}
		
		// The SDK is loaded before the DAO is looked up. updateRecentListInner skips this step.
		SocialSdkLoadService.getService().loadSdk(false, false, null);
    	
		RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
		if(daoOp != null){
			daoOp.updateRecentSessionsFromExternal(recentList);
		}
    }

    @Override
    public void updateRecentListExternal(List<Bundle> recentList,String userId) {
    	if(PatchProxy.proxy(new Object[]{recentList,userId}, this, changeQuickRedirect, false, "updateRecentListExternal(java.util.List,java.lang.String)", new Class[]{List.class,String.class}, Void.TYPE).isSupported){
    		return;
    	}
    	
		if(TextUtils.isEmpty(userId)){
			traceLogger.error("SocialSdk_label", "updateRecentListExternalWithUserId,userid=null");
			return;
		}
		
		if(recentList == null || recentList.isEmpty()){
			traceLogger.error("SocialSdk_Sdk", "updateRecentListExternal:空列表数据");
			return;
		}

		SocialSdkLoadService.getService().loadSdk(false, false, null);

		RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(userId, RecentSessionDaoOp.class);
		if(daoOp != null){
			daoOp.updateRecentSessionsFromExternal(recentList);
		}
    }
    
    @Override
    public void updateRecentListInner(String userId, List<Bundle> datalist) {
    	if(PatchProxy.proxy(new Object[]{userId,datalist}, this, changeQuickRedirect, false, "updateRecentListInner(java.lang.String,java.util.List)", new Class[]{String.class,List.class}, Void.TYPE).isSupported){
    		return;
    	}
    	
    	// An empty list or an empty user id returns without any change.
    	if(datalist == null || datalist.isEmpty() || TextUtils.isEmpty(userId)){
			traceLogger.error("SocialSdk_Sdk", "updateRecentListExternal:空列表数据，或者userId为空");
			return;
		}
    	
		RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(userId, RecentSessionDaoOp.class);
		if(daoOp != null){
			daoOp.updateRecentSessionsFromExternal(datalist);
		}
    }

	@Override
	public void uploadSystemContactsAsync(
			final ContactsUploaderStrategy strategy, final ContactsUploaderDetailCallback callback,
			final boolean fullUpload, boolean forceUpload) {
    	if(PatchProxy.proxy(new Object[]{strategy,callback,new Byte(fullUpload ? (byte) 1 : (byte) 0),new Byte(forceUpload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "uploadSystemContactsAsync(com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy,com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback,boolean,boolean)", new Class[]{ContactsUploaderStrategy.class,ContactsUploaderDetailCallback.class,boolean.class,boolean.class}, Void.TYPE).isSupported){
    		return;
    	}

		// forceUpload is reassigned below, so the anonymous Runnable cannot capture it. This final
		// copy holds the caller's original value.
		final boolean forceFlag = forceUpload;
		
		// On the main thread the call re-dispatches itself to the executor and returns. Everything
		// after this check therefore runs off the main thread.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			executor.execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
						return;
					}

					uploadSystemContactsAsync(strategy, callback, fullUpload, forceFlag);
				}
			});
			
			return;
		}

		// Default gap between uploads is 1800000 ms, which is 30 minutes. With no strategy it
		// becomes 7200000 ms, or 2 hours.
		long uploadInterval = 1800000L;
		
		if (strategy == null) {
			uploadInterval = 7200000L;
		} else {
			if (BaseHelperUtil.isGoodNetwork()) {
				uploadInterval = 1800000L;
			}
		}
		
		String userId = BaseHelperUtil.obtainUserId();
		if (TextUtils.isEmpty(userId)) {
			cleanMIPermissionFlag2(true);
			if (callback != null) {
				callback.uploadResult(false, 3, false);
			}
			return;
		}

		boolean needFast = SocialPreferenceManager.getBoolean(1, "upload_fail" + userId, false);
		if (needFast) {
			// After a recorded upload failure the gap drops to 2000 ms, so an upload is tried
			// again almost at once.
			uploadInterval = 2000L;
		}

		// a change of the system contacts forces an upload
		boolean hasAddRemove = SocialPreferenceManager.getBoolean(1, "system_mo_changed" + userId, false);
		if (hasAddRemove) {
			// The change flag is cleared as soon as it is read, so each recorded change forces
			// only one upload.
			SocialPreferenceManager.putBoolean(1, "system_mo_changed" + userId, false);
			traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:监测到变更强制上传");
			forceUpload = true;
		}
		
		boolean forceUpload2 = SocialPreferenceManager.getBoolean(1, "need_upload_all" + userId, false);
		if(forceUpload2){
			traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:服务器通知强制上传");
			forceUpload = true;
		}
		
		String did = DeviceInfo.getInstance().getmDid();
		String uploadDId = SocialPreferenceManager.getString(1, "upload_device_id" + userId, "");
		if(!TextUtils.equals(did, uploadDId)){
			// A differing device id forces an upload only when an earlier id was stored. An empty
			// stored id does not count as a change.
			if (!TextUtils.isEmpty(uploadDId)) {
				traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:deviceid变更强制上传");
				forceUpload = true;
			}
		}
		
		long lastTime = SocialPreferenceManager.getLong("mobile_upload_timestampv2" + userId, 0);
		// lastTime 0 means this user has never uploaded. With Math.abs, a clock set back by more
		// than the interval also counts as elapsed.
		firstUpload = lastTime == 0;
		long currentTime = System.currentTimeMillis();
		boolean needUpload = true;
		// within the interval and not forced: upload only if the system contacts need to be uploaded again
		if (Math.abs(currentTime - lastTime) <= uploadInterval && !forceUpload) {
			boolean uploadSysAgain = checkMobileContactAndReUpload(userId);
			if (!uploadSysAgain) {
				traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:无需上传, 时间间隔未到");
				// With a callback the method reports (true, 5, true) and returns here. Without one
				// it falls through and ends with cleanMIPermissionFlag2(false).
				if (callback != null) {
					cleanMIPermissionFlag2(true);
					callback.uploadResult(true,  5, true);
					return;
				}
				needUpload = false;
			}
		}
		
		if (needUpload) {
			try {
				if (!isModuleLoaded()) {
					SocialSdkLoadService.getService().loadSdk(false, false, null);
				}
				
				final MobileContactUploader uploader = new MobileContactUploader(fullUpload);
				traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:开始上传系统通讯录" + needFast);
				
				// The database transfer runs at most once per user, and only when an earlier
				// upload exists. A first upload only marks it done.
				boolean needTransferData = SocialPreferenceManager.getBoolean("mobile_db_transfer" + userId, false);
				if (lastTime != 0 && !needTransferData) {
					uploader.transferDataBetweenDb();
					SocialPreferenceManager.putBoolean("mobile_db_transfer" + userId, true);
				} else if (lastTime == 0) {
					SocialPreferenceManager.putBoolean("mobile_db_transfer" + userId, true);
				}
				
				// Data counts as corrupt on a first upload, or when the last upload was cleared
				// and the upload order is 0.
				boolean corruptData = (lastTime == 0);
				if (!corruptData && MobileContactUploader.hadClearLastUpload(userId)) {
					if (uploader.getUploadOrder() == 0) {
						corruptData = true;
					}
				}
				
				uploader.updateContactsAsync(callback, corruptData);
				// The timestamp is written once updateContactsAsync returns. If that call throws,
				// no time is stored, and the next call is not held back by the interval.
				SocialPreferenceManager.putLong("mobile_upload_timestampv2" + userId, currentTime);
			} catch (Exception e) {
				traceLogger.error("SocialSdk_Sdk", e);
				// Without a callback the exception is only logged, and execution reaches
				// cleanMIPermissionFlag2(false).
				if (callback != null) {
					cleanMIPermissionFlag2(true);
					callback.uploadResult(true,  3, true);
					return;
				}
			}
		}
		
		cleanMIPermissionFlag2(false);
	}

	private boolean checkMobileContactAndReUpload(String userId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "checkMobileContactAndReUpload(java.lang.String)", new Class[]{String.class}, boolean.class);
		if(proxyResult.isSupported){
			return (Boolean) proxyResult.result;
		}

		// Because && short-circuits, the system contact count is only queried when the last upload
		// was cleared.
		boolean uploadAgain = MobileContactUploader.hadClearLastUpload(userId) && MobileRecordDaoOp.getSystemContactCount() > 0;
		traceLogger.debug("SocialSdk_Sdk", "开启权限重新上传通讯录:" + uploadAgain);
		return uploadAgain;
	}

}
