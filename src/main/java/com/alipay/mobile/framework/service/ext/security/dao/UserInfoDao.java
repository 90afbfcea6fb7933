/*
 * Stores login accounts in a local userInfo table, using either an ORM Dao or a raw SQLite cursor,
 * and encrypts sensitive columns on write and decrypts them on read. On write, a clone of the
 * caller's UserInfo is used: its gesture and fingerprint fields are packed into one encrypted JSON
 * string in colorStr, then its identity and token columns are encrypted. Reads reverse these
 * steps. decryptUserInfo calls decryptColorInfo last, so the decrypted userId can be compared with
 * the one stored inside colorStr. Each successful write or delete also updates or clears the
 * shared UserInfoCache, depending on whether its optimised mode is on. When colorStr is empty,
 * fails to decrypt or does not match, a behaviour event is reported and auto-login can be switched
 * off for that account.
 */
package com.alipay.mobile.framework.service.ext.security.dao;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.ColorInfo;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.gesture.GestureConfig;
import com.alipay.mobile.security.util.SecurityGuardHelper;
import com.alipay.mobile.security.util.SecuritySharedPreferences;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地用户数据库访问对象
 */
public class UserInfoDao {
    /**
     * Tag used for every trace log line this class writes.
     */
    static final String logTag = UserInfoDao.class.getName();
    /**
     * Used by saveTraceLog as the SharedPreferences file name, not as a key inside a file.
     */
    public static final String SP_IS_AUTO_LOGIN = "isAutoLogin";
    /**
     * Key in the isAutoLogin preferences file that holds the last saved call-stack trace; each
     * save overwrites it.
     */
    public static final String SP_KEY_TRACE = "trace";

    /**
     * Preference key that reportHackEvent sets to "Y" when stored gesture data is empty, fails to
     * decrypt or does not match the row.
     */
    public static final String SP_IS_NEED_SEND_LOGOUT = "isNeedSendLogout";

	//add or update
	public void addOrUpdateUserLogin(Dao<UserInfo, Integer> dao, UserInfo userInfo) throws SQLException {
		// A null input is logged and then ignored rather than thrown, so neither the database nor
		// the cache is touched.
		if (userInfo == null) {
			LoggerFactory.getTraceLogger().warn(logTag, "addOrUpdateUserLogin userInfo is null");
			return;
		}
		// If neither a gesture password nor fingerprint data is present, the whole row is written
		// through createOrUpdate, including a freshly encrypted colorStr. Otherwise only the login
		// columns listed in updateUserLogin change, and the stored gesture columns stay as they
		// are.
		if(TextUtils.isEmpty(userInfo.getGesturePwd()) && TextUtils.isEmpty(userInfo.getFingerprintAuthInfo())){
			LoggerFactory.getTraceLogger().debug(logTag, "addOrUpdateUserLogin update all");
			addUserInfo(dao, userInfo);
		}else{//除手势密码、指纹信息，其余不更改，update
			LoggerFactory.getTraceLogger().debug(logTag, "addOrUpdateUserLogin update login");
			updateUserLogin(dao, userInfo);
		}
	}
	
	//save
	public void addUserInfo(Dao<UserInfo, Integer> dao, UserInfo userInfo) throws SQLException {
		//首先给用户信息缓存服务加数据
		if (UserInfoCache.isUserInfoCacheOpt()) {
			// The cache gets the caller's plaintext object before any database work, so in
			// optimised mode it holds the new values even if the write below fails.
			UserInfoCache.addUserInfo(userInfo);
		}
		
		// All encryption runs on this clone, so userInfo keeps plaintext fields for the cache and
		// for saveTraceIfNotAutoLogin.
		UserInfo oldUserInfo = (UserInfo) userInfo.clone();
		
		//当前时间戳，毫秒数
		String timestampStr = Long.toString(System.currentTimeMillis());
		
		//加密处理
		encryptGestureInfo(oldUserInfo, timestampStr);
		
		// ORMLite's createOrUpdate inserts or updates depending on the entity's id. Success is
		// judged only by a positive changed-line count, so a null status or zero lines takes the
		// failure branch.
		CreateOrUpdateStatus createOrUpdateStatus = dao.createOrUpdate(oldUserInfo);
		if(createOrUpdateStatus!=null&&createOrUpdateStatus.getNumLinesChanged()>0){
			LoggerFactory.getTraceLogger().debug(logTag, "添加或者更新用户信息成功，清除用户缓存数据");
			
			//添加记录
			saveTraceIfNotAutoLogin(userInfo);
			
			// Without the optimised cache mode, the whole cache is dropped so later reads go back
			// to the database.
			if(!UserInfoCache.isUserInfoCacheOpt()){
				UserInfoCache.clear();
			}
			
			//以加密后的userId为key记录本次时间戳
			SharedPreferences agrPreferences = LauncherApplicationAgent.getInstance().getSharedPreferences("agr_set_id", Context.MODE_PRIVATE);
			// The clone's userId is already Des ciphertext at this point, so this key matches the
			// one updateUserGesture builds with Des.encrypt. Newlines are stripped from the key,
			// and the stored value is the same timestamp embedded as colorTime in colorStr.
			if(oldUserInfo.getUserId() != null){
				String key = oldUserInfo.getUserId().replaceAll("\n","");
				agrPreferences.edit().putString(key, timestampStr).commit();
			}
		}else{
			LoggerFactory.getTraceLogger().debug(logTag, "添加或者更新用户信息失败");
			// A failed database write is only reported as a behaviour event; the caller gets no
			// exception.
			logBehaviorNoExtra("MM-1113-9", "20000006", 
					"JMYC1", "add_db_fail_0");
		}
	}
	
	//del
	public boolean cleanLocalAccount(Dao<UserInfo, Integer> dao, String userId) throws SQLException {
		// Returns true only when at least one row was deleted; SQL errors propagate to the caller.
		boolean result = false;
		DeleteBuilder<UserInfo, Integer> deleteBuilder = dao.deleteBuilder();
		// A null userId adds no where clause, so the delete runs over the whole table. An empty
		// string is still encrypted and matched.
		if (userId != null) {
			// Stored userIds are Des ciphertext, so the lookup value is encrypted with the same
			// key to compare equal.
			deleteBuilder.where().eq("userId", Des.encrypt(userId, "userInfo"));
		}
		
		if (deleteBuilder.delete() > 0) {
		    //如果删除成功，则清除缓存数据
		    if(UserInfoCache.isUserInfoCacheOpt()){
		    	 // In optimised mode only this account's cache entry is dropped, keyed by the
		    	 // plaintext userId.
		    	 UserInfoCache.removeUserInfo(userId);
		    }else{
		    	UserInfoCache.clear();
		    }
			
			LoggerFactory.getTraceLogger().debug(logTag, "清楚本地账户数据");
			
			//添加记录
			recordTrace(userId);
			result = true;
		}		
		
		return result;
	}
	
	//find
	public UserInfo findUserInfo(Dao<UserInfo, Integer> dao, String userId) {
		// Returns the decrypted entity for a plaintext userId, or null when nothing matches or
		// anything fails.
		LoggerFactory.getTraceLogger().debug(logTag, "从数据库中获取用户信息");
		UserInfo userInfo = null;
		
		try {
			Map<String, Object> filters = new HashMap<String, Object>();
			// Matching relies on Des.encrypt giving the same ciphertext it gave when the row was
			// written.
			filters.put("userId", Des.encrypt(userId, "userInfo"));
			
			List<UserInfo> userInfoList = dao.queryForFieldValues(filters);
			if (userInfoList != null && !userInfoList.isEmpty()) {
				// If several rows share the encrypted userId, the last one in query order wins; an
				// empty result leaves null.
				int index = userInfoList.size() - 1;
				//返回列表中最后一条用户数据
				userInfo = userInfoList.get(index);
				
				// Decryption changes the returned entity in place and also restores its gesture
				// fields from colorStr.
				decryptUserInfo(userInfo);
			}
		} catch (Exception e) {
			// Any failure, in the query or in decryption, is logged and becomes a null result.
			LoggerFactory.getTraceLogger().error(logTag, e);
		}
		
		return userInfo;
	}
	
	//find
	public UserInfo findUserInfoByLoginId(Dao<UserInfo, Integer> dao, String loginId) throws SQLException {
		// Unlike findUserInfo, SQL errors here propagate to the caller instead of giving null.
		UserInfo userInfo = null;
		
		Map<String, Object> filterMapLoginId = new HashMap<String, Object>();
		// The plaintext login id is Des-encrypted so it can equal the stored logonId column.
		filterMapLoginId.put("logonId", Des.encrypt(loginId, "userInfo"));
		List<UserInfo> userInfoList = dao.queryForFieldValues(filterMapLoginId);
		if (userInfoList != null && !userInfoList.isEmpty()) {
			int index = userInfoList.size() - 1;
			userInfo = userInfoList.get(index);
		}		
		
		// decryptUserInfo accepts null, so a lookup with no match still returns null here.
		decryptUserInfo(userInfo);
		
		return userInfo;
	}
	
	//find
	/**
	 * 根据userId 或 loginId 查询UserInfo, 如果没有则返回null
	 * @param db
	 * @param userId
	 * @param loginId
	 * @return
	 */
	public UserInfo findUserInfoBySql(SQLiteDatabase db, String userId, String loginId) {
		// Reads one row straight through the cursor and maps each column by name, then decrypts it
		// like the Dao-based finders.
		UserInfo userInfo = null;
		
		Cursor c = null;
		try {			
			String selection = null;
			String[] selectionArgs = null;
			// The selection depends on which ids are non-empty. Only loginId matches logonId, only
			// userId matches userId, both must match together, and neither returns null without a
			// query. Example: userId "u1" with loginId "" selects "userId = ?".
			if (!TextUtils.isEmpty(loginId) && TextUtils.isEmpty(userId)) {
				selection = "logonId = ?";
				selectionArgs = new String[] { Des.encrypt(loginId,"userInfo") };
			} else if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(loginId)) {
				selection = "userId = ?";
				selectionArgs = new String[] { Des.encrypt(userId,"userInfo") };
			} else if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(loginId)) {
				selection = "userId = ? and logonId = ?";
				selectionArgs = new String[] { Des.encrypt(userId,"userInfo"), Des.encrypt(loginId,"userInfo") };
			} else {
				// This return still runs the finally block, so db is closed even when no query is
				// made.
				return null;
			}
			
			c = db.query("userInfo", null, selection, selectionArgs, null, null, null);
			// Exactly one matching row is required; zero rows or several rows leave userInfo null.
			if (c != null && c.getCount() == 1 && c.moveToFirst()) {
				userInfo = new UserInfo();
				
				// Each column is copied only when the cursor has it, so a table without a column
				// leaves that field at its default.
				int columnIndex = c.getColumnIndex("autoLogin");
				if (columnIndex != -1) {
					// Boolean columns are stored as integers, and any positive value reads as
					// true.
					userInfo.setAutoLogin(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("isBindCard");
				if (columnIndex != -1) {
					userInfo.setBindCard(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("extern_token");
				if (columnIndex != -1) {
					userInfo.setExtern_token(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("gesturePwd");
				if (columnIndex != -1) {
					userInfo.setGesturePwd(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("gestureSkip");
				if (columnIndex != -1) {
					userInfo.setGestureSkip(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("isCertified");
				if (columnIndex != -1) {
					userInfo.setIsCertified(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("loginTime");
				if (columnIndex != -1) {
					userInfo.setLoginTime(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("loginToken");
				if (columnIndex != -1) {
					userInfo.setLoginToken(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("logonId");
				if (columnIndex != -1) {
					userInfo.setLogonId(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("mobileNumber");
				if (columnIndex != -1) {
					userInfo.setMobileNumber(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("noPayPwd");
				if (columnIndex != -1) {
					userInfo.setNoPayPwd(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("realNamed");
				if (columnIndex != -1) {
					userInfo.setRealNamed(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("sessionId");
				if (columnIndex != -1) {
					userInfo.setSessionId(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("taobaoSid");
				if (columnIndex != -1) {
					userInfo.setTaobaoSid(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("userAvatar");
				if (columnIndex != -1) {
					userInfo.setUserAvatar(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("userId");
				if (columnIndex != -1) {
					userInfo.setUserId(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("userName");
				if (columnIndex != -1) {
					userInfo.setUserName(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("isWirelessUser");
				if (columnIndex != -1) {
					userInfo.setWirelessUser(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("gestureErrorNum");
				if (columnIndex != -1) {
					userInfo.setGestureErrorNum(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("gestureSkipStr");
				if (columnIndex != -1) {
					userInfo.setGestureSkipStr(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("gestureOrbitHide");
				if (columnIndex != -1) {
					userInfo.setGestureOrbitHide(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("customerType");
				if (columnIndex != -1) {
					userInfo.setCustomerType(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("gestureAppearMode");
				if (columnIndex != -1) {
					userInfo.setGestureAppearMode(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("isNewUser");
				if (columnIndex != -1) {
					userInfo.setNewUser(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("colorStr");
				if (columnIndex != -1) {
					userInfo.setColorStr(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("havanaId");
				if (columnIndex != -1) {
					userInfo.setHavanaId(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("memberGrade");
				if (columnIndex != -1) {
					userInfo.setMemberGrade(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("walletEdition");
				if (columnIndex != -1) {
					userInfo.setWalletEdition(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("isShowWalletEditionSwitch");
				if (columnIndex != -1) {
					userInfo.setShowWalletEditionSwitch(c.getInt(columnIndex) > 0);
				}

				columnIndex = c.getColumnIndex("nick");
				if (columnIndex != -1) {
					userInfo.setNick(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("realName");
				if (columnIndex != -1) {
					userInfo.setRealName(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("userType");
				if (columnIndex != -1) {
					userInfo.setUserType(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("taobaoNick");
				if (columnIndex != -1) {
					userInfo.setTaobaoNick(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("loginEmail");
				if (columnIndex != -1) {
					userInfo.setLoginEmail(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("loginMobile");
				if (columnIndex != -1) {
					userInfo.setLoginMobile(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("studentCertify");
				if (columnIndex != -1) {
					userInfo.setStudentCertify(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("shippingAddressCount");
				if (columnIndex != -1) {
					userInfo.setShippingAddressCount(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("gender");
				if (columnIndex != -1) {
					userInfo.setGender(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("otherLoginId");
				if (columnIndex != -1) {
					userInfo.setOtherLoginId(c.getString(columnIndex));
				}

				columnIndex = c.getColumnIndex("noQueryPwdUser");
				if (columnIndex != -1) {
					userInfo.setNoQueryPwdUser(c.getString(columnIndex));
				}				
			}

			// Also runs when no row matched, since decryptUserInfo returns early on null.
			decryptUserInfo(userInfo);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(logTag, e);
		} finally {
			if (c != null) {
				c.close();
			}				
			// The database passed in is closed on every path, so callers must not use it after
			// this call.
			if (db != null) {
				db.close();
			}
		}
		
		return userInfo;
	}
	
	//find
	public List<UserInfo> queryUserInfoList(Dao<UserInfo, Integer> dao) throws SQLException {
		// Returns every stored account, each decrypted in place.
		QueryBuilder<UserInfo, Integer> queryBuilder = dao.queryBuilder();
		// Ordered by loginTime, largest first, compared as the column stores it.
		queryBuilder.orderBy("loginTime", false);	
		List<UserInfo> list = queryBuilder.query();
		// A decryption failure on one field is logged and leaves that field as stored; it does not
		// abort the list.
		for (UserInfo userInfo : list) {
			//解密
			decryptUserInfo(userInfo);
		}
		
		return list;
	}
	
	public void updateUserGesture(Dao<UserInfo, Integer> dao, UserInfo userInfo) throws SQLException {		
		// Only three columns change: gestureSkip, autoLogin, and a colorStr freshly encrypted from
		// the plaintext userInfo.
		UpdateBuilder<UserInfo, Integer> updateBuilder = dao.updateBuilder();
		updateBuilder.updateColumnValue("gestureSkip", userInfo.isGestureSkip());
		updateBuilder.updateColumnValue("autoLogin", userInfo.isAutoLogin());
		//当前时间戳，毫秒数
		String timestampStr = Long.toString(System.currentTimeMillis());
		// encryptColorInfo returns null when it fails, and that null is written to colorStr.
		updateBuilder.updateColumnValue("colorStr", encryptColorInfo(userInfo, timestampStr));
		// userInfo still holds a plaintext userId here, so it is encrypted to match the stored
		// column.
		updateBuilder.where().eq("userId", Des.encrypt(userInfo.getUserId(), "userInfo"));
		int count = updateBuilder.update();
		
		LoggerFactory.getTraceLogger().debug(logTag, String.format("更新手势的用户数为 : %s", count));
		
		// Success means at least one row changed; a zero count only logs and reports a behaviour
		// event.
		if (count > 0) {
			LoggerFactory.getTraceLogger().debug(logTag, "更新用户手势信息成功");
			
			//添加记录
			saveTraceIfNotAutoLogin(userInfo);		
			
			//更新缓存数据
			if(UserInfoCache.isUserInfoCacheOpt()){
				// The cache keeps the plaintext object, which is the same form readers get after
				// decryption.
				UserInfoCache.addUserInfo(userInfo);
			}else{
				UserInfoCache.clear();	
			}
			
			//以加密后的userId为key记录本次时间戳
			SharedPreferences agrPreferences = LauncherApplicationAgent.getInstance().getSharedPreferences("agr_set_id", Context.MODE_PRIVATE);
			if(userInfo.getUserId() != null){
				// Same key scheme as addUserInfo: the encrypted userId with newlines removed,
				// mapped to the timestamp also placed in colorStr.
				String key = Des.encrypt(userInfo.getUserId(),"userInfo").replaceAll("\n","");
				agrPreferences.edit().putString(key, timestampStr).commit();
			}
		}else{
			LoggerFactory.getTraceLogger().debug(logTag, "没有更新用户手势信息");
			logBehaviorNoExtra("MM-1113-9", "20000006", 
					"JMYC2", "add_db_fail_1");
		}		
	}
	
	//update
    public boolean updateUserAutoLoginFlag(Dao<UserInfo, Integer> dao, String userId) {
    	// Clears the auto-login flag for one account and returns true if any row changed; SQL
    	// errors are logged and give false.
    	try {
    		//设置免登状态为false
		    UpdateBuilder<UserInfo, Integer> updateBuilder = dao.updateBuilder();
		    updateBuilder.updateColumnValue("autoLogin", false);
		    // A null or empty userId adds no where clause, so auto-login is cleared for every
		    // stored account.
		    if(null!=userId&&!"".equals(userId)){
		    	updateBuilder.where().eq("userId", Des.encrypt(userId, "userInfo"));
		    }
		    
		    //如果设置成功，则更新缓存数据
			if (updateBuilder.update() > 0) {
				// In optimised mode the cached object is edited in place instead of reloaded, and
				// an account missing from the cache is not an error.
				if(UserInfoCache.isUserInfoCacheOpt()){
					UserInfo userInfo = UserInfoCache.getUserInfo(userId);
					if(null!=userInfo){
						LoggerFactory.getTraceLogger().debug(logTag, String.format("cache中有userinfo:%s，直接修改免登状态", userId));
						userInfo.setAutoLogin(false);
					}
				}else{
					UserInfoCache.clear();		
				}
				
				LoggerFactory.getTraceLogger().debug(logTag, "设置当前账户免登标识为false");
				
				//添加记录
				recordTrace(userId);
				return true;
			}
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(logTag, e);
		}
    	
		return false;
	}
    
	//update
    public boolean updateUserAutoLoginFlagByLogonId(Dao<UserInfo, Integer> dao, String loginId) {
    	// Same flow as updateUserAutoLoginFlag, but it matches on the encrypted logonId and looks
    	// up the cached entry by login id.
    	try {
		    UpdateBuilder<UserInfo, Integer> updateBuilder = dao.updateBuilder();
		    updateBuilder.updateColumnValue("autoLogin", false);
		    // A null or empty loginId leaves the update unfiltered, so every row's auto-login is
		    // cleared.
		    if(null!=loginId&&!"".equals(loginId)){
		    	updateBuilder.where().eq("logonId",Des.encrypt(loginId,"userInfo"));
		    }
		    
			if (updateBuilder.update() > 0) {
				if(UserInfoCache.isUserInfoCacheOpt()){
					UserInfo userInfo = UserInfoCache.getUserInfoByLoginId(loginId);
					if(null!=userInfo){
						LoggerFactory.getTraceLogger().debug(logTag, String.format("cache中有userinfo:%s，直接修改免登状态222", loginId));
						userInfo.setAutoLogin(false);
					}
				}else{
					UserInfoCache.clear();		
				}
				
				LoggerFactory.getTraceLogger().debug(logTag, "设置当前账户免登标识为false");

				//添加记录
				recordTrace(loginId);
				return true;
			}			
		} catch (SQLException e) {
			LoggerFactory.getTraceLogger().error(logTag, e);
		}
        
		return false;
	}
	
	/**
	 * 更新除手势密码、指纹信息以外的登录信息
	 * @param dao
	 * @param userInfo
	 */
	private void updateUserLogin(Dao<UserInfo, Integer> dao, UserInfo userInfo) throws SQLException {		
		// The clone is encrypted so the column values and the where value are ciphertext, while
		// userInfo stays plaintext for the cache.
		UserInfo oldUserInfo = (UserInfo) userInfo.clone();
		encryptUserInfo(oldUserInfo);
		// A null userId is never encrypted, so it reaches this check unchanged and no update runs.
		if (TextUtils.isEmpty(oldUserInfo.getUserId())) {
			LoggerFactory.getTraceLogger().error(logTag, "userId is null, updateUserLogin failed");
		} else {
			// colorStr and the gesture columns are not in this list, so stored gesture and
			// fingerprint data survive a login refresh.
			UpdateBuilder<UserInfo, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.updateColumnValue("logonId", oldUserInfo.getLogonId());
			updateBuilder.updateColumnValue("userName", oldUserInfo.getUserName());
			updateBuilder.updateColumnValue("mobileNumber", oldUserInfo.getMobileNumber());
			updateBuilder.updateColumnValue("isCertified", oldUserInfo.getIsCertified());
			updateBuilder.updateColumnValue("isWirelessUser", oldUserInfo.isWirelessUser());
			updateBuilder.updateColumnValue("isBindCard", oldUserInfo.isBindCard());
			updateBuilder.updateColumnValue("customerType", oldUserInfo.getCustomerType());
			updateBuilder.updateColumnValue("realNamed", oldUserInfo.getRealNamed());
			updateBuilder.updateColumnValue("isNewUser", oldUserInfo.isNewUser());
			updateBuilder.updateColumnValue("userAvatar", oldUserInfo.getUserAvatar());
			updateBuilder.updateColumnValue("loginTime", oldUserInfo.getLoginTime());
			updateBuilder.updateColumnValue("taobaoSid", oldUserInfo.getTaobaoSid());
			updateBuilder.updateColumnValue("extern_token", oldUserInfo.getExtern_token());
			updateBuilder.updateColumnValue("loginToken", oldUserInfo.getLoginToken());
			updateBuilder.updateColumnValue("sessionId", oldUserInfo.getSessionId());
			updateBuilder.updateColumnValue("autoLogin", oldUserInfo.isAutoLogin());
			updateBuilder.updateColumnValue("havanaId", oldUserInfo.getHavanaId());
			updateBuilder.updateColumnValue("memberGrade", oldUserInfo.getMemberGrade());
			updateBuilder.updateColumnValue("walletEdition", oldUserInfo.getWalletEdition());
			updateBuilder.updateColumnValue("isShowWalletEditionSwitch", oldUserInfo.isShowWalletEditionSwitch());
			updateBuilder.updateColumnValue("nick", oldUserInfo.getNick());
			updateBuilder.updateColumnValue("realName", oldUserInfo.getRealName());
			updateBuilder.updateColumnValue("userType", oldUserInfo.getUserType());
			updateBuilder.updateColumnValue("taobaoNick", oldUserInfo.getTaobaoNick());
			updateBuilder.updateColumnValue("loginEmail", oldUserInfo.getLoginEmail());
			updateBuilder.updateColumnValue("loginMobile", oldUserInfo.getLoginMobile());
			updateBuilder.updateColumnValue("studentCertify", oldUserInfo.getStudentCertify());
			updateBuilder.updateColumnValue("shippingAddressCount", oldUserInfo.getShippingAddressCount());
			updateBuilder.updateColumnValue("gender", oldUserInfo.getGender());
			updateBuilder.updateColumnValue("otherLoginId", oldUserInfo.getOtherLoginId());
			updateBuilder.updateColumnValue("noQueryPwdUser", oldUserInfo.getNoQueryPwdUser());
			// Uses the clone's userId, which is already encrypted, so it is not encrypted again.
			updateBuilder.where().eq("userId", oldUserInfo.getUserId());
			
			int count = updateBuilder.update();
			LoggerFactory.getTraceLogger().debug(logTag, String.format("updateUserLogin count: %s", count));
			if(count > 0){
				LoggerFactory.getTraceLogger().info(logTag, "updateUserLogin success");
				//更新缓存数据,用新对象更新原对象
				if(UserInfoCache.isUserInfoCacheOpt()){
					// The cache gets the caller's plaintext object, not the encrypted clone.
					UserInfoCache.addUserInfo(userInfo);
				} else {
					UserInfoCache.clear();
				}
			} else {
				LoggerFactory.getTraceLogger().warn(logTag, "updateUserLogin failed");
			}
		}
	}

	/**
	 * 记录调用栈
	 * @param encryptedUserId
	 */
	private void recordTrace(String encryptedUserId) {
		// Delegates to saveTraceLog, which keeps only the last five characters of the given id.
		saveTraceLog(encryptedUserId);
	}
	
	/**
	 * 日志记录
	 * @param seedId
	 * @param param1
	 */
	private static void logBehaviorNoExtra(String userCaseId, String APPID, 
			String seedId, String param1) {
		// Same event as logBehavior, with param2 left null.
		logBehavior(userCaseId, APPID, seedId, param1, null);
	}
	
	/**
	 * 日志记录
	 * @param seedId
	 * @param param1
	 * @param param2
	 */
	private static void logBehavior(String userCaseId, String APPID, 
        String seedId, String param1, String param2) {
		// Builds one behaviour event with a fixed behaviour name and logger level 2. A null APPID
		// leaves the app id unset, while seedId and both params are set even when null.
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("AliLogin");
		behavor.setLoggerLevel(2);
		behavor.setUserCaseID(userCaseId);
		if (APPID != null) {
			behavor.setAppID(APPID);
		}
		behavor.setSeedID(seedId);
		behavor.setParam1(param1);
		behavor.setParam2(param2);
		LoggerFactory.getBehavorLogger().event(null, behavor);
	}
	
	/**
	 * 校验ColorInfo和UserInfo是否匹配
	 * 规则： 
	 *     1、userId不相等则不通过
	 *     2、按配置开关校验loginId，与logonId、otherLoginId都不相等则不通过
	 * @param colorInfo
	 * @param userInfo
	 * @return
	 */
	private static boolean isColorInfoMatch(ColorInfo colorInfo, UserInfo userInfo) {
		// Starts as a match, so any check that is switched off counts as passing.
		boolean result = true;
		
		ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		
		// 是否检查userid
		if(configService == null || !"NO".equals(configService.getConfig("CFG_CORLOR_HACK_JUDGE_USERID_ENABLE")) ) {
			LoggerFactory.getTraceLogger().info(logTag, "judge userId if equal");
			// A null colorId fails. Example: colorId "100" against a decrypted userId of "100"
			// passes and moves on to the loginId check.
			if (colorInfo.getColorId() == null || !colorInfo.getColorId().equals(userInfo.getUserId())) {
				result = false;
			}else{
				// 是否检查loginId
				if(!TextUtils.isEmpty(colorInfo.getColorLoginId())){
					// The loginId check runs only for a non-empty colorLoginId and a config value
					// of exactly "YES". It passes if colorLoginId equals either logonId or
					// otherLoginId, and it is skipped entirely when the userId check is off.
					if (configService != null && "YES".equals(configService.getConfig("CFG_CORLOR_HACK_JUDGE_LOGINID_ENABLE")) ) {
						LoggerFactory.getTraceLogger().info(logTag, "judge loginId if equal");
						if (!colorInfo.getColorLoginId().equals(userInfo.getLogonId())
								&& !colorInfo.getColorLoginId().equals(userInfo.getOtherLoginId())) {
							result = false;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 解密colorInfo
	 * @param userInfo
	 */
	private static void decryptColorInfo(UserInfo userInfo) {	   
		// step records which decryption path ran and hackTag carries extra detail. Both are passed
		// to reportHackEvent on every path that does not return early.
		String step = null;
		String hackTag = null;
		try {
			if (userInfo == null) {
				LoggerFactory.getTraceLogger().warn(logTag, "decryptColorInfo userInfo is null");
				return;
			}

			String colorStr = userInfo.getColorStr();
			LoggerFactory.getTraceLogger().info(logTag, String.format("decryptColorInfo colorStr: %s", colorStr));
			// An empty colorStr counts as a failure with step "C" and hackTag null, and it is
			// still reported.
			if (TextUtils.isEmpty(colorStr)) {
				LoggerFactory.getTraceLogger().warn(logTag, "decryptColorInfo colorStr is empty");
				step = "C";
			} else {
				Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
				String deColorStr;

				//静态解密
				if(colorStr.startsWith("001&")){
					step = "S";
					deColorStr = TaobaoSecurityEncryptor.decrypt(context, colorStr.substring("001&".length()));
					
				}else{
				    //动态解密
					step = "D";
					deColorStr = TaobaoSecurityEncryptor.dynamicDecrypt(context, colorStr);
				}
				LoggerFactory.getTraceLogger().info(logTag, "decryptColorInfo deColorStr ready");
				
				// The gesture and fingerprint fields are copied back only when the JSON parses and
				// isColorInfoMatch passes; that branch returns without reporting.
				ColorInfo colorInfo = JSON.parseObject(deColorStr, ColorInfo.class);
				if (colorInfo != null) {
					if (isColorInfoMatch(colorInfo, userInfo)) {
						LoggerFactory.getTraceLogger().info(logTag, "decryptColorInfo success");
						userInfo.setGestureAppearMode(colorInfo.getColorAppearMode());
						userInfo.setGestureOrbitHide(colorInfo.getColorOrbitHide());
						userInfo.setGesturePwd(colorInfo.getColorPwd());
						userInfo.setFingerprintAuthInfo(colorInfo.getColorFingerprintAuthInfo());
						userInfo.setGestureSkipStr(colorInfo.getColorSkipStr());
						hackTag = colorInfo.getColorErrorNum();
						userInfo.setGestureErrorNum(hackTag);
						return;
					}
					else {
						LoggerFactory.getTraceLogger().info(logTag, "userId or loginId is not euqal");
						// On a mismatch, hackTag keeps the path (S or D) and step becomes "U"; a
						// null parse does the same with "J".
						hackTag = step;
						step = "U";
					}
				}else{
					LoggerFactory.getTraceLogger().info(logTag, "JSON colorInfo is null");
					hackTag = step;
					step = "J";
				}
			}
		}catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(logTag, e);
			// 上报时带上已进行的解密方式
			hackTag = step;
			step = "E" + e.getMessage();
		}
		// Reached on every failure path, because the success path returned earlier.
		LoggerFactory.getTraceLogger().error(logTag, String.format("decryptColorInfo error: %s", userInfo.getUserId()));
		
		//解密失败，上报防护事件
		reportHackEvent(userInfo, step, hackTag);
	}
	
	/**
	 * 登录信息加密
	 * @param userInfo
	 * @param timestampStr 
	 */
	private void encryptGestureInfo(UserInfo userInfo, String timestampStr) {
		// The order is required. colorStr is built first from the plaintext userId, logonId and
		// gesture fields. Then encryptUserInfo replaces the identity columns with ciphertext.
		// Finally the gesture columns are blanked, so they exist only inside colorStr.
		userInfo.setColorStr(encryptColorInfo(userInfo, timestampStr));
		
		encryptUserInfo(userInfo);
		
		//colorInfo 已存储在colorStr中，userInfo中不存储
		userInfo.setGestureOrbitHide(false);
		userInfo.setGestureSkipStr(null);
		userInfo.setGestureAppearMode(null);
		userInfo.setGesturePwd(null);
		userInfo.setFingerprintAuthInfo(null);
		userInfo.setGestureErrorNum(null);
	}
	
	/**
	 * 加密ColorInfo
	 * @param userInfo
	 * @param timestampStr 
	 */
	private String encryptColorInfo(UserInfo userInfo, String timestampStr){
		String result = null;
		String step = null;
		String errorCode;
		
		// gestureExist is true when either a gesture password or fingerprint data is present; this
		// status is pushed even if encryption below fails.
		boolean gestureExist = !TextUtils.isEmpty(userInfo.getGesturePwd()) || !TextUtils.isEmpty(userInfo.getFingerprintAuthInfo());
		SecurityGuardHelper.setAlipayGetureStatus(userInfo.getUserId(), gestureExist);
		
		try {
			ColorInfo colorInfo = new ColorInfo();
			colorInfo.setColorOrbitHide(userInfo.getGestureOrbitHide());
			colorInfo.setColorSkipStr(userInfo.getGestureSkipStr());
			colorInfo.setColorAppearMode(userInfo.getGestureAppearMode());
			colorInfo.setColorPwd(userInfo.getGesturePwd());
			colorInfo.setColorFingerprintAuthInfo(userInfo.getFingerprintAuthInfo());
			colorInfo.setColorId(userInfo.getUserId());
			colorInfo.setColorTime(timestampStr);
			colorInfo.setColorErrorNum(userInfo.getGestureErrorNum());
			colorInfo.setColorLoginId(userInfo.getLogonId());
			// ColorInfo carries the plaintext userId and logonId so that decryptColorInfo can
			// later check the decrypted row against them.
			String colorStr = JSON.toJSONString(colorInfo);
			LoggerFactory.getTraceLogger().info(logTag, "dlzencryptColorInfo colorStr created");
			
			if (colorStr == null) {
				errorCode = "C";
			} else {
				ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
				Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
				
				// Static encryption is the default; only a config value of exactly "NO" switches
				// to dynamic encryption, whose output has no prefix. decryptColorInfo relies on
				// that prefix to choose the matching decryption.
				if(configService != null && "NO".equals(configService.getConfig("CFG_COLORINFO_STATIC_ENCRYPT_ENABLE"))){
					step = "D";
					result =  TaobaoSecurityEncryptor.dynamicEncrypt(context, colorStr);
				}else{
					step = "S";
					result =  "001&" + TaobaoSecurityEncryptor.encrypt(context, colorStr);
				}
				
				LoggerFactory.getTraceLogger().info(logTag, String.format("encryptColorInfo success enColorStr: %s", result));
				return result;
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(logTag, e);
			errorCode = "E" + e.getMessage();
		}
		// Reached on null JSON (errorCode "C") or on any throwable. step stays null if the failure
		// came before an encryption branch was chosen, and the method returns null.
		LoggerFactory.getTraceLogger().error(logTag, "encryptColorInfo error");
		logBehavior("MM-1113-9", "20000006", 
				"JMYC0", errorCode, step);
		return null;
	}
	
	/**
	 * UserInfo加密
	 * @param userInfo
	 */
	private void encryptUserInfo(UserInfo userInfo) {
		// The five identity columns use Des with a fixed key and skip only null, so empty strings
		// are still encrypted. The equality lookups in the finders and updates depend on this same
		// scheme.
		if (userInfo.getUserId() != null) {
			userInfo.setUserId(Des.encrypt(userInfo.getUserId(), "userInfo"));
		}
		if (userInfo.getUserName() != null) {
			userInfo.setUserName(Des.encrypt(userInfo.getUserName(), "userInfo"));
		}
		if (userInfo.getLogonId() != null) {
			userInfo.setLogonId(Des.encrypt(userInfo.getLogonId(), "userInfo"));
		}
		if (userInfo.getMobileNumber() != null) {
			userInfo.setMobileNumber(Des.encrypt(userInfo.getMobileNumber(), "userInfo"));
		}
		if (userInfo.getUserAvatar() != null) {
			userInfo.setUserAvatar(Des.encrypt(userInfo.getUserAvatar(), "userInfo"));
		}
		
		// The remaining columns use the security encryptor with the application context and skip
		// null or empty values. Columns not handled in this method are written as given.
		ContextWrapper wrapper = new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext());
		
		if(!TextUtils.isEmpty(userInfo.getSessionId())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getSessionId());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt sessionId: %s", enc));
				userInfo.setSessionId(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt sessionId exception");
				logBehavior("MM-1113-9", "20000008", 
						"ENC_SID", Arrays.toString(e.getStackTrace()), null);
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getLoginToken())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getLoginToken());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt loginToken: %s", enc));
				userInfo.setLoginToken(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt loginToken exception");
				logBehavior("MM-1113-9", "20000008", 
						"ENC_LT", Arrays.toString(e.getStackTrace()), null);
			} 
		}

		if(!TextUtils.isEmpty(userInfo.getUserType())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getUserType());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt userType: %s", enc));
				userInfo.setUserType(enc);
			} catch (Exception e) {
				// Failures for this field and the ones after it are only logged, not reported.
				LoggerFactory.getTraceLogger().error(logTag, "encrypt userType exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getTaobaoNick())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getTaobaoNick());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt taobaoNick: %s", enc));
				userInfo.setTaobaoNick(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt taobaoNick exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getLoginEmail())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getLoginEmail());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt loginEmail: %s", enc));
				userInfo.setLoginEmail(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt loginEmail exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getLoginMobile())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getLoginMobile());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt loginMobile: %s", enc));
				userInfo.setLoginMobile(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt loginMobile exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getStudentCertify())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getStudentCertify());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt studentCertify: %s", enc));
				userInfo.setStudentCertify(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt studentCertify exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getShippingAddressCount())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getShippingAddressCount());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt shippingAddressCount: %s", enc));
				userInfo.setShippingAddressCount(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt shippingAddressCount exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getGender())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getGender());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt gender: %s", enc));
				userInfo.setGender(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt gender exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getOtherLoginId())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getOtherLoginId());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt getOtherLoginId: %s", enc));
				userInfo.setOtherLoginId(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt getOtherLoginId exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getNoQueryPwdUser())){
			try {
				String enc = TaobaoSecurityEncryptor.encrypt(wrapper, userInfo.getNoQueryPwdUser());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("encrypt getNoQueryPwdUser: %s", enc));
				userInfo.setNoQueryPwdUser(enc);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "encrypt getNoQueryPwdUser exception");
			} 
		}
	}
	
	/**
	 * UserInfo解密
	 * @param userInfo
	 */
	private static void decryptUserInfo(UserInfo userInfo) {
		// Mirrors encryptUserInfo field by field and changes the object in place. It calls
		// decryptColorInfo last because isColorInfoMatch compares against the already decrypted
		// userId, logonId and otherLoginId.
		if(userInfo==null){
			LoggerFactory.getTraceLogger().debug(logTag, "decryptUserInfo userInfo is null");
			return;
		}
		
		String userId = userInfo.getUserId();
		if (userId != null) {
			// Des decryption uses the same fixed key as encryptUserInfo; null fields are skipped.
			userInfo.setUserId(Des.decrypt(userId, "userInfo"));
		}

		String userName = userInfo.getUserName();
		if (userName != null) {
			userInfo.setUserName(Des.decrypt(userName, "userInfo"));
		}

		String logonId = userInfo.getLogonId();
		if (logonId != null) {
			userInfo.setLogonId(Des.decrypt(logonId, "userInfo"));
		}

		String mobileNumber = userInfo.getMobileNumber();
		if (mobileNumber != null) {
			userInfo.setMobileNumber(Des.decrypt(mobileNumber, "userInfo"));
		}

		String userAvatar = userInfo.getUserAvatar();
		if (userAvatar != null) {
			userInfo.setUserAvatar(Des.decrypt(userAvatar, "userInfo"));
		}
		
		ContextWrapper wrapper = new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext());
		
		String sessionId = userInfo.getSessionId();	

		if(!TextUtils.isEmpty(sessionId)){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, sessionId);
				LoggerFactory.getTraceLogger().debug(logTag, "decrypt sessionId success");
				userInfo.setSessionId(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt sessionId exception");
				logBehavior("MM-1113-9", "20000008", 
						"DEC_SID", Arrays.toString(e.getStackTrace()), null);
			} 
		}
		
		String loginToken = userInfo.getLoginToken();		
		
		if(!TextUtils.isEmpty(loginToken)){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, loginToken);
				LoggerFactory.getTraceLogger().debug(logTag, "decrypt loginToken success");
				userInfo.setLoginToken(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt loginToken exception");
				logBehavior("MM-1113-9", "20000008", 
						"DEC_LT", Arrays.toString(e.getStackTrace()), null);
			} 
		}

		if(!TextUtils.isEmpty(userInfo.getUserType())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getUserType());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt userType: %s", dec));
				userInfo.setUserType(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt userType exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getTaobaoNick())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getTaobaoNick());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt taobaoNick: %s", dec));
				userInfo.setTaobaoNick(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt taobaoNick exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getLoginEmail())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getLoginEmail());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt loginEmail: %s", dec));
				userInfo.setLoginEmail(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt loginEmail exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getLoginMobile())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getLoginMobile());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt loginMobile: %s", dec));
				userInfo.setLoginMobile(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt loginMobile exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getStudentCertify())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getStudentCertify());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt studentCertify: %s", dec));
				userInfo.setStudentCertify(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt studentCertify exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getShippingAddressCount())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getShippingAddressCount());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt shippingAddressCount: %s", dec));
				userInfo.setShippingAddressCount(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt shippingAddressCount exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getGender())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getGender());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt gender: %s", dec));
				userInfo.setGender(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt gender exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getOtherLoginId())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getOtherLoginId());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt getOtherLoginId: %s", dec));
				userInfo.setOtherLoginId(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt getOtherLoginId exception");
			} 
		}
		
		if(!TextUtils.isEmpty(userInfo.getNoQueryPwdUser())){
			try {
				String dec = TaobaoSecurityEncryptor.decrypt(wrapper, userInfo.getNoQueryPwdUser());
				LoggerFactory.getTraceLogger().debug(logTag, String.format("decrypt getNoQueryPwdUser: %s", dec));
				userInfo.setNoQueryPwdUser(dec);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(logTag, "decrypt getNoQueryPwdUser exception");
			} 
		}		

		//解密colorStr，还原userInfo中的手势相关字段
		decryptColorInfo(userInfo);	
	}
	
	/**
	 * 非自动登录时，记录日志
	 * @param userInfo
	 */
	private void saveTraceIfNotAutoLogin(UserInfo userInfo){
		// Records a trace only when auto-login is off; callers pass the plaintext caller-side
		// object, so the id is plaintext.
		if(userInfo != null && !userInfo.isAutoLogin()){
			saveTraceLog(userInfo.getUserId());
		}
	}
	
	/**
	 * 保存调用栈记录
	 */
	public void saveTraceLog(String loginId){
		// Captures the current thread's stack and joins the frames with "###", then appends one
		// more "###". Example: frames A and B give "A###B######".
		try{
			Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
			if(context == null){
				return;
			}
			
			StringBuilder sb = new StringBuilder();
			StackTraceElement[] ste = Thread.currentThread().getStackTrace();
			if (ste != null) {
				for (StackTraceElement stackTraceElement : ste) {
					if(null != stackTraceElement){
						sb.append(stackTraceElement.toString()).append("###");
					}
				}
				
				sb.append("###");
			}
			
			// Ids longer than five characters are cut to their last five, so "abcdefgh" becomes
			// "defgh"; shorter or empty ids pass through unchanged.
			if(!TextUtils.isEmpty(loginId) && loginId.length()> 5){
				loginId = loginId.substring(loginId.length() - 5, loginId.length());
			}
						
			if(!TextUtils.isEmpty(sb.toString())) {					
				// Writes "userInfo = <id>###<frames>" into the isAutoLogin preferences and
				// replaces the previous trace; apply writes asynchronously.
				SharedPreferences preferences = context.getSharedPreferences(SP_IS_AUTO_LOGIN, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(SP_KEY_TRACE,"userInfo = "+loginId+"###"+sb.toString());
				editor.apply();
			}
		}catch(Exception e){
			// Any failure is logged and swallowed, so tracing never breaks the database operation
			// that called it.
			LoggerFactory.getTraceLogger().error(logTag, e);
		}
	}
	
	/**
	 * Reads the cursor's current row without moving the cursor, so the caller must position it
	 * first. Columns missing from the cursor are skipped, and the result is decrypted before it is
	 * returned.
	 */
	public static UserInfo fillUserInfo(Cursor cursor) {
		UserInfo userInfo = new UserInfo();

        int columnIndex = cursor.getColumnIndex("autoLogin");
        if (columnIndex != -1) {
            userInfo.setAutoLogin(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("isBindCard");
        if (columnIndex != -1) {
            userInfo.setBindCard(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("extern_token");
        if (columnIndex != -1) {
            userInfo.setExtern_token(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("gesturePwd");
        if (columnIndex != -1) {
            userInfo.setGesturePwd(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("gestureSkip");
        if (columnIndex != -1) {
            userInfo.setGestureSkip(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("isCertified");
        if (columnIndex != -1) {
            userInfo.setIsCertified(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("loginTime");
        if (columnIndex != -1) {
            userInfo.setLoginTime(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("loginToken");
        if (columnIndex != -1) {
            userInfo.setLoginToken(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("logonId");
        if (columnIndex != -1) {
            userInfo.setLogonId(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("mobileNumber");
        if (columnIndex != -1) {
            userInfo.setMobileNumber(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("noPayPwd");
        if (columnIndex != -1) {
            userInfo.setNoPayPwd(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("realNamed");
        if (columnIndex != -1) {
            userInfo.setRealNamed(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("sessionId");
        if (columnIndex != -1) {
            userInfo.setSessionId(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("taobaoSid");
        if (columnIndex != -1) {
            userInfo.setTaobaoSid(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("userAvatar");
        if (columnIndex != -1) {
            userInfo.setUserAvatar(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("userId");
        if (columnIndex != -1) {
            userInfo.setUserId(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("userName");
        if (columnIndex != -1) {
            userInfo.setUserName(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("isWirelessUser");
        if (columnIndex != -1) {
            userInfo.setWirelessUser(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("gestureErrorNum");
        if (columnIndex != -1) {
            userInfo.setGestureErrorNum(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("gestureSkipStr");
        if (columnIndex != -1) {
            userInfo.setGestureSkipStr(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("gestureOrbitHide");
        if (columnIndex != -1) {
            userInfo.setGestureOrbitHide(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("customerType");
        if (columnIndex != -1) {
            userInfo.setCustomerType(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("gestureAppearMode");
        if (columnIndex != -1) {
            userInfo.setGestureAppearMode(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("isNewUser");
        if (columnIndex != -1) {
            userInfo.setNewUser(cursor.getInt(columnIndex) > 0);
        }

        columnIndex = cursor.getColumnIndex("colorStr");
        if (columnIndex != -1) {
            userInfo.setColorStr(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("havanaId");
        if (columnIndex != -1) {
            userInfo.setHavanaId(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("memberGrade");
        if (columnIndex != -1) {
            userInfo.setMemberGrade(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("walletEdition");
        if (columnIndex != -1) {
            userInfo.setWalletEdition(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("isShowWalletEditionSwitch");
        if (columnIndex != -1) {
            userInfo.setShowWalletEditionSwitch(cursor.getInt(columnIndex) > 0);
        }
        
        columnIndex = cursor.getColumnIndex("nick");
        if (columnIndex != -1) {
        	userInfo.setNick(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("realName");
        if (columnIndex != -1) {
        	userInfo.setRealName(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("userType");
        if (columnIndex != -1) {
        	userInfo.setUserType(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("taobaoNick");
        if (columnIndex != -1) {
        	userInfo.setTaobaoNick(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("loginEmail");
        if (columnIndex != -1) {
        	userInfo.setLoginEmail(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("loginMobile");
        if (columnIndex != -1) {
        	userInfo.setLoginMobile(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("studentCertify");
        if (columnIndex != -1) {
        	userInfo.setStudentCertify(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("shippingAddressCount");
        if (columnIndex != -1) {
        	userInfo.setShippingAddressCount(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("gender");
        if (columnIndex != -1) {
        	userInfo.setGender(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("otherLoginId");
        if (columnIndex != -1) {
        	userInfo.setOtherLoginId(cursor.getString(columnIndex));
        }
        
        columnIndex = cursor.getColumnIndex("noQueryPwdUser");
        if (columnIndex != -1) {
        	userInfo.setNoQueryPwdUser(cursor.getString(columnIndex));
        }        
        
        decryptUserInfo(userInfo);
        
        return userInfo;
    }

	/**
	 * 上报防护事件，按配置决定是否取消免登
	 * @param userInfo
	 * @param errStr 错误码等
	 * @param hackTag
	 */
	private static void reportHackEvent(UserInfo userInfo, String errStr, String hackTag){
		// Clearing auto-login is on by default; only a GestureConfig that is present and answers
		// no turns it off.
		try{
			//是否取消免登
			boolean needProcessHack = true;
			
			GestureConfig gestureConfig = (GestureConfig)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(GestureConfig.class.getName());
			if(gestureConfig != null && !gestureConfig.isNeedProcessHack()){
				needProcessHack = false;
				LoggerFactory.getTraceLogger().info(logTag, "not need process hack");
			}
			
			// Clears auto-login only on the in-memory object and stores the logout flag through
			// SecuritySharedPreferences; the database row is not rewritten here.
			if(needProcessHack){
				//设置免登不满足
				userInfo.setAutoLogin(false);
				
				//免登同步设置
				SecuritySharedPreferences.putStringWithUserId("com.alipay.android.phone.wallet.accountauth", SP_IS_NEED_SEND_LOGOUT, "Y", false);
			}
			
			LoggerFactory.getTraceLogger().error(logTag, "processHackEvent logout new");
			
			//事件记录
			String seedValue = userInfo != null ? ((needProcessHack ? "Y_" : "N_") + errStr + "_" + userInfo.getUserId()) : errStr;
			// seedValue joins the flag, the code and the userId, so needProcessHack true, errStr
			// "U" and userId "100" give "Y_U_100"; hackTag is sent as param2.
			logBehavior("MM-1113-7", "20000006", 
					"PHE", seedValue, hackTag);
		}catch(Throwable e){
			// Throwables are logged and swallowed, so a failed report cannot break the read that
			// triggered it.
			LoggerFactory.getTraceLogger().error(logTag, e);
		}
	}
}
