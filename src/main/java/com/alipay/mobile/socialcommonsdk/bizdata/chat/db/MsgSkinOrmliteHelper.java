/*
 * Opens the skin configuration SQLite database through OrmLite and hands out DAOs whose table name
 * is chosen per call, creating each table on first use. getInstance lazily builds one shared
 * helper from the application context at version 2. onCreate and onUpgrade do nothing, so no table
 * exists until getDbDao is called. getDbDao builds a table config from the entity class, renames
 * it, creates the DAO, and then calls createTableIfNotExist. That method checks sqlite_master
 * through isTableExist before it runs the create statements in one transaction.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.db;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.MultiInstancesDaoManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class MsgSkinOrmliteHelper extends OrmLiteSqliteOpenHelper{
	
    /**
     * 数据库名称
     */
    public static final String DB_NAME = "skinconfigdb";
    public  String mDbName;
    public static final String DATABASE_NAME = "skinconfigdb%s.db";
    public static final String TABLE_NAME = "skin";
    private static final int DB_VERSION = 2;
 
    private static MsgSkinOrmliteHelper instance;
 
    /**
     * 传入数据库名称创建帮助类
     * @param dbName
     */
    public MsgSkinOrmliteHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, factory, version);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
 
    /**
     * 提供全局访问的接口以获得MsgSkinOrmliteHelper对象
     * @return MsgSkinOrmliteHelper
     */
    public synchronized static MsgSkinOrmliteHelper getInstance() {
        // Lazy creation under the class lock gives one helper per process; it opens the database
        // named by DB_NAME at DB_VERSION with the default cursor factory.
        if (instance == null) 
            instance =  new MsgSkinOrmliteHelper(
            		AlipayApplication.getInstance().getApplicationContext(), DB_NAME, null, DB_VERSION);
        return instance;
    }
 
    /**
     * Left empty because tables are created per name by createTableIfNotExist when a DAO is first
     * requested, not when the database file is created.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }
 
    /**
     * Left empty, so raising DB_VERSION changes no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
	/**
	 * 按指定表名获取Dao，表不存在时先建表
	 */
	public <D extends Dao<T, ?>, T> D getDbDao(Class<T> clazz, String dbName){
		D dao = null;
		try {
			DatabaseTableConfig<T> tableConfig = DatabaseTableConfigUtil.fromClass(getConnectionSource(), clazz);
			// Overriding the annotated table name lets one entity class back several tables; for
			// example getDbDao(MsgSkinObj.class, "skin") reads and writes the table skin.
			tableConfig.setTableName(dbName);
			dao = MultiInstancesDaoManager.createDao(getConnectionSource(), tableConfig);
			createTableIfNotExist(dao, dbName, tableConfig);
		} catch (SQLException e) {
			// The error is only logged, so callers get null and must check for it.
			SocialLogger.error("cm", e);
		}
		return dao;
	}
	
	public synchronized <T> void createTableIfNotExist(Dao<T, ?> dao, final String dbName, DatabaseTableConfig<T> tableConfig) {
	    if (!isTableExist(dbName)) {
	        SocialLogger.info("cm", "建表"+dbName);
	        List<String> list = MultiInstancesDaoManager.getCreateTableStatements(dao, getConnectionSource(), tableConfig);
	        SQLiteDatabase database = this.getWritableDatabase();
	        // Running all create statements in one transaction means a failing one leaves none
	        // applied, because endTransaction rolls back unless setTransactionSuccessful was
	        // reached; the failure is logged, not thrown.
	        database.beginTransaction();
	        try {
	            for (int i=0;i<list.size();i++){
	                String sql = list.get(i);
	                database.execSQL(sql);
	            }
	            database.setTransactionSuccessful();
	        } catch (android.database.SQLException e) {
	            SocialLogger.error("cm",e);
	        } finally {
	            database.endTransaction();
	        }
	    }
	}

	protected boolean isTableExist(String dbName) {
        boolean hasTable = false;
        if (dbName != null) {
            Cursor cursor = null;
            try {
                // Counts sqlite_master rows of type table with the trimmed name. A null name or
                // any query error yields false, and the caller then tries to create the table.
                cursor = getReadableDatabase().rawQuery(
                    "select count(*) as c from Sqlite_master  where type =? and name =? ",
                    new String[]{"table", dbName.trim()});
                if (cursor.moveToNext()) {
                    hasTable = cursor.getInt(0) > 0;
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hasTable;
    }
}
