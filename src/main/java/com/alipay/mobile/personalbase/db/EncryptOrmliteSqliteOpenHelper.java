/*
 * Opens an ORMLite-backed SQLite database through an encrypting SQLite library, keyed by a
 * password derived from the user id. The constructor sets that password, decides write-ahead
 * logging through a process-wide set of user ids, and loads or clears the shared DAO configuration
 * cache according to a remote switch. Callers get DAOs from getDbDao, which asks the shared
 * MultiInstancesDaoManager for a DAO and its table config and then creates the table in a
 * transaction if sqlite_master does not list it. Most methods with logic first let PatchProxy run
 * a replacement and return its result instead. The static fields are shared by every helper in the
 * process.
 */
package com.alipay.mobile.personalbase.db;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

/**
 * 加密sqlite存储ormlite适配
 */
public class EncryptOrmliteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the downgrade report goes out once per process across all helpers, not once per
     * database.
     */
    private static boolean downgradeReported = false;
    /**
     * Holds the user id of the most recent helper whose database hit onDowngrade, and stays null
     * until one does.
     */
    public static String sDownGradeUserIdFlag = null;
    private static MultiInstancesDaoManager daoManager = MultiInstancesDaoManager.getInstance();
    /**
     * User ids granted write-ahead logging, capped by the limit read in enableWal. Nothing in this
     * class removes entries, so the first ids admitted keep their slots. Access is guarded by
     * synchronizing on the set itself.
     */
    private static HashSet<String> walDatabaseNames = new HashSet<String>(1);
	/**
	 * Null when userId is empty or encryption failed; in both cases setPassword is never called.
	 */
	protected String password = null;

    private String userId2;

    public EncryptOrmliteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, String userId) {
        // Delegates with a null error handler.
        this(context, databaseName, factory, databaseVersion, userId, null);
    }

    public EncryptOrmliteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion,
                                          String userId, DatabaseErrorHandler errorHandler) {

        super(context, databaseName, factory, databaseVersion, errorHandler);

        if (!TextUtils.isEmpty(userId)) {
            this.userId2 = userId;
            try {
                // A password is derived from the userId only when the userId is non-empty. If
                // encryption throws, password stays null, setPassword is skipped and the failure is
                // reported.
                password = TaobaoSecurityEncryptor.encrypt(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), userId);
                setPassword(password);
            } catch (Exception e) {
                password = null;
                ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "encryptPasswordFail", e);
            }

        }

        // Runs even when userId is empty, so an empty or null id also competes for a WAL slot.
        enableWal(userId);
        // Runs on every construction, but the cache is loaded only while it is empty.
        loadDaoCacheSwitchConfig();
    }

    /**
     * 根据开关控制数据库操作复用dao特性，默认为开启。
     * 开关为Y时关闭复用，清理静态缓存配置
     */
    private void loadDaoCacheSwitchConfig() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadDaoCacheSwitchConfig()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Only the exact string "Y" turns DAO reuse off; the default "N" and any other value
            // keep it on.
            String cacheDaoSwitch = SocialConfigManager.getInstance().getString("SocialBase_cacheDb", "N");
            if("Y".equals(cacheDaoSwitch)) {
                daoManager.clearConfig();
            } else {
                // Loading only when empty stops each new helper from reloading the shared config.
                if(daoManager.isConfigEmpty()) {
                    daoManager.loadCachedDatabaseConfig();
                }
            }
        } catch(Exception e){
            // A failure while reading or loading is handled like the "Y" switch: the shared config
            // is cleared.
            daoManager.clearConfig();
            ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "100081", e);
        }
        
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if(PatchProxy.proxy(new Object[]{database, connectionSource}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,com.j256.ormlite.support.ConnectionSource)", new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs; tables are not created here but lazily, when getDbDao first asks for them.
        SocialLogger.info("pb", "数据库创建" + database.getPath());
    }

    /**
     * No migration is done on upgrade; existing tables stay as they are and missing ones are
     * created on DAO access.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false,
            "onDowngrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)",
            new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Updated on every downgrade, even after the one-time report has been sent.
        sDownGradeUserIdFlag = userId2;
        // 降级只上报一次
        if (!downgradeReported) {
            ErrorReporter.mtBizReport("BIZ_ssdk", "100074", "[onDowngrade##" + "oldVersion=" + oldVersion + "] [newVersion=" + newVersion + "] [db=" + db + "]", null);
            downgradeReported = true;
        }
    }

    /**
     * Hook called after a table's creation commits; empty here so subclasses can override it.
     */
    public void onTableCreated(String tableName) {

    }

    public String getPassword() {
        return password;
    }

    private boolean isTableExist(String tableName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tableName}, this, changeQuickRedirect, false, "isTableExist(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean exists = false;
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Counts sqlite_master rows of type table with the trimmed name, so " chat " checks
            // "chat". Any error is reported and the table counts as absent, which sends
            // createTableIfNotExist into a creation attempt.
            cursor = db.rawQuery(
                    "select count(*) as c from Sqlite_master  where type =? and name =? ", new String[] { "table", tableName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    exists = true;
                }
            }
        } catch (Exception e) {
        	ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "100055", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return exists;
    }

    public static boolean isDebug(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "isDebug(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The initial true is always overwritten: by the debuggable flag, or by false if the
        // package lookup throws.
        boolean isDebug = true;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            isDebug = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        	SocialLogger.error("pb", e);
            isDebug = false;
        }
        return isDebug;
    }

    public void closeIterable(CloseableWrappedIterable<?> iterable) {
        if(PatchProxy.proxy(new Object[]{iterable}, this, changeQuickRedirect, false, "closeIterable(com.j256.ormlite.dao.CloseableWrappedIterable)", new Class[]{CloseableWrappedIterable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is ignored, and close errors are only logged, so callers can call this from finally
        // blocks.
        if (iterable == null) {
            return;
        }
        try {
            iterable.close();
        } catch (SQLException e) {
            SocialLogger.error("pb", e);
        }
    }

    public void enableWal(String userId) {
        if(PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "enableWal(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the same key as the DAO-cache switch, but as an int; the default 3 is the WAL slot
        // limit. With max 3, ids A, B and C get WAL; D arrives at size 3, is not added and gets
        // WAL off; A coming back is found in the set and gets WAL on.
        int max = SocialConfigManager.getInstance().getInt("SocialBase_cacheDb", 3);
        SocialLogger.info("pb", "enableWal " + userId + " max = " + max);
        boolean walEnabled;
        // Check and add run under one lock, so concurrent helpers cannot push the set past max.
        synchronized (walDatabaseNames) {
            if (walDatabaseNames.size() < max) {
                walDatabaseNames.add(userId);
            }
            walEnabled = walDatabaseNames.contains(userId);
        }
        if (walEnabled) {
            setWriteAheadLoggingEnabled(true);
        } else {
            setWriteAheadLoggingEnabled(false);
        }
    }

    public String getUserIdFromDbHelper() {
        return userId2;
    }

    /**
     * 根据类和表名返回dao
     */
    @SuppressWarnings("unchecked")
	public <D extends Dao<T, ?>, T> D getDbDao(Class<T> daoClass, final String tableName){
	    PatchProxyResult result = PatchProxy.proxy(new Object[]{daoClass,tableName}, this, changeQuickRedirect, false, "getDbDao(java.lang.Class,java.lang.String)", new Class[]{Class.class,String.class}, Dao.class);
	    if(result.isSupported){
	        return (D) result.result;
	    }
	    
		// Locking on the helper serializes lookup and table creation, so two threads cannot both
		// try to create the same table through it.
		synchronized (this) {
		    D dao = null;
			try {
				long startTime = SystemClock.uptimeMillis();
				// The DAO and its table config come from the shared manager, keyed by connection
				// source, entity class and table name.
				MultiInstancesDaoManager.DaoInfo daoInfo = daoManager.getDaoInfo(getConnectionSource(), daoClass, tableName);
				dao = (D) daoInfo.getDao();
				DatabaseTableConfig<T> config = daoInfo.getConfig();
				
				// Creation errors are reported inside createTableIfNotExist and not rethrown, so
				// the DAO is still returned even if its table is missing.
				createTableIfNotExist(dao, tableName, config);
				long endTime = SystemClock.uptimeMillis();
				dao = (D) daoInfo.getDao();
				SocialLogger.info("pb", "table " + tableName + " getDbDao cost : " + (endTime - startTime));
			}catch (Exception e) {
				// The returned dao is whatever was assigned before the failure, null if getDaoInfo
				// or the cast threw.
				ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "100082", e);
			}
			return dao;
		}
	}
	
	/**
	 * 根据表是否存在，创建表
	 */
	private void createTableIfNotExist(Dao<?, ?> dao,String tableName, DatabaseTableConfig<?> config) {
		if(PatchProxy.proxy(new Object[]{dao,tableName,config}, this, changeQuickRedirect, false, "createTableIfNotExist(com.j256.ormlite.dao.Dao,java.lang.String,com.j256.ormlite.table.DatabaseTableConfig)", new Class[]{Dao.class,String.class,DatabaseTableConfig.class}, Void.TYPE).isSupported){
	        return;
		}
		// The existence check runs as a read query before the write transaction begins.
		if (isTableExist(tableName)) {
			return;
		}
		SQLiteDatabase db = null;
		try {

            SocialLogger.error("pb", "建表" + tableName);
            // Statements are generated before the transaction opens, so a failure here leaves db
            // null and nothing to end.
            List<String> statements = daoManager.getCreateTableStatements(dao, getConnectionSource(), config);
			db = getWritableDatabase();
			// Running every statement in one transaction means a table and its indexes are either
			// all created or all rolled back.
			db.beginTransaction();
			// A failing statement is logged and aborts creation, so the transaction is rolled
			// back and onTableCreated does not fire.
			for (int i = 0; i < statements.size(); i++) {
				try {
					db.execSQL(statements.get(i));
				} catch (Exception e) {
                    ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "createTableFail", e);
                    throw e;
				}
			}
			db.setTransactionSuccessful();
			onTableCreated(tableName);
		} catch (Exception e) {
            ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "100083", e);
		} finally {
			if (db != null){
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// it rolls back.
				db.endTransaction();
			}
		}
	}
}
