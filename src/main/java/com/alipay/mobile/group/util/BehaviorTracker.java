package com.alipay.mobile.group.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Behaviour logs of the group (community) pages. Most calls name their spm id (a24.bxx.cxx.dxx)
 * and the community; the others use a seed of their own.
 */
public class BehaviorTracker {
    private static final String TAG = "BehaviorTracker";
    private static final String USER_CASE = "SocialGroup";

    private static Behavor behavor(String seed, String param1, String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(USER_CASE);
        behavor.setSeedID(seed);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        return behavor;
    }

    private static void click(String seed, String param1, String param2, String param3) {
        LoggerFactory.getBehavorLogger().click(behavor(seed, param1, param2, param3));
    }

    private static void event(String seed, String param1, String param2, String param3) {
        LoggerFactory.getBehavorLogger().event(null, behavor(seed, param1, param2, param3));
    }

    /** A menu of a joined community is clicked. */
    public static void a(String communityId, String menuName) {
        trackJoinedMenuClick(communityId, menuName);
    }

    /** A menu of a community not joined is clicked. */
    public static void b(String communityId, String menuName) {
        trackNotJoinedMenuClick(communityId, menuName);
    }

    public static void trackJoinedMenuClick(String communityId, String menuName) {
        click("group_menu_joined", communityId, menuName, null);
    }

    public static void trackNotJoinedMenuClick(String communityId, String menuName) {
        click("group_menu_not_joined", communityId, menuName, null);
    }

    public static void logClick(String spm, String communityId) {
        click(spm, communityId, null, null);
    }

    public static void trackClick(String spm, String communityId) {
        click(spm, communityId, null, null);
    }

    /** An item of the group box is clicked. */
    public static void trackClick(String itemId) {
        click("group_box_item", itemId, null, null);
    }

    public static void trackItemClick(String itemId) {
        click("group_box_item", itemId, null, null);
    }

    public static void trackExposure(String spm, String communityId) {
        event(spm, communityId, null, null);
    }

    public static void logWallClick(String communityId, String area) {
        click("group_wall", communityId, area, null);
    }

    public static void trackWallShown(String communityId) {
        event("group_wall_shown", communityId, null, null);
    }

    public static void trackLinkClick(String communityId, String feedId) {
        click("group_feed_link", communityId, feedId, null);
    }

    public static void trackStickFeedClick(String target) {
        click("group_stick_feed", target, null, null);
    }

    public static void trackShare(String feedId, String communityId, int channel) {
        click("group_feed_share", feedId, communityId, String.valueOf(channel));
    }

    public static void logShareResult(String result, String feedId, int code) {
        event("group_feed_share_result", result, feedId, String.valueOf(code));
    }

    public static void trackOpenPage(String pageSpm, String sourceId, String communityId) {
        Behavor behavor = behavor(pageSpm, sourceId, communityId, null);
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    public static void trackLeavePage(String pageSpm, String stayMillis, String communityId) {
        event(pageSpm, stayMillis, communityId, null);
    }

    public static void trackGuestPv(String communityId) {
        event("group_pv_guest", communityId, null, null);
    }

    public static void trackMemberPv(String communityId) {
        event("group_pv_member", communityId, null, null);
    }

    /** A visit of a group page (the group box counts them). */
    public static void record(String groupId) {
        event("group_visit", groupId, null, null);
    }

    public static void trackError(Throwable t, String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg, t);
    }

    public static void trackException(Throwable t, String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg, t);
    }

    public static void trackFailure(Throwable t, String msg) {
        LoggerFactory.getTraceLogger().warn(TAG, msg, t);
    }
}
