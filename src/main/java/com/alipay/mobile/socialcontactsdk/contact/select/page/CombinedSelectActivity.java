/*
 * Runs a contact picker that merges friend accounts and phone-book entries from
 * CombinedMobileRecordDaoOp into one list, on top of ContactSelectActivity. loadDataInBackground
 * reads the store's done flags and may trigger one friend refresh and a second load. It then wraps
 * the store's cursors in a MergeCursor and builds the letter index, and updateListData shows the
 * result along with the ad view and timing events. Taps go through onItemClick: single-account
 * rows reach selectItem directly, while rows whose phone number matches several accounts are
 * resolved in the background and then toggled or offered in a dialog. Selection state is split
 * between the base class's selected-account map and the phone-number sets multiAccountPhones and
 * stablePhoneNos. A content observer registered in initCustomViews and removed in onDestroy
 * reloads the data whenever the combined table changes.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookAccountListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.CombinedListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.SelectCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.AdvertisementHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.util.CombinedCreateGroupHelper;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every method first passes its arguments to PatchProxy.proxy; when the returned result reports
 * isSupported, that result is returned and the method's own body is skipped.
 */
public class CombinedSelectActivity extends ContactSelectActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled lazily by getCombinedDaoOp and reused after that.
     */
    private CombinedMobileRecordDaoOp combinedDaoOp;
    /**
     * Both done flags are read in needReloadData; mobileDone also decides what the ad view is told
     * and whether onDestroy writes the load-fail preference.
     */
    private boolean friendDone;
    private boolean mobileDone;
    protected AdvertisementHolder adHolder;
    /**
     * Set from the system contact count in loadDataInBackground; when false, needReloadData forces
     * mobileDone and getCallerActivity returns 2.
     */
    private boolean hasSystemContact;
    /**
     * Phone numbers of selected contacts whose number matches more than one account (mobileMatched
     * > 1). isContactSelected checks this set, so every row sharing such a number shows as
     * selected.
     */
    private final Set<String> multiAccountPhones = new HashSet();
    /**
     * Phone numbers of non-cancelable origin selections that match several accounts;
     * isOriginStableSelected uses it to lock every row with that number.
     */
    protected final Set<String> stablePhoneNos = new HashSet();
    /**
     * Makes onResume run the contact-permission check once per instance.
     */
    private boolean permissionChecked;
    /**
     * Read from a per-user preference; when true, onDestroy does not record a mobile load failure.
     */
    private boolean contactUploadForbidden;
    /**
     * Limits the reload branch of loadDataInBackground to one run, so a store whose done flags
     * stay false cannot restart loading forever.
     */
    private boolean reloadStarted;
    /**
     * Private and never cleared in this class, so once a reload starts, recordEvent does nothing
     * for the rest of this instance.
     */
    private boolean reloading;
    /**
     * Ensures tryToRefreshMyFriends is requested once, either by the reload branch or by the
     * background runnable after the first load.
     */
    private boolean refreshScheduled;
    /**
     * Set in onCreate; recordEvent and onDestroy measure elapsed time from it.
     */
    private long startTimeMillis;
    /**
     * True when the last load produced no rows; onDestroy reports it if the page lived longer than
     * 2000 ms.
     */
    private boolean noData;
    /**
     * Set after the first recordEvent that runs, whether or not an event was sent, so the
     * init-time event is sent at most once.
     */
    private boolean behaviorRecorded;
    /**
     * Called when the combined table behind the list changes.
     */
    private DataContentObserver contentObserver = new DataContentObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean z, Object obj) {
            if (!PatchProxy.proxy(new Object[]{uri, new Byte(z ? (byte) 1 : (byte) 0), obj}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                // Reloads the full list; an active search has its own cursor, so it is re-run as
                // well.
                CombinedSelectActivity.this.startLoadData();
                if (CombinedSelectActivity.this.searchMode) {
                    CombinedSelectActivity.this.startSearch();
                }
            }
        }
    };

    @Override
    public final void initCustomViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initCustomViews()", new Class[0], Void.TYPE).isSupported) {
            // super runs first so the shared views exist; adHolder must be created before the
            // first updateListData, because tryShowAdView dereferences it.
            super.initCustomViews();
            initAdController();
            registerContentObserver();
        }
    }

    @Override
    public final void onSearchDataFinish(Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "onSearchDataFinish(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // searchKey is captured by searchDataInBackground. If the trimmed current text no
            // longer equals it, the user typed on while the query ran, so the stale cursor is
            // closed instead of shown. For example, a search for "ab" finishing after the box
            // reads "abc" is discarded.
            String trim = chooseBarViewHolder.getSearchString().trim();
            if (!TextUtils.isEmpty(trim) && trim.equals(searchKey)) {
                // Passing true as the second argument keeps the header visible even when the
                // search returns nothing (see updateListData).
                updateListData(cursor, true, true, false);
                listView.setSelection(0);
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With pendingReload false, a tap picks one contact: preOptionForSingle runs, and
     * processSureButton commits unless it returned true. Otherwise the tap toggles the contact in
     * and out of the selection.
     */
    private void selectItem(ContactAccount contactAccount) {
        if (!PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            if (!pendingReload) {
                if (!preOptionForSingle(contactAccount)) {
                    processSureButton();
                }
            } else {
                // Selection is tested by user id or by phone number, so an account whose number is
                // already in multiAccountPhones counts as selected.
                boolean selected = isContactSelected(contactAccount.userId, contactAccount.phoneNo);
                // The third argument is true when friendStatus is zero or negative.
                FriendsChooseWidget.FriendInfo friendInfo = new FriendsChooseWidget.FriendInfo(contactAccount.userId, contactAccount.headImageUrl, contactAccount.friendStatus <= 0, contactAccount.getDisplayName());
                if (selected) {
                    getSelectedFriendInfos().remove(friendInfo);
                    getSelectedAccounts().remove(contactAccount.userId);
                    // Only multi-account numbers are tracked by phone; single-account contacts are
                    // tracked through the selected-account map alone.
                    if (contactAccount.mobileMatched > 1) {
                        multiAccountPhones.remove(contactAccount.phoneNo);
                    }
                } else {
                    getSelectedFriendInfos().add(friendInfo);
                    getSelectedAccounts().put(contactAccount.userId, contactAccount);
                    if (contactAccount.mobileMatched > 1) {
                        multiAccountPhones.add(contactAccount.phoneNo);
                    }
                }
                // The chooser bar is refreshed first, then the list, so both reflect the new
                // selection.
                chooseBarViewHolder.refreshFriendChooseWidget(getSelectedFriendInfos());
                refreshPage(true);
            }
        }
    }

    @Override
    public final void updateListData(Cursor cursor, boolean z, boolean z2, boolean z3) {
        if (!PatchProxy.proxy(new Object[]{cursor, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "updateListData(android.database.Cursor,boolean,boolean,boolean)", new Class[]{Cursor.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Emptiness is measured on the incoming cursor before it is handed to the base class.
            boolean isEmpty = cursor == null || cursor.getCount() == 0;
            super.updateListData(cursor, z, z2, z3);
            tryShowAdView();
            recordEvent();
            // 8 is View.GONE and 0 is View.VISIBLE. The header is hidden only when the cursor is
            // null or empty and z is false; an empty search result (z true) keeps it.
            headerLayout.setVisibility(isEmpty && !z ? 8 : 0);
        }
    }

    private CombinedMobileRecordDaoOp getCombinedDaoOp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCombinedDaoOp()", new Class[0], CombinedMobileRecordDaoOp.class);
        if (result.isSupported) {
            return (CombinedMobileRecordDaoOp) result.result;
        }
        if (combinedDaoOp == null) {
            // Fetched once from UserIndependentCache and kept in the field.
            combinedDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        }
        return combinedDaoOp;
    }

    @Override
    public final void doSearchOnTextChange(String str) {
        // Typing starts a search only when the loaded list has rows; with a null or empty
        // currentCursor nothing happens.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "doSearchOnTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && currentCursor != null && currentCursor.getCount() != 0) {
            super.doSearchOnTextChange(str);
        }
    }

    @Override
    public final void queryOriginalSelectedAccounts(List<String> list, HashMap<String, ContactAccount> hashMap) {
        if (!PatchProxy.proxy(new Object[]{list, hashMap}, this, changeQuickRedirect, false, "queryOriginalSelectedAccounts(java.util.List,java.util.HashMap)", new Class[]{List.class, HashMap.class}, Void.TYPE).isSupported) {
            CombinedMobileRecordDaoOp cacheObj = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
            // The map is filled only when the store reports checkIsGood; otherwise every lookup
            // below returns null.
            if (cacheObj.checkIsGood()) {
                cacheObj.queryOriginalSelectedAccounts(list, hashMap, new HashSet());
            }
            // Reset before counting, so repeated calls do not accumulate. Every non-cancelable
            // origin item is counted, even when it was not found in the map.
            reservedCount = 0;
            for (OriginSelectedItem originSelectedItem : getSelectSession().originSelected) {
                ContactAccount contactAccount = hashMap.get(originSelectedItem.id);
                // Only multi-account hits are tracked by phone: cancelable ones join
                // multiAccountPhones like a normal selection, while non-cancelable ones lock the
                // number through stablePhoneNos.
                if (contactAccount != null && contactAccount.mobileMatched > 1) {
                    if (originSelectedItem.cancelable) {
                        multiAccountPhones.add(contactAccount.phoneNo);
                    } else {
                        stablePhoneNos.add(contactAccount.phoneNo);
                    }
                }
                if (!originSelectedItem.cancelable) {
                    reservedCount++;
                }
            }
        }
    }

    @Override
    public final boolean preOptionForSingle(ContactAccount contactAccount) {
        int i = 0;
        int i2 = 1;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "preOptionForSingle(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        super.preOptionForSingle(contactAccount);
        // i becomes 1 for a friend (friendStatus > 0) and i2 its opposite; friendStatus 2 logs (1,
        // 0) and 0 logs (0, 1).
        if (contactAccount.friendStatus > 0) {
            i = 1;
        }
        if (i != 0) {
            i2 = 0;
        }
        LogAgentUtil.UC_HB_2016_39(callerSource, i, i2);
        // Return value tells selectItem whether to skip processSureButton. Type 4 runs
        // bottomPageProcess and keeps the page open (true). Type 5 commits and then finishes
        // (false). Every other type just finishes (false).
        if (pageType == 4) {
            bottomPageProcess(false, false);
        } else {
            if (pageType == 5) {
                flushToCaller();
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean isOriginStableSelected(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "isOriginStableSelected(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A row is locked when its user id is a non-cancelable origin or its phone number is in
        // stablePhoneNos.
        return isOriginNotCancelable(str) || stablePhoneNos.contains(str2);
    }

    @Override
    public final SelectCursorAdapter genListAdapter(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "genListAdapter(android.database.Cursor)", new Class[]{Cursor.class}, SelectCursorAdapter.class);
        if (result.isSupported) {
            return (SelectCursorAdapter) result.result;
        }
        // The adapter receives pendingReload together with the cursor.
        return new CombinedListAdapter(this, cursor, pendingReload);
    }

    @Override
    public final void removeAnywhere(FriendsChooseWidget.FriendInfo friendInfo) {
        if (!PatchProxy.proxy(new Object[]{friendInfo}, this, changeQuickRedirect, false, "removeAnywhere(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendsChooseWidget.FriendInfo.class}, Void.TYPE).isSupported) {
            // The account is looked up before super.removeAnywhere runs, while its phone number is
            // still available to drop from multiAccountPhones.
            ContactAccount contactAccount = getSelectedAccounts().get(friendInfo.getId());
            if (contactAccount != null && contactAccount.mobileMatched > 1) {
                multiAccountPhones.remove(contactAccount.phoneNo);
            }
            super.removeAnywhere(friendInfo);
        }
    }

    @Override
    public final boolean preOptionForSure() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "preOptionForSure()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        super.preOptionForSure();
        // Only pageType 3 and 1 create a group through the helper and report true; every other
        // type returns false.
        if (pageType != 3 && pageType != 1) {
            return false;
        }
        CombinedCreateGroupHelper.createGroup(this);
        return true;
    }

    @Override
    public final boolean isContactSelected(String str, String str2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "isContactSelected(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Selected when the user id is chosen or the phone number is one of the multi-account
        // numbers already picked.
        return isAccountChosen(str) || multiAccountPhones.contains(str2);
    }

    @Override
    public final String getPageTag() {
        return "Combined";
    }

    @Override
    public final boolean loadDataInBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadDataInBackground()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (isFinishing() || !isCallerValid()) {
            return false;
        } else {
            // Also feeds needReloadData and getCallerActivity, so it must be set before either is
            // used.
            boolean z2 = MobileRecordDaoOp.getSystemContactCount() != 0;
            this.hasSystemContact = z2;
            // Only a stored value of "y", in any case, counts as forbidden; the empty default
            // means uploading is allowed.
            boolean equalsIgnoreCase = "y".equalsIgnoreCase(SocialPreferenceManager.getString(1, "upload_contact_forbid_" + BaseHelperUtil.obtainUserId(), ""));
            this.contactUploadForbidden = equalsIgnoreCase;
            SocialLogger.info("select", "禁止上传联系人 : " + equalsIgnoreCase);
            if (this.contactUploadForbidden) {
                ContactCommonUtils.getInstance().reportForbidUploadContact();
            }
            // An unusable store ends the page instead of showing an empty list.
            if (!getCombinedDaoOp().checkIsGood()) {
                SocialLogger.error("select", "CombinedMobileRecordDaoOp异常退出");
                finish();
                return false;
            }
            boolean needReload = needReloadData();
            // On the first load where neither done flag is set, a friend refresh is requested and
            // a fresh load is started, and this call returns false. That next load reaches here
            // with reloadStarted true and goes on to build cursors.
            if (needReload && !this.reloadStarted) {
                SocialLogger.info("select", "reload数据");
                getContactService().tryToRefreshMyFriends();
                this.reloading = true;
                this.reloadStarted = true;
                this.refreshScheduled = true;
                startLoadData();
                return false;
            }
            // The count of the first cursor becomes selectLimit, and the second cursor drives the
            // letter index. If the first has 5 rows, the index is built with the header count and
            // 5 as offsets.
            Cursor[] loadCombinedCursor = getCombinedDaoOp().loadCombinedCursor(this.selectWithMe, getCallerActivity());
            this.selectLimit = loadCombinedCursor[0].getCount();
            boolean cursorReady;
            // Cursor assembly is offered to PatchProxy on its own; if that is not supported, it
            // runs inline below.
            PatchProxyResult cursorResult = PatchProxy.proxy(new Object[]{loadCombinedCursor}, this, changeQuickRedirect, false, "genListCursorInBg(android.database.Cursor[])", new Class[]{Cursor[].class}, Boolean.TYPE);
            if (cursorResult.isSupported) {
                cursorReady = (Boolean) cursorResult.result;
            } else {
                this.currentCursor = new MergeCursor(loadCombinedCursor);
                if (this.currentCursor.getCount() > 0) {
                    // The letter index is built only when the merged cursor has rows.
                    lettersViewHolder.makeSectionIndexer(loadCombinedCursor[1], listView.getHeaderViewsCount(), this.selectLimit, "mobileFirstChar");
                }
                cursorReady = true;
            }
            if (!cursorReady) {
                dismissProgressDialog();
                return false;
            }
            // On a normal first load (no reload branch taken), one friend refresh is still
            // requested, off the UI thread.
            if (!this.refreshScheduled) {
                this.refreshScheduled = true;
                executeInBg(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            CombinedSelectActivity.this.getContactService().tryToRefreshMyFriends();
                        }
                    }
                });
            }
            int count = this.currentCursor.getCount();
            SocialLogger.info("select", "Combined加载结果" + count);
            // Remembered for the no-data event in onDestroy.
            this.noData = count == 0;
            dismissProgressDialog();
            return true;
        }
    }

    @Override
    public final Cursor searchDataInBackground() {
        Cursor cursor = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "searchDataInBackground()", new Class[0], Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        // Stored so that onSearchDataFinish can reject results for outdated text.
        this.searchKey = chooseBarViewHolder.getSearchString();
        CombinedMobileRecordDaoOp daoOp = getCombinedDaoOp();
        // A store that fails checkIsGood yields a null cursor.
        if (daoOp.checkIsGood()) {
            cursor = daoOp.doSearchCombinedCursor(this.searchKey, this.selectWithMe, getCallerActivity());
        }
        return cursor;
    }

    public final int getCallerActivity() {
        // 2 when the device has no system contacts, otherwise 1 for dataSource 1 and 0 for any
        // other source.
        return !this.hasSystemContact ? 2 : this.dataSource != 1 ? 0 : 1;
    }

    @Override
    public final HashMap<String, String> getSpmPageMonitorExtraMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSpmPageMonitorExtraMap()", new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, String> spmPageMonitorExtraMap = super.getSpmPageMonitorExtraMap();
        // dataSource 1 reports "2"; every other source reports "3".
        if (this.dataSource == 1) {
            spmPageMonitorExtraMap.put("contact_data_source", "2");
        } else {
            spmPageMonitorExtraMap.put("contact_data_source", "3");
        }
        return spmPageMonitorExtraMap;
    }

    private void initAdController() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initAdController()", new Class[0], Void.TYPE).isSupported) {
            this.adHolder = new AdvertisementHolder(this);
        }
    }

    private void tryShowAdView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryShowAdView()", new Class[0], Void.TYPE).isSupported) {
            // The ad view is told whether the phone-book part of the combined data is done.
            this.adHolder.showAdView(this.mobileDone);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            // The link phase started here is ended and committed by recordEvent.
            MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_COMBINED");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_COMBINED", "PHASE_SOCIAL_COMBINED");
            this.startTimeMillis = System.currentTimeMillis();
        }
    }

    private void recordEvent() {
        // Each list update outside a reload ends and commits the link record. The behaviour event
        // goes out only on the first such update and only if more than 1000 ms have passed since
        // onCreate: at 1500 ms it is sent with "1500", while at 800 ms none is sent and none will
        // be later.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "recordEvent()", new Class[0], Void.TYPE).isSupported && !this.reloading) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_COMBINED", "PHASE_SOCIAL_COMBINED");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_COMBINED");
            long currentTimeMillis = System.currentTimeMillis() - this.startTimeMillis;
            if (!this.behaviorRecorded && currentTimeMillis > 1000) {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("SO-EX-201607270003");
                behavor.setSeedID("combinedSelectFragmentInit");
                behavor.setParam1(String.valueOf(currentTimeMillis));
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
            this.behaviorRecorded = true;
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // The no-data event is sent when the page lived more than 2000 ms and the last load
            // was empty. Param1 reflects pendingReload, and param2 maps dataSource 1, 0 and any
            // other value to three labels.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryRecordNoData()", new Class[0], Void.TYPE).isSupported) {
                try {
                    if (System.currentTimeMillis() - this.startTimeMillis > 2000 && this.noData) {
                        Behavor behavor = new Behavor();
                        behavor.setBehaviourPro("SocialChat");
                        behavor.setUserCaseID("SO-RM-201706091030");
                        behavor.setSeedID("fiendComponentsNoData");
                        behavor.setParam1(this.pendingReload ? "multi" : "single");
                        behavor.setParam2(1 == this.dataSource ? "withKnownMobile" : this.dataSource == 0 ? "withMobile" : "unknown");
                        LoggerFactory.getBehavorLogger().event(null, behavor);
                    }
                } catch (Exception e) {
                    SocialLogger.error("select", "不可用埋点失败", e);
                }
            }
            // Released after super.onDestroy and the no-data report; adHolder was created in
            // initCustomViews.
            this.adHolder.release();
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "commitIfLoadFail()", new Class[0], Void.TYPE).isSupported) {
                boolean z = this.mobileDone;
                boolean z2 = this.contactUploadForbidden;
                // Sets the per-user "mobile_load_fail" preference when the phone-book part never
                // finished and uploading was not forbidden.
                if (!z && !z2) {
                    SocialPreferenceManager.putBoolean("mobile_load_fail" + BaseHelperUtil.obtainUserId(), true);
                }
            }
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterContentObserver()", new Class[0], Void.TYPE).isSupported) {
                // Matches the registration in initCustomViews, so table changes stop reloading a
                // destroyed page.
                getNotificationService().unregisterContentObserver(this.contentObserver);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!PatchProxy.proxy(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // Each adapter item is a cursor row, converted into a ContactAccount below.
            Cursor item = (Cursor) listView.getAdapter().getItem(i);
            if (item != null) {
                final ContactAccount contactAccount = convertCursorToAccount(item);
                // Locked rows are ignored. When pendingReload is true, an unselected row is
                // blocked if checkChosenOverMaxAndShowPrompt returns true, but already-selected
                // rows always pass so they can be removed. With pendingReload false, the limit is
                // never checked.
                if (!isOriginStableSelected(contactAccount.userId, contactAccount.phoneNo) && (!pendingReload || isContactSelected(contactAccount.userId, contactAccount.phoneNo) || !checkChosenOverMaxAndShowPrompt())) {
                    if (contactAccount.mobileMatched > 1) {
                        // Several accounts share this phone number; resolve them off the UI thread
                        showProgressDialog("");
                        executeInBg(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    handleMultiAccounts(contactAccount);
                                }
                            }
                        });
                    } else {
                        selectItem(contactAccount);
                    }
                }
            }
        }
    }

    private ContactAccount convertCursorToAccount(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "convertCursorToAccount(android.database.Cursor)", new Class[]{Cursor.class}, ContactAccount.class);
        if (result.isSupported) {
            return (ContactAccount) result.result;
        }
        ContactAccount contactAccount = new ContactAccount();
        // Column names map onto account fields; mobileMatched is read from the "combinedMatched"
        // column.
        contactAccount.userId = cursor.getString(cursor.getColumnIndex("_id"));
        contactAccount.name = cursor.getString(cursor.getColumnIndex("name"));
        contactAccount.headImageUrl = cursor.getString(cursor.getColumnIndex("headImageUrl"));
        contactAccount.account = cursor.getString(cursor.getColumnIndex("account"));
        contactAccount.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
        contactAccount.remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
        contactAccount.phoneNo = cursor.getString(cursor.getColumnIndex("phoneNo"));
        contactAccount.phoneName = cursor.getString(cursor.getColumnIndex("phoneName"));
        contactAccount.friendStatus = cursor.getInt(cursor.getColumnIndex("friendStatus"));
        contactAccount.mobileMatched = cursor.getInt(cursor.getColumnIndex("combinedMatched"));
        return contactAccount;
    }

    private void handleMultiAccounts(ContactAccount contactAccount) {
        if (!PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false, "handleMultiAccounts(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            // Runs on a background thread, started from onItemClick, and looks up every account
            // bound to the phone number.
            final List<ContactAccount> queryAccountByPhoneNumber = getCombinedDaoOp().queryAccountByPhoneNumber(contactAccount.phoneNo);
            dismissProgressDialog();
            // A null or empty result ends here with nothing selected.
            if (queryAccountByPhoneNumber != null && !queryAccountByPhoneNumber.isEmpty()) {
                if (pendingReload && multiAccountPhones.contains(contactAccount.phoneNo)) {
                    // One account behind this number is already chosen: toggle that one
                    for (ContactAccount account : queryAccountByPhoneNumber) {
                        // The first account behind this number that is in selectedAccounts is
                        // toggled, which removes it. If none is found, nothing happens.
                        if (selectedAccounts.containsKey(account.userId)) {
                            final String str = account.userId;
                            executeInUi(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        // selectedAccounts is read when the runnable runs on the
                                        // UI thread, not when it is posted.
                                        selectItem(selectedAccounts.get(str));
                                    }
                                }
                            });
                            return;
                        }
                    }
                    return;
                }
                // Otherwise the user chooses among the accounts in a dialog on the UI thread.
                executeInUi(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            showSelectItemPopup(queryAccountByPhoneNumber);
                        }
                    }
                });
            }
        }
    }

    private void showSelectItemPopup(final List list) {
        // popupShowing keeps a second dialog from opening over the first; nothing is shown once
        // the activity is finishing.
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "showSelectItemPopup(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && !isFinishing() && !popupShowing) {
            popupShowing = true;
            PhoneBookAccountListAdapter phoneBookAccountListAdapter = new PhoneBookAccountListAdapter(this, list, getImageService());
            String string = getString(R.string.mobile_binding_2);
            // The title is wrapped in an HTML font tag and rendered through Html.fromHtml to
            // colour it.
            new AlertDialog.Builder(this).setTitle(Html.fromHtml("<font color='#F96268'>" + string + "</font>")).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    popupShowing = false;
                }
            }).setSingleChoiceItems(phoneBookAccountListAdapter, 0, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // The chosen account goes through selectItem like a direct tap, and the
                        // guard is cleared when the dialog closes.
                        selectItem((ContactAccount) list.get(i));
                        dialogInterface.dismiss();
                        popupShowing = false;
                    }
                }
            }).show();
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // The flag is set before the call, so returning to the page does not repeat the check.
            if (!this.permissionChecked) {
                this.permissionChecked = true;
                SocialLogger.info("select", "检查手机通讯录权限并尝试同步");
                getContactService().checkMobileContactPermission(this, "select", null);
            }
        }
    }

    private boolean needReloadData() {
        boolean z = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "needReloadData()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both flags are reread from the store on every load.
        this.friendDone = getCombinedDaoOp().isCombinedDone("fm_done");
        this.mobileDone = getCombinedDaoOp().isCombinedDone("mm_done");
        // With no system contacts there is nothing to merge from the phone book, so the mobile
        // part is marked done and saved in the store.
        if (!this.hasSystemContact) {
            this.mobileDone = true;
            getCombinedDaoOp().setCombinedDone("mm_done");
        }
        SocialLogger.info("select", "friend done : " + this.friendDone + " mobile done : " + this.mobileDone);
        // A reload is needed only when both parts are unfinished; friend false and mobile true
        // gives no reload.
        if (!this.friendDone && !this.mobileDone) {
            z = true;
        }
        return z;
    }

    private void registerContentObserver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerContentObserver()", new Class[0], Void.TYPE).isSupported) {
            SocialLogger.info("select", "混排表数据变化监听");
            // Passing true also watches paths below this URI, and each change reaches
            // contentObserver.onChanged.
            getNotificationService().registerContentObserver(Uri.parse("content://socialmobiledb/combined_mobile_account"), true, this.contentObserver);
        }
    }
}
