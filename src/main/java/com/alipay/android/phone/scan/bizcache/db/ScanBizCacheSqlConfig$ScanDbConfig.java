package com.alipay.android.phone.scan.bizcache.db;

/**
 * Names the cache database file and its table, and gives its schema version.
 */
public class ScanBizCacheSqlConfig$ScanDbConfig {
	
	/**
	 * Database Name
	 */
	public static final String	DATABASE_NAME		= "scan_biz.db";
	
	/**
	 * Table Name
	 */
	public static final String	TABLE_NAME			= "cache_biz";
	
	/**
	 * Database version
	 */
	public static final int		DATABASE_VERSION	= 4;
	
}
