/*
 * Keeps one ORMLite helper per database file, with the file chosen by business code, and holds a
 * table of TemplateInfo rows. The schema version is derived from the app's versionName, so each
 * client version change triggers onUpgrade. On an upgrade the main database drops and recreates
 * its table, while the social database keeps its table. generateId builds the primary keys that
 * the storage class uses for lookups and saves.
 */
package com.lorrezo.android.mist.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.framework.AlipayApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

import java.sql.SQLException;

public class MistDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * This is computed once, when the class loads, so the MistCore config and its client info
     * provider must already be set up by then.
     */
    private static int dbVersion = 1;
    private static final String[] DB_NAMES = {"mist.db", "mist-social.db"};

    private Dao<TemplateInfo, String> templateDao = null;
    private static volatile MistDbHelper[] instances;

    static {
        dbVersion = clientVersionToDbVersion();
        // Slot 0 holds the mist.db helper and slot 1 the mist-social.db helper, matching the
        // DB_NAMES indexes.
        instances = new MistDbHelper[2];
    }

    private boolean socialDb = false;

    private MistDbHelper(Context context, String dbName, boolean socialDb) {
        super(context, dbName, null, dbVersion);
        this.socialDb = socialDb;
        KbdLog.d("MistDbHelper sDbVersion:" + dbVersion);
    }

    private static int clientVersionToDbVersion() {
        Context context = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();
        int versionCode;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            String[] vs = info.versionName.split("\\.");
            // For versionName "10.1.38" this gives 10*10000 + 1*100 + 38 = 100138; fewer than
            // three parts, or a part that is not a number, falls to the catch and yields 1.
            versionCode = Integer.parseInt(vs[0]) * 10000 + Integer.parseInt(vs[1]) * 100
                    + Integer.parseInt(vs[2]);
        } catch (Throwable e) {
            KbdLog.e("clientVersionToDBVersion fail.", e);
            versionCode = 1;
        }
        return versionCode;
    }

    public static MistDbHelper getInstance(String bizCode) {
        int instanceIndex = 0;
        // Only this exact bizCode selects the social file; any other value, including null, maps
        // to mist.db.
        if ("SOCIAL_HOME_LM".equals(bizCode)) {
            instanceIndex = 1;
        }
        MistDbHelper helper = instances[instanceIndex];
        if (null == helper) {
            synchronized (MistDbHelper.class) {
                // The slot is read again inside the lock, so two threads that both saw null still
                // build only one helper.
                helper = instances[instanceIndex];
                if (null == helper) {
                    helper = new MistDbHelper(AlipayApplication.getInstance()
                            .getApplicationContext(), DB_NAMES[instanceIndex], instanceIndex == 1);
                    instances[instanceIndex] = helper;
                }
            }
        }
        return helper;
    }

    @Override
    public void close() {
        // Clears only this helper's slot, so the next getInstance builds a new helper for this file
        // and keeps the other one.
        synchronized (MistDbHelper.class) {
            int index = socialDb ? 1 : 0;
            if (instances[index] == this) {
                instances[index] = null;
            }
        }
        // The cached DAO is dropped, so a later getTemplateDao call on this object fetches a new
        // one.
        templateDao = null;
        super.close();
    }

    public final String generateId(String templateId, String templateVersion, String clientVersion) {
        // For example, "tpl" with version "1.0" and client version "100138" becomes "tpl_1.0" in
        // the social file and "tpl_1.0_100138" in the main file.
        if (socialDb) {
            //社交库忽略clientVersion
            return String.format("%s_%s", templateId, templateVersion);
        } else {
            return String.format("%s_%s_%s", templateId, templateVersion, clientVersion);
        }
    }

    public Dao<TemplateInfo, String> getTemplateDao() throws SQLException {
        if (templateDao == null) {
            // The DAO is fetched once and reused until close clears it.
            templateDao = getDao(TemplateInfo.class);
        }
        return templateDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TemplateInfo.class);
            KbdLog.d("MistDbHelper onCreate:" + dbVersion);
        } catch (java.sql.SQLException e) {
            // A failure is only logged, which leaves the database without the table.
            KbdLog.e("MistDbHelper", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a log line is written; the existing table is left as it is.
        KbdLog.e("MistDbHelper: downgrade db from version " + oldVersion + " to " + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        KbdLog.d("MistDbHelper.onUpgrade from " + oldVersion + " to " + newVersion);
        if (socialDb) {
            //社交库升级时不重建表
            return;
        }
        if (newVersion != oldVersion) {
            try {
                // Dropping the table discards every stored template in mist.db, so after an app
                // update everything has to be read or downloaded again.
                TableUtils.dropTable(connectionSource, TemplateInfo.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (java.sql.SQLException e) {
                KbdLog.e("MistDbHelper", e);
            }
        }
    }
}
