package com.alipay.mobile.chatsdk.notify;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.constant.ChatSdkConstants;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.publicplatform.relation.StorageUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The life accounts' rows in the friends tab: rows of the contact service's recent list, read and
 * written as its external bundles. An account the user keeps in the tab (userVip) has a row of
 * its own (item type "public_vip", item id the account id, opening the account's chat); the other
 * followed life accounts are merged into one row (item type "public", item id "publicEntryId",
 * opening the account list), which shows the latest of them, the sum of their unread messages, the
 * unread messages of accounts the user does not follow and the TM life entry's unread count.
 * <p>
 * One center serves the signed-in user; reInitInstance makes a new one after a sign-in. The
 * center remembers what it last wrote for each row, so a row is written only when it changed;
 * clearRecordItem forgets a row (the user acted on it in the list), so it is written again.
 * The boolean keepTime of the notify calls leaves a row at its place in the list (its time
 * unchanged): the row only shows new counts or names.
 */
public class NotifyCenter {

    private static final String TAG = "chatsdk_NotifyCenter";

    private static final String MERGE_URI = "alipays://platformapi/startapp?appId=20000101";
    private static final String ACCOUNT_URI = "alipays://platformapi/startapp?appId=20000042&publicId=";

    private static NotifyCenter instance;

    /** The account whose chat page is open: its messages arrive read and add nothing unread. */
    public volatile String currentPagePublicId;

    /** The TM life messages counted unread on the life box (kept as "unread_count_tmlife_box"). */
    public int unreadTMLifeCountOnBox;

    private final String userId;

    /** Local ids of the unread messages of accounts the user does not follow. */
    private final Set<String> noFollowUnreadIds = new HashSet<String>();

    /** Item id to what was last written for the row. */
    private final Map<String, String> records = new HashMap<String, String>();

    public static synchronized NotifyCenter getInstance() {
        if (instance == null) {
            instance = new NotifyCenter();
        }
        return instance;
    }

    /** A new center for the user signed in now. */
    public static synchronized void reInitInstance() {
        instance = new NotifyCenter();
    }

    private NotifyCenter() {
        userId = PublicServiceUtil.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                unreadTMLifeCountOnBox = StorageUtils.getSharedPreferences(userId).getInt("unread_count_tmlife_box", 0);
                noFollowUnreadIds.addAll(StorageUtils.getNoFollowBoxUnreadIds(userId));
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            }
        }
    }

    public synchronized void addUnreadTMLifeCountOnBox() {
        unreadTMLifeCountOnBox++;
    }

    /** A message of an account the user does not follow arrived unread: the life box counts it. */
    public synchronized void addNoFollowItemUnreadId(int localMsgId) {
        if (noFollowUnreadIds.add(String.valueOf(localMsgId)) && !TextUtils.isEmpty(userId)) {
            StorageUtils.saveNoFollowBoxUnreadIds(userId, new HashSet<String>(noFollowUnreadIds));
        }
    }

    /** Forgets what was written for the row, so the next notify writes it again. */
    public synchronized void clearRecordItem(String userId, String itemId) {
        if (itemId != null) {
            records.remove(itemId);
        }
    }

    /** Writes the tab's rows of the signed-in user again. */
    public void initTab() {
        initTab(PublicServiceUtil.getUserId(), false);
    }

    /**
     * Writes the user's rows from the stored accounts: a row for each account kept in the tab,
     * then the merged row.
     */
    public void initTab(String userId, boolean keepTime) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<FollowAccountShowModel> vipModels = null;
        try {
            vipModels = DaoHelper.getFollowAccountInfoDaoInstance()
                    .getUserVipFollowAccountShowModels(userId, FollowAccountInfoDao.SHOW_LOCATION_FRIEND_TAB);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
        }
        List<Bundle> rows = new ArrayList<Bundle>();
        if (vipModels != null) {
            for (FollowAccountShowModel model : vipModels) {
                Bundle row = vipRow(model, keepTime);
                if (row != null && changed(row)) {
                    rows.add(row);
                }
            }
        }
        update(rows);
        notifyMergeItem(userId, true, keepTime);
    }

    /**
     * The stored data changed as a whole (a database upgrade): every row is written again once
     * the upgrade is over.
     */
    public void doFullInit() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (NotifyCenter.this) {
                    records.clear();
                }
                initTab(PublicServiceUtil.getUserId(), false);
            }
        }, 100);
    }

    /** The account's show state changed: its own row, or the merged row. */
    public void notityShowModel(FollowAccountShowModel showModel, boolean keepTime) {
        notityShowModel(showModel, false, false, keepTime);
    }

    /** Reads the account's show state and writes its row (or the merged row). */
    public void notityShowModel(String userId, String publicId, boolean keepTime) {
        notityShowModel(loadModel(userId, publicId), false, false, keepTime);
    }

    /** As notityShowModel for an account that now shows in the list: its row is made if missing. */
    public void notityShowModelFromNew(String userId, String publicId, boolean keepTime) {
        notityShowModel(loadModel(userId, publicId), true, false, keepTime);
    }

    /**
     * Writes the row of the account: its own row when the user keeps it in the tab (made only when
     * createIfAbsent or already listed), else the merged row is counted again. forceWrite writes
     * even when the row did not change.
     */
    public void notityShowModel(FollowAccountShowModel showModel, boolean createIfAbsent, boolean forceWrite,
                                boolean keepTime) {
        if (showModel == null) {
            return;
        }
        if (!isUserVip(showModel)) {
            notifyMergeItem(showModel.userId, true, keepTime);
            return;
        }
        if (!showModel.needShowInList()) {
            deleteVipItem(showModel.userId, showModel.followObjectId);
            return;
        }
        SocialSdkContactService service = contactService();
        if (service == null) {
            return;
        }
        if (!createIfAbsent && service.queryRecentStatusExternal(ChatSdkConstants.FRIENDS_TAB_ITEMTYPE_PUBLIC_VIP,
                showModel.followObjectId) == null) {
            return;
        }
        Bundle row = vipRow(showModel, keepTime);
        if (row != null && (changed(row) || forceWrite)) {
            List<Bundle> rows = new ArrayList<Bundle>();
            rows.add(row);
            update(rows);
        }
    }

    /** The user no longer follows the account: its own row goes, the merged row is counted again. */
    public void deleteItem(String userId, String publicId, boolean keepTime) {
        deleteVipItem(userId, publicId);
        notifyMergeItem(userId, true, keepTime);
    }

    /** Removes the account's own row. */
    public void deleteVipItem(String userId, String publicId) {
        if (TextUtils.isEmpty(publicId)) {
            return;
        }
        synchronized (this) {
            records.remove(publicId);
        }
        SocialSdkContactService service = contactService();
        if (service == null) {
            return;
        }
        Bundle row = new Bundle();
        row.putString("itemType", ChatSdkConstants.FRIENDS_TAB_ITEMTYPE_PUBLIC_VIP);
        row.putString("itemId", publicId);
        List<Bundle> rows = new ArrayList<Bundle>();
        rows.add(row);
        service.removeRecentListExternal(rows);
    }

    /**
     * Writes the merged row of the user's life accounts: the latest of the accounts not kept in the
     * tab, the sum of their unread messages (counted again from the store when recount, else the
     * count the row has), the unread messages of accounts not followed and the TM life count. With
     * no such account and nothing unread, the row goes.
     */
    public void notifyMergeItem(String userId, boolean recount, boolean keepTime) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SocialSdkContactService service = contactService();
        if (service == null) {
            return;
        }
        Bundle old = service.queryRecentStatusExternal(ChatSdkConstants.FRIENDS_TAB_ITEMTYPE_PUBLIC,
                ChatSdkConstants.FRIENDS_TAB_ITEMID_PUBLIC);
        List<FollowAccountShowModel> models = null;
        try {
            models = DaoHelper.getFollowAccountInfoDaoInstance()
                    .getFollowAccountShowModels(userId, FollowAccountInfoDao.SHOW_LOCATION_FRIEND_TAB);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
        }
        FollowAccountShowModel latest = null;
        int unread = 0;
        boolean number = false;
        if (models != null) {
            for (FollowAccountShowModel model : models) {
                if (isUserVip(model)) {
                    continue;
                }
                if (latest == null || model.latestMsgTime > latest.latestMsgTime) {
                    latest = model;
                }
                if (!model.disturb) {
                    unread += model.unReadMsgCount;
                    number |= model.unReadMsgCount > 0 && isNumberStyle(model.msgNoteType);
                }
            }
        }
        synchronized (this) {
            unread += noFollowUnreadIds.size() + unreadTMLifeCountOnBox;
        }
        if (!recount && old != null) {
            unread = old.getInt("unread", unread);
        }
        if (latest == null && unread == 0) {
            if (old != null) {
                synchronized (this) {
                    records.remove(ChatSdkConstants.FRIENDS_TAB_ITEMID_PUBLIC);
                }
                List<Bundle> rows = new ArrayList<Bundle>();
                rows.add(old);
                service.removeRecentListExternal(rows);
            }
            return;
        }
        Bundle row = new Bundle();
        row.putString("itemType", ChatSdkConstants.FRIENDS_TAB_ITEMTYPE_PUBLIC);
        row.putString("itemId", ChatSdkConstants.FRIENDS_TAB_ITEMID_PUBLIC);
        row.putString("uri", MERGE_URI);
        if (latest != null) {
            row.putString("icon", latest.avatar);
            row.putString("bizMemo", memo(latest));
        }
        long time = latest != null ? Math.max(latest.latestMsgTime, latest.lastOperateTime) : 0;
        row.putLong("createTime", keepTime && old != null ? old.getLong("createTime", time) : time);
        row.putInt("unread", unread);
        row.putString("redPointStyle", unread > 0 ? (number ? "num" : "point") : "");
        if (changed(row)) {
            List<Bundle> rows = new ArrayList<Bundle>();
            rows.add(row);
            update(rows);
        }
    }

    private Bundle vipRow(FollowAccountShowModel model, boolean keepTime) {
        if (model == null || TextUtils.isEmpty(model.followObjectId)) {
            return null;
        }
        Bundle row = new Bundle();
        row.putString("itemType", ChatSdkConstants.FRIENDS_TAB_ITEMTYPE_PUBLIC_VIP);
        row.putString("itemId", model.followObjectId);
        row.putString("displayName", model.name);
        row.putString("icon", model.avatar);
        row.putString("uri", ACCOUNT_URI + model.followObjectId);
        row.putString("bizMemo", model.latestMsg);
        long time = Math.max(model.latestMsgTime, model.lastOperateTime);
        if (keepTime) {
            SocialSdkContactService service = contactService();
            Bundle old = service == null ? null : service.queryRecentStatusExternal(
                    ChatSdkConstants.FRIENDS_TAB_ITEMTYPE_PUBLIC_VIP, model.followObjectId);
            if (old != null) {
                time = old.getLong("createTime", time);
            }
        }
        row.putLong("createTime", time);
        row.putInt("unread", model.unReadMsgCount);
        row.putString("redPointStyle", model.unReadMsgCount > 0
                ? (isNumberStyle(model.msgNoteType) ? "num" : "point") : "");
        row.putBoolean("notDisturb", model.disturb);
        row.putBoolean("top", model.top);
        row.putLong("lastOperateTime", model.top ? model.topOperateTime : 0);
        return row;
    }

    private static String memo(FollowAccountShowModel model) {
        if (TextUtils.isEmpty(model.latestMsg)) {
            return model.name;
        }
        return TextUtils.isEmpty(model.name) ? model.latestMsg : model.name + ": " + model.latestMsg;
    }

    private static boolean isUserVip(FollowAccountShowModel model) {
        return "1".equals(model.userVip);
    }

    private static boolean isNumberStyle(String msgNoteType) {
        return "wgtnumber".equals(msgNoteType) || "number".equals(msgNoteType);
    }

    private FollowAccountShowModel loadModel(String userId, String publicId) {
        try {
            return DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModel(userId, publicId);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
            return null;
        }
    }

    private static String state(Bundle row) {
        StringBuilder state = new StringBuilder();
        for (String key : new java.util.TreeSet<String>(row.keySet())) {
            state.append(key).append('=').append(row.get(key)).append(';');
        }
        return state.toString();
    }

    /** True when the row differs from what was last written for it. */
    private synchronized boolean changed(Bundle row) {
        return !state(row).equals(records.get(row.getString("itemId")));
    }

    /** Writes the rows and remembers what was written. */
    private void update(List<Bundle> rows) {
        if (rows.isEmpty()) {
            return;
        }
        SocialSdkContactService service = contactService();
        if (service == null) {
            LogCatUtil.warn(TAG, "update: SocialSdkContactService is null");
            return;
        }
        service.updateRecentListExternal(rows);
        synchronized (this) {
            for (Bundle row : rows) {
                records.put(row.getString("itemId"), state(row));
            }
        }
    }

    private static SocialSdkContactService contactService() {
        return MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
    }
}
