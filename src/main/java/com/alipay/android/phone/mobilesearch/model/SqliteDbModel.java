/*
 * Describes one SQLite database to be indexed: its path, its name, a connection handle, an
 * optional password and a WAL flag, plus the query listeners inherited from QueryBridge.
 * onDbOpening and onDbClosing first update the handle and only then notify the registered
 * OnDbStateChangedListener, so the listener sees the new state. Setters return this so
 * configuration can be chained.
 */
package com.alipay.android.phone.mobilesearch.model;

import com.alipay.android.phone.mobilesearch.biz.IConvertListener;
import com.alipay.android.phone.mobilesearch.biz.IQueryListener;
import com.alipay.android.phone.mobilesearch.biz.ISearchEngineChangedListener;
import com.alipay.android.phone.mobilesearch.biz.OnDbStateChangedListener;

public class SqliteDbModel extends QueryBridge<SqliteDbModel> {

	private String dbPath;

	private String dbName;

	// true 新修改数据会在查询后更新
	private boolean needHook = true;

	// 是否扫描的标识，默认true
	private boolean needScan = true;

	/**
	 * Connection handle; 0 means no open connection, the value the two-argument constructor and
	 * onDbClosing set.
	 */
	private int dbConnection;

	// 加密密码，null 不加密
	private String password;

	// 数据库是否使用wal模式
	private boolean useWAL;

	/**
	 * Optional; each state-change method checks it for null before calling it.
	 */
	private OnDbStateChangedListener dbListener;

	/**
	 * Leaves password null and useWAL false, with no connection.
	 */
	public SqliteDbModel(String dbPath, String dbName) {
		this.dbPath = dbPath;
		this.dbName = dbName;

		dbConnection = 0;
	}

	public SqliteDbModel(String dbPath, String dbName, int dbConnection) {
		this.dbPath = dbPath;
		this.dbName = dbName;
		this.dbConnection = dbConnection;
	}

	public SqliteDbModel(String dbPath, String dbName, int dbConnection, String password, boolean useWAL) {
		this.dbPath = dbPath;
		this.dbName = dbName;
		this.dbConnection = dbConnection;
		this.password = password;
		this.useWAL = useWAL;
	}

	public int getDbConnection() {
		return dbConnection;
	}

	public String getDbName() {
		return dbName;
	}

	public String getDbPath() {
		return dbPath;
	}

	public String getPassword() {
		return password;
	}

	public boolean needHook() {
		return needHook;
	}

	public boolean needScan() {
		return needScan;
	}

	public void onDbClosing() {
		// 清空连接句柄后再通知监听者
		dbConnection = 0;
		if (dbListener != null) {
			dbListener.onDbClosing(this);
		}
	}

	/**
	 * Stores the new handle before notifying, so a listener that reads getDbConnection sees it;
	 * the password and WAL settings stay as they were.
	 */
	public void onDbOpening(int dbConnection) {
		this.dbConnection = dbConnection;
		if (dbListener != null) {
			dbListener.onDbOpening(this);
		}
	}

	/**
	 * Variant that also replaces the password and the WAL flag before notifying.
	 */
	public void onDbOpening(int dbConnection, String password, boolean useWAL) {
		this.dbConnection = dbConnection;
		this.password = password;
		this.useWAL = useWAL;
		if (dbListener != null) {
			dbListener.onDbOpening(this);
		}
	}

	@Override
	public SqliteDbModel setConvertListener(IConvertListener convertListener) {
		this.convertListener = convertListener;
		return this;
	}

	@Override
	public SqliteDbModel setEngineChangedListener(ISearchEngineChangedListener engineChangedListener) {
		this.engineChangedListener = engineChangedListener;
		return this;
	}

	/**
	 * 设置是否扫描，默认true
	 */
	public SqliteDbModel setNeedScan(boolean needScan) {
		this.needScan = needScan;
		return this;
	}

	public SqliteDbModel setNeedHook(boolean needHook) {
		this.needHook = needHook;
		return this;
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one, and null turns
	 * notification off.
	 */
	public void setOnDbStateChangedListener(OnDbStateChangedListener dbListener) {
		this.dbListener = dbListener;
	}

	@Override
	public SqliteDbModel setQueryListener(IQueryListener queryListener) {
		this.queryListener = queryListener;
		return this;
	}

	public boolean useWAL() {
		return useWAL;
	}

}
