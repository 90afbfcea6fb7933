/*
 * Runs a friend search screen with two paths. Each edit to the search bar schedules a local
 * phone-record query 100 ms later; its cursor fills the list, and tapping a row opens a profile or
 * a picker of matching accounts. Pressing Done, or tapping the tip row, sends the text to the
 * relation search RPC on a background thread, and the result opens a profile, an account picker or
 * an error. The two paths share `lastSearchTime` for throttling, `localCursor` and `listAdapter`
 * for cursor ownership, and `accountCache`, which `loadFriendList` fills and `onItemClick` reads.
 */
package com.alipay.mobile.contactsapp.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonbiz.eggs.EggAppLogUploadUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.MobileAccountListAdapter;
import com.alipay.mobile.contactsapp.adapter.MobileBindingAccountAdapter;
import com.alipay.mobile.contactsapp.adapter.SearchFriendListCursorAdapter;
import com.alipay.mobile.contactsapp.util.PhoneNumUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobilerelation.core.model.search.SearchResultVOPB;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.alipay.mobilerelation.rpc.request.SearchContactReqPB;
import com.alipay.mobilerelation.rpc.response.SearchContactV2ResultPB;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EFragment(resName = "add_friend_search_page")
public class AddFriendSearchPage extends Fragment implements TextWatcher, android.view.View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    //界面 Views
    @ViewById(resName="add_friend_searchArea")			    protected APSocialSearchBar searchBar;
    @ViewById(resName="search_tip_TableView")				protected APRelativeLayout searchTipView;
    @ViewById(resName="leftText")			                protected APTextView searchHintText;
    @ViewById(resName="list_tip")							protected APLinearLayout listTipLayout;
    @ViewById(resName="search_contacts_list")				protected APListView contactsListView;
    @ViewById(resName="search_failed")               		protected APTextView searchFailedView;

    //控件属性
    private String  searchTipPrefix = "";
    /**
     * Colour of the typed text inside the search tip, read from resources in `init`.
     */
    private int 	searchTipColor;
    /**
     * Time of the last remote search; both `onEditorAction` and the tip-row click skip a search
     * started within 500 ms of it.
     */
    private long    lastSearchTime;
    private APEditText searchInput;

    /**
     * Stays null if the host is not a `BaseFragmentActivity`, because `init` sets it only in that
     * case.
     */
    private SocialBaseFragmentActivity hostActivity;
    /**
     * Friend accounts loaded by `loadFriendList`; `onItemClick` looks them up by `mobileId` to
     * reuse them instead of building new ones.
     */
    private HashMap<String,ContactAccount> accountCache = new HashMap<String, ContactAccount>();
    /**
     * Created in `onCreate`, so it exists before any text change can post `searchLocalTask`.
     */
    protected Handler handler;
    protected MultimediaImageService imageService;
    /**
     * Cursor from the newest local search that was shown, or null; `searchFromLocal` replaces it
     * and `onDestroy` closes it.
     */
    protected Cursor localCursor;
    /**
     * Used to drop list taps that come within 500 ms of the previous one.
     */
    private long lastItemClickTime = 0l;

    @Override // from TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override // from TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // from TextWatcher
    public void afterTextChanged(Editable s) {
        // Any edit clears an earlier remote-search error first.
        searchErrorPage(false);
        String text = s.toString().trim();
        // Clearing the input hides the tip, the list and its footer but keeps the adapter's
        // cursor.
        if (text.length()  == 0) {
            searchTipPage(false);
            searchHintText.setText("");
            contactsListView.setVisibility(View.GONE);
            listTipLayout.setVisibility(View.GONE);
        } else {
            // Removing the pending task before posting means rapid typing only ever leaves one
            // task queued. For example, typing 1, 13 and 138 less than 100 ms apart runs one local
            // search, and it reads the input as it is then.
            handler.removeCallbacks(searchLocalTask);
            handler.postDelayed(searchLocalTask, 100l);

            searchTipPage(true);
            String tmpString = this.searchTipPrefix + text;
            SpannableStringBuilder builder = new SpannableStringBuilder(tmpString);
            // Colours the typed part of the tip. With a 5-character prefix and text "138", the
            // span covers positions 5 to 8, as long as the prefix does not itself contain the
            // text. Flag 34 is `SPAN_EXCLUSIVE_INCLUSIVE`.
            int int1 = tmpString.indexOf(text);
            int j = int1 + text.length();
            builder.setSpan(new ForegroundColorSpan(searchTipColor), int1, j, 34);
            searchHintText.setText(builder);
        }
    }

    @Override // from View.OnClickListener
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `afterTextChanged` needs this, so it must run before any text can change.
        handler = new Handler(); //be used for searchLocalTask
    }

    public void onDestroy() {
        // Closes only the last local-search cursor; other cursors are closed in `refreshListUi` or
        // `searchFromLocal` when they are replaced.
        if (this.localCursor != null) {
            this.localCursor.close();
        }
        super.onDestroy();
    }

    @Override // from TextView.OnEditorActionListener
    public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
        LoggerFactory.getTraceLogger().debug("ContactsApp", "keyCode = " + keyCode);
        // Acts on the Done action set in `initView`, or on `IME_NULL`, which some keyboards send
        // for the Enter key.
        if (keyCode == EditorInfo.IME_ACTION_DONE || keyCode == EditorInfo.IME_NULL) {
            KeyBoardUtil.hideKeyBoard(hostActivity, this.searchInput);
            if (!TextUtils.isEmpty(searchInput.getEditableText().toString())) {
                long currentTimeMillis = System.currentTimeMillis();
                // Throttle shared with the tip-row click, so only one remote search starts in any
                // 500 ms.
                if (currentTimeMillis - lastSearchTime >= 500L) {
                    lastSearchTime = currentTimeMillis;
                    showProgressDialog();
                    searchContact2(searchInput.getEditableText().toString());
                }
            }
        }
        // Returning false lets the system's default handling of the action still run.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (System.currentTimeMillis() - lastItemClickTime < 500L) {
            return;
        }
        lastItemClickTime = System.currentTimeMillis();
        // A cursor adapter returns its cursor already moved to the row, so the reads below take
        // that row's columns.
        final Cursor cursor = (Cursor)contactsListView.getAdapter().getItem(position);
        if (cursor == null) {
            return;
        }

        // The row id is read separately and copied onto the converted record as `mobileId`.
        final String mobileId = cursor.getString(cursor.getColumnIndex("_id"));
        final MobileRecordAccount recordAccount = CursorVoHelper.cursor2VO(cursor, MobileRecordAccount.class);
        recordAccount.mobileId = mobileId;
        KeyBoardUtil.hideKeyBoard(AlipayApplication.getInstance().getApplicationContext(), this.searchInput);
        // A number with more than one matched account opens a picker of all accounts for that
        // number. Otherwise the single account's profile opens at once.
        if (recordAccount.matchedAccounts > 1) {
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    // Runs off the UI thread because it queries the database. An empty result does
                    // nothing.
                    List<MobileRecordAccount> queryAccountByPhoneNumber = recordDao.queryAccountByPhoneNumber(recordAccount.phoneNo);
                    if (!queryAccountByPhoneNumber.isEmpty()) {
                        List<ContactAccount> list = new ArrayList<>(queryAccountByPhoneNumber.size());
                        for (MobileRecordAccount account : queryAccountByPhoneNumber) {
                            if (AddFriendSearchPage.this.accountCache.containsKey(account.mobileId)) {
                                ContactAccount contactAccount = AddFriendSearchPage.this.accountCache.get(account.mobileId);
                                // Cached friend entries are reused, but their active flag is
                                // refreshed from the record's `showAsActive`.
                                contactAccount.active = account.showAsActive;
                                list.add(contactAccount);
                            } else {
                                ContactAccount contactAccount2 = new ContactAccount();
                                contactAccount2.initByMobile(account);
                                list.add(contactAccount2);
                            }
                        }
                        // `showSelectItem` is `@UiThread`, so the dialog is built on the main
                        // thread even though this runs in the background.
                        AddFriendSearchPage.this.showSelectItem(list);
                    }
                }
            });
        } else {
            ContactAccount contactAccount = new ContactAccount();
            contactAccount.initByMobile(recordAccount);

            // Tags the profile opening as coming from search; the same key and tag are used by
            // every path that opens a profile here.
            contactAccount.sourceDec = "by_search";
            SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_aliaccount", contactAccount);
            socialSdkContactService.openPersonalProfilePage(bundle);
        }
    }

    @AfterViews
    protected void init() {
        FragmentActivity activity = getActivity();
        // `hostActivity`, the tip resources, the image service and the view set-up are all skipped
        // when the host does not match, and later methods then find `hostActivity` null.
        if (activity != null && (activity instanceof BaseFragmentActivity)) {
            hostActivity = (SocialBaseFragmentActivity)activity;
            this.searchTipPrefix = getResources().getString(R.string.add_friend_search_tip);
            this.searchTipColor = getResources().getColor(R.color.add_search_edit_tip_color_blue);
            imageService = (MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            initView();
        }
    }

    protected void initView() {
        searchInput = this.searchBar.getSearchInputEdit();
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        // 6 is `EditorInfo.IME_ACTION_DONE`, which `onEditorAction` responds to.
        searchInput.setImeOptions(6);
        // The tip row repeats the Done-key search path, with one extra step for a special input.
        searchTipView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String editableText = searchInput.getEditableText().toString();
                KeyBoardUtil.hideKeyBoard(hostActivity, searchInput);
                if (!TextUtils.isEmpty(editableText)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastSearchTime >= 500) {
                        lastSearchTime = currentTimeMillis;
                        // ":up" opens the log upload page instead of searching
                        if (TextUtils.equals(":up", editableText) || TextUtils.equals("：up", editableText)) {
                            Map<String, String> param = new HashMap<String, String>();
                            // Calls `obtainUserInfo` twice; an empty login id is sent when it
                            // returns null.
                            param.put("loginId", BaseHelperUtil.obtainUserInfo() == null ? "" : BaseHelperUtil.obtainUserInfo().getLogonId());
                            boolean isStart = false;
                            try {
                                isStart = EggAppLogUploadUtils.startEggAppLogUploadView(param);
                                SocialLogger.info("SocialSdk_PersonalBase", "startEggAppLogUploadView:" + isStart);
                            } catch (Throwable t) {
                                SocialLogger.error("SocialSdk_PersonalBase", t);
                            }
                            if (isStart) {
                                return ;
                            }
                        }
                        showProgressDialog();
                        searchContact2(searchInput.getEditableText().toString());
                    }
                }
            }
        });
        // Shows the keyboard 200 ms after set-up, once the view can take focus. 16 is
        // `SOFT_INPUT_ADJUST_RESIZE`, so the window resizes around the keyboard.
        searchInput.postDelayed(new Runnable() {
            public void run() {
                searchInput.requestFocus();
                ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, 0);
                hostActivity.getWindow().setSoftInputMode(16);
            }
        }, 200);
        // Runs in the background and also creates `recordDao`, which the list tap's account query
        // uses.
        loadFriendList();
        searchBar.getClearButton().setContentDescription(getString(R.string.desc_delete_all));
    }

    private MobileRecordDaoOp recordDao;
    @Background
    protected void loadFriendList() {
        if (this.recordDao == null) {
            this.recordDao = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        }
        try {
            // Fills `accountCache` in place. Failures are only logged, which leaves the cache
            // partly or fully empty, and taps then build accounts from records instead.
            this.recordDao.refreshFriendsInfo(this.accountCache, null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
        }
    }

    @UiThread
    protected void dismissProgressDialog() {
        hostActivity.dismissProgressDialog();
    }

    private SearchFriendListCursorAdapter listAdapter;
    /**
     * `bo` sets the adapter's search mode; local search always passes true.
     */
    protected void refreshListUi(Cursor cursor, boolean bo) {
        // A null or empty result returns early without swapping, so the adapter keeps its previous
        // cursor. `switchListOrEmptyView` then hides the list.
        if (cursor == null || cursor.getCount() == 0) {
            this.listTipLayout.setVisibility(View.GONE);
            return;
        }
        // The first non-empty result creates the adapter and registers the item listener; later
        // results reuse the adapter through `swapCursor`.
        if (this.listAdapter == null) {
            this.listTipLayout.setVisibility(View.GONE);
            this.listAdapter = new SearchFriendListCursorAdapter(hostActivity, this.imageService, cursor, bo);
            this.contactsListView.setAdapter(this.listAdapter);
            this.contactsListView.setOnItemClickListener(this);
            return;
        }
        SearchFriendListCursorAdapter searchFriendListCursorAdapter = this.listAdapter;
        searchFriendListCursorAdapter.searchMode = bo;
        if (cursor != null) {
            // Column positions are re-read because the new cursor may order its columns
            // differently.
            searchFriendListCursorAdapter.updateColumnIndices(cursor);
        }
        // swapCursor hands back the cursor the adapter held before. It is closed here unless it is
        // the one still held in localCursor, which searchFromLocal or onDestroy closes instead, so
        // every cursor gets closed once.
        Cursor swapCursor = searchFriendListCursorAdapter.swapCursor(cursor);
        if (this.localCursor != swapCursor && swapCursor != null) {
            CursorMover.closeCursor(swapCursor);
        }
    }

    @Background
    protected void searchContact2(String keyWord) {
        // `searchErrorPage` is `@UiThread`, so this and the other view calls here are posted to
        // the main thread from the background thread.
        searchErrorPage(false);
        MobileRelationManagePBService managePBService = ((RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(MobileRelationManagePBService.class);
        SearchContactReqPB reqPB = new SearchContactReqPB();
        reqPB.searchString = keyWord;
        reqPB.scheme = "FRIEND";
        try {
            // Blocking RPC call; it is only allowed because this method runs on the background
            // executor.
            SearchContactV2ResultPB searchUser = managePBService.searchUser(reqPB);
            // The progress dialog is closed before any branch, so each outcome leaves it
            // dismissed.
            dismissProgressDialog();
            if (searchUser == null) {
                searchTipPage(false);
                searchErrorPage(true);
                return;
            }
            // Only code 100 is handled as success. Any other code shows `resultDesc` in an alert.
            if (searchUser.resultCode.intValue() == 100) {
                // Exactly one result opens that profile directly. Any other count goes to the
                // picker dialog.
                if (searchUser.searchResultVOList.size() == 1) {
                    ContactAccount conversion = conversion(searchUser.searchResultVOList.get(0));
                    SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                    Bundle bundle = new Bundle();
                    conversion.sourceDec = "by_search";
                    bundle.putSerializable("key_aliaccount", conversion);
                    // For a TAOBAO result, the profile page also gets the account type and the
                    // typed keyword.
                    if (TextUtils.equals(searchUser.resultType, "TAOBAO")) {
                        bundle.putString("accountType", searchUser.resultType);
                        bundle.putString("accountName", keyWord);
                    }
                    socialSdkContactService.openPersonalProfilePage(bundle);
                    return;
                }
                showSelectAccount(searchUser.searchResultVOList);
                return;
            } else {
                processSearchErr(searchUser.resultDesc);
                return;
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            searchTipPage(false);
            searchErrorPage(true);
            throw e;
        }
    }

    @UiThread
    protected void searchErrorPage(boolean bo) {
        // The null check covers a call made before the views are injected.
        if (this.searchFailedView != null) {
            this.searchFailedView.setVisibility(bo ? View.VISIBLE :View.GONE);
            //如果错误，则列表view和贴底提示框隐藏
            if (bo) {
                contactsListView.setVisibility(View.GONE);
                listTipLayout.setVisibility(View.GONE);
            }
        }
    }

    protected Runnable searchLocalTask = new Runnable() {
        @Override
        public void run() {
            // Reads the input when the task runs, not when it was posted, so a delayed run
            // searches the newest text.
            AddFriendSearchPage.this.searchFromLocal(AddFriendSearchPage.this.searchInput.getText().toString());
        }
    };
    @Background
    protected void searchFromLocal(final String str) {
        if (this.recordDao == null) {
            this.recordDao = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        }
        // The input is normalised as a phone number before the query; true is passed as the
        // query's second argument.
        final Cursor cursor = this.recordDao.doSearchMobileCursor(PhoneNumUtil.normalizePhoneNum(str), true);
        hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                String editableText = searchInput.getEditableText().toString();
                // only show results that still match the current input
                if (!TextUtils.isEmpty(editableText) && editableText.equals(str)) {
                    Cursor previous = AddFriendSearchPage.this.localCursor;
                    AddFriendSearchPage.this.refreshListUi(cursor, true);
                    AddFriendSearchPage.this.switchListOrEmptyView(cursor);
                    AddFriendSearchPage.this.localCursor = cursor;
                    // The old cursor is closed here only when the adapter no longer holds it. If
                    // `refreshListUi` returned early on an empty result, the adapter still uses
                    // the old cursor, so it stays open.
                    if (previous != null && previous != cursor && (listAdapter == null || listAdapter.getCursor() != previous)) {
                        CursorMover.closeCursor(previous);
                    }
                } else if (cursor != null) {
                    CursorMover.closeCursor(cursor);
                }
            }
        });
    }

    @UiThread
    protected void searchTipPage(boolean bo) {
        searchTipView.setVisibility(bo ? View.VISIBLE :View.GONE);
    }

    @UiThread
    protected void showProgressDialog() {
        hostActivity.showProgressDialog("");
    }

    @UiThread
    protected void showSelectAccount(final List<SearchResultVOPB> values) {
        // The dialog is skipped if the fragment or its activity is gone, because the `@UiThread`
        // call may arrive after the background RPC returns.
        if (hostActivity == null || hostActivity.isFinishing() || isDetached()) {
            return;
        }
        MobileBindingAccountAdapter mobileBindingAccountAdapter = new MobileBindingAccountAdapter(hostActivity, values, imageService);
        String string2 = this.hostActivity.getString(R.string.mobile_binding_2);
        // Item 0 starts checked. Choosing a row converts that search result and opens its profile.
        new AlertDialog.Builder(hostActivity).setTitle(Html.fromHtml(new StringBuilder("<font color='#F96268'>").append(string2).append("</font>").toString())).setOnCancelListener(null).setSingleChoiceItems(mobileBindingAccountAdapter, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ContactAccount contactAccount = AddFriendSearchPage.this.conversion(values.get(which));
                SocialSdkContactService socialSdkContactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                Bundle bundle = new Bundle();
                contactAccount.sourceDec = "by_search";
                bundle.putSerializable("key_aliaccount", contactAccount);
                socialSdkContactService.openPersonalProfilePage(bundle);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * A null result still yields a blank, non-null account, so callers can set fields on it
     * without a check.
     */
    public ContactAccount conversion(SearchResultVOPB searchResultVOPB) {
        ContactAccount contactAccount;
        if (searchResultVOPB == null) {
            contactAccount = new ContactAccount();
        } else {
            contactAccount = new ContactAccount();
            contactAccount.userId = searchResultVOPB.userId;
            contactAccount.headImageUrl = searchResultVOPB.headUrl;
            contactAccount.account = searchResultVOPB.userAccount;
            contactAccount.sourceDec = "by_search";
            contactAccount.displayName = searchResultVOPB.showName;
        }
        return contactAccount;
    }

    @UiThread
    protected void showSelectItem(final List<ContactAccount> values) {
        // Same lifecycle guard as `showSelectAccount`, since this is reached from a background
        // query.
        if (hostActivity == null || hostActivity.isFinishing() || isDetached()) {
            return;
        }
        MobileAccountListAdapter mobileAccountListAdapter = new MobileAccountListAdapter(hostActivity, values, imageService);
        String string2 = this.hostActivity.getString(R.string.mobile_binding_2);
        new AlertDialog.Builder(hostActivity).setTitle(Html.fromHtml(new StringBuilder("<font color='#F96268'>").append(string2).append("</font>").toString())).setOnCancelListener(null).setSingleChoiceItems(mobileAccountListAdapter, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The accounts are already `ContactAccount` objects, from the cache or built from
                // records, so no conversion is needed.
                ContactAccount contactAccount = values.get(which);
                contactAccount.sourceDec = "by_search";
                SocialSdkContactService socialSdkContactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_aliaccount", contactAccount);
                socialSdkContactService.openPersonalProfilePage(bundle);
                dialog.dismiss();
            }
        }).show();
    }

    protected void switchListOrEmptyView(Cursor cursor) {
        // The list and its footer appear together, and only for a non-empty cursor.
        if (cursor == null || cursor.getCount() == 0) {
            this.listTipLayout.setVisibility(View.GONE);
            this.contactsListView.setVisibility(View.GONE);
            return;
        }
        this.listTipLayout.setVisibility(View.VISIBLE);
        this.contactsListView.setVisibility(View.VISIBLE);
    }

    @UiThread
    protected void processSearchErr(String resultDesc) {
        // When the fragment is detached the error is dropped silently. The alert's only button
        // just closes it.
        if (!isDetached()) {
            hostActivity.alert("", resultDesc, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                }
            }, null, null);
        }
    }
}
