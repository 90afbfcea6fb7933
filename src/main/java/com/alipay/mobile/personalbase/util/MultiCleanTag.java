/*
 * Builds cache-cleaning tags for social images and audio, namespaced by session type and by the
 * current user. The static ID fields start as generic prefixes. setCurrentUserId rewrites all of
 * them to embed the user id and registers the icon tag with MultimediaImageAssist on a background
 * executor. generateId and generateAudioId read the fields at call time, so tags made before
 * setCurrentUserId lack the user part and tags made after it include it.
 */
package com.alipay.mobile.personalbase.util;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageAssist;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * 多级清理工具类
 * 理论上，任何用多媒体加载并有多级存储为action的，都需要在这里定义tag
 */
public class MultiCleanTag {
    /**
     * Mutable on purpose: setCurrentUserId overwrites this and every ID field below, so callers
     * must read them at use time rather than caching the values.
     */
    public static String ID_PERSONAL_PREFIX = "social_chat_1_";//单聊的图标和头像
    public static String ID_GROUP_PREFIX = "social_chat_2_";//群聊的图标和头像
    public static String ID_DISCUSSION_PREFIX = "social_chat_3_";//讨论组的图标和头像
    public static String ID_PRIVATE_PREFIX = "social_chat_5_";//私密的图标和头像

    public static String ID_TIMELINE = "social_timeline_";
    public static String ID_ICON = "social_icon_";
    public static String ID_OTHERS = "others";
    public static String ID_AUDIO_PERSONAL_PREFIX = "social_audio_1_";
    public static String ID_AUDIO_GROUP_PREFIX = "social_audio_2_";
    public static String ID_HOME_IMAGE = "social_home_image";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public static String generateAudioId(String sessionType, String sessionId) {
        // Session type "1" selects the personal audio prefix; any other value, null included,
        // falls to the group prefix, so "3" gives a group tag.
        return (TextUtils.equals(sessionType, "1") ? ID_AUDIO_PERSONAL_PREFIX : ID_AUDIO_GROUP_PREFIX)
                + sessionId;
    }

    /**
     * After setCurrentUserId("u1"), generateId("2", "g9") returns "social_chat_2_u1_g9". Before
     * it, the result is "social_chat_2_g9".
     */
    public static String generateId(String sessionType, String sessionId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionType, sessionId}, null, changeQuickRedirect, true, "generateId(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String prefix = "";
        if (TextUtils.equals(sessionType, "1")) {
            prefix = ID_PERSONAL_PREFIX;
        } else if (TextUtils.equals(sessionType, "2")) {
            prefix = ID_GROUP_PREFIX;
        } else if (TextUtils.equals(sessionType, "3")) {
            prefix = ID_DISCUSSION_PREFIX;
        } else if (TextUtils.equals(sessionType, "5")) {
            // Only types "1", "2", "3" and "5" map to a prefix; any other type, or null, keeps the
            // empty prefix, so the result is just sessionId, e.g. "4"/"x" gives "x".
            prefix = ID_PRIVATE_PREFIX;
        }
        return prefix + sessionId;
    }

    public static void setCurrentUserId(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, "setCurrentUserId(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Chat and audio prefixes end with "_" so a session id can follow; the timeline, icon,
            // others and home-image tags have none, because they are used whole.
            ID_PERSONAL_PREFIX = "social_chat_1_" + userId + "_";
            ID_GROUP_PREFIX = "social_chat_2_" + userId + "_";
            ID_DISCUSSION_PREFIX = "social_chat_3_" + userId + "_";
            ID_PRIVATE_PREFIX = "social_chat_5_" + userId + "_";
            ID_TIMELINE = "social_timeline_" + userId;
            ID_ICON = "social_icon_" + userId;
            // Its unscoped default is "others", but once a user is set it gains the "social_"
            // prefix as well.
            ID_OTHERS = "social_others_" + userId;
            ID_AUDIO_PERSONAL_PREFIX = "social_audio_1_" + userId + "_";
            ID_AUDIO_GROUP_PREFIX = "social_audio_2_" + userId + "_";
            ID_HOME_IMAGE = "social_home_image_" + userId;
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Reads ID_ICON when the task runs, not when it is queued, so a second
                        // setCurrentUserId before execution registers only the newer tag.
                        MultimediaImageAssist.registerCommonMemBusiness(MultiCleanTag.ID_ICON);
                    }
                }
            });
        }
    }
}
