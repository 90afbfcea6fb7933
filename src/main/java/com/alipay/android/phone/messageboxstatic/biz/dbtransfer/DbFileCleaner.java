package com.alipay.android.phone.messageboxstatic.biz.dbtransfer;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.File;

/**
 * Deletes leftover database files of the message box.
 */
public class DbFileCleaner {
    public boolean deleteFile(String path) {
        File file = new File(path);
        boolean deleted = file.exists() && file.delete();
        LogCatLog.i("DbDeletor", "delete " + path + " " + deleted);
        return deleted;
    }
}
