/*
 * Reacts to the first detected corruption of the chat database by logging the database path and
 * unregistering the "UCHAT" and "UCHAT-G" business callbacks from the long-link sync service.
 * After this runs, that service no longer hands those callbacks' data to this code.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.db.error;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.db.SocialDbErrorHandler;

/**
 * 错误处理实现类
 */
public class ChatDbErrorHandler extends SocialDbErrorHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onFirstCorruption(SQLiteDatabase db) {
		// When the patch proxy reports the call as supported, the patch has handled it and the
		// normal body below is skipped.
		if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "onFirstCorruption(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
			return;
		}
		SocialLogger.error("DbError", "chat数据库初次异常,止血处理 " + db.getPath());
		LongLinkSyncService longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
		longLinkSyncService.unregisterBizCallback("UCHAT");
		longLinkSyncService.unregisterBizCallback("UCHAT-G");
	}
}
