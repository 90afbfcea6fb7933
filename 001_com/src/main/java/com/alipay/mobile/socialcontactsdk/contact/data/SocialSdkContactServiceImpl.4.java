package com.alipay.mobile.socialcontactsdk.contact.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.ConfigUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendRedPointUtil;
import com.alipay.mobile.socialcontactsdk.contact.ui.SignaturePageActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.TransparentActivity;
import com.alipay.mobile.socialcontactsdk.contact.ui.simple.PerSimpleDiscussionView;
import com.alipay.mobile.socialcontactsdk.contact.ui.simple.PerSimpleLiveView;
import com.alipay.mobile.socialcontactsdk.contact.ui.simple.PerSimplePrivateMsgView;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Contact-side SDK service. Almost every method first offers its call to PatchProxy; if a patch
 * claims the signature, the patch's result is returned and the normal body never runs.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {

	private static final String TAG = "SocialSdk_Sdk";
	
	private static final Object LOCK = new Object();
	private static volatile boolean isLoadedMore = false;
	
	private ThreadPoolExecutor executor;
	public static ChangeQuickRedirect changeQuickRedirect;
	private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	
	private static boolean sdkLoaded = false;
	/** 长链接服务 */
	private static volatile LongLinkSyncService longLinkSyncService = null;
	
	private static MobileDataSyncCallback mobileDataSyncCallback = null;
	
	private ProfileSimplePickerCallbackOp profileSimplePickerCallbackOp;
	
	@Override
	public boolean isContactDataManagerGood(String currentUserId) {
		
		boolean isGood = false;
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "isContactDataManagerGood(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();

		// TextUtils.equals treats two nulls as equal, so a null id matches a manager whose current
		// user id is null.
		if ( contactDataManager != null && TextUtils.equals(currentUserId, contactDataManager.mCurrentUserId)) {
			isGood = true;
		}
		
		return isGood;
	}
	
	@Override
	public boolean isContactsUploadPermitted(
			String currentUserId) {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "isContactsUploadPermitted(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		// This reads the same per-user key that permitContactsUpload sets, and it defaults to
		// false until that runs. A null id becomes the literal key suffix "null".
		return SocialPreferenceManager.getBoolean("read_contacts_permissionv2"+currentUserId, false);
	}
	
	@Override
	public boolean isCurUidRequested(String curUid) {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{curUid}, this, changeQuickRedirect, false, "isCurUidRequested(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		boolean isRequested = false;
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		if ( contactDataManager != null && contactDataManager.isCurUidRequested(curUid)) {
			isRequested = true;
		}

		return isRequested;
	}
	@Override
	public boolean isFriendListLoaded() {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isFriendListLoaded()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		boolean isFriendsLoaded = false;
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		if ( contactDataManager != null ) {
			// Reports false whenever the manager instance is unavailable.
			isFriendsLoaded = contactDataManager.isFriendDataLoaded();
		}
		
		return isFriendsLoaded;
	}
	
	@Override
	public boolean isLocalMobileEmpty() {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isLocalMobileEmpty()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		// The key uses the logged-in user from BaseHelperUtil, not a caller-supplied id.
		return SocialPreferenceManager.getBoolean("local_mobile_empty" + BaseHelperUtil.obtainUserId(), false);
	}
	
	@Override
	public boolean isMobileListLoaded() {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isMobileListLoaded()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		boolean isTelBookMobileListLoaded = false;
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		if ( contactDataManager != null ) {
			
			isTelBookMobileListLoaded = contactDataManager.isMobileListLoaded();

			if (isTelBookMobileListLoaded) {
				traceLogger.debug(TAG, "isMobileListLoaded:通讯录已经下载");
			} else {
				traceLogger.debug(TAG, "isMobileListLoaded:通讯录没有成功下载过");
			}
			
		} else {
			
			traceLogger.debug(TAG, "isMobileListLoaded:通讯录没有成功下载过");
		}
		
		return isTelBookMobileListLoaded;
	}
	@Override
	public boolean isModuleLoaded() {
		// Unlike the other methods, this one has no patch check and returns the static flag
		// directly.
		return sdkLoaded;
	}
	
	@Override
	public boolean isNewFriendTab() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isNewFriendTab()", new Class[]{}, Boolean.TYPE);
		if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
		}
		return ConfigUtil.isNewFriendTab();
	}
	
	@Override
	public void loadContactModule(String currentUserId) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "loadContactModule(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		traceLogger.debug(TAG, "loadContactModule:start");
		
		if (sdkLoaded) {
			
			final ContactDataManager contactDataManager = ContactDataManager.getInstance();
			
			// Initialization is skipped only when the SDK is loaded and the manager already
			// belongs to this user. A different user, or a missing manager, initializes again.
			if (contactDataManager != null && TextUtils.equals(contactDataManager.mCurrentUserId, currentUserId)) {
				traceLogger.error(TAG, "loadContactModule:已经初始化");
				return;
			}
		}
		
		// 当前用户尚未初始化时，初始化联系人模块
		initContactModuleForLoggin2(currentUserId);
	}
	
	@Override
	public void loadLargeIcon(MultimediaImageService imageService,
			final String userId, ImageView view, final Drawable defLoading) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageService,userId,view,defLoading}, this, changeQuickRedirect, false, "loadLargeIcon(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable)", new Class[]{MultimediaImageService.class, String.class,ImageView.class,Drawable.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		loadLargeIconWithUserId(imageService, userId, view, defLoading,
				null);
	}
	
	@Override
	public void loadLargeIconWithUserId(MultimediaImageService imageService,
			final String userId, ImageView view, final Drawable defLoading,
			final String aliasPath) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageService,userId,view,defLoading,aliasPath}, this, changeQuickRedirect, false, "loadLargeIconWithUserId(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{MultimediaImageService.class, String.class,ImageView.class,Drawable.class,String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// The empty check comes before replaceAll, which would throw on a null key. An empty key
		// gets a plain load with the default drawable and no HD handling.
		if (TextUtils.isEmpty(userId)) {
			imageService.loadImage(userId, view, (Drawable) defLoading, MultiCleanTag.ID_ICON);
			return;
		}

		// The small key becomes an HD key, e.g. "a_160X160.jpg" becomes "a_300X300.jpg". A key
		// without "_160X160" is left unchanged, so the HD load uses the same key. The pattern has
		// no regex metacharacters, so replaceAll acts as a literal replace.
		String HD_UserId = userId.replaceAll("_160X160", "_300X300");
		APCacheBitmapReq cacheReq = new APCacheBitmapReq(userId);
		// Only the memory cache is checked, so an already cached 160 bitmap can serve as the
		// loading placeholder without disk I/O.
		cacheReq.loadFromDiskCache = false;

		Bitmap bitmap160 = imageService.loadCacheBitmap(cacheReq);
		
		Drawable mDrawable = defLoading;
		
		if (bitmap160 != null) {
			mDrawable = new BitmapDrawable(bitmap160);
		}
		
		ImageWorkerPlugin plugin = new ImageWorkerPlugin() {

			@Override
			public String getPluginKey() {
				return null;
			}

			@Override
			public Bitmap process(APMultimediaTaskModel task, Bitmap bmp) {
				
				// Patch PATCH_CONDITION Android instant-run 快速部署版
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{task,bmp}, this, changeQuickRedirect, false, "process(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,android.graphics.Bitmap)", new Class[]{APMultimediaTaskModel.class, Bitmap.class}, Bitmap.class);
		        if (patchProxyResult.isSupported) {
		            return (Bitmap) patchProxyResult.result;
		        }
				
				// After the HD image loads, a 160x160 copy is stored under the original small key.
				// Later small-icon loads then hit the cache this method reads above.
				Bitmap zoomedBitmap = imageService.zoomBitmap(bmp, 160, 160);
				
				CacheImageOptions cacheOptions = new CacheImageOptions();
				cacheOptions.setCacheInMem(true);
				cacheOptions.aliasPath = aliasPath;
				
				imageService.saveImageCache(zoomedBitmap, userId, cacheOptions, MultiCleanTag.ID_ICON);

				// The full HD bitmap is shown. The zoomed copy only feeds the cache.
				return bmp;
			}
		};
		imageService.loadImage(HD_UserId, view,

				new DisplayImageOptions.Builder().showImageOnLoading(
						mDrawable).aliasPath(aliasPath).setProcessor(plugin).build(), null, MultiCleanTag.ID_ICON);
	}
	
	/**
	 * Synchronized so that two overlapping calls on one instance cannot interleave the switch,
	 * registration and one-time-flag steps above.
	 */
	@Override
	public synchronized void loadMoreModule(String currentUserId) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "loadMoreModule(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		traceLogger.debug(TAG, "loadMoreModule:Contact加载流程");
		
		ContactDataManager.getInstance().sendFriendEntryNotification(false);
		
		// 按配置开关清理或保留暴露的登录账号
		if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "clearExposedLoginId()", new Class[]{}, Void.TYPE).isSupported) {
			// This block, like the two guarded blocks below it, runs only when no patch claims its
			// signature. If a patch does, the step is skipped and the rest of the method still
			// runs.
			String configSwitch = SocialConfigManager.getInstance().getString("SOCIAL_PROFILE_ACCOUNT_SECURITY", "delete_exposed_account_column", "Y");
			SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_PROFILE_ACCOUNT_SECURITY = " + configSwitch);
			String savedSwitch = SocialPreferenceManager.getString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), null);
			// Only four states matter. Config "N" with saved "Y" deletes the exposed account
			// column and saves "N". Config "Y" with saved "N" saves "Y". Any other saved value
			// except "N", including null on first run, just copies the config. A saved "N" changes
			// only when the config turns "Y". Config "N" with saved null saves "N" without
			// deleting anything.
			if (TextUtils.equals(configSwitch, "N") && TextUtils.equals(savedSwitch, "Y")) {
				AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
				if (aliAccountDaoOp != null) {
					aliAccountDaoOp.deleteExposedLoginId("exposedAlipayAccount", "");
				}
				SocialPreferenceManager.putString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), "N");
			} else if (TextUtils.equals(configSwitch, "Y") && TextUtils.equals(savedSwitch, "N")) {
				SocialPreferenceManager.putString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), configSwitch);
			} else if (!TextUtils.equals(savedSwitch, "N")) {
				SocialPreferenceManager.putString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), configSwitch);
			}
		}
		
		//合成盒子
		if (!PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "composeTaSession(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported
				&& BaseHelperUtil.isDbCreated("discussioncontactdb" + BaseHelperUtil.obtainUserId())
				&& UserIndependentCache.getCacheObj(currentUserId, RecentSessionDaoOp.class).queryRecentSessionByType("104").isEmpty()) {
			((DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(DataSetNotificationService.class.getName()))
					.notifyChange("discussioncontactdb", "discussion_recent_session", null, null, 0, null);
			// The notification fires only when the per-user discussion database exists and the
			// recent-session table has no row of type "104". Once such a row exists, later calls
			// do nothing here.
			SocialLogger.info(TAG, "合成Ta盒子");
		}
		
		permitContactsUpload(currentUserId);
		
		//注册长链接通讯录同步回调
		if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "registerMobileCallback()", new Class[]{}, Void.TYPE).isSupported) {
			// If the sync service is unset, the call only logs an error and loading carries on.
			// The callback is static and built once, so repeated calls register the same instance
			// again.
			if (longLinkSyncService == null) {
				traceLogger.error(TAG, "registerMobileCallback:syncService为空");
			} else {
				longLinkSyncService.registerBiz("UCHAT-CONTACT");
				if (mobileDataSyncCallback == null) {
					mobileDataSyncCallback = new MobileDataSyncCallback();
				}
				longLinkSyncService.registerBizCallback("UCHAT-CONTACT", mobileDataSyncCallback);
				traceLogger.debug(TAG, "registerMobileCallback:注册通讯录sync结束");
			}
		}
		
		beginUpload();
		
//		执行完了删除之后，保存标志，只执行一次
		final String flag = "hasCleanOldRecommendRedPoint_" + currentUserId;
		// The per-user flag defaults to "N", so the first call cleans the red points and stores
		// "Y". It is written after the cleanup, so a crash during cleanup means it runs again next
		// time.
		if(TextUtils.equals(SocialPreferenceManager.getString(1, flag, "N"), "N")){
			SocialLogger.info(TAG, "清除老的推荐产生的红点");
			RecommendRedPointUtil.cleanRecommendMsgBoxAndContactIconRedPoint();
			SocialPreferenceManager.putString(1, flag, "Y");
		}
		
		// Set before the contact fetch so the flag is true even when the fetch is skipped in the
		// background.
		isLoadedMore = true;
		
		// Contacts are only fetched while the app is in the foreground. A background start skips
		// the fetch and only logs.
		if(!ActivityHelper.isBackgroundRunning()){
			tryGetContact(currentUserId,true);	
		}else{
			SocialLogger.info(TAG, "后台启动，不拉人信息");
		}
		
	}

	@Override
	public void logAcceptFriendRequest(String userId) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "logAcceptFriendRequest(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		LogAgentUtil.UC_HB_2016_47(userId);
	}
	
	@Override
	public String markFriendOrGroupTop(int operation, String targetUid, boolean shouldTop) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(operation),targetUid,new Byte(shouldTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "markFriendOrGroupTop(int,java.lang.String,boolean)", new Class[]{int.class, String.class,Boolean.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String mobile = null;

        final ContactDataManager contactDataManager = ContactDataManager.getInstance();

        if ( contactDataManager != null ) {
            // Returns null when the manager instance is unavailable.
            mobile = contactDataManager.markFriendOrGroupTop(operation, targetUid, shouldTop);
        }

        return mobile;
	}
	
	@Override
	public void mockFriendRequestState(String requestedUid) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{requestedUid}, this, changeQuickRedirect, false, "mockFriendRequestState(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		if ( contactDataManager != null ) {
			contactDataManager.recordRequestSendState(requestedUid);
		}

	}
	
	@Override
	public void onCreate(Bundle bundle) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

		super.onCreate(bundle);
		
		TaskScheduleService taskScheduler = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		
		// The executor is taken only after super.onCreate has set up the service's context.
		executor = taskScheduler.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
		
	}
	
	@Override
	public void openPersonalProfilePage(Bundle bundle) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "openPersonalProfilePage(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		// This writes into the caller's bundle, and a null bundle throws here.
		bundle.putString("actionType", "profile");
		bundle.putString("appClearTop", "false");
		
		getMicroApplicationContext().startApp(null, "20000283", bundle);
	}
	
	@Override
	public void openProfileSimple(Activity activity, Bundle params, ProfileSimplePickerCallbackOp profileSimplePickerCallbackOp, View view) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity,params,profileSimplePickerCallbackOp,view}, this, changeQuickRedirect, false, "openProfileSimple(android.app.Activity,android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp,android.view.View)", new Class[]{Activity.class, Bundle.class,ProfileSimplePickerCallbackOp.class,View.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// Null activity or params, or an empty opType below, returns after logging. No callback is
		// replaced and no view is shown.
		if(activity == null || params == null){
			traceLogger.info(TAG, "简版proifile 参数错误");
			return;
		}
		
		String type = params.getString("opType");
		
		if(TextUtils.isEmpty(type)){
			traceLogger.info(TAG, "简版proifile type 参数错误");
			return;
		}
		
		// sdk还未load时，先loadsdk
		if(!isModuleLoaded()){
			SocialSdkLoadService.getService().loadSdk(false, false, null);
		}
		
		// Any earlier caller's callback is dropped before the new one is stored, so only one
		// picker callback is held at a time.
		clearProfileSimplePickerCallbackOp();
		this.profileSimplePickerCallbackOp = profileSimplePickerCallbackOp;
		
		if("discussion".equals(type)){//讨论组简版
			new PerSimpleDiscussionView(activity, params, view).show6();
		}else if("liveGroup".equals(type)){//直播群简版
			new PerSimpleLiveView(activity, params, view).show6();
		}else if("privateMsg".equals(type)){//单聊简版
			new PerSimplePrivateMsgView(activity, params, view).show6();
		}else{
			// For an unknown opType the callback just stored is cleared again, so nothing stays
			// held without a view.
			clearProfileSimplePickerCallbackOp();
			traceLogger.info(TAG, "简版proifile 账户信息参数错误");
		}
		
	}
	
	@Override
	public void openSignaturePage() {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "openSignaturePage()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

		final Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
				SignaturePageActivity_.class);
				
		// setFlags replaces any existing flags with CLEAR_TOP alone. The activity is started on
		// top of the currently running app.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
	}
	
	@Override
	public void permitContactsUpload(String currentUserId) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "permitContactsUpload(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		SocialPreferenceManager.putBoolean("read_contacts_permissionv2" + currentUserId, true);
	}
	
	@Override
	public void pickFromContactsList() {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "pickFromContactsList()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		final Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
				TransparentActivity.class);
				
		// As with the signature page, CLEAR_TOP replaces all flags and the start goes through the
		// top running app.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
	
	}
	
	@Override
	public ContactAccount queryAccountById(String accountId) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{accountId}, this, changeQuickRedirect, false, "queryAccountById(java.lang.String)", new Class[]{String.class}, ContactAccount.class);
        if (patchProxyResult.isSupported) {
            return (ContactAccount) patchProxyResult.result;
        }
		
		ContactAccount account = null;
		
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		if ( aliAccountDaoOp != null ) {
			// Returns null when the account DAO is unavailable.
			account = aliAccountDaoOp.getAccountById(accountId);
		}
		return account;
	}
	
}
