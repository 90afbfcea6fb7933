/*
 * Opens a per-user encrypted SQLite database through ORMLite for home cards and reminders, and
 * migrates its schema step by step. Helpers are cached per userId behind class-level locks, and
 * initInstance also sets the default instance that the no-argument getInstance returns. Upgrades
 * run after the parent's onUpgrade and apply the remaining changes for the stored version. Each
 * step logs and swallows its own failure, so later steps still run. A downgrade drops both tables.
 */
package com.alipay.mobile.socialcardsdk.bizdata.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;

public class HomeCardEncryptOrmliteHelper extends EncryptOrmliteSqliteOpenHelper{
	public static final String HOMECARD = "home_card";
	public static final String REMIND = "remind";
	public static final String DB_NAME = "homecarddb";

	private HomeCardEncryptOrmliteHelper(Context context, String userId) {
		// The file name embeds the userId, e.g. "u1" gives "timelinedbu1.db", and 140 is the
		// version onUpgrade migrates toward. Calling getWritableDatabase here makes creation or
		// upgrade happen at construction; any failure is only logged, and the object is still
		// returned.
		super(context, String.format("timelinedb%s.db", userId), null, 140, userId);
		try {
			getWritableDatabase();
		} catch (Exception e) {
			SocialLogger.error("casd", e);
		}
	}
	
	/** 版本136升级到137的时候使用 */
	private static void addTimeAndPriorityColumns(SQLiteDatabase db){
		SocialLogger.info("casd", DB_NAME + "从136升级到137，home card 升级 ");
		try{
			db.execSQL("ALTER TABLE home_card ADD COLUMN beginTime BIGINT");
			db.execSQL("ALTER TABLE home_card ADD COLUMN endTime BIGINT");
			db.execSQL("ALTER TABLE home_card ADD COLUMN priority INTEGER");
		}catch(Exception e){
			SocialLogger.error("casd", e);
		}
	}
	
	/**
	 * Catches Throwable, so dropping a table that does not exist is logged instead of aborting the
	 * caller's remaining steps.
	 */
	private static void dropTable(SQLiteDatabase db, String tableName) {
		try{
			SocialLogger.info("casd", " 删除旧表 " + tableName);
			db.execSQL("DROP TABLE " + tableName);
		} catch (Throwable e) {
			SocialLogger.error("casd", e);
		}
	}
	
	/** 版本136升级到137的时候使用 */
	private static void addRemindCodeColumns(SQLiteDatabase db){
		SocialLogger.info("casd", DB_NAME + "从136升级到137，home card 升级 ");
		try{
			db.execSQL("ALTER TABLE remind ADD COLUMN sceneCode VARCHAR");
			db.execSQL("ALTER TABLE remind ADD COLUMN subCode VARCHAR");
		}catch(Exception e){
			SocialLogger.error("casd", e);
		}
	}
	
	/** 版本138升级到139的时候使用 */
	private static void dropHomeCardTable(SQLiteDatabase db){
		SocialLogger.info("casd", DB_NAME + "从138升级到139，home card 升级 ");
		try{
			dropTable(db, HOMECARD);//删表，然后重建

		}catch(Exception e){
			SocialLogger.error("casd", e);
		}
	}
	
	private static void addMistColumns(SQLiteDatabase db) {
		SocialLogger.info("casd", DB_NAME + "从139升级到140，home card 升级 ");
		try{
			db.execSQL("ALTER TABLE home_card ADD COLUMN mistInfo VARCHAR");
			db.execSQL("ALTER TABLE home_card ADD COLUMN mistExt VARCHAR");
			db.execSQL("ALTER TABLE home_card ADD COLUMN mistLoadedState INTEGER");
			db.execSQL("ALTER TABLE home_card ADD COLUMN backupData VARCHAR");
		}catch(Exception e){
			SocialLogger.error("casd", e);
		}
	}

	/**
	 * Maps userId to its helper so each user's database is opened once; the map is touched only
	 * inside synchronized static methods.
	 */
	private static final HashMap<String, HomeCardEncryptOrmliteHelper> instances = new HashMap<String, HomeCardEncryptOrmliteHelper>(1);
	private static HomeCardEncryptOrmliteHelper instance = null;

	public synchronized static HomeCardEncryptOrmliteHelper getInstance() {
		// Null until initInstance has run, because getInstance(String) does not set this field.
		return instance;
	}

	public synchronized static HomeCardEncryptOrmliteHelper getInstance(String userId) {
		HomeCardEncryptOrmliteHelper helper = instances.get(userId);
		if (helper == null) {
			// Built lazily with the application context, unlike initInstance, which uses the
			// caller's context.
			helper = new HomeCardEncryptOrmliteHelper(AlipayApplication.getInstance().getApplicationContext(), userId);
			instances.put(userId, helper);
		}
		return helper;
	}

	public static synchronized HomeCardEncryptOrmliteHelper initInstance(Context context, String userId) {
		// Always builds a new helper, replacing both the default and any cached helper for this
		// userId.
		instance = new HomeCardEncryptOrmliteHelper(context,  userId);
		instances.put(userId, instance);
		return instance;
	}
	
	public static synchronized void releaseInstance() {
		// Clears neither the default instance nor the map, so later getInstance calls still return
		// the existing helpers.
		SocialLogger.info("casd", "release without set instance null");
	}

	@Override
	public void onTableCreated(String tableName) {
		SocialLogger.info("casd", "表" + tableName + "创建好");
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		SocialLogger.info("casd", " onDowngrade from oldVersion " + oldVersion + " to new version " + newVersion);
		// The tables are dropped here and are not recreated in this method.
		dropTable(database, HomeCardEncryptOrmliteHelper.HOMECARD);
		dropTable(database, HomeCardEncryptOrmliteHelper.REMIND);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		super.onUpgrade(sqLiteDatabase, connectionSource, oldVersion, newVersion);
		// A database older than 135 loses these six tables, and no later branch matches such a
		// version, so no columns are added. For example, oldVersion 130 only drops tables, and
		// home_card is not among them.
		if(newVersion >= 135 && oldVersion < 135){
			//135版本new one，现有数据表全删除
			dropTable(sqLiteDatabase, "feeds");
			dropTable(sqLiteDatabase, "scene");
			dropTable(sqLiteDatabase, "option");
			dropTable(sqLiteDatabase, "home_feeds");
			dropTable(sqLiteDatabase, "personal_feeds");
			dropTable(sqLiteDatabase, "remind");
		}
		// Each branch runs every step from its version up to 140 in order. For example, oldVersion
		// 137 adds the remind code columns, drops home_card, then adds the mist columns; version
		// 140 or later matches no branch.
		if (oldVersion == 135) {
			SocialLogger.info("casd", "十三五db从135升级到136，remind表增加btnAction字段");
			try {
				sqLiteDatabase.execSQL("ALTER TABLE remind ADD COLUMN btnAction VARCHAR");
			} catch (Exception e) {
				SocialLogger.error("casd", e);
			}
			addTimeAndPriorityColumns(sqLiteDatabase);
			addRemindCodeColumns(sqLiteDatabase);
			dropHomeCardTable(sqLiteDatabase);
			addMistColumns(sqLiteDatabase);
		} else if (oldVersion == 136){
			addTimeAndPriorityColumns(sqLiteDatabase);
			addRemindCodeColumns(sqLiteDatabase);
			dropHomeCardTable(sqLiteDatabase);
			addMistColumns(sqLiteDatabase);
		} else if (oldVersion == 137){
			addRemindCodeColumns(sqLiteDatabase);
			dropHomeCardTable(sqLiteDatabase);
			addMistColumns(sqLiteDatabase);
		} else if (oldVersion == 138){
			dropHomeCardTable(sqLiteDatabase);
			addMistColumns(sqLiteDatabase);
		} else if (oldVersion == 139) {
			addMistColumns(sqLiteDatabase);
		}
	}
}
