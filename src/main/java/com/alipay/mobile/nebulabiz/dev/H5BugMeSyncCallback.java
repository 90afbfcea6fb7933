/*
 * Receives long-link sync pushes for the "BUGME-SWITCH" business type and turns each message's
 * payload into developer debug settings. registerSync must be called first so that the sync
 * service routes this type's messages to the shared singleton; the service itself is looked up
 * lazily and cached. onReceiveMessage parses the message data as a JSON array and applies debug
 * switches from each item with a non-empty "pl" payload. It then reports receipt to the sync
 * service and, if a payload carried an ackId, posts an acknowledgement request on the RPC
 * executor.
 */
package com.alipay.mobile.nebulabiz.dev;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.appcenter.openapi.H5AppHttpRequest;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class H5BugMeSyncCallback implements ISyncCallback {
	private static H5BugMeSyncCallback sInstance;
	private static final String BIZ_TYPE = "BUGME-SWITCH";
	private static final String TAG = "H5BugMeSyncCallback";

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances.
	 */
	public synchronized static H5BugMeSyncCallback getInstance() {
		if (sInstance == null) {
			sInstance = new H5BugMeSyncCallback();
		}
		return sInstance;
	}

	private LongLinkSyncService mLongLinkSyncService;
	private H5BugMeSyncCallback() {

	}

	/**
	 * Finds the sync service on first use and caches it; registerSync checks the result for null
	 * before registering.
	 */
	private LongLinkSyncService getSyncService() {
		if (mLongLinkSyncService == null) {
			mLongLinkSyncService = (LongLinkSyncService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(LongLinkSyncService.class.getName());
		}
		return mLongLinkSyncService;
	}

	@Override
	public void onReceiveCommand(SyncCommand syncCommand) {
		if (syncCommand == null) {
			H5Log.e(TAG, "syncCommand == null");
			return;
		}

		H5Log.d(TAG, "onReceiveCommand " + syncCommand.toString());
		// Commands carry no payload handled here; they are only acknowledged to the sync service.
		getSyncService().reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
	}

	@Override
	public void onReceiveMessage(SyncMessage syncMessage) {
		if (syncMessage == null) {
			H5Log.e(TAG, "syncMessage == null");
			return;
		}

		H5Log.d(TAG, "onReceiveMessage " + syncMessage.toString());
		JSONArray jsonArray = H5Utils.parseArray(syncMessage.msgData);
		// Each applied payload overwrites this, so if two items carry ackIds "a" then "b", only
		// "b" is acknowledged.
		String ackId = null;
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			String pl = H5Utils.getString(item, "pl");
			if (!TextUtils.isEmpty(pl)) {
				JSONObject plObj = H5Utils.parseObject(pl);
				if (plObj != null && !plObj.isEmpty()) {
					// Flags missing from the payload default to false, except wiredDebug, which
					// defaults to NebulaBiz.DEBUG.
					boolean debugSwitch = H5Utils.getBoolean(plObj, "debugSwitch", false);
					boolean domDebug = H5Utils.getBoolean(plObj, "domDebug", false);
					boolean traceSwitch = H5Utils.getBoolean(plObj, "traceSwitch", false);
					boolean showIcon = H5Utils.getBoolean(plObj, "showIcon", false);
					boolean wiredDebug = H5Utils.getBoolean(plObj, "wiredDebug", NebulaBiz.DEBUG);
					ackId = H5Utils.getString(plObj, "ackId");
					// Each applied payload sets the super-user config flag to true, whatever the
					// switch values are.
					H5DevConfig.setBooleanConfig("h5_bug_me_super_user", true);
					H5DevConfig.debugSwitch(debugSwitch, domDebug, wiredDebug, showIcon, traceSwitch);
				}
			}
		}

		// Receipt is reported after all items are processed, even when no item held a usable
		// payload.
		getSyncService().reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);

		if (ackId != null) {
			// A final copy is needed because the anonymous Runnable can only capture final locals.
			final String tempAckId = ackId;
			H5Utils.getExecutor("RPC").execute(new Runnable() {
				@Override
				public void run() {
					JSONObject rpcRequest = new JSONObject(4);
					rpcRequest.put("type", "NebulaSDK");
					rpcRequest.put("subType", "syncAck");
					rpcRequest.put("viewId", "NebulaSDK");
					rpcRequest.put("ackId", tempAckId);
					// Device id and login id are added only when an H5EnvProvider is available;
					// otherwise the body has just the four fixed fields.
					H5EnvProvider envProvider = (H5EnvProvider) H5Utils.getProvider(H5EnvProvider.class.getName());
					if (null != envProvider) {
						rpcRequest.put("did", envProvider.getmDid());
						rpcRequest.put("userId", envProvider.getLoginId());
					}
					String url = "https://reports.example/report/android";
					// The JSON is posted as a text/plain body, and the response is not examined.
					new H5AppHttpRequest.Builder().url(url)
							.addHeader("Content-Type", "text/plain")
							.addHeader("User-Agent", "")
							.body(rpcRequest.toJSONString()).build().execute();
				}
			});
		}
	}

	/**
	 * Registers the business type and then this instance as its callback; it does nothing if the
	 * sync service cannot be found.
	 */
	public void registerSync() {
		H5Log.d(TAG, "registerSync");
		if (getSyncService() != null) {
			getSyncService().registerBiz(BIZ_TYPE);
			getSyncService().registerBizCallback(BIZ_TYPE, this);
		}
	}
}
