/*
 * Holds the schema version given to DBHelper and decides whether a version change can be migrated
 * in place.
 */
package com.alipay.mobile.nebulax.resource.storage.utils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.j256.ormlite.support.ConnectionSource;

public class DBCompatUtils {

    private static final String TAG = "NebulaXRes:DBHelper";

    static final int DATABASE_VERSION = 108;

    DBCompatUtils() {

    }

    static boolean onVersionChange(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        NXLogger.d(TAG, "onVersionChange, oldVersion:" + oldVersion + ",newVersion:" + newVersion);

        // Both branches return false, so DBHelper.onUpgrade rebuilds the tables on every version
        // change.
        if (newVersion <= oldVersion) {
            return false;
        } else {
            return false;
        }
    }
}
