/*
 * Tracks multi-page contact selection sessions in a static registry keyed by session id, and
 * delivers the result to a caller-supplied SelectCallback. Pages count themselves in and out
 * through onActivityCreate and onActivityDestroy; when the last page closes without a saved cache,
 * any unanswered caller gets a cancel and the session is dropped. A page the system destroys can
 * park its selection in dataCaches through saveSelectedData, and the recreated page takes it back
 * through restoreSelectedData. complete throttles repeated taps, logs a behaviour event, then
 * copies the accounts and builds a group JSON list into extras before invoking the callback. Each
 * PatchProxy check runs first: if a patch handles the call, its result is used and the body is
 * skipped.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.session;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectConstants;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;
import com.alipay.mobile.socialcontactsdk.contact.select.template.BaseSelectTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SelectSession implements SelectConstants {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Entries are added by createSession and createFakeSession and removed only in
     * onActivityDestroy, so a session outlives its pages while a saved cache keeps it alive.
     */
    public static final Map<Long, SelectSession> sessions = new HashMap();
    public BaseSelectActivity activity;
    public boolean callbackOnMain;
    public SelectCallback callback;
    /**
     * Set from the callback's return value or forced true when the session finishes the page
     * itself; while true, cancelCallback sends nothing, and clearAllSession resets it to force a
     * cancel.
     */
    public boolean completed;
    /**
     * Keyed by the long passed to saveSelectedData; checkCaller and restoreSelectedData look up
     * the same key.
     */
    public final Map<Long, SelectDataCache> dataCaches = new HashMap();
    /**
     * A copy of this map goes to the callback on each complete; the groupList entry is rewritten
     * on every call, and the map is emptied when clearSelected is true.
     */
    private final Map<String, Object> extras = new HashMap(16);
    /**
     * Starts at 0, so the first complete always passes the 800 ms check against the current clock.
     */
    private long lastCallbackTime = 0;
    public AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Filled by setSpmSelectPageType and reported as callback_page; stays 0 if that method was
     * never called.
     */
    private int spmPageType;
    public long sessionId;
    public int selectType;
    public BaseSelectTemplate template;
    public final List<OriginSelectedItem> originSelected = new ArrayList();

    private SelectSession(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Idempotent: an id already registered returns the existing session unchanged, so a second
     * caller shares its callback and caches.
     */
    public static SelectSession createSession(long sessionId) {
        Object[] args = new Object[1];
        args[0] = Long.valueOf(sessionId);
        PatchProxyResult proxy = PatchProxy.proxy(args, null, patchRedirect, true, "createSession(long)", new Class[]{Long.TYPE}, SelectSession.class);
        if (proxy.isSupported) {
            return (SelectSession) proxy.result;
        }
        SelectSession session = getSession(sessionId);
        if (session != null) {
            return session;
        }
        SelectSession selectSession = new SelectSession(sessionId);
        sessions.put(Long.valueOf(selectSession.sessionId), selectSession);
        return selectSession;
    }

    public static SelectSession createFakeSession() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "createFakeSession()", new Class[0], SelectSession.class);
        if (proxy.isSupported) {
            return (SelectSession) proxy.result;
        }
        // Always uses id -1 and put replaces any earlier fake session, so only the newest one
        // stays reachable through getSession(-1).
        SelectSession selectSession = new SelectSession(-1);
        sessions.put(Long.valueOf(selectSession.sessionId), selectSession);
        return selectSession;
    }

    private void completeInner(final BaseSelectActivity baseSelectActivity, final Map<String, ContactAccount> accounts, final Map<String, GroupInfo> groups, final boolean clearSelected) {
        if (!(PatchProxy.proxy(new Object[]{baseSelectActivity, accounts, groups, Byte.valueOf(clearSelected ? (byte) 1 : 0)}, this, patchRedirect, false, "completeInner(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,java.util.Map,java.util.Map,boolean)", new Class[]{BaseSelectActivity.class, Map.class, Map.class, Boolean.TYPE}, Void.TYPE).isSupported)) {
            // When requested, the callback is moved off the main thread
            if (!this.callbackOnMain || Looper.myLooper() != Looper.getMainLooper()) {
                // The values are copied before the callback runs, because with clearSelected the
                // page's own maps, passed in by complete, are emptied afterwards.
                ArrayList selectedAccounts = new ArrayList(accounts.values());
                // Removes every null value, not just the first, so the callback never sees null
                // accounts; the log below still counts the map including nulls.
                selectedAccounts.removeAll(Collections.singleton(null));
                SocialLogger.info("select", "回调数据：Account " + accounts.size() + ",Group " + groups.size());
                if (!groups.isEmpty()) {
                    JSONArray groupList = new JSONArray(groups.size());
                    Iterator<GroupInfo> iterator = groups.values().iterator();
                    while (iterator.hasNext()) {
                        GroupInfo groupInfo = iterator.next();
                        JSONObject groupJson = new JSONObject();
                        groupJson.put("groupId", groupInfo.groupId);
                        groupJson.put("groupName", groupInfo.getDisplayName());
                        groupJson.put("iconUrl", groupInfo.groupImg);
                        // A group with a null member list counts as 0; a positive threshold caps
                        // the count, e.g. 500 members with threshold 200 gives 200, while
                        // threshold 0 leaves 500.
                        int size = groupInfo.groupMemberIds == null ? 0 : groupInfo.groupMemberIds.size();
                        if (groupInfo.threshold > 0 && size > groupInfo.threshold) {
                            size = groupInfo.threshold;
                        }
                        groupJson.put("memberCount", Integer.valueOf(size));
                        groupList.add(groupJson);
                    }
                    this.extras.put("groupList", groupList);
                } else {
                    // Without this removal, a groupList from an earlier complete would still reach
                    // the callback when no group is selected now.
                    this.extras.remove("groupList");
                }
                if (this.callback != null) {
                    // The extras are passed as a copy, so the callback cannot alter the session's
                    // map; code 1 goes with the selection here, while cancelCallback sends 2 with
                    // nulls.
                    this.completed = this.callback.handleSelected(1, selectedAccounts, baseSelectActivity, new HashMap(this.extras));
                    SocialLogger.info("select", "complete : " + this.completed);
                }
                // Runs after the callback, so the callback still sees the full selection; putExtra
                // values are dropped along with the page's picks.
                if (clearSelected) {
                    baseSelectActivity.clearSelectAccountsAndGroups();
                    this.extras.clear();
                }
                // If there is no callback or it returned false, the session finishes the page
                // itself and marks itself completed, so a later cancelCallback stays silent.
                if (!this.completed) {
                    this.completed = true;
                    baseSelectActivity.finish();
                }
            } else {
                // The rerun on the executor sees a non-main looper and takes the first branch, so
                // the callback runs off the main thread.
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            SelectSession.this.completeInner(baseSelectActivity, accounts, groups, clearSelected);
                        }
                    }
                });
            }
        }
    }

    public static SelectSession getSession(long sessionId) {
        Object[] args = new Object[1];
        args[0] = Long.valueOf(sessionId);
        PatchProxyResult proxy = PatchProxy.proxy(args, null, patchRedirect, true, "getSession(long)", new Class[]{Long.TYPE}, SelectSession.class);
        // Returns null when no session is registered under the id.
        return proxy.isSupported ? (SelectSession) proxy.result : sessions.get(Long.valueOf(sessionId));
    }

    public static void clearAllSession() {
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "clearAllSession()", new Class[0], Void.TYPE).isSupported) {
            // Iterates a snapshot of the values; sessions stay registered, and resetting completed
            // makes every session that still holds a callback send it a cancel, even one already
            // answered.
            for (SelectSession selectSession : new ArrayList<SelectSession>(sessions.values())) {
                selectSession.completed = false;
                selectSession.cancelCallback();
            }
        }
    }

    public final SelectDataCache saveSelectedData(long cacheKey, BaseSelectActivity baseSelectActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(cacheKey), baseSelectActivity}, this, patchRedirect, false, "saveSelectedData(long,com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{Long.TYPE, BaseSelectActivity.class}, SelectDataCache.class);
        if (proxy.isSupported) {
            return (SelectDataCache) proxy.result;
        }
        // A fresh cache each time; storing it below replaces any cache saved earlier under the
        // same key.
        SelectDataCache selectDataCache = new SelectDataCache();
        // Stands for the cache's own sync step: if a patch takes it over, an empty cache is still
        // stored and returned.
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, selectDataCache, SelectDataCache.patchRedirect, false, "syncSelectedFrom(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            selectDataCache.selectedItems.clear();
            selectDataCache.friends.clear();
            selectDataCache.accounts.clear();
            selectDataCache.groups.clear();
            selectDataCache.accounts.putAll(baseSelectActivity.getSelectedAccounts());
            selectDataCache.groups.putAll(baseSelectActivity.getSelectedGroups());
            selectDataCache.selectedItems.putAll(baseSelectActivity.getOriginSelected());
            selectDataCache.friends.addAll(baseSelectActivity.getSelectedFriendInfos());
        }
        this.dataCaches.put(Long.valueOf(cacheKey), selectDataCache);
        return selectDataCache;
    }

    /** Counts a page of the session in; onActivityDestroy counts it out. */
    public final void onActivityCreate() {
        this.pendingCount.incrementAndGet();
    }

    /**
     * Counts a page out. When the last page has closed for good (not destroyed by the system with
     * its selection saved), the session ends: a caller not answered yet is told of the cancel and
     * the session and its caches are dropped.
     */
    public final void onActivityDestroy(boolean savedCache) {
        // Example: two pages open gives a count of 2; the first destroy drops it to 1 and does
        // nothing; the second, without a saved cache, reaches 0 and ends the session. With
        // savedCache true, the session is kept even at 0, so the recreated page can restore.
        if (this.pendingCount.decrementAndGet() <= 0 && !savedCache) {
            cancelCallback();
            this.dataCaches.clear();
            sessions.remove(Long.valueOf(this.sessionId));
        }
    }

    /**
     * Whether the page with this hash is still on the stack: a page that the system destroyed
     * left its selection cached under its hash.
     */
    public final boolean checkCaller(long callerHash) {
        // Returns false from saveSelectedData under that hash until restoreSelectedData removes
        // the entry.
        return !this.dataCaches.containsKey(Long.valueOf(callerHash));
    }

    /** Puts the selection cached under the key back into the recreated page; null if none. */
    public final SelectDataCache restoreSelectedData(long cacheKey, BaseSelectActivity baseSelectActivity) {
        // The entry is removed, so each cache restores at most once; a second call with the same
        // key returns null and leaves the page untouched.
        SelectDataCache cache = this.dataCaches.remove(Long.valueOf(cacheKey));
        if (cache != null) {
            // Each collection is cleared before the copy, so the page ends up holding exactly the
            // cached picks, not a merge with whatever it built since recreation.
            baseSelectActivity.getSelectedAccounts().clear();
            baseSelectActivity.getSelectedAccounts().putAll(cache.accounts);
            baseSelectActivity.getSelectedGroups().clear();
            baseSelectActivity.getSelectedGroups().putAll(cache.groups);
            baseSelectActivity.getOriginSelected().clear();
            baseSelectActivity.getOriginSelected().putAll(cache.selectedItems);
            baseSelectActivity.getSelectedFriendInfos().clear();
            baseSelectActivity.getSelectedFriendInfos().addAll(cache.friends);
        }
        return cache;
    }

    public final void setSpmSelectPageType(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, patchRedirect, false, "setSpmSelectPageType(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            this.spmPageType = baseSelectActivity.getSelectType();
        }
    }

    public final void complete(BaseSelectActivity baseSelectActivity, boolean clearSelected) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity, Byte.valueOf(clearSelected ? (byte) 1 : 0)}, this, patchRedirect, false, "complete(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity,boolean)", new Class[]{BaseSelectActivity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Ignore repeated callbacks within 800 ms
            if (Math.abs(System.currentTimeMillis() - this.lastCallbackTime) > 800) {
                this.lastCallbackTime = System.currentTimeMillis();
                // Logged before completeInner, so the callback type reflects the selection before
                // clearSelected empties it.
                recordSelectCallbackSpm(baseSelectActivity);
                // Passes the page's live maps rather than copies; completeInner copies the
                // accounts itself.
                completeInner(baseSelectActivity, baseSelectActivity.getSelectedAccounts(), baseSelectActivity.getSelectedGroups(), clearSelected);
                return;
            }
            SocialLogger.info("select", "选人组件过滤重复回调");
        }
    }

    private void recordSelectCallbackSpm(BaseSelectActivity baseSelectActivity) {
        if (!PatchProxy.proxy(new Object[]{baseSelectActivity}, this, patchRedirect, false, "recordSelectCallbackSpm(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID(baseSelectActivity.getPageName());
            behavor.setBehaviourPro("SocialChat");
            behavor.addExtParam("select_type", String.valueOf(this.selectType));
            behavor.addExtParam("caller_source", baseSelectActivity.callerSource);
            behavor.addExtParam("callback_type", getCallbackType(baseSelectActivity));
            behavor.addExtParam("callback_page", String.valueOf(this.spmPageType));
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * Maps the page's selection to a code: accounts and groups give "3", only groups "2", only
     * accounts "1", nothing "0"; for example two accounts and no group gives "1".
     */
    static String getCallbackType(BaseSelectActivity baseSelectActivity) {
        boolean hasGroups = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseSelectActivity}, null, patchRedirect, true, "getCallbackType(com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity)", new Class[]{BaseSelectActivity.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        boolean hasAccounts = !baseSelectActivity.getSelectedAccounts().isEmpty();
        if (baseSelectActivity.getSelectedGroups().isEmpty()) {
            hasGroups = false;
        }
        if (hasAccounts && hasGroups) {
            return "3";
        }
        if (hasGroups) {
            return "2";
        }
        return hasAccounts ? "1" : "0";
    }

    /**
     * The value reaches the callback on the next complete, unless the key is "groupList", which
     * completeInner overwrites or removes.
     */
    public final void putExtra(String key, Object value) {
        if (!PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "putExtra(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            this.extras.put(key, value);
        }
    }

    public final void setOriginSelected(List<OriginSelectedItem> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "setOriginSelected(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // Replaces the contents while keeping the same final list; a null list makes addAll
            // throw after the clear, leaving the list empty.
            this.originSelected.clear();
            this.originSelected.addAll(list);
        }
    }

    public final void cancelCallback() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cancelCallback()", new Class[0], Void.TYPE).isSupported) {
            // Uses the same thread hop as completeInner: with callbackOnMain set, a call on the
            // main thread reruns on the urgent executor.
            if (!this.callbackOnMain || Looper.myLooper() != Looper.getMainLooper()) {
                if (this.callback != null && !this.completed) {
                    this.callback.handleSelected(2, null, null, null);
                    // Dropping the callback makes the cancel fire at most once, and a later
                    // complete then finds no callback and finishes the page itself.
                    this.callback = null;
                    return;
                }
                return;
            }
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        SelectSession.this.cancelCallback();
                    }
                }
            });
        }
    }
}
