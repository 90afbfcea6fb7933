/*
 * Shows the phone address book as a lettered, searchable list of contacts matched to accounts, and
 * lets the user open a profile or send a friend request. Loads run on a dedicated HandlerThread.
 * sendLoadMessage queues a message on loadHandler, and the page is that handler's
 * DataLoadInterface, whose loadData swaps in a fresh cursor from the DAO, builds the section index
 * and posts refreshListUi to the UI thread. Content observers on two data URIs and a single 12
 * second retry timer also trigger sendLoadMessage. Typing in the search box schedules a debounced
 * background search, and its result replaces the list only if the text has not changed in the
 * meantime.
 */
package com.alipay.mobile.contactsapp.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APContactSectionIndexer;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.MobileAccountListAdapter;
import com.alipay.mobile.contactsapp.adapter.MobileContactCursorAdapter;
import com.alipay.mobile.contactsapp.util.PhoneNumUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.InfiniteScrollListView;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;
import com.alipay.mobile.socialcontactsdk.contact.util.DataLoadInterface;
import com.alipay.mobile.socialcontactsdk.contact.util.LoadDataProcessHandler;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@EFragment(resName = "mobile_record_layout")
public class MobileContactPage extends Fragment implements TextWatcher,
    MobileContactCursorAdapter.MobileRecordOp, DataLoadInterface {
    /**
     * Page id given to the permission guide service, both for the path check and for the guide
     * text shown in the empty state.
     */
    private static String addressBookPage = "socialaddresspg";
    /**
     * Set by onDetach and by cancelling the progress dialog; init, loadData, afterTextChanged and
     * showSelectItem check it so late work stops once the page is gone.
     */
    private boolean detached = false;
    /**
     * True while the adapter shows search results; set only in refreshListUi, and read by loadData
     * so a background reload does not replace the search results with the full list.
     */
    private boolean searching = false;
    /**
     * Time of the last account-choice dialog, used for the 500 ms debounce in showSelectItem.
     */
    private long lastDialogTime = 0;
    /**
     * Set the first time loadData schedules the 12 second wait, so the page waits at most once; it
     * also selects the timeout wording in the empty state.
     */
    private boolean loadTimedOut = false;
    /**
     * Ids recorded by addOperationList from addFriend callbacks; the same set instance is handed
     * to the adapter, so adding to it and notifying is enough to redraw rows.
     */
    private HashSet<String> operationIds = new HashSet<String>();
    /**
     * Passed into loadMobileAccountCursor on every load; showSelectItem looks accounts up here by
     * mobileId, and accountKeys is also shared with the adapter.
     */
    private HashMap<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();
    private HashSet<String> accountKeys = new HashSet<String>();

    @ViewById(resName = "mobile_record_searchBar")
    protected AUSearchInputBox searchBar;// 搜索框
    protected AUEditText searchEdit;

    @ViewById(resName = "empty_content")
    protected APLinearLayout emptyContent;

    @ViewById(resName = "empty_text")
    protected APTextView emptyText;

    @ViewById(resName = "empty_tips_layout")
    protected APLinearLayout emptyTipsLayout;

    @ViewById(resName = "empty_tips_title")
    protected APTextView emptyTipsTitle;

    @ViewById(resName = "empty_tips_desc")
    protected APTextView emptyTipsDesc;

    @ViewById(resName = "empty_tips_button")
    protected AUButton emptyTipsButton;

    @ViewById(resName = "mobile_record_list")
    protected InfiniteScrollListView listView;

    @ViewById(resName = "mobile_record_letters_list")
    protected CustomBladeView letterBladeView;

    /**
     * 27 entries whose order must match the string "ABCDEFGHIJKLMNOPQRSTUVWXYZ#" used with indexOf
     * elsewhere, because section numbers are indexes into this array, for example "C" is 2 and "#"
     * is 26.
     */
    protected final static String[] sectionLetters = new String[] {"A", "B", "C", "D", "E", "F", "G",
        "H", "I", "J", "K", "L", "M", "N", "O","P", "Q", "R", "S", "T", "U", "V", "W",
        "X", "Y", "Z", "#" };
    /**
     * Created in init on loadThread's looper, so sendLoadMessage can only be used after init has
     * run.
     */
    protected LoadDataProcessHandler loadHandler;
    protected HandlerThread loadThread;
    private APContactSectionIndexer sectionIndexer;
    private MobileContactCursorAdapter cursorAdapter;

    private DataSetNotificationService dataSetService;// 数据改动观察者
    /**
     * Cursor over the full contact list, replaced on every loadData; it is kept open while a
     * search cursor is shown so clearing the search can show it again.
     */
    private Cursor cursor;
    private boolean hasMoreData;
    private boolean hasLocalMobile;
    /**
     * Set when the empty state is shown without READ_CONTACTS; onResume then reloads once the
     * permission has been granted, for example after the user returns from settings.
     */
    private boolean pendingPermissionLoad;
    private boolean uploadForbidden;
    private boolean permissionGuideAvailable;
    private String userId;
    private BaseFragmentActivity activity;
    private Handler uiHandler;
    private MobileRecordDaoOp daoOp;
    private MultimediaImageService imageService;
    private SocialSdkContactService contactService;
    private PermissionGuideService permissionGuideService;
    private String permissionGuideContent;
    private String source;

    // 搜索：搜索文本发生变化的时候，重新加载adapter数据
    protected Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads the text when the runnable runs, not when it was posted, so only the text
            // present after the 100 ms delay is searched.
            getContactSearched(searchEdit.getText().toString());
        }
    };

    // runs in a background thread
    @Background
    protected void getContactSearched(final String keyword) {

        // Runs off the UI thread; the result may be null, and either it is shown or it is closed
        // below.
        final Cursor result = getDaoOp().doSearchMobileCursor(PhoneNumUtil.normalizeSearchKey(keyword), true);

        // go back to UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String now = searchEdit.getEditableText().toString();
                // Drops stale results: if the user typed "ab" and then "abc", the "ab" search
                // finishes while the box holds "abc", so its cursor is closed instead of shown.
                if (!TextUtils.isEmpty(now) && now.equals(keyword)) {
                    // only show the latest

                    refreshListUi(result, true);
                } else if (result != null) {
                    result.close();
                }
            }

        });

    }

    @AfterViews
    protected void init() {

        // A no-argument Handler binds to the calling thread's looper; init runs on the UI thread,
        // so posts through uiHandler run there too.
        uiHandler = new Handler();
        activity = (BaseFragmentActivity)getActivity();

        // 注册数据观察者
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        dataSetService = microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        // Both URIs share one observer, so a change to either table causes a full reload through
        // sendLoadMessage.
        dataSetService.registerContentObserver(Uri.parse("content://socialmobiledb/mobile_record"), true, contentObserver);
        dataSetService.registerContentObserver(Uri.parse("content://contactsdb/ali_account"), true, contentObserver);
        imageService = microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
        contactService = microApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
        permissionGuideService = microApplicationContext.findServiceByInterface(PermissionGuideService.class.getName());
        searchEdit = searchBar.getSearchEditView();
        searchEdit.addTextChangedListener(this);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key event to the edit text's default handling.
                return false;
            }
        });

        // The clear button starts hidden; its handler below empties the text, which goes through
        // afterTextChanged and restores the full list.
        searchBar.getClearButton().setVisibility(View.GONE);
        searchBar.getClearButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyBoard(activity, searchEdit);
                searchEdit.setText("");
            }
        });
        searchEdit.clearFocus();
        emptyTipsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    LoggerFactory.getTraceLogger().info("SocialSdk_PersonalBase", "调用框架权限跳转");
                    permissionGuideService.startPermissionPathActivity(addressBookPage, PermissionType.ADDRESSBOOK);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
                }
            }
        });

        // Side length in pixels of the square letter popup, converted from 80 dp for the screen
        // density.
        int width = DensityUtil.dip2px(activity, 80);

        final View popupView = LayoutInflater.from(activity).inflate(R.layout.blade_char_layout, null);
        final APTextView firstCharText = (APTextView)popupView.findViewById(R.id.tv_first_char);

        final APPopupWindow popup = new APPopupWindow(popupView, width ,width , false);

        letterBladeView.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String key) {
                
                if (key != null && sectionIndexer!=null) {
                    // Maps the tapped key to a section number, for example "A" is 0 and "#" is 26,
                    // which the indexer turns into a list position.
                    int section = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(key);
                    int position = sectionIndexer.getPositionForSection(section);
                    // A position of -1 means the indexer has no row for that section, so the list
                    // neither scrolls nor shows the popup.
                    if (position != -1) {
                        listView.setSelection(position);
                       
                        // When the popup is already visible only its letter is updated, so
                        // dragging along the blade does not reopen it.
                        if(popup.isShowing()) {
                            firstCharText.setText(key); 
                        }else {
                            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            firstCharText.setText(key);
                        }
                    }
                }
            }          

            @Override
            public void onClickUp() {
                // The popup is shown only while the blade is pressed and is dismissed when the
                // finger lifts.
                if(popup != null){
                    popup.dismiss();
                }                
            }
        });

        // An empty click listener makes the empty-state view consume taps, so they do not reach
        // the list beneath it.
        emptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LayoutInflater inflater = LayoutInflater.from(activity);

        listView.setLoadingView(inflater.inflate(R.layout.loading_more_layout, null));

        // A separate looper keeps database loads off the UI thread; onDestroy quits it.
        loadThread = new HandlerThread("datarefresh");
        loadThread.start();
        loadHandler = new LoadDataProcessHandler(loadThread.getLooper(), this);

        if (!detached) {
            // Cancelling the progress dialog leaves the page and marks it detached, so a loadData
            // still queued returns early and only dismisses the dialog.
            final WeakReference<DialogInterface.OnCancelListener> weakCancelListener = new WeakReference<DialogInterface.OnCancelListener>(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // finish activity
                    dialog.dismiss();
                    activity.onBackPressed();
                    detached = true;

                }
            });

            // showProgressDialog
            activity.showProgressDialog(getString(R.string.loading_more), true, weakCancelListener.get());

            // First load of the contact list; the progress dialog stays up until loadData
            // dismisses it.
            sendLoadMessage();

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sets the pan soft input mode 300 ms after init.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }, 300);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later callbacks read this flag, because loads and searches may still finish after the
        // fragment has left its activity.
        detached = true;
    }

    @Override
    public void onDestroy() {

        // Stops the load looper and releases the handler so no further loadData runs after
        // destruction.
        if (loadThread != null) {
            loadThread.quit();
        }

        if (loadHandler != null) {
            loadHandler.release();
        }

        // 取消数据监听
        if (dataSetService != null) {
            dataSetService.unregisterContentObserver(contentObserver);
        }

        Cursor old = null;
        if (cursorAdapter != null) {
            try {
                // Detaches the adapter's cursor, which may be a search cursor different from the
                // cursor field, so both can be closed.
                old = cursorAdapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
            }
        }

        // Closing happens in the background; it closes the adapter's old cursor and the full-list
        // cursor.
        closeCursor(old);

        super.onDestroy();
    }

    @Background
    protected void closeCursor(Cursor old) {
        if (old != null) {
            old.close();
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!= null){
            // source changes the profile source tag in openProfile and the friend request source
            // in startFriendVerify.
            source = arguments.getString("source");
        }
    }

    @Override
	public void onResume() {
		super.onResume();

		// Reloads only if an earlier empty state found no READ_CONTACTS permission and it has now
		// been granted; the flag is cleared first so this happens once.
		if (pendingPermissionLoad && hasPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
			pendingPermissionLoad = false;
			sendLoadMessage();
		}
	    // Page tracking starts here and ends in onPause with the same page id.
	    TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b378", this);
	}

    @Override
    public void onPause() {
        
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b378", this,"SocialChat",null);
    }

    @Override
    public void ClickItem(int position) {
        // A tap on the row body opens a profile; ClickOperation below runs the same lookup but
        // sends a friend request.
        selectItem(position, false);

    }

    @Override
    public void ClickOperation(int position) {
        selectItem(position, true);

    }

    @UiThread
    public void addOperationList(String id) {
        // Empty ids are ignored; the adapter shares operationIds, so notifying it is enough to
        // redraw the affected rows.
        if (!TextUtils.isEmpty(id)) {
            operationIds.add(id);
            if (cursorAdapter != null) {
                cursorAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (activity == null || detached) {
            return;
        }

        // Whitespace-only text counts as empty: the full cursor is shown again, the list scrolls
        // to the top and any pending search is cancelled.
        if (s.toString().trim().length() == 0) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            refreshListUi(cursor, false);
            listView.setSelection(0);
            uiHandler.removeCallbacks(searchRunnable);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            letterBladeView.setVisibility(View.GONE);
            // Removing before posting keeps at most one search pending, so fast typing runs one
            // search 100 ms after the last change.
            uiHandler.removeCallbacks(searchRunnable);
            uiHandler.postDelayed(searchRunnable, 100);
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }




    public DataContentObserver contentObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {

            // Every data change queues another full load; loads are handled one at a time on
            // loadThread.
            sendLoadMessage();
        }
    };

    private MobileRecordDaoOp getDaoOp() {
        if (daoOp == null) {
            // Fetched lazily on first use and then reused for every later DAO call.
            daoOp = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        }
        return daoOp;
    }

    protected void sendLoadMessage() {
        Bundle bundle = new Bundle();
        // Each call queues a new message with an empty Bundle, and messages are handled in order
        // on the single loadThread looper.
        Message message = loadHandler.obtainMessage(1001, bundle);
        loadHandler.sendMessage(message);
    }

    @Background
    protected void loadFailPutPreference(String userId) {
        // Key is per user, so the flag recorded after a timed-out wait applies only to that user.
        SocialPreferenceManager.putBoolean("mobile_load_fail" + userId, true);
    }

    @Override
    public void loadData(Bundle bundle) {
        
        // A load queued before the page detached only dismisses the dialog and stops.
        if (detached) {
            activity.dismissProgressDialog();
            return;
        }

        if (userId == null) {
            userId = BaseHelperUtil.obtainUserId();
        }

        // Upload counts as forbidden only when the stored value is "y" in any case; a missing
        // value reads as "" and allows upload.
        uploadForbidden = "y".equalsIgnoreCase(SocialPreferenceManager.getString(1, "upload_contact_forbid_"+userId, ""));
        LoggerFactory.getTraceLogger().info("SocialSdk_PersonalBase", "禁止上传联系人"+uploadForbidden);
        if (uploadForbidden) {
            ContactCommonUtils.getInstance().reportForbidUploadContact();
        }

        final Cursor previous = cursor;
        cursor = getDaoOp().loadMobileAccountCursor(accountMap, accountKeys);
        // The old cursor is closed on the UI thread only if the adapter is not showing it; if it
        // is, the next refreshListUi swap returns it and closes it there.
        if (previous != null && previous != cursor) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cursorAdapter == null || cursorAdapter.getCursor() != previous) {
                        previous.close();
                    }
                }
            });
        }

        // hasLocalMobile and hasMoreData come from the contact service and decide the empty-state
        // text and the load-more footer.
        hasLocalMobile = !contactService.isLocalMobileEmpty();
        hasMoreData = !contactService.isAllMobileListLoaded();

        boolean isLoadTimeout = contactService.isLocalMobileEmpty();

        // Waits instead of showing the list only once, only when the local address book is not
        // empty, only when upload is allowed, and only if the list is not yet loaded or more data
        // is pending while the cursor has no rows. On the first such load the dialog stays up and
        // a reload is scheduled after 12000 ms; that reload sees loadTimedOut set and goes to the
        // else branch.
        if (!loadTimedOut && !isLoadTimeout && ((hasMoreData && cursor.getCount() == 0) || !contactService.isMobileListLoaded()) && !uploadForbidden) {
            loadTimedOut = true;// 只等待一次，万一后台出错了，不要一直转
            // Captures the user id at scheduling time so the failure flag is stored for the user
            // who waited.
            final String loadUserId = BaseHelperUtil.obtainUserId();
            uiHandler.postDelayed(new Runnable() {// 等12秒
                        @Override
                        public void run() {
                            LoggerFactory.getTraceLogger().debug("SocialSdk_PersonalBase", "手机通讯录页面等待超时");
                            sendLoadMessage();
                            loadFailPutPreference(loadUserId);
                        }
                    }, 12000);
            ContactCommonUtils.getInstance().reportUploadedMobileEvent(userId, getDaoOp(), !hasMoreData);
        } else {


            if (detached) {
                activity.dismissProgressDialog();
                return;
            }

            // Runs on the load thread and is synchronized; it rebuilds the letter index from the
            // new cursor before the list is refreshed.
            makeSectionIndexer();

            // Only when the local address book is empty: checks whether a permission guide path
            // exists, and if there is none, fetches the guide text shown in the empty description.
            if (isLoadTimeout) {
                permissionGuideAvailable = permissionGuideService.hasPermissionGuidePath(addressBookPage,PermissionType.ADDRESSBOOK);
                if(!permissionGuideAvailable) {
                    permissionGuideContent = permissionGuideService.getPermissionGuideContent(addressBookPage, PermissionType.ADDRESSBOOK);
                    LoggerFactory.getTraceLogger().info("SocialSdk_PersonalBase","GuiderPermissionContent:"+ permissionGuideContent );
                }
            }

            activity.dismissProgressDialog();
            
            activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// While a search is shown the full list is not pushed to the UI; clearing the
					// search later shows the updated cursor field through afterTextChanged.
					if(!searching){
						refreshListUi(cursor, false);
					}
				}
            });

            // Reports the upload event only when upload is allowed and local contacts exist.
            if (!uploadForbidden && hasLocalMobile) {
                ContactCommonUtils.getInstance().reportUploadedMobileEvent(userId, getDaoOp(), !hasMoreData);
            }
        }

    }

    // counts the entries per first letter so the blade view can jump to each section
    protected synchronized void makeSectionIndexer() {
        if (cursor.getCount() != 0) {
            String[] letters = sectionLetters;
            int[] counts = new int[letters.length];
            // List header rows are added to the first section's count so positions line up with
            // the list; with one header and three "A" rows, counts[0] ends at 4.
            counts[0] = listView.getHeaderViewsCount();
            int columnIndex = cursor.getColumnIndex("mobileFirstChar");
            cursor.moveToFirst();
            if (cursor != null) {
                do {
                    // Each row's mobileFirstChar must be one of the 27 keys, since the result of
                    // indexOf is used directly as an array index.
                    counts["ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(cursor.getString(columnIndex))]++;
                } while (cursor.moveToNext());
                // Rewinds the cursor to its first row after counting.
                cursor.moveToFirst();
            }
            sectionIndexer = new APContactSectionIndexer(letters, counts);
        }
    }

    protected void refreshListUi(Cursor cursor2, boolean isSearchMode) {

        // Skips the update if the activity is gone or finishing or the fragment is detached,
        // because results arrive asynchronously.
        if (activity == null || activity.isFinishing() || isDetached(  )) {
            return;
        }
        

        if (searchBar == null || this.searchEdit == null) {
            return;
        }

        // Ignores a search result that arrives after the box has been cleared, so it cannot hide
        // the restored full list.
        if (this.searchEdit.getText().toString().trim().length() == 0 && isSearchMode) {
            return;
        }

        if (cursor2 == null) {
            // A null result becomes an empty cursor with only an _id column, so the adapter always
            // gets a valid cursor and the empty state is shown.
            cursor2 = new MatrixCursor(new String[] { "_id" });// Dummy cursor
        }
        
        // Records which list the adapter is about to show; loadData and the footer logic below
        // read it.
        searching = isSearchMode;

        int count = cursor2.getCount();

        // 没有必要显示搜索框
        searchBar.setVisibility(isSearchMode ? View.VISIBLE : (count == 0 ? View.GONE : View.VISIBLE));
        // The letter blade is hidden in search mode and when there are no rows, since it only
        // jumps within the full list.
        letterBladeView.setVisibility(isSearchMode ? View.GONE : (count == 0 ? View.GONE : View.VISIBLE));

        if (count != 0) {

            emptyContent.setVisibility(View.GONE);

        } else {

            emptyContent.setVisibility(View.VISIBLE);

            // Reads the activity again and checks it before touching resources, since the check
            // above used the field.
            BaseFragmentActivity activity = (BaseFragmentActivity)getActivity();
            if (activity == null || activity.isFinishing() || isDetached(  )) {
                return;
            }

            // Search with no hits shows only the plain empty text; the full list with no rows
            // chooses one of three tip layouts.
            if (isSearchMode) {
                emptyText.setVisibility(View.VISIBLE);
                emptyTipsLayout.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                emptyTipsLayout.setVisibility(View.VISIBLE);

                if (hasLocalMobile) {
                    // Local contacts exist but upload is forbidden, so a title and description
                    // explain this and the guide button is hidden.
                    if (uploadForbidden) {
                        emptyTipsTitle.setVisibility(View.VISIBLE);
                        emptyTipsDesc.setVisibility(View.VISIBLE);
                        emptyTipsButton.setVisibility(View.GONE);
                        emptyTipsTitle.setText(activity.getString(R.string.empty_phone_forbid_title));
                        emptyTipsDesc.setText(activity.getString(R.string.empty_phone_forbid_content));
                    } else {
                        emptyTipsTitle.setVisibility(View.GONE);
                        emptyTipsButton.setVisibility(View.GONE);
                        emptyTipsDesc.setVisibility(View.VISIBLE);
                        // Local contacts exist but none are shown; the timeout wording is chosen
                        // once the single 12 second wait has been used.
                        emptyTipsDesc.setText(activity.getString(loadTimedOut ? R.string.mobile_record_contact_emptytimeout
                                : R.string.mobile_record_contact_empty));
                    }
                } else {
                    // No local contacts: the title depends on READ_CONTACTS, and the guide button
                    // or guide text is shown depending on whether a permission path exists.
                    boolean hasPermission = hasPermission(activity, Manifest.permission.READ_CONTACTS);
                    ContactCommonUtils.getInstance().reportContactEmpty(true, hasPermission);
                    String title = activity.getString(hasPermission ? R.string.permission_tip : R.string.mobile_empty_tips_title);
                    emptyTipsTitle.setVisibility(View.VISIBLE);
                    emptyTipsTitle.setText(title);
                    emptyTipsButton.setVisibility(permissionGuideAvailable ?View.VISIBLE:View.GONE);
                    emptyTipsDesc.setVisibility(permissionGuideAvailable ? View.GONE : View.VISIBLE);
                    emptyTipsDesc.setText(permissionGuideContent);
                    // Without permission, onResume reloads once permission is granted.
                    pendingPermissionLoad = !hasPermission;
                }
            }
        }

        if (cursorAdapter == null) {
            // The adapter is created on the first refresh and shares operationIds and accountKeys
            // with this page.
            cursorAdapter = new MobileContactCursorAdapter(activity, imageService, cursor2,operationIds,accountKeys);
            listView.setAdapter(cursorAdapter);
            imageService.optimizeView(listView, null);
            cursorAdapter.setRecordOp(this);
        } else {
            Cursor oldCursor = cursorAdapter.swapCursorWithMode(cursor2, searching);
            // The swapped-out cursor is closed unless it is the full-list cursor field, which is
            // kept for returning from search.
            if (cursor != oldCursor && oldCursor != null){
                CursorMover.closeCursor(oldCursor);
            }
        }

        // The load-more footer appears only for the full list when the contact service reports
        // more data; search mode always ends the list.
        if (hasMoreData && !searching) {
            cursorAdapter.notifyHasMore();
        } else {
            cursorAdapter.notifyEndOfList();
        }
    }

    public void selectItem(int selectPosition,  final boolean isVerify) {
        // The adapter item is its cursor moved to the tapped row, so columns are read at that
        // position.
        Cursor cursor = (Cursor)listView.getAdapter().getItem(selectPosition);
        if (cursor != null) {
            final String mobileId = cursor.getString(cursor.getColumnIndex("_id"));
            final MobileRecordAccount record = CursorVoHelper.cursor2VO(cursor, MobileRecordAccount.class);
            if (record != null) {
                // mobileId is taken from the _id column and set on the record, since openProfile
                // and the friend request use it.
                record.mobileId = mobileId;
                
                KeyBoardUtil.hideKeyBoard(AlipayApplication.getInstance().getApplicationContext(), searchEdit);

                // When more than one account matches the number, the lookup runs in the background
                // and a choice dialog follows on the UI thread; if the query returns nothing,
                // nothing happens.
                if (record.matchedAccounts > 1) {
                    BackgroundExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            List<MobileRecordAccount> accountList = getDaoOp().queryAccountByPhoneNumber(
                                record.phoneNo);
                            if (!accountList.isEmpty()) {
                                showSelectItem(mobileId, accountList, isVerify);
                            }
                        }
                    });
                } else {

                    // A single match is acted on directly, and the search text is cleared so the
                    // full list returns.
                    ContactAccount contactAccount = new ContactAccount();
                    contactAccount.initByMobile(record);

                    if (isVerify) {
                        startFriendVerify(contactAccount, mobileId);
                    } else {
                        openProfile(contactAccount);
                    }

                    clearSearchText();
                }

            }
        }
    }

    private void openProfile(ContactAccount contactAccount){
        // Contacts opened from the potential-friend source get their own profile source tag; every
        // other open is tagged as coming from the mobile contact list.
        if(!TextUtils.isEmpty(source)&&source.equalsIgnoreCase("by_potential_friend_to_contacts")){
            contactAccount.sourceDec = "by_potential_friend_to_contacts_profilepage";
        }else {
            contactAccount.sourceDec = "by_mobilecontact";
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_aliaccount", contactAccount);
        bundle.putBoolean("from_contact_main_page", true);
        //打开用户详情页面
        contactService.openPersonalProfilePage(bundle);
    }

    @UiThread
    protected void showSelectItem(final String mobileId,final List<MobileRecordAccount> accountList,  final boolean isVerify) {
        if (activity == null || activity.isFinishing() || detached) {
            return;
        }

        // Debounces the dialog: two taps 200 ms apart open only one dialog; the time is updated
        // only once a dialog is built.
        if (System.currentTimeMillis() - lastDialogTime < 500) {// 防抖动
            return;
        }

        final List<ContactAccount> list = new ArrayList<ContactAccount>(accountList.size());
        for (MobileRecordAccount account : accountList) {
            // Prefers the cached account from the last load and updates its active flag from this
            // record; otherwise builds a new account from the mobile record.
            if (accountMap.containsKey(account.mobileId)) {
                ContactAccount contact = accountMap.get(account.mobileId);
                contact.active = account.showAsActive;
                list.add(contact);
            } else {
                ContactAccount contact = new ContactAccount();
                contact.initByMobile(account);
                list.add(contact);
            }

        }

        lastDialogTime = System.currentTimeMillis();
        MobileAccountListAdapter adapter = new MobileAccountListAdapter(activity, list, imageService);
        String title = activity.getString(R.string.mobile_binding_2);
        // The title text is wrapped in an HTML font tag so the dialog shows it in color.
        new AlertDialog.Builder(activity).setTitle(Html.fromHtml("<font color='#F96268'>" + title + "</font>"))
            .setOnCancelListener(null)
            .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped row and matches the order of list built
                    // above.
                    ContactAccount contactAccount = list.get(which);
                    if (isVerify) {
                        startFriendVerify(contactAccount, mobileId);
                    } else {
                        openProfile(contactAccount);

                    }
                    clearSearchText();

                    dialog.dismiss();
                }
            })
            .show();
    }

    private static boolean hasPermission(final Context context, final String permission) {
        try {
            // Runtime permission check through the support library.
            return ContextCompat.checkSelfPermission(context,
            permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // Any exception during the check counts as granted.
            return true;
        }
    }

    private void clearSearchText() {
        String text = searchEdit.getText().toString().trim();
        // Text is cleared only if it is non-blank, so a clear does not trigger afterTextChanged
        // needlessly.
        if (text.length() != 0) {
            searchEdit.setText("");
        }

    }

    @Background
    public void startFriendVerify(ContactAccount contactAccount, final String mobileId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", contactAccount.userId);
        bundle.putString("loginId", contactAccount.account);
        // The given source is passed on if there is one, otherwise the mobile contact source is
        // used.
        if(!TextUtils.isEmpty(source)){
            bundle.putString("source", source);
        }else{
            bundle.putString("source", "by_mobilecontact");
        }
        contactService.addFriend(bundle, new AddFriendVerifyCallBack() {

            @Override
            public void addFriendButtonCallBack(String opId, int resultCode, Bundle bundle) {
                // Only result code 2 records the operation id; addOperationList runs on the UI
                // thread and redraws the list.
                if (resultCode == 2) {
                    addOperationList(opId);
                }

            }
        });

    }

}
