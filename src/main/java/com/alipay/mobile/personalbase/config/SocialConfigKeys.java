/*
 * Gathers the exact key strings for the social modules' settings into public static final String
 * constants, so callers refer to a field instead of retyping a literal. There are no methods and
 * no state. The only rule the class keeps is that each literal is the precise key text, including
 * its mixed casing, and no two constants share a literal. Every field is a compile-time constant,
 * so Java copies its literal into each class that reads it. A changed literal therefore reaches a
 * caller only once that caller is recompiled.
 */
package com.alipay.mobile.personalbase.config;

/**
 * Only static constants live here, so nothing needs an instance; the implicit public no-argument
 * constructor is the one other member.
 */
public class SocialConfigKeys {
    public static final String ANDROID_EMOTION_MULTI = "ANDROID_EMOTION_MULTI";
    /**
     * The field name is upper case but the key is camel case. The literal, not the field name, is
     * the value callers pass, so renaming the field leaves the key unchanged. Changing the
     * literal's casing, for example to "ANNOUNCEMENTNUMBER", yields a different Java String that
     * no longer equals "announcementNumber".
     */
    public static final String ANNOUNCEMENTNUMBER = "announcementNumber";
    public static final String CANGETRECOMMENDFRIENDS = "canGetRecommendFriends";
    /**
     * The _V2 suffix is part of the literal, so this key is a different string from
     * "CARD_DISABLE_AU" and never equals it in a whole-string comparison.
     */
    public static final String CARD_DISABLE_AU_V2 = "CARD_DISABLE_AU_V2";
    public static final String CARD_FIREWIRK_ANIMATION = "CARD_FIREWIRK_ANIMATION";
    public static final String CARD_SEND_MAX_COUNT = "CARD_SEND_MAX_COUNT";
    public static final String CAN_CERTIFY_REAL_NAME_IN_MOMENT = "CAN_CERTIFY_REAL_NAME_IN_MOMENT";
    public static final String CAN_FORBID_PUBLISH_VIDEO = "CAN_FORBID_PUBLISH_VIDEO";
    public static final String CHATQUICKTRANSFERENABLE = "chatQuickTransferEnable";
    public static final String CHATQUICKTRANSFERMAXMONEY = "chatQuickTransferMaxMoney";
    public static final String CLOSEKNOWNMOBILECONTACTS = "closeKnownMobileContacts";
    public static final String CLOSE_HARDWARE_ACCELERATED_CONFIG = "CLOSE_HARDWARE_ACCELERATED_CONFIG";
    public static final String CLOSE_PRELOAD_TIME_CONTROL = "CLOSE_PRELOAD_TIME_CONTROL";
    public static final String CLOSE_RECOMMEND_MOBILE = "CLOSE_RECOMMEND_MOBILE";
    /**
     * Differs from CLOSE_RECOMMEND_MOBILE only by the "_UNDER_6" suffix. Because the two literals
     * are distinct strings, each can carry its own value wherever keys are matched as whole
     * strings.
     */
    public static final String CLOSE_RECOMMEND_MOBILE_UNDER_6 = "CLOSE_RECOMMEND_MOBILE_UNDER_6";
    public static final String CLOSE_ROUND_IMG_HDW_CONFIG = "CLOSE_ROUND_IMG_HDW_CONFIG";
    public static final String DELETE_RECOMMEND_BY_SYNC = "DELETE_RECOMMEND_BY_SYNC";
    /**
     * The literal is all lower case even though the field is upper case; code that builds or
     * compares this key by hand must use the lower-case text.
     */
    public static final String DEL_SOCIAL_CORRUPTION_DB_INTERVAL = "del_social_corruption_db_interval";
    public static final String DISABLEHIDELOGINIDFUNC = "disableHideLoginIdFunc";
    /**
     * Mixes cases inside the literal ("disable_HA_black"). Neither an all-upper nor an all-lower
     * spelling of it equals this key.
     */
    public static final String DISABLE_HA_BLACK = "disable_HA_black";
    public static final String DRAWABLETURNOFFHDACCELERATED = "DRAWABLETURNOFFHDACCELERATED";
    public static final String ENABLE_PICK_VIDEO_IN_ALBUM = "ENABLE_PICK_VIDEO_IN_ALBUM";
    public static final String EXPOSUREALLCHATMSGS = "exposureAllChatMsgs";
    public static final String FEED_CACHE_VALID_DURATION = "FEED_CACHE_VALID_DURATION";
    public static final String FIRE_MODE_IMG_TIME = "FIRE_MODE_IMG_TIME";
    public static final String FIRSTUPLOAD = "firstUpload";
    public static final String FIRST_WATCH_FRIEND_PROFILE_GUIDE_TIMES = "FIRST_WATCH_FRIEND_PROFILE_GUIDE_TIMES";
    public static final String FRIENDTABLIFESTYLEANIM = "friendTabLifeStyleAnim";
    public static final String FRIENDTAB_BACKCLEAN = "friendtab_backclean";
    public static final String FRIEND_REQUEST_CHECKED = "friend_request_checked";
    public static final String G_ACCESSIBILITY_FORBIDDEN_ON = "G_ACCESSIBILITY_FORBIDDEN_ON";
    public static final String HIDE_GROUP_REALNAME_CHECK = "hide_group_realname_check";
    public static final String HIDE_MULTI_SELECT = "HIDE_MULTI_SELECT";
    public static final String HOME_CARD_CONFIG = "HOME_CARD_CONFIG";
    public static final String HOME_LIST_RESET = "HOME_LIST_RESET";
    public static final String LINK2CARD_CONFIG = "LINK2CARD_CONFIG";
    public static final String MESSAGESENDINGTIMEOUT = "messageSendingTimeOut";
    public static final String MESSAGESWITCHERCONFIGANDROID = "MessageSwitcherConfigAndroid";
    public static final String MOBILECONTACTINTERVAL = "mobileContactInterval";
    public static final String MOBILECONTACTTIMEOUT = "mobileContactTimeout";
    public static final String MOBILEPULLPAGE = "mobilePullPage";
    public static final String NEW_FRIEND_REQUEST_SHOW_MAX = "NEW_FRIEND_REQUEST_SHOW_MAX";
    /**
     * This constant and the next two share the "OPT_Zone_" prefix with a camel-case tail. Only the
     * exact full text, such as "OPT_Zone_CanPullBottomIntoFullScreen", matches.
     */
    public static final String OPT_ZONE_CANPULLBOTTOMINTOFULLSCREEN = "OPT_Zone_CanPullBottomIntoFullScreen";
    public static final String OPT_ZONE_ISENABLE = "OPT_Zone_IsEnable";
    public static final String OPT_ZONE_RPCPULLINTERVAL = "OPT_Zone_RpcPullInterval";
    public static final String OTHER_FRIEND_LIST_CACHE_TIME = "OTHER_FRIEND_LIST_CACHE_TIME";
    public static final String PERUPLOAD = "perUpload";
    public static final String PICKED_VIDEO_MAX_LENGTH = "PICKED_VIDEO_MAX_LENGTH";
    public static final String PROFILE_FORCE_REFRESH = "PROFILE_FORCE_REFRESH";
    public static final String PROFILE_FRIEND_OF_FRIEND_TABS = "PROFILE_FRIEND_OF_FRIEND_TABS";
    public static final String PROFILE_INFO_LIST_CONFIG = "PROFILE_INFO_LIST_CONFIG";
    public static final String PROFILE_MENU_CONFIG_V2 = "PROFILE_MENU_CONFIG_V2";
    public static final String PROFILE_PRESSCOPY = "PROFILE_PRESSCOPY";
    public static final String PROFILE_SCANTRANSFER_OLD = "PROFILE_SCANTRANSFER_OLD";
    public static final String PROFILE_SET_AVATAR_CARD_ICON = "PROFILE_SET_AVATAR_CARD_ICON";
    public static final String SBASE_MAX_WAL_NUM = "SBase_max_wal_num";
    /**
     * The field name drops the "Url" ending that the literal keeps. Code that derives a key from a
     * field name would produce "SBASE_PRIVACY_POLICY", not this key.
     */
    public static final String SBASE_PRIVACY_POLICY = "SBase_PrivacyPolicyUrl";
    public static final String SBASE_RECOMMENDVIEWMAXSHOW = "SBase_RecommendViewMaxShow";
    /**
     * Shares the words "recommend_interval" with SOCIAL_RECOMMEND_INTERVAL further down, but the
     * prefixes differ ("SBase_" against "social_"). The two are separate keys.
     */
    public static final String SBASE_RECOMMEND_INTERVAL = "SBase_recommend_interval";
    public static final String SCHAT_DROP_TABLE_INTERVAL = "SChat_Drop_Table_Interval";
    public static final String SCHAT_GROUPMANAGERNEW = "SChat_GroupManagerNew";
    public static final String SCHAT_HIDE_SILENTSTATUS = "SChat_Hide_SilentStatus";
    /**
     * Of the three MAKEUP_LOST keys, only the contacts key carries "_V2". The discuss and group
     * keys that follow are unsuffixed, so they are not versions of this one.
     */
    public static final String SCHAT_MAKEUP_LOST_CONTACTS_V2 = "SCHAT_MAKEUP_LOST_CONTACTS_V2";
    public static final String SCHAT_MAKEUP_LOST_DISCUSS = "SCHAT_MAKEUP_LOST_DISCUSS";
    public static final String SCHAT_MAKEUP_LOST_GROUP = "SCHAT_MAKEUP_LOST_GROUP";
    public static final String SCHAT_SCREENSHOT_BLACKLIST = "SCHAT_SCREENSHOT_BLACKLIST";
    public static final String SCHAT_SELECTABLETV_ENABLE = "SCHAT_SELECTABLETV_ENABLE";
    public static final String SCHAT_STRANGERTIP = "SChat_StrangerTip";
    public static final String SCONTACT_BACKPREVIOUS = "SContact_BackPrevious";
    public static final String SCONTACT_EASYSPCONTACT = "SContact_EasySPContact";
    public static final String SCONTACT_EASYSPFUCARD = "SContact_EasySPFuCard";
    public static final String SCONTACT_EASYSPKVCACHE = "SContact_EasySPKVCache";
    public static final String SECURITY_PUBLISH_ACTIONSHEET = "SECURITY_PUBLISH_ACTIONSHEET";
    public static final String SECURITY_SHOWPRAVICY = "Security_ShowPravicy";
    public static final String SHOWRECOMMENDINTABOX = "showRecommendInTaBox";
    public static final String SOCIALBASE_CACHEDB = "SocialBase_cacheDb";
    public static final String SOCIALFUNCTIONSWITCHJUMPURL = "socialFunctionswitchJumpUrl";
    public static final String SOCIALPAYEE_ADDFRIENDS = "socialpayee_addFriends";
    public static final String SOCIALPAYEE_AMOUNT_LIMIT = "socialpayee_amount_limit";
    public static final String SOCIALPAYEE_PLACEHOLDER = "socialpayee_placeholder";
    public static final String SOCIALPROFILE_SETTING_LIMIT = "SOCIALPROFILE_SETTING_LIMIT";
    /**
     * Paired with SOCIALSDKSETPI_MAXSHOWTIMES on the next line. Both begin with "SocialSDKSetPI_"
     * and differ only in the tail, so a typo in the tail silently names a different key.
     */
    public static final String SOCIALSDKSETPI_EXPIRETIME = "SocialSDKSetPI_ExpireTime";
    public static final String SOCIALSDKSETPI_MAXSHOWTIMES = "SocialSDKSetPI_MaxShowTimes";
    public static final String SOCIALTAGUPDATETIMETHRESHOLD = "SocialTagUpdateTimeThreshold";
    public static final String SOCIAL_CONTACT = "SOCIAL_CONTACT";
    public static final String SOCIAL_FETCH_DIS = "SOCIAL_FETCH_DIS";
    public static final String SOCIAL_FETCH_GROUP = "SOCIAL_FETCH_GROUP";
    public static final String SOCIAL_FORBID_NEW_CONTACTS = "SOCIAL_FORBID_NEW_CONTACTS";
    public static final String SOCIAL_FRBASEOPELOG_SWITCH = "SOCIAL_FRBASEOPELOG_SWITCH";
    public static final String SOCIAL_FRIEND = "SOCIAL_FRIEND";
    public static final String SOCIAL_FRIENDTAB_LOADING_TIME = "social_friendtab_loading_time";
    public static final String SOCIAL_FRIENDTAB_SHOWLOADING = "social_friendtab_showloading";
    public static final String SOCIAL_FRIEND_INTERVAL = "social_friend_interval";
    public static final String SOCIAL_FRINSERTLOG_SWITCH = "SOCIAL_FRINSERTLOG_SWITCH";
    public static final String SOCIAL_GROUP = "SOCIAL_GROUP";
    /**
     * The literal switches from upper case to camel case partway through
     * ("SOCIAL_HIDE_NullDisplayNameSession"). Copy it exactly when writing the key outside this
     * class.
     */
    public static final String SOCIAL_HIDE_NULLDISPLAYNAMESESSION = "SOCIAL_HIDE_NullDisplayNameSession";
    public static final String SOCIAL_HIDE_PRIBOXREDDOT = "SOCIAL_HIDE_PRIBOXREDDOT";
    public static final String SOCIAL_HIDE_STRANGERBOX = "SOCIAL_HIDE_STRANGERBOX";
    public static final String SOCIAL_JSPLUGIN_INTERCEPTOR = "SOCIAL_JSPLUGIN_INTERCEPTOR";
    public static final String SOCIAL_MIUI_PERMISSION = "Social_Miui_Permission";
    public static final String SOCIAL_MSG_CACHE = "social_msg_cache";
    public static final String SOCIAL_MULTIMAX = "social_multimax";
    public static final String SOCIAL_NAME_TO_REMARK = "SOCIAL_NAME_TO_REMARK";
    public static final String SOCIAL_NEW_FRIENDTAB_V2 = "SOCIAL_NEW_FRIENDTAB_V2";
    public static final String SOCIAL_NOTICE_DURATION = "SOCIAL_NOTICE_DURATION";
    /**
     * This key and SOCIAL_ONLYFRIEND_GROUP on the next line share a prefix and differ only in the
     * last word, so they are distinct strings.
     */
    public static final String SOCIAL_ONLYFRIEND_ALL = "SOCIAL_ONLYFRIEND_ALL";
    public static final String SOCIAL_ONLYFRIEND_GROUP = "SOCIAL_ONLYFRIEND_GROUP";
    public static final String SOCIAL_PRELOAD_FUSING_COUNT = "SOCIAL_PRELOAD_FUSING_COUNT";
    public static final String SOCIAL_PRI_HIDE_RNAME_SWITCH = "SOCIAL_PRI_HIDE_RNAME_SWITCH";
    public static final String SOCIAL_PROFILE_ACCOUNT_SECURITY = "SOCIAL_PROFILE_ACCOUNT_SECURITY";
    public static final String SOCIAL_PROFILE_NUM = "SOCIAL_PROFILE_NUM";
    /**
     * Lower-case counterpart of the wording in SBASE_RECOMMEND_INTERVAL.
     * "social_recommend_interval" and "SBase_recommend_interval" never compare equal.
     */
    public static final String SOCIAL_RECOMMEND_INTERVAL = "social_recommend_interval";
    public static final String SOCIAL_REVERT_TIME = "SOCIAL_REVERT_TIME";
    public static final String SOCIAL_SEND_PHOTOMSG = "Social_Send_PhotoMsg";
    public static final String SOCIAL_SHARE_CLUB = "SOCIAL_SHARE_CLUB";
    public static final String SOCIAL_SHOWRECENT = "social_showrecent";
    public static final String SOCIAL_SHOW_LIFESTYLEGUIDE = "Social_Show_lifeStyleGuide";
    public static final String SOCIAL_TOPCARD_USELOCALTIME = "SOCIAL_TOPCARD_USELOCALTIME";
    public static final String SOFT_LAYER_IN_CHAT = "SOFT_LAYER_IN_CHAT";
    public static final String SPROFILE_STAGEENTRY = "SProfile_StageEntry";
    /**
     * The next field repeats this literal with "_V2" appended. That makes two independent keys,
     * and reading one does not fall back to the other through anything in this class.
     */
    public static final String SSHARE_GALLERY_SCANDEGRADETYPE = "SShare_Gallery_ScanDegradeType";
    public static final String SSHARE_GALLERY_SCANDEGRADETYPE_V2 = "SShare_Gallery_ScanDegradeType_V2";
    public static final String STLINE_VERSION = "STLine_Version";
    public static final String TIMELINE = "TIMELINE";
    /**
     * The field name and the literal are identical here, as in many entries. When adding a key,
     * keep the literal unique within the class; otherwise two differently named constants would
     * refer to the same entry.
     */
    public static final String VIDEO_CONFIG_STATIC_BG = "VIDEO_CONFIG_STATIC_BG";
}
