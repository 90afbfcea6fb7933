/*
 * Keeps scan cache entries for one user in an encrypted SQLite file, through a single shared
 * helper. getUserInstance creates the helper, or replaces it when the config belongs to another
 * user, and clearUp closes it; both take the same class lock. The write methods run SQL built by
 * ScanBizCacheSqlConfig; they return quietly when no database can be opened and log failures
 * instead of throwing. loadAllCaches reads the rows chosen by the stored config back into
 * CacheItem objects and keeps only those that pass CacheItem.valid(). Every method first asks
 * PatchProxy and, when it reports the call as supported, uses that result instead of its own body.
 */
package com.alipay.android.phone.scan.bizcache.db;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.LinkedHashMap;
import java.util.List;

public class ScanBizCacheDbHelper extends SQLiteOpenHelper {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The one shared helper. It is read and replaced only inside blocks synchronized on the class.
	 */
	private static ScanBizCacheDbHelper mInstance;
	/**
	 * The config the helper was opened with. cleanOvertimeCaches and loadAllCaches build their SQL
	 * from it, and getUserInstance compares it to decide whether the user changed.
	 */
	private BizCacheConfig mBizCacheConfig;

	public static final String TAG = "ScanBizCacheDbHelper";
	private ScanBizCacheDbHelper(Context context, BizCacheConfig config) {
        // The file name begins with userId, so each user gets a separate database file. Version 4
        // is the value passed to onUpgrade as newVersion.
        super(context, config.userId + "scan_biz.db", null, 4);
        mBizCacheConfig = config;
        // The database is opened with sha1Key from the config as its password.
        setPassword(mBizCacheConfig.sha1Key);
    }

	private SQLiteDatabase getMyReadableDatabase() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyReadableDatabase()", new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }

		// Any exception from opening is logged and turned into null; every caller checks for null
		// and skips its work.
		SQLiteDatabase db = null;
    	try {
            db = getReadableDatabase();
        } catch (Exception e) {
            Logger.e(TAG, "getMyReadableDatabase()", e);
        }
		return db;
	}
	
	private SQLiteDatabase getMyWritableDatabase() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyWritableDatabase()", new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }

		// Same as the readable variant: an open failure yields null instead of an exception.
		SQLiteDatabase db = null;
    	try {
            db = getWritableDatabase();
        } catch (Exception e) {
            Logger.e(TAG, "getMyReadableDatabase()", e);
        }
		return db;
	}
	
    public static void clearUp() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "clearUp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Uses the same lock as getUserInstance, so a close cannot overlap with creating or
        // swapping the instance.
        synchronized (ScanBizCacheDbHelper.class) {
            if (mInstance != null) {
                mInstance.close();
                mInstance = null;
                Logger.d(TAG, "clear Up");
            }
        }
    }

    public static ScanBizCacheDbHelper getUserInstance(Context context, BizCacheConfig config) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, config}, null, changeQuickRedirect, true, "getUserInstance(android.content.Context,com.alipay.android.phone.scan.bizcache.BizCacheConfig)", new Class[]{Context.class, BizCacheConfig.class}, ScanBizCacheDbHelper.class);
        if (result.isSupported) {
            return (ScanBizCacheDbHelper) result.result;
        }

        synchronized (ScanBizCacheDbHelper.class) {
			// A null context or config returns null and leaves any existing instance untouched.
			if (context != null && config != null) {
				if (mInstance == null) {
					mInstance = new ScanBizCacheDbHelper(context, config);
				} else if (!config.theSameUserConfig(mInstance.getCurBizCacheConfig())) {
					// The old helper is closed before its replacement is built for the new user's
					// file.
					mInstance.close();
					mInstance = new ScanBizCacheDbHelper(context, config);
				}
				return mInstance;
			}
			return null;
		}
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {

        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, "onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase)", new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }

		// Creates the table from the SQL text held in ScanBizCacheSqlConfig.
		db.execSQL(ScanBizCacheSqlConfig.getTableCreateSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        processDbVersionUpgrade(db, oldVersion, newVersion);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "onDowngrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Only logs, so a downgrade leaves the existing schema and rows as they are.
        Logger.d(TAG ,"processDbVersionUpgrade db version downgrade from " + oldVersion + " to " +newVersion);
    }

    /**
     * 数据库版本升级处理
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void processDbVersionUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "processDbVersionUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase,int,int)", new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Logger.d(TAG ,"Cache3 processDbVersionUpgrade db version upgrade from " + oldVersion + " to " +newVersion);

        try {
            // 直接删除旧缓存并重建表
            if (oldVersion < 3 && newVersion == 4) {
                db.execSQL(ScanBizCacheSqlConfig.getDropCacheSql());
                onCreate(db);
            } else if (oldVersion == 3 && newVersion == 4) {
                // Going from 3 to 4 keeps existing rows and only runs the ALTER statement from
                // getAddMatchReplaceColumn.
                db.execSQL(ScanBizCacheSqlConfig.getAddMatchReplaceColumn());
            } else {
                // Any other version pair, for example 2 to 5, changes nothing.
                Logger.d(TAG ,"processDbVersionUpgrade do nothing");
            }
        } catch (Exception exception) {
            // Failures are logged without the exception and are not rethrown, so the upgrade does
            // not abort.
            Logger.e(TAG ,"processDbVersionUpgrade is error");
        }
    }

	/**
	 * write caches into db
	 */
	public boolean addCaches(List<CacheItem> cacheList) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheList}, this, changeQuickRedirect, false, "addCaches(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

		boolean ret = true;
		// A null or empty list counts as success, and no database is opened.
		if (cacheList == null || cacheList.size() == 0) {
			return ret;
		}

		SQLiteDatabase db = getMyWritableDatabase();
		// An unavailable database also returns true, even though nothing was written.
		if (db == null) {
			return ret;
		}

        Logger.d(TAG, "addCachesToDB: " + cacheList);

		try {
			// Rows matching the list are deleted and then the list is inserted inside one
			// transaction, so saving an item again replaces its old row. If either statement
			// throws, setTransactionSuccessful is skipped and endTransaction rolls both back.
			db.beginTransaction();
			db.execSQL(ScanBizCacheSqlConfig.getDeleteCachesSql(cacheList));
			db.execSQL(ScanBizCacheSqlConfig.getInsertCachesSql(cacheList));
			db.setTransactionSuccessful();
		} catch (Exception e) {
			ret = false;
            Logger.e(TAG, "refreshCachesIntoDB()", e);
		} finally {
			try {
				db.endTransaction();
                // This line is logged whenever endTransaction itself does not throw, including
                // after a rollback; the return value is the real outcome.
                Logger.d(TAG, "addCachesToDB successfully");
			} catch (Exception e) {
				ret = false;
                Logger.e(TAG, "addCachesToDB failed", e);
			}
		}

		return ret;
	}

	
	/**
	 * 按方式清除缓存
	 */
	public void cleanDBCaches(List<String> typeList) {

        if (PatchProxy.proxy(new Object[]{typeList}, this, changeQuickRedirect, false, "cleanDBCaches(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

		SQLiteDatabase db = getMyWritableDatabase();
		if (db == null) {
			return;
		}

		try {
			// Deletes rows by their method values; failures are only logged, and the caller gets
			// no result.
			db.execSQL(ScanBizCacheSqlConfig.getDeleteCachesByMethodSql(typeList));
            Logger.d(TAG, "cleanDBCaches successfully");
		} catch (Exception e) {
            Logger.e(TAG, "cleanDBCaches failed");
		}
	}
	
	/**
	 * 清除过期cache
	 */
	public void cleanOvertimeCaches() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cleanOvertimeCaches()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

		SQLiteDatabase db = getMyWritableDatabase();
		if (db == null) {
			return;
		}
		Logger.d(TAG, "cleanOvertimeCaches");
		try {
			// Which rows count as expired is decided by SQL built from the config stored at
			// construction, not from a later config.
			db.execSQL(ScanBizCacheSqlConfig.getCleanInvalidCachesSql(mBizCacheConfig));
            Logger.d(TAG, "cleanOvertimeCaches successfully");
		} catch (Exception e) {
            Logger.e(TAG, "cleanOvertimeCaches failed");
		}
	}

    /**
     * 删除指定缓存
     */
    public void removeCaches(List<CacheItem> cacheItems) {

        if (PatchProxy.proxy(new Object[]{cacheItems}, this, changeQuickRedirect, false, "removeCaches(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        SQLiteDatabase db = getMyWritableDatabase();
        if (db == null) {
            return;
        }
        Logger.d(TAG, "removeCaches: " + cacheItems);
        try {
            // Runs outside a transaction, as a single statement built from the given items.
            db.execSQL(ScanBizCacheSqlConfig.getDeleteCachesSql(cacheItems));
            Logger.d(TAG, "removeCaches successfully");
        } catch (Exception e) {
            Logger.e(TAG, "removeCaches failed");
        }
    }

    /**
     * 按业务类型删除缓存
     */
    public void removeCachesOfType(List<String> cacheTypes) {

        if (PatchProxy.proxy(new Object[]{cacheTypes}, this, changeQuickRedirect, false, "removeCachesOfType(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        SQLiteDatabase db = getMyWritableDatabase();
        if (db == null) {
            return;
        }
        Logger.d(TAG, "removeCachesOfType: " + cacheTypes);
        try {
            // Deletes by bizType values, unlike cleanDBCaches, which deletes by method.
            db.execSQL(ScanBizCacheSqlConfig.getDeleteCachesByBizTypesSql(cacheTypes));
            Logger.d(TAG, "removeCaches successfully");
        } catch (Exception e) {
            Logger.e(TAG, "removeCaches failed");
        }
    }

    public void clearCache(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearCache()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SQLiteDatabase db = getMyWritableDatabase();
        if (db == null) {
            return;
        }
        Logger.d(TAG, "clearCache");
        try {
            // Runs the statement from getClearCacheSql; an error is logged along with its
            // exception.
            db.execSQL(ScanBizCacheSqlConfig.getClearCacheSql());
            Logger.d(TAG, "clearCache successfully");
        } catch (Exception e) {
            Logger.e(TAG, "clearCache failed", e);
        }
    }
	
	/**
	 * 加载全部有效缓存
	 */
	public LinkedHashMap<String, CacheItem> loadAllCaches() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadAllCaches()", new Class[0], LinkedHashMap.class);
        if (result.isSupported) {
            return (LinkedHashMap) result.result;
        }

        // The result is null when the database cannot be opened, when the query returns null, or
        // when reading fails. An empty map means the query matched no rows.
        LinkedHashMap<String, CacheItem> linkedHashMap = null;

		SQLiteDatabase myReadableDatabase = getMyReadableDatabase();
		Cursor query = null;
		if (myReadableDatabase == null) {
			return linkedHashMap;
		}
		
		try {
			query = myReadableDatabase.rawQuery(
					ScanBizCacheSqlConfig.getValidCachesSql(mBizCacheConfig), null);
			if (query == null) {
				return null;
			}
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // an empty map is returned.
            query.moveToFirst();
			linkedHashMap = new LinkedHashMap<String, CacheItem>();
            while(!query.isAfterLast()){
                CacheItem item = new CacheItem();
                // Only these nine columns are read; fields such as scanTime, codecSign and
                // objectUrl stay at their defaults until updateItemWithConfig fills them.
                item.code = query.getString(query.getColumnIndex("code"));
                item.bizType = query.getString(query.getColumnIndex("bizType"));
                item.destUrl = query.getString(query.getColumnIndex("destUrl"));
                item.method = query.getString(query.getColumnIndex("method"));
                item.expireTime = query.getLong(query.getColumnIndex("expireTime"));
                item.timestamp = query.getLong(query.getColumnIndex("timestamp"));
                item.priority = query.getInt(query.getColumnIndex("priority"));
                item.handleMethod = query.getString(query.getColumnIndex("handleMethod"));
                item.matchRule = query.getString(query.getColumnIndex("matchRule"));

                // Rows that fail valid() are dropped. When two rows share a code, the later row's
                // item replaces the earlier value, but the key keeps its first position in the
                // map.
                if (item.valid()) {
                    linkedHashMap.put(item.code, item);
                }

                query.moveToNext();
            }

            query.close();

            Logger.d(TAG, "Cache3 loadAllCaches() successfully");
            return linkedHashMap;
		} catch (Exception e) {
            Logger.e(TAG, "loadCaches failed", e);
            // The cursor is closed on the error path too; the method then falls through to return
            // null.
            if (query != null) {
                query.close();
            }
		}
		
		return null;
	}

	/**
	 * Used only by getUserInstance, to compare the stored user config with the new one.
	 */
	private BizCacheConfig getCurBizCacheConfig() {
        return mBizCacheConfig;
    }
}
