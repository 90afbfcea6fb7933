/*
 * Stores and reads ad space rows through an ORMLite Dao from one process-wide AdDatabaseHelper.
 * getInstance builds a new manager on each call; the helper is static and shared, and each manager
 * caches its own Dao on the first getDao call. Writes match rows by spaceCode and copy the stored
 * id into the incoming object. updateSpaceInfo only updates, and saveSpaceInfo also inserts.
 * getSpaceInfos returns all rows, narrowed in a lite process to the current tiny app's rows when
 * the CDP_TINY_APP_MEMORY_OPT config is "ON".
 */
package com.alipay.android.phone.businesscommon.advertisement.spacemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.biz2.TinyProcessMgr;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDatabaseHelper;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ProcessUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public final class AdSpaceManager {

    /**
     * Static, so every manager instance shares one helper; it is created lazily under the class
     * lock in getDbHelper.
     */
    private static AdDatabaseHelper dbHelper;

    private final Context context;

    private Dao<SpaceInfoTable, Integer> dao;

    private AdSpaceManager(Context context) {
        this.context = context;
    }

    /**
     * No caching: each call gets a new manager with an empty Dao cache, bound to the application
     * context.
     */
    public static AdSpaceManager getInstance() {
        return new AdSpaceManager(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    /**
     * Returns false and writes nothing when no row has this spaceCode. Only the first match is
     * used; the unique column keeps matches to one. The caller's object has its id overwritten.
     */
    public final boolean updateSpaceInfo(SpaceInfoTable data) throws SQLException {
        List<SpaceInfoTable> list = getDao().queryBuilder().where()
            .eq(SpaceInfoTable.SPACECODE, data.spaceCode).query();
        if (!list.isEmpty()) {
            data.id = list.get(0).id; // Very important, otherwise update will create a new data.
            return getDao().update(data) > 0;
        }

        return false;
    }

    @SuppressLint("NewApi")
    public final synchronized AdDatabaseHelper getDbHelper() {
        synchronized (AdSpaceManager.class) {
            if (dbHelper == null) {// 单例
                dbHelper = new AdDatabaseHelper(context);
            }
            return dbHelper;
        }
    }

    /**
     * Update when a row with this spaceCode exists, insert otherwise. The lookup and the write are
     * separate calls, so a row with the same spaceCode inserted in between makes create throw
     * SQLException on the unique column.
     */
    public final boolean saveSpaceInfo(SpaceInfoTable data) throws SQLException {
        List<SpaceInfoTable> list = getDao().queryBuilder().where()
            .eq(SpaceInfoTable.SPACECODE, data.spaceCode).query();
        if (!list.isEmpty()) {
            data.id = list.get(0).id; // Very important, otherwise update will create a new data.
            return getDao().update(data) > 0;
        }

        // create returns the number of rows inserted, so true means exactly one new row.
        return getDao().create(data) > 0;
    }

    /**
     * Cached per manager after the first call; since getInstance builds fresh managers, the helper
     * is asked again for each new instance.
     */
    public final Dao<SpaceInfoTable, Integer> getDao() {
        if (dao == null) {
            dao = getDbHelper().getSpaceInfoDao();
        }
        return dao;
    }

    /**
     * 查询全部资源位，在lite进程中按当前小程序appId过滤
     */
    public final List<SpaceInfoTable> getSpaceInfos() throws SQLException {
        // A query failure throws SQLException to the caller. Errors in the filtering below are
        // only logged, and the list is returned in whatever state the filter left it.
        List<SpaceInfoTable> spaceInfoTables = getDao().queryBuilder().query();
        try {
            LogUtil2.logMessage("before filterTinySpaceInfo spaceInfoTables.size(): " + spaceInfoTables.size());

            // Filtering happens only in a lite process with the config service present and the
            // switch set to exactly "ON"; every other case returns all rows.
            if (ProcessUtil.isLiteProcess()) {

                ConfigService configService =
                    (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null) {
                    String configValue = configService.getConfig("CDP_TINY_APP_MEMORY_OPT");
                    LogUtil2.logMessage("filterTinySpaceInfo in tiny process, CDP_TINY_APP_MEMORY_OPT: " + configValue);

                    if (TextUtils.equals(configValue, "ON")) {

                        // With no current tiny appId, all rows are kept rather than all removed.
                        String appId = TinyProcessMgr.getInstance().getCurrentTinyAppId2();
                        if (TextUtils.isEmpty(appId)) {
                            LogUtil2.logMessage("filterTinySpaceInfo appId is empty");
                            return spaceInfoTables;
                        }

                        Iterator<SpaceInfoTable> iterator = spaceInfoTables.iterator();
                        while (iterator.hasNext()) {
                            SpaceInfoTable spaceInfoTable = iterator.next();
                            // Null entries are kept. A row is dropped unless its appId equals the
                            // current one exactly, so a row with appId "*" or null is removed when
                            // the current appId is "a1".
                            if(spaceInfoTable != null) {
                                // 只保留属于当前小程序的资源位
                                if(!TextUtils.equals(spaceInfoTable.appId, appId)) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }

            LogUtil2.logMessage("after filterTinySpaceInfo spaceInfoTables.size(): " + spaceInfoTables.size());

        } catch (Exception e) {
            LogUtil2.logError("error when filterTinySpaceInfo!", e);
        }

        return spaceInfoTables;
    }
}
