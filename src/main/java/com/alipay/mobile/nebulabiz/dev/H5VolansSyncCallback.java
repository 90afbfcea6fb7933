/*
 * Receives long-link sync pushes for the "TINYAPP_DEBUG_PKG" business type and opens whatever each
 * payload points to. registerSync binds the singleton to that type, and the sync service is found
 * lazily and cached. Each item's "pl" payload holds a type and a content string. "qr" content is
 * URL-encoded into a startapp scheme as its codeContent parameter, "schema" content is opened
 * directly as a scheme URL, and other types are skipped. Receipt is reported once after all items
 * are handled.
 */
package com.alipay.mobile.nebulabiz.dev;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class H5VolansSyncCallback implements ISyncCallback {
	private static H5VolansSyncCallback sInstance;
	private static final String BIZ_TYPE = "TINYAPP_DEBUG_PKG";
	private static final String TAG = "H5VolansSyncCallback";

	/**
	 * Synchronized lazy creation, so concurrent first callers share one instance.
	 */
	public synchronized static H5VolansSyncCallback getInstance() {
		if (sInstance == null) {
			sInstance = new H5VolansSyncCallback();
		}
		return sInstance;
	}

	private LongLinkSyncService mLongLinkSyncService;
	private H5VolansSyncCallback() {

	}

	/**
	 * Cached after the first lookup; registerSync guards against it being null.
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
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject item = (JSONObject) jsonArray.get(i);
			// Items without a non-empty "pl" string are skipped silently.
			String pl = H5Utils.getString(item, "pl");
			if (!TextUtils.isEmpty(pl)) {
				JSONObject plObj = H5Utils.parseObject(pl);
				if (plObj != null && !plObj.isEmpty()) {
					String type = H5Utils.getString(plObj,"type");
					String content = H5Utils.getString(plObj,"content");
					H5Log.d(TAG,"test mj content "+content);
					// Uri.encode keeps characters such as & and = inside the codeContent
					// parameter; for example, "a=b&c" becomes "a%3Db%26c".
					if ("qr".equals(type)) {
						NebulaBiz.goToSchemeService(H5UrlHelper.parseUrl("alipays://platformapi/startapp?appId=10000007&actionType=route&codeContent=" + Uri.encode(content)));
					} else if ("schema".equals(type)) {
						// Content is taken as a full scheme URL without encoding.
						NebulaBiz.goToSchemeService(H5UrlHelper.parseUrl(content));
					}
				}
			}
		}
		// This runs after the loop whether or not any item triggered navigation.
		getSyncService().reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
	}

	/**
	 * Registers the business type and then this callback for it; it is a no-op when the sync
	 * service is unavailable.
	 */
	public void registerSync() {
		H5Log.d(TAG, "registerSync");
		if (getSyncService() != null) {
			getSyncService().registerBiz(BIZ_TYPE);
			getSyncService().registerBizCallback(BIZ_TYPE, this);
		}
	}
}
