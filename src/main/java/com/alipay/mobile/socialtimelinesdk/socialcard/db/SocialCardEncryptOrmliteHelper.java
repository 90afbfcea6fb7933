/*
 * Opens one encrypted SQLite database per key through the ORMLite open helper base class and
 * migrates its schema up to version 5. A single static helper is shared: initInstance builds and
 * stores it, getInstance hands it out, and releaseInstance clears it, all synchronized on the
 * class. On upgrade the parent's handling runs first. Then the steps from the old version up to 5
 * are applied in order. Each step adds columns with ALTER TABLE or drops a table, and it logs any
 * failure rather than throwing it.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.support.ConnectionSource;

public class SocialCardEncryptOrmliteHelper extends
        EncryptOrmliteSqliteOpenHelper {
	public static final String DB_NAME = "socialcarddb";
	/**
	 * Filled with the key in the constructor, so each key gets its own file; for example, key "u1"
	 * gives "socialcarddbu1.db".
	 */
	public static final String DATABASE_NAME = DB_NAME+"%s.db";
	private static SocialCardEncryptOrmliteHelper instance;

    public static final String SOCIALCARD = "social_card";
    public static final String FRIEND_FEED = "friend_feed";
	public static final String OPTIONS="social_option";

    public static synchronized SocialCardEncryptOrmliteHelper initInstance(Context context,
                                                                    String userId) {
        // Each call builds a new helper and replaces the stored one, even when one already exists.
        instance = new SocialCardEncryptOrmliteHelper(context, userId);
        return instance;
    }

    /**
     * Returns null until initInstance has run, and again after releaseInstance.
     */
    public static synchronized SocialCardEncryptOrmliteHelper getInstance() {
        return instance;
    }

    /**
     * Only drops the shared reference; a helper already handed out stays with its callers.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    private SocialCardEncryptOrmliteHelper(Context context, String dbkey) {
		// The key both names the file and is passed on as the last constructor argument. 5 is the
		// schema version, so any new upgrade step needs a raised number here.
		super(context, String.format(DATABASE_NAME, dbkey), null, 5, dbkey);
	}

	private static void upgradeFrom2To3(SQLiteDatabase db) {
		SocialLogger.info("tm",DB_NAME+"从2升级到3，social_card ,friend_feed 升级 ");
        try {
            // Both columns sit in one try block, so if the first ALTER fails the second is
            // skipped. The friend_feed block below still runs either way.
            db.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN categoryCode VARCHAR");
			db.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN traceId VARCHAR");
        } catch (Exception ex) {
			SocialLogger.error("tm",ex);
        }

		try {
			db.execSQL("ALTER TABLE " + FRIEND_FEED + " ADD COLUMN categoryCode VARCHAR");
			db.execSQL("ALTER TABLE " + FRIEND_FEED + " ADD COLUMN traceId VARCHAR");
		} catch (Exception ex) {
			SocialLogger.error("tm",ex);
		}

	}


	private static void upgradeFrom3To4(SQLiteDatabase db) {
		SocialLogger.info("tm",DB_NAME+"从3升级到4，social_card 升级 ");
		try {
			// Plain DROP TABLE errors when the table is absent; the error is only logged, so the
			// chain goes on to the next step.
			db.execSQL("DROP TABLE " + "personal_card");
		} catch (Exception ex) {
			SocialLogger.error("tm",ex);
		}
	}

	private static void upgradeFrom4To5(SQLiteDatabase db) {
		String TAG = "socialsdk_timelinesdk_";
		SocialLogger.info(TAG,DB_NAME+"从4升级到5，social_card ,friend_feed 升级");
		try {
			// One try block covers all four columns, so a failure stops the rest of this table's
			// columns but not the friend_feed block.
			db.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN mistInfo VARCHAR");
			db.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN mistExt VARCHAR");
			db.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN mistLoadedState INTEGER");
			db.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN backupData VARCHAR");
		} catch (Exception ex) {
			SocialLogger.error(TAG,ex);
		}

		try {
			db.execSQL("ALTER TABLE " + FRIEND_FEED + " ADD COLUMN mistInfo VARCHAR");
			db.execSQL("ALTER TABLE " + FRIEND_FEED + " ADD COLUMN mistExt VARCHAR");
			db.execSQL("ALTER TABLE " + FRIEND_FEED + " ADD COLUMN mistLoadedState INTEGER");
			db.execSQL("ALTER TABLE " + FRIEND_FEED + " ADD COLUMN backupData VARCHAR");
		} catch (Exception ex) {
			SocialLogger.error(TAG,ex);
		}
	}

	/**
	 * Only logs the name of the table that was created.
	 */
	@Override
	public void onTableCreated(String tableName) {
		SocialLogger.info("tm","表" + tableName + "创建好");
	}

	/**
	 * Empty override with no super call, so nothing is set up on the connection here.
	 */
	@Override
	protected void onConfigure(SQLiteDatabase db) {
	}

	/**
	 * Each branch runs every later step in order; for example, oldVersion 3 runs 3→4 and then 4→5.
	 * newVersion is not read, and an oldVersion outside 1 to 4 changes nothing here beyond the
	 * parent's handling.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		super.onUpgrade(sqLiteDatabase, connectionSource, oldVersion, newVersion);
		if (oldVersion == 1) {
			SocialLogger.info("tm", DB_NAME+"从1升级到2，social_card 升级 ");
			try {
				// The 1→2 step runs inline; a failure on one column skips the remaining columns,
				// and the later steps still run.
				sqLiteDatabase.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN beginTime BIGINT");
				sqLiteDatabase.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN endTime BIGINT");
				sqLiteDatabase.execSQL("ALTER TABLE " + SOCIALCARD + " ADD COLUMN priority INTEGER");
			} catch (Exception ex) {
				SocialLogger.error("tm", ex);
			}
			upgradeFrom2To3(sqLiteDatabase);
			upgradeFrom3To4(sqLiteDatabase);
			upgradeFrom4To5(sqLiteDatabase);
		} else if (oldVersion == 2 ) {
			upgradeFrom2To3(sqLiteDatabase);
			upgradeFrom3To4(sqLiteDatabase);
			upgradeFrom4To5(sqLiteDatabase);
		} else if (oldVersion == 3) {
			upgradeFrom3To4(sqLiteDatabase);
			upgradeFrom4To5(sqLiteDatabase);
		} else if (oldVersion == 4) {
			upgradeFrom4To5(sqLiteDatabase);
		}

	}
}
