/*
 * Registers the long-link sync service and routes its calls into the sync SDK singletons. onCreate
 * runs one-time setup as a single task on SyncExecuteTask. That setup recovers misnamed database
 * files, starts the lifecycle and event handlers, loads the callback registry, tracks app version
 * changes, and hooks up mPaaS, push and the service's own SYNC-SELF callbacks. The other methods
 * check their arguments and delegate. Incoming messages and commands go to MsgDispatcher, and
 * handled commands advance the per-biz sync key in BizSyncKeyManager before an ack is sent. Uplink
 * traffic goes through SyncUplinkManager or LinkSyncManager2, and sync state goes through
 * SyncStateManager. setInitInfo stores every connection setting before it activates the
 * connection.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.SyncSDKLifecycle;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.AppUpgradeHelper;
import com.alipay.mobile.rome.syncservice.mpaas.MpaasSyncCallback;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.state.SyncStateManager;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobile.rome.syncservice.event.IdleTask;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.event.PushNotifySyncEvent;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.data.SyncUplinkMsg;
import com.alipay.mobile.rome.syncservice.sync.dispatch.MsgDispatcher;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.syncself.SyncSelfBiz;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkManager;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkRequest;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode4011;

import java.io.File;

public class LongLinkSyncServiceImpl extends LongLinkSyncService {

	private static final String TAG = "LongLinkSyncServiceImpl";

	@Override
	protected void onCreate(Bundle bundle) {
		// All setup runs on SyncExecuteTask, so onCreate returns before any of it has finished,
		// and callers cannot assume the registry or callbacks are ready when it returns.
		SyncExecuteTask.submit(new Runnable() {
			@Override
			public void run() {
				// If any step outside the two inner try blocks throws, the outer catch logs it and
				// reports it with code 3104, and every later step in this method is skipped.
				try {
					LogUtils.i(TAG, "onCreate");

					// 初始化Amnet适配服务
					AmnetAdapterService.getInstance();

					// The misnamed database file's path is the real database path with
					// "sync_dispatch.db" appended again. If that file exists, it is moved onto the
					// real path.
					try {
						File oldSyncDbFile = new File(AppContextHelper
								.getApplicationContext().getDatabasePath(
										"sync_dispatch.db").getAbsolutePath()
								+ "sync_dispatch.db");
						LogUtils.d("DatabaseNameRecovery",
								"dbFileRename, oldFile=" + oldSyncDbFile.toString());
						if (!oldSyncDbFile.exists()) {
							LogUtils.d("DatabaseNameRecovery", "dbFileRename : file not exist");
						}
						else {
							File newSyncDbFile = AppContextHelper
									.getApplicationContext().getDatabasePath(
											"sync_dispatch.db");
							// Any existing file at the real path is deleted first so the rename
							// has a free target, which means the recovered file wins over the
							// current one.
							if (newSyncDbFile != null) {
								if (newSyncDbFile.exists()) {
									newSyncDbFile.delete();
								}
								oldSyncDbFile.renameTo(newSyncDbFile);
							}
						}
					} catch (Throwable t) {
						LogUtils.d("DatabaseNameRecovery",
								"dbFileRename error = " + t);
						LinkSyncManager2.getInstance().send4001(String.valueOf(t), null, null, "3108");
					}
					
					// The journal file is handled the same way, except its target is the database
					// path plus "-journal", which matches the name the database path gets.
					try {
						File oldSyncJournalFile = new File(AppContextHelper
								.getApplicationContext().getDatabasePath(
										"sync_dispatch.db").getAbsolutePath()
								+ "sync_dispatch.db-journal");
						LogUtils.d("DatabaseNameRecovery",
								"journalFileRename, oldFile=" + oldSyncJournalFile.toString());
						if (!oldSyncJournalFile.exists()) {
							LogUtils.d("DatabaseNameRecovery", "journalFileRename : file not exist");
						}
						else {
							File newSyncJournalFile = new File(AppContextHelper
									.getApplicationContext().getDatabasePath(
											"sync_dispatch.db").getAbsolutePath() + "-journal");
							if (newSyncJournalFile.exists()) {
								newSyncJournalFile.delete();
							}
							oldSyncJournalFile.renameTo(newSyncJournalFile);

						}
					} catch (Throwable t) {
						LogUtils.d("DatabaseNameRecovery",
								"journalFileRename error = " + t);
						LinkSyncManager2.getInstance().send4001(String.valueOf(t), null, null, "3108");
					}

					// 初始化生命周期回调
					SyncSDKLifecycle.getInstance().onInitialize();

					// 依赖于微应用生命周期事件
					LongLinkEventHandle.getInstance().init();

					// 加载回调注册表
					RegisterStore.load();

					// 检查客户端是否升级，并记录新旧版本号
					AppUpgradeHelper appUpgradeHelper = AppUpgradeHelper.InstanceHolder.INSTANCE;
					// Version tracking runs only when the compensation switch is on and the
					// current product version is non-empty. Otherwise the stored version is left
					// untouched.
					if (SyncConfigStrategy.isCompensationSwitchOpened()) {
						String productVersion = LongLinkAppInfo.getInstance().getProductVersion();
						if (!TextUtils.isEmpty(productVersion)) {
							String oldProductVersion = SyncCommonStorage.getString("old_product_version");
							// On the first run no stored version exists, so the current version is
							// just saved through the else branch and no upgrade is recorded.
							if (!TextUtils.isEmpty(oldProductVersion)) {
								// 逐段比较版本号：1 表示升级，-1 表示降级，0 表示相同
								int compareResult;
								if (!TextUtils.isEmpty(productVersion) && !TextUtils.isEmpty(oldProductVersion)) {
									String[] newParts = productVersion.split("\\.");
									String[] oldParts = oldProductVersion.split("\\.");
									int max = Math.max(newParts.length, oldParts.length);
									compareResult = 0;
									try {
										for (int i = 0; i < max; i++) {
											// A missing trailing part counts as 0, so "10.1" equals
											// "10.1.0", and "10.1.2" against "10.1" gives 1 on the
											// third part. A non-numeric part such as "10.1-beta" makes
											// Long.parseLong throw, and the versions are then treated
											// as not comparable, the same as an empty version.
											long newPart = i < newParts.length ? Long.parseLong(newParts[i]) : 0L;
											long oldPart = i < oldParts.length ? Long.parseLong(oldParts[i]) : 0L;
											if (newPart < oldPart) {
												compareResult = -1;
												break;
											}
											if (newPart > oldPart) {
												compareResult = 1;
												break;
											}
										}
									} catch (NumberFormatException e) {
										LogUtils.w("AppUpgradedHelper", "version compare error = " + e);
										compareResult = -1;
									}
								}
								else {
									compareResult = -1;
								}
								// Example: stored "10.1.2" and current "10.2". Part 0 is equal and
								// part 1 has 2 > 1, so the result is 1 and the app counts as
								// upgraded.
								if (compareResult > 0) {
									LogUtils.d("AppUpgradedHelper", "app is upgraded, old version is=" + oldProductVersion);
									if (!TextUtils.isEmpty(oldProductVersion)) {
										// device_version is written only when it is still empty,
										// so it keeps the old version from the first upgrade seen.
										// markUserOldVersion still runs on every upgrade.
										if (!TextUtils.isEmpty(SyncCommonStorage.getString("device_version"))) {
											LogUtils.w("AppUpgradedHelper",
													"markDeviceOldVersion device_version is not null");
										}
										else {
											SyncCommonStorage.putString("device_version", oldProductVersion);
										}
									}
									AppUpgradeHelper.markUserOldVersion(oldProductVersion);
								}
								// The stored version is replaced after an upgrade, a downgrade or
								// a parse failure, and kept when the versions compare equal. The
								// next start then compares against the version that is running
								// now.
								if (compareResult != 0) {
									SyncCommonStorage.putString("old_product_version", productVersion);
								}
							}
							else {
								SyncCommonStorage.putString("old_product_version", productVersion);
							}
						}
					}

					// mPaaS callback registration has its own catch, so a failure is only logged
					// and setup continues.
					try {
						SyncMpaasApi.getInstance().registerSyncToMpaasCallback(
								new MpaasSyncCallback());
					} catch (Throwable t) {
						LogUtils.i("MpaasApiUtils", "init exception:" + t);
					}
					
					// The TaskScheduleService is looked up from the micro-application context, and
					// the idle task is queued under the name "sync_idle_task".
					TaskScheduleService idleTaskScheduleService = (TaskScheduleService)AppContextHelper.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			        idleTaskScheduleService.addIdleTask(new IdleTask(), "sync_idle_task", 0);
			        
			        //注册AmNet Push接口
			        IPCAdapterService.getInstance().registerPushToSyncListener(new PushNotifySyncEvent());
			        
			        //自己的业务
			        SyncSelfBiz syncSelfBiz = SyncSelfBiz.SingletonHolder.INSTANCE;
			        // The outer instance is captured so SyncSelfBiz can call back into this
			        // service. Each of the four biz names is then registered with its own
			        // SyncSelfCallback through registerBizCallback.
			        LongLinkSyncService service = LongLinkSyncServiceImpl.this;
			        if (service == null) {
			        	LogUtils.d("SyncSelfBiz", "registerSyncSelfBiz service is null");
			        }
			        else {
			        	syncSelfBiz.syncService = service;
			        	service.registerBizCallback("SYNC-SELF-U", syncSelfBiz.new SyncSelfCallback("SYNC-SELF-U"));
			        	service.registerBizCallback("SYNC-SELF-UM", syncSelfBiz.new SyncSelfCallback("SYNC-SELF-UM"));
			        	service.registerBizCallback("SYNC-SELF-D", syncSelfBiz.new SyncSelfCallback("SYNC-SELF-D"));
			        	service.registerBizCallback("SYNC-SELF-G", syncSelfBiz.new SyncSelfCallback("SYNC-SELF-G"));
			        }
				} catch (Throwable e) {
					LogUtils.e(TAG, "onCreate e=" + e);
					LinkSyncManager2.getInstance().send4001(String.valueOf(e), null, null, "3104");
				}
			}
		});
	}

	@Override
	protected void onDestroy(Bundle bundle) {
		// Shutdown also runs on SyncExecuteTask. It finishes the SDK lifecycle before the event
		// handler, in the same order onCreate started them.
		SyncExecuteTask.submit(new Runnable() {
			@Override
			public void run() {
				LogUtils.i(TAG, "onDestroy");

				// 销毁生命周期回调
				SyncSDKLifecycle.getInstance().onFinish();

				// 销毁微应用生命周期事件
				LongLinkEventHandle.getInstance().finish();
			}
		});
	}

	@Override
	public void setInitInfo(SyncInitInfo initInfo) {
		// 通道初始化、地址
		LinkServiceManagerHelper.getInstance().setHostAddr(initInfo.host, Integer.parseInt(initInfo.port), initInfo.isUseSSL);
		LinkServiceManagerHelper.getInstance().setVerifyInfo(initInfo.verifyInfo);

		// 设置初始化信息
		LinkServiceManagerHelper.getInstance().setAppName(initInfo.appName);
		LinkServiceManagerHelper.getInstance().setProductVersion(initInfo.productVersion);
		LinkServiceManagerHelper.getInstance().setProductId(initInfo.productId);
		LinkServiceManagerHelper.getInstance().setExtParaMap(initInfo.extParaMap);
		LinkServiceManagerHelper.getInstance().setDeviceId(initInfo.deviceId);

		// 激活连接
		LinkServiceManagerHelper.getInstance().setConnActionActive();
	}


	/**
	 * This is shared by both reportMsgReceived overloads. The String form passes sOpcode 0, and
	 * the SyncMessage form passes the message's own opcode.
	 */
	private static void dispatchMsgReceived(String userId, String biz, String id, int sOpcode)
    {
		LogUtils.i(TAG, "reportMsgReceived:  [ userId=" + userId + " ] [ biz=" + biz + " ] [ id=" + id + " ]" + " [sOpcode=" + sOpcode + "]");
		// An empty userId, biz or id is logged and recorded as a "fail" dispatch monitor event,
		// and nothing is dispatched.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(biz) || TextUtils.isEmpty(id))
		{
			LogUtils.e(TAG, "reportMsgReceived: [ userId or biz or id=null ]");
			SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "fail", "userId", userId);
			return;
		}
		try
		{
			MsgDispatcher.dispatchMsg(userId, biz, id, sOpcode);
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, "reportMsgReceived: [ Exception=" + e + " ]");
			LinkSyncManager2.getInstance().send4001(String.valueOf(e), null, null, "3106");
			// The trace id uses the second comma-separated field of id when there is one,
			// otherwise the whole first field. Example: "a,123" gives "123", and "abc" gives
			// "abc".
			String synckey = id.split(",")[1 < id.split(",").length ? 1 : 0];
			SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(synckey, biz),"fail", String.valueOf(e), e.getMessage());
		}
    }

	@Override
	public void reportMsgReceived(String userId, String biz, String id) {
		dispatchMsgReceived(userId, biz, id, 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alipay.mobile.rome.longlinkservice.LongLinkSyncService#
	 * reportCmdReceived(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void reportCmdReceived(String userId, String biz, String id) {
		LogUtils.i(TAG, "reportCmdReceived:  [ userId=" + userId + " ] [ biz=" + biz + " ] [ id=" + id + " ]");
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(biz) || TextUtils.isEmpty(id))
		{
			LogUtils.e(TAG, "reportCmdReceived: [ userId or biz or id=null ]");
			SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "fail", "userId", userId);
			return;
		}
		try
		{
			MsgDispatcher.dispatchCmd(userId, biz, id);
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, "bizReportCmdReceived: [ Exception=" + e + " ]");
			// Failures are reported with code 3106, the same code the message and handled paths
			// use, but with a different suffix on the text ("." here, ".." for handled commands).
			LinkSyncManager2.getInstance().send4001(e + ".", null, null, "3106");
			//用biz和synckey做监控的traceid
			String synckey = id.split(",")[2 < id.split(",").length ? 2 : 0];
			SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(synckey, biz), "fail", String.valueOf(e), e.getMessage());
			
		}
	}

	@Override
	public void reportCommandHandled(String userId, String biz, String id) {
		LogUtils.i(TAG, "reportCommandHandled" + "[ userId=" + userId + " ] [ biz=" + biz + " ] [ id=" + id + " ]");
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(biz) || TextUtils.isEmpty(id))
		{
			LogUtils.e(TAG, "reportCommandHandled: [ userId or biz or id=null ]");
			SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "handleFailed", "userId", userId);
			return;
		}
		try
		{
			// The id must have at least three comma-separated fields. Field 1 is the response code
			// and field 2 is the sync key. Example: "x,1000,42" gives respCode 1000 and synckey
			// "42". Fewer fields throw ArrayIndexOutOfBounds, which the catch below reports.
			String[] tmp = id.split(",");
			String respCode = tmp[1];
			String synckey = tmp[2];
			// The trace id and type are recorded under opcode 2003 before the ack is sent, so the
			// ack can be matched to this biz and sync key.
			SyncFastDiagnose.addTraceIdAndType(Integer.toString(2003), "cmd"); 
			SyncFastDiagnose.addParam3(Integer.toString(2003), SyncFastDiagnose.buildTraceId(synckey, biz)); // recordBizAndSK
			// The sync key is updated before the response code is parsed. A non-numeric respCode
			// therefore still advances the key but sends no ack, and it is reported by the catch
			// instead.
			updateBizSyncKey(userId, biz, synckey);
			LinkSyncManager2.getInstance().sendSyncHandledAck2003(biz, Integer.valueOf(respCode));
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, "reportCommandHandled: [ Exception=" + e + " ]");
			LinkSyncManager2.getInstance().send4001(e + "..", null, null, "3106");
			SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(e), e.getMessage());
		}
	}
	
	@Override
	public void reportMsgReceived(SyncMessage syncMessage) {
		// syncMessage is dereferenced directly, so a null message throws here instead of reaching
		// the empty-argument check.
		dispatchMsgReceived(syncMessage.userId, syncMessage.biz,syncMessage.id, syncMessage.sOpcode);
	}

	@Override
	public void updateBizSyncKey(String userId, String biz, String key) {
		LogUtils.i(TAG, "updateBizSyncKey[ userId=" + userId + " ][ biz=" + biz + " ][ sKey=" + key + " ]");
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(biz) || TextUtils.isEmpty(key))
		{
			LogUtils.e(TAG, "updateBizSyncKey: [ userId or biz or sKey=null ]");
			return;
		}
		// The sync key only moves forward. With 50 stored, "40" is ignored and "60" replaces it. A
		// non-numeric key is logged and dropped.
		long newvalue = 0;
		try
		{
			newvalue = Long.parseLong(key);
		}
		catch (NumberFormatException e)
		{
			LogUtils.e(TAG, "updateBizSyncKey: [ NumberFormatException=" + e + " ]");
			return;
		}
		if (newvalue > BizSyncKeyManager.getInstance().getSyncKey(biz, userId))
		{
			BizSyncKeyManager.getInstance().setSyncKey(biz, newvalue, userId);
		}
	}

	@Override
	public String getBizSyncKey(String userId, String biz) {
		String bizSyncKey = "";
		// An empty userId or biz yields "". Otherwise the stored long is returned as a decimal
		// string, using whatever value BizSyncKeyManager holds for an unseen biz.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(biz))
		{
			LogUtils.e(TAG, "getBizSyncKey: [ userId or biz =null ]");
			return bizSyncKey;
		}
		long sKey = BizSyncKeyManager.getInstance().getSyncKey(biz, userId);
		LogUtils.i(TAG, "getBizSyncKey[ userId=" + userId + " ] [ biz=" + biz + " ] [ sKey=" + sKey + " ]");
		bizSyncKey = String.valueOf(sKey);
		return bizSyncKey;
	}

	@Override
	public void updateUserInfo(String userId, String loginToken) {
		// The user id and login token are handed to LongLinkEventHandle, which onCreate
		// initialises.
		LongLinkEventHandle.getInstance().setUserInfo(userId, loginToken);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.alipay.mobile.rome.longlinkservice.LongLinkSyncService#getLinkState()
	 */
	@Override
	public boolean getLinkState() {
		LogUtils.i(TAG, "getLinkState");
		// Only the connected flag from LinkServiceManagerHelper is reported, with no change to any
		// state.
		return LinkServiceManagerHelper.getInstance().isConnected();
	}

	@Override
	public void registerBiz(String biz) {
	}

	@Override
	public void unregisterBiz(String biz) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.alipay.mobile.rome.longlinkservice.LongLinkSyncService#refreshBiz
	 * (java.lang.String)
	 */
	@Override
	public void refreshBiz(String biz) {
		LogUtils.i(TAG, "refreshBiz[ biz=" + biz + " ]");
	}

	@Override
	public void registerBizCallback(String biz, ISyncCallback isCallback) {
		// An empty biz or null callback is logged and ignored, so a callback is never registered
		// under an empty key.
		if (TextUtils.isEmpty(biz) || isCallback == null)
		{
			LogUtils.e(TAG, "registerBizCallback: [ biz=null or callback=null ]");
			return;
		}
		SyncCallbackRegistry.registerBizCallback(biz, isCallback);
	}

	@Override
	public void unregisterBizCallback(String biz) {
		LogUtils.i(TAG, "unregisterBizCallback[ biz=" + biz + " ]");
		if (!TextUtils.isEmpty(biz))
		{
			SyncCallbackRegistry.unregisterBizCallback(biz);
		}
		else
		{
			LogUtils.e(TAG, "unregisterBizCallback: [ biz=null ]");
		}
	}

	@Override
	public void registerSendCallback(String biz, ISyncUpCallback callback) {
		// biz and callback are passed on unchecked, unlike in registerBizCallback.
		SyncCallbackRegistry.registerSendCallback(biz, callback);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.alipay.mobile.rome.longlinkservice.LongLinkSyncService#sendSyncMsg
	 * (java.lang.String, java.lang.String)
	 */
	@Override
	public boolean sendSyncMsg(String biz, String msg) {
		LogUtils.i(TAG, "sendSyncMsg[ biz=" + biz + " ][ msg=" + msg + " ]");
		// The method returns false without sending when biz or msg is empty or msg is too long. It
		// returns true as soon as sendSyncMsg2004 returns, and takes no result from that call.
		if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(msg))
		{
			LogUtils.e(TAG, "sendSyncMsg: [ biz or msg=null ]");
			return false;
		}
		// The limit counts Java chars (8192), not encoded bytes, so a message of 8192 multi-byte
		// characters still passes.
		int maxLength = 8 * 1024; // 8k
		if (msg.length() > maxLength)
		{
			LogUtils.e(TAG, "sendSyncMsg: msg length exceeded [ length=" + msg.length() + " ]");
			return false;
		}

		LinkSyncManager2.getInstance().sendSyncMsg2004(biz, msg);
		return true;
	}
	
	/**
	 * 实现上行消息长连路发送，带有回调
	 */
	@Override
	public String sendSyncMsgNeedCallback(SyncUpMessage syncMsg) {
		LogUtils.i(TAG,"sendSyncMsgNeedCallback");
		
		// TYPE_NORMAL marks a send whose result goes to the callback registered for the biz. The
		// id returned by SyncUplinkManager is what cancelSendSyncMsg later takes.
		String sendMsgId = SyncUplinkManager.getInstance().sendMsg(syncMsg, SyncUplinkCallbackType.TYPE_NORMAL);
		return sendMsgId;
	}

	@Override
	public <K> String sendSyncMsgWithResponse(SyncUpMessage syncMsg, ISyncUpResp<K> syncUpResp) {
		LogUtils.i(TAG, "sendSyncMsgWithResponse");
		
		if(null == syncMsg){
			return null;
		}
		
		// The response handler travels inside the request as TYPE_LIKE_RPC, so the reply is
		// delivered to syncUpResp instead of a biz callback. A null message returns null and
		// nothing is sent.
		SyncUplinkRequest<K> syncUplinkMsg = new SyncUplinkRequest<K>(syncMsg, SyncUplinkCallbackType.TYPE_LIKE_RPC, syncUpResp);
		String sendMsgId = SyncUplinkManager.getInstance().sendRequest(syncUplinkMsg);
		
		return sendMsgId;
	}


	@Override
	public String sendSyncMsg(SyncUpMessage syncMsg) {
		LogUtils.i(TAG, "sendSyncUpMsg");
		
		// TYPE_NONE sends without any result callback. A null message returns null.
		return null == syncMsg ? null : SyncUplinkManager.getInstance().sendMsg(syncMsg, SyncUplinkCallbackType.TYPE_NONE);
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.alipay.mobile.rome.longlinkservice.LongLinkSyncService#registerSyncStateCallback
	 * (com.alipay.mobile.rome.longlinkservice.ISyncStateCallback)
	 */
	@Override
	public void registerSyncStateCallback(ISyncStateCallback syncStateCallback) {
		LogUtils.i(TAG, "registerSyncStateCallback");
		// Callbacks are kept by SyncStateManager, and querySyncState reads the same manager.
		SyncStateManager.registerCallback(syncStateCallback);
	}

	@Override
	public void unregisterSyncStateCallback(ISyncStateCallback callback) {
		SyncStateManager.unregisterCallback(callback);
	}

	/**
	 * 查询全局Sync数据状态
	 * 
	 * @return SyncState
	 */
	@Override
	public ISyncStateCallback.SyncState querySyncState() {
		return SyncStateManager.querySyncState();
	}
	
	@Override
	public void cancelSendSyncMsg(String biz, String msgId) {
		LogUtils.i(TAG, "cancelSyncUpMsg" +"  biz:"+msgId);
		
		SyncUplinkManager uplinkManager = SyncUplinkManager.getInstance();
		// A message id must have three "_"-separated parts: an encoded user id, an int sequence
		// number and a long time. Example: "u_7_123" gives seq 7 and time 123.
		if (TextUtils.isEmpty(msgId)) {
			LogUtils.d("SyncUplinkHandler", "removeSyncUplinkMsg msgId is null, biz=" + biz);
		}
		else {
			SyncUplinkMsg uplinkMsg = new SyncUplinkMsg();
			try {
				// msgId 由 "_" 分隔的三段组成
				String[] parts = msgId.split("_");
				uplinkMsg.biz = biz;
				uplinkMsg.userId = CurrentUserHelper.decodeUserId(parts[0]);
				uplinkMsg.seq = Integer.parseInt(parts[1]);
				uplinkMsg.time = Long.parseLong(parts[2]);
				uplinkMsg.msgId = msgId;
				// The parsed fields are posted to the uplink handler as event 5. A missing part or
				// a non-numeric field throws before the post, so the failure is only logged and
				// nothing is cancelled.
				uplinkManager.uplinkHandler.sendEvent(5, uplinkMsg);
			} catch (Exception e) {
				LogUtils.e("SyncUplinkHandler", "removeSyncUplinkMsg Exception:" + e);
			}
		}
	}
	
	/**
	 * 上报业务请求统计
	 */
	@Override
	public void reportBizRequest(String biz_type, String key, String version, Long client_timestamp) {
		// Statistics are dropped silently while the switch is off. version is not checked, so it
		// may be empty or null.
		if (!SyncConfigStrategy.isBizStatisticsSwitch())
			return;
		if (TextUtils.isEmpty(biz_type) || TextUtils.isEmpty(key) || client_timestamp == null
				)
		{
			LogUtils.d(TAG, "reportBizRequest parameters unmatch: biz=" + biz_type + " key=" + key + " version=" + version
					+ " timestamp=" + client_timestamp);
			return;
		}

		// The coverage statistic is counted before the packet is built, for every report that
		// passes the checks.
		SyncSelfBiz.SingletonHolder.INSTANCE.reportCoverageStatistic(key); //统计全埋点覆盖率

		ProtoSyncOpCode4011 protoSyncOpCode4011 = new ProtoSyncOpCode4011();
		protoSyncOpCode4011.biz_type = biz_type;
		protoSyncOpCode4011.client_timestamp = client_timestamp;
		protoSyncOpCode4011.key = key;
		protoSyncOpCode4011.version = version;

		// The request is encoded as an opcode 4011 packet, matching the proto type filled above.
		byte[] data = CurrentUserHelper.encodePacket(protoSyncOpCode4011, 4011);
		LogUtils.d(TAG, "reportBizRequest data: biz=" + biz_type + " key=" + key + " version=" + version
		+ " timestamp=" + client_timestamp);
		// The packet goes out through LinkServiceManagerHelper2 when the active link is MMTP, and
		// through LinkServiceManagerHelper for any other link type.
		if (LinkType.MMTP == LinkManager.getImpl().getLinkType()) {
			LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(data);
		}else{
			LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
		}
	}

}
