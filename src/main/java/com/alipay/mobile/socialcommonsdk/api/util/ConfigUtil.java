/*
 * Reads social cloud-config switches through SocialConfigManager and caches them in static fields,
 * each one being read the first time it is asked for. The friend-tab filter list is built by
 * resetNewFriendTabConfig. It parses a JSON value, maps legacy chat types to new values and
 * appends required entries, and it falls back to a fixed default list on any error. Reading that
 * key attaches FriendTabConfigListener, whose callback reruns the reset on an executor thread and
 * then broadcasts a data-change notification. Readers get a copy of the list taken under the class
 * lock.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfigUtil {
	/**
	 * Each *Loaded flag records that its switch has been read; once it is set, the cached value is
	 * returned and the config is not consulted again for these three switches.
	 */
	private static boolean strangerBoxLoaded = false;
	private static boolean hideStrangerBox = false;
	private static boolean nullDisplayNameLoaded = false;
	private static boolean priBoxRedDotLoaded = false;
	private static boolean newFriendTabInitialized = false;
	
	private static boolean hideNullDisplayNameSession = false;	//如果没有设置，默认展示
	private static boolean hidePriBoxRedDot = true;	//如果没有设置，默认隐藏
	/**
	 * Holds the current filter chat types. resetNewFriendTabConfig clears and refills it in place,
	 * and callers only ever receive copies taken under the class lock.
	 */
	private static List<Integer> filterTypeList = new ArrayList<Integer>(0);
	
	private static FriendTabConfigListener configListener ;
	public static boolean isHideStrangerBox(){
		if(!strangerBoxLoaded){
			strangerBoxLoaded = true;
			// Only an exact "Y" hides the box; an empty or missing value, or any other string,
			// leaves it shown.
			hideStrangerBox = TextUtils.equals("Y", SocialConfigManager.getInstance().getString("SOCIAL_HIDE_STRANGERBOX", ""));
		}
		return hideStrangerBox;
	}
	public static boolean isHideNullDisplayNameSession(){
		if(!nullDisplayNameLoaded){
			nullDisplayNameLoaded = true;
			hideNullDisplayNameSession = TextUtils.equals("Y", SocialConfigManager.getInstance().getString("SOCIAL_HIDE_NullDisplayNameSession", ""));
		}
		return hideNullDisplayNameSession;
	}
	public static boolean isHidePriBoxRedDot(){
		if(!priBoxRedDotLoaded){
			priBoxRedDotLoaded = true;
			String configValue = SocialConfigManager.getInstance().getString("SOCIAL_HIDE_PRIBOXREDDOT", "");
			// This default is the opposite of the other switches: only an exact "N" shows the red
			// dot, and empty or any other value hides it.
			hidePriBoxRedDot = TextUtils.equals("N", configValue) ? false : true; //默认隐藏
			SocialLogger.info("cm", "SOCIAL_HIDE_PRIBOXREDDOT="+configValue);
		}
		return hidePriBoxRedDot;
	}
	public static boolean isNewFriendTab(){
	    // Returns a constant true without reading any config.
	    return true;
	}
	
	/**
	 * Synchronized on the class so that the first caller runs the reset once; after that, the
	 * listener attached during the reset drives later rebuilds.
	 */
	private static synchronized void initNewFriendTabConfig(){
	    if (!newFriendTabInitialized) {
            newFriendTabInitialized = true;
            resetNewFriendTabConfig();
        }
	}

    /**
     * 关注tab 过滤用的 chattype 列表
     */
    public static List<Integer> getFriendTabFilterTypeList() {
        // Makes sure the list has been built at least once before it is copied.
        initNewFriendTabConfig();
	    synchronized (ConfigUtil.class) {
	        // Copies under the same class lock that resetNewFriendTabConfig holds, so a caller
	        // never sees the list half cleared or half refilled.
	        return new ArrayList<Integer>(filterTypeList);
	    }
	}
	
	
	public static class FriendTabConfigListener implements SocialConfigManager.SyncReceiverListener{

		@Override
		public void onReceive(final String key, final String value) {
			// Moves the reset and notification off the callback thread; the reset synchronizes on
			// the class, so it waits for any reader that is copying the list.
			ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
				@Override
				public void run() {
					SocialLogger.info("cm", "SOCIAL_NEW_FRIENDTAB_V2 更新 key = " + key + " value = " + value);
					ConfigUtil.resetNewFriendTabConfig();
					// 通知 数据变更
					DataSetNotificationService notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
					// Tells observers of the contactsdb recent_session_config data set that the
					// filter list has changed.
					notificationService.notifyChange("contactsdb", "recent_session_config", null, null, 1, null);
				}
			});
		}
	}

	public static synchronized void resetNewFriendTabConfig(){
		try {
			if (configListener == null) {
				configListener = new FriendTabConfigListener();
			}
			// Reads the value with configListener attached, the listener whose onReceive reruns
			// this reset.
			String configValue = SocialConfigManager.getInstance().getString("SOCIAL_NEW_FRIENDTAB_V2", "", configListener);
			SocialLogger.info("cm", "SOCIAL_NEW_FRIENDTAB_V2=" + configValue);
			// An empty or non-JSON value throws here and ends in the default list in the catch
			// block.
			JSONObject obj = new JSONObject(configValue);
			String filterTypes = obj.optString("filterType");
			// Spaces are stripped before splitting, so " 5, 68" gives ["5","68"]. A missing
			// filterType gives "", which splits to [""]; Integer.valueOf then throws on it, so the
			// default list is used.
			String[] types = filterTypes.replaceAll(" ", "").split(",");
			filterTypeList.clear();
			if(types != null && types.length > 0){
				for(int i=0; i<types.length;i++){
					// 配置的是旧版的chattype 值映射到现版的typeFlag新值
					int chattype = Integer.valueOf(types[i]);
					// For example, "5,8,3" yields -3, 6 and 3; values not matched by the switch
					// pass through unchanged.
					switch(chattype){
						case 5:
							chattype = -3;
							break;
						case 6:
							chattype = -9;
							break;
						case 7:
							chattype = -4;
							break;
						case 8:
							chattype = 6;
							break;
						case 9:
							chattype = -5;
							break;
					}
					filterTypeList.add(chattype);
				}
			}
			// After a successful parse these four values are always present, each appended only if
			// missing. So "5,8,3" ends as [-3, 6, 3, 68, -5, -9].
			if(!filterTypeList.contains(68)){
				filterTypeList.add(68);
			}
			if(!filterTypeList.contains(-5)){
				filterTypeList.add(-5);
			}
			if(!filterTypeList.contains(-3)){
				filterTypeList.add(-3);
			}
			if(!filterTypeList.contains(-9)){
				filterTypeList.add(-9);
			}
			SocialLogger.info("cm", "SOCIAL_NEW_FRIENDTAB_V2, filterTypeList = " + filterTypeList.toString());
		}catch (Throwable e){ //云配置出错时使用默认值
			// Any failure, including a bad number part-way through the loop, replaces whatever was
			// added with this fixed set of eight values.
			filterTypeList.clear();
			filterTypeList.add(3);
			filterTypeList.add(6);
			filterTypeList.add(-5);
			filterTypeList.add(68);
			filterTypeList.add(100);
			filterTypeList.add(101);
			filterTypeList.add(-3);
			filterTypeList.add(-9);
			SocialLogger.info("cm", "SOCIAL_NEW_FRIENDTAB_V2异常，使用默认值 filterTypeList = " + filterTypeList.toString()) ;
			SocialLogger.warn("cm", e);
		}
	}
}
