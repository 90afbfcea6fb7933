/*
 * Shows a single-choice list that merges friends with phone-book contacts, supports keyword search
 * and a letter index bar, and hands the picked account to the contact service's next-operation
 * callback. afterViews sets up the views and starts a HandlerThread; sendLoadMessage posts message
 * 201 to loadHandler, which was built with this fragment as its DataLoadInterface, and loadData
 * queries the combined DAO and pushes the cursors to refreshListUi on the UI thread.
 * Content-observer changes post the same 201 message, so each database change triggers another
 * load. The fields mergedCursor, friendCursor, firstCharCursor, searching and cursorAdapter are
 * shared between the load thread, background searches and the UI thread. Cursors swapped out of
 * the adapter are closed unless they are still mergedCursor, and onDestroy closes whatever
 * remains.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAnnouncementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.QuitCancelListener;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CombinedSingleCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookAccountListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.SocialBaseCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.util.DataLoadInterface;
import com.alipay.mobile.socialcontactsdk.contact.util.LoadDataProcessHandler;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The fragment is its own search TextWatcher, list click listener and data loader; afterViews must
 * run before any text, click or load callback, because those callbacks use the activity, handlers
 * and views that afterViews sets.
 */
@EFragment(resName = "single_friend_select")
public class SingleCombinedSelectFragment extends BackHandledFragment implements TextWatcher, AdapterView.OnItemClickListener, DataLoadInterface {
    /**
     * When a patch redirect is installed and reports itself supported, hasPermission returns the
     * patch result instead of running its own check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds 29 entries whose order must match the literal index string used by initPopup and
     * makeSectionIndexer: slot 0 is the header arrow, slot 1 the friends star, then A to Z and
     * "#".
     */
    protected static final String[] indexLetters = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Acquired in initParams as an URGENT executor; it runs the account copy, the next-operation
     * dispatch and the phone-number lookup in selectItem.
     */
    protected ThreadPoolExecutor executor;
    @ViewById(resName = "account_contacts_list")
    protected APListView accountContactsList;
    @ViewById(resName = "searchBar")
    protected AUSearchInputBox searchInputBox;
    /**
     * Taken from searchInputBox in initMoreViews; afterTextChanged, getContactSearched and
     * refreshListUi read its text to decide whether a result is still current.
     */
    protected AUEditText searchEditText;
    @ViewById(resName = "contacts_letters_list")
    protected CustomBladeView lettersBladeView;
    @ViewById(resName = "emptyResults")
    protected APRelativeLayout emptyResultsLayout;
    @ViewById(resName = "emptyAccountContent")
    protected APTextView emptyAccountText;
    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;
    protected Bundle arguments;
    protected View searchBarView;
    protected View headerView;
    public BaseFragmentActivity activity;
    /**
     * Second cursor returned by loadCombinedCursor; makeSectionIndexer counts its mobileFirstChar
     * values to size the letter sections.
     */
    protected Cursor firstCharCursor;
    /**
     * First cursor returned by loadCombinedCursor; its row count is the number of friend rows at
     * the top of the list and fills the star section.
     */
    protected Cursor friendCursor;
    /**
     * MergeCursor over every loaded cursor, or an empty one-column cursor; it is the list shown
     * when not searching and is never closed by refreshAdapter.
     */
    protected Cursor mergedCursor;
    protected SocialSectionIndexer sectionIndexer;
    protected SocialSdkContactService contactService;
    /**
     * Fires for changes under the combined_mobile_account URI, including descendants, and only
     * queues a reload, so the query itself still runs on the load thread.
     */
    public DataContentObserver contentObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object param) {
            sendLoadMessage();
        }
    };
    protected DataSetNotificationService dataSetService;
    protected String dataType;

    /**
     * Created on the first refreshAdapter call; later loads and searches swap cursors into it
     * rather than building a new adapter.
     */
    private CombinedSingleCursorAdapter cursorAdapter;
    /**
     * Created in onCreate on the main thread; it delays searchRunnable and adTimeoutRunnable.
     */
    protected Handler handler;

    /**
     * Ensures the successful branch of loadData asks for a friend refresh only on its first pass.
     */
    private boolean refreshRequested = false;
    /**
     * Set once the tip is closed or times out; refreshListUi then stops showing the loading tip.
     */
    protected boolean adExpired = false;
    /**
     * Set by refreshListUi; loadData reads it to re-run the search on fresh data instead of
     * replacing a visible search result.
     */
    protected boolean searching = false;
    protected boolean withMe;
    /**
     * Both flags come from the combined DAO's "fm_done" and "mm_done" markers in loadData;
     * mobileCombinedDone is forced true when the device has no system contacts.
     */
    protected boolean friendCombinedDone = false;
    protected boolean mobileCombinedDone = false;
    /**
     * Exactly one of these two is 1 after a selection; they are only passed to the log call in
     * handlePersonalCallback.
     */
    protected int friendType = 0;
    protected int strangerType = 0;
    protected String callerSource;
    /**
     * Reads the text when it runs, not when posted, so after the 100 ms delay it searches whatever
     * the box holds then.
     */
    protected Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            getContactSearched(searchEditText.getText().toString().trim());
        }
    };
    protected boolean hasSystemContacts = false;
    /**
     * True while loadData is waiting for combining to finish; refreshListUi skips the link-record
     * commit and init timing while it is set.
     */
    private boolean refreshing = false;
    /**
     * Once true, later loadData calls take the loading branch even if neither combine flag is
     * done.
     */
    protected boolean refreshFailed = false;
    protected HandlerThread loadThread;
    protected LoadDataProcessHandler loadHandler;
    protected MultimediaImageService imageService;
    protected AdvertisementService advertisementService;
    protected SocialSdkChatService chatService;
    protected long startTime;
    /**
     * Becomes true after the first refreshListUi that is not refreshing, so the init-time event
     * can be logged at most once.
     */
    private boolean initReported;
    /**
     * Stops a second account chooser dialog from opening while one is visible.
     */
    protected boolean selectDialogShowing = false;
    /**
     * Per-user "upload_contact_forbid_" preference equal to "y", read only when dataType is not
     * onlyFriend; closeCursor skips the load-fail flag when it is set.
     */
    private boolean uploadForbidden;

    /**
     * The cursor must be positioned on a row that has all of these columns; _id becomes userId,
     * and combinedMatched becomes mobileMatched, which selectItem compares against 1.
     */
    public static ContactAccount listItemConvertToAccount(Cursor item) {
        ContactAccount account = new ContactAccount();
        account.userId = item.getString(item.getColumnIndex("_id"));
        account.name = item.getString(item.getColumnIndex("name"));
        account.headImageUrl = item.getString(item.getColumnIndex("headImageUrl"));
        account.account = item.getString(item.getColumnIndex("account"));
        account.nickName = item.getString(item.getColumnIndex("nickName"));
        account.remarkName = item.getString(item.getColumnIndex("remarkName"));
        account.phoneNo = item.getString(item.getColumnIndex("phoneNo"));
        account.phoneName = item.getString(item.getColumnIndex("phoneName"));
        int indexFriend = item.getColumnIndex("friendStatus");
        account.friendStatus = item.getInt(indexFriend);
        int indexCombinedMatched = item.getColumnIndex("combinedMatched");
        account.mobileMatched = item.getInt(indexCombinedMatched);
        return account;
    }

    /**
     * Before the first load mergedCursor is null, so typing does nothing. An empty box cancels a
     * pending search and shows the merged list again at the top. Otherwise each keystroke removes
     * the queued search and posts a new one 100 ms later, so typing "a", "b", "c" inside 100 ms
     * runs one search, for "abc".
     */
    @Override
    public void afterTextChanged(Editable text) {
        if (mergedCursor == null || activity == null || isDetached()) {
            return;
        }

        String searchText = text.toString().trim();
        if (searchText.length() == 0) {
            handler.removeCallbacks(searchRunnable);
            refreshListUi(mergedCursor, false);
            accountContactsList.setSelection(0);
        } else {
            //开始搜索时隐藏侧边栏
            lettersBladeView.setVisibility(View.GONE);
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 100);
        }
    }

    /**
     * Order matters: initParams fills dataType and executor before they are used, initMoreViews
     * creates searchEditText before refreshListUi reads it, and startLoadThread creates
     * loadHandler before sendLoadMessage posts to it. A host that is not a BaseFragmentActivity
     * leaves everything uninitialised, and a missing image service closes the screen through
     * onBackPressed.
     */
    @AfterViews
    public void afterViews() {
        FragmentActivity parentActivity1 = getActivity();
        if (parentActivity1 == null || !(parentActivity1 instanceof BaseFragmentActivity)) {
            return;
        }
        activity = (BaseFragmentActivity) parentActivity1;
        MultimediaImageService mls = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                MultimediaImageService.class.getName());
        imageService = mls;
        if (imageService == null) {
            activity.onBackPressed();
            return;
        }
        arguments = this.getArguments();
        initParams();
        accountContactsList.setOnItemClickListener(this);
        imageService.optimizeView(accountContactsList, null);
        initPopup();
        initMoreViews();
        this.showLoadingProgress();
        startLoadThread();
        sendLoadMessage();
        registerContentObserver();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * recommend is passed on as hasStranger and accounts as hasFriend. confirmSend adds targetId,
     * name and icon only when exactly one contact was chosen, but always sets targetType to "1".
     * The chosen contacts are also inserted into the account DAO on the executor.
     */
    public void buildPersonCallback(final boolean recommend, final boolean accounts, final List<ContactAccount> contacts,
                                    final boolean sendRequest) {
        NextOpWithActionCallback.SendNextAction action = new NextOpWithActionCallback.SendNextAction() {
            @Override
            public Bundle confirmSend(boolean success) {
                Bundle bundle = new Bundle();
                if (contacts.size() == 1) {
                    ContactAccount singleTarget = contacts.get(0);
                    bundle.putString("targetId", singleTarget.getUserId());
                    bundle.putString("name", singleTarget.getDisplayName());
                    bundle.putString("icon", singleTarget.headImageUrl);
                }
                bundle.putString("targetType", "1");
                return bundle;
            }
        };
        handlePersonalCallback(recommend, accounts, contacts, action, sendRequest);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                copyStrangerToAccountDao(contacts);
            }
        });
    }

    /**
     * Nothing happens when the contact service has no next-operation callback. Otherwise the
     * action is filled with the contacts, the friend and stranger flags and a checkbox text chosen
     * by count (one contact or several), a log event is sent, and the action is dispatched.
     */
    private void handlePersonalCallback(boolean hasStranger, boolean hasFriend, List<ContactAccount> contacts,
                                        NextOpWithActionCallback.SendNextAction action, boolean needSendFriendRequest) {
        initContactService();
        NextOpWithActionCallback nextOpActionCallback = contactService.getNextOpActionCallback();
        if (nextOpActionCallback != null) {
            action.selectItemType = NextOpWithActionCallback.SelectItemType.PERSON;
            action.requestCheckText = contacts.size() == 1 ? getString(R.string.add_friend_checkbox1)
                    : getString(R.string.add_friend_checkbox2);
            action.hasFriend = hasFriend;
            action.hasStranger = hasStranger;
            action.needSendFriendRequest = needSendFriendRequest;
            action.accounts = contacts;
            LogAgentUtil.UC_HB_2016_39(callerSource, friendType, strangerType);
            handleNextCallback(nextOpActionCallback, action);
        }
    }

    /**
     * Logs only when the caller passed recordNoData, more than 2000 ms have passed since onCreate,
     * no search is active and the adapter is empty. dataType onlyFriend maps to "friend",
     * withKnownMobile keeps its name, and any other value, null included, maps to "withMobile".
     * Any exception is logged and swallowed.
     */
    public void checkNoDataAndRecord(SocialBaseCursorAdapter mergedCursorAdapter) {
        try {
            long time = System.currentTimeMillis();
            if (arguments != null && arguments.getBoolean("recordNoData") && time - startTime > 2000 && !searching
                    && mergedCursorAdapter != null && mergedCursorAdapter.getCount() == 0) {
                Behavor behaviorLog = new Behavor();
                behaviorLog.setBehaviourPro("SocialChat");
                behaviorLog.setUserCaseID("SO-RM-201706091030");
                behaviorLog.setSeedID("fiendComponentsNoData");
                behaviorLog.setParam1(arguments.getString("recordNoDataType"));
                String currentType = TextUtils.equals("onlyFriend", dataType) ? "friend" :
                        TextUtils.equals("withKnownMobile", dataType) ? "withKnownMobile" : "withMobile";
                behaviorLog.setParam2(currentType);
                LoggerFactory.getBehavorLogger().event(null, behaviorLog);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Runs in the background from onDestroy; searchCursor is whatever the adapter held, which may
     * itself be one of the field cursors.
     */
    @Background
    public void closeCursor(Cursor searchCursor) {
        if (searchCursor != null) {
            searchCursor.close();
        }
        if (firstCharCursor != null) {
            firstCharCursor.close();
        }

        if (friendCursor != null) {
            friendCursor.close();
        }

        if (mergedCursor != null) {
            mergedCursor.close();
        }
        //有system contact，但是没有加载完
        if (!mobileCombinedDone && !uploadForbidden) {
            // The flag key is suffixed with the user id, so it is recorded per account.
            SocialPreferenceManager.putBoolean("mobile_load_fail" + BaseHelperUtil.obtainUserId(), true);
        }
    }

    /**
     * Wraps one contact in a list so both overloads share the DAO insert.
     */
    public void copyStrangerToAccountDao(ContactAccount contact) {
        List<ContactAccount> contacts = new ArrayList<ContactAccount>();
        contacts.add(contact);
        copyStrangerToAccountDao(contacts);
    }

    public void copyStrangerToAccountDao(List<ContactAccount> contacts) {
        AliAccountDaoOp aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        aliAccountDao.insertNewAccountFromCombined(contacts);
    }

    /**
     * The query runs off the UI thread with the same withMe flag and load type as the full list.
     * When it finishes, the result is shown only if the box still holds exactly these keywords;
     * otherwise the cursor is closed. Example: the search for "ab" finishing after the user typed
     * "abc" is discarded.
     */
    @Background
    public void getContactSearched(final String keywords) {
        if (isDetached()) {
            return;
        }
        CombinedMobileRecordDaoOp combinedDao = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        final Cursor searchCursor = combinedDao.doSearchCombinedCursor(keywords, withMe, getLoadCombinedType());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String pKey1 = searchEditText.getEditableText().toString().trim();
                if (!TextUtils.isEmpty(pKey1) && pKey1.equals(keywords)) {
                    refreshListUi(searchCursor, true);
                    accountContactsList.setSelection(0);
                } else if (searchCursor != null) {
                    searchCursor.close();
                }
            }
        });
    }

    /**
     * Returns 2 when there are no system contacts or dataType is onlyFriend, 1 for withKnownMobile
     * with system contacts, and 0 otherwise. Example: a null dataType with system contacts gives
     * 0; onlyFriend gives 2 whether or not contacts exist.
     */
    public int getLoadCombinedType() {
        int type = 0;
        if (hasSystemContacts && !TextUtils.equals("onlyFriend", dataType)) {
            if (TextUtils.equals("withKnownMobile", dataType)) {
                type = 1;
            }
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * The key is the prefix followed by the user id, and it is false until saveTipTag writes it.
     */
    public boolean getTipTag(String tipPrefix) {
        return SocialPreferenceManager.getBoolean(1, tipPrefix + BaseHelperUtil.obtainUserId(), false);
    }

    /**
     * 处理 发送的回调逻辑
     *
     * @param nextOpCallback
     * @param sendNextAction
     */
    public void handleNextCallback(final NextOpWithActionCallback nextOpCallback, final NextOpWithActionCallback.SendNextAction sendNextAction) {
        // Keeps doNextCallback off the main thread: on the main thread it goes to the executor,
        // otherwise it runs inline. If the thread check throws, the call is treated as main and
        // still goes to the executor.
        boolean isMainThread = false;
        try {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                isMainThread = true;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            isMainThread = true;
        }
        if (isMainThread) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doNextCallback(NextOpWithActionCallback.UserOperation.GO_NEXT_CLICK, nextOpCallback, sendNextAction);
                }
            });
        } else {
            doNextCallback(NextOpWithActionCallback.UserOperation.GO_NEXT_CLICK, nextOpCallback, sendNextAction);
        }
    }

    /**
     * Looks for the announcement inside fragmentContainer by a tag equal to the activity's simple
     * class name. Closing it stores the tip tag, so that tip is not offered again for this user,
     * and sets adExpired.
     */
    public void handleTipClick(final String tipTag) {
        if (activity == null) {
            return;
        }
        View container = activity.findViewById(R.id.fragmentContainer);
        if (container != null) {
            View adView = container.findViewWithTag(activity.getClass().getSimpleName());
            if (adView instanceof APAnnouncementView) {
                ((APAnnouncementView) adView).setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
                    @Override
                    public void onAutoHide() {
                    }

                    @Override
                    public void onJump() {
                        //不处理
                    }

                    @Override
                    public void onCloseButtonClick() {
                        saveTipTag(tipTag);
                        adExpired = true;
                    }
                });
            }
        }
    }

    /**
     * Looked up once and cached in the field.
     */
    public void initChatService() {
        if (chatService == null) {
            chatService = (SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        }
    }

    /**
     * Called before every contactService use, because the field starts null and is only filled
     * here.
     */
    public void initContactService() {
        if (contactService == null) {
            contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    SocialSdkContactService.class.getName());
        }
    }

    /**
     * The key listener returns false, so every key still gets the default handling. searchBarView
     * points at the whole input box so refreshListUi can hide or show it.
     */
    public void initMoreViews() {
        searchEditText = searchInputBox.getSearchEditView();
        searchEditText.addTextChangedListener(this);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        searchInputBox.getClearButton().setVisibility(View.GONE);
        searchEditText.clearFocus();
        searchBarView = searchInputBox;
    }

    /**
     * All settings come from the fragment arguments; with no arguments the title, flags, dataType
     * and executor keep their defaults.
     */
    public void initParams() {
        if (this.arguments != null) {
            String title = this.arguments.getString("title");
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitleText(title);
            }
            withMe = arguments.getBoolean("withMe", false);
            callerSource = arguments.getString("caller_source");
            dataType = arguments.getString("dataType");
            TaskScheduleService taskSchedule = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    TaskScheduleService.class.getName());
            executor = taskSchedule.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
    }

    /**
     * Builds an 80 dp square, non-focusable popup that shows the touched letter. A touch maps the
     * letter to its section through the index string, for example "C" gives 4; the list scrolls
     * only if that section has rows, while the popup still shows as long as a position was found.
     * Lifting the finger dismisses it.
     */
    public void initPopup() {
        int popupWidthHeight = DensityUtil.dip2px(activity, 80.0F);
        View view = LayoutInflater.from(activity).inflate(R.layout.firstchar_dialog_layout, null);
        final APTextView tipText = (APTextView) view.findViewById(R.id.tv_first_char);
        final APPopupWindow popupWindow = new APPopupWindow(view, popupWidthHeight, popupWidthHeight, false);
        // 右侧滚动条点击事件
        lettersBladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (s != null && sectionIndexer != null) {
                    int index = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(s);
                    int position = sectionIndexer.getPositionForSection(index);
                    if (position != -1) {
                        if (sectionIndexer.getmAllCounts()[index] != 0) {
                            accountContactsList.setSelection(position);
                        }
                        if (!popupWindow.isShowing() && !getActivity().isFinishing()) {
                            popupWindow.showAtLocation(activity.getWindow()
                                    .getDecorView(), Gravity.CENTER, 0, 0);
                        }
                        tipText.setText(s);
                    }
                }
            }

            @Override
            public void onClickUp() {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs on the load thread. An unusable account or combined DAO finishes the activity. The
     * static realNamed is set from the current user's realNameStatus. With no system contacts the
     * mobile combine is marked done right away, so for any dataType other than onlyFriend the list
     * loads at once.
     */
    @Override
    public void loadData(Bundle data) {
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        AliAccountDaoOp accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (!accountDaoOp.checkIsGood()) {
            SocialLogger.error("cm", "AliAccountDaoOp checkGood false");
            activity.finish();
            return;
        }
        String userId = BaseHelperUtil.obtainUserId();
        ContactAccount aliUser = accountDaoOp.getAccountById(userId);
        if (aliUser != null && "Y".equalsIgnoreCase(aliUser.realNameStatus)) {
            realNamed = true;
        } else {
            realNamed = false;
        }
        CombinedMobileRecordDaoOp combinedDao = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        if (!combinedDao.checkIsGood()) {
            SocialLogger.error("cm", "CombinedMobileRecordDaoOp checkGood false");
            activity.finish();
            return;
        }
        if (!TextUtils.equals(dataType, "onlyFriend")) {
            uploadForbidden = "y".equalsIgnoreCase(SocialPreferenceManager.getString(1, "upload_contact_forbid_" + userId, ""));
            LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "禁止上传联系人" + uploadForbidden);
            if (uploadForbidden) {
                ContactCommonUtils.getInstance().reportForbidUploadContact();
            }
        }
        friendCombinedDone = combinedDao.isCombinedDone("fm_done");
        mobileCombinedDone = combinedDao.isCombinedDone("mm_done");
        hasSystemContacts = MobileRecordDaoOp.getSystemContactCount() != 0;
        if (!hasSystemContacts) {
            mobileCombinedDone = true;
            combinedDao.setCombinedDone("mm_done");
        }
        LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "刷新混合列表" + friendCombinedDone + mobileCombinedDone);
        // && binds before ||, so the load runs when friends are combined, or when the type is not
        // onlyFriend and mobiles are combined, or after a failed refresh. Example: onlyFriend with
        // only "mm_done" set takes the waiting branch.
        if (friendCombinedDone || !TextUtils.equals(dataType, "onlyFriend") && mobileCombinedDone || refreshFailed) {
            refreshing = false;
            // The previous merged cursor is kept so it can be closed once nothing displays it.
            final Cursor oldMerged = mergedCursor;
            Cursor[] result = combinedDao.loadCombinedCursor(withMe, getLoadCombinedType());
            if (result != null) {
                friendCursor = result[0];
                firstCharCursor = result[1];
                // Every returned cursor is merged, so the friend rows come first and row positions
                // line up with the sections built by makeSectionIndexer.
                mergedCursor = new MergeCursor(result);
                mergedCursor.moveToFirst();
                if (mergedCursor.getCount() > 0) {
                    makeSectionIndexer();
                }
            } else {
                mergedCursor = new MatrixCursor(new String[]{"_id"});
                friendCursor = new MatrixCursor(new String[]{"_id"});
                firstCharCursor = new MatrixCursor(new String[]{"_id"});
            }
            // While a search is visible, the new data is not shown directly; the search is
            // re-queued to run on it, and the old merged cursor is closed on the UI thread unless
            // the adapter still holds it.
            if (searching) {
                activity.dismissProgressDialog();
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 100);
                if (oldMerged != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cursorAdapter == null || cursorAdapter.getCursor() != oldMerged) {
                                oldMerged.close();
                            }
                        }
                    });
                }
            } else {
                // The field is read when the runnable runs, so a newer load that finishes first is
                // what gets shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshListUi(mergedCursor, false);
                    }
                });
            }
            if (!refreshRequested) {
                refreshRequested = true;
                tryToRefreshData();
            }
        } else {
            // Friend refresh is requested, then refreshFailed is set whatever happened and another
            // load is queued. Example: a first pass with no done flags waits here, and the second
            // pass loads because refreshFailed is now true.
            refreshing = true;
            try {
                tryToRefreshData();
            } catch (RpcException e) {
                refreshFailed = true;
            }
            refreshFailed = true;
            sendLoadMessage();
        }
    }

    /**
     * Builds per-section row counts: slot 0 holds the list's header count, slot 1 the friend rows,
     * and each remaining row adds one to its first letter, with null counted as "#". Example: 1
     * header, 3 friends and first letters A, A, B give 1, 3, 2, 1, then zeros. A letter missing
     * from the index string gives -1 and throws, and the catch keeps the previous indexer.
     */
    public synchronized void makeSectionIndexer() {
        try {
            String[] letters = indexLetters;
            int[] sections = new int[letters.length];
            sections[0] = accountContactsList.getHeaderViewsCount();
            sections[1] = friendCursor.getCount();
            int firstCharIndex = firstCharCursor.getColumnIndex("mobileFirstChar");
            if (firstCharCursor.moveToFirst()) do {
                String firstChar = firstCharCursor.getString(firstCharIndex);
                if (firstChar == null) {
                    firstChar = "#";
                }
                int index = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(firstChar);
                sections[index]++;
            } while (firstCharCursor.moveToNext());
            // Counting leaves the cursor past the end, so it is moved back to the first row for
            // the adapter.
            firstCharCursor.moveToFirst();
            sectionIndexer = new SocialSectionIndexer(letters, sections);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Returning false leaves back handling to the activity.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start time is what both the no-data check and the init-time log measure from.
        handler = new Handler();
        startTime = System.currentTimeMillis();
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_COMBINED");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_COMBINED", "PHASE_SOCIAL_COMBINED");
    }

    /**
     * The ad timeout is cancelled and the tip removed first, then the observer is unregistered so
     * no new load message is posted, and pending 201 messages are dropped before the thread quits.
     * The no-data check runs while the adapter still holds its cursor, and after the swap every
     * cursor is closed in the background.
     */
    @Override
    public void onDestroy() {
        if (handler != null && adTimeoutRunnable != null) {
            handler.removeCallbacks(adTimeoutRunnable);
        }
        removeAdView();
        super.onDestroy();
        unRegisterContentObserver();
        if (loadThread != null) {
            if (loadHandler != null) {
                loadHandler.removeMessages(201);
            }
            loadThread.quit();
        }
        if (loadHandler != null) {
            loadHandler.release();
        }
        Cursor oldCursor = null;
        if (cursorAdapter != null) {
            checkNoDataAndRecord(cursorAdapter);
            try {
                oldCursor = cursorAdapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            }
        }
        closeCursor(oldCursor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter at the clicked position, so header rows are
        // looked up the same way and null items are ignored.
        Cursor item = (Cursor) accountContactsList.getAdapter().getItem(position);
        if (item != null) {
            selectItem(item, view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A back button hides the keyboard before leaving so it does not stay open over the
        // previous screen.
        if (titleBar.getImageBackButton() != null) {
            titleBar.setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        KeyBoardUtil.hideKeyBoard(activity, searchEditText);
                        activity.onBackPressed();
                    }
                }
            });
        }
        initContactService();
        // Asks for an async update of the search index on every resume.
        contactService.updateAccountSearchIndexAsync();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The first call creates the adapter with the friend-row count and load type. Later calls swap
     * in the new cursor and close the one returned, unless it is mergedCursor. Example: replacing
     * a search cursor with the merged list closes the search cursor; showing a search result over
     * the merged list keeps the merged cursor for when the box is cleared.
     */
    public void refreshAdapter(Cursor newCursor) {
        if (cursorAdapter == null) {
            cursorAdapter = new CombinedSingleCursorAdapter(activity, imageService, newCursor, friendCursor.getCount(), getLoadCombinedType());
            accountContactsList.setAdapter(cursorAdapter);
            imageService.optimizeView(accountContactsList, null);
            cursorAdapter.notifyDataSetChanged();
        } else {
            Cursor c = cursorAdapter.swapCursorWithSearching(newCursor, friendCursor.getCount(), searching, getLoadCombinedType());
            if (mergedCursor != c && c != null) {
                CursorMover.closeCursor(c);
            }
        }
    }

    public void refreshListUi(final Cursor newCursor, final boolean searching) {
        if (!isAdded()) {
            return;
        }
        // A search result that arrives after the box was cleared only dismisses the progress
        // dialog, so the merged list stays on screen.
        if (searchEditText == null || searchEditText.getText().toString().trim().length() == 0) {
            if (searching) {
                activity.dismissProgressDialog();
                return;
            }
        }
        // A null cursor is replaced by an empty one-column cursor so the adapter always receives a
        // cursor.
        final Cursor c = newCursor != null ? newCursor : new MatrixCursor(new String[]{"_id"});
        this.searching = searching;
        accountContactsList.setVisibility(View.VISIBLE);
        if (headerView != null) {
            headerView.setVisibility(this.searching ? View.GONE : View.VISIBLE);
        }
        // With no rows the index bar is hidden and the empty text depends on searching; the search
        // bar stays visible only while searching, so a cleared search can still be edited.
        if (c.getCount() == 0) {
            lettersBladeView.setVisibility(View.GONE);
            emptyResultsLayout.setVisibility(View.VISIBLE);
            emptyAccountText.setText(this.searching ? R.string.search_no_results : R.string.empty_contact);
            searchBarView.setVisibility(this.searching ? View.VISIBLE : View.GONE);
        } else {
            //没有搜索时显示侧边栏
            lettersBladeView.setVisibility(searching ? View.GONE : View.VISIBLE);
            emptyResultsLayout.setVisibility(View.GONE);
            searchBarView.setVisibility(View.VISIBLE);
        }
        refreshAdapter(c);
        activity.dismissProgressDialog();

        if (advertisementService == null) {
            advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(AdvertisementService.class.getName());
        }

        // Only lists that include phone contacts show a tip. A missing READ_CONTACTS permission
        // takes precedence; otherwise the loading tip appears while mobile combining is
        // unfinished. The loading tip is removed after 15 * 2000 = 30000 ms.
        if (!TextUtils.equals(dataType, "onlyFriend")) {
            removeAdView();
            if (!hasPermission(activity, Manifest.permission.READ_CONTACTS) && !getTipTag("contact_permission_tip_")) {
                LogAgentUtil.UC_HB_2016_43();
                advertisementService.addAnnouncement(activity, getString(R.string.permission_tip), true);
                handleTipClick("contact_permission_tip_");
            } else if (!mobileCombinedDone && !getTipTag("contact_loading_tip_") && !adExpired) {
                advertisementService.addAnnouncement(activity, getString(R.string.loading_tip), true);
                handleTipClick("contact_loading_tip_");
                handler.removeCallbacks(adTimeoutRunnable);
                handler.postDelayed(adTimeoutRunnable, 15 * 2000);
            }
        }

        // The link record is committed once loading is not waiting. The init event is logged only
        // if that took more than 1000 ms, but initReported is set either way, so later refreshes
        // never log it.
        if (!refreshing) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_COMBINED", "PHASE_SOCIAL_COMBINED");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_COMBINED");
            long interval = System.currentTimeMillis() - startTime;
            if (!initReported && interval > 1000) {
                Behavor sendBtnLog = new Behavor();
                sendBtnLog.setBehaviourPro("SocialChat");
                sendBtnLog.setUserCaseID("SO-EX-201607270003");
                sendBtnLog.setSeedID("combinedSelectFragmentInit");
                sendBtnLog.setParam1(String.valueOf(interval));
                LoggerFactory.getBehavorLogger().event(null, sendBtnLog);
            }
            initReported = true;
        }
    }

    /**
     * The null check on dataSetService makes registration happen once even if called again; the
     * true flag also covers URIs under this path.
     */
    public void registerContentObserver() {
        if (dataSetService == null) {
            dataSetService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(DataSetNotificationService.class.getName());
            dataSetService.registerContentObserver(Uri.parse("content://socialmobiledb/combined_mobile_account"), true, contentObserver);
        }
    }

    /**
     * Failures while removing are logged, not thrown, because this runs from onDestroy and the
     * timeout.
     */
    public void removeAdView() {
        try {
            if (advertisementService != null) {
                advertisementService.removeAnnouncement(activity);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
        }
        LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "清掉广告条");
    }

    /**
     * Marks the tip as seen for this user with the same key format getTipTag reads.
     */
    public void saveTipTag(String tipPrefix) {
        SocialPreferenceManager.putBoolean(1, tipPrefix + BaseHelperUtil.obtainUserId(), true);
    }

    public void selectItem(Cursor account, View view) {
        //隐藏键盘
        KeyBoardUtil.hideKeyBoard(activity, searchEditText);
        // A combinedMatched value above 1 makes the phone number be looked up in the background
        // and a chooser be shown; an empty lookup only dismisses the progress dialog. Any other
        // value selects the row directly.
        final ContactAccount contact = SingleCombinedSelectFragment.listItemConvertToAccount(account);
        if (contact.mobileMatched > 1) {
            activity.showProgressDialog("");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    CombinedMobileRecordDaoOp combinedDao = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
                    List<ContactAccount> contactAccountList = combinedDao.queryAccountByPhoneNumber(contact.phoneNo);
                    if (contactAccountList != null && !contactAccountList.isEmpty()) {
                        showSelectItemPopup(contactAccountList);
                    } else {
                        activity.dismissProgressDialog();
                    }
                }
            });
        } else {
            selectItemCallback(contact);
        }
    }

    /**
     * Needs loadHandler from startLoadThread. It can be called from the observer as well as the UI
     * thread, because it only queues message 201.
     */
    public void sendLoadMessage() {
        Bundle message = new Bundle();
        Message msg = loadHandler.obtainMessage(201, message);
        loadHandler.sendMessage(msg);
        LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "请求刷新混合列表" + searching);
    }

    /**
     * Removes the loading tip 30 s after it was shown and sets adExpired so refreshListUi does not
     * show it again.
     */
    protected Runnable adTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", "30s超时清掉广告条");
            removeAdView();
            adExpired = true;
        }
    };

    /**
     * The progress dialog can be cancelled, and cancelling it goes through a QuitCancelListener
     * bound to the activity.
     */
    public void showLoadingProgress() {
        if (!isDetached()) {
            activity.showProgressDialog("", true, new QuitCancelListener(activity));
        }
    }

    /**
     * Runs on the UI thread, so selectItem's executor task can call it. The progress dialog is
     * dismissed before the guard, so it closes even when no chooser opens. The first account
     * starts checked, and tapping any item selects that account at once and closes the dialog.
     */
    @UiThread
    public void showSelectItemPopup(final List<ContactAccount> accountList) {
        activity.dismissProgressDialog();
        if (activity == null || activity.isFinishing() || isDetached() || selectDialogShowing) {
            return;
        }
        selectDialogShowing = true;
        final PhoneBookAccountListAdapter adapter = new PhoneBookAccountListAdapter(activity, accountList, imageService);
        String title = activity.getString(R.string.mobile_binding_2);
        new AlertDialog.Builder(activity).setTitle(Html.fromHtml("<font color='#F96268'>" + title + "</font>"))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectDialogShowing = false;
                    }
                })
                .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactAccount contact = accountList.get(which);
                        selectItemCallback(contact);
                        dialog.dismiss();
                        selectDialogShowing = false;
                    }
                }).show();
    }

    /**
     * The looper exists only after start, so the handler has to be created after it.
     */
    public void startLoadThread() {
        loadThread = new HandlerThread("combineddatarefresh");
        loadThread.start();
        loadHandler = new LoadDataProcessHandler(loadThread.getLooper(), this);
    }

    /**
     * Loads the extra SDK before asking the contact service to refresh friends; failures in the
     * refresh are logged only.
     */
    @Background
    public void tryToRefreshData() {
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        initContactService();
        try {
            contactService.tryToRefreshMyFriends();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
        }
    }

    /**
     * Does nothing if registerContentObserver never ran.
     */
    public void unRegisterContentObserver() {
        if (dataSetService != null) {
            dataSetService.unregisterContentObserver(contentObserver);
        }
    }

    private void doNextCallback(NextOpWithActionCallback.UserOperation action, NextOpWithActionCallback handler,
                                NextOpWithActionCallback.SendNextAction send) {
        // The callback is only invoked when the activity is alive and the fragment attached. If it
        // returns false, every activity in the shared weak-reference list is finished, the list
        // and the service callback are cleared, and this activity finishes.
        if (activity != null && !activity.isFinishing() && !isDetached() && !handler.handleNextOperation(action, activity, send)) {
            for (WeakReference<Activity> ref : NextOpWithActionCallback.activityRefs) {
                if (ref != null && ref.get() != null) {
                    ref.get().finish();
                }
            }
            NextOpWithActionCallback.activityRefs.clear();
            contactService.clearCallback();
            activity.finish();
        }
    }

    /**
     * The permission check runs through ContextCompat; if it throws, the result is false on API 23
     * and above and true on older versions, where permissions are granted at install time.
     */
    public static boolean hasPermission(Context context, String permission) {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, "hasPermission(android.content.Context,java.lang.String)",
                        new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = true;
        try {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Static, so the last loadData in any instance sets it for every instance.
     */
    public static boolean realNamed;

    //选择朋友调用
    private void selectItemCallback(final ContactAccount contact) {
        // A friendStatus of 0 or less counts as a stranger, which sets the log counters and the
        // hasStranger flag; sendRequest is always false here.
        final List<ContactAccount> contacts = new ArrayList<ContactAccount>(1);
        contacts.add(contact);
        final boolean isStranger = contact.friendStatus <= 0;
        if (isStranger) {
            friendType = 0;
            strangerType = 1;
        } else {
            friendType = 1;
            strangerType = 0;
        }
        buildPersonCallback(isStranger, !isStranger, contacts, false);
    }
}
