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

}
