/*
 * Shows a searchable, letter-indexed list of the user's friends and passes the friend the user
 * taps to a selection callback. After the views are injected, afterViews reads the arguments and
 * wires up the search box and the letter blade. It then calls loadData, which runs
 * SingleFriendLoader; its background step loadInBg builds the starred and ordinary friend cursors,
 * joins them into mMergeCursor and counts rows per section for the blade. Typing runs
 * SearchLoader, whose result is shown only if the box still holds the same query, and clearing the
 * box brings mMergeCursor back through refreshListUi. mDetachedFromWindow, set in onDetach, stops
 * new loads and searches, and most methods first offer the call to PatchProxy and skip their own
 * body when it reports the call as supported.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.AdditionalOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactsService;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.util.SocialLoader;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.FriendSingleCursorAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The fragment listens to its own search box and list, so afterTextChanged and onItemClick are the
 * entry points for typing and tapping.
 */
@EFragment(resName = "single_friend_select")
public class SingleFriendSelectFragment extends BackHandledFragment implements AdapterView.OnItemClickListener,
        TextWatcher {
    /**
     * Blade characters in section order: index 0 is the arrow for header views, 1 the star for
     * starred friends, 2 to 27 are A to Z and 28 is #, giving 29 sections. makeSectionIndexer and
     * the blade handler map a character to its section with indexOf on the same string written out
     * as a literal, so the two copies must stay identical.
     */
    protected static final String ALL_CHARACTER_WITHSTAR = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Filled in the static block with one single-character string for each character of
     * ALL_CHARACTER_WITHSTAR, so its length equals the number of counts given to
     * SocialSectionIndexer.
     */
    protected static final String[] SECTIONS_WITHSTAR;
    /**
     * 是否有实名证书
     */
    public static boolean mHadRealName;
    /**
     * 搜索输入框
     */
    @ViewById(resName = "searchBar")
    protected AUSearchInputBox mSearchBar;
    /**
     * Views are injected by resource name and can only be used from afterViews onward, which is
     * why loading starts there.
     */
    @ViewById(resName = "title_name")
    protected APTitleBar mTitleBar;
    @ViewById(resName = "contacts_letters_list")
    protected CustomBladeView mLetters;
    @ViewById(resName = "emptyResults")
    protected APRelativeLayout mEmptyView;
    @ViewById(resName = "account_contacts_list")
    protected APListView mListView;
    @ViewById(resName = "emptyAccountContent")
    protected APTextView mEmptyContentText;
    /**
     * Set in onCreate; printTestTimeCost logs the milliseconds elapsed since then.
     */
    protected long mStartTime;
    /**
     * Taken from the withMe argument and passed to both the full-list query and the search query;
     * in loadInBg it also decides whether an empty result asks for a forced refresh.
     */
    protected boolean mWithMe;
    /**
     * 是否在后台线程查询过好友数据
     */
    protected boolean mHadLoadByRpc = false;
    /**
     * Set in afterViews only when the host is a BaseFragmentActivity; the progress dialog,
     * keyboard hiding and back navigation all go through it.
     */
    protected BaseFragmentActivity mActivity;
    /**
     * 字母分组索引
     */
    protected SocialSectionIndexer mAllSectionsIndexer;
    /**
     * mStarCursor and mFriendCursor are the two cursors returned by loadFriendsCursor, and
     * mMergeCursor joins them in that order. loadInBg replaces all three together, and every
     * refreshListUi call passes mStarCursor's count to the adapter.
     */
    protected Cursor mStarCursor;
    protected Cursor mFriendCursor;
    protected Cursor mMergeCursor;
    /**
     * The edit view inside mSearchBar, taken in afterViews; its text drives searching and is read
     * by SearchLoader and refreshListUi.
     */
    protected AUEditText mSearchInput;
    protected SocialSdkContactService mContactService;
    /**
     * Fetched lazily from UserIndependentCache in loadInBg. SearchLoader relies on it, and
     * afterTextChanged only searches once mMergeCursor exists, which loadInBg sets only after this
     * field is filled.
     */
    protected AliAccountDaoOp mAccountDaoOp;
    protected DataSetNotificationService mNotificationService;
    protected MultimediaImageService mImageService;
    /**
     * True while the adapter shows search results; set by refreshListUi and read by the old-cursor
     * cleanup that loadInBg posts.
     */
    protected boolean mIsSearching = false;
    /**
     * Set in onDetach and never cleared here. Once it is true, loadData, getContactSearched,
     * showLoadingProgress, afterTextChanged and both background loads return early.
     */
    protected boolean mDetachedFromWindow = false;
    /**
     * Set the first time loadInBg finds the friend list not loaded, so the next load reads the
     * local data anyway instead of waiting again.
     */
    protected boolean mIsWaittingLoading = false;
    /**
     * Lets the background refresh in loadInBg run at most once per fragment instance, however
     * often the data is reloaded.
     */
    private boolean mHasScheduledRefresh = false;
    protected Bundle mParams;
    /**
     * Taken from the from_recentlsit_fragment argument; it fixes the title and makes onBackPressed
     * return to the recent-friend fragment.
     */
    private boolean fromRecentList;
    /**
     * Created on the first refreshListUi and reused afterwards by swapping cursors; onDestroy
     * detaches its cursor before the cursors are closed.
     */
    private FriendSingleCursorAdapter cursorAdapter;

    /**
     * Obtained lazily in getUrgentExecutor and shared by both loaders and the refresh task in
     * loadInBg.
     */
    private ThreadPoolExecutor urgentExecutor;

    /**
     * Both loaders are created lazily by their getters, which also set their executor on each
     * call.
     */
    SingleFriendLoader mSingleFriendLoader;
    SearchLoader mSearchLoader;

    /**
     * 数据变化观察者
     */
    public DataContentObserver mDataObserver = new DataContentObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Any data change notification reloads the list through loadData, which moves the start
        // onto the main thread if the notification arrives on another thread.
        public void onChanged(Uri uri, boolean isSelfChange, Object data) {
            if(!PatchProxy.proxy(new Object[]{uri, new Byte(isSelfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                SingleFriendSelectFragment.this.loadData();
            }
        }
    };

    /**
     * Checked by the PatchProxy calls in the fragment's own methods; each anonymous and inner
     * class keeps its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing until the first load has produced mMergeCursor. A blank or whitespace-only
     * query restores the merged list in browse mode and scrolls to the top. Any other text hides
     * the letter blade and starts SearchLoader with the text as typed. For example, typing " li "
     * starts a search, and deleting back to "  " restores the full list.
     */
    public void afterTextChanged(Editable editable) {
        if(!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported && this.mMergeCursor != null && this.mActivity != null && !this.mDetachedFromWindow) {
            String listString = editable.toString().trim();
            if(listString.length() == 0) {
                this.refreshListUi(this.mMergeCursor, false);
                this.mListView.setSelection(0);
            } else {
                this.mLetters.setVisibility(View.GONE);
                this.getContactSearched();
            }

        }
    }

    @AfterViews
    public void afterViews() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
            FragmentActivity activity = this.getActivity();
            // If the host is not a BaseFragmentActivity, nothing is set up and no data is loaded.
            if(activity != null && activity instanceof BaseFragmentActivity) {
                this.mActivity = (BaseFragmentActivity)activity;
                final MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                this.mImageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
                // Without the image service, the fragment leaves through onBackPressed instead of
                // building the list.
                if(this.mImageService == null) {
                    this.mActivity.onBackPressed();
                } else {
                    this.mContactService = (SocialSdkContactService) microApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
                    this.mParams = this.getArguments();
                    String title;
                    // Without arguments, the title, the title button and the withMe flag keep
                    // their defaults.
                    if(this.mParams != null) {
                        this.fromRecentList = this.mParams.getBoolean("from_recentlsit_fragment", false);
                        // When opened from the recent list, the title is always the contacts
                        // string; otherwise a non-empty title argument replaces the layout's
                        // title.
                        if(this.fromRecentList) {
                            this.mTitleBar.setTitleText(this.getString(R.string.title_contact));
                        } else {
                            title = this.mParams.getString("title");
                            if(!TextUtils.isEmpty(title)) {
                                this.mTitleBar.setTitleText(title);
                            }
                        }

                        final String buttonText = this.mParams.getString("titleButtonText");
                        // A non-empty titleButtonText shows the generic title button. On click,
                        // the keyboard is hidden and the clicked view, tagged with the button
                        // text, is handed to the contacts service's additional operation callback
                        // if one is set.
                        if(!TextUtils.isEmpty(buttonText)) {
                            this.mTitleBar.setGenericButtonVisiable(true);
                            this.mTitleBar.setGenericButtonText(buttonText);
                            this.mTitleBar.setGenericButtonListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(View v) {
                                    if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                        KeyBoardUtil.hideKeyBoard(SingleFriendSelectFragment.this.mActivity, SingleFriendSelectFragment.this.mSearchInput);
                                        ContactsService contactsService = (ContactsService)microApplicationContext.findServiceByInterface(ContactsService.class.getName());
                                        AdditionalOperationCallback callback = contactsService.getAdditionalOperationCallback();
                                        if(callback != null) {
                                            v.setTag(buttonText);
                                            callback.onClick(SingleFriendSelectFragment.this.mActivity, v);
                                        }

                                    }
                                }
                            });
                        }

                        this.mWithMe = this.mParams.getBoolean("withMe", false);
                    }

                    this.mSearchInput = this.mSearchBar.getSearchEditView();
                    // The fragment itself is the watcher, so every edit reaches afterTextChanged.
                    this.mSearchInput.addTextChangedListener(this);
                    // 6 is the Done IME action.
                    this.mSearchInput.setImeOptions(6);
                    // The key listener returns false for every key, so key events continue to the
                    // default handling.
                    this.mSearchInput.setOnKeyListener(new View.OnKeyListener() {


                        @Override
                        public boolean onKey(View view, int i, KeyEvent keyEvent) {
                            return false;
                        }
                    });
                    // The search box starts without its clear button and without focus.
                    this.mSearchBar.getClearButton().setVisibility(View.GONE);
                    this.mSearchInput.clearFocus();
                    // Order matters here. Header or footer views are added before
                    // makeSectionIndexer counts them into the arrow section, and the progress
                    // dialog is shown before loadData so that loadInBg can dismiss it.
                    this.initHeaderOrFooterView();
                    this.mListView.setOnItemClickListener(this);
                    this.mImageService.optimizeView(this.mListView, null);
                    this.afterViewsCommon();
                    this.showLoadingProgress();
                    this.loadData();
                    this.registerContentObserver();
                }
            }
        }
    }

    public void afterViewsCommon() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterViewsCommon()", new Class[0], Void.TYPE).isSupported) {
            // An 80 dp square popup shows the touched blade letter while the finger is down.
            int size = DensityUtil.dip2px(this.mActivity, 80.0F);
            View popupWindow = LayoutInflater.from(this.mActivity).inflate(R.layout.firstchar_dialog_layout, null);
            final APTextView firstCharText = (APTextView)popupWindow.findViewById(R.id.tv_first_char);
            final APPopupWindow popupWindow1 = new APPopupWindow(popupWindow, size, size, false);
            this.mLetters.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onItemClick(String item) {
                    if(!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "onItemClick(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && item != null && SingleFriendSelectFragment.this.mAllSectionsIndexer != null) {
                        // The letter's index in the section string is its section; for example, C
                        // is 4 because the arrow and star take 0 and 1 and A and B take 2 and 3.
                        int section = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(item);
                        int position = SingleFriendSelectFragment.this.mAllSectionsIndexer.getPositionForSection(section);
                        // A section the indexer cannot place returns -1 and is ignored entirely.
                        // An empty section still shows its letter in the popup but leaves the list
                        // where it is.
                        if(position != -1) {
                            if(SingleFriendSelectFragment.this.mAllSectionsIndexer.getmAllCounts()[section] != 0) {
                                SingleFriendSelectFragment.this.mListView.setSelection(position);
                            }

                            if(popupWindow1.isShowing()) {
                                firstCharText.setText(item);
                            } else {
                                // 17 is center gravity, so the popup sits in the middle of the
                                // decor view; if it is already showing, only its text changes.
                                popupWindow1.showAtLocation(SingleFriendSelectFragment.this.mActivity.getWindow().getDecorView(), 17, 0, 0);
                                firstCharText.setText(item);
                            }
                        }
                    }
                }

                public void onClickUp() {
                    // Releasing the blade hides the popup.
                    if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClickUp()", new Class[0], Void.TYPE).isSupported && popupWindow1 != null) {
                        popupWindow1.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged acts on edits.
     */
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Background
    public void closeCursor(Cursor selectCursor) {
        if(!PatchProxy.proxy(new Object[]{selectCursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            this.closeCursorSafety(selectCursor);
            this.closeCursorSafety(this.mFriendCursor);
            this.closeCursorSafety(this.mStarCursor);
            this.closeCursorSafety(this.mMergeCursor);
        }
    }

    public void forceRefreshMyFriends() {
        // Loads the social SDK with its extra part enabled before asking the contact service for a
        // forced refresh; tryToFreshMyFriends does the same with a non-forced refresh.
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "forceRefreshMyFriends()", new Class[0], Void.TYPE).isSupported) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            this.mContactService.forceRefreshMyFriends();
        }
    }

    public void getContactSearched() {
        // Ignored after detach; otherwise SearchLoader reads the current text and runs the query
        // on the urgent executor.
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContactSearched()", new Class[0], Void.TYPE).isSupported && !this.mDetachedFromWindow) {
            this.getSearchLoader().process();
        }
    }

    public int getInputLength() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getInputLength()", new Class[0], Integer.TYPE);
        // Length of the trimmed search text; refreshListUi treats zero as a sign that the box was
        // cleared and drops late search results.
        return proxyResult.isSupported?((Integer)proxyResult.result).intValue():this.mSearchInput.getText().toString().trim().length();
    }

    public ThreadPoolExecutor getUrgentExecutor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUrgentExecutor()", new Class[0], ThreadPoolExecutor.class);
        if(proxyResult.isSupported) {
            return (ThreadPoolExecutor)proxyResult.result;
        }
        // Acquired once from TaskScheduleService and cached, so every later call returns the same
        // URGENT executor.
        if(this.urgentExecutor == null) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            TaskScheduleService scheduleService = (TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
            this.urgentExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return this.urgentExecutor;
    }

    /**
     * Hook with no body here; loadInBg calls it after the new cursors are in place and before the
     * progress dialog is dismissed.
     */
    public void initFriendChooseWidgetForOriginalData() {
    }

    /**
     * Hook with no body here; afterViews calls it before any load, so makeSectionIndexer counts
     * any headers it adds.
     */
    public void initHeaderOrFooterView() {
    }

    public void loadData() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadData()", new Class[0], Void.TYPE).isSupported) {
            if(!this.mDetachedFromWindow) {
                // Loaders are started only on the main thread. Comparing the current thread's id
                // with the main looper thread's id decides whether to start now or post the start
                // to the list view's queue.
                if(Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                    this.getSingleFriendLoader().process();
                } else {
                    this.mListView.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                SingleFriendSelectFragment.this.getSingleFriendLoader().process();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Synchronized on the fragment. Builds one row count per section: the arrow gets the list's
     * header count, the star gets the starred count, and each friend row adds one to the section
     * of its firstAlphaChar, with null counted under #. For example, one header, two starred
     * friends and friends keyed A, A, B and null give the counts 1, 2, 2, 1, then zeros, then 1 at
     * the end. Requires mStarCursor and mFriendCursor to be set and every non-null key to be one
     * of the section characters.
     */
    public synchronized void makeSectionIndexer() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "makeSectionIndexer()", new Class[0], Void.TYPE).isSupported) {
            int[] counts = new int[SECTIONS_WITHSTAR.length];
            counts[0] = this.mListView.getHeaderViewsCount();
            counts[1] = this.mStarCursor.getCount();
            int nickPinyinIndex = this.mFriendCursor.getColumnIndex("firstAlphaChar");
            // An empty friend cursor skips the loop, leaving only the arrow and star counts.
            if(this.mFriendCursor.moveToFirst()) {
            do {
                String key = this.mFriendCursor.getString(nickPinyinIndex);
                if(key == null) {
                    key = "#";
                }

                int sectionIndex = "↑☆ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(key);
                counts[sectionIndex]++;
            } while(this.mFriendCursor.moveToNext());
            }

            // The counting pass leaves the friend cursor past its last row, so it is moved back to
            // the first row before the indexer is built.
            this.mFriendCursor.moveToFirst();
            this.mAllSectionsIndexer = new SocialSectionIndexer(SECTIONS_WITHSTAR, counts);
        }
    }

    /**
     * Returns true, meaning the press was handled, only when the fragment was opened from the
     * recent list; in that case mOpCallback is first asked to add TAG_RECENT_FRIEND_SELECT with
     * the same arguments. Otherwise it returns false and the host handles the press.
     */
    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Boolean.TYPE);
        boolean result;
        if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
        } else {
            result = false;
            if(this.fromRecentList) {
                this.mOpCallback.addFragment("TAG_RECENT_FRIEND_SELECT", this.mParams, false);
                result = true;
            }
        }
        return result;
    }

    public void onCreate(Bundle savedInstanceState) {
        if(!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            this.mStartTime = System.currentTimeMillis();
        }
    }

    public void onDestroy() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // The observer hook runs first. The adapter is then given a null cursor so it stops
            // reading from cursors about to be closed, and the cursor it hands back is closed
            // together with the others.
            this.unRegisterContentObserver();
            Cursor selectCursor = null;

            try {
                if(this.cursorAdapter != null) {
                    selectCursor = this.cursorAdapter.swapCursor(null);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            }

            this.closeCursor(selectCursor);
        }
    }

    public void onDetach() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDetach()", new Class[0], Void.TYPE).isSupported) {
            super.onDetach();
            // From this point on, no new load, search or progress dialog starts.
            this.mDetachedFromWindow = true;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if(!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(index), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // The adapter item is a cursor moved to the tapped row, and null items are skipped.
            // The _id column becomes userId, set after CursorVoHelper has mapped the row, and the
            // account is passed to selectItem.
            Cursor c = (Cursor)this.mListView.getAdapter().getItem(index);
            if(c != null) {
                String userId = c.getString(c.getColumnIndex("_id"));
                ContactAccount account = CursorVoHelper.cursor2VO(c, ContactAccount.class);
                account.userId = userId;
                String name = account.getDisplayName();
                LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "选择 " + account.userId + "-" + name);
                this.selectItem(account);
            }

        }
    }

    public void onResume() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // The back listener is set again on every resume, but only when the title bar has an
            // image back button; it hides the keyboard before the activity handles back.
            if(this.mTitleBar.getImageBackButton() != null) {
                this.mTitleBar.setBackButtonListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && SingleFriendSelectFragment.this.mActivity != null) {
                            KeyBoardUtil.hideKeyBoard(SingleFriendSelectFragment.this.mActivity, SingleFriendSelectFragment.this.mSearchInput);
                            SingleFriendSelectFragment.this.mActivity.onBackPressed();
                        }

                    }
                });
            }
            // Every resume asks the contact service to update its account search index
            // asynchronously, looking the service up again instead of using mContactService.
            SocialSdkContactService contactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            contactService.updateAccountSearchIndexAsync();
        }
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void printTestTimeCost(String tag) {
        if(!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "printTestTimeCost(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Milliseconds since onCreate, logged with the given tag.
            long timeCost = System.currentTimeMillis() - this.mStartTime;
            LoggerFactory.getTraceLogger().info("SocialSdk_contact_cost", tag + " cost:" + timeCost);
        }
    }

    public void refreshListUi(Cursor newCursor, boolean isSearch) {
        if(!PatchProxy.proxy(new Object[]{newCursor, new Byte(isSearch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Search results are dropped when the box has already been cleared; a browse refresh,
            // with isSearch false, always goes through.
            if(this.getInputLength() != 0 || !isSearch) {
                this.mIsSearching = isSearch;
                Cursor cursor = newCursor;
                if(newCursor == null) {
                    // A null cursor is shown as an empty one-column cursor, which leads into the
                    // empty-view branch below.
                    cursor = new MatrixCursor(new String[]{"_id"});
                }

                this.mListView.setVisibility(View.VISIBLE);
                // Empty list: the blade is hidden, the empty view shows the no-results text while
                // searching or the empty-contact text otherwise, and the search bar stays only
                // while searching, so an empty contact list hides it. Non-empty list: the blade
                // shows only in browse mode, and the search bar is always visible.
                if(cursor.getCount() == 0) {
                    this.mLetters.setVisibility(View.GONE);
                    this.mEmptyView.setVisibility(View.VISIBLE);
                    this.mEmptyContentText.setText(this.mIsSearching?R.string.search_no_results:R.string.empty_contact);
                    this.mSearchBar.setVisibility(this.mIsSearching?View.VISIBLE:View.GONE);
                } else {
                    this.mLetters.setVisibility(this.mIsSearching?View.GONE:View.VISIBLE);
                    this.mEmptyView.setVisibility(View.GONE);
                    this.mSearchBar.setVisibility(View.VISIBLE);
                }

                if(this.cursorAdapter == null) {
                    // The first cursor creates the adapter with the current starred count.
                    // mStarCursor must already be set, which holds because refreshListUi is only
                    // reached after loadInBg has filled it.
                    this.cursorAdapter = new FriendSingleCursorAdapter(this.mActivity, this.mImageService, cursor, this.mStarCursor.getCount());
                    this.mListView.setAdapter(this.cursorAdapter);
                    this.mImageService.optimizeView(this.mListView, null);
                    this.cursorAdapter.notifyDataSetChanged();
                } else {
                    // Later refreshes swap the new cursor in, pass the starred count and mode
                    // again, and get back the cursor shown before.
                    Cursor selectCursor = this.cursorAdapter.swapCursorWithSearching(cursor, this.mStarCursor.getCount(), this.mIsSearching);
                    // The swapped-out cursor is closed unless it is mMergeCursor, which is reused
                    // when the query is cleared and closed in closeCursor or when a reload replaces it.
                    if(this.mMergeCursor != selectCursor && selectCursor != null) {
                        CursorMover.closeCursor(selectCursor);
                    }
                }

            }
        }
    }

    public void registerContentObserver() {
    }

    /**
     * Hides the keyboard, then decides where the choice goes. With no next-operation callback, the
     * screen just goes back. With mOpCallback set, the one-item list goes to it. Otherwise
     * handleNextOperation receives 1, the activity, the list view and the list, and a false result
     * finishes the activity and clears the service's callbacks.
     */
    public void selectItem(ContactAccount account) {
        if(!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            KeyBoardUtil.hideKeyBoard(this.mActivity, this.mSearchInput);
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            NextOperationCallback callback = contactService.getNextOperationCallback();
            if(callback == null) {
                this.mActivity.onBackPressed();
            } else {
                List<ContactAccount> list = new ArrayList<>();
                list.add(account);
                if(this.mOpCallback != null) {
                    this.mOpCallback.selectItem(list, null);
                } else if(!callback.handleNextOperation(1, this.mActivity, this.mListView, list)) {
                    this.mActivity.finish();
                    contactService.clearCallback();
                }
            }
        }
    }

    /**
     * Shows a cancelable progress dialog with an empty message; cancelling it dismisses the dialog
     * and backs out of the screen, and loadInBg dismisses it once data is ready.
     */
    public void showLoadingProgress() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLoadingProgress()", new Class[0], Void.TYPE).isSupported && !this.mDetachedFromWindow) {
            WeakReference listener = new WeakReference(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onCancel(DialogInterface dialog) {
                    if(!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        dialog.dismiss();
                        SingleFriendSelectFragment.this.mActivity.onBackPressed();
                    }
                }
            });
            this.mActivity.showProgressDialog("", true, (DialogInterface.OnCancelListener)listener.get());
        }
    }

    public void tryToFreshMyFriends() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryToFreshMyFriends()", new Class[0], Void.TYPE).isSupported) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            this.mContactService.tryToRefreshMyFriends();
        }
    }

    public void unRegisterContentObserver() {
    }

    static {
        // Splits ALL_CHARACTER_WITHSTAR into 29 single-character strings in order, so
        // SECTIONS_WITHSTAR[i] is the character at index i.
        SECTIONS_WITHSTAR = new String[ALL_CHARACTER_WITHSTAR.length()];

        for(int i = 0; i < SECTIONS_WITHSTAR.length; ++i) {
            SECTIONS_WITHSTAR[i] = ALL_CHARACTER_WITHSTAR.substring(i, i + 1);
        }

    }

    /**
     * Closes a cursor, ignoring null and logging a failed close instead of throwing; used by
     * closeCursor, by SearchLoader for stale results and by the old-cursor cleanup in loadInBg.
     */
    private void closeCursorSafety(Cursor cursor) {
        if(!PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "closeCursorSafety(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            if(cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogCatLog.e("SocialSdk_Sdk", "Close cursor error", e);
                }
            }

        }
    }

    private SingleFriendLoader getSingleFriendLoader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSingleFriendLoader()", new Class[0], SingleFriendLoader.class);
        if(proxyResult.isSupported) {
            return (SingleFriendLoader)proxyResult.result;
        }
        // Created once; the executor is set again on every call, and getUrgentExecutor returns the
        // same one after the first call.
        if(this.mSingleFriendLoader == null) {
            this.mSingleFriendLoader = new SingleFriendLoader((byte)0);
        }
        this.mSingleFriendLoader.setExecuter(this.getUrgentExecutor());
        return this.mSingleFriendLoader;
    }

    /**
     * Runs one search: loadInBackground records the text it queried, and onFinish shows the result
     * only if that text still matches the box.
     */
    private class SearchLoader extends SocialLoader {

        /**
         * The untrimmed text of the last query sent; onFinish compares it after trimming.
         */
        String lastQuery = null;
        public static ChangeQuickRedirect changeQuickRedirect;


        public Object loadInBackground() {

            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadInBackground()", new Class[0], Cursor.class);
            if(proxyResult.isSupported) {
                return (Cursor)proxyResult.result;
            }
            // After detach, no query runs and onFinish receives null, which it ignores.
            if(SingleFriendSelectFragment.this.mDetachedFromWindow) {
                return null;
            }
            this.lastQuery = SingleFriendSelectFragment.this.mSearchInput.getText().toString();
            return SingleFriendSelectFragment.this.mAccountDaoOp.doSearchAllFriendCursor(this.lastQuery, SingleFriendSelectFragment.this.mWithMe);
        }

        public void onFinish(Object data) {
            Cursor c = (Cursor) data;
            // Worked case: the user types "an", the search starts, and the user then types "ann"
            // before it ends. The trimmed box text "ann" differs from "an", so this cursor is
            // closed instead of shown. An emptied box also closes the result.
            if(!PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, "onFinish(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported && c != null) {
                String query = SingleFriendSelectFragment.this.mSearchInput.getEditableText().toString().trim();
                if(!TextUtils.isEmpty(query) && query.equals(this.lastQuery.trim()) ) {
                    SingleFriendSelectFragment.this.refreshListUi(c, true);
                } else {
                    SingleFriendSelectFragment.this.closeCursorSafety(c);
                }

            }
        }

        private SearchLoader() {
        }

        /**
         * Constructor used by getSearchLoader; the byte argument is never read.
         */
        SearchLoader(byte ignored) {
            this();
        }
    }

    /**
     * Loads the full list: loadInBackground delegates to loadInBg, and onFinish shows mMergeCursor
     * in browse mode rather than the returned array.
     */
    private class SingleFriendLoader extends SocialLoader {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Object loadInBackground() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadInBackground()", new Class[0], Cursor[].class);
            return proxyResult.isSupported ? (Cursor[])proxyResult.result : SingleFriendSelectFragment.this.loadInBg();
        }

        public void onFinish(Object data) {
            Cursor[] cursors = (Cursor[]) data;
            // A null array leaves the list as it is. loadInBg returns null after detach, while
            // waiting for the friend list, and when loadFriendsCursor gives null.
            if(!PatchProxy.proxy(new Object[]{cursors}, this, changeQuickRedirect, false, "onFinish(android.database.Cursor[])", new Class[]{Cursor[].class}, Void.TYPE).isSupported && cursors != null) {
                SocialLogger.info("ca", "SingleFriendLoader onFinish " + cursors.length);
                SingleFriendSelectFragment.this.refreshListUi(SingleFriendSelectFragment.this.mMergeCursor, false);
            }
        }

        private SingleFriendLoader() {
        }

        SingleFriendLoader(byte ignored) {
            this();
        }
    }

    /**
     * Builds the data for the full list. If the friend list is neither loaded nor already waited
     * for, it marks the wait, starts a non-forced refresh and calls loadData again. That second
     * pass sees mIsWaittingLoading and reads the local data whatever its state, so there is at
     * most one extra round.
     */
    private Cursor[] loadInBg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadInBg()", new Class[0], Cursor[].class);
        Cursor[] result;
        if(proxyResult.isSupported) {
            result = (Cursor[])proxyResult.result;
        } else {
            result = null;
            if(!this.mDetachedFromWindow) {
                this.printTestTimeCost("contact begin load");
                SocialLogger.info("ca", "SingleFriendLoader loadInBg");
                if(this.mIsWaittingLoading || this.mContactService.isFriendListLoaded()) {
                    if(this.mAccountDaoOp == null) {
                        this.mAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                    }

                    ContactAccount account = this.mAccountDaoOp.getAccountById(BaseHelperUtil.obtainUserId());
                    // Updates the static mHadRealName from the user's own account: true only for a
                    // realNameStatus of Y in either case, and false when the account is missing.
                    if(account != null && "Y".equalsIgnoreCase(account.realNameStatus)) {
                        mHadRealName = true;
                    } else {
                        mHadRealName = false;
                    }

                    final Cursor oldMergeCursor = this.mMergeCursor;
                    // Index 0 of the returned array is used as the starred cursor and index 1 as
                    // the friend cursor, and the merged cursor lists them in that order.
                    result = this.mAccountDaoOp.loadFriendsCursor(this.mWithMe);
                    boolean shouldRefresh = false;
                    if(result != null) {
                        this.mStarCursor = result[0];
                        this.mFriendCursor = result[1];
                        this.mMergeCursor = new MergeCursor(result);
                        this.mMergeCursor.moveToFirst();
                        if(this.mMergeCursor.getCount() > 0) {
                            this.makeSectionIndexer();
                        } else {
                            shouldRefresh = this.mWithMe;
                        }
                    } else {
                        // When loadFriendsCursor returns null, all three cursors become empty
                        // one-column placeholders, but result stays null, so onFinish does not
                        // refresh the list.
                        this.mMergeCursor = new MatrixCursor(new String[]{"_id"});
                        this.mStarCursor = new MatrixCursor(new String[]{"_id"});
                        this.mFriendCursor = new MatrixCursor(new String[]{"_id"});
                    }

                    // The replaced merged cursor is closed on the main thread when search results
                    // are shown. Otherwise the adapter still holds it and refreshListUi closes it.
                    if(oldMergeCursor != null) {
                        this.mListView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && SingleFriendSelectFragment.this.mIsSearching) {
                                    SingleFriendSelectFragment.this.closeCursorSafety(oldMergeCursor);
                                }
                            }
                        });
                    }

                    initFriendChooseWidgetForOriginalData();

                    this.mActivity.dismissProgressDialog();
                    this.printTestTimeCost("contact prepare refresh");
                    // The refresh runs once per fragment on the urgent executor. It is forced when
                    // the list came back empty with mWithMe set and the service reports the friend
                    // list loaded; otherwise it is a normal try. For example, mWithMe true with
                    // zero rows forces a refresh, while mWithMe false with zero rows only tries.
                    if(!this.mHasScheduledRefresh) {
                        this.mHasScheduledRefresh = true;
                        final boolean shouldRefreshF = shouldRefresh;
                        Runnable r = new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    if(shouldRefreshF && SingleFriendSelectFragment.this.mContactService.isFriendListLoaded()) {
                                        SocialLogger.info("ca", "获取好友列表为空，强制拉取");
                                        SingleFriendSelectFragment.this.forceRefreshMyFriends();
                                    } else {
                                        SingleFriendSelectFragment.this.tryToFreshMyFriends();
                                    }

                                }
                            }
                        };
                        this.getUrgentExecutor().execute(r);
                    }
                } else {
                    // Friend list not ready: remember the wait, ask for a refresh while only
                    // logging a failure, and queue another load right away.
                    this.mIsWaittingLoading = true;
                    this.mHadLoadByRpc = true;

                    try {
                        this.tryToFreshMyFriends();
                    } catch (Exception e) {
                        SocialLogger.error("ca", e);
                    }

                    // Goes back through loadData, which posts the start to the main thread if this
                    // runs on another thread.
                    this.loadData();
                }
            }
        }

        return result;
    }
    private SearchLoader getSearchLoader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSearchLoader()", new Class[0], SearchLoader.class);
        if(proxyResult.isSupported) {
            return (SearchLoader)proxyResult.result;
        }
        if(this.mSearchLoader == null) {
            this.mSearchLoader = new SingleFriendSelectFragment.SearchLoader((byte)0);
        }
        // The same instance serves every keystroke and carries lastQuery between runs, which is
        // what onFinish compares against.
        this.mSearchLoader.setMinExecuteTime(100L);
        this.mSearchLoader.setExecuter(this.getUrgentExecutor());
        return this.mSearchLoader;
    }
}
