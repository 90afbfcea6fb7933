/*
 * Reads and writes PageConfigDO rows through an ORMLite Dao, which comes from the process-wide
 * PageConfigDOHelper singleton. Every method catches SQLException and logs it. The caller then
 * gets a sentinel instead of an exception: -1 for the counts, null for a failed query and false
 * for a failed save. The optional getInstance singleton and directly constructed instances both
 * end up on the same helper, so they use the same database.
 */
package com.lorrezo.android.abintellegince.configmng.dao.impl;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorrezo.android.abintellegince.configmng.dao.PageConfigDao;
import com.lorrezo.android.abintellegince.model.PageConfigDO;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

import java.sql.SQLException;
import java.util.List;

public class PageConfigDaoImpl implements PageConfigDao {

    private static PageConfigDao instance;
    private PageConfigDOHelper mPageConfigDOHelper;
    private Dao mPageConfigDao;
    private static final String TAG = "PageConfigDaoImpl";


    /**
     * Obtains the helper with the application context and caches its Dao. A SQLException is logged
     * and rethrown unchecked, so construction fails rather than leaving a null Dao.
     */
    public PageConfigDaoImpl() {
        if (mPageConfigDao == null) {
            try {
                mPageConfigDOHelper = PageConfigDOHelper.getHelper(LauncherApplicationAgent.getInstance().getApplicationContext());
                mPageConfigDao = mPageConfigDOHelper.getPageConfigDao();
            } catch (SQLException e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Creates the shared instance lazily. The method is synchronized, so concurrent first calls
     * build only one instance.
     */
    public static synchronized PageConfigDao getInstance() {
        if (instance == null) {
            instance = new PageConfigDaoImpl();
        }
        return instance;
    }

    @Override
    public int deleteAll() {
        DeleteBuilder pageConfigDOLongDeleteBuilder = mPageConfigDao.deleteBuilder();
        int result = 0;
        try {
            result = pageConfigDOLongDeleteBuilder.delete();
        } catch (SQLException e) {
           // A failed delete is logged as an error and reported as -1.
           PageRouterLogUtil.error(TAG, e);
           result = -1;
        }
        PageRouterLogUtil.debug(TAG, "delete "+result+" counts in db");
        return result;
    }

    @Override
    public int getTotalConfigCount() {
        try {
            // Loads every row just to count it, so the cost grows with the table size. Returns -1
            // on failure, which callers comparing with > 0 treat as empty.
            return mPageConfigDao.queryForAll().size();
        } catch (SQLException e) {
            PageRouterLogUtil.error(TAG, e);
        }
        return -1;
    }

    @Override
    public List queryConfigByPageId(String pageId, String userId) {
        // Uses thread CPU time, not wall-clock time, so the logged cost leaves out time spent
        // waiting.
        long queryStartTimeMills = SystemClock.currentThreadTimeMillis();
        QueryBuilder pageConfigDOBuilder = mPageConfigDao.queryBuilder();
        List<PageConfigDO> resultList = null;
        try {
            // Matches rows whose operator_id equals userId or is null. pageId does not appear in
            // the query and is used only in the debug log; callers narrow the rows by prefix
            // afterwards.
            resultList = pageConfigDOBuilder.
                    where().
                    eq("operator_id", userId).
                    or().
                    isNull("operator_id").query();
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG,e);
        }
        PageRouterLogUtil.debug(TAG, " queryConfigByPageId "+
                " pageId=" + pageId + "cost " + (SystemClock.currentThreadTimeMillis() - queryStartTimeMills ));

        return resultList;
    }

    @Override
    public boolean saveOrUpdate(PageConfigDO pageConfigDO) {

        try {
            // createOrUpdate inserts or updates depending on whether the row's id already exists.
            // A failure is logged and reported as false, not thrown.
            mPageConfigDao.createOrUpdate(pageConfigDO);
        } catch (SQLException e) {
            LoggerFactory.getTraceLogger().error(TAG,e);
            return false;
        }
        return true;
    }
}
