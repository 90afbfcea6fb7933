/*
 * Startup task for the message box. It removes the database files when an encrypt copy exists,
 * then obtains the database helper, then registers one sync listener for the message box topics.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import com.alipay.android.phone.messageboxstatic.biz.db.MessageBoxDBHelper;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbFileCleaner;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

import java.io.File;

/**
 * 消息盒子sync监听初始化
 */
public class SyncInitTask implements Runnable {
    private static final String LOGTAG = "MsgBoxStatic_SyncInitTask";

    @Override
    public void run() {

        //启动后，删除encrypt的数据库
        DbFileCleaner dbDeletor = new DbFileCleaner();
        LogCatLog.e("DbDeletor", "start check encrypt db");
        String dbPath = AlipayApplication.getInstance().getBaseContext().getDatabasePath("messagebox.db").getAbsolutePath();
        String dbEncryptPath = dbPath + "-encrypt";
        File dbFile = new File(dbEncryptPath);
        // The -encrypt file only acts as the trigger. When it is present, the plain database, the
        // -encrypt file and the journal are all deleted before the DB helper is obtained below.
        if (!dbFile.exists()) {
            LogCatLog.e("DbDeletor", "encrypt db is not exists");
        } else {
            dbDeletor.deleteFile(dbPath);
            dbDeletor.deleteFile(dbPath + "-encrypt");
            dbDeletor.deleteFile(dbPath + "-journal");
            LogCatLog.e("DbDeletor", "encrypt db delete success");
        }

        //启动时，初始化DB
        MessageBoxDBHelper.getHelperInstance();
        LogCatUtil.info(LOGTAG, "message box db init");

        /**
         * 注册消息盒子消息接收监听
         * 消息盒子监听Sync消息
         */
        SyncCallback msgboxSyncReceiver = SyncCallback.getInstance();
        //注册监听
        LogCatUtil.info(LOGTAG,"开始注册sync监听消息: msgboxSyncReceiver.register ");
        LogCatLog.i("MsgBoxStatic_MsgboxSyncReceiver", "开始执行syncProcessor.obtainLongLinkSyncService() ");
        LongLinkSyncService longLinkSyncService = msgboxSyncReceiver.syncProcessor.getLongLinkService();
        // The same listener is registered for four topics. If the service is null, nothing is
        // registered and no retry happens here.
        if (longLinkSyncService != null) {
            longLinkSyncService.registerBizCallback("MSG-BOX", msgboxSyncReceiver);
            longLinkSyncService.registerBizCallback("MSG-BILL", msgboxSyncReceiver);
            longLinkSyncService.registerBizCallback("MSG-CANCEL", msgboxSyncReceiver);
            longLinkSyncService.registerBizCallback("MSG-GLOBAL", msgboxSyncReceiver);
        }
        LogCatUtil.info(LOGTAG, "完成注册sync监听消息: msgboxSyncReceiver.register ");
    }
}
