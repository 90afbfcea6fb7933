package com.alipay.android.phone.home.util;

/**
 * 常量类
 * 
 */
public class AlipayHomeConstants {
    /** marketStage串 */
    public static String           marketStageKey     = "marketStage";
    /** homeStage串 */
    public static String           homeStageKey       = "homeStage";
    /** 最近使用 */
    public static String           recentUseKey       = "recentUSE";
    /** 推荐 */
    public static String           recommendKey       = "recommend";
    /** userConfig串 */
    public static String           userConfigKey      = "userConfig";
    /** appId串 */
    public static String           fappidKey          = "fappid";
    /** iconUrl串 */
    public static String           iconUrlKey         = "iconUrl";
    /** appName串 */
    public static String           appNameKey         = "appName";
    /** appDesc串 */
    public static String           appDescKey         = "appDesc";
    /** richDesc串 */
    public static String           richDescKey        = "richDesc";
    /** 性能数据 **/
    public static String           homePerformanceKey = "homePerformance";
    /** 下拉状态key  **/
    public static String           pullDownStageKey = "pullDownStage";
    /** 下拉状态key1  **/
    public static String           pullDownStage1Key = "pullDownStage1";

    /** The app center's stages: the parent stage its groups are read under (the market; its first
     *  group is the home group), the all-apps and common groups it leaves out of the list, the
     *  recent apps, and the ad ext-info key that names an app in a plain recommend ad. */
    public static final String HOME_STAGE_CODE = "marketStage";
    public static final String ALL_STAGE_CODE = "ALL";
    public static final String COMMON_STAGE_CODE = "COMMON";
    public static final String RECENT_STAGE_CODE = "recentUSE";
    public static final String DEFAULT_STAGE_CODE = "default";

}
