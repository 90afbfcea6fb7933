/*
 * Decides whether an app may use the add-to-home-screen API and whether a component's add-to-home
 * prompt may be shown. Each check reads remote switches from the shared ConfigService and falls
 * back to hard-coded local defaults when a switch is empty or reading it throws.
 * checkApiPermission tests membership in the API whitelist. checkComponentPermission rejects
 * blacklisted components, then compares per-user delete counts and last-delete times from
 * OpenplatformConfig against the configured count and interval.
 */
package com.alipay.mobile.framework.service.ext.openplatform.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.util.HashSet;
import java.util.Set;

/**
 * 加到主屏相关
 */
public class AddToHomePermissionUtil {
    private static final String TAG = "AddToHomePermissionUtil";
    
    private static final String HP_HOME_EDIT_INTERVAL_TOTAL = "HP_HOME_EDIT_INTERVAL_TOTAL";	//频控
    private static final String HP_HOME_EDIT_WHITE_LIST = "HP_HOME_EDIT_WHITE_LIST";			//权限白名单
    private static final String HP_HOME_EDIT_BLACK_LIST = "HP_HOME_EDIT_BLACK_LIST";			//卡片黑名单
    /**
     * Resolved when the class loads. Each getter looks it up again while it is still null, and a
     * null that remains makes getConfig throw inside the try, so the getter returns its default.
     */
    private static ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

    /**
     * getApiWhiteList returns this set itself, not a copy, when no remote list applies, so changes
     * to it change the fallback whitelist.
     */
    public static final Set<String> LOCAL_API_WHITE_IDS = new HashSet<String>(); //api白名单
    public static final Set<String> LOCAL_COMPONENT_BLACK_IDS = new HashSet<String>(); //component 卡片黑名单
    private static final int defaultShowCount = 6;                                //默认展示次数
    /**
     * Fifteen days in milliseconds: 15 × 86,400 × 1000 = 1,296,000,000.
     */
    private static final long defaultShowFrequency = 15 * 24 * 60 * 60 * 1000l;   //默认展示频率


    static {
        LOCAL_API_WHITE_IDS.add("66666674");
        LOCAL_API_WHITE_IDS.add("60000155");
        LOCAL_API_WHITE_IDS.add("20000754");
        LOCAL_API_WHITE_IDS.add("20000118");
        LOCAL_API_WHITE_IDS.add("20000150");
        LOCAL_API_WHITE_IDS.add("20000120");
        LOCAL_COMPONENT_BLACK_IDS.add("60000140");
        LOCAL_COMPONENT_BLACK_IDS.add("2017041206668232");


    }

    public AddToHomePermissionUtil() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    /**
     * Reads the "total" field of the JSON switch. For example, {"total":3} gives 3. A missing key
     * or empty switch gives 6, and malformed JSON is caught and also gives 6.
     */
    public static int getShowCount() {
        int showCount = defaultShowCount;
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            String switchString = configService.getConfig(HP_HOME_EDIT_INTERVAL_TOTAL);
            LoggerFactory.getTraceLogger().info(TAG ,"ADD_TO_HOME_SHOW_COUNT switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                JSONObject jsonObject = JSON.parseObject(switchString);
                if(jsonObject!=null && jsonObject.containsKey("total")){
                    showCount = jsonObject.getIntValue("total");
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,e.toString());
            showCount = defaultShowCount;
        }
        return showCount;
    }

    /**
     * Reads "interval" from the same switch as getShowCount, in seconds, and converts it to
     * milliseconds. For example, {"interval":86400} gives 86,400,000, which is one day.
     */
    public static long getShowFrequency() {
        long showFrequency = defaultShowFrequency;
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            String switchString = configService.getConfig(HP_HOME_EDIT_INTERVAL_TOTAL);
            LoggerFactory.getTraceLogger().info(TAG ,"HP_HOME_EDIT_INTERVAL_TOTAL switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                JSONObject jsonObject = JSON.parseObject(switchString);
                if(jsonObject!=null && jsonObject.containsKey("interval")){
                    // The int is widened by multiplying with 1000L, so 3,000,000 seconds gives
                    // 3,000,000,000 ms without int overflow.
                    showFrequency = (jsonObject.getIntValue("interval") * 1000L);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,e.toString());
            showFrequency = defaultShowFrequency;
        }
        return showFrequency;
    }

    /**
     * 获取接口权限白名单
     * @return
     */
    private static Set<String>getApiWhiteList(){
        Set<String> apiWhiteList = LOCAL_API_WHITE_IDS;
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            String switchString = configService.getConfig(HP_HOME_EDIT_WHITE_LIST);
            LoggerFactory.getTraceLogger().info(TAG ,"HP_HOME_EDIT_WHITE_LIST switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                // The remote list replaces the local whitelist rather than merging with it.
                // Entries are not trimmed, so "a, b" yields "a" and " b". A switch of just ","
                // splits to an empty array, and the local set is kept.
                String[] splits = switchString.split(",");
                if(splits!=null && splits.length > 0){
                    apiWhiteList = new HashSet<String>();
                    for(String split : splits){
                        apiWhiteList.add(split);
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,e.toString());
            apiWhiteList = LOCAL_API_WHITE_IDS;
        }
        return apiWhiteList;
    }
    /**
     * 获取卡片黑名单
     * @return
     */
    private  static Set<String>getComponentBlackList(){
        Set<String> componentBlackList = LOCAL_COMPONENT_BLACK_IDS;                      //卡片黑名单
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            String switchString = configService.getConfig(HP_HOME_EDIT_BLACK_LIST);
            LoggerFactory.getTraceLogger().info(TAG ,"HP_HOME_EDIT_BLACK_LIST switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                // Same rules as the whitelist: the remote list replaces the local one, entries are
                // untrimmed, and an empty split keeps the local set.
                String[] splits = switchString.split(",");
                if(splits!=null && splits.length > 0){
                    componentBlackList = new HashSet<String>();
                    for(String split : splits){
                        componentBlackList.add(split);
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,e.toString());
            componentBlackList = LOCAL_COMPONENT_BLACK_IDS;                      //卡片黑名单
        }
        return componentBlackList;
    }

    /**
     * 检查给定的app是否有使用jsapi权限
     * @param appId
     * @return
     */
    public static boolean checkApiPermission(String appId){
        return getApiWhiteList().contains(appId);
    }
    /**
     * 检查是否可以展示加到主屏
     * @param  componentId
     * @return
     */
    public static boolean checkComponentPermission(String componentId){
        // The blacklist is checked before any user lookup, so a blacklisted component is rejected
        // even when nobody is logged in.
        if(getComponentBlackList().contains(componentId)){
            return false;
        }
        //是否满足频控
        AuthService authService = ((AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName()));
        String userId = authService.getUserInfo() == null ? "" : authService.getUserInfo().getUserId();
        // With no logged-in user, the prompt is never shown.
        if(TextUtils.isEmpty(userId)){
            return false;
        }
        // 判断下组件是否满足可展示次数
        int deleteCount = OpenplatformConfig.getInstance().getDeleteComponentCount(userId,componentId);
        // The comparison is strict: with a limit of 6, a component deleted six times can still
        // show, and a seventh deletion blocks it.
        if(deleteCount > getShowCount()){
            return false;
        }
        long lastDeleteComponentTime = OpenplatformConfig.getInstance().getLastDeleteComponentTime(userId,componentId);
        long currentTime = System.currentTimeMillis();
        // The prompt stays hidden until the interval has passed since the last delete. With the
        // 15-day default, a component deleted ten days ago is still rejected.
        if(currentTime - lastDeleteComponentTime < getShowFrequency()){
            return false;
        }
        return true;
    }
}
