/*
 * Opens the ORMLite database tiny_app.db at schema version 1 as a process-wide singleton and hands
 * out cached DAOs for the favorite table and the favorite show table. Callers get the helper
 * through getInstance, then ask for a DAO. Each DAO is built on first request and reused until
 * close clears it. On first creation both tables are built, and a version raise drops and rebuilds
 * them, losing their rows.
 */
package com.alipay.mobile.tinyappservice.favorite.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.util.H5Log;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class TinyAppDatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first getInstance call and never reset, not even by close.
     */
    private static TinyAppDatabaseHelper instance;
    private Dao<TinyAppFavoriteBean, Integer> favoriteDao;
    private Dao<TinyAppFavoriteShowBean, Integer> favoriteShowDao;

    private TinyAppDatabaseHelper(Context context) {
        this(context, "tiny_app.db");
    }

    private TinyAppDatabaseHelper(Context context, String dbName) {
        // Null cursor factory and version 1; raising this number is what makes onUpgrade run.
        super(context, dbName, null, 1);
    }

    /**
     * The Context of the first call creates the helper; contexts passed later are ignored. The
     * method is synchronized and the inner check repeats under a class lock, so only one instance
     * is built.
     */
    public static synchronized TinyAppDatabaseHelper getInstance(Context context) {
        TinyAppDatabaseHelper tinyAppDatabaseHelper;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", new Class[]{Context.class}, TinyAppDatabaseHelper.class);
        if (proxyResult.isSupported) {
            tinyAppDatabaseHelper = (TinyAppDatabaseHelper) proxyResult.result;
        } else {
            if (instance == null) {
                synchronized (TinyAppDatabaseHelper.class) {
                    if (instance == null) {
                        instance = new TinyAppDatabaseHelper(context);
                    }
                }
            }
            tinyAppDatabaseHelper = instance;
        }
        return tinyAppDatabaseHelper;
    }

    public final Dao<TinyAppFavoriteBean, Integer> getDao() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDao()", new Class[0], Dao.class);
        if (proxyResult.isSupported) {
            return (Dao) proxyResult.result;
        }
        // A failed DAO lookup is logged at debug level and leaves the field null, so this returns
        // null and the next call tries again; callers such as TinyAppFavoriteShowDao must check
        // for null.
        if (this.favoriteDao == null) {
            try {
                this.favoriteDao = getDao(TinyAppFavoriteBean.class);
            } catch (Throwable e) {
                H5Log.d("TinyAppDatabaseHelper", e.getMessage());
            }
        }
        return this.favoriteDao;
    }

    public final Dao<TinyAppFavoriteShowBean, Integer> getShowDao() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getShowDao()", new Class[0], Dao.class);
        if (proxyResult.isSupported) {
            return (Dao) proxyResult.result;
        }
        // Same lazy caching and null on failure as getDao, for the show table.
        if (this.favoriteShowDao == null) {
            try {
                this.favoriteShowDao = getDao(TinyAppFavoriteShowBean.class);
            } catch (Throwable e) {
                H5Log.d("TinyAppDatabaseHelper", e.getMessage());
            }
        }
        return this.favoriteShowDao;
    }

    @Override
    public void close() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE).isSupported) {
            // Dropping the cached DAOs after closing makes the next getDao or getShowDao build
            // fresh ones.
            super.close();
            this.favoriteDao = null;
            this.favoriteShowDao = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if (!PatchProxy.proxy(new Object[]{database, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            try {
                // A failure here is logged and rethrown, so the open fails and creation runs again next time.
                TableUtils.createTable(connectionSource, TinyAppFavoriteBean.class);
                TableUtils.createTable(connectionSource, TinyAppFavoriteShowBean.class);
            } catch (SQLException e) {
                H5Log.e("TinyAppDatabaseHelper", "create db helper failed" + e);
                // onCreate cannot throw the checked java.sql.SQLException, so it is wrapped in the
                // unchecked android.database.SQLException.
                throw new android.database.SQLException("create db helper failed", e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (!PatchProxy.proxy(new Object[]{database, connectionSource, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource,int,int)", new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            try {
                // Both drops ignore errors, so an absent table does not stop the rebuild; all
                // stored favorite and show rows are lost.
                TableUtils.dropTable(connectionSource, TinyAppFavoriteBean.class, true);
                TableUtils.dropTable(connectionSource, TinyAppFavoriteShowBean.class, true);
                onCreate(database, connectionSource);
            } catch (SQLException e) {
                H5Log.e("TinyAppDatabaseHelper", "upgrade db failed" + e);
            }
        }
    }
}
