/*
 * Stores per-user gold-word settings and caches in SharedPreferences. Every accessor goes through
 * getPrefs, which opens a private file named from the current user id, so each user id has its own
 * file. Several setters ignore empty or out-of-range input and keep the previous value. The
 * used-words list is stored with a server timestamp and is removed on read once it is older than a
 * configurable validity period.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.goldword.Constants;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public class SharedPreferencesMgr implements Constants{
	
    public static void setProtocolOrg(String orgName){
        if(!TextUtils.isEmpty(orgName)){
            getPrefs().edit().putString("protocolOrg", orgName).apply();
        }
    }
    
    public static String getProtocolOrg(){
        return getPrefs().getString("protocolOrg", "");
    }
    
    // 上次查询到的金价（金币价格）
    public static void setQueryGoldPrice(int queryGoldPrice){
        //小于等于0或等于默认值18时不保存
        if(queryGoldPrice > 0 && queryGoldPrice != 18){
        	getPrefs().edit().putInt("queryGoldPrice", queryGoldPrice).apply();
        }
    }
    
    public static int getQueryGoldPrice(){
        return getPrefs().getInt("queryGoldPrice", 18);
    }
    
    // 上次查询到的账户状态
    public static void setAccountStatus(String accountStatus){
        if(!TextUtils.isEmpty(accountStatus)){
        	getPrefs().edit().putString("accountStatus", accountStatus).apply();
        }
    }
    
    public static String getAccountStatus(){
        return getPrefs().getString("accountStatus", "");
    }
    
    // 上次签约协议
    public static void setProtocolAgreement(String protocolAgreement){
        if(!TextUtils.isEmpty(protocolAgreement)){
        	getPrefs().edit().putString("protocolAgreement", protocolAgreement).apply();
        }
    }
    
    public static String getProtocolAgreement(){
        return getPrefs().getString("protocolAgreement", "");
    }

	//协议跳转链接
	public static String getProtocolJumpUrl(){
		// Returns the built-in default address when no value has been saved.
		return getPrefs().getString("protocolJumpUrl", "https://pages.example/index.html");
	}

	public static void setProtocolJumpUrl(String protocolJumpUrl){
		if(!TextUtils.isEmpty(protocolJumpUrl)){
			getPrefs().edit().putString("protocolJumpUrl", protocolJumpUrl).apply();
		}
	}

	// 文字墙引导是否展示过
    public static void setWordWallTipShown(){
        // The flag is only ever set to true; nothing in this class resets it.
        getPrefs().edit().putBoolean("hasShownWordWallTip", true).apply();
    }

    public static boolean isWordWallTipShown(){
		return getPrefs().getBoolean("hasShownWordWallTip", false);
    }
    
    // 墙引导是否展示过
    public static void setWallTipShown(){
        getPrefs().edit().putBoolean("hasShownWallTip", true).apply();
    }

    public static boolean isWallTipShown(){
        return getPrefs().getBoolean("hasShownWallTip", false);
    }

	// 最近使用的商品编码
	public static String getLastProdCode(){
		return getPrefs().getString("LastProdCode", "");
	}
	
	public static void setLastProdCode(String lastProdCode){
		// Unlike the other string setters, this one has no empty check.
		getPrefs().edit().putString("LastProdCode", lastProdCode).apply();
	}

    /**
     * 登录账号最近使用过的文字
     */
    public static void saveUsedWords(List<WordDetailVO> usedWords) {
		if(usedWords != null && usedWords.size() > 0){
			//用ts来标记何时存下的，并进行缓存过期策略
			JSONObject setObj = new JSONObject();
			// The server time is stored as a string next to the list. isCacheExpired compares it
			// with server time in milliseconds after getUsedWords parses it back with
			// Long.parseLong.
			setObj.put("timestamp", String.valueOf(Misc.getServerTime()));
			setObj.put("usedWords", usedWords);
			getPrefs().edit().putString("usedWords", setObj.toJSONString()).apply();
		}
    }
    
    public static void clearUsedWords() {
        getPrefs().edit().remove("usedWords").apply();
    }

    /**
     * 氛围页url列表缓存
     */
    public static void setAtmospherePageUrls(List<String> urlList){
        if(null != urlList && urlList.size() != 0){
            try{
                // Serialization errors are swallowed and leave the previous list in place.
                getPrefs().edit().putString("AtmospherePageUrls", JSON.toJSONString(urlList)).apply();
            } catch(Exception ex){}
        }
    }

	public static List<String> getAtmospherePageUrls(){
        String urlStr = getPrefs().getString("AtmospherePageUrls", "");
		List<String> urlList = null;
		try{
			// Parse errors are swallowed and give null, so callers must accept a null list.
			urlList = JSON.parseArray(urlStr, String.class);
		} catch(Exception ex){}
		return urlList;
	}

    // 最近使用的文字
    public static List<WordDetailVO> getUsedWords(){
        String usedWordsStr = getPrefs().getString("usedWords", "");
        List<WordDetailVO> wordDetailList = null;
        if(!TextUtils.isEmpty(usedWordsStr)){
        	try {
				//判断有效性，过期策略
				JSONObject localObj = JSON.parseObject(usedWordsStr);
				// An entry lacking either key is treated as unusable, removed, and null is
				// returned.
				if (localObj != null && localObj.containsKey("usedWords") && localObj.containsKey("timestamp")) {
					// A timestamp that is not a number throws. That exception is caught and logged
					// below, the entry stays stored, and null is returned.
					boolean isCacheExpired = isCacheExpired(Long.parseLong(localObj.getString("timestamp")));
					if (isCacheExpired) {
						//过期了清除缓存
						getPrefs().edit().remove("usedWords").apply();
					} else {
						//还有没过期的情况下，返回缓存数据
						wordDetailList = JSON.parseArray(localObj.getString("usedWords"), WordDetailVO.class);
					}
				} else {
					getPrefs().edit().remove("usedWords").apply();
				}
			} catch (Exception ex) {
				// Any parse failure is logged and leaves the result null.
				logger.error(ex);
			}
        }
        
        return wordDetailList;
    }

    //判断本地缓存过期策略，默认30分钟
    private static boolean isCacheExpired(long cacheCreateTime){
		// Expiry is measured against server time, the same clock saveUsedWords records.
		long serverTime = Misc.getServerTime();
		int cacheValidMillis = 1000 * 60 * 30;
		try {
			ConfigManager.getInstance();
			// The validity in minutes comes from GoldWord_CacheValidMinutes, and a non-numeric
			// value keeps the 30-minute default. For example, a config of 10 gives 600000 ms, so
			// an entry saved 11 minutes earlier (660000 ms) counts as expired.
			String cValidity = ConfigManager.getConfig("GoldWord_CacheValidMinutes", "30");
			int cValidityMins = Integer.parseInt(cValidity);
			cacheValidMillis = 1000 * 60 * cValidityMins;
		} catch (Exception ex) {
		}
		// The comparison is strictly greater than, so an entry exactly at the limit is still
		// valid.
		return (serverTime - cacheCreateTime) > cacheValidMillis;
	}
    
    private static Logger logger = Logger.forClass(SharedPreferencesMgr.class);
    
    private static SharedPreferences getPrefs(){
		// The user id is read on each call, so after an account switch the next access opens that
		// user's file.
		String userId = Misc.getUserId();
		return AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("goldword_" + userId, Context.MODE_PRIVATE);
	}

}
