/*
 * Shows the user's recent friend and group sessions in a list, filters them as the user types, and
 * passes the tapped entry to the contact service's next-operation callback. afterViews looks up
 * the services, reads the title and select type, builds the "new conversation" header and wires up
 * search. prepareDataSource then loads data on a background thread and posts it to refreshListUi,
 * which sets view visibility and hands the cursor to refreshAdapter. Each edit is delayed 100 ms
 * before searchFriendAndGroup shows friend matches first and then friends plus groups. A tap
 * builds a RecentSession that buildNextCallback sends on an executor, and finish, back and
 * onDestroy notify and clear the shared callback.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.ShareRecentCursorAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * 单人选择界面：最近会话列表界面
 */
@EActivity(resName = "recent_friend_single_select")
public class RecentSelectPageActivity extends SocialBaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Overwritten in afterViews by Bundle.getInt("select_type"), which yields 0 when the key is
     * absent; only 2 leads to the share dialog in onItemClick, and every other value takes the
     * direct path.
     */
    protected int selectType = 1; //1单选2转发选人

    /**
     * The "new conversation" row added as the list header; refreshListUi hides it while search
     * results are shown.
     */
    protected APTableView headerTable;
    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;

    @ViewById(resName = "searchBar")
    protected AUSearchInputBox searchBar;
    /**
     * Taken from searchBar in afterViews and null before then, which is why dispatchTouchEvent and
     * refreshListUi check it.
     */
    protected AUEditText searchEdit;

    @ViewById(resName = "account_contacts_list")
    protected APListView contactsList;

    @ViewById(resName = "emptyResults")
    protected APRelativeLayout emptyResultsLayout;
    @ViewById(resName = "emptyAccountContent")
    protected APTextView emptyAccountText;

    /**
     * The launching intent's extras; the header click adds "from_recent" to this same bundle and
     * forwards it to selectCombinedMultiOrGroup.
     */
    private Bundle intentExtras;

    /**
     * Reads the text when it runs, not when it was posted, so a delayed search always uses the
     * latest input.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchFriendAndGroup(searchEdit.getText().toString());
        }
    };

    private Handler handler;

    /**
     * The unfiltered recent list, kept open while search results are shown so an empty query can
     * display it again; refreshAdapter never closes it, and closeCursor does.
     */
    private Cursor recentCursor;

    private RecentSessionDaoOp recentSessionDao;

    /**
     * Null until prepareDataSource assigns it, so any search attempted before then returns without
     * doing anything.
     */
    private SocialQueryListener searchListener;
    private MultimediaImageService imageService;
    private SocialSdkContactService contactService;
    private SocialSdkChatService chatService;

    private ShareRecentCursorAdapter cursorAdapter;

    // 状态标记
    private boolean destroyed = false;
    /**
     * Mirrors the isSearch value of the last applied refresh; onItemClick uses it to choose which
     * cursor columns to read.
     */
    private boolean searchMode = false;
    /**
     * Filled by composeMemberMappingGroup in prepareDataSource and passed with groupInfoMap to
     * doSearchGroup.
     */
    private final HashMap<String, Set<GroupInfo>> groupMemberMapping = new HashMap<String, Set<GroupInfo>>();
    private final HashMap<String, GroupInfo> groupInfoMap = new HashMap<String, GroupInfo>();

    /**
     * Set once contactService.clearCallback has run from buildNextCallback or clearBackCallback,
     * so later cleanup does not clear it a second time.
     */
    private boolean callbackCleared = false;
    /**
     * Y position of the last ACTION_DOWN, used as the reference point for drag detection.
     */
    private float lastTouchY = 0;

    @AfterViews
    public final void afterViews() {
        Intent intent = getIntent();
        // With no intent the page closes at once; finish still runs clearBackCallback, which looks
        // up the contact service itself.
        if (intent == null) {
            finish();
            return;
        }
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        // The list adapter is built with this image service, so the page cannot run without it.
        if (imageService == null) {
            finish();
            return;
        }
        contactService = (SocialSdkContactService) findServiceByInterface(SocialSdkContactService.class.getName());
        chatService = (SocialSdkChatService) findServiceByInterface(SocialSdkChatService.class.getName());

        intentExtras = intent.getExtras();
        if (intentExtras != null) {
            String title = intentExtras.getString("title");
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitleText(title);
            }
            selectType = intentExtras.getInt("select_type");
        }

        // 创建列表头部布局
        APLinearLayout headerview = (APLinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_headview_recent_friend, null);
        headerTable = (APTableView) headerview.findViewById(R.id.open_contact_list);
        headerTable.setLeftText(getString(R.string.text_share_new_conversation));
        int iconSize = DensityUtil.dip2px(this, 36);
        headerTable.setIconSize(iconSize, iconSize);

        headerTable.setOnClickListener(new View.OnClickListener() { // 点击新对话进入通讯录
                    @Override
                    public void onClick(View v) {
                        // Registers this page in the shared activityRefs list so buildNextCallback
                        // can finish it together with the pages opened from here.
                        intentExtras.putBoolean("from_recent", true);
                        NextOpWithActionCallback callback = contactService.getNextOpActionCallback();
                        NextOpWithActionCallback.activityRefs.add(new WeakReference<Activity>(RecentSelectPageActivity.this));
                        contactService.selectCombinedMultiOrGroup(intentExtras, callback);
                    }
                });
        contactsList.addHeaderView(headerview);

        emptyAccountText.setText(R.string.empty_friend);
        emptyAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the recent list.
                emptyAccountText.setVisibility(View.GONE);
                searchEdit.setText("");
            }
        });

        // Created on the UI thread; used only to delay and cancel searchRunnable.
        handler = new Handler();

        searchBar.setVisibility(View.VISIBLE);
        searchEdit = searchBar.getSearchEditView();
        searchEdit.addTextChangedListener(this); // 添加TextChangedListener
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE); // 输入软键盘的完成按钮
        // Keeps the clear button hidden.
        searchBar.getClearButton().setVisibility(View.GONE);
        searchEdit.clearFocus();
        contactsList.setOnItemClickListener(this);

        // Runs on a background thread because of @Background, so loading the list does not block
        // view setup.
        prepareDataSource();
    }

    /**
     * 获取数据
     */
    @Background
    public void prepareDataSource() {
        // The dao is fetched only once; later calls reuse it.
        if (recentSessionDao == null) {
            recentSessionDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        }
        searchListener = recentSessionDao.getSearchListener();
        recentCursor = recentSessionDao.loadRecentFriendAndGroupCursor();
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).composeMemberMappingGroup(false, true, groupMemberMapping, groupInfoMap);
        // Runs on the UI thread because of @UiThread; the first call creates the adapter, and
        // closeOldData true lets later reloads close whatever cursor the adapter held before.
        refreshListUi(recentCursor, false, 0, true);
    }

    /**
     * 实现搜索功能
     *
     * @param searchString
     */
    @Background
    public void searchFriendAndGroup(final String searchString) {
        // A search still queued when the page is destroyed, or started before data loading has set
        // the listener, stops here.
        if (destroyed || searchListener == null) {
            return;
        }
        //query friends
        final Cursor friendCursor = searchListener.doSearchFriend(searchString);
        // The friend count goes with the merged cursor so friend rows can be told from group rows:
        // with 3 friends and 2 groups the merged cursor has 5 rows, rows 0–2 from friends and 3–4
        // from groups.
        final int friendCount = friendCursor.getCount();

        // The friend-only cursor is shown first so friend matches appear without waiting for the
        // group query.
        final Cursor mergedFriendCursor = new MergeCursor(new Cursor[]{friendCursor});
        // A one-element array lets the anonymous Runnables record whether the friend cursor
        // reached the list, since captured locals must be final.
        final boolean[] friendShown = {false};
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String newTag = searchEdit.getEditableText().toString();
                // Results are applied only if the box still holds the same query; results for
                // older input are dropped.
                if (!TextUtils.isEmpty(newTag) && newTag.equals(searchString)) {
                    friendShown[0] = true;
                    refreshListUi(mergedFriendCursor, true, friendCount, true);
                }
            }
        });

        //query groups
        final Cursor groupCursor = searchListener.doSearchGroup(searchString, groupMemberMapping, groupInfoMap);
        // Reuses friendCursor inside a second MergeCursor. MergeCursor.close closes the cursors it
        // wraps, so the later refresh passes closeOldData false to leave the first wrapper, and
        // friendCursor with it, open.
        final Cursor mergedCursor = new MergeCursor(new Cursor[]{friendCursor, groupCursor});

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String newTag = searchEdit.getEditableText().toString();
                if (!TextUtils.isEmpty(newTag) && newTag.equals(searchString)) {
                    refreshListUi(mergedCursor, true, friendCount, false);
                } else {
                    // Unused results are closed. A friend cursor already shown is closed when the
                    // list replaces it.
                    if (groupCursor != null) {
                        // Reached when the text changed during the query, so these results are
                        // never displayed.
                        groupCursor.close();
                    }
                    if (!friendShown[0]) {
                        friendCursor.close();
                    }
                }
            }
        });
    }

    /**
     * 分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (searchEdit == null) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float y = ev.getY();
            if (lastTouchY - y > 50 || y - lastTouchY > 50) {
                KeyBoardUtil.hideKeyBoard(RecentSelectPageActivity.this, searchEdit);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 列表刷新UI
     *
     * @param cursor       数据源
     * @param isSearch     是否为搜索模式
     * @param friendCount  搜索模式下的好友结果数
     * @param closeOldData 是否关闭原本的数据源，
     */
    @UiThread
    public void refreshListUi(Cursor cursor, boolean isSearch, int friendCount, boolean closeOldData) {
        // A null cursor is replaced with an empty one-column cursor so the count and adapter code
        // below still work.
        if (cursor == null) {
            cursor = new MatrixCursor(new String[]{"_id"});
        }
        // Search results that arrive after the text was cleared are dropped so they cannot replace
        // the restored recent list.
        if (isSearch && (searchEdit == null || searchEdit.getText().toString().trim().length() == 0)) {
            return;
        }
        searchMode = isSearch;
        headerTable.setVisibility(searchMode ? View.GONE : View.VISIBLE);

        contactsList.setVisibility(View.VISIBLE);
        int dataCount = cursor.getCount();
        // The "no results" view appears only in search mode with zero rows.
        emptyResultsLayout.setVisibility(isSearch && dataCount == 0 ? View.VISIBLE : View.GONE);
        if (dataCount == 0) {
            // An empty recent list hides the search bar entirely; in search mode it stays visible
            // so the user can edit the query.
            searchBar.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        } else {
            searchBar.setVisibility(View.VISIBLE);
        }

        refreshAdapter(cursor, isSearch, friendCount, closeOldData);
    }

    /**
     * 更新适配器
     */
    protected void refreshAdapter(Cursor cursor, boolean isSearch, int friendCount, boolean closeOldData) {
        // The first call creates the adapter with the cursor. Later calls swap the cursor in, and
        // swapCursorWithSearching returns the previous one.
        if (cursorAdapter == null) {
            cursorAdapter = new ShareRecentCursorAdapter(this, imageService, cursor);
            contactsList.setAdapter(cursorAdapter);
            imageService.optimizeView(contactsList, null);
            cursorAdapter.notifyDataSetChanged();
        } else {
            Cursor oldCursor = cursorAdapter.swapCursorWithSearching(cursor, friendCount, isSearch);
            // The previous cursor is closed only when asked to, and never when it is recentCursor,
            // which is reused when the search is cleared.
            if (recentCursor != oldCursor && oldCursor != null && closeOldData) {
                CursorMover.closeCursor(oldCursor);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter returns a cursor already moved to the tapped row.
        final Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        if (cursor != null) {
            final RecentSession selectedSession;
            String itemId = cursor.getString(cursor.getColumnIndex("_id"));
            // Search rows carry separate columns that are read one by one; recent rows are mapped
            // whole by CursorVoHelper.cursor2VO.
            if (searchMode) { // 搜索模式有 ID，displayName，itemType，icon，groupCount
                selectedSession = new RecentSession();
                selectedSession.itemType = RecentSession.getItemType(cursor.getString(cursor.getColumnIndex("itemType")));
                selectedSession.itemId = itemId;

                // nameNoTag is preferred when present; otherwise displayName is used.
                String nameNoTag = cursor.getString(cursor.getColumnIndex("nameNoTag"));
                if (nameNoTag != null) {
                    selectedSession.displayName = nameNoTag;
                } else {
                    selectedSession.displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                }

                selectedSession.icon = cursor.getString(cursor.getColumnIndex("icon"));

                // The group count arrives as text; an empty value leaves the session's default
                // count.
                String groupCount = cursor.getString(cursor.getColumnIndex("groupCount"));
                if (!TextUtils.isEmpty(groupCount)) {
                    selectedSession.groupCount = Integer.parseInt(groupCount);
                }
            } else { // 最近好友列表模式
                selectedSession = CursorVoHelper.cursor2VO(cursor, RecentSession.class);
                // In recent mode _id is the session id.
                selectedSession.sessionId = itemId;
            }

            //点击了最近会话列表
            if (selectType == 2) { // 转发选人
                // Describes the chosen target to the share dialog.
                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                bundle.putInt("itemType", selectedSession.itemType);
                bundle.putString("icon", selectedSession.icon);
                bundle.putInt("groupCount", selectedSession.groupCount);
                bundle.putString("displayName", selectedSession.displayName);

                chatService.showCommonShareDialog(RecentSelectPageActivity.this, bundle, new ShareSelectCallback() {
                    @Override
                    public void onShareCanceled() {
                    }

                    @Override
                    public void onPersonSelected(String selectedUserId, String displayName, Bundle bundle) {
                        // Runs only after the user confirms in the dialog; cancelling does
                        // nothing.
                        NextOpWithActionCallback callback2 = contactService.getNextOpActionCallback();
                        if (callback2 != null) {
                            NextOpWithActionCallback.SendNextAction action2 = new NextOpWithActionCallback.SendNextAction() {
                                @Override
                                public Bundle confirmSend(boolean showConfirmUi) {
                                    // targetType is sent as the decimal string of itemType, for
                                    // example 2 becomes "2".
                                    Bundle bundle = new Bundle();
                                    bundle.putString("targetType", selectedSession.itemType + "");
                                    bundle.putString("targetId", selectedSession.itemId);
                                    bundle.putString("name", selectedSession.displayName);
                                    bundle.putString("icon", selectedSession.icon);
                                    bundle.putInt("groupMemberCount", selectedSession.groupCount);
                                    return bundle;
                                }
                            };
                            buildNextCallback(selectedSession.itemType, selectedSession.itemId, callback2, action2);
                        }
                    }
                });
            } else {
                NextOpWithActionCallback callback = contactService.getNextOpActionCallback();
                if (callback != null) {
                    NextOpWithActionCallback.SendNextAction action = new NextOpWithActionCallback.SendNextAction() {
                        @Override
                        public Bundle confirmSend(boolean showConfirmUi) {
                            Bundle bundle = new Bundle();
                            bundle.putString("targetType", selectedSession.itemType + "");
                            bundle.putString("targetId", selectedSession.itemId);
                            bundle.putString("name", selectedSession.displayName);
                            bundle.putString("icon", selectedSession.icon);
                            bundle.putInt("groupMemberCount", selectedSession.groupCount);
                            return bundle;
                        }
                    };
                    buildNextCallback(selectedSession.itemType, selectedSession.itemId, callback, action);
                }
            }
        }
    }

    /**
     * Runs on the URGENT executor, off the UI thread, where the account lookup and the callback's
     * handleNextOperation are both called.
     */
    private void buildNextCallback(int type, final String id, final NextOpWithActionCallback callback,
                                   final NextOpWithActionCallback.SendNextAction action) {
        final int type2 = type;
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ExecutorService executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Type 2 is sent as a group id; every other type is sent as a single person
                // account.
                if (type2 == 2) {
                    action.selectItemType = NextOpWithActionCallback.SelectItemType.GROUP;
                    action.groupId = id;
                } else {
                    action.selectItemType = NextOpWithActionCallback.SelectItemType.PERSON;
                    action.accounts = new ArrayList<ContactAccount>();
                    ContactAccount account = contactService.queryAccountById(id);
                    // If the account lookup returns null, a bare account with only userId is still
                    // sent.
                    if (account == null) { // 在联系人可能没有
                        account = new ContactAccount();
                        account.userId = id;
                    }
                    action.accounts.add(account);
                }
                boolean handerReturn = callback.handleNextOperation(NextOpWithActionCallback.UserOperation.GO_NEXT_CLICK,
                        RecentSelectPageActivity.this, action);
                // A false return closes every registered page and this one. callbackCleared is set
                // first, so the clearBackCallback run by finish skips clearCallback.
                if (!handerReturn) { // 下一步操作处理中再另外关闭
                    for (WeakReference<Activity> weakReference : NextOpWithActionCallback.activityRefs) {
                        if (weakReference != null && weakReference.get() != null) {
                            weakReference.get().finish();
                        }
                    }
                    NextOpWithActionCallback.activityRefs.clear();
                    callbackCleared = true;
                    contactService.clearCallback();
                    finish();
                }
            }
        });
    }

    /**
     * 通知返回操作并清理回调
     */
    private void clearBackCallback() {
        // The service may still be null when finish comes before afterViews has looked it up, for
        // example when there is no intent.
        if (contactService == null) {
            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName());
        }


        if (contactService != null) {
            if (NextOpWithActionCallback.activityRefs != null) {
                NextOpWithActionCallback.activityRefs.clear();
            }

            NextOpWithActionCallback callback = contactService.getNextOpActionCallback();
            if (callback != null) {
                // Tells the callback the user went back, with no activity and no action.
                callback.handleNextOperation(NextOpWithActionCallback.UserOperation.GO_BACK, null, null);
            }

            // Guards against clearing the callback twice when buildNextCallback already did it.
            if (!callbackCleared) {
                callbackCleared = true;
                contactService.clearCallback();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "最近搜索开始");
        // Input typed before the recent list has loaded is ignored.
        if (recentCursor == null) {
            return;
        }
        // A blank or whitespace-only query cancels any pending search and restores the recent list
        // scrolled to the top.
        if (s.toString().trim().length() == 0) {
            handler.removeCallbacks(searchRunnable);
            headerTable.setVisibility(View.VISIBLE);
            refreshListUi(recentCursor, false, 0, true);
            contactsList.setSelection(0);
        } else {
            headerTable.setVisibility(View.GONE);
            // Each edit cancels and reposts the search, so it runs once input has paused for 100
            // ms; typing "a" then "b" within 100 ms gives a single search for "ab".
            handler.removeCallbacks(searchRunnable);
            // 延迟100ms，如果100ms内无输入，则执行查询
            handler.postDelayed(searchRunnable, 100);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every finish path, including those from buildNextCallback, first notifies and clears the
     * shared callback.
     */
    @Override
    public void finish() {
        clearBackCallback();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back also sends GO_BACK to the callback before the default handling.
        clearBackCallback();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Makes any queued searchFriendAndGroup call return early.
        destroyed = true;

        Cursor bef = null;
        if (cursorAdapter != null) {
            try {
                // Detaching the cursor from the adapter returns the cursor it held so it can be
                // closed below.
                bef = cursorAdapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            }
        }
        // closeCursor is annotated @Background, so the cursors are closed off the UI thread.
        closeCursor(bef);

        super.onDestroy();
    }

    @Background
	public void closeCursor(Cursor bef) {
        // Clears the shared activity list and, unless already done, the contact callback.
        if(contactService != null){
            if (NextOpWithActionCallback.activityRefs != null) {
                NextOpWithActionCallback.activityRefs.clear();
            }
            if (!callbackCleared) {
                contactService.clearCallback();
            }
        }

        if (bef != null) {
            bef.close();
        }

        // The recent list is closed here because refreshAdapter never closes it.
        if (recentCursor != null) {
            recentCursor.close();
        }
    }
}
