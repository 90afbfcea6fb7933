/*
 * Watches contacts-database content URIs for one group through a DataSetNotificationService and
 * funnels group-info, friend-account and relation changes into one onContentChanged call, whose
 * body is empty here. Three anonymous observers forward to private filters. A group-info change
 * whose data is "updateSwitch" is dropped, a friend change counts only when a changed user id is
 * in groupInfo's member ids, and relation changes always pass. registerDateObserver registers all
 * three observers for a group id, and unregisterContentObserver later removes them from the same
 * notification service.
 */
package com.alipay.mobile.chatapp.util;

import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.HashSet;

public class ContentObserverUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; the friend filter then stops narrowing by membership, and any reported user
     * change triggers onContentChanged.
     */
    final GroupInfo groupInfo;
    private final DataSetNotificationService notificationService;

    public ContentObserverUtil(GroupInfo groupInfo, DataSetNotificationService notificationService) {
        this.groupInfo = groupInfo;
        this.notificationService = notificationService;
    }

    /**
     * The observers are instance fields created with the object, so the same instances that
     * registerDateObserver registers are the ones that unregisterContentObserver removes.
     */
    public DataContentObserver groupInfoObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            // When PatchProxy reports the call as supported, the change is not forwarded to the
            // filter below.
            if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onChangedForGroupInfo(uri, selfChange, data);
        }
    };

    public DataContentObserver friendObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onChangedForFriend(uri, selfChange, data);
        }
    };

    public DataContentObserver relationObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onChangedForDataRelation(uri, selfChange, data);
        }
    };

    private void onChangedForDataRelation(Uri uri, boolean selfChange, Object data) {
        if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChangedForDataRelation(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onContentChanged();
    }

    private void onChangedForGroupInfo(Uri uri, boolean selfChange, Object data) {
        if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChangedForGroupInfo(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // 开关更新不触发刷新
        if (!"updateSwitch".equals(data)) {
            onContentChanged();
        }
    }

    private void onChangedForFriend(Uri uri, boolean selfChange, Object data) {
        if (PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChangedForFriend(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("SocialSdk_chatapp", "ContentObserverUtil aliaccount表变化");
        // Data of any other type is ignored, and no refresh happens.
        if (data instanceof NotifyContainer) {
            HashSet<String> userIds = ((NotifyContainer) data).getUserIds();
            // Works on a copy so that retainAll below cannot change the set held by the
            // NotifyContainer.
            HashSet<String> changedIds = new HashSet<>(userIds.size());
            changedIds.addAll(userIds);
            // 只关心群成员的变化
            if (groupInfo != null) {
                // Example: changed ids {a, b} and members {b, c} leave {b}, which is not empty, so
                // a refresh follows. Changed {a} alone leaves an empty set, and no refresh
                // happens.
                changedIds.retainAll(groupInfo.groupMemberIds);
            }
            if (!changedIds.isEmpty()) {
                SocialLogger.debug("SocialSdk_chatapp", "ContentObserverUtil + containsuserid");
                onContentChanged();
            }
        }
    }

    /**
     * Every filtered change ends here; this body does nothing, so only an override reacts to the
     * changes.
     */
    public void onContentChanged() {
    }

    //注册ContentObserver，特别要注意unregisterContentObserver取消
    public final void registerDateObserver(String groupId) {
        if (PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, "registerDateObserver(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 1. 注册群信息监听
        String groupInfoUri = "content://contactsdb/chatgroup_info/" + groupId;
        notificationService.registerContentObserver(Uri.parse(groupInfoUri), true, groupInfoObserver);
        // 2. 注册通迅录监听
        String friendUri = "content://contactsdb/ali_account_135";
        // The friend URI carries no group id, so it reports every account change;
        // onChangedForFriend then narrows those changes to group members.
        notificationService.registerContentObserver(Uri.parse(friendUri), true, friendObserver);
        // 3. 注册关系表监听（类型3）
        String destBlackUri = "content://contactsdb/contact_relation/3/" + groupId;
        // The same relationObserver is registered for both relation URIs, types 3 and 11, so a
        // change to either one reaches onChangedForDataRelation.
        notificationService.registerContentObserver(Uri.parse(destBlackUri), true, relationObserver);
        // 4. 注册关系表监听（类型11）
        String userBlackUri = "content://contactsdb/contact_relation/11/" + groupId;
        notificationService.registerContentObserver(Uri.parse(userBlackUri), true, relationObserver);
    }

    public final void unregisterContentObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unregisterContentObserver()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes each observer by instance, with no URI or group id, so a different group id
        // needs no extra work here.
        notificationService.unregisterContentObserver(groupInfoObserver);
        notificationService.unregisterContentObserver(friendObserver);
        notificationService.unregisterContentObserver(relationObserver);
    }
}
