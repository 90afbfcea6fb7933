/*
 * Manages the app's local SQLite database through ORMLite: it creates the user-info and
 * gesture-config tables on a fresh install and migrates older schemas step by step up to version
 * 22. onUpgrade first adds columns with ALTER TABLE in version order. It then runs data passes
 * that re-encrypt stored user fields. Each pass loads every UserInfo row through the DAO cached by
 * getUserDataDao, builds a per-row update matched on userId, and writes it back. The gesture
 * passes also record a per-user timestamp in a SharedPreferences file. Failures inside the passes
 * are logged, and some are also reported as behaviour events through logBehavor.
 */
package com.alipay.mobile.framework.service.ext.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.ColorInfo;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.gesture.GestureConfigDBItem;
import com.alipay.mobile.security.gesture.util.GesutreContainUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * ORMLite's base helper opens the database and calls onCreate for a new file or onUpgrade when the
 * stored version is lower than the one passed to the constructor.
 */
public class ClientDataBaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * 数据库名字
	 */
	public static final String DATABASE_NAME = "alipayclient.db";

	/**
	 * 数据库版本
	 */
	private static final int DATABASE_VERSION = 22;

	/**
	 * Name of the SharedPreferences file where encryptGestureData and encryptColorStr store, under
	 * each userId with newlines removed, the timestamp used for that user's re-encrypted gesture
	 * data.
	 */
	public static final String SHAREDPREFFILE = "agr_set_id";
	/**
	 * Used as the Des key that encrypts the user identity fields in encryptUserData, and that
	 * decrypts userId again in encryptColorInfo.
	 */
	public static final String SCREATEKEY = "userInfo";

	/**
	 * Dao类的数据访问对象
	 */
	private Dao<UserInfo, Integer> userDataDao = null;

	public ClientDataBaseHelper(Context context){
		// No cursor factory is given; opening a database stored at a lower version than
		// DATABASE_VERSION routes through onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void  close() {
		// The cached DAO is cleared after closing, so the next getUserDataDao call asks the
		// reopened helper for a new one.
		super.close();
		userDataDao = null;
	}

	/**
	 * 数据库创建
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			LoggerFactory.getTraceLogger().info(ClientDataBaseHelper.class.getName(), "onCreate");
			// Uses the helper's own connectionSource field, not the parameter, and creates each
			// table only if it is absent, so running it again is harmless.
			TableUtils.createTableIfNotExists(this.connectionSource, UserInfo.class);
			TableUtils.createTableIfNotExists(this.connectionSource, GestureConfigDBItem.class);
		} catch (Exception e) {
			// Errors are logged and swallowed, so a failed create reaches no caller and leaves the
			// tables missing.
			LoggerFactory.getTraceLogger().error(ClientDataBaseHelper.class.getName(),
					"创建数据库失", e);
			LoggerFactory.getTraceLogger().error("StackTrace", e);
		}
	}

	/**
	 * 数据库升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVersion, int nowVersion) {
		// Migration runs only when moving to exactly version 22 from another version. For example,
		// oldVersion 12 runs every block whose threshold is above 12: 13, 14, 16, 17, 19, 20, 21,
		// 22, then 15 and 18 at the end. Any other pair only logs.
		if (oldVersion != DATABASE_VERSION && nowVersion == DATABASE_VERSION) {
			if (oldVersion < 2) {
				LoggerFactory.getTraceLogger().error(ClientDataBaseHelper.class.getName(),
						"执行数据库版本更新操作");
				String alterTbUserSql = "ALTER TABLE taobaouserinfo ADD COLUMN userId;";
				// Not wrapped in a try, so a failure here propagates out of onUpgrade and skips
				// every later step.
				sqliteDatabase.execSQL(alterTbUserSql);
			}
			
			if (oldVersion < 5) {
				LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "修改userinfo增加无线域账户标");
				String alterUserLtbySql1 = "ALTER TABLE userinfo ADD COLUMN isWirelessUser bool;";
				sqliteDatabase.execSQL(alterUserLtbySql1);
				
				String alterUserLtbySql2 = "ALTER TABLE userinfo ADD COLUMN isBindCard bool;";
				sqliteDatabase.execSQL(alterUserLtbySql2);
				
				LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "覆盖安装的时候，重建关注信息");
				// 读出原置顶的关注信息，重新写入
				ContentValues topValues = null;
				Cursor cursor = null;
				try {
					// Cursor indices follow this select list: 6 is name, 7 publicType, 9
					// unReadMsgCount and 10 userId. The column at index 8 is not copied.
					cursor = sqliteDatabase.rawQuery("select avatar,followObjectId,followType,gmtFollowTime,latestMsg,latestMsgThridAccount, name,publicType,thirdPartyNo,unReadMsgCount,userId,latestMsg from followaccountinfo where top=1 limit 1",
							new String[0]);
					if (cursor != null) {
						// On an empty result moveToFirst leaves the cursor after the last row, so
						// topValues stays null and nothing is inserted.
						cursor.moveToFirst();
						if (!cursor.isAfterLast()) {
							topValues = new ContentValues();
							topValues.put("avatar", cursor.getString(0));
							topValues.put("followObjectId", cursor.getString(1));
							topValues.put("followType", cursor.getString(2));
							topValues.put("gmtFollowTime", cursor.getLong(3));
							topValues.put("latestMsg", cursor.getString(4));
							topValues.put("latestMsgThridAccount", cursor.getString(5));
							topValues.put("msgNoteType", "number");
							topValues.put("name", cursor.getString(6));
							topValues.put("publicType", cursor.getString(7));
							topValues.put("top", true);
							// The copied row is marked top again with the current time as its top
							// operation time. msgNoteType is filled with a fixed value rather than
							// read.
							topValues.put("topOperateTime", System.currentTimeMillis());
							topValues.put("unReadMsgCount", cursor.getInt(9));
							topValues.put("userId", cursor.getString(10));
							topValues.put("latestMsg", cursor.getString(11));
						}
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "覆盖升级的时候，查询原置顶信息失", e);
				} finally {
					// The finally block closes the cursor even when the query or a getter throws.
					if (cursor != null) {
						cursor.close();
					}
				}
				
				if (topValues != null) {
					try {
						// The saved values are inserted as a new followaccountinfo row; an insert
						// failure is only logged.
						sqliteDatabase.insert("followaccountinfo", null, topValues);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "覆盖升级的时候，重置原置顶信息失", e);
					}
				}
			}
			
			if(oldVersion<7){						
				String alterUserLtbySql = "ALTER TABLE userinfo ADD COLUMN realNamed;"; 
				sqliteDatabase.execSQL(alterUserLtbySql);
				
				// The drop has its own try, so a missing table is logged and the upgrade
				// continues.
				try{
					String sql = "drop table thirdpartyinfoentry;";
					sqliteDatabase.execSQL(sql);
				}catch(Exception e){
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "执行删除thirdpartyinfo数据库的时候，失败", e);	
				}
				
				// Only databases at version 5 or 6 get these two followaccountinfo columns in this
				// step.
				if(oldVersion >= 5){
					String sql = "ALTER TABLE followaccountinfo ADD COLUMN wgtMsgId varchar(128);"; 
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE followaccountinfo ADD COLUMN cltDefIconType varchar(64);"; 
					sqliteDatabase.execSQL(sql);
				}
			}						
			
			if(oldVersion<9){  //支持手势轨迹隐藏属性
				String sql = "ALTER TABLE userinfo ADD COLUMN gestureOrbitHide bool;";
					// From here on each ALTER is wrapped, so a failing statement, for example one
					// whose column already exists, is logged and later steps still run.
					try {
						sqliteDatabase.execSQL(sql);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加手势轨迹是否隐藏字段失" + e.getMessage());
					}
			}
			
			if(oldVersion<11){  //支持客户类型字段
				String sql = "ALTER TABLE userinfo ADD COLUMN customerType;";
					try {
						sqliteDatabase.execSQL(sql);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加用户类型字段失" + e.getMessage());
					}
			}
			
			if (oldVersion < 13){ //增加手势弹出模式字段
				String sql = "ALTER TABLE userinfo ADD COLUMN gestureAppearMode;";
					try {
						sqliteDatabase.execSQL(sql);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加手势弹出模式字段失" + e.getMessage());
					}
			}
			
			if (oldVersion < 14){
				String sql = "ALTER TABLE userinfo ADD COLUMN isNewUser bool;";
					try {
						sqliteDatabase.execSQL(sql);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加新注册用户isNewUser字段失败" + e.getMessage());
					}
			}
			
			if (oldVersion < 16) {
				String sql = "ALTER TABLE userinfo ADD COLUMN colorStr;";
					try {
						// A start event (FGJMYC0) is logged before the ALTER and a failure event
						// (FGJMYC1) with the error message is logged after it, so both outcomes
						// are reported.
						logBehavor("MM-1113-10", "20000006", "FGJMYC0", "db_update");
						sqliteDatabase.execSQL(sql);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "update userInfo colorStr error: " + e.getMessage());
						logBehavor("MM-1113-10", "20000006", "FGJMYC1", e.getMessage());
					}
			}
			
			if (oldVersion < 17) {
				// All six ALTERs share one try, so the first failure skips the remaining columns
				// in this group.
				try{
					String sql = "ALTER TABLE userinfo ADD COLUMN havanaId;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN memberGrade;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN walletEdition;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN isShowWalletEditionSwitch bool;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN nick;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN realName;";
					sqliteDatabase.execSQL(sql);
				}catch(Exception e){
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加版\ufffd7字段失败" + e.getMessage());
				}
			}
			
			if (oldVersion < 19) {
				
				try{
					String sql = "ALTER TABLE userinfo ADD COLUMN userType;";
					sqliteDatabase.execSQL(sql);
					
				}catch(Exception e){
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加版\ufffd9字段失败" + e.getMessage());
				}
			}
			
			if (oldVersion < 20) {
				
				try{
					String sql = "ALTER TABLE userinfo ADD COLUMN taobaoNick;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN loginEmail;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN loginMobile;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN studentCertify;";
					sqliteDatabase.execSQL(sql);

					sql = "ALTER TABLE userinfo ADD COLUMN shippingAddressCount;";
					sqliteDatabase.execSQL(sql);
					
					sql = "ALTER TABLE userinfo ADD COLUMN gender;";
					sqliteDatabase.execSQL(sql);
				}catch(Exception e){
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加版\ufffd0字段失败" + e.getMessage());
				}
			}
			
			if (oldVersion < 21) {
				try{
					String sql = "ALTER TABLE userinfo ADD COLUMN otherLoginId;";
					sqliteDatabase.execSQL(sql);
				}catch(Exception e){
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加版21字段失败" + e.getMessage());
				}
			}
			if (oldVersion < 22) {
				try {
					String sql = "ALTER TABLE userinfo ADD COLUMN noQueryPwdUser;";
					sqliteDatabase.execSQL(sql);
				}catch(Exception e){
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "更新userInfo表增加版22字段失败" + e.getMessage());
				}
			}
			
			// The data steps from here on run only after every ALTER above, so each column they
			// read or write (gestureSkipStr, gestureErrorNum, colorStr) already exists. Their
			// order matters too: the <8 step Des-encrypts the gesture fields, the <10 step wraps
			// them in dynamicEncrypt, and the <16 step decrypts both layers before folding them
			// into colorStr. The <3 step encrypts userId after the <8 ALTERs (its query reads
			// those columns) and before the gesture fields are keyed on userId.
			if(oldVersion < 8){
				String sql = "ALTER TABLE userinfo ADD COLUMN gestureErrorNum;";
				// These two ALTERs are unwrapped; an error here propagates and skips all the data
				// passes below.
				sqliteDatabase.execSQL(sql);
				
				sql = "ALTER TABLE userinfo ADD COLUMN gestureSkipStr;";
				sqliteDatabase.execSQL(sql);
				
				// This check is nested inside the <8 block, whose condition always holds when
				// oldVersion < 3.
				if(oldVersion < 3){
					LoggerFactory.getTraceLogger().error(ClientDataBaseHelper.class.getName(),
							"更新数据库中数据，字段加密处");
					encryptUserData();
				}
				
				// Runs for every upgrade from below 8, after any userId encryption, so the gesture
				// keys come from the userId value as it is then stored.
				encryptGestureDefaults();
			}
			
			//手势密码加密
			if(oldVersion<10){
				encryptGestureData();
			}
			
			if (oldVersion < 16) {
				encryptColorStr();
			}
			
			if (oldVersion < 17) {
				encryptUserTokens();
			}
			
			// This step only writes a log line; no rows are removed here.
			if (oldVersion < 4) {
				LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "删除原todo数据");				
			}
			
			if (oldVersion < 15) {
				String sql = "CREATE TABLE IF NOT EXISTS hrdyutr ( udrtif TEXT PRIMARY KEY NOT NULL, data TEXT );";
				// Not wrapped; the table is created if absent before the <18 step empties it. An
				// upgrade from 14, for example, runs both steps.
				sqliteDatabase.execSQL(sql);
			}
			
			if (oldVersion < 18) {
				try {
					LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "DELETE FROM hrdyutr");
					// A failed delete is logged and ends the upgrade normally.
					String sql = "DELETE FROM hrdyutr;";
					sqliteDatabase.execSQL(sql);
				} catch(Exception e) {
					LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "delete hrdyutr error: " + e.getMessage());
				}
			}
			
		}else{
			LoggerFactory.getTraceLogger().error(ClientDataBaseHelper.class.getName(),
					"不执行数据库版本更新操作，" + "oldVersion:" + oldVersion + ";newVersion:"
							+ nowVersion);
		}
	}
	
	private void encryptGestureDefaults(){
		try {
			// Every row is visited, so the pass cost grows with the number of stored users.
			Dao<UserInfo, Integer> userInfoDao = getUserDataDao();
			List<UserInfo> dbUseLst = userInfoDao.queryForAll();
			if (null != dbUseLst) {
				UpdateBuilder<UserInfo, Integer> uinfoBuilder;
				for (UserInfo userInfo : dbUseLst) {
					uinfoBuilder = userInfoDao.updateBuilder();
					
					// An existing gestureSkipStr is left unchanged. A null one is filled with the
					// Des-encrypted text of the boolean ("true" or "false"), keyed by the 8-byte
					// string derived from the stored userId.
					if(userInfo.getGestureSkipStr() == null){		
						uinfoBuilder.updateColumnValue(
								"gestureSkipStr", 
								Des.encrypt(userInfo.isGestureSkip() + "", 
										GesutreContainUtil.get8BytesStr(userInfo.getUserId())));
					}
					// gestureErrorNum is encrypted in place with the same userId-derived key; a
					// null count is left unset.
					if(userInfo.getGestureErrorNum() != null){
						uinfoBuilder.updateColumnValue(
								"gestureErrorNum", 
								Des.encrypt(userInfo.getGestureErrorNum(), 
										GesutreContainUtil.get8BytesStr(userInfo.getUserId())));
					}
					
					// Rows are matched on the userId value as stored, which is already
					// Des-encrypted when encryptUserData ran first, so every row sharing that
					// value gets this row's values.
					uinfoBuilder.where().eq("userId",
							userInfo.getUserId());
					uinfoBuilder.update();
				}
			}
		} catch (android.database.SQLException sqle) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", sqle);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", e);
		}
	}

	/**
	 * 创建脚本中没有的表
	 */
	public void createNewTable(Class<?> TableClass) {
		try {
			// Creates the table only if missing. A SQLException is logged and swallowed, so the
			// caller cannot tell whether the table exists.
			TableUtils.createTableIfNotExists(connectionSource, TableClass);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(ClientDataBaseHelper.class.getName(),
					"创建新表失败",e);
		}
	}
	
	/**
	 * 编辑UserInfo相关
	 */
	public Dao<UserInfo, Integer> getUserDataDao()  {
		// The DAO is created on first use and reused until close. A SQLException is rethrown as an
		// unchecked IllegalStateException.
		if (userDataDao == null) {
			try {
				userDataDao = this.getDao(UserInfo.class);
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
		return userDataDao;
	}
	
	private void encryptUserData() {
		try {
			Dao<UserInfo, Integer> userInfoDao = getUserDataDao();
			List<UserInfo> dbUseLst = userInfoDao.queryForAll();
			if (null != dbUseLst) {
				UpdateBuilder<UserInfo, Integer> uinfoBuilder;
				for (UserInfo userInfo : dbUseLst) {
					uinfoBuilder = userInfoDao.updateBuilder();
					
					// Each of the five identity fields is Des-encrypted with SCREATEKEY only when
					// it is non-null; null fields keep their value.
					if(userInfo.getUserId() != null){
						uinfoBuilder.updateColumnValue(
								"userId", 
								Des.encrypt(userInfo.getUserId(), SCREATEKEY));
					}
					
					if(userInfo.getUserName() != null){
						uinfoBuilder.updateColumnValue(
								"userName", 
								Des.encrypt(userInfo.getUserName(), SCREATEKEY));
					}
					
					if(userInfo.getLogonId() != null){
						uinfoBuilder.updateColumnValue(
								"logonId", 
								Des.encrypt(userInfo.getLogonId(), SCREATEKEY));
					}
					
					if(userInfo.getMobileNumber() != null){
						uinfoBuilder.updateColumnValue(
								"mobileNumber", 
								Des.encrypt(userInfo.getMobileNumber(), SCREATEKEY));
					}
					
					if(userInfo.getUserAvatar() != null){
						uinfoBuilder.updateColumnValue(
								"userAvatar", 
								Des.encrypt(userInfo.getUserAvatar(), SCREATEKEY));
					}
					
					// The where clause uses the plain userId read before this update. SQL
					// evaluates it against the old row values, so the row still matches while the
					// same statement rewrites userId.
					uinfoBuilder.where().eq("userId",
							userInfo.getUserId());
					uinfoBuilder.update();
				}
			}
		} catch (android.database.SQLException sqle) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", sqle);
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", e);
		}
	}
	
	private void encryptGestureData(){
		try {
			// The preferences file is opened before any row is touched; its entries are written
			// per user after that row's update.
			SharedPreferences sharedPreference = LauncherApplicationAgent.getInstance().getSharedPreferences(SHAREDPREFFILE, Context.MODE_PRIVATE);
			LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "get taobaoBlackboxService");
			Dao<UserInfo, Integer> userInfoDao = getUserDataDao();
			List<UserInfo> dbUseLst = userInfoDao.queryForAll();
			if (null != dbUseLst) {
				UpdateBuilder<UserInfo, Integer> uinfoBuilder;
				for (UserInfo userInfo : dbUseLst) {
					// Rows with none of the three gesture fields are skipped entirely: no update
					// and no preferences entry.
					if (userInfo.getGesturePwd() == null && userInfo.getGestureSkipStr() == null
							&& userInfo.getGestureErrorNum() == null) {
						continue;
					}
					uinfoBuilder = userInfoDao.updateBuilder();
					if(userInfo.getGesturePwd() != null){
						uinfoBuilder.updateColumnValue(
								"gesturePwd", 
										TaobaoSecurityEncryptor.dynamicEncrypt(LauncherApplicationAgent.getInstance().getApplicationContext(),
												userInfo.getGesturePwd()));
					}
					
					if(userInfo.getGestureSkipStr() != null){
						uinfoBuilder.updateColumnValue(
								"gestureSkipStr", 
										TaobaoSecurityEncryptor.dynamicEncrypt(LauncherApplicationAgent.getInstance().getApplicationContext(),
												userInfo.getGestureSkipStr()));
					}
					// Stays null when gestureErrorNum is null, so that user's preferences entry is
					// then written with a null value.
					String time  = null;
					
					if(userInfo.getGestureErrorNum() != null){
						time = Long.toString(System.currentTimeMillis());
						// The count is prefixed with the current millisecond time and an
						// underscore before encryption; a time T and stored value V give "T_V".
						// decryptGestureValue later strips everything up to the first underscore.
						String errorNum = time + "_" + userInfo.getGestureErrorNum();
						uinfoBuilder.updateColumnValue(
								"gestureErrorNum", 
								TaobaoSecurityEncryptor.dynamicEncrypt(LauncherApplicationAgent.getInstance().getApplicationContext(),
										errorNum));
					}
					
					uinfoBuilder.where().eq("userId",
							userInfo.getUserId());
					uinfoBuilder.update();
					
					if(userInfo.getUserId() != null)
					{
					    // Newline characters are removed from the stored userId to form the
					    // preferences key; commit writes synchronously before the next row.
					    String userId = userInfo.getUserId().replaceAll("\n", "");
					    sharedPreference.edit().putString(userId, time).commit();
					}
				}
			}
		} catch (android.database.SQLException sqle) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", sqle.getMessage());
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", e.getMessage());
        } catch (Throwable ex) {
        	LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", ex.getMessage());
        }
	}
	private void encryptUserTokens(){
		try {
			Dao<UserInfo, Integer> userInfoDao = getUserDataDao();
			List<UserInfo> dbUseLst = userInfoDao.queryForAll();
			if (null != dbUseLst) {
				UpdateBuilder<UserInfo, Integer> uinfoBuilder;
				
				for (UserInfo u : dbUseLst) {
					// Rows where both tokens are null or empty are skipped. Otherwise each
					// non-empty token is encrypted with encrypt, not dynamicEncrypt.
					if (TextUtils.isEmpty(u.getSessionId()) && TextUtils.isEmpty(u.getLoginToken())) {
						continue;
					}
					uinfoBuilder = userInfoDao.updateBuilder();
					
					if(!TextUtils.isEmpty(u.getSessionId())){
						uinfoBuilder.updateColumnValue(
								"sessionId", 
										TaobaoSecurityEncryptor.encrypt(LauncherApplicationAgent.getInstance().getApplicationContext(),
												u.getSessionId()));
					}
					
					if(!TextUtils.isEmpty(u.getLoginToken())){
						uinfoBuilder.updateColumnValue(
								"loginToken", 
								TaobaoSecurityEncryptor.encrypt(LauncherApplicationAgent.getInstance().getApplicationContext(),
												u.getLoginToken()));
					}
					
					uinfoBuilder.where().eq("userId",
							u.getUserId());
					uinfoBuilder.update();
				}
			}
		} catch (Exception t) {
			LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "updateUserInfoToken error", t);
			logBehavor("MM-1113-9", "20000008", "ENC_DB", Arrays.toString(t.getStackTrace()));
		}
	}
	
	private void encryptColorStr(){
		LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "encryptColorStr");
		try {
			Dao<UserInfo, Integer> userInfoDao = getUserDataDao();
			List<UserInfo> dbUseLst = userInfoDao.queryForAll();
			if (null != dbUseLst) {
				UpdateBuilder<UserInfo, Integer> uinfoBuilder;
				
				// Each row has its own try, so one user's failure is reported (FGJMYC4) and the
				// loop moves on to the next user.
				for (UserInfo u : dbUseLst) {
					String time = "";
					try{
						uinfoBuilder = userInfoDao.updateBuilder();
						// The same time value goes into ColorInfo and into the preferences entry,
						// so the two stay equal for this user.
						time = Long.toString(System.currentTimeMillis());				
						// Decrypts the gesture fields on the in-memory object only; its return
						// value does not change the update.
						decryptGestureInfo(u);
						uinfoBuilder.updateColumnValue("colorStr", 
								encryptColorInfo(u, time));
						// The separate gesture columns are cleared and orbit-hide reset, whatever
						// encryptColorInfo returned, including null.
						uinfoBuilder.updateColumnValue("gestureErrorNum", null);
						uinfoBuilder.updateColumnValue("gestureSkipStr", null);
						uinfoBuilder.updateColumnValue("gesturePwd", null);
						uinfoBuilder.updateColumnValue("gestureAppearMode", null);
						uinfoBuilder.updateColumnValue("gestureOrbitHide", false);
						uinfoBuilder.where().eq("userId",
								u.getUserId());
						// num is the count of rows changed; zero or less is reported as FGJMYC3.
						int num  = uinfoBuilder.update();
						
						if(u.getUserId() != null)
						{
						    String userId = u.getUserId().replaceAll("\n", "");
						    LauncherApplicationAgent.getInstance().getSharedPreferences(SHAREDPREFFILE, Context.MODE_PRIVATE).edit().putString(userId, time).commit();
						}
						if (num <= 0) {
							logBehavor("MM-1113-10", "20000006", "FGJMYC3", "add_db_fail_1");
						}
					} catch(Throwable t){
						LoggerFactory.getTraceLogger().error("StackTrace", t);
						logBehavor("MM-1113-10", "20000006", "FGJMYC4", t.getMessage());
					}
				}
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("StackTrace", t);
			logBehavor("MM-1113-10", "20000006", "FGJMYC5", t.getMessage());
		}
	}
	
	private String encryptColorInfo(UserInfo userInfo,String time){	
		String alert = null;
		try{
   			// Gesture values are taken from the object after decryptGestureInfo, except
   			// gesturePwd, which that method leaves in its dynamicEncrypt form.
   			ColorInfo col = new ColorInfo();
   			col.setColorOrbitHide(userInfo.getGestureOrbitHide());
   			col.setColorSkipStr(userInfo.getGestureSkipStr());
   			col.setColorAppearMode(userInfo.getGestureAppearMode());
   			col.setColorPwd(userInfo.getGesturePwd());
   			col.setColorErrorNum(userInfo.getGestureErrorNum());
   			col.setColorTime(time);
   			if (userInfo.getUserId() != null) {
   				// The stored userId is Des-decrypted with SCREATEKEY, so ColorInfo holds the plain
   				// id.
   				col.setColorId(Des.decrypt(userInfo.getUserId(), SCREATEKEY));
	   		}
   			
   			String colorStr = JSON.toJSONString(col);						
			LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "colorStr: " + colorStr);
			if (colorStr != null) {
				// The JSON text is wrapped in dynamicEncrypt before it is returned as the colorStr
				// column value.
				String ret = TaobaoSecurityEncryptor.dynamicEncrypt(LauncherApplicationAgent.getInstance().getApplicationContext(), colorStr);
				LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "encryptColorInfo success: " + ret);
				return ret;
			} else {
				alert = "C";
			}
		}catch(Throwable t){
			LoggerFactory.getTraceLogger().error("StackTrace", t);
			// Any failure becomes an alert of "E" plus the message; a null JSON result uses "C".
			// Both paths return null after reporting FGJMYC2.
			alert = "E" + t.getMessage();
		}
    	LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "encryptColorInfo error");
		logBehavor("MM-1113-10", "20000006", "FGJMYC2", alert);
		
		return null;
	}
	
	private boolean decryptGestureInfo(UserInfo userInfo){				
		LoggerFactory.getTraceLogger().debug("ClientDataBaseHelper", "decryptUserInfoGestureInfo");
		String alert = null;
		String userId = userInfo.getUserId();
		
		String decryptStr = userInfo.getGestureErrorNum();
		if(decryptStr != null){
			try {
				// Two layers are removed in turn: dynamicDecrypt first, then the timestamp prefix
				// and Des inside decryptGestureValue.
				String decryptText = TaobaoSecurityEncryptor
						.dynamicDecrypt(LauncherApplicationAgent
								.getInstance().getApplicationContext(),
								decryptStr);

				decryptText = decryptGestureValue(decryptText,
						userInfo.getUserId());

				// A decrypted count of "1000" is kept but sets alert "T", which later makes the
				// method report FGJMYC and return false.
				if ("1000".equals(decryptText)) {
					alert = "T";
				}

				userInfo.setGestureErrorNum(decryptText);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "decrypt gestureErrorNum error");
				// An undecryptable count falls back to "0" instead of failing the row.
				userInfo.setGestureErrorNum("0");
			}
		}
		decryptStr = userInfo.getGestureSkipStr();
		if(decryptStr != null){
			try {
				String decyptText = TaobaoSecurityEncryptor.dynamicDecrypt(
						LauncherApplicationAgent.getInstance().getApplicationContext(),
								decryptStr);
				// The skip flag uses the same userId-derived key as encryptGestureDefaults; on
				// failure it falls back to "false".
				userInfo.setGestureSkipStr(Des.decrypt(decyptText, GesutreContainUtil.get8BytesStr(userId)));
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "decrypt gestureSkipStr error and set it false");
				userInfo.setGestureSkipStr("false");
			}			
		}
		
		decryptStr = userInfo.getGestureAppearMode(); 
		if(decryptStr !=null){
			try {
				String decyptText = TaobaoSecurityEncryptor.dynamicDecrypt(
								LauncherApplicationAgent.getInstance().getApplicationContext(),
								decryptStr);
				// The appear mode is keyed with getAhead8BytesStr instead of get8BytesStr; on
				// failure it becomes null.
				userInfo.setGestureAppearMode(Des.decrypt(decyptText, GesutreContainUtil.getAhead8BytesStr(userId)));
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "decrypt gestureAppearMode and set it null");
				userInfo.setGestureAppearMode(null);
			}
		}
			
    	LoggerFactory.getTraceLogger().info("ClientDataBaseHelper", "decryptUserInfoGestureInfo success" 
    	+ " GestureErrorNum: " + userInfo.getGestureErrorNum()
    	+ " GestureSkipStr: " + userInfo.getGestureSkipStr()
    	+ " GestureAppearMode: " + userInfo.getGestureAppearMode());
    	
    	// Only the "1000" case sets an alert; decryption failures fall back to defaults and still
    	// return true.
    	if (alert == null) {
    		return true;
    	} else {
    		LoggerFactory.getTraceLogger().error("ClientDataBaseHelper", "decryptUserInfoGestureInfo error");
    		logBehavor("MM-1113-8", "20000006", "FGJMYC", alert);
    		return false;
    	}
	}
	
	private void logBehavor(String ucid, String appid, String seedId, String alert) {
    	// Every event is tagged with the fixed behaviour name and logger level 2. appid is set
    	// only when non-null, and the alert text goes into param1.
    	Behavor behavor = new Behavor();
    	behavor.setBehaviourPro("AliLogin");
    	behavor.setLoggerLevel(2);
    	behavor.setUserCaseID(ucid);
    	if (appid != null) {
    		behavor.setAppID(appid);
    	}
    	behavor.setSeedID(seedId);
    	behavor.setParam1(alert);
    	LoggerFactory.getBehavorLogger().event(null, behavor);
    }
	
	private String decryptGestureValue(String decryptText, String uid){
		// 去掉"_"之前的时间戳后再解密
		return Des.decrypt(decryptText.substring(decryptText.indexOf("_") + 1), GesutreContainUtil.get8BytesStr(uid));
	}
}
