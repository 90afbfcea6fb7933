/*
 * String names for stages, used as keys and list entries by OpenPlatformConstants. The fields are
 * static but not final, so they are not compile-time constants and can be reassigned. Several
 * values differ in case or form from their field names, and equals comparisons are case-sensitive.
 */
package com.alipay.mobile.openplatformadapter.configs;

public class StageConstants {

    public static String publicStage = "publicStage";

    public static String publicStage1 = "publicStage1";

    public static String fastStage1 = "fastStage1";

    public static String fastStage2 = "fastStage2";

    public static String marketStage = "marketStage";

    public static String homeStage = "homeStage";

    /**
     * The value ends in upper-case "USE", unlike the field name.
     */
    public static String recentUse = "recentUSE";

    public static String recommend = "recommend";

    public static String socialContact = "socialContact";

    public static String contactListA = "contactListA";

    /**
     * The value starts with a capital W.
     */
    public static String wealthHome = "WealthHome";

    public static String contactStage = "contactStage";

    public static String contactA = "contactA";

    public static String contactGroup = "contactGroup";

    public static String contactB = "contactB";

    public static String chatRoomGroup = "chatRoomGroup";

    public static String chatRoomA = "chatRoomA";

    /**
     * The value is "global", not the field name.
     */
    public static String globalScope = "global";

    public static String globalSearch = "globalSearch";

    public static String userConfig = "userConfig";

    public static String groupStage = "groupStage";

    public static String groupHome = "groupHome";

    public static String publicPlatform = "PublicPlatform";

    public static String selectPanel = "SelectPanel";

    /**
     * The value uses underscores, unlike the camel-case field name.
     */
    public static String securityCenterMain = "security_center_main";

    public static String personalCenter = "PersonalCenter";

    public static String tinyStage = "tinyStage";

    public static String h5Stage = "h5Stage";

    public static String h5Stage1 = "h5Stage1";

    public static String newWealthTab = "newWealthTAB";

    public static String homePagePlus = "homePagePlus";

    public static String homePagePlusSe1 = "homePagePlusSE1";

    public static String pullDownStage = "pullDownStage";

    public static String pullDownStage1 = "pullDownStage1";
}
