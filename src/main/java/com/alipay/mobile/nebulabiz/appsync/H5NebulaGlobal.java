/*
 * Listens on the long-link sync channel for the NEBULA-G business. registerSync registers that
 * business with the sync service and binds this singleton as its callback. Each incoming message
 * is then published as a RECEIVE_SYNC event, processed by H5SyncUtil.doSync and acknowledged, in
 * that order; commands are acknowledged with no other handling. The sync service reference is
 * resolved on first use and kept in the instance.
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

public class H5NebulaGlobal implements ISyncCallback {

	private static final String TAG = "H5NebulaGlobal";

	public static ChangeQuickRedirect changeQuickRedirect;
	private static H5NebulaGlobal h5NebulaGlobal;
	private LongLinkSyncService longLinkSyncService;
	/**
	 * Lazy singleton accessor; the synchronized static method ensures concurrent first calls share
	 * one instance.
	 */
	public static final  synchronized H5NebulaGlobal getInstance() {

		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], H5NebulaGlobal.class);
			if (proxyResult.isSupported) {
            	return (H5NebulaGlobal) proxyResult.result;
			}
		}

		if (h5NebulaGlobal == null) {
			h5NebulaGlobal = new H5NebulaGlobal();
		}
		return h5NebulaGlobal;
	}

	private H5NebulaGlobal() {

	}

	/**
	 * Resolves the service through the micro application context and caches it; when the lookup
	 * yields null nothing is stored, so a later call looks it up again.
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
	 * Sends the receipt for a command back to the sync service, using the command's own user,
	 * business and id.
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

		// Null commands are ignored and never acknowledged.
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

		H5Log.d(TAG, "h5onReceiveMessage  NEBULA-G");

		// A null message is logged and returns early, so no event, sync or acknowledgement
		// happens.
		if (syncMessage == null) {
			H5Log.e(TAG, "syncMessage == null");
			return;
		}

		// Event payload pairs the business name with the raw message data, letting listeners
		// distinguish this channel from the other sync channels.
		Bundle bundle = new Bundle();
		bundle.putString("biz", "NEBULA-G");
		bundle.putString("message", syncMessage.msgData);
		NebulaXCompat.sendEvent(NebulaXCompat.Event.RECEIVE_SYNC, bundle);
		H5SyncUtil.doSync(syncMessage.msgData);
		// The receipt goes out only after the event and doSync complete; if either throws, the
		// message is not acknowledged.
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
		// After the first successful lookup these calls all return the cached service, so both
		// registration steps target the same instance.
		if (obtainLongLinkSyncService() != null) {
			obtainLongLinkSyncService().registerBiz("NEBULA-G");
			obtainLongLinkSyncService().registerBizCallback("NEBULA-G",
					this);
		} else {
			H5Log.e(TAG, "obtainLongLinkSyncService==null");
		}

	}
}
