/*
 * Decides, for each way the user can enter or return to the app (cold launch with a URI, activity
 * start, micro-app start, tab switch, screen off, leaving, clock change, account switch), whether
 * the gesture or fingerprint lock must be shown, and logs behavior events for several of them. A
 * lazily created singleton holds flags that the strategy methods set and read across calls:
 * needAuthGesture, needVerifyGesture, isPassGesture, changeTime, and the leave-hint and pass
 * timestamps. Nearly every public method first calls initServices, then reads the current UserInfo
 * and maps it through getGestureMode. Mode none never locks, convenient locks only GestureConfig
 * blacklist hits, and normal locks everything except whitelist hits when checkPass is set. Two
 * lookup sets, colorMap and whiteList, are decrypted lazily, and only once a user has a gesture or
 * fingerprint set.
 */
package com.alipay.mobile.security.gesture.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.gesture.GestureConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The constructor is private, so callers reach the shared state only through getInstance; all the
 * flags below live on that single instance.
 */
public class GestureDataCenter {
	/**
	 * Sent as the behaviour pro of every event built in logBehavior.
	 */
	public static final String AccountSecurity = "AccountSecurity";

	public static final String DefaultConvenientEnable = "GestureDefaultConvenientEnable";
	public static final String GestureConvenientModeValidEnable = "GestureConvenientModeValidEnable";
	public static final String GesturePassSwitch = "hongbao_is_need_gesture";
	public static final String GestureProcessHackEnable = "GestureProcessHackEnable";
	
	public static final String GestureCloseTipMsg = "GestureCloseTipMsg";
	public static final String GestureCloseTipCount = "GestureCloseTipCount";
	
	public static final String GestureAlertInfo = "GestureAlertInfo";
	
	public static final String GestureModify = "GestureModify";
	public static final String GestureStandardConvenientToNormalEnable = "GestureStandardConvenientToNormalEnable";
	public static final String GestureSwitchStandardConvenientEnable = "GestureSwitchStandardConvenientEnable";
	public static final String GestureSwitchStandardConvenientMsg = "GestureSwitchStandardConvenientMsg";

	public static final String GestureDefaultConvenientAlertEnable = "GestureDefaultConvenientAlertEnable";
	public static final String GestureDefaultConvenientAlertMsg = "GestureDefaultConvenientAlertMsg";
	public static final String GestureUpgradeDefaultConvenientAlertEnable = "GestureUpgradeDefaultConvenientAlertEnable";
	public static final String GestureUpgradeDefaultConvenientEnable = "GestureUpgradeDefaultConvenientEnable";
	public static final String GestureStandardConvenientGuideEnable = "GestureStandardConvenientGuideEnable";
	public static final String GestureStandardConvenientGuideMsg = "GestureStandardConvenientGuideMsg";
	
	public static final String GuideSetGestureEnable = "GestureGuideSetEnable";
	
	public static final String GSHongbaoUIdCheckEnable = "GSHongbaoUIdCheckEnable";
	
	public static final String GestureCacheGroupName = "GestureCacheGroup";
	/**
	 * Compared with the top activity's class name in isCurrentTopActivityNeedGesture, so the lock
	 * screen is never asked to lock itself.
	 */
	public static final String GestureClassName = "com.alipay.mobile.security.gesture.ui.GestureActivity_";
    public static final String GestureSetNeedAlert = "GestureSetNeedAlert";
	public static final String GestureCacheActivityParams = "GestureActivityParams";
    /**
     * Query and extra keys used throughout: "url" is read first and "u" only as a fallback when
     * "url" is empty; "userId" feeds isCurrentLoginUserId.
     */
    public static final String GestureCheckUrl = "url";
    public static final String GestureCheckAppId = "appId";
    public static final String GestureCheckUserId = "userId";
    public static final String GestureCheckU = "u";
    /**
     * getGestureMode only ever returns none, convenient or normal; privacy and needPassword are
     * not produced by the code shown here.
     */
    public static final String GestureModeNone = "none";
    public static final String GestureModeConvenient = "convenient";
    public static final String GestureModeNormal = "normal";
    public static final String GestureModePrivacy = "privacy";
    public static final String GestureModeNeedPassword = "needPassword";

    // 启动时的手势状态，用于埋点
    private String getGestureStartState(UserInfo userInfo) {
    	
    	// Maps the user to a one-letter launch state for logging: U no user, S setup skipped, V
    	// gesture or fingerprint present, G neither. The skip flag is tested before the mode, so a
    	// user who skipped but still has a password reports S.
    	LoggerFactory.getTraceLogger().debug(tag, "调用 getGestureStartClientContain()");
    	String state = null;
    	if (userInfo == null) {
    			LoggerFactory.getTraceLogger().debug(tag, "获取当前登录用户为空");
    			state = "U"; // 未登录
    	} else {
        	LoggerFactory.getTraceLogger().debug(tag, "已经获取到当前登录用户信息");
        	
        	if ("true".equals(userInfo.getGestureSkipStr())) { // 跳过手势引导
        		LoggerFactory.getTraceLogger().debug(tag, "用户选择跳过设置手势");
        		state = "S"; // 选择 了跳过设置手势
        	} else {
	        	if (!GestureModeNone.equals(getGestureMode(userInfo))) {
	                LoggerFactory.getTraceLogger().debug(tag, "手势密码不为空，判断条件函数为验证手势");
	                state = "V";  // 开启手势验证了
	            } else {
	                LoggerFactory.getTraceLogger().debug(tag, "手势密码为空，判断条件函数设置证手势");
	                state = "G"; // 未开启手势验证
	            }
        	}
        }
    	
    	return state;
    	
    }
    
    /**
     * Like getGestureStartState, but splits the has-gesture case: F when the caller passes
     * isNeedAuthGesture true, otherwise A or V from the instance flag. Every log helper in this
     * class passes true, so a user with a gesture logs F there.
     */
    private String getGestureCondition(UserInfo userInfo, boolean isNeedAuthGesture) {
    	
    	LoggerFactory.getTraceLogger().debug(tag, "getGestureCondition");
    	String state = null;
    	
    	
    	if (userInfo == null) {
			LoggerFactory.getTraceLogger().debug(tag, "获取当前登录用户为空");
			state = "U"; // empty
    	} else {
        	LoggerFactory.getTraceLogger().debug(tag, "已经获取到当前登录用户信息");
        	
        	if ("true".equals(userInfo.getGestureSkipStr())) { // 跳过手势引导
        		LoggerFactory.getTraceLogger().debug(tag, "用户选择跳过设置手势");
        		state = "S"; // skip
        	} else {
        		if(GestureModeNone.equals(getGestureMode(userInfo))) {
	                LoggerFactory.getTraceLogger().debug(tag, "手势密码为空，判断条件函数设置证手势");
	                state = "G"; // notopen
	            } else {
	            	if (isNeedAuthGesture) {
		            	LoggerFactory.getTraceLogger().debug(tag, "手势密码不为空，判断条件函数为验证手势");
		                state = "F";
	            	} else {
	            		// The parameter shadows the getter's name; this call reads the
	            		// needAuthGesture field, not the argument.
	            		if(!isNeedAuthGesture()) {
	    	                LoggerFactory.getTraceLogger().debug(tag, "手势密码不为空，但是本地表示不需要验证手势");
	    	                state = "A"; // nomodel
	    	            } else {
	    	                LoggerFactory.getTraceLogger().debug(tag, "手势密码不为空，但是本地表示需要验证手势");
	    	                state = "V";	 // open
	    	            }
	            	}
	            }
        		
        	}
        }
    	
    	return state;
    }
    
    
    // 只保留 协议+host+一级目录 去掉参数
    private String toUrlPrefix(String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				URL url = new URL(s);
				String path = url.getPath();

				// Searching from index 1 skips the path's leading slash, so only a second slash
				// marks the end of the first segment.
				if (!TextUtils.isEmpty(path) && path.indexOf("/", 1) > 0) {
					path = path.substring(0, path.indexOf("/", 1) + 1);
					s = url.getProtocol() + "://" + url.getHost() + path;
				}
			}
		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(tag, "new url error: " + e.getMessage());
		}
		
		return s;
	}
    
    /**
     * Wraps one behavior event with the fixed app id, AccountSecurity and logger level 2; the
     * three params carry the gesture condition or state, the appear mode, and in some cases the
     * blacklisted app names.
     */
    private void logBehavior(String userCaseID, String seedID, String param1, String param2, String param3) {
    	LoggerFactory.getTraceLogger().debug(tag , "caseId: " + userCaseID);
        Behavor ah = new Behavor();
    	ah.setUserCaseID(userCaseID);
    	ah.setAppID("20000006");
    	ah.setBehaviourPro(AccountSecurity);
    	ah.setLoggerLevel(2);
        ah.setSeedID(seedID);
    	ah.setParam1(param1);
    	ah.setParam2(param2);
    	ah.setParam3(param3);
    	LoggerFactory.getBehavorLogger().event(null, ah);
    }
    
    /**
     * Returns true when a user is present whose mode is not none, and on that path builds colorMap
     * once, mapping each decrypted key to "c". Synchronized, so concurrent callers cannot both
     * build the map. Any exception is logged and the result forced to true.
     */
    private synchronized boolean initGestureData() {
    	LoggerFactory.getTraceLogger().info(tag, "isNeedInitGestureData");
    	
    	boolean result = false;
    	try {
    		initServices();
    		UserInfo userInfo = authService.getUserInfo();

    		if (userInfo != null) {
    			
        		if (!GestureModeNone.equals(getGestureMode(userInfo))) {
        			result = true;
        			// Built only while null; later calls reuse the same map for every user.
        			if (colorMap == null) {
        				colorMap = new HashMap<String, String>();
                        for (int index = 0; index < encryptedColorKeys.length; index++) {
                        	colorMap.put(Des.decrypt(encryptedColorKeys[index], decryptKey), "c");
                        }
                        LoggerFactory.getTraceLogger().info(tag, "add new login activity");
        			}
        			
        			LoggerFactory.getTraceLogger().info(tag, "initGestureData end");
        		}
    		}
    		
    	} catch (Exception e) {
    		result = true;
            LoggerFactory.getTraceLogger().error(tag, "initGestureData", e);
    	}
    	
    	return result;
    }
    
    
    /**
     * Blacklist check driven by a launch URI: reads appId and url (or u) from the query, shortens
     * the url with toUrlPrefix and passes no class name. A null URI or a missing GestureConfig
     * gives false.
     */
    private boolean isInBlackListUri(String userId, Uri uri) {
    	initServices();
    	
		boolean result = false;
		if (uri != null) {
			String appId = uri.getQueryParameter(GestureCheckAppId);
			String url = uri.getQueryParameter(GestureCheckUrl);
			if (TextUtils.isEmpty(url)) {
				url = uri.getQueryParameter(GestureCheckU);
			}
			
			if( gestureConfig != null && gestureConfig.isInBlackList(userId, appId, toUrlPrefix(url), null)) {
				result = true;
			}
		}
		
		return result;
    }
    
	/**
	 * Decrypted entries of encryptedWhiteList; stays null until a user with a gesture or
	 * fingerprint is seen.
	 */
	private Set<String> whiteList;

    /**
     * Decrypted encryptedColorKeys, each mapped to "c"; filled by initGestureData.
     */
    private HashMap<String, String> colorMap;
    
    /**
     * Fills whiteList once. getGestureMode(null) returns none, so with no logged-in user the set
     * stays null and the next isInWhiteList call tries again.
     */
    private synchronized void initWhiteList() {
    	LoggerFactory.getTraceLogger().info(tag, "initWhiteList");
    	
    	try {
    		if (whiteList == null) {
    			initServices();
    			if (!GestureModeNone.equals(getGestureMode(authService.getUserInfo()))) {
    				whiteList = new HashSet<String>();

                    for (int index = 0; index < encryptedWhiteList.length; index++) {
                    	whiteList.add(Des.decrypt(encryptedWhiteList[index], decryptKey));
                    }
                    LoggerFactory.getTraceLogger().info(tag, "initWhiteList end");
    			}
    		}
    	} catch (Exception e) {
            LoggerFactory.getTraceLogger().error(tag, "initWhiteList", e);
    	}
    }
    
    /**
     * Returns "c" for a key held in colorMap; null for an empty key, an unknown key, or while the
     * map has never been built.
     */
    public String getColorMapValue(String key) {
    	
    	String value = null;
    	initGestureData();
    	if (colorMap != null) {
        	if (!TextUtils.isEmpty(key)) {
        		value = colorMap.get(key);
        		
        		return value;
        	}
    	}
    	
    	return value;
    	
    }
    
    /**
     * Defaults to true: when initGestureData reports no gesture user, every value counts as in the
     * map. Example: no gesture set gives true for "x"; gesture set and "x" not a key gives false;
     * an empty value also gives false on that path.
     */
    public boolean isInColorMap(String value) {
    	LoggerFactory.getTraceLogger().debug(tag, "color target: " + value);
    	boolean result = true;
    	
    	if (initGestureData()) {
    		result = false;
        	
        	if (colorMap != null) {
            	if (!TextUtils.isEmpty(value)) {
            		result = colorMap.containsKey(value);
            	}
        	}
    	}
    	
    	return result;
    }
    
    /**
     * False until whiteList has been built, and always false for an empty value.
     */
    public boolean isInWhiteList(String value) {
    	
    	boolean result = false;
    	if (whiteList == null){
        	initWhiteList();
    	}
    	
    	if (whiteList != null) {
        	if (!TextUtils.isEmpty(value)) {
        		result = whiteList.contains(value);
        	}
    	}
    	
    	return result;
    	
    }
    
    /**
     * Synchronized lazy creation, so only one instance is built; its constructor performs the
     * first service lookup.
     */
    public static synchronized GestureDataCenter getInstance() {
    	if (instance == null) {
			instance = new GestureDataCenter();
		}
		return instance;
    	
    }
    
    
    /**
     * Logs the account-switch event with the condition code and appear mode; a null user is still
     * logged, as state U.
     */
    private void logAccountSwitchBehavior(UserInfo userInfo) {
    	logBehavior("MM-1113-5", "QHDQ", getGestureCondition(userInfo,true), userInfo!= null? userInfo.getGestureAppearMode() : null,  null);
    }
    
    private void logScreenOffBehavior(UserInfo userInfo) {
    	logBehavior("MM-1113-4", "SPDQ", getGestureCondition(userInfo,true), userInfo!=null ? userInfo.getGestureAppearMode():null,  null);
    }

    /**
     * Leave and launch events also carry the blacklisted app names, but only for users in
     * convenient mode.
     */
    private void logLeaveBehavior(UserInfo userInfo) {
		String mode = null;
		String blackListAppNames = null;
		if (userInfo != null) {
			mode = userInfo.getGestureAppearMode();
			if (GestureModeConvenient.equals(getGestureMode(userInfo))) {
				blackListAppNames = gestureConfig.getBlackListAppNames(userInfo.getUserId());
	    	}
		}
    	logBehavior("MM-1113-3", "QHDQ", getGestureCondition(userInfo,true), mode,  blackListAppNames);
    }
    
    private void logLaunchBehavior(UserInfo userInfo) {
		String mode = null;
		String blackListAppNames = null;
		if (userInfo != null) {
			mode = userInfo.getGestureAppearMode();
			if (GestureModeConvenient.equals(getGestureMode(userInfo))) {
				blackListAppNames = gestureConfig.getBlackListAppNames(userInfo.getUserId());
	    	}
		}
    	// Launch uses getGestureStartState, not getGestureCondition, so it never reports F or A.
    	logBehavior("MM-1113-2", "QDDQ", getGestureStartState(userInfo), mode, blackListAppNames);
    }
    
    
    
    /**
     * A user counts as set up when either the gesture password or the fingerprint info is
     * non-empty. Example: empty password, fingerprint present, appear mode "convenient" gives
     * convenient; any other appear mode, null included, gives normal.
     */
    private String getGestureMode(UserInfo userInfo) {
    	if (userInfo != null && (!TextUtils.isEmpty(userInfo.getGesturePwd()) || !TextUtils.isEmpty(userInfo.getFingerprintAuthInfo()))) {
    		if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) {
    			return GestureModeConvenient;
    		}
    		return GestureModeNormal;
    	}
    	return GestureModeNone;
    }
    
    /**
     * Marks both auth and verify as needed for any logged-in user, but asks the caller to show the
     * lock now only outside convenient mode. Logging happens before the null check.
     */
    public boolean gestureStrategyAccountSwitch() {
    	boolean callGesture = false;
    	initServices();
    	
		UserInfo userInfo = authService.getUserInfo();
		logAccountSwitchBehavior(userInfo);
		if (userInfo != null) {
    		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyAccountSwitch set NeedAuthGesture and NeedVerifyGesture true");
			setNeedAuthGesture(true);
    		setNeedVerifyGesture(true);
			if (!GestureModeConvenient.equals(userInfo.getGestureAppearMode())) {
				callGesture = true;
			}
		}
		return callGesture;
    }
    
    /**
     * When config GestureActivityUseIsLogin is YES the isLogin test is skipped, and only a null
     * UserInfo stops the check. Intent extras give the app id, activity data class name and url
     * (or u) for the list lookups.
     */
    public boolean gestureStrategyActivity(boolean checkPass, Intent intent) {
    	boolean callGesture = false;
    	try {
    		initServices();
			if ((configService != null) && ("YES".equalsIgnoreCase(configService.getConfig("GestureActivityUseIsLogin")))) {
				LoggerFactory.getTraceLogger().info(tag, "configService is not null");
			} else {
				if (!authService.isLogin()) {
					LoggerFactory.getTraceLogger().info(tag, "gestureStrategyActivity isLogin=false");
	  				return callGesture;
				}
			}
			
    		UserInfo userInfo = authService.getUserInfo();
    		if (userInfo != null) {
        		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyActivity: " + userInfo.getGestureAppearMode());
        		if (GestureModeNone.equals(getGestureMode(userInfo))) {
        			LoggerFactory.getTraceLogger().info(tag, "gesturepwd and fingerprint is empty");
        			return callGesture;
        		}
        		
        		String appId = null, url = null, className = null;
        		if (intent != null) {
        			appId = intent.getStringExtra("app_id");
					className = intent.getStringExtra("com.alipay.mobile.framework.ACTIVITY_DATA");
        			url = intent.getStringExtra("url");
        			if (TextUtils.isEmpty(url)) {
        				url = intent.getStringExtra("u");
        			}
        			
        		} 
        		
        		// In convenient mode the pass flag is honoured regardless of checkPass. Within 2
        		// seconds of setPassGestureTime it returns false; after that the flag and time are
        		// cleared and the blacklist decides.
        		if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) { // 便捷模式
                	if (getIsPassGesture()) {
                		LoggerFactory.getTraceLogger().debug(tag, "isPassGesture标志为true不需要验证手势逻辑");
                		// isOverPassGestureTime uses the absolute difference, so a pass time of 0
                		// is always over the limit.
                		if (!isOverPassGestureTime()) {
                			return callGesture;
                		}
                		LoggerFactory.getTraceLogger().debug(tag, "超过2秒的限制时间，需要出手势");
                		setIsPassGesture(false);
                		setPassGestureTime(0);
                	}
                	
        			if (gestureConfig != null) {
                		if(gestureConfig.isInBlackList(userInfo.getUserId(), appId, toUrlPrefix(url), className)) {
                			LoggerFactory.getTraceLogger().info(tag, "InBlackList");
                			callGesture = true;
                		}
        			}
        		} else {
        			// In normal mode the pass flag and whitelist apply only with checkPass.
        			// Without it the lock is always requested.
        			if (checkPass && getIsPassGesture()) {
                		LoggerFactory.getTraceLogger().debug(tag, "isPassGesture标志为true不需要验证手势逻辑");
                		if (!isOverPassGestureTime()) {
                			return callGesture;
                		}
                		LoggerFactory.getTraceLogger().debug(tag, "超过2秒的限制时间，需要出手势");
                		setIsPassGesture(false);
                		setPassGestureTime(0);
                	}
        			
                	if (checkPass && gestureConfig != null) {
                		if(gestureConfig.isInWhiteList(userInfo.getUserId(), appId, toUrlPrefix(url), className)) {
                			LoggerFactory.getTraceLogger().info(tag, "InWhiteList");
                		} else {
                			callGesture = true;
                		}
        			} else {
                		callGesture = true;
        			}
        		}
        	}
    	} catch(Exception e) {
    		
            // Any exception is logged and the result returned as it stood, which is false unless
            // the lock decision was already made.
            LoggerFactory.getTraceLogger().error("StackTrace", e);
    		
    	}
    	return callGesture;
    }

    /**
     * Same mode split as gestureStrategyActivity, but it has no isLogin test and no pass-flag
     * window. The whitelist is used only when the extra's userId passes isCurrentLoginUserId.
     */
    public boolean gestureStrategyApp(boolean checkPass, String app_id, Bundle extra) {
    	boolean callGesture = false;
    	try {
    		initServices();
    		UserInfo userInfo = authService.getUserInfo();
    		if (userInfo != null) {
        		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyApp: " + userInfo.getGestureAppearMode());
        		if (GestureModeNone.equals(getGestureMode(userInfo))) {
        			LoggerFactory.getTraceLogger().info(tag, "gesturepwd and fingerprint is empty");
        			return callGesture;
        		}
        		
        		String userId = null;
        		String url = null;
        		if (extra != null) {
        			userId = extra.getString(GestureCheckUserId);
        			url = extra.getString(GestureCheckUrl);
        			if (TextUtils.isEmpty(url)) {
        				url = extra.getString(GestureCheckU);
        			}
        		}
        		
        		if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) { // 便捷模式
            		if (gestureConfig != null && gestureConfig.isInBlackList(userInfo.getUserId(), app_id, toUrlPrefix(url), null)) {
            			LoggerFactory.getTraceLogger().info(tag, "InBlackList");
            			callGesture = true;
            		} else{
            			LoggerFactory.getTraceLogger().info(tag, "not in BlackList: " + (gestureConfig != null ? "not null" : " is null "));
            		}

        		} else {
                	// Example: normal mode, checkPass true, config requires a user check, and the
                	// extra carries another user's id; isCurrentLoginUserId is false, so the lock
                	// is shown even for a whitelisted app.
                	if (checkPass && isCurrentLoginUserId(userId) && gestureConfig != null) {
                		if(gestureConfig.isInWhiteList(userInfo.getUserId(), app_id, toUrlPrefix(url), null)) {
                			LoggerFactory.getTraceLogger().debug(tag, "InWhiteList");
                		} else {
                			callGesture = true;
                		}
        			} else {
                		callGesture = true;
        			}
        		}
        	} 
    	} catch(Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
    	}
    	return callGesture;
    	
    }
    
    /**
     * Logs, then requires login. For any logged-in user it sets both auth flags before the mode
     * test, so even users with no gesture leave needAuthGesture true. It then asks for an
     * immediate lock in normal mode, or in convenient mode when the top activity is blacklisted.
     */
    public boolean gestureStrategyScreenOff() {
    	boolean callGesture = false;
    	try {
    		initServices();
			UserInfo userInfo = authService.getUserInfo();
			logScreenOffBehavior(userInfo);
			if (!authService.isLogin()) {
				LoggerFactory.getTraceLogger().info(tag, "gestureStrategyScreenOff isLogin=false");
				return callGesture;
			} 
    		if (userInfo != null) {
        		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyScreenOff: " + userInfo.getGestureAppearMode());
				setNeedAuthGesture(true);
				setNeedVerifyGesture(true);

        		if (GestureModeNone.equals(getGestureMode(userInfo))) {
        			LoggerFactory.getTraceLogger().info(tag, "gesturepwd and fingerprint is empty");
        			return callGesture;
        		}
        		
        		
        		if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) { // 便捷模式
            		Activity topActivity = LauncherApplicationAgent.getInstance()
                        	.getMicroApplicationContext().getTopActivity().get();
            		String appId = null, className = null, url = null;
            		// With no top activity in convenient mode nothing is checked and the result
            		// stays false.
            		if (topActivity != null) {
                		if( topActivity instanceof BaseActivity) {
            				appId = ((BaseActivity)topActivity).getActivityApplication().getAppId();
            			} else if (topActivity instanceof BaseFragmentActivity){
            				appId = ((BaseFragmentActivity)topActivity).getActivityApplication().getAppId();
            			}
            			className = topActivity.getComponentName().getClassName();
            			if (topActivity.getIntent() != null) {
	            			url = topActivity.getIntent().getStringExtra("url");
	            			if (TextUtils.isEmpty(url)) {
	            				url = topActivity.getIntent().getStringExtra("u");
	            			}
            			}
        				
            			if (gestureConfig != null) {
                    		if(gestureConfig.isInBlackList(userInfo.getUserId(), appId, toUrlPrefix(url), className)) {
                    			LoggerFactory.getTraceLogger().info(tag, "gestureStrategyScreenOff InBlackList");
                    			callGesture = true;
                    		} 
            			}

            		} 

        		} else {
        			callGesture = true;
        		}
        	} 
    	} catch(Exception e) {
    		// Set explicitly so that a failure partway through never reports that the lock should
    		// be shown.
    		callGesture = false;
            LoggerFactory.getTraceLogger().error("StackTrace", e);
    	}

    	return callGesture;
    }
    
    /**
     * Returns whether the gesture should be checked on leaving. Convenient mode only marks both
     * flags and returns false. Normal mode always sets verify, and raises auth when it is already
     * raised, the clock changed, or more than five minutes have passed since lastUserLeavehint.
     * Unlike gestureStrategyActivity, the pass flag is honoured here without any time window. The
     * mode is read from the appear mode alone, so users with no gesture take the normal branch.
     */
    public boolean gestureStrategyLeave(boolean checkPass) {
    	boolean checkGesturePwd = false;
    	initServices();
    	
		UserInfo userInfo = authService.getUserInfo();
		logLeaveBehavior(userInfo);
		if (!authService.isLogin()) {
			LoggerFactory.getTraceLogger().info(tag, "gestureStrategyLeave isLogin=false");
			return checkGesturePwd;
		} 
		
    	if (userInfo != null) {
    		
    		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyLeave: " + userInfo.getGestureAppearMode());
    		
    		if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) {
        		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyLeave set NeedAuthGesture and NeedVerfiyGesture true");
    			setNeedAuthGesture(true);
	    		setNeedVerifyGesture(true);
    		} else {
				setNeedVerifyGesture(true);
    			if (isNeedAuthGesture() || isChangeTime() || isOverrangingLeavehintTime()) {
    				LoggerFactory.getTraceLogger().debug(tag, "锁屏或时间大于五分钟，准备掉起手势 set NeedAuthGesture and NeedVerfiyGesture true");
    				setNeedAuthGesture(true);
                	if (checkPass && getIsPassGesture()) {
                		LoggerFactory.getTraceLogger().debug(tag, "isPassGesture标志为true不需要验证手势逻辑");
                	} else {
    					checkGesturePwd = true;
                	}
    			} 
    		}
    	}
    	return checkGesturePwd;
    }
    
    public boolean isNeedNotifyCallBack() {
		return needNotifyCallBack;
	}

	public void setNeedNotifyCallBack(boolean needNotifyCallBack) {
		this.needNotifyCallBack = needNotifyCallBack;
	}

	public boolean isNeedAuthGesture() {
		return needAuthGesture;
	}

	public void setNeedAuthGesture(boolean needAuthGesture) {
		this.needAuthGesture = needAuthGesture;
	}

	/**
	 * Each service is looked up only while its field is null, so a failed lookup is retried on the
	 * next call.
	 */
	private void initServices() {
        if (authService == null) {
            authService = (AuthService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(AuthService.class.getName());
        }
        if(gestureConfig == null) {
        	gestureConfig = (GestureConfig)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
        			.findServiceByInterface(GestureConfig.class.getName());
        }
        
        if (configService == null) {
			configService = (ConfigService) LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(ConfigService.class.getName());
			
		}
	}
	private GestureDataCenter(){
		initServices();
		LoggerFactory.getTraceLogger().info(tag, "decrypt list new");
	}

	/**
	 * Keeps old callers working by never logging the launch event.
	 */
	public boolean gestureStrategyLaunch(boolean checkPass, Uri settingUri) {
		return gestureStrategyLaunch(checkPass, settingUri, false);
	}

	/**
	 * Uses gestureGetUserInfo rather than getUserInfo. In normal mode a whitelisted settingUri
	 * defers the lock: nothing is shown now, but needAuthGesture is raised for later checks. A
	 * null URI fails isNeedPassGesture and so shows the lock.
	 */
	public boolean gestureStrategyLaunch(boolean checkPass, Uri settingUri, boolean fromTrace) {
		boolean callGesture = false;
		initServices();
		
		UserInfo userInfo = authService.gestureGetUserInfo();
		if (fromTrace) {
			logLaunchBehavior(userInfo);
		}
		
		if (userInfo != null) {
    		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyLaunch: " + userInfo.getGestureAppearMode());
    		if (GestureModeNone.equals(getGestureMode(userInfo))) {
    			LoggerFactory.getTraceLogger().info(tag, "gesturepwd and fingerprint is empty");
    			return callGesture;
    		}
			if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) {
				if (isInBlackListUri(userInfo.getUserId(), settingUri)) {
					callGesture = true;
				}
			} else {
				if (checkPass &&  this.isNeedPassGesture(settingUri)) {
	    			LoggerFactory.getTraceLogger().info(tag, "callGestureApp setNeedAuthGesture true");
					setNeedAuthGesture(true);
				} else {
					callGesture = true;
				}
			}
		}
		
		return callGesture;
	}
	
	
	/**
	 * After a clock change broadcast, any non-convenient user, including one with no gesture set,
	 * gets changeTime and needAuthGesture raised and a lock request. gestureStrategyLeave later
	 * reads changeTime.
	 */
	public boolean gestureStrategyTime() {
		boolean callGesture = false;
    	initServices();
    	
		UserInfo userInfo = authService.getUserInfo();
		if (userInfo != null) {
			if (!GestureModeConvenient.equals(userInfo.getGestureAppearMode())) {
				LoggerFactory.getTraceLogger().debug(tag, "收到了时间的状态的变更广播后启动手势");
				setChangeTime(true);
				setNeedAuthGesture(true);
				callGesture = true;
			}
		}
		
		return callGesture;
		
	}
    
	// 返回值 代表是否需要验证手势
    public boolean gestureStrategyTabLauncher(String app_id) {
    	boolean callGesture = false;
		if (isNeedAuthGesture()) {
    		initServices();
    		UserInfo userInfo = authService.getUserInfo();
    		if (userInfo != null) {
        		LoggerFactory.getTraceLogger().info(tag, "gestureStrategyTabLauncher: " + userInfo.getGestureAppearMode());
        		if (GestureModeNone.equals(getGestureMode(userInfo))) {
        			LoggerFactory.getTraceLogger().info(tag, "gesturepwd and fingerprint is empty");
        			return callGesture;
        		}
        		
        		if (GestureModeConvenient.equals(userInfo.getGestureAppearMode())) { // 便捷模式
						// Only the app id is matched; url and class name are passed as null.
						if(gestureConfig.isInBlackList(userInfo.getUserId(), app_id, null, null)) { // blackList 模式下需要验证手势
	                		callGesture = true;
						}
        		} 
    		}
		}
		return callGesture;
    }
    
    
    /**
     * Defaults to true. A mismatch is only possible when GestureConfig exists and requires the
     * check; then an empty id, a missing user or a different id all give false.
     */
    public boolean isCurrentLoginUserId(String urlUserId) {
    	boolean result = true;
    	
		initServices();
		
		if (gestureConfig != null) {
			if (gestureConfig.isNeedCheckUserId()) {
	    		LoggerFactory.getTraceLogger().info(tag, "gestureConfig isNeedCheckUserId");
	    		if (!TextUtils.isEmpty(urlUserId) && authService != null && authService.getUserInfo() != null && urlUserId.equals(authService.getUserInfo().getUserId())) {
	    			LoggerFactory.getTraceLogger().debug(tag, "url and userId is equal");
	    		} else {
	    			LoggerFactory.getTraceLogger().debug(tag, "url and userId is not equal");
	    			result = false;
	    		}
	    	} else {
	    		LoggerFactory.getTraceLogger().info(tag, "gestureConfig is not NeedCheckUserId");
	    	}
		} else {
			LoggerFactory.getTraceLogger().info(tag, "gestureConfig is null, not NeedCheckUserId");
		}
		
		return result;
    }
    
    /**
     * Whether an outside link (scheme launch) should be followed by the delayed login check, so
     * that a link never leaves a logged-out user on the home screen. Any link with a scheme
     * qualifies, whatever app or url it names; a null URI gives false.
     */
    public boolean isNeedLogin(Uri uri) {
    	if (uri == null) {
    		return false;
    	}
    	LoggerFactory.getTraceLogger().debug(tag, "isNeedLogin uri: " + uri);
    	return !TextUtils.isEmpty(uri.getScheme());
    }
    
    public boolean isNeedPassGesture(Uri url) {
    	
    	// Defaults to checking the URI's userId against the logged-in user.
    	return isNeedPassGesture(url, true);
    }
    
    /**
     * True only when the URI's target is whitelisted. The userId from the query is used both for
     * the login-user check and for the whitelist lookup itself.
     */
    public boolean isNeedPassGesture(Uri url, boolean checkUserId) {
    	boolean callGesture = false;
    	if (url == null) {
			return callGesture;
    	}
		try {
            LoggerFactory.getTraceLogger().debug(tag, "uri: " + url.toString());

            String userId = url.getQueryParameter(GestureCheckUserId);
            
            // 校验url checkUserId
			if (checkUserId && !isCurrentLoginUserId(userId)) {
				return callGesture; 
			} else {
			
				String appId = url.getQueryParameter(GestureCheckAppId);
				String ur = url.getQueryParameter(GestureCheckUrl);
				if (TextUtils.isEmpty(ur)) {
					ur = url.getQueryParameter(GestureCheckU);
				}
				
		    	// If the earlier lookup left gestureConfig null, this tries
		    	// getExtServiceByInterface and stores the result for later calls.
		    	if (gestureConfig == null) {
		            gestureConfig = (GestureConfig) LauncherApplicationAgent.getInstance()
		            		.getMicroApplicationContext()
		                    .getExtServiceByInterface(GestureConfig.class.getName());
		                    
		    	}
				
				if (gestureConfig != null && gestureConfig.isInWhiteList(userId, appId, toUrlPrefix(ur), null)) {
		            LoggerFactory.getTraceLogger().info(tag, "isNeedPassGesture InWhiteList");
					callGesture = true;
				} else {
					LoggerFactory.getTraceLogger().info(tag, "isNeedPassGesture not InWhiteList");
				}
			}
		} catch (Exception e) {
			
            LoggerFactory.getTraceLogger().error("StackTrace", e);
			
		}
		
		return callGesture;
    }
	
	/**
	 * Re-checks the current foreground screen once auth is needed. It returns false when there is
	 * no top activity or component, when the top is the lock screen itself, or when the app runs
	 * in the background. Otherwise mode decides: convenient uses the blacklist, any other mode the
	 * whitelist.
	 */
	public boolean isCurrentTopActivityNeedGesture(String mode, String userId) {
		try {
		    if(!isNeedAuthGesture()) {
		        return false;
		    }
			Activity topActivity = LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext().getTopActivity().get();
			if (topActivity == null) {
				return false;
			}

			if (topActivity.getComponentName() == null) {
				return false;
			}

			if (GestureClassName.equals(topActivity.getComponentName().getClassName())) {
				return false;
			}
			
			
			if (ActivityHelper.isBackgroundRunning()) {
	    		LoggerFactory.getTraceLogger().info(tag, "AlipayAppStatus: Background");
				return false;
			}

			LoggerFactory.getTraceLogger().info(tag,
					"topAlipayActivity className: " + topActivity.getComponentName().getClassName() + " mode: " + mode);

			String appId = null, className = null, url = null;
			if (topActivity instanceof BaseActivity) {
				appId = ((BaseActivity) topActivity).getActivityApplication().getAppId();
			} else if (topActivity instanceof BaseFragmentActivity) {
				appId = ((BaseFragmentActivity) topActivity).getActivityApplication().getAppId();
			}

			className = topActivity.getComponentName().getClassName();

			if (topActivity.getIntent() != null) {
				url = topActivity.getIntent().getStringExtra(GestureCheckUrl);
			}

			if (TextUtils.isEmpty(url) && topActivity.getIntent() != null) {
				url = topActivity.getIntent().getStringExtra(GestureCheckU);
			}
			
			if (gestureConfig == null) {
				gestureConfig = (GestureConfig) LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext().getExtServiceByInterface(GestureConfig.class.getName());
			}

			// Here the url is passed as read, without toUrlPrefix, while the whitelist call below
			// shortens it.
			if (GestureModeConvenient.equals(mode)) { // blackList
				return gestureConfig != null && gestureConfig.isInBlackList(userId, appId, url, className);
			}

			if (gestureConfig != null && gestureConfig.isInWhiteList(userId, appId, toUrlPrefix(url), className)) {
				LoggerFactory.getTraceLogger().info(tag, "isCurrentTopActivityNeedGesture InWhiteList");
				return false;
			}

			LoggerFactory.getTraceLogger().info(tag, "isCurrentTopActivityNeedGesture not InWhiteList");

			return true;

		} catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
		}

		return false;
	}

	/**
	 * Plain flag for callers to record whether the lock view is present; nothing in this class
	 * reads it.
	 */
	private boolean hasGestureView = false;

	public boolean isHasGestureView() {
		return hasGestureView;
	}

	public void setHasGestureView(boolean hasGestureView) {
		this.hasGestureView = hasGestureView;
	}

	/**
	 * Time of the last user leave hint, in milliseconds. The initial 0 makes the first leave test
	 * count as over five minutes.
	 */
	private long lastUserLeavehint = 0;

	public long getLastUserLeavehint() {
		return lastUserLeavehint;
	}

	public void setLastUserLeavehint(long lastUserLeavehint) {
		this.lastUserLeavehint = lastUserLeavehint;
	}

	private boolean changeTime;

	public boolean isChangeTime() {
		return changeTime;
	}

	public void setChangeTime(boolean changeTime) {
		this.changeTime = changeTime;
	}

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	public final long USERLEAVEHINTMAXTIME = 5 * 60 * 1000;

	/**
	 * Absolute difference, so moving the clock back by more than five minutes also counts as over
	 * range.
	 */
	public boolean isOverrangingLeavehintTime() {
		return (Math.abs(System.currentTimeMillis() - lastUserLeavehint) > USERLEAVEHINTMAXTIME);
	}

	/**
	 * Starts true and is set to true by the account-switch, screen-off and leave strategies.
	 */
	private boolean
					needVerifyGesture
					= true;	

	public boolean isNeedVerifyGesture() {
		return needVerifyGesture;
	}

	public void setNeedVerifyGesture(boolean needVerifyGesture) {
		this.needVerifyGesture = needVerifyGesture;
	}

	private boolean isFromInside = false;

	public boolean getIsFromInside() {
		return isFromInside;
	}

	public void setIsFromInside(boolean isFromInside) {
		this.isFromInside = isFromInside;
	}

	private boolean isCheckGesture = true;

	public boolean getIsCheckGesture() {
		return isCheckGesture;
	}

	public void setIsCheckGesture(boolean isCheckGesture) {
		this.isCheckGesture = isCheckGesture;
	}

	/**
	 * Pass flag read by the activity and leave strategies; its 2-second window runs from
	 * passGestureTime.
	 */
	private boolean isPassGesture = false;

	public void setIsPassGesture(boolean isPassGesture) {
		this.isPassGesture = isPassGesture;
	}

	public boolean getIsPassGesture() {
		return isPassGesture;
	}

	private boolean gestureAppShowing = false;

	public boolean isGestureAppShowing() {
		return gestureAppShowing;
	}

	public void setGestureAppShowing(boolean gestureAppShowing) {
		this.gestureAppShowing = gestureAppShowing;
	}

	public static long GestureValidateSuccessStart = -1;


	/**
	 * Example: pass time t, call at t+1500 gives false and keeps the pass; call at t+2500 gives
	 * true.
	 */
	public boolean isOverPassGestureTime() {
		return (Math.abs(System.currentTimeMillis() - passGestureTime) > PassGestureDuration);
	}

	public static final long PassGestureDuration = 2 * 1000;

	/**
	 * Set by callers when a pass begins; gestureStrategyActivity resets it to 0 once the window
	 * has expired.
	 */
	private long passGestureTime = 0;

	public void setPassGestureTime(long passGestureTime) {
		this.passGestureTime = passGestureTime;
	}

	
	/**
	 * Volatile and true at start, so checks made before any strategy has run treat auth as needed.
	 */
	private volatile boolean needAuthGesture = true;
	private boolean needNotifyCallBack= false;
    private final String tag = "GestureDataCenter";
    private static GestureDataCenter instance;
    private ConfigService configService = null;
    private AuthService authService = null;
    private GestureConfig gestureConfig = null;
    /**
     * The key given to Des.decrypt for both encrypted arrays below.
     */
    private final String decryptKey = "checkKey";
    /**
     * Each entry is decrypted in initGestureData and becomes a colorMap key; only membership is
     * used, so order has no effect.
     */
    private final String[] encryptedColorKeys = new String[] {
    		"tuTfVwwkHm3AY4rfuhEvAQ==", 
    		"kY591nVpb63AY4rfuhEvAQ==",
    		"PMryF6chWlvAY4rfuhEvAQ==", 
    		"a6//x3LRIZ/AY4rfuhEvAQ==",
    		
    		"sONxtp4YLIhVVMStRHu35iKg7Kx3yGr9TaZLn3QU6L9At3mofI2j81bCRCskTfehNU2f77KEpgw4vTeDU7GQaQ==",
    		"sONxtp4YLIidOkYoSNzfl9dPBj40xnBy/6qzNR+N4NGif0jAD54sir8E+WcI9HuFeMhHzDdS1jEMPYxBewdX4A==",
    		"sONxtp4YLIidOkYoSNzfl9dPBj40xnByBa+12GSmQIo/Ea/n5iuyJMrL4WYczP6KQ9up5fLHapMAkISHI8wBvuHrdqf5bazH",
    		"qBFapx5yE2zAY4rfuhEvAQ==", "mMnGm8e1Li3AY4rfuhEvAQ==","sONxtp4YLIhVVMStRHu35oXznD64LTC9q83GasTuV6rWgeyQhCPy+P89kECxdOb+VSkHnpwX7XRW0OZvSOV82TVNn++yhKYMwGOK37oRLwE=",
    		
    		"JgfAHiPePT0D2e4+RdX8KMrH+Ef4zratQasGE7Vq9M3BophQsWbN7spza+NWR/BKnEpa9Xch3LI=", 
    		
    		"sONxtp4YLIidOkYoSNzflxnBmNBk98elp7ioNIE2MUJPOO+un7ejnkvhL3PFcPXrRqgJw3R8QYDp8Nvibx6WDt2XoHn/u1gR",
    		"sONxtp4YLIidOkYoSNzflxnBmNBk98elp7ioNIE2MUJPOO+un7ejngpmBkK+fU0dtA098a8vVKX3UYXboNPAqww9jEF7B1fg",
    		"sONxtp4YLIidOkYoSNzflxnBmNBk98elp7ioNIE2MUJHEYWEyoaMppFCBDPN8tFIIbRhPaA1IpHh63an+W2sxw==",
    		"sONxtp4YLIidOkYoSNzflwOPevLsnFqAX5SYV08ErtQX4HErVuoeK2o1huwS0BGxnEpa9Xch3LI="};

    /**
     * Decrypted entries form whiteList in initWhiteList; only membership is checked.
     */
    private String[] encryptedWhiteList = new String[] {"sONxtp4YLIidOkYoSNzflxnBmNBk98elp7ioNIE2MUJPOO+un7ejnstHs3xUVn7B1mazW2mzo3Qk\nG+kgSMakyPNzZS8rDifVnEpa9Xch3LI=", "sONxtp4YLIidOkYoSNzflxnBmNBk98elp7ioNIE2MUJPOO+un7ejnstHs3xUVn7BJNPjs97Br0q5\nhdwiD27ni/58vBpb2ZxsAhpBcUzan2QxIckw9S6ltA=="};
	
}
