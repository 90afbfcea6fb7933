/*
 * Subscribes to the long-link sync channel for the APP-CREDIT-G business and handles what arrives
 * on it. registerSync registers the business and binds this singleton as its callback. After that,
 * each message is broadcast as a RECEIVE_SYNC event, passed to H5SyncUtil.doSync and then
 * acknowledged, while commands are only acknowledged. The sync service is looked up on first use
 * and cached in the instance.
 */
package com.alipay.mobile.nebulabiz.appsync;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.api.H5SyncUtil;
import com.alipay.mobile.nebulax.NebulaXCompat;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class H5AppCreditGlobal implements ISyncCallback {

	private static final String TAG = "H5AppCreditGlobal";

	public static ChangeQuickRedirect changeQuickRedirect;
	private static H5AppCreditGlobal h5AppCreditGlobal;
	private LongLinkSyncService longLinkSyncService;
	/**
	 * Lazily creates the singleton; the synchronized static method keeps concurrent first callers
	 * from creating two instances.
	 */
	public static final  synchronized H5AppCreditGlobal getInstance() {

		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], H5AppCreditGlobal.class);
			if (proxyResult.isSupported) {
            	return (H5AppCreditGlobal) proxyResult.result;
			}
		}

		if (h5AppCreditGlobal == null) {
			h5AppCreditGlobal = new H5AppCreditGlobal();
		}
		return h5AppCreditGlobal;
	}

	private H5AppCreditGlobal() {

	}

	/**
	 * Looks the service up through the micro application context on first use and caches it; a
	 * null lookup is not cached, so the next call tries again.
	 */
	private LongLinkSyncService obtainLongLinkSyncService () {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "obtainLongLinkSyncService()", new Class[0], LongLinkSyncService.class);
			if (proxyResult.isSupported) {
            	return (LongLinkSyncService) proxyResult.result;
			}
		}

		if (longLinkSyncService == null) {
			longLinkSyncService = (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
		}
		return longLinkSyncService;
	}

	/**
	 * Acknowledges a command to the sync service, passing back the user, business and id taken
	 * from it.
	 */
	private void reportCmdReceived(String userId, String biz, String id) {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, biz, id}, this, changeQuickRedirect, false, "reportCmdReceived(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, void.class);
			if (proxyResult.isSupported) {
            	return;
			}
		}

		H5Log.d(TAG, "reportCmdReceived");
		obtainLongLinkSyncService().reportCmdReceived(userId, biz, id);
	}

	private void reportMsgReceived(String userId, String biz, String id) {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, biz, id}, this, changeQuickRedirect, false, "reportMsgReceived(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, void.class);
			if (proxyResult.isSupported) {
            	return;
			}
		}

		H5Log.d(TAG, "reportMsgReceived");
		obtainLongLinkSyncService().reportMsgReceived(userId, biz, id);
	}
	@Override
	public void onReceiveCommand(SyncCommand syncCommand) {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{syncCommand}, this, changeQuickRedirect, false, "onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand)", new Class[]{SyncCommand.class}, void.class);
			if (proxyResult.isSupported) {
            	return;
			}
		}

		// A null command is dropped without an acknowledgement.
		if (syncCommand == null) {
			return;
		}
		reportCmdReceived(syncCommand.userId, syncCommand.biz, syncCommand.id);
	}


	@Override
	public void onReceiveMessage(SyncMessage syncMessage) {

		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{syncMessage}, this, changeQuickRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[]{SyncMessage.class}, void.class);
			if (proxyResult.isSupported) {
            	return;
			}
		}

		H5Log.d(TAG, "h5onReceiveMessage  APP-CREDIT-G");

		// A null message is logged and dropped before any event is sent or acknowledgement made.
		if (syncMessage == null) {
			H5Log.e(TAG, "syncMessage == null");
			return;
		}

		// The bundle carries the business name with the raw message data, so event listeners can
		// tell which channel the payload came from.
		Bundle bundle = new Bundle();
		bundle.putString("biz", "APP-CREDIT-G");
		bundle.putString("message", syncMessage.msgData);
		NebulaXCompat.sendEvent(NebulaXCompat.Event.RECEIVE_SYNC, bundle);
		H5SyncUtil.doSync(syncMessage.msgData);
		// The acknowledgement is sent only after the event and doSync return, so an exception in
		// either leaves the message unacknowledged.
		reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);

	}

	public void registerSync() {
		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerSync()", new Class[0], void.class);
			if (proxyResult.isSupported) {
            	return;
			}
		}

		H5Log.d(TAG, "registerSync");
		// Once the service is found, each later obtainLongLinkSyncService call returns the cached
		// instance, so the registration and the callback binding go to the same service.
		if (obtainLongLinkSyncService() != null) {
			obtainLongLinkSyncService().registerBiz("APP-CREDIT-G");
			obtainLongLinkSyncService().registerBizCallback("APP-CREDIT-G",
					this);
		} else {
			H5Log.e(TAG, "obtainLongLinkSyncService==null");
		}

	}
}
