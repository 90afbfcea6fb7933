/*
 * Lets the user pick members of one chat group: either a single member, which is confirmed at
 * once, or several, using a choose bar, a select-all box and a confirm button. checkAndInitParams
 * reads the Bundle, and initCustomViews builds the title bar, choose bar, letter index and
 * observers. loadDataInBackground turns the members into a sorted cursor held in listCursor, and
 * onLoadDataFinish passes it to updateListData4, which feeds GroupMemberListAdapter. Typing runs
 * searchDataInBackground and onSearchDataFinish, which swap a search cursor into the same adapter
 * while listCursor stays open for when the text is cleared. Selection lives in the inherited
 * selectedAccounts and selectedFriendInfos, and refreshPage redraws the list, choose bar, confirm
 * button and select-all box from them.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.GroupMemberListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.ChooseBarViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.LettersViewHolder;
import com.alipay.mobile.socialcontactsdk.contact.select.util.PinyinHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Multi-select mode is held in the inherited pendingReload flag, which is set from the
 * m_multi_select argument, and most branches below split on it. Each method first offers its call
 * to PatchProxy and runs its own body only when the proxy reports the call unsupported.
 */
public class GroupMemberSelectActivity extends BaseSelectActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cursor over the whole member list from the last load, with the optional all-members row on
     * top. It stays open across searches so that clearing the search text can show it again
     * without a reload, and onDestroy closes it.
     */
    Cursor listCursor;
    String groupId;
    boolean callbackGroupInfo = false;
    /**
     * Set from the m_group_accounts argument or from the last successful database load;
     * preOptionForSure hands it back when callbackGroupInfo is set.
     */
    GroupInfo groupInfo = null;
    private boolean withIndex = false;
    private boolean withSearch = false;
    private boolean showTopAll = false;
    private String selectAllText;
    private String groupLogo;
    private GroupMemberListAdapter memberListAdapter = null;
    private String currentUserId;
    private String title;
    /**
     * When set, initCustomViews registers contentObserver and onDestroy unregisters it.
     */
    protected boolean observeGroupChange = false;
    private boolean showSelectAll = false;
    private boolean defaultSelectAll = false;
    /**
     * Guards the one-time setup of the initial multi-selection in loadDataInBackground, so that
     * reloads triggered later by observers keep what the user has changed.
     */
    private boolean selectedInitialized = false;
    private String selectAllTips;
    private String confirmText;
    private boolean loadOriginInGroup = false;
    private boolean onlyUseExtraMemberAccounts = false;
    /**
     * Relation records keyed by user id and replaced on every load; getMemberNicks reads data3
     * from them, and both search calls pass the map to the DAO.
     */
    private HashMap<String, DataRelation> memberRelations = new HashMap<>();
    /**
     * Members that may be toggled, keyed by user id and replaced after each load. Ids whose
     * original selection cannot be cancelled are left out, so select-all and its checked state
     * ignore them.
     */
    private HashMap<String, ContactAccount> memberMap = new LinkedHashMap<>();
    /**
     * True until the first load, which is the only load that may use extraMembers in place of a
     * database query.
     */
    private boolean firstLoad = true;
    /**
     * Members passed in through m_group_accounts; the current user is removed from them unless
     * selectWithMe is set.
     */
    private final List<ContactAccount> extraMembers = new ArrayList<>();
    /**
     * True while the adapter shows a search result. updateListData4 sets it, and onLoadDataFinish
     * uses it to rerun the search after a reload.
     */
    private boolean searching = false;
    /**
     * Search text captured when a background search starts; onSearchDataFinish compares it with
     * the live text to drop stale results.
     */
    private String searchKeyword;
    private LettersViewHolder lettersViewHolder = null;
    private ChooseBarViewHolder chooseBarViewHolder = null;
    /**
     * User ids of extraMembers, built on the first restricted search and reused after that.
     */
    private List<String> memberIds = null;
    /**
     * Any change on the registered group, account or relation URIs reloads the whole list.
     */
    private DataContentObserver contentObserver = new DataContentObserver() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object obj) {
            if (!PatchProxy.proxy(new Object[]{uri, Byte.valueOf(selfChange ? (byte) 1 : (byte) 0), obj}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                GroupMemberSelectActivity.this.startLoadData();
            }
        }
    };
    /**
     * Reads the checkbox state after the click. Checking selects every member in memberMap, unless
     * that would pass maxSelection; in that case the box is unchecked again and a hint is shown.
     * Unchecking removes each member from both selection collections.
     */
    private View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(View view) {
            // Ignored until the adapter exists, that is, before the first list has been shown.
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && GroupMemberSelectActivity.this.memberListAdapter != null) {
                boolean checked = GroupMemberSelectActivity.this.selectAllLayout.isChecked();
                // isSelectOutOfMax counts only ids not yet selected. With maxSelection 10, 4
                // selected and 8 members of which 2 are already selected, the check is 4 + 6 = 10,
                // which passes.
                if (checked && GroupMemberSelectActivity.this.isSelectOutOfMax(GroupMemberSelectActivity.this.memberMap.keySet())) {
                    GroupMemberSelectActivity.this.selectAllLayout.setChecked(false);
                    // overMaxTip is used when it is non-empty; otherwise the generic maxMultiHint
                    // string is shown.
                    String hint = TextUtils.isEmpty(GroupMemberSelectActivity.this.overMaxTip) ? GroupMemberSelectActivity.this.getString(R.string.maxMultiHint) : GroupMemberSelectActivity.this.overMaxTip;
                    GroupMemberSelectActivity.this.alert(null, hint, GroupMemberSelectActivity.this.getString(R.string.confirm), null, null, null);
                } else {
                    for (String userId : GroupMemberSelectActivity.this.memberMap.keySet()) {
                        ContactAccount contactAccount = GroupMemberSelectActivity.this.memberMap.get(userId);
                        FriendsChooseWidget.FriendInfo friendInfo = new FriendsChooseWidget.FriendInfo(userId, contactAccount.headImageUrl, contactAccount.getDisplayName());
                        if (checked) {
                            // When the id was already selected, the matching FriendInfo is removed
                            // before it is added again, so the choose bar keeps one entry per
                            // member.
                            if (GroupMemberSelectActivity.this.getSelectedAccounts().put(userId, contactAccount) != null) {
                                GroupMemberSelectActivity.this.getSelectedFriendInfos().remove(friendInfo);
                            }
                            GroupMemberSelectActivity.this.getSelectedFriendInfos().add(friendInfo);
                        } else {
                            GroupMemberSelectActivity.this.getSelectedFriendInfos().remove(friendInfo);
                            GroupMemberSelectActivity.this.getSelectedAccounts().remove(userId);
                        }
                    }
                    // Passing true also refreshes the choose bar icons.
                    GroupMemberSelectActivity.this.refreshPage(true);
                }
            }
        }
    };
    /**
     * Read from page_type. A single-select click stores the clicked account before confirming only
     * when this is 0.
     */
    private int pageType = 0;

    @Override
    public final boolean loadDataInBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadDataInBackground()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // leaving this block early skips building the list when the group is not found
        assignListCursor:
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "assignListCursor()", new Class[0], Void.TYPE).isSupported) {
            // Each load reads the DAO from the shared cache. When the DAO reports itself unusable,
            // the load gives up and leaves the previous list in place.
            GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
            if (!groupInfoDaoOp.checkIsGood()) {
                SocialLogger.error("select", "GroupInfoDao\u5f02\u5e38");
            } else {
                List<ContactAccount> arrayList = new ArrayList<>();
                HashMap<String, DataRelation> hashMap = new HashMap<>();
                // On the first load only, members passed in by the caller replace the database
                // query. Each of them with a non-empty group nickname becomes a relation record
                // keyed by user id.
                if (this.firstLoad) {
                    this.firstLoad = false;
                    arrayList.addAll(this.extraMembers);
                    for (ContactAccount contactAccount : this.extraMembers) {
                        if (!TextUtils.isEmpty(contactAccount.groupNickName)) {
                            DataRelation dataRelation = new DataRelation();
                            dataRelation.mimeType = "3";
                            dataRelation.data1 = this.groupId;
                            dataRelation.data2 = contactAccount.userId;
                            dataRelation.data3 = contactAccount.groupNickName;
                            hashMap.put(contactAccount.userId, dataRelation);
                        }
                    }
                }
                // Taken on every later load, and on the first load when no members were passed in.
                // The relation map is handed to the DAO together with the group id, and whatever
                // it holds afterwards becomes memberRelations.
                if (arrayList.isEmpty()) {
                    GroupInfo groupInfoWithAccount = groupInfoDaoOp.getGroupInfoWithAccount(null, this.groupId, true, hashMap);
                    if (groupInfoWithAccount == null) {
                        SocialLogger.info("select", "GroupMember\u5916\u9762\u4f20\u8fdb\u6765\u7684\u7fa4\u6210\u5458mGroupId,\u672a\u67e5\u5230\u8be5\u7fa4");
                        // finish must run on the UI thread.
                        runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    GroupMemberSelectActivity.this.finish();
                                }
                            }
                        });
                        break assignListCursor;
                    }
                    this.groupInfo = groupInfoWithAccount;
                    arrayList.addAll(groupInfoWithAccount.memberAccounts);
                    if (!this.selectWithMe) {
                        removeMeFromListData(arrayList, this.currentUserId);
                    }
                    // retainAll keeps only accounts equal to some passed-in member, which limits
                    // the list to those members.
                    if (this.onlyUseExtraMemberAccounts) {
                        arrayList.retainAll(this.extraMembers);
                    }
                }
                // Replaced rather than merged, so nicknames reflect only this load.
                this.memberRelations = hashMap;
                SocialLogger.info("select", "GroupMember\u52a0\u8f7d\u7fa4\u6210\u5458\u7ed3\u679c" + arrayList.size() + ",member nick" + this.memberRelations.size());
                // Sorted before the cursor is built, so the cursor, the letter indexer and the
                // adapter all follow the order PinyinHelper produces.
                PinyinHelper.sort(arrayList, getPinyinService());
                List<String> arrayList2 = new ArrayList<>(arrayList.size());
                HashMap<String, ContactAccount> hashMap2 = new HashMap<>(arrayList.size());
                Iterator<ContactAccount> it = arrayList.iterator();
                while (it.hasNext()) {
                    ContactAccount contactAccount2 = it.next();
                    arrayList2.add(contactAccount2.userId);
                    // Members whose original selection is not cancelable stay in the list but are
                    // kept out of the toggleable map.
                    if (!isOriginNotCancelable(contactAccount2.userId)) {
                        hashMap2.put(contactAccount2.userId, contactAccount2);
                    }
                }
                final Cursor previousListCursor = this.listCursor;
                // The ids and the accounts are passed in the same sorted order, so each row's id
                // matches its account.
                this.listCursor = CursorVoHelper.createNewCursorFromObj(ContactAccount.class, arrayList2, arrayList);
                // The previous full-list cursor is closed on the UI thread unless the adapter
                // still shows it; in that case the next swap closes it.
                if (previousListCursor != null) {
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (GroupMemberSelectActivity.this.memberListAdapter == null || GroupMemberSelectActivity.this.memberListAdapter.getCursor() != previousListCursor) {
                                CursorMover.closeCursor(previousListCursor);
                            }
                        }
                    });
                }
                // The all-members row is added before the indexer is built, so the indexer's
                // positions account for it.
                if (this.showTopAll) {
                    this.listCursor = appendSelectAllColumn(this.listCursor);
                }
                if (this.withIndex) {
                    // Positions are offset by the list view's header count, and firstChar is the
                    // column the index groups on.
                    this.lettersViewHolder.makeGroupMemberIndexer(this.listCursor, this.listView.getHeaderViewsCount(), "firstChar");
                }
                // Runs once, in multi-select mode, after the first list has been built.
                if (this.pendingReload && !this.selectedInitialized) {
                    // The LinkedHashSet keeps the original selection order and drops duplicates.
                    // Only cancelable entries that are also in the toggleable map count.
                    Set<String> linkedHashSet = new LinkedHashSet<>();
                    for (OriginSelectedItem originSelectedItem : this.originSelected.values()) {
                        if (originSelectedItem.cancelable && hashMap2.containsKey(originSelectedItem.id)) {
                            linkedHashSet.add(originSelectedItem.id);
                        }
                    }
                    // There are three outcomes. If default select-all fits under the limit, every
                    // toggleable member is selected. If the original selection alone passes the
                    // limit, those entries are dropped. Otherwise the select-all default becomes
                    // true only when the original selection covers every toggleable member.
                    // Example: 5 toggleable members, all 5 originally selected and cancelable,
                    // gives defaultSelectAll true.
                    if (this.defaultSelectAll && !isSelectOutOfMax(hashMap2.keySet())) {
                        for (String str : hashMap2.keySet()) {
                            ContactAccount contactAccount3 = hashMap2.get(str);
                            getSelectedAccounts().put(str, contactAccount3);
                            FriendsChooseWidget.FriendInfo friendInfo = new FriendsChooseWidget.FriendInfo(str, contactAccount3.headImageUrl, contactAccount3.getDisplayName());
                            // Removing before adding keeps one FriendInfo per member even if the
                            // member was already listed.
                            this.selectedFriendInfos.remove(friendInfo);
                            this.selectedFriendInfos.add(friendInfo);
                        }
                    } else if (isSelectOutOfMax(linkedHashSet)) {
                        for (String str2 : linkedHashSet) {
                            ContactAccount contactAccount4 = hashMap2.get(str2);
                            FriendsChooseWidget.FriendInfo friendInfo2 = new FriendsChooseWidget.FriendInfo(str2, contactAccount4.headImageUrl, contactAccount4.getDisplayName());
                            this.selectedFriendInfos.remove(friendInfo2);
                            getSelectedAccounts().remove(str2);
                        }
                        this.defaultSelectAll = false;
                    } else if (linkedHashSet.size() == hashMap2.size()) {
                        this.defaultSelectAll = true;
                    } else {
                        this.defaultSelectAll = false;
                    }
                    this.selectedInitialized = true;
                }
                // memberMap is replaced as a whole, after the initial selection has been worked
                // out against the new map.
                this.memberMap = hashMap2;
            }
        }
        // Reached on every path, including the unusable-DAO and missing-group exits.
        dismissProgressDialog();
        return this.listCursor != null;
    }

    /**
     * Prepends one extra row whose _id is "-1", whose nickName is selectAllText (or the all_people
     * string when selectAllText is empty) and whose headImageUrl is groupLogo. Other columns of
     * that row stay null. It relies on the cursor carrying the nickName, _id and headImageUrl
     * columns.
     */
    private Cursor appendSelectAllColumn(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "appendSelectAllColumn(android.database.Cursor)", new Class[]{Cursor.class}, Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        String[] columnNames = cursor.getColumnNames();
        MatrixCursor topRowCursor = new MatrixCursor(columnNames);
        int nickNameIndex = cursor.getColumnIndex("nickName");
        int idIndex = cursor.getColumnIndex("_id");
        int headImageIndex = cursor.getColumnIndex("headImageUrl");
        Object[] row = new Object[columnNames.length];
        row[nickNameIndex] = TextUtils.isEmpty(this.selectAllText) ? getString(R.string.all_people) : this.selectAllText;
        row[idIndex] = "-1";
        row[headImageIndex] = this.groupLogo;
        topRowCursor.addRow(row);
        // MergeCursor reads the top row first and then every row of the member cursor, which it
        // now wraps.
        return new MergeCursor(new Cursor[]{topRowCursor, cursor});
    }

    @Override
    public final String getPageTag() {
        return "GroupMember";
    }

    @Override
    public final Cursor searchDataInBackground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "searchDataInBackground()", new Class[0], Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        this.searchKeyword = this.chooseBarViewHolder.getSearchString();
        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        if (!groupInfoDaoOp.checkIsGood()) {
            return null;
        }
        if (this.onlyUseExtraMemberAccounts) {
            SocialLogger.info("SocialSdk_PersonalBase", "searchDataInBackground:\u7279\u6b8a\u903b\u8f91\uff0c\u53ea\u641c\u7d22\u4f20\u5165\u7684\u7fa4\u6210\u5458\u6570\u636e");
            // Built lazily; extraMembers does not change after checkAndInitParams, so one copy of
            // its ids serves every search.
            if (this.memberIds == null) {
                this.memberIds = new ArrayList<>(this.extraMembers.size());
                for (ContactAccount contactAccount : this.extraMembers) {
                    this.memberIds.add(contactAccount.userId);
                }
            }
            // In restricted mode the DAO search is limited to the passed-in ids. In both calls the
            // first argument is an empty string when selectWithMe is set and currentUserId
            // otherwise.
            return groupInfoDaoOp.doSearchRetainGroupMembersCursor(this.selectWithMe ? "" : this.currentUserId, this.groupId, this.memberRelations, this.searchKeyword, this.memberIds);
        }
        return groupInfoDaoOp.doSearchGroupMembersCursor(this.selectWithMe ? "" : this.currentUserId, this.groupId, this.memberRelations, this.searchKeyword);
    }

    @Override
    public final boolean checkAndInitParams(Bundle arguments) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arguments}, this, patchRedirect, false, "checkAndInitParams(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        this.currentUserId = BaseHelperUtil.obtainUserId();
        this.groupId = arguments.getString("m_group_id");
        if (TextUtils.isEmpty(this.groupId) || TextUtils.isEmpty(this.currentUserId)) {
            return false;
        }
        this.title = arguments.getString("m_title", getString(R.string.group_at_title));
        this.withIndex = arguments.getBoolean("m_with_index", false);
        this.withSearch = arguments.getBoolean("m_with_search", false);
        this.showTopAll = arguments.getBoolean("m_show_top_all", false);
        this.selectAllText = arguments.getString("m_select_all_text");
        this.groupLogo = arguments.getString("m_group_logo");
        this.callbackGroupInfo = arguments.getBoolean("m_callback_group_info", false);
        this.showSelectAll = arguments.getBoolean("m_show_select_all", false);
        this.observeGroupChange = arguments.getBoolean("m_observer_group_change", false);
        this.defaultSelectAll = arguments.getBoolean("m_default_select_all", false);
        this.selectAllTips = arguments.getString("m_select_all_tips", "");
        this.confirmText = arguments.getString("m_generic_btn_text", getString(R.string.confirm));
        // The m_multi_select flag is stored in pendingReload, which the rest of the class treats
        // as the multi-select switch.
        this.pendingReload = arguments.getBoolean("m_multi_select", false);
        this.pageType = arguments.getInt("page_type", 0);
        this.loadOriginInGroup = arguments.getBoolean("m_load_origin_in_group");
        this.onlyUseExtraMemberAccounts = arguments.getBoolean("only_use_extra_member_accounts");
        // Only a GroupInfo value is used. Its members become extraMembers and it also becomes
        // groupInfo, so preOptionForSure can return it without a load.
        if (arguments.containsKey("m_group_accounts")) {
            Serializable serializable = arguments.getSerializable("m_group_accounts");
            if (serializable instanceof GroupInfo) {
                this.groupInfo = (GroupInfo) serializable;
                this.extraMembers.addAll(this.groupInfo.memberAccounts);
                SocialLogger.info("select", "GroupMember\u5916\u90e8\u4f20\u5165\u7fa4\u6210\u5458\u6570\u636e\uff1a" + this.extraMembers.size());
                if (!this.selectWithMe) {
                    removeMeFromListData(this.extraMembers, this.currentUserId);
                }
            }
        }
        SocialLogger.info("select", "GroupMember:mIsMulti=" + this.pendingReload + ",mMultiMax=" + this.maxSelection + ",mWithMe=" + this.selectWithMe + ",mIsShowIndexer=" + this.withIndex);
        return true;
    }

    @Override
    public final void onSearchDataFinish(Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "onSearchDataFinish(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            String searchString2 = this.chooseBarViewHolder.getSearchString();
            if (!TextUtils.isEmpty(searchString2) && searchString2.equals(this.searchKeyword)) {
                // Shown as a search result without touching the choose bar icons.
                updateListData4(cursor, true, false);
            } else if (cursor != null) {
                CursorMover.closeCursor(cursor);
            }
        }
    }

    @Override
    public final void queryOriginalSelectedAccounts(List<String> originalUserIds, HashMap<String, ContactAccount> originalAccountMap) {
        if (!PatchProxy.proxy(new Object[]{originalUserIds, originalAccountMap}, this, patchRedirect, false, "queryOriginalSelectedAccounts(java.util.List,java.util.HashMap)", new Class[]{List.class, HashMap.class}, Void.TYPE).isSupported) {
            GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
            if (groupInfoDaoOp.checkIsGood()) {
                List<ContactAccount> queryGroupMembersFromUidList = groupInfoDaoOp.queryGroupMembersFromUidList(originalUserIds, this.groupId, this.loadOriginInGroup, this.selectWithMe ? null : this.currentUserId);
                for (ContactAccount contactAccount : queryGroupMembersFromUidList) {
                    originalAccountMap.put(contactAccount.userId, contactAccount);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;
        if (!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, patchRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            Cursor item = (Cursor) this.memberListAdapter.getItem(position);
            if (item != null) {
                // The account is rebuilt from the clicked row. Its userId comes from the _id
                // column and its group nickname from memberRelations.
                ContactAccount contactAccount = CursorVoHelper.cursor2VO(item, ContactAccount.class);
                contactAccount.userId = item.getString(item.getColumnIndex("_id"));
                contactAccount.groupNickName = getMemberNicks(contactAccount.userId);
                // Clicks on members whose original selection cannot be cancelled change nothing.
                if (!PatchProxy.proxy(new Object[]{contactAccount}, this, patchRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported && !isOriginNotCancelable(contactAccount.userId)) {
                    // In single select, the account replaces any earlier selection when pageType
                    // is 0, and the page then confirms straight away. A patched preOption can
                    // report the click as handled, which skips both steps.
                    if (!this.pendingReload) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactAccount}, this, patchRedirect, false, "preOption(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            handled = ((Boolean) result.result).booleanValue();
                        } else if (this.pageType == 0) {
                            if (!this.pendingReload) {
                                clearSelectAccountsAndGroups();
                            }
                            this.selectedAccounts.put(contactAccount.userId, contactAccount);
                        }
                        if (!handled) {
                            processSureButton();
                        }
                    } else {
                        // Multi select toggles the member. Adding stops without any change when
                        // checkChosenOverMaxAndShowPrompt reports the limit reached.
                        boolean chosen = isAccountChosen(contactAccount.userId);
                        FriendsChooseWidget.FriendInfo friendInfo = new FriendsChooseWidget.FriendInfo(contactAccount.userId, contactAccount.headImageUrl, contactAccount.getDisplayName());
                        if (chosen) {
                            getSelectedFriendInfos().remove(friendInfo);
                            getSelectedAccounts().remove(contactAccount.userId);
                        } else {
                            if (checkChosenOverMaxAndShowPrompt()) {
                                return;
                            }
                            getSelectedFriendInfos().add(friendInfo);
                            getSelectedAccounts().put(contactAccount.userId, contactAccount);
                        }
                        // After each toggle the search text is cleared, then the list and choose
                        // bar are redrawn.
                        this.chooseBarViewHolder.clearSearchKey();
                        refreshPage(true);
                    }
                }
            }
        }
    }

    @Override
    public final List<HeaderItem> getHeaderItems() {
        return null;
    }

    @Override
    public final String getSpmId() {
        return this.pendingReload ? "a21.b6455" : "a21.b6454";
    }

    @Override
    public final String getPageName() {
        return this.pendingReload ? "a21.b6455.c14065.d26012" : "a21.b6454.c14064.d26011";
    }

    @Override
    public final int getSelectType() {
        return 4;
    }

    @Override
    public final void initCustomViews() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initCustomViews()", new Class[0], Void.TYPE).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initTitleBar()", new Class[0], Void.TYPE).isSupported) {
                this.titleBar.setTitleText(this.title);
                // Only multi-select shows the confirm button, and it starts enabled only when
                // something is already selected.
                if (this.pendingReload) {
                    this.titleBar.getRightButton().setVisibility(View.VISIBLE);
                    this.titleBar.setRightButtonText(this.confirmText);
                    this.titleBar.setRightButtonEnabled(this.selectedFriendInfos.size() > 0);
                    this.titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View view) {
                            // Unless patched, preOptionForSure returns false, so a click records
                            // the group when asked to and then confirms.
                            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && !GroupMemberSelectActivity.this.preOptionForSure()) {
                                GroupMemberSelectActivity.this.processSureButton();
                            }
                        }
                    });
                }
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initChooseBar()", new Class[0], Void.TYPE).isSupported) {
                this.chooseBarViewHolder = new ChooseBarViewHolder(this);
                this.chooseBarViewHolder.setup(this.chooseBar);
                this.chooseBarViewHolder.eventListener = new ChooseBarViewHolder.ChooseBarEventListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onIconSelectListener(FriendsChooseWidget.FriendInfo friendInfo) {
                        if (!PatchProxy.proxy(new Object[]{friendInfo}, this, patchRedirect, false, "onIconSelectListener(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendsChooseWidget.FriendInfo.class}, Void.TYPE).isSupported) {
                            // Tapping a choose bar icon removes that member through
                            // removeAnywhere, then redraws the list and the choose bar.
                            GroupMemberSelectActivity.this.removeAnywhere(friendInfo);
                            GroupMemberSelectActivity.this.refreshPage(true);
                        }
                    }

                    @Override
                    public final void onSearchTextChange(String searchText) {
                        if (!PatchProxy.proxy(new Object[]{searchText}, this, patchRedirect, false, "onSearchTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                            GroupMemberSelectActivity.this.doSearchOnTextChange(searchText);
                        }
                    }
                };
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initLettersView()", new Class[0], Void.TYPE).isSupported) {
                this.lettersViewHolder = new LettersViewHolder();
                this.letterGuide.removeLetter("\u2606");
                this.lettersViewHolder.setup(this.letterGuide, this, false);
                this.lettersViewHolder.selectChangedListener = new LettersViewHolder.OnSelectChangedListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onSelectChange(String str, int i) {
                        if (!PatchProxy.proxy(new Object[]{str, Integer.valueOf(i)}, this, patchRedirect, false, "onSelectChange(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            // The holder supplies a list position, which is applied directly.
                            GroupMemberSelectActivity.this.listView.setSelection(i);
                        }
                    }
                };
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initEmptyView()", new Class[0], Void.TYPE).isSupported) {
                // In restricted mode the empty view shows no text.
                if (this.onlyUseExtraMemberAccounts) {
                    this.emptyText.setText("");
                } else {
                    this.emptyText.setText(R.string.assignManager_members_empty);
                }
            }
            // The select-all box appears only in multi-select mode with m_show_select_all, and
            // starts checked according to defaultSelectAll.
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initSelectAllLayout()", new Class[0], Void.TYPE).isSupported && this.pendingReload && this.showSelectAll) {
                this.selectAllLayout.setVisibility(View.VISIBLE);
                this.selectAllLayout.setHintText(this.selectAllTips);
                this.selectAllLayout.setChecked(this.defaultSelectAll);
                this.selectAllLayout.setCheckBoxOnClickListener(this.selectAllClickListener);
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerDateObserver()", new Class[0], Void.TYPE).isSupported && this.observeGroupChange) {
                SocialLogger.debug("select", "select group member register data observer");
                // Three URIs are watched along with their descendants: this group's chatgroup_info
                // path, the ali_account path and this group's contact_relation path. All three
                // share contentObserver.
                getNotificationService().registerContentObserver(Uri.parse("content://contactsdb/chatgroup_info/" + this.groupId), true, this.contentObserver);
                getNotificationService().registerContentObserver(Uri.parse("content://contactsdb/ali_account"), true, this.contentObserver);
                getNotificationService().registerContentObserver(Uri.parse("content://contactsdb/contact_relation/3/" + this.groupId), true, this.contentObserver);
            }
        }
    }

    @Override
    public final void onLoadDataFinish(boolean resetSelectAll) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(resetSelectAll ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onLoadDataFinish(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (this.searching) {
                startSearch();
            } else {
                updateListData4(this.listCursor, false, true);
            }
        }
    }

    private void doSearchOnTextChange(String searchText) {
        // Ignored until a non-empty full list exists.
        if (!PatchProxy.proxy(new Object[]{searchText}, this, patchRedirect, false, "doSearchOnTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && this.listCursor != null && this.listCursor.getCount() != 0) {
            if (TextUtils.isEmpty(searchText)) {
                // Empty text brings back the full list without a reload and scrolls to its top.
                updateListData4(this.listCursor, false, false);
                this.listView.setSelection(0);
            } else {
                startSearch();
            }
        }
    }

    private boolean preOptionForSure() {
        // Unless patched, this returns false. When callbackGroupInfo is set, it first puts
        // groupInfo into selectedGroups, or a new GroupInfo carrying only groupId when none was
        // loaded.
        boolean handled = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "preOptionForSure()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            handled = ((Boolean) result.result).booleanValue();
        } else if (this.callbackGroupInfo) {
            if (this.groupInfo == null) {
                this.groupInfo = new GroupInfo();
                this.groupInfo.groupId = this.groupId;
            }
            this.selectedGroups.put(this.groupId, this.groupInfo);
        }
        return handled;
    }

    private void removeMeFromListData(List<ContactAccount> accounts, String userId) {
        // Removes at most the first account whose id matches. The loop breaks right after remove,
        // so the iterator is never advanced over the modified list.
        if (!PatchProxy.proxy(new Object[]{accounts, userId}, this, patchRedirect, false, "removeMeFromListData(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            Iterator<ContactAccount> it = accounts.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ContactAccount next = it.next();
                if (TextUtils.equals(next.getUserId(), userId)) {
                    accounts.remove(next);
                    SocialLogger.info("select", "\u4ece\u4f20\u5165\u7684\u7fa4\u6210\u5458\u4e2d\u79fb\u9664\u81ea\u5df1");
                    break;
                }
            }
        }
    }

    final void updateListData4(Cursor cursor, boolean fromSearchResult, boolean refreshChooseBar) {
        // Shows the given cursor, creating the adapter on first use and swapping cursors after
        // that. A search result that arrives after the search text has been emptied is dropped at
        // the first check.
        if (!PatchProxy.proxy(new Object[]{cursor, Byte.valueOf(fromSearchResult ? (byte) 1 : (byte) 0), Byte.valueOf(refreshChooseBar ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "updateListData(android.database.Cursor,boolean,boolean)", new Class[]{Cursor.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && (this.chooseBarViewHolder.getSearchString().length() != 0 || !fromSearchResult)) {
            this.searching = fromSearchResult;
            if (cursor == null) {
                // A null cursor becomes an empty single-column cursor, so the count checks and the
                // adapter always have one.
                cursor = new MatrixCursor(new String[]{"_id"});
            }
            if (cursor.getCount() == 0) {
                // 0 and 8 are View.VISIBLE and View.GONE. An empty full list shows the empty text,
                // an empty search hides it, and the choose bar stays visible on an empty search so
                // the text can still be edited.
                this.emptyText.setVisibility(fromSearchResult ? 8 : 0);
                this.letterGuide.setVisibility(View.GONE);
                this.chooseBar.setVisibility((this.withSearch && fromSearchResult) ? 0 : 8);
            } else {
                this.emptyText.setVisibility(View.GONE);
                // The letter index appears only over the full list, and only when it was
                // requested.
                this.letterGuide.setVisibility((this.withIndex && !fromSearchResult) ? 0 : 8);
                this.chooseBar.setVisibility(this.withSearch ? 0 : 8);
            }
            if (this.memberListAdapter == null) {
                this.memberListAdapter = new GroupMemberListAdapter(this, cursor, this.pendingReload, this.withIndex);
                this.listView.setAdapter(this.memberListAdapter);
                getImageService().optimizeView(this.listView, null);
            } else {
                // swapCursorWithSearching returns the cursor it replaced. That cursor is closed
                // unless it is listCursor, which must stay open for later swaps back to the full
                // list.
                Cursor swapCursorWithSearching9 = this.memberListAdapter.swapCursorWithSearching(cursor, fromSearchResult);
                if (this.listCursor != swapCursorWithSearching9 && swapCursorWithSearching9 != null) {
                    CursorMover.closeCursor(swapCursorWithSearching9);
                }
            }
            refreshPage(refreshChooseBar);
        }
    }

    @Override
    public final void refreshPage(boolean refreshChooseBar) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(refreshChooseBar ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "refreshPage(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (this.memberListAdapter != null) {
                this.memberListAdapter.notifyDataSetChanged();
            }
            if (refreshChooseBar) {
                this.chooseBarViewHolder.refreshFriendChooseWidget(this.selectedFriendInfos);
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported && this.pendingReload) {
                int size = this.selectedFriendInfos.size();
                // Example: confirmText "OK" with 3 selected gives "OK(3)" and an enabled button;
                // with none selected the plain text is shown and the button is disabled.
                if (size > 0) {
                    this.titleBar.setRightButtonText(this.confirmText + "(" + size + ")");
                    this.titleBar.setRightButtonEnabled(true);
                } else {
                    this.titleBar.setRightButtonText(this.confirmText);
                    this.titleBar.setRightButtonEnabled(false);
                }
            }
            updateSelectAllStatus();
        }
    }

    private void updateSelectAllStatus() {
        // Checks the box only when every id in memberMap is chosen; an empty memberMap leaves it
        // checked.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateSelectAllStatus()", new Class[0], Void.TYPE).isSupported && this.showSelectAll) {
            boolean z = true;
            Iterator<String> it = this.memberMap.keySet().iterator();
            while (true) {
                boolean z2 = z;
                if (!it.hasNext()) {
                    this.selectAllLayout.setChecked(z2);
                    return;
                } else {
                    z = z2 & isAccountChosen(it.next());
                }
            }
        }
    }

    /**
     * Counts the ids in userIds that are not already in selectedAccounts and reports true when
     * adding them would pass maxSelection. A maxSelection of zero or less never reports true.
     * Example: max 5, 3 selected, userIds {a, b, c} with a already selected gives 2 new, and 3 + 2
     * = 5 is not over.
     */
    private boolean isSelectOutOfMax(Set<String> userIds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userIds}, this, patchRedirect, false, "isSelectOutOfMax(java.util.Set)", new Class[]{Set.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        int size = userIds.size();
        Iterator<String> it = userIds.iterator();
        while (true) {
            int i = size;
            if (!it.hasNext()) {
                if (this.maxSelection > 0 && getSelectedAccounts().size() + i > this.maxSelection) {
                    return true;
                }
                return false;
            }
            size = getSelectedAccounts().containsKey(it.next()) ? i - 1 : i;
        }
    }

    /**
     * Returns the group nickname stored as data3 in the member's relation from the latest load, or
     * null when there is none.
     */
    public final String getMemberNicks(String memberId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{memberId}, this, patchRedirect, false, "getMemberNicks(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        DataRelation dataRelation = this.memberRelations.get(memberId);
        if (dataRelation != null) {
            return dataRelation.data3;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // The adapter's cursor is detached here on the UI thread, then both it and listCursor are
        // closed on a background thread. Errors in this step are logged and do not stop the
        // observers from being unregistered.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "closeCursor()", new Class[0], Void.TYPE).isSupported) {
                try {
                    final Cursor swapCursor = this.memberListAdapter != null ? this.memberListAdapter.swapCursor(null) : null;
                    executeInBg(new Runnable() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                if (swapCursor != null) {
                                    swapCursor.close();
                                }
                                if (GroupMemberSelectActivity.this.listCursor != null) {
                                    GroupMemberSelectActivity.this.listCursor.close();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    SocialLogger.error("select", "close cursor error", e);
                }
            }
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "unregisterContentObserver()", new Class[0], Void.TYPE).isSupported && this.observeGroupChange) {
                getNotificationService().unregisterContentObserver(this.contentObserver);
            }
        }
    }

    @Override
    public void onResume() {
        // Each resume asks the contact service to update its account search index asynchronously.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            getContactService().updateAccountSearchIndexAsync();
        }
    }
}
