/*
 * A contact picker that shows friends and phone-book entries in one mixed list read from the
 * combined mobile record store, and either returns one chosen contact or toggles contacts in a
 * multi-select bar. The relation_operator parameter picks a RelationOperator, which builds the
 * list cursor and drives the loading view. A background load checks the store and either starts
 * one full reload, while neither friend nor mobile data is done, or builds the cursor. A content
 * observer on the combined table reruns the load and any active search. Numbers that match several
 * accounts are tracked in stableSelectedPhones (locked) and selectedPhoneNos (toggled locally),
 * and clicking such a number opens a dialog to pick one account.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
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
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.MarkerOperatorImpl;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.StickyOperatorImpl;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.AdvertisementHolder;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 和关系组件做交互的混排选择页面
 */
public class CombinedRelationSelectActivity extends ContactRelationActivity {
    /**
     * Created in initCustomViews and released in onDestroy; each list update hides it and then
     * shows it again, based on mobileDone.
     */
    protected AdvertisementHolder adHolder;
    /**
     * Set in onCreate; tryRecordNoData skips its event unless the page has lived more than 2000
     * ms.
     */
    private long createTime;
    /**
     * Makes the contact permission check in onResume run only once per instance, not on every
     * resume.
     */
    private boolean contactPermissionChecked;
    /**
     * Set only on a load that built a cursor: true when that cursor had zero rows.
     */
    private boolean emptyResult;
    /**
     * 稳定已选列表
     */
    private final Set<String> stableSelectedPhones = new HashSet<String>();
    /**
     * 本地已选列表
     */
    private final Set<String> selectedPhoneNos = new HashSet<String>();

    /**
     * 关系标委托类
     */
    private RelationOperator relationOperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
    }

    @Override
    public final void initCustomViews() {
        super.initCustomViews();
        initAdController();
        registerContentObserver();
    }

    /**
     * 处理关系操作类
     */
    @Override
    public final boolean checkAndInitParams(Bundle params) {
        super.checkAndInitParams(params);
        // A value of 1 selects the sticky operator; any other value, including a missing key
        // (getInt gives 0), selects the marker operator. The method returns true whatever the
        // parent's check returned.
        int relation = params.getInt("relation_operator");
        if (relation == 1) {
            relationOperator = new StickyOperatorImpl(1);
        } else {
            relationOperator = new MarkerOperatorImpl(1);
        }
        return true;
    }

    @Override
    public final void showLoadingViewOnCreate() {
        // relationOperator is assigned in checkAndInitParams, so this call needs that method to
        // have run first.
        relationOperator.onViewCreate(queryId, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!contactPermissionChecked) {
            /*
             * 检查通讯录权限
             */
            contactPermissionChecked = true;
            SocialLogger.info("select", "检查手机通讯录权限并尝试同步");
            getContactService().checkMobileContactPermission(this, "select", null);
        }
    }

    @Override
    public void onDestroy() {
        // adHolder and relationOperator are dereferenced without null checks, so both init methods
        // must have run. The no-data event is logged before the ad holder is released.
        super.onDestroy();
        tryRecordNoData();
        adHolder.release();
        commitIfLoadFail();
        unRegisterContentObserver();
        relationOperator.onDestroy();
    }

    @Override
    public final boolean loadDataInBackground() {
        // Returns true only when a list cursor was built. The finishing page, an invalid caller, a
        // broken store (which also finishes the page), the reload path and a null cursor all
        // return false.
        if (isFinishing()) {
            return false;
        }
        // The operator is prepared even when loading is then refused by isCallerValid.
        relationOperator.showLoadingViewInUi();
        if (!isCallerValid()) {
            return false;
        }
        // With zero system contacts, the query type becomes 2 and needReloadData marks mobile data
        // done.
        hasSystemContacts = MobileRecordDaoOp.getSystemContactCount() != 0;
        String key = "upload_contact_forbid_" + BaseHelperUtil.obtainUserId();
        // The flag is stored per user; only "y" in any case counts as forbidden, and the empty
        // default means allowed.
        String forbidUploadContact = SocialPreferenceManager.getString(1, key, "");
        uploadForbidden = "y".equalsIgnoreCase(forbidUploadContact);
        SocialLogger.info("select", "禁止上传联系人 : " + uploadForbidden);
        if (uploadForbidden) {
            ContactCommonUtils.getInstance().reportForbidUploadContact();
        }
        if (!getCombinedDaoOp().checkIsGood()) {
            SocialLogger.error("select", "CombinedMobileRecordDaoOp异常退出");
            finish();
        } else if (needReloadData()) {
            SocialLogger.info("select", "reload数据");
            getContactService().tryToRefreshMyFriends();
            reloadTriggered = true;
            friendsRefreshed = true;
            startLoadData();
        } else {
            /** 返回混排游标 */
            Cursor[] combineCursors = getCombinedDaoOp().loadCombinedCursor(selectWithMe, getCombinedQueryType());
            // The count of the first cursor in the array is kept as the total; the operator
            // combines the array into the cursor the list shows.
            totalCount = combineCursors[0].getCount();
            currentCursor = relationOperator.genListCursorInBg(combineCursors);
            // Fills stableSelectedPhones from the non-cancelable original selections before the
            // list is shown.
            processRpcOriginUserIdList();
            if (currentCursor == null) {
                dismissProgressDialog();
                return false;
            }
            // friendsRefreshed is shared with the reload path, so a refresh of friends is
            // requested at most once per page instance.
            if (!friendsRefreshed) {
                friendsRefreshed = true;
                executeInBg(new Runnable() {

                    @Override
                    public void run() {
                        getContactService().tryToRefreshMyFriends();
                    }
                });
            }
            int count = currentCursor.getCount();
            SocialLogger.info("select", "CombinedRelationSelect加载结果" + count);
            emptyResult = count == 0;
            dismissProgressDialog();
            return true;
        }
        return false;
    }

    private void commitIfLoadFail() {
        // A failure is written only when mobile data is still not done at destroy time and upload
        // is not forbidden. The key is "mobile_load_fail" followed directly by the user id.
        if (mobileDone || uploadForbidden) {
            return;
        }
        SocialPreferenceManager.putBoolean("mobile_load_fail" + BaseHelperUtil.obtainUserId(), true);
    }

    /**
     * 检查好友和手机号混排数据是否都未完成，需要重新加载
     */
    private boolean needReloadData() {
        // Example: if friend done is false, system contacts exist and mobile done is false, the
        // first call returns true. Once reloadTriggered is set, it returns false. With no system
        // contacts, "mm_done" is written, so mobile stays done on later visits too.
        friendDone = getCombinedDaoOp().isCombinedDone("fm_done");
        mobileDone = getCombinedDaoOp().isCombinedDone("mm_done");
        if (!hasSystemContacts) {
            mobileDone = true;
            getCombinedDaoOp().setCombinedDone("mm_done");
        }
        SocialLogger.info("select", "friend done : " + friendDone + " mobile done : " + mobileDone);
        return !friendDone && !mobileDone && !reloadTriggered;
    }

    @Override
    public final Cursor searchDataInBackground() {
        // The search text is captured in subTitle so that onSearchDataFinish can drop results
        // whose text has since changed. The method returns null when the store is broken.
        subTitle = chooseBarViewHolder.getSearchString();
        Cursor cursor = null;
        if (getCombinedDaoOp().checkIsGood()) {
            cursor = getCombinedDaoOp().doSearchCombinedCursor(subTitle, selectWithMe, getCombinedQueryType());
        }
        return cursor;
    }

    @Override
    public final int getCombinedQueryType() {
        // Having no system contacts takes precedence: type 2 is returned whatever dataSource is;
        // otherwise dataSource 1 gives 1 and any other value gives 0.
        if (!hasSystemContacts) {
            return 2;
        } else if (dataSource == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public final String getPageTag() {
        return "CombinedRelationSelect";
    }

    @Override
    public final void onSearchDataFinish(Cursor cursor) {
        String result = chooseBarViewHolder.getSearchString().trim();
        // Results are discarded when the box is now empty or differs from the text the search ran
        // with. The cursor is closed here because it never reaches the adapter.
        if (TextUtils.isEmpty(result) || !result.equals(subTitle)) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        updateListData(cursor, true, true, false);
        listView.setSelection(0);
    }

    @Override
    public final void onLoadDataFinish(boolean showLoading) {
        // The list is refreshed only when showLoading is true and no search is active, but the
        // operator's loading view is hidden in every case.
        if (showLoading) {
            if (!searchMode) {
                updateListData(currentCursor, false, true, true);
            }
        }
        relationOperator.hideLoadingViewInUi(showLoading);
    }

    @Override
    public final void createListAdapter() {
        cursorAdapter = new CombinedRelationListAdapter(this, pendingReload);
        listView.setAdapter(cursorAdapter);
        getImageService().optimizeView(listView, null);
    }

    /**
     * Columns are read by name, so the cursor must contain all of them. combinedMatched becomes
     * mobileMatched, and the code treats values above 1 as a number with several accounts.
     */
    private ContactAccount convertCursorToAccount(Cursor cursor) {
        ContactAccount personData = new ContactAccount();
        personData.userId = cursor.getString(cursor.getColumnIndex("_id"));
        personData.name = cursor.getString(cursor.getColumnIndex("name"));
        personData.headImageUrl = cursor.getString(cursor.getColumnIndex("headImageUrl"));
        personData.account = cursor.getString(cursor.getColumnIndex("account"));
        personData.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
        personData.remarkName = cursor.getString(cursor.getColumnIndex("remarkName"));
        personData.phoneNo = cursor.getString(cursor.getColumnIndex("phoneNo"));
        personData.phoneName = cursor.getString(cursor.getColumnIndex("phoneName"));
        personData.friendStatus = cursor.getInt(cursor.getColumnIndex("friendStatus"));
        personData.mobileMatched = cursor.getInt(cursor.getColumnIndex("combinedMatched"));
        return personData;
    }

    private void initAdController() {
        adHolder = new AdvertisementHolder(this);
    }

    private void registerContentObserver() {
        SocialLogger.info("select", "混排表数据变化监听");
        getNotificationService().registerContentObserver(Uri.parse("content://socialmobiledb/combined_mobile_account"), true, contentObserver);
    }

    private void unRegisterContentObserver() {
        getNotificationService().unregisterContentObserver(contentObserver);
    }

    private DataContentObserver contentObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object obj) {
            // Any change under the combined table URI reloads the list; an active search is rerun
            // as well, so its results stay current.
            startLoadData();
            if (searchMode) {
                startSearch();
            }
        }
    };

    @Override
    public final void queryOriginalSelectedAccounts(List<String> originalUserIds, HashMap<String, ContactAccount> personDatas) {
        // The accessor comes from UserIndependentCache. If the store is broken, personDatas stays
        // as passed, and the loop below only sees entries already in it.
        CombinedMobileRecordDaoOp daoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        if (daoOp.checkIsGood()) {
            daoOp.queryOriginalSelectedAccounts(originalUserIds, personDatas, new HashSet<String>());
        }
        // 多号码匹配的账号按是否可取消分别记入本地已选或稳定已选
        for (OriginSelectedItem item : getSelectSession().originSelected) {
            ContactAccount temp = personDatas.get(item.id);
            if (temp != null && temp.mobileMatched > 1) {
                if (item.cancelable) {
                    selectedPhoneNos.add(temp.phoneNo);
                    continue;
                }
                stableSelectedPhones.add(temp.phoneNo);
            }
        }
    }

    @Override
    public final boolean isOriginStableSelected(String userId, String phoneNo) {
        // A row counts as locked if its id is a non-cancelable original, or if its number is in
        // the stable set, even when this row's account differs.
        return isOriginNotCancelable(userId) || stableSelectedPhones.contains(phoneNo);
    }

    @Override
    public final boolean isContactSelected(String userId, String phoneNo) {
        // A row counts as chosen by account id or, for multi-account numbers, by phone number
        // alone.
        return isAccountChosen(userId) || selectedPhoneNos.contains(phoneNo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        Cursor cursor = (Cursor) listView.getAdapter().getItem(index);
        if (cursor == null) {
            return;
        }
        ContactAccount account = convertCursorToAccount(cursor);
        // Locked rows ignore clicks. In multi mode, the limit check applies only when adding, so a
        // chosen row can always be deselected.
        if (isOriginStableSelected(account.userId, account.phoneNo)) {
            return;
        }
        if (pendingReload && !isContactSelected(account.userId, account.phoneNo) && checkChosenOverMaxAndShowPrompt()) {
            return;
        }
        // Numbers with several accounts need a store lookup, so it runs in the background behind a
        // progress dialog; other rows are toggled or selected directly.
        if (account.mobileMatched > 1) {
            showProgressDialog("");
            final ContactAccount finalAccount = account;
            executeInBg(new Runnable() {

                @Override
                public void run() {
                    handleMultiAccounts(finalAccount);
                }
            });
        } else {
            selectItem(account);
        }
    }

    /**
     * 获取数据库中相关记录，选择其中一条
     */
    private void handleMultiAccounts(final ContactAccount account) {
        // Runs on a background thread; the progress dialog is dismissed before any return. An
        // empty or null lookup ends silently.
        final List<ContactAccount> accounts = getCombinedDaoOp().queryAccountByPhoneNumber(account.phoneNo);
        dismissProgressDialog();
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        // 该号码已选过时，取消已选中的账号
        if (pendingReload && selectedPhoneNos.contains(account.phoneNo)) {
            // The first matching account found in selectedAccounts is passed to selectItem on the
            // UI thread, which toggles it off because it is chosen. If the number is in the set
            // but no listed account is selected, nothing happens.
            for (ContactAccount temp : accounts) {
                if (selectedAccounts.containsKey(temp.userId)) {
                    final String userId = temp.userId;
                    executeInUi(new Runnable() {
                        @Override
                        public void run() {
                            selectItem(selectedAccounts.get(userId));
                        }
                    });
                    return;
                }
            }
            return;
        }
        executeInUi(new Runnable() {

            @Override
            public void run() {
                // popupShowing stops a second dialog from stacking on rapid clicks; it is cleared
                // on cancel or after a pick.
                if (popupShowing || isFinishing()) {
                    return;
                }
                popupShowing = true;
                PhoneBookAccountListAdapter adapter = new PhoneBookAccountListAdapter(CombinedRelationSelectActivity.this,
                        accounts, getImageService());
                String title = getString(R.string.mobile_binding_2);
                final AlertDialog dialog = new AlertDialog.Builder(CombinedRelationSelectActivity.this).setTitle(
                        Html.fromHtml("<font color='" + "#F96268" + "'>" + title + "</font>")).setOnCancelListener(
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                popupShowing = false;
                            }
                        }).setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes accounts directly because the adapter was built from the
                        // same list.
                        ContactAccount account = accounts.get(which);
                        selectItem(account);
                        dialog.dismiss();
                        popupShowing = false;
                    }
                }).create();

                dialog.show();
            }
        });
    }

    /**
     * 选择一个联系人
     */
    private void selectItem(ContactAccount account) {
        // In single mode, preOptionForSingle here always returns false, so processSureButton
        // always runs after it logs.
        if (!pendingReload) {
            if (preOptionForSingle(account)) {
                return;
            }
            processSureButton();
        } else {
            final boolean chosen = isContactSelected(account.userId, account.phoneNo);
            FriendsChooseWidget.FriendInfo info = new FriendsChooseWidget.FriendInfo(account.userId, account.headImageUrl,
                    account.friendStatus <= 0, account.getDisplayName());
            if (chosen) {
                getSelectedFriendInfos().remove(info);
                getSelectedAccounts().remove(account.userId);
                // Only multi-account numbers are kept in selectedPhoneNos; other rows are tracked
                // by user id alone.
                if (account.mobileMatched > 1) {
                    selectedPhoneNos.remove(account.phoneNo);
                }
            } else {
                getSelectedFriendInfos().add(info);
                getSelectedAccounts().put(account.userId, account);
                if (account.mobileMatched > 1) {
                    selectedPhoneNos.add(account.phoneNo);
                }
            }
            chooseBarViewHolder.refreshFriendChooseWidget(getSelectedFriendInfos());
            refreshPage(true);
        }
    }

    @Override
    public final boolean preOptionForSingle(ContactAccount contactAccount) {
        super.preOptionForSingle(contactAccount);
        final boolean isFriend = contactAccount.friendStatus <= 0;
        // For a friend, the values 0 and 1 are logged; for a non-friend, 1 and 0. The method
        // always returns false, so the caller goes on to confirm.
        LogAgentUtil.UC_HB_2016_39(callerSource, isFriend ? 0 : 1, isFriend ? 1 : 0);
        return false;
    }

    /**
     * Read and written only inside UI-thread runnables and dialog callbacks.
     */
    boolean popupShowing;

    @Override
    public final void removeAnywhere(FriendsChooseWidget.FriendInfo info) {
        // The account is read before delegating to super, so its number can be cleared from
        // selectedPhoneNos.
        ContactAccount account = getSelectedAccounts().get(info.getId());
        if (account != null && account.mobileMatched > 1) {
            selectedPhoneNos.remove(account.phoneNo);
        }
        super.removeAnywhere(info);
    }

    @Override
    public final void doSearchOnTextChange(String editable) {
        // Typing does nothing until a load has produced rows.
        if (currentCursor == null || currentCursor.getCount() == 0) {
            return;
        }
        super.doSearchOnTextChange(editable);
    }

    @Override
    public final void updateListData(Cursor cursor, boolean checkNull, boolean mergeHeader, boolean loadData) {
        // The row count is taken before the parent call. The load path passes checkNull false, so
        // an empty load hides the choose bar; searches pass true and keep it visible.
        boolean cursorNull = cursor == null || cursor.getCount() == 0;
        super.updateListData(cursor, checkNull, mergeHeader, loadData);
        tryShowAdView();
        if (cursorNull && !checkNull) {
            // no result
            chooseBar.setVisibility(View.GONE);
        } else {
            chooseBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * friendDone and mobileDone are refreshed by needReloadData. mobileDone also drives the ad
     * view and the load-failure record.
     */
    private boolean friendDone;
    private boolean mobileDone;
    private boolean hasSystemContacts;
    /**
     * Set only by the reload path, so each instance reloads at most once.
     */
    private boolean reloadTriggered;
    private boolean uploadForbidden;
    private boolean friendsRefreshed;

    /**
     * 尝试展示广告
     */
    private void tryShowAdView() {
        // Hiding first lets showAdView decide again from the current mobileDone on every list
        // update.
        adHolder.hide();
        adHolder.showAdView(mobileDone);
    }

    private void tryRecordNoData() {
        try {
            long time = System.currentTimeMillis();
            // Example: a page destroyed 1500 ms after creation logs nothing. One destroyed after
            // 3000 ms logs only if its last successful load was empty.
            if (time - createTime <= 2000 || !emptyResult) {
                return;
            }
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("SO-RM-201706091030");
            behavor.setSeedID("fiendComponentsNoData");
            behavor.setParam1(pendingReload ? "multi" : "single");
            String mobileStatus = "unknown";
            // dataSource 1 maps to withKnownMobile and 0 to withMobile; any other value stays
            // unknown.
            if (1 == dataSource) {
                mobileStatus = "withKnownMobile";
            } else if (0 == dataSource) {
                mobileStatus = "withMobile";
            }
            behavor.setParam2(mobileStatus);
            LoggerFactory.getBehavorLogger().event(null, behavor);
        } catch (Exception e) {
            SocialLogger.error("select", "不可用埋点失败", e);
        }
    }

    private void processRpcOriginUserIdList() {
        // Only non-cancelable originals are queried, so multi-account numbers found here become
        // locked in stableSelectedPhones; cancelable ones are left to
        // queryOriginalSelectedAccounts.
        List<String> rpcIds = new ArrayList<String>();
        for (OriginSelectedItem item : originSelected.values()) {
            if (!item.cancelable) {
                rpcIds.add(item.id);
            }
        }
        HashMap<String, ContactAccount> personDatas = new HashMap<String, ContactAccount>();
        getCombinedDaoOp().queryOriginalSelectedAccounts(rpcIds, personDatas, new HashSet<String>());
        for (ContactAccount temp : personDatas.values()) {
            if (temp.mobileMatched > 1) {
                stableSelectedPhones.add(temp.phoneNo);
            }
        }
    }
}
