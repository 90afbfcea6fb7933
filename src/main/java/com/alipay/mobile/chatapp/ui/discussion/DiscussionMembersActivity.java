/*
 * Activity that lists the members of one discussion group, with a letter side bar, a search box, a
 * profile popup and member removal. onCreate reads the discussion id, fetches the two DAOs and
 * registers a content observer on the group's member and info URIs. After the views are bound,
 * loadData runs in the background: it reads local cursors, builds the section indexer, refreshes
 * the list on the UI thread, then asks the server for the member list and writes it back through
 * the DAOs. Observer callbacks reload local data and re-run any active search, and the shared
 * cursor fields, the searching flag and discussionInfo decide what the list shows.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.discussion.adapter.DiscussionMembersAdapter;
import com.alipay.mobile.chatapp.ui.discussion.adapter.DiscussionSectionIndexer;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.DelReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryDisMemberReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupQueryResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EActivity(resName = "discussion_member_list")
public class DiscussionMembersActivity extends SocialBaseActivity implements DiscussionMembersAdapter.OnListViewItemEvent {

    /**
     * Tag used for every trace and social log line written from this screen.
     */
    private final String logTag = "SocialSdk_Sdk_chatapp";

    /**
     * Replaced in onCreate by the intent extra, then used in DAO queries, the observed content
     * URIs and both RPC requests.
     */
    private String discussionId = "";

    /**
     * First cursor returned by loadDiscussionCursor. Its count is the member count passed to the
     * adapter and stored as the second section count.
     */
    private Cursor memberCursor;

    /**
     * Second cursor returned by loadDiscussionCursor. makeSectionIndexer reads its firstAlphaChar
     * column to count rows per letter, then rewinds it.
     */
    private Cursor alphaCursor;

    //成员+字母
    private Cursor allCursor;

    /**
     * Both DAOs come from UserIndependentCache, and onCreate finishes the activity if either of
     * them is missing.
     */
    private DiscussionAccountDaoOp mDiscussionAccountDaoOp;

    private DiscussionInfoDaoOp mDiscussionInfoDaoOp;

    @ViewById(resName = "dc_members_list")
    protected APListView mDiscussionMembersList;

    @ViewById(resName = "emptyResults")
    protected APRelativeLayout emptyLayout;

    @ViewById(resName = "emptyAccountContent")
    protected APTextView emptyText;

    /**
     * Side bar of section letters. It is hidden while searching and whenever the list is empty.
     */
    @ViewById(resName = "dc_letters_list")
    protected CustomBladeView letterBlade;

    @ViewById(resName = "searchBar")
    protected AUSearchInputBox searchBar;

    /**
     * Taken from searchBar in initView, so anything that reads it, such as getInputLength or
     * searchRunnable, must run after the views are bound.
     */
    protected AUEditText searchEdit;

    /**
     * Rebuilt by makeSectionIndexer only when the merged cursor has rows. Until then it is null,
     * and blade clicks are ignored.
     */
    protected DiscussionSectionIndexer sectionIndexer;

    /**
     * The order must match the literal searched in the blade click handler, because the index
     * found there is used both as a section number and as an index into the counts array. Slot 0
     * holds the header count, slot 1 holds the member count, then come A to Z, and '#' collects
     * rows without a letter.
     */
    protected static final String[] sectionLetters = new String[]{"\u2191", "\u2606", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    protected MultimediaImageService imageService;
    protected Handler handler;

    /**
     * True while the trimmed search text is non-empty. refreshListInUiThread uses it to choose
     * between the search cursor and the full cursor.
     */
    protected boolean searching = false;

    private DisGroupRpcService groupRpcService;
    private DataSetNotificationService notificationService;

    /**
     * searchCursor is the first cursor of a search result, and its count becomes listCount.
     * mergedSearchCursor joins all the search cursors and is what the adapter displays.
     */
    private Cursor searchCursor = null;
    private Cursor mergedSearchCursor = null;
    /**
     * Loaded in loadData without its account list and read by the click handlers. It stays null
     * until the first load finishes.
     */
    DiscussionInfo discussionInfo;

    private DiscussionMembersAdapter adapter;
    /**
     * Set in onCreate and used to measure how long the list takes to first appear.
     */
    private long startTime;
    private float touchStartY = 0;
    /**
     * Set after the first non-empty refresh, so the slow-start event can be logged at most once.
     */
    private boolean performanceLogged;

    //搜索结果相关
    protected Runnable searchRunnable = new Runnable() {
        public void run() {
            DiscussionMembersActivity.this.getContactSearched(searchEdit.getText().toString().trim());
        }
    };
    /**
     * Passed to the adapter when cursors are swapped.
     */
    private int listCount = 0;//可能是普通list的长度,也可能是搜索结果的长度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Timing starts here, before any service lookup, and ends when the first non-empty list is
        // shown.
        startTime = System.currentTimeMillis();
        // The link phase opened here is ended and committed in refreshListInUiThread each time a
        // non-empty list is shown.
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_CHATMEMBER");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_CHATMEMBER", "PHASE_SOCIAL_CHATMEMBER");

        handler = new Handler();
        imageService = (MultimediaImageService) mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        notificationService = (DataSetNotificationService) mApp.getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        // Proxy used for the member query and for member deletion.
        groupRpcService = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);
        // 基本检查
        Intent intent = getIntent();
        // Without an intent there is no discussion id, so the screen closes before touching any
        // data.
        if (intent == null) {
            finish();
            return;
        }

        // Any exception raised while reading the extra also closes the screen.
        try {
            discussionId = intent.getStringExtra("dicussionId");
        } catch (Exception e) {
            finish();
            return;
        }

        // 初始化数据管理
        if (mDiscussionAccountDaoOp == null) {
            mDiscussionAccountDaoOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
        }
        if (mDiscussionInfoDaoOp == null) {
            mDiscussionInfoDaoOp = UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class);
        }

        // Both DAOs are required by loadData and the click handlers, so the screen closes if
        // either cannot be obtained.
        if (mDiscussionAccountDaoOp == null || mDiscussionInfoDaoOp == null) {
            finish();
            return;
        }
        // The observer is registered only after the id and DAOs are known, because the URIs embed
        // the id.
        registerDateObserver();
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        // The observer is removed before the cursors are released so that no reload starts after
        // teardown.
        super.onDestroy();
        notificationService.unregisterContentObserver(contentObserver);
        Cursor cursor = null;
        if (adapter != null) {
            try {
                // Detaching the adapter returns the cursor it was showing, which is then closed in
                // the background together with the three stored cursors.
                cursor = adapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(logTag, e);
            }
        }
        closeCursor(cursor);
    }

    private void registerDateObserver() {
        // Both URIs end with the discussion id and are registered with descendant notification on.
        // A change to this group's member rows or its info row reaches contentObserver.
        String uri = "content://discussioncontactdb/discussion_account/" + discussionId;
        notificationService.registerContentObserver(Uri.parse(uri), true, contentObserver);
        String discunssionInfoUri = "content://discussioncontactdb/discussion_info/" + discussionId;
        notificationService.registerContentObserver(Uri.parse(discunssionInfoUri), true, contentObserver);
    }

    @AfterViews
    public final void initView() {
        // The watcher is attached here because the edit view exists only after the views are
        // bound.
        searchEdit = searchBar.getSearchEditView();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. It cancels any pending search, shows the
                // full list directly on this UI thread and scrolls to the top.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    searching = false;
                    handler.removeCallbacks(searchRunnable);
                    refreshListInUiThread();
                    mDiscussionMembersList.setSelection(0);
                } else {
                    // The blade is hidden as soon as searching starts, and the search itself is
                    // debounced by reposting the runnable.
                    searching = true;
                    letterBlade.setVisibility(View.GONE);
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 100);
                }
            }
        });
        // Using the done action, hiding the clear button and clearing focus keep the keyboard
        // closed when the screen opens.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchBar.getClearButton().setVisibility(View.GONE);
        searchEdit.clearFocus();
        afterViewsCommon();
        // The first load shows a progress dialog and passes true, which also triggers the server
        // query.
        showProgressDialog("");
        loadData(true);
    }

    public void afterViewsCommon() {
        // The letter popup is a square 80 dp on each side, converted to pixels for the window
        // size.
        final int bigTextSize = DensityUtil.dip2px(this, 80);
        View firstCharLayout = LayoutInflater.from(this).inflate(com.alipay.mobile.socialcontactsdk.R.layout.firstchar_dialog_layout, null);
        final APTextView tvFirstChar = (APTextView) firstCharLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.tv_first_char);
        final APImageView ivLogo = (APImageView) firstCharLayout.findViewById(com.alipay.mobile.socialcontactsdk.R.id.iv_logo);
        final APPopupWindow window = new APPopupWindow(firstCharLayout, bigTextSize, bigTextSize, false);
        letterBlade.setOnItemClickListener(new CustomBladeView.OnItemClickListenerWithTopPic() {

            @Override
            public void onItemClick(String letter, Drawable topPicDrawable) {
                // Clicks are ignored until a section indexer has been built from loaded data.
                if (letter == null || sectionIndexer == null) {
                    return;
                }
                // The index is the letter's slot in the section table, so for example "C" gives 4.
                int idx = "\u2191\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
                int position = sectionIndexer.getPositionForSection(idx);
                // A drawable is supplied for picture entries. These always scroll to the top and
                // show the picture in the popup instead of a letter.
                boolean starOrUp = topPicDrawable != null;
                if (starOrUp) {
                    mDiscussionMembersList.setSelection(0);
                    ivLogo.setBackgroundDrawable(topPicDrawable);
                    showTextHintType(ivLogo, tvFirstChar, false);
                    if (!window.isShowing()) {
                        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                } else {
                    // The list scrolls only when the section has rows, but the letter popup still
                    // appears. For example, if no member starts with Q, slot 18 holds 0, so the
                    // list stays put while "Q" is shown.
                    if (position != -1) {
                        if (sectionIndexer.getmAllCounts()[idx] != 0)
                            mDiscussionMembersList.setSelection(position);
                        showTextHintType(ivLogo, tvFirstChar, true);
                        if (window.isShowing()) {
                            tvFirstChar.setText(letter);
                        } else {
                            window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            tvFirstChar.setText(letter);
                        }
                    }
                }
            }

            @Override
            public void onClickUp() {
                // Lifting the finger from the blade closes the letter popup.
                if (window != null) {
                    window.dismiss();
                }
            }
        });
    }

    /**
     * Shows either the picture or the letter in the popup, never both.
     */
    private void showTextHintType(APImageView ivLogo, APTextView tvFirstChar, boolean showText) {
        if (showText) {
            ivLogo.setVisibility(View.GONE);
            tvFirstChar.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.VISIBLE);
            tvFirstChar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a worker thread. It reads the stored info and the member cursors, merges them for
     * display, and builds the indexer only when there are rows. When the DAO returns null, empty
     * cursors with a single _id column stand in so that every later count reads zero. The
     * showDialog flag is true only for the first load, and only that load dismisses the dialog and
     * queries the server, so observer-driven reloads never call the network.
     */
    @Background
    public void loadData(boolean showDialog) {
        discussionInfo = mDiscussionInfoDaoOp.getDiscussionInfoWithoutAccount(discussionId);
        Cursor[] cursors = mDiscussionAccountDaoOp.loadDiscussionCursor(discussionId);
        if (cursors != null) {
            memberCursor = cursors[0];
            alphaCursor = cursors[1];
            allCursor = new MergeCursor(cursors);
            // The merged cursor is rewound before its count is checked and the indexer is built.
            allCursor.moveToFirst();
            if (allCursor.getCount() > 0) {
                makeSectionIndexer();
            }
        } else {
            memberCursor = new MatrixCursor(new String[]{"_id"});
            alphaCursor = new MatrixCursor(new String[]{"_id"});
            allCursor = new MatrixCursor(new String[]{"_id"});
        }

        if (showDialog) {
            dismissProgressDialog();
        }
        // The list is refreshed before the network call, so local data appears while the server is
        // queried.
        refreshListUi();

        if (showDialog) {
            // The query runs synchronously on the same worker thread after the UI refresh has been
            // posted.
            queryAllMemberFromRpc();
        }
    }

    @UiThread
    public void refreshListUi() {
        refreshListInUiThread();
    }

    /**
     * Exceptions are logged and treated as no result. When the result code is 100 and a group is
     * present, a DiscussionInfo is built for the current user, then the info and the member
     * accounts are written through the DAOs. This method does not refresh the list itself.
     */
    private void queryAllMemberFromRpc() {
        QueryDisMemberReq queryDiscussionMemberReq = new QueryDisMemberReq();
        queryDiscussionMemberReq.groupId = discussionId;
        DisGroupQueryResult disGroupQueryResult = null;
        try {
            disGroupQueryResult = groupRpcService.queryMember(queryDiscussionMemberReq);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        }

        if (disGroupQueryResult != null && disGroupQueryResult.resultCode == 100 && disGroupQueryResult.group != null) {
            DiscussionInfo discussionInfo = new DiscussionInfo(BaseHelperUtil.obtainUserId(), disGroupQueryResult.group);
            boolean updateDisCount = mDiscussionInfoDaoOp.refreshDiscussionInfo(discussionInfo);
            // The logged value is the boolean returned by refreshDiscussionInfo.
            SocialLogger.info(logTag, "讨论组 联系人 queryAllMemberFromRpc memberInfos size = " + updateDisCount);
            mDiscussionAccountDaoOp.refreshDataSource(discussionInfo.memberAccounts, discussionInfo.groupId);
        } else if (disGroupQueryResult != null) {
            // Other results go to setUserHadQuit, which acts on only two codes.
            setUserHadQuit(disGroupQueryResult.resultCode);
        }
    }

    @Override
    public final void onItemClick(DiscussionAccount account) {
        KeyBoardUtil.hideKeyBoard(this, searchEdit);
        if (null != discussionInfo && discussionInfo.isCurrentUserQuit) {
            String msg = null;
            if ("delT".equals(discussionInfo.quitReason)) {
                msg = getResources().getString(R.string.you_had_remove_out_discussion_system);
            } else if ("del".equals(discussionInfo.quitReason)) {
                msg = getResources().getString(R.string.you_had_remove_out_discussion);
            } else {
                msg = getResources().getString(R.string.you_had_remove_out_discussion);
                SocialLogger.info(logTag, "讨论组 被提出群理由 quitReason " + discussionInfo.quitReason);
            }
            toast(msg, Toast.LENGTH_SHORT);
            return;
        }

        if (null != account) {
            if (discussionInfo.isCurrentUserQuit) {
                toast(getResources().getString(R.string.discussion_removed_allert), Toast.LENGTH_SHORT);
            } else {
                showSimpleProfile(account);
            }
        }

    }

    /**
     * A member no longer in groupMemberIds only gets an alert with a confirm button. Otherwise a
     * bundle is built for the shared profile popup, along with a callback for its buttons.
     */
    private void showSimpleProfile(final DiscussionAccount account) {
        if (!discussionInfo.groupMemberIds.contains(account.userId)) {
            //非群成员
            alert(null, getString(R.string.members_user_out), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, null, null);
        } else {
            final String rightNoFriend = getString(R.string.discussion_simple_view_button_say);
            String rightFriend = getString(R.string.discussion_simple_view_button_messages);
            //参数通过bundle传递
            Bundle paramBundle = new Bundle();
            paramBundle.putString("userId", account.userId);
            paramBundle.putString("loginId", account.account);
            paramBundle.putString("source", "by_talk_group");

            ArrayList<String> items = new ArrayList<String>();
            // Roles are copied into a new list, so the popup always receives a list, which is
            // empty when delRoles is null.
            if (discussionInfo.delRoles != null) {
                items.addAll(discussionInfo.delRoles);
            }
            paramBundle.putStringArrayList("del_role", items);
            //参数有回调接口
            paramBundle.putString("bizId", account.discussionId);
            paramBundle.putString("opType", "discussion");
            paramBundle.putString("left_button_text", getString(R.string.pl_report));
            paramBundle.putString("right_no_friend_button", rightNoFriend);
            paramBundle.putString("right_friend_button", rightFriend);

            final String userId = account.userId;
            final String logoutName = account.account;

            // Button types other than 1, 0 and 5 are ignored.
            final ProfileSimplePickerCallbackOp profileSimpleCallbackOp = new ProfileSimplePickerCallbackOp() {
                @Override
                public void onProfileSimpleClick(int type, String btnStr) {
                    Bundle paramBundle = null;
                    switch (type) {
                        case 1: // 聊天
                            paramBundle = new Bundle();
                            paramBundle.putString("tUserId", userId);
                            // The chat mode is chosen by comparing the pressed button's text with
                            // the non-friend label. That label opens the chat as user type "5"
                            // with template data, and any other text opens it as type "1".
                            if (TextUtils.equals(rightNoFriend, btnStr)) {
                                paramBundle.putString("tUserType", "5");
                                paramBundle.putString("tLoginId", logoutName);
                                paramBundle.putString("tBizType", "SOCIAL_ROOM");
                                paramBundle.putString("tToType", "5");
                                // The template carries the group image as its logo and a title
                                // that names the discussion.
                                paramBundle.putString("tTemplateData", "{\"infoArea\":{\"logo\":\"" + discussionInfo.groupImg + "\"},\"title\":\"" + getString(R.string.private_msg_tips_from_discussion, discussionInfo.getDisplayName()) + "\"}");
                                paramBundle.putString("appClearTop", "false");
                            } else {
                                paramBundle.putString("tUserType", "1");
                            }

                            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", paramBundle);
                            break;
                        case 0: // 举报
                            new SecurityReportHelper(DiscussionMembersActivity.this).getSecurityReportToken(discussionInfo.groupId,
                                    "3", "", discussionInfo.groupId, "", "SNSChatroom", "complain_SNSChatroom");
                            break;
                        case 5: // 移出成员
                            // Removal asks for confirmation first, and it is offered only while
                            // the current user is still in the group.
                            if (null != account && !discussionInfo.isCurrentUserQuit) {
                                LogAgentUtil.logSimpleProfileKickClick();
                                alert("",
                                        String.format(
                                                getResources().getString(
                                                        R.string.discussion_members_delete_title),
                                                account.displayName),
                                        getResources().getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                deleMember(account);
                                            }
                                        },
                                        getResources().getString(R.string.cancel), null, true);
                            }
                            break;
                        default:
                            break;
                    }

                }
            };

            // The keyboard is hidden before the popup opens so it does not cover the popup.
            KeyBoardUtil.hideKeyBoard(this, searchEdit);
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            contactService.openProfileSimple(this, paramBundle, profileSimpleCallbackOp, null);

        }
    }

    @Override
    public final void onItemLongClick(final DiscussionAccount account) {
        KeyBoardUtil.hideKeyBoard(this, searchEdit);
        if (null != discussionInfo && discussionInfo.isCurrentUserQuit) {
            String msg = null;
            if ("delT".equals(discussionInfo.quitReason)) {
                msg = getResources().getString(R.string.you_had_remove_out_discussion_system);
            } else if ("del".equals(discussionInfo.quitReason)) {
                msg = getResources().getString(R.string.you_had_remove_out_discussion);
            } else {
                msg = getResources().getString(R.string.you_had_remove_out_discussion);
                SocialLogger.info(logTag, "讨论组 被提出群理由 quitReason " + discussionInfo.quitReason);
            }
            toast(msg, Toast.LENGTH_SHORT);
            return;
        }

        if (null != account && !discussionInfo.isCurrentUserQuit) {
            alert("",
                    String.format(
                            getResources().getString(
                                    R.string.discussion_members_delete_title),
                            account.displayName),
                    getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleMember(account);
                        }
                    },
                    getResources().getString(R.string.cancel), null, true);
        }
    }

    /**
     * Must run on the main thread. It returns early when the search flag is set but the box is
     * empty, which covers a search result arriving after the text was cleared. For example, while
     * searching with 3 matches, listCount becomes 3 and the merged search cursor is shown.
     */
    public final void refreshListInUiThread() {
        if (mDiscussionMembersList == null) {
            return;
        }
        if (getInputLength() == 0 && searching) {
            return;
        }
        int memberCount = memberCursor != null ? memberCursor.getCount() : 0;
        int searchCount = searchCursor != null ? searchCursor.getCount() : 0;
        Cursor cursor = searching ? mergedSearchCursor : allCursor;
        listCount = searching ? searchCount : memberCount;
        // With nothing to show, the empty view replaces the list. The search bar stays visible
        // only while searching, so the query can still be edited, and with no members at all it is
        // hidden.
        if (cursor == null || cursor.getCount() == 0) {
            mDiscussionMembersList.setVisibility(View.GONE);
            letterBlade.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(searching ? R.string.iscussion_no_search_result : R.string.discussion_no_members);
            searchBar.setVisibility(searching ? View.VISIBLE : View.GONE);
        } else {
            mDiscussionMembersList.setVisibility(View.VISIBLE);
            letterBlade.setVisibility(searching ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            // The first non-empty result creates the adapter. Later results swap cursors, and the
            // returned old cursor is closed unless it is allCursor.
            if (adapter == null) {
                adapter = new DiscussionMembersAdapter(this, cursor,
                        memberCount, sectionIndexer, this, discussionInfo);
                mDiscussionMembersList.setAdapter(adapter);
                imageService.optimizeView(mDiscussionMembersList, null);
                adapter.notifyDataSetChanged();
            } else {
                Cursor old = adapter.swapCursorWithSearching(cursor, listCount, searching, sectionIndexer);
                if (allCursor != old && old != null)
                    old.close();

            }

            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_CHATMEMBER", "PHASE_SOCIAL_CHATMEMBER");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_CHATMEMBER");

            //performance monitor
            long currentTime = System.currentTimeMillis();
            // Elapsed milliseconds since onCreate. If the first non-empty list appears after 1500
            // ms, one event with "1500" is logged. The flag is then set whatever the elapsed time,
            // so later refreshes never log.
            long endTime = currentTime - startTime;
            if (!performanceLogged && endTime > 1000) {
                Behavor behorLog = new Behavor();
                behorLog.setBehaviourPro("SocialChat");
                behorLog.setUserCaseID("SO-EX-201606160002");
                behorLog.setSeedID("dismemberpageInitPerformance");
                behorLog.setParam1(String.valueOf(endTime));
                LoggerFactory.getBehavorLogger().event(null, behorLog);
            }
            performanceLogged = true;
        }
    }

    /**
     * Synchronized because loadData can run on several background calls. With 1 header, 4 members
     * and alpha rows "A", "A", "B" and null, the counts become [1, 4, 2, 1, 0, ..., 1]. A value
     * not in the table makes the index -1, the array access throws, and the catch keeps the
     * previous indexer.
     */
    private synchronized void makeSectionIndexer() {
        try {
            StringBuilder refer = new StringBuilder();
            for (String c : sectionLetters) {
                refer.append(c);
            }
            int[] allCounts = new int[sectionLetters.length];
            int headerCount = mDiscussionMembersList.getHeaderViewsCount();
            allCounts[0] = headerCount;
            int starCount = memberCursor.getCount();
            allCounts[1] = starCount;
            if (alphaCursor.getCount() > 0) {
                int index = alphaCursor.getColumnIndex("firstAlphaChar");
                alphaCursor.moveToFirst();
                do {
                    String alpha = alphaCursor.getString(index);
                    if (null == alpha) {
                        alpha = "#";
                    }
                    int alphaPosition = refer.indexOf(alpha);
                    allCounts[alphaPosition]++;
                } while (alphaCursor.moveToNext());
                // Rewinds the cursor so the adapter later reads it from the first row.
                alphaCursor.moveToFirst();
            }

            sectionIndexer = new DiscussionSectionIndexer(sectionLetters, allCounts, refer.toString());

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTag, e);
        }
    }

    @Background
    public void getContactSearched(String currentTxt) {
        Cursor[] c = mDiscussionAccountDaoOp.doSearchAllDiscussionCursor(currentTxt, discussionId, true);
        searchCursor = c[0];
        mergedSearchCursor = new MergeCursor(c);

        String c2 = searchEdit.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(c2) && c2.equals(currentTxt)) {
            refreshListUi();
        }
    }

    /**
     * Trimmed length, so a box holding only spaces reports 0.
     */
    public final int getInputLength() {
        return searchEdit.getText().toString().trim().length();
    }

    /**
     * 删除成员
     */
    @Background
    public void deleMember(final DiscussionAccount account) {
        showProgressDialog(getResources().getString(R.string.removing_member));
        DelReq delReq = new DelReq();
        delReq.deleteId = account.userId;
        delReq.groupId = discussionId;
        CommonResult commonResult = null;
        try {
            commonResult = groupRpcService.delete(delReq);
        } catch (RpcException e) {
            throw e;
        } catch (Exception e) {
            return;
        } finally {
            dismissProgressDialog();
        }

        if (commonResult == null) {
            return;
        }

        if (commonResult.resultCode == 100) {
            toast(getResources().getString(R.string.operator_success), Toast.LENGTH_SHORT);
            discussionInfo.deleteOneMember(account);
            mDiscussionInfoDaoOp.refreshDiscussionInfo(discussionInfo);
        } else {
            toast(commonResult.resultDesc, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Code 2319 records "exit" and 6200 records "del", and any other code changes nothing. The
     * stored group record is marked as left and saved, then markDiscussionAnnounceHadRead is
     * called with false. A missing record is logged and stops the update.
     */
    private void setUserHadQuit(int resultCode) {
        String quitReason = null;
        if (resultCode == 2319) {
            quitReason = "exit";
        } else if (resultCode == 6200) {
            quitReason = "del";
        } else {
            return;
        }

        DiscussionInfo oldDiscussionInfo = mDiscussionInfoDaoOp.queryGroupById(discussionId);
        if (null == oldDiscussionInfo) {
            SocialLogger.warn(logTag, "mDiscussionInfoDaoOp.queryGroupById(mDiscussionId)为空,setUserHadQuit停止后续执行");
            return;
        } else {
            oldDiscussionInfo.isCurrentUserQuit = true;
            oldDiscussionInfo.quitReason = quitReason;
            mDiscussionInfoDaoOp.refreshDiscussionInfo(oldDiscussionInfo);
            UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class).markDiscussionAnnounceHadRead(discussionId, false);
        }
    }


    /**
     * Reloads local data without the dialog or the server query. If a search is active with text,
     * the search is reposted after the same 100 ms delay.
     */
    public DataContentObserver contentObserver = new DataContentObserver() {
        @Override
        public void onChanged(final Uri uri, boolean selfChange, Object data) {
            SocialLogger.info(logTag, "讨论组联系人 onChanged,Uri=" + uri);
            loadData(false);
            if (0 != getInputLength() && searching) {
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 100);
            }

        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden once a drag moves more than 50 px vertically from the touch-down
        // point. For example, a touch at 200 that moves to 260 gives 60, which hides it. The event
        // is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float moveY = ev.getY();
            if (Math.abs(touchStartY - moveY) > 50 || Math.abs(moveY - touchStartY) > 50) {
                KeyBoardUtil.hideKeyBoard(DiscussionMembersActivity.this, searchEdit);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs on a worker thread. It closes the given cursor and the three stored cursors, skipping
     * any that are null.
     */
    @Background
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (alphaCursor != null) {
            alphaCursor.close();
        }
        if (memberCursor != null) {
            memberCursor.close();
        }
        if (allCursor != null) {
            allCursor.close();
        }
    }
}
