package com.alipay.mobile.socialtimelinesdk.processer;

import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The session list entry of the friends' feeds (item type 68) kept in the contact service's recent
 * sessions: looked up, removed, and updated with its memo, link, times and red point. FriendTab is
 * the old friends-tab entry, LifeCommunity the life-community entry (item id "100").
 */
public abstract class MessageBoxContainer {

    /** The old friends-tab session. */
    public static class FriendTab extends MessageBoxContainer {
    }

    /** The life-community session. */
    public static class LifeCommunity extends MessageBoxContainer {
    }

    protected SocialSdkContactService getContactService() {
        return (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());
    }

    public Bundle queryRecentStatusExternal(String itemType, String itemId) {
        SocialSdkContactService service = getContactService();
        return service == null ? null : service.queryRecentStatusExternal(itemType, itemId);
    }

    public List<Bundle> queryRecentStatusByTypeExternal(String itemType) {
        SocialSdkContactService service = getContactService();
        return service == null ? null : service.queryRecentStatusByTypeExternal(itemType);
    }

    public void removeRecentListExternal(List<Bundle> sessions) {
        SocialSdkContactService service = getContactService();
        if (service != null) {
            service.removeRecentListExternal(sessions);
        }
    }

    /**
     * Writes the session: enhancedNotify 1 shows a point, 2 a number; a negative unread count keeps
     * the count the session has.
     */
    public void updateFeedSessionMsg(int enhancedNotify, int unreadCount, String memoData, String strLogoUrl,
                                     String strMsgBody, long noticeTime, long lastOperateTime, boolean isFriendTab) {
        SocialSdkContactService service = getContactService();
        if (service == null) {
            return;
        }
        Bundle old = service.queryRecentStatusExternal(TimelineDataManager.FRIEND_FEED_SESSION_ITEM_TYPE,
                TimelineDataManager.SESSION_ITEM_ID);
        Bundle session = new Bundle();
        session.putString("itemType", TimelineDataManager.FRIEND_FEED_SESSION_ITEM_TYPE);
        session.putString("itemId", TimelineDataManager.SESSION_ITEM_ID);
        session.putString("bizMemo", memoData);
        session.putString("icon", strLogoUrl);
        session.putString("uri", strMsgBody);
        session.putLong("createTime", noticeTime);
        session.putLong("lastOperateTime", lastOperateTime);
        session.putInt("unread", unreadCount < 0 ? (old != null ? old.getInt("unread", 0) : 0) : unreadCount);
        session.putString("redPointStyle", redPointStyle(enhancedNotify));
        List<Bundle> list = new ArrayList<>();
        list.add(session);
        service.updateRecentListExternal(list);
    }

    /** Clears the session's red point of the given style (1 a point, 2 a number). */
    public void clearFeedSessionMsgMark(int enhanceNotifyId) {
        SocialSdkContactService service = getContactService();
        if (service == null) {
            return;
        }
        Bundle session = service.queryRecentStatusExternal(TimelineDataManager.FRIEND_FEED_SESSION_ITEM_TYPE,
                TimelineDataManager.SESSION_ITEM_ID);
        if (session == null || !redPointStyle(enhanceNotifyId).equals(session.getString("redPointStyle"))) {
            return;
        }
        session.putInt("unread", 0);
        List<Bundle> list = new ArrayList<>();
        list.add(session);
        service.updateRecentListExternal(list);
    }

    private static String redPointStyle(int enhancedNotify) {
        if (enhancedNotify == 2) {
            return BadgeView.STYLE_NUM;
        }
        return enhancedNotify == 1 ? BadgeView.STYLE_POINT : "";
    }
}
