/*
 * Handles the NEBULA-U business on the long-link sync channel. registerSync registers the business
 * and binds this singleton as its callback, but only when the sync service can be found. Incoming
 * messages are broadcast as a RECEIVE_SYNC event, passed to H5SyncUtil.doSync and then
 * acknowledged; commands are only acknowledged. The sync service is looked up on first use and
 * cached per instance.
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

public class H5NebulaUsers implements ISyncCallback {

	private static final String TAG = "H5NebulaUsers";

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds the single H5NebulaUsers instance created by getInstance.
	 */
	private static H5NebulaUsers h5NebulaGlobal;
	private LongLinkSyncService longLinkSyncService;
	/**
	 * Creates the instance on first call; synchronized so two threads calling at once still get
	 * the same object.
	 */
	public static final  synchronized H5NebulaUsers getInstance() {

		if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], H5NebulaUsers.class);
			if (proxyResult.isSupported) {
            	return (H5NebulaUsers) proxyResult.result;
			}
		}

		if (h5NebulaGlobal == null) {
			h5NebulaGlobal = new H5NebulaUsers();
		}
		return h5NebulaGlobal;
	}

	private H5NebulaUsers() {

	}

	/**
	 * First use fetches the service from the micro application context and caches it; a null
	 * result is left uncached, so the lookup is repeated next time.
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
	 * Reports a received command to the sync service with the command's user, business and id.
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

		H5Log.d(TAG, "reportMsgReceived:");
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

		// A null command is discarded without acknowledgement.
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

		H5Log.d(TAG, "h5onReceiveMessage NEBULA-U ");

		// A null message is logged and nothing else runs: no event, no sync, no acknowledgement.
		if (syncMessage == null) {
			H5Log.e(TAG, "syncMessage == null");
			return;
		}

		// The bundle pairs the business name with the raw message data so event listeners can tell
		// this channel apart from the others.
		Bundle bundle = new Bundle();
		bundle.putString("biz", "NEBULA-U");
		bundle.putString("message", syncMessage.msgData);
		NebulaXCompat.sendEvent(NebulaXCompat.Event.RECEIVE_SYNC, bundle);
		H5SyncUtil.doSync(syncMessage.msgData);
		// The acknowledgement follows the event and doSync; an exception from either propagates
		// and leaves the message unacknowledged.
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
		// When the service cannot be found nothing is registered and, unlike the other branches
		// here, nothing is logged.
		if (obtainLongLinkSyncService() != null) {
			obtainLongLinkSyncService().registerBiz("NEBULA-U");
			obtainLongLinkSyncService().registerBizCallback("NEBULA-U",
					this);
		}
	}
}
