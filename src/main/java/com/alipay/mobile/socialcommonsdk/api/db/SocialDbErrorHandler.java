/*
 * Handles SQLite corruption callbacks for social databases by either keeping a corrupted file once
 * or deleting it, depending on a millisecond window read from remote config. onCorruption picks
 * the path. With the config "-1" it deletes every time. Otherwise shouldDeleteByCorruption
 * compares now against the last corruption time stored per database path in shared preferences. It
 * then either records the time and hands the database to the subclass's onFirstCorruption, or
 * closes the database and deletes its files. A static set of paths limits the remote report to one
 * per path while the class stays loaded, and a successful delete also clears the path's stored
 * time.
 */
package com.alipay.mobile.socialcommonsdk.api.db;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class SocialDbErrorHandler implements DatabaseErrorHandler {

    public static final String TAG = "DbError";

    /**
     * Consulted by the PatchProxy.proxy call that opens each concrete method here; when the proxy
     * reports isSupported, the method returns the proxy's result and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // a set of the db paths reported by Mt already
    private static HashSet<String> reportedDbPaths = new HashSet<String>();

    /**
     * Keeping wins only when the window is positive and at least one window has passed since the
     * stored time. With no stored time the time is 0, so the first corruption of a path is kept
     * and now is stored. Example with the one-day default 86400000: stored T, corruption at
     * T+3600000 gives 3600000 < 86400000, so the file is deleted; at T+90000000 it is kept again
     * and T is reset. A window of 0 or less always deletes.
     */
    private boolean shouldDeleteByCorruption(String dbPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dbPath}, this, changeQuickRedirect, false,
                "shouldDeleteByCorruption(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        APSharedPreferences storage = SocialPreferenceManager.getSocialSharedPreferences(2);
        boolean delFile = true;
        long corruptionHoldConfig = 86400000L;
        try {
            // A null or non-numeric config makes Long.valueOf throw, which leaves the one-day
            // default in place.
            corruptionHoldConfig = Long.valueOf(getCorruptionHoldConfig());
        } catch (Exception e) {}
        long lastCorruptionTime = 0L;
        try {
            lastCorruptionTime = storage.getLong(dbPath, 0L);
        } catch (Exception e) {}

        boolean isOverDue = corruptionHoldConfig > 0
                && System.currentTimeMillis() - lastCorruptionTime >= corruptionHoldConfig;
        if(isOverDue) {
            // restrict
            delFile = false;
            SocialLogger.error(TAG, dbPath + " DB Corruption don't delete file ,last corruption time is "
                    + lastCorruptionTime);
            // Storing now starts a fresh window, so a repeat corruption inside it takes the delete
            // branch.
            storage.putLong(dbPath, System.currentTimeMillis());
            storage.commit();
        } else {
            SocialLogger.error(TAG, dbPath + " DB Corruption, will delete file");
        }

        return delFile;
    }

    /**
     * Adds deleteDb=YES to the report when the caller says the database is being deleted. The
     * report itself is sent only for the first call per path, and the path is recorded either way.
     */
    private void reportCorruption(String dbPath, boolean onceReportEveryTime) {
        if (PatchProxy.proxy(new Object[]{dbPath, new Byte(onceReportEveryTime ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "reportCorruption(java.lang.String,boolean)",
                new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // report it to mt
        HashMap<String, String> mtExtension = new HashMap<String, String>();
        if(onceReportEveryTime){
            mtExtension.put("deleteDb", "YES");
        }
        if(!reportedDbPaths.contains(dbPath)) {
            // only report the first time for each db path
            ErrorReporter.mtBizReport("BIZ_ssdk", "DBCorruption", dbPath, mtExtension);
        }
        reportedDbPaths.add(dbPath);
    }

    private void deleteDatabaseFile(String fileName) {
        if (PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false,
                "deleteDatabaseFile(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Skips ":memory:" in any letter case and blank names, since neither has a file to delete.
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
            return;
        }
        SocialLogger.error(TAG, "deleting the database file: " + fileName);
        try {
            SQLiteDatabase.deleteDatabase(new File(fileName));
            // The stored corruption time is cleared only after a delete that did not throw, so a
            // failed delete leaves the window as it was.
            clearDBCorruptionRecord(fileName);
        } catch (Exception e) {
            // the file may be held by another process, just log it
            SocialLogger.error(TAG, "delete failed: " + e.getMessage());
        }
    }

    private void clearDBCorruptionRecord(String dbPath) {
        if (PatchProxy.proxy(new Object[]{dbPath}, this, changeQuickRedirect, false,
                "clearDBCorruptionRecord(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        SocialPreferenceManager.getSocialSharedPreferences(2).remove(dbPath);
    }

    /**
     * Closes an open database before removing its files; if it is already closed, only its own
     * path is deleted.
     */
    public void deleteDatabase(SQLiteDatabase dbObj) {
        if (PatchProxy.proxy(new Object[]{dbObj}, this, changeQuickRedirect, false,
                "deleteDatabase(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class},
                void.class).isSupported) {
            return;
        }
        // Close the database, which will cause subsequent operations to fail.
        if (!dbObj.isOpen()) {
            deleteDatabaseFile(dbObj.getPath());
            return;
        }

        List<Pair<String, String>> attachedDbs = null;
        try {
            try {
                attachedDbs = dbObj.getAttachedDbs();
            } catch (SQLiteException e) {
                /*
                 * ignore; we can still delete the main database, but since the attached DBs are no longer
                 * valid, delete those as well
                 */
            }
            try {
                dbObj.close();
            } catch (SQLiteException e) {}
        } finally {
            // When the attached list was read, each entry's second element, its file path, is
            // deleted and the main path is not deleted separately. If reading the list failed,
            // only the main path is deleted. Because this runs in finally, the delete still
            // happens when close throws something other than SQLiteException.
            if (attachedDbs != null) {
                for (Pair<String, String> p : attachedDbs) {
                    deleteDatabaseFile(p.second);
                }
            } else {
                deleteDatabaseFile(dbObj.getPath());
            }
        }
    }

    /**
     * The method invoked when database corruption is detected.
     * clients should move corruption file here
     */
    public abstract void onFirstCorruption(SQLiteDatabase dbErrPath);

    @TargetApi(5)
    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        if (PatchProxy.proxy(new Object[]{dbObj}, this, changeQuickRedirect, false,
                "onCorruption(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class},
                void.class).isSupported) {
            return;
        }
        SocialLogger.error(TAG, "Corruption reported by sqlite on database: " + dbObj.getPath());
        // The "-1" branch deletes on every corruption and skips the reported-path check, though
        // reportCorruption still sends only one report per path.
        if("-1".equals(getCorruptionHoldConfig())) {
            // 当config为-1时，每次都删除数据库文件，不走保留逻辑
            deleteDatabase(dbObj);
            reportCorruption(dbObj.getPath(), true);
        } else if (SocialDbErrorHandler.reportedDbPaths.contains(dbObj.getPath())) {
            // Already reported to Mt, Ignore
            SocialLogger.error(TAG, "Already reported and handled this db's corruption, ignore this one");
            return;
        } else {
            // Once a path is in the set, later corruptions return early while the class stays
            // loaded. So with a positive window, the delete branch here is reached only when the
            // stored time comes from an earlier load of the class.
            boolean shouldDelete = shouldDeleteByCorruption(dbObj.getPath());
            reportCorruption(dbObj.getPath(), shouldDelete);
            if (!shouldDelete) {
                // restrict
                onFirstCorruption(dbObj);
            } else {
                deleteDatabase(dbObj);
            }
        }
    }

    /**
     * 数据库损坏时保留逻辑的时间周期配置，名称"del_social_corruption_db_interval"，单位是毫秒，非正数代表一直删。
     */
    public static String getCorruptionHoldConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getCorruptionHoldConfig()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Passes null as the default, which onCorruption treats as not "-1" and
        // shouldDeleteByCorruption turns into the one-day default.
        return SocialConfigManager.getInstance().getString("del_social_corruption_db_interval", null);
    }
}
