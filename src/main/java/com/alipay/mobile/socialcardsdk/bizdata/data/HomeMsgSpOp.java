/*
 * Static helpers keep the home page's per-user state in shared preferences group 6. That state
 * covers the operation id, the last query and update times, cached HomeMsgData, the latest
 * template models JSON and a has-more flag for category cards. Each key is a fixed prefix with the
 * user id appended, so each user gets separate values. Readers fall back to defaults (empty
 * string, 0, null or -1) when a key is absent, and each writer calls commit after its puts.
 * Reading the has-more flag before it was ever written also removes four other keys.
 */
package com.alipay.mobile.socialcardsdk.bizdata.data;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsg;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsgData;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMsgSpOp {

	/**
	 * 获取首页operationId
	 */
	public static String getLastOperationId(String userId) {
		// Stays null only if reading throws; a missing key gives the empty string.
		String result = null;
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		try{
			result = sharedPreferences.getString("home_operation_id"+userId, ""); 
		}catch (Throwable e) {
			SocialLogger.error("casdHomeMsgSpOp",e);
		}
		return result; 
	}

	/**
	 * 保存首页operationId
	 */
	public static void saveLatestOperationId(String userId, String operationId) {
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		try{
			sharedPreferences.putString("home_operation_id"+userId, operationId);
			sharedPreferences.commit();
		}catch (Throwable e) {
			SocialLogger.error("casdHomeMsgSpOp",e);
		}
	}

	/**
	 * Returns 0 when no query time was ever saved for this user.
	 */
	public static long getLastQueryTime(String userId) {
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		return sharedPreferences.getLong("home_last_query_time"+userId, 0);
	}

	/**
	 * 读取上次的更新时间
	 */
	public static long getLastUpdateTime(String userId) {
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		return sharedPreferences.getLong("HOME_MSG_LASTUPDATETIME_"+userId, 0);
	}

	/**
	 * 保存上次请求时间，updateTime 小于0时不保存更新时间
	 */
	public static void setLastQueryTimeAndUpdateTime(long millis, boolean flag, String userId, long updateTime) {
		// Example: setLastQueryTime(500, userId) arrives here with flag true and updateTime -1.
		// Only home_last_query_time becomes 500, and the stored update time is left as it was.
		// Both puts share one commit.
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		if (flag) {
			sharedPreferences.putLong("home_last_query_time"+userId, millis);
		}
		if (updateTime >= 0) {
			sharedPreferences.putLong("HOME_MSG_LASTUPDATETIME_"+userId, updateTime);
		}
		sharedPreferences.commit();
	}

	/**
	 * 保存上次请求时间
	 */
	public static void setLastQueryTime(long millis,String userId) {
		setLastQueryTime(millis, true,userId);
	}

	/**
	 * 保存上次请求时间
	 */
	public static void setLastQueryTime(long millis, boolean updateTime,String userId) {
		// Passing -1 as updateTime keeps the stored update time unchanged.
		setLastQueryTimeAndUpdateTime(millis, updateTime,userId, -1);
	}

	/**
	 * 读取HomeMsgData数据
	 */
	public static HomeMsgData getHomeMsgData(String userId) {
		try {
			APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
			String homeMsgDataString = sharedPreferences.getString("home_msg_data_msgcenter"+userId, "");
			// An empty string covers both a missing key and the value setHomeMsgData writes to
			// clear the data.
			if (!TextUtils.isEmpty(homeMsgDataString)) {
				JSONObject json = new JSONObject(homeMsgDataString);
				HomeMsgData homeMsgData = new HomeMsgData();
				homeMsgData.isNew = json.optBoolean("isNew", false);
				//解析 msgList
				JSONArray jsonArray = json.optJSONArray("homeMsgList");
				// Without a homeMsgList array, the method falls through and returns null even if
				// isNew was present.
				if(jsonArray != null) {
					int len = jsonArray.length();
					homeMsgData.homeMsgList = new ArrayList<HomeMsg>(len);
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						// Entries that are not JSON objects are skipped, so the list can end up
						// shorter than len.
						if(jsonObject != null) {
							HomeMsg homeMsg = new HomeMsg();
							homeMsg.title = jsonObject.optString("title");
							homeMsg.time = jsonObject.optLong("time");
							homeMsg.traceId = jsonObject.optString("traceId");
							homeMsg.bizType = jsonObject.optString("bizType");
							homeMsgData.homeMsgList.add(homeMsg);
						}
					}
					return homeMsgData;
				}
			}
		} catch (Throwable e) {
			// Parse errors are logged and end in null, the same result as having no data.
			SocialLogger.error("casdHomeMsgSpOp", e);
		}
		return null;
	}

	/**
	 * 保存HomeMsgData数据，为空时清除
	 */
	public static void setHomeMsgData(String userId,HomeMsgData homeMsgData) {
		// Stays empty when homeMsgData is null or serialization throws. The key is then
		// overwritten with an empty string, which getHomeMsgData treats as no data.
		String homeMsgDataString = "";
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		try {
			if (homeMsgData != null) {
				// getHomeMsgData reads this back by the keys isNew, homeMsgList, title, time,
				// traceId and bizType, so the serialized form must use those names.
				homeMsgDataString = com.alibaba.fastjson.JSONObject.toJSONString(homeMsgData);
			} else {
				SocialLogger.info("casdHomeMsgSpOp"," msgData is null should be clear");
			}
		} catch (Throwable e) {
			SocialLogger.error("casdHomeMsgSpOp", e);
		}
		sharedPreferences.putString("home_msg_data_msgcenter"+userId, homeMsgDataString);
		sharedPreferences.commit();
	}

	/**
	 * 首页卡片最新数据
	 */
	public static String getLatestTemplateModelsJsonStr(String userId) {
		String result = null;
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		try{
			result = sharedPreferences.getString("home_mist_templatemodels"+userId, "");
		}catch (Throwable e) {
			SocialLogger.error("casdHomeMsgSpOp",e);
		}
		return result;
	}

	/**
	 * 保存首页卡片最新数据
	 */
	public static void saveLatestTemplateModels(String userId,String jsonstr) {
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		// Becomes true only when commit itself reports success; an exception from put or commit
		// leaves it false and triggers the report below.
		boolean success = false;
		try{
			sharedPreferences.putString("home_mist_templatemodels"+userId, jsonstr);
			success = sharedPreferences.commit();
		}catch (Throwable e) {
			SocialLogger.error("casdHomeMsgSpOp",e);
		}
		if(!success){
			SocialLogUtil.reportBusinessError("100087", "userId="+userId, null);
			SocialLogger.error("casdHomeMsgSpOp"," 保存 TemplateModels 失败，不应该发生这种情况，userId = "+userId+" | modelsStr = "+jsonstr);
		}
	}

	/**
	 * 首页是否还有更多分类卡片
	 */
	public static boolean isHomeCategoryCardHasMore(String userId) {
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		// A value of -1 means setHomeCategoryHasMore has never stored a value for this user.
		int more = sharedPreferences.getInt("home_card_more_cagetory"+userId, -1);
		// Until the flag is first set, every call repeats this removal of four keys that no other
		// method here reads or writes.
		if (more == -1) {// 首次获取，删除旧的key
			String hasNewMsgKey = "home_has_newmsg_"+userId;
			String lastUpdateTimeKey = "HOME_MSG_TIMESTAMP_"+userId;
			String nextStartFeedIdKey = "HOME_MSG_FID_"+userId;
			String nextStartCardIdKey = "HOME_MSG_CID_"+userId;
			try {
				sharedPreferences.remove(hasNewMsgKey);
				sharedPreferences.remove(lastUpdateTimeKey);
				sharedPreferences.remove(nextStartFeedIdKey);
				sharedPreferences.remove(nextStartCardIdKey);
				sharedPreferences.commit();
			} catch (Exception e) {
				SocialLogger.error("casdHomeMsgSpOp", e);
			}
		}
		// A stored 1 maps to true; 0 and the -1 default both map to false.
		return more > 0;
	}

	/**
	 * 保存首页是否还有更多分类卡片
	 */
	public static void setHomeCategoryHasMore(boolean more,String userId) {
		APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(6);
		// Stored as an int rather than a boolean so that the -1 default can mark a flag that was
		// never set.
		sharedPreferences.putInt("home_card_more_cagetory"+userId, more ? 1 : 0);
		sharedPreferences.commit();
	}
}
