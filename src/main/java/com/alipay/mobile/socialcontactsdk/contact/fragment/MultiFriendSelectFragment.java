/*
 * Runs the multi-select friend picker, built on SingleFriendSelectFragment. afterViews reads the
 * launch arguments: limit, tip types, original users and flags. It then wires the title-bar
 * confirm button, the search box inside chooseWidget, the widget's icon taps, the tip banner and
 * the empty view, and starts loading. The selection lives in two structures that every change
 * updates together: selectedAccounts, a map keyed by userId, and selectedFriendInfos, the ordered
 * list of icons the widget shows. After each change the adapter's checks, the widget and the
 * confirm button are refreshed. refreshListUi receives cursors and either builds the adapter or
 * swaps its cursor. processSureButton hands the chosen accounts, in widget order, to the
 * registered NextOperationCallback.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget.FriendInfo;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget.OnIconSelectListener;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.FriendMultiCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.ui.SelectChatRoomActivity_;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Selection is capped by multiMax, where zero or less means no cap. selectedAccounts and
 * selectedFriendInfos must be edited as a pair so the list's check marks and the widget's icons
 * agree.
 */
@EFragment(resName = "multi_friend_select")
public class MultiFriendSelectFragment extends SingleFriendSelectFragment {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class. When a call reports
     * isSupported, a void method skips its own body and a boolean method returns the proxied
     * result instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * the choosed friends' chooseWidget.
     */
    @ViewById(resName = "multi_choose_widget")
    protected FriendsChooseWidget chooseWidget;

    /**
     * Shown by selectItem only when the count is over selectionTipsCount, selectOverMaxTipsType is
     * 2 and the user has not closed it.
     */
    @ViewById(resName = "selectMaxTipsBanner")
    protected APRelativeLayout selectMaxTipsBanner;

    /**
     * Receives the unformatted multiMaxText in afterViews.
     */
    @ViewById(resName = "tv_tips")
    protected APTextView tipsText;

    /**
     * Tapping it sets tipsBannerDismissed, which nothing in this class resets, so the banner stays
     * hidden for later selections.
     */
    @ViewById(resName = "au_icon_close_tip")
    protected AUIconView closeTipIcon;

    /**
     * max selected size.
     */
    protected int multiMax = -1;
    /**
     * the tips remind str when number selected over max multi size
     */
    protected String multiMaxText;

    /**
     * when select number over the size, banner will show up
     */
    protected int selectionTipsCount;

    /**
     * the type to tip number of selections over max size
     */
    protected int selectionOverMaxTipType;

    /**
     * the type of tip shown when selections go over the tips count
     */
    protected int selectOverMaxTipsType;

    /**
     * when selection tips banner dismissed
     */
    protected boolean tipsBannerDismissed;

    /**
     * the original users selected already before add a new user
     */
    protected List<String> originalUsers;

    /**
     * could cancel select original users
     */
    protected boolean canCancelOriginal;
    /**
     * whether you can select none friends
     */
    protected boolean selectNone;
    /**
     * list to refresh in friendsChooseWidget.
     */
    protected List<FriendInfo> selectedFriendInfos = new ArrayList<FriendInfo>();

    /**
     * selected accounts
     */
    protected HashMap<String, ContactAccount> selectedAccounts = new HashMap<String, ContactAccount>();

    /**
     * Stays null until initAdapter first runs from refreshListUi, which is why addContactFromGroup
     * checks it. The icon-tap listener and selectItem use it without a check.
     */
    protected FriendMultiCursorAdapter friendAdapter;

    /**
     * button to import friends from group.
     */
    private View importFromGroupView;

    /**
     * button to select group member.
     */
    private View selectGroupMemberView;


    /** The over-limit tip: selectionOverMaxTipType 0 shows a toast, 1 an alert, any other value none. */
    private void showOverMaxTip() {
        // multiMaxText is used as a format pattern with multiMax as its single argument. A
        // caller-supplied text may therefore carry a placeholder for the limit; the default comes
        // from R.string.maxMultiHint.
        switch (selectionOverMaxTipType) {
            case 0:
                mActivity.toast(String.format(multiMaxText, multiMax), Toast.LENGTH_SHORT);
                break;
            case 1:
                // Alert with no title and only a confirm button.
                mActivity.alert(null, String.format(multiMaxText, multiMax), getString(R.string.confirm), null, null, null);
                break;
        }
    }

    /**
     * add the accounts picked from a group to the selection.
     */
    public void addContactFromGroup(List<ContactAccount> users) {
        // Users already selected or listed in originalUsers are skipped, so duplicates in the list
        // are added once. Nothing is added while friendAdapter is null, and adding stops with the
        // over-limit tip once multiMax is reached.
        if (!PatchProxy.proxy(new Object[]{users}, this, patchRedirect, false, "addContactFromGroup(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // A null or empty list returns without touching any selection state.
            if (users == null || users.isEmpty()) {
                return;
            }
            for (ContactAccount account : users) {
                String userId = account.userId;
                // Here "select" means the user is already picked or is an original user, so such
                // entries are skipped rather than toggled.
                boolean select = selectedAccounts.containsKey(userId)
                        || (originalUsers != null && originalUsers.contains(account.userId));
                // The limit check comes before the add. With multiMax 3 and 2 already chosen, a
                // list of 3 new users adds the first, then stops at the second with one tip.
                if (!select && isSelectedMaxSize()) {
                    showOverMaxTip();
                    break;
                }
                // Each added user refreshes the adapter, the widget and the button at once, rather
                // than once after the loop.
                if (!select && friendAdapter != null) {
                    FriendsChooseWidget.FriendInfo info = new FriendInfo(userId, account.headImageUrl);
                    selectedFriendInfos.add(info);
                    selectedAccounts.put(account.userId, account);
                    friendAdapter.refreshSelected(selectedAccounts.keySet());
                    chooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
                    updateSureButtonStatus();
                }
            }
        }
    }

    @Override
    public void afterViews() {
        // The whole setup runs only when the host is a BaseFragmentActivity. Otherwise no
        // services, listeners or loading are set up.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
            //get current activity.
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseFragmentActivity) {
                // Both services are looked up here; mImageService is used by optimizeView below
                // and in initAdapter.
                MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
                mImageService = (MultimediaImageService) microContext.findServiceByInterface(
                        MultimediaImageService.class.getName());
                mContactService = (SocialSdkContactService) microContext.findServiceByInterface(
                        SocialSdkContactService.class.getName());
                mActivity = (BaseFragmentActivity) activity;

                // Without arguments multiMax stays -1, so isSelectedMaxSize always returns false
                // and the over-limit tip never appears. No header entries are added either.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    String title = bundle.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        mTitleBar.setTitleText(title);
                    }

                    // The value must be an ArrayList of user ids; any other Serializable type
                    // throws ClassCastException at this cast.
                    Serializable serial = bundle.getSerializable("extra_origin_user");
                    if (serial != null) {
                        originalUsers = (ArrayList<String>) serial;
                    }

                    // Missing keys read as 0. selectionOverMaxTipType then defaults to the toast,
                    // and selectOverMaxTipsType 0 never shows the banner, since only 2 does.
                    selectionOverMaxTipType = bundle.getInt("selectionOverMaxTipType");
                    selectOverMaxTipsType = bundle.getInt("selectOverMaxTipsType");

                    canCancelOriginal = bundle.getBoolean("canCancelOriginal");
                    selectNone = bundle.getBoolean("selectNone");
                    // Only the exact value -1, also used when the key is absent, falls back to the
                    // global "social_multimax" setting, which defaults to 50. An explicit 0 or
                    // other negative value disables the limit.
                    multiMax = bundle.getInt("multiMax", -1);
                    if (multiMax == -1) {
                        //get from global config
                        multiMax = SocialConfigManager.getInstance().getInt("social_multimax", 50);
                        SocialLogger.info("SocialSdk_Sdk_SCM", "social_multimax = " + multiMax);
                    }
                    // The -1 default makes isOverSelectTipsSize return false, so the banner never
                    // shows.
                    selectionTipsCount = bundle.getInt("selectionTipsCount", -1);

                    // An empty text is treated like a missing one and replaced by the resource
                    // hint.
                    if (!TextUtils.isEmpty(bundle.getString("multiMaxText"))) {
                        multiMaxText = bundle.getString("multiMaxText");
                    } else {
                        multiMaxText = getString(R.string.maxMultiHint);
                    }

                    //get the flag which means whether has the current account in list.
                    mWithMe = bundle.getBoolean("withMe", false);
                    // Header entries are added here, before initAdapter ever calls setAdapter on
                    // the list.
                    addHeaderByFlag(bundle);
                }

                mTitleBar.setGenericButtonVisiable(true);
                mTitleBar.setGenericButtonText(mActivity.getString(R.string.confirm_Done));
                //set the generic button unable at the beginning.
                mTitleBar.getGenericButton().setEnabled(false);
                mTitleBar.setGenericButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            processSureButton();
                        }
                    }
                });
                TitlebarGenericButtonUtil.setGenericButtonBg(mTitleBar, com.alipay.mobile.socialcommonsdk.R.drawable.blue_button_selector);
                // Focus goes to the title bar, and the search box loses focus below, so the search
                // field is not focused when the page opens.
                mTitleBar.requestFocus();

                // The search box belongs to chooseWidget; its text changes are fed to this
                // fragment's own TextWatcher callbacks.
                mSearchInput = chooseWidget.getmSearchBarInputBox();
                mSearchInput.addTextChangedListener(this);
                mSearchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mSearchInput.clearFocus();
                mListView.setOnItemClickListener(this);
                mImageService.optimizeView(mListView, null);
                // Tapping an icon in the widget deselects that user from both structures, then
                // refreshes everything.
                chooseWidget.setOnIconSelectListener(new OnIconSelectListener() {
                    @Override
                    public void onIconSelect(FriendInfo info) {
                        if (!PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "onIconSelect(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendInfo.class}, Void.TYPE).isSupported) {
                            selectedAccounts.remove(info.getId());
                            selectedFriendInfos.remove(info);
                            chooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
                            // friendAdapter is used here without a null check.
                            friendAdapter.refreshSelected(selectedAccounts.keySet());
                            updateSureButtonStatus();
                        }
                    }
                });

                // The banner shows the limit text as is, without formatting in multiMax.
                tipsText.setText(multiMaxText);
                closeTipIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Setting the flag before hiding stops selectItem from showing the
                            // banner again.
                            tipsBannerDismissed = true;
                            selectMaxTipsBanner.setVisibility(View.GONE);
                        }
                    }
                });

                mEmptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            // Tapping the empty view hides it and clears the search text.
                            mEmptyView.setVisibility(View.GONE);
                            mSearchInput.setText("");
                        }
                    }
                });
                // Order matters: shared setup first, then the loading indicator, then loadData,
                // whose cursors come back through refreshListUi.
                afterViewsCommon();
                showLoadingProgress();
                loadData();
            }
        }
    }

	/**
	 * add the header plugins requested by the "select_people_plugin" flags.
	 */
	private void addHeaderByFlag(Bundle bundle) {
		if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "addHeaderByFlag(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		// Inflated with no parent. The header is attached to the list only when at least one
		// plugin bit is set.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.multi_friend_header, null);
		boolean addHeader = false;
		// Bit flags with a missing key read as 0. Value 1 adds the import-from-group entry and
		// value 2 the select-group-member entry; for example, 3 shows both and 0 shows neither.
		int plugin = bundle.getInt("select_people_plugin");
		if ((plugin & 1) > 0) {
			importFromGroupView = header.findViewById(R.id.header_import_from_group);
			importFromGroupView.setVisibility(View.VISIBLE);
			importFromGroupView.setOnClickListener(headerClickListener);
			addHeader = true;
		}

		if ((plugin & 2) > 0) {
			selectGroupMemberView = header.findViewById(R.id.header_select_group_member);
			selectGroupMemberView.setVisibility(View.VISIBLE);
			selectGroupMemberView.setOnClickListener(headerClickListener);
			addHeader = true;
		}

		// A single header view holds both entries.
		if (addHeader) {
			mListView.addHeaderView(header);
		}
	}


    @Override
    public void initFriendChooseWidgetForOriginalData() {
        // Only when originals can be cancelled do they become ordinary selections. Otherwise they
        // stay out of selectedAccounts and are locked in the adapter.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initFriendChooseWidgetForOriginalData()", new Class[0], Void.TYPE).isSupported) {
            if (canCancelOriginal && originalUsers != null) {
                if (mAccountDaoOp == null) {
                    mAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                }
                // Only accounts that queryExistingAccounts returns are added; original ids it does
                // not find are dropped from the selection.
                HashMap<String, ContactAccount> accounts = mAccountDaoOp.queryExistingAccounts(originalUsers, false);
                selectedAccounts.putAll(accounts);
                // Iterating originalUsers rather than the returned map keeps the widget icons in
                // the order the caller supplied.
                for (String userId : originalUsers) {
                    if (accounts.containsKey(userId)) {
                        FriendInfo info = new FriendInfo(userId, accounts.get(userId).headImageUrl);
                        selectedFriendInfos.add(info);
                    }
                }
            }
        }
    }


    public boolean isOverSelectTipsSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isOverSelectTipsSize()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A selectionTipsCount of zero or less, including the -1 default, turns the banner off.
        // Unlike isSelectedMaxSize, this count also adds originalUsers when they are not already
        // in selectedAccounts. For example, 3 original
        // users plus 8 picked, with a tips count of 10, gives 11 > 10, so it returns true.
        if (selectionTipsCount <= 0) {
            return false;
        }

        boolean overSize = false;
        int selectedSize = 0;
        // Originals are counted on top of selectedAccounts only when they cannot be cancelled.
        // With canCancelOriginal, initFriendChooseWidgetForOriginalData has already put the found
        // originals into selectedAccounts.
        if (originalUsers == null || canCancelOriginal) {
            selectedSize = selectedAccounts.size();
        } else {
            selectedSize = selectedAccounts.size() + originalUsers.size();
        }

        if (selectedSize > selectionTipsCount) {
            overSize = true;
        }
        return overSize;
    }

    public boolean isSelectedMaxSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isSelectedMaxSize()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A multiMax of zero or less means no limit.
        if (multiMax <= 0) {
            return false;
        }
        boolean isMax = false;
        // Only selectedAccounts is counted. With multiMax 5 and 5 selected it returns true, which
        // blocks a sixth pick but still lets selectItem deselect.
        if (selectedAccounts.size() >= multiMax) {
            isMax = true;
        }
        return isMax;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            // No handling of its own; results from the request 101 started by the header listener
            // go straight to the superclass.
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * close the cursor when the activity onDestroy.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            Cursor oldCursor = null;
            if (friendAdapter != null) {
                try {
                    // Detaching the cursor from the adapter first means the list no longer reads
                    // it when it is closed. A failing swap is only logged, and closeCursor then
                    // receives null.
                    oldCursor = friendAdapter.swapCursor(null);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
                }
            }
            closeCursor(oldCursor);
            // The superclass runs only after this fragment's cursor is released.
            super.onDestroy();
        }
    }


    public void processSureButton() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "processSureButton()", new Class[0], Void.TYPE).isSupported) {
            // hide the keyboard
            KeyBoardUtil.hideKeyBoard(mActivity, mSearchInput);
            // The service is looked up again here rather than taken from mContactService, so this
            // works even if afterViews never set it.
            SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            NextOperationCallback callback = service.getNextOperationCallback();
            // Without a registered callback the confirm button only goes back.
            if (callback == null) {
                // if callback is null, onBackPress
                mActivity.onBackPressed();
            } else {
                // if callback is not null, call the callback with all selected users
                List<ContactAccount> toBeSelected = new ArrayList<ContactAccount>();
                // Accounts are collected in widget order and looked up by id in selectedAccounts.
                for (FriendInfo info : selectedFriendInfos) {
                    toBeSelected.add(selectedAccounts.get(info.getId()));
                }
                // A false return finishes the activity and clears the callback. A true return
                // leaves both the page and the callback in place.
                if (!callback.handleNextOperation(1, mActivity, mListView, toBeSelected)) {
                    mActivity.finish();
                    service.clearCallback();
                }
            }
        }
    }

    @Override
    public void refreshListUi(Cursor contactCursor, boolean isSearch) {
        if (!PatchProxy.proxy(new Object[]{contactCursor, new Byte(isSearch ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // A search result that arrives when the input is already empty is dropped, so it
            // cannot replace the full list shown after clearing.
            if (!isSearch || getInputLength() != 0) {
                // With cancellable originals, this is where the widget first shows the icons
                // prepared by initFriendChooseWidgetForOriginalData.
                if (canCancelOriginal) {
                    chooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
                }

                // A null cursor becomes an empty cursor with one "_id" column, so the count checks
                // and the adapter still work; it then takes the empty branch.
                if (contactCursor == null) {
                    String[] columns = {"_id"};
                    contactCursor = new MatrixCursor(columns);
                }
                /**
                 * update isSearch status at the same time.
                 */
                mIsSearching = isSearch;
                mListView.setVisibility(View.VISIBLE);
                // On an empty result the index letters are hidden and the empty view shows a
                // no-results or no-contacts text.
                if (contactCursor.getCount() == 0) {
                    mLetters.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyContentText.setText(mIsSearching ? R.string.search_no_results : R.string.empty_contact);

                    // An empty search keeps chooseWidget, and with it the search box, visible so
                    // the query can be edited. An empty full list hides it.
                    if (mIsSearching) {
                        /**
                         * keep the search edit text visible for an empty search result.
                         */
                        chooseWidget.setVisibility(View.VISIBLE);
                    } else {
                        chooseWidget.setVisibility(View.GONE);
                    }
                } else {
                    // Index letters show only for the full list, not for search results.
                    mLetters.setVisibility(mIsSearching ? View.GONE : View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    chooseWidget.setVisibility(View.VISIBLE);
                }

                // The adapter is built on the first call or whenever the list has lost its
                // adapter. Otherwise only the cursor is swapped, passing the count of mStarCursor.
                if (friendAdapter == null || mListView.getAdapter() == null) {
                    int mStarCursorCount = mStarCursor.getCount();
                    initAdapter(contactCursor, mStarCursorCount);
                } else {
                    int cursorCount = mStarCursor.getCount();
                    Cursor oldCursor = friendAdapter.swapCursorWithSearching(contactCursor, cursorCount, mIsSearching);
                    // The old cursor is closed unless it is null or is mMergeCursor, which the
                    // fragment still holds.
                    if (mMergeCursor != oldCursor && oldCursor != null) {
                        CursorMover.closeCursor(oldCursor);
                    }
                }
            }
        }
    }

    /**
     * create the adapter for the list, closing the previous adapter's cursor.
     */
    private void initAdapter(Cursor contactCursor, int starCount) {
        if (PatchProxy.proxy(new Object[]{contactCursor, new Integer(starCount)}, this, patchRedirect, false, "initAdapter(android.database.Cursor,int)", new Class[]{Cursor.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The old adapter's cursor is closed unless it is the very cursor being handed to the new
        // adapter.
        if (friendAdapter != null) {
            Cursor oldCursor = friendAdapter.swapCursor(null);
            if (contactCursor != oldCursor && oldCursor != null) {
                CursorMover.closeCursor(oldCursor);
            }
        }
        friendAdapter = new FriendMultiCursorAdapter(mActivity, mImageService, contactCursor, starCount);
        // The adapter is told which users are original. With canCancelOriginal it also allows
        // toggling them and gets the current selection, including the originals loaded earlier.
        friendAdapter.setOriginalSelected(originalUsers);
        mListView.setAdapter(friendAdapter);
        mImageService.optimizeView(mListView, null);
        if (canCancelOriginal) {
            friendAdapter.setCanCancelOriginalSelectAccount(true);
            friendAdapter.refreshSelected(selectedAccounts.keySet());
            updateSureButtonStatus();
        }
        friendAdapter.notifyDataSetChanged();
    }


    /**
     * select item when item clicked in listview.
     *
     * @param account the clicked account
     */
    @Override
    public void selectItem(ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            // With locked originals, a click on one is ignored entirely; nothing refreshes.
            if (originalUsers != null && originalUsers.contains(account.userId) && !canCancelOriginal) {
                return;
            }
            String userId = account.userId;
            boolean select = selectedAccounts.containsKey(userId);
            // At the limit only additions are blocked; clicking an already selected user still
            // deselects it.
            if (isSelectedMaxSize() && !select) {
                showOverMaxTip();
                return;
            } else {
                FriendInfo info = new FriendInfo(userId, account.headImageUrl);
                // A click toggles the user: removed if selected, added otherwise.
                if (select) {
                    selectedFriendInfos.remove(info);
                    selectedAccounts.remove(account.userId);
                } else {
                    selectedFriendInfos.add(info);
                    selectedAccounts.put(account.userId, account);
                }
                /**
                 * can clear search input box only when select.
                 */
                if (mIsSearching) {
                    mSearchInput.setText("");
                }
            }

            // The adapter, widget and button are refreshed after every toggle, in this order.
            friendAdapter.refreshSelected(selectedAccounts.keySet());
            chooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
            updateSureButtonStatus();

            // The banner appears once the count goes over selectionTipsCount, if
            // selectOverMaxTipsType is 2 and it was not closed. It hides again at or under the
            // count. Over the count with another type, or after closing, its visibility is left as
            // is. For example, with a count of 10, an 11th pick shows it and dropping back to 10
            // hides it.
            if (isOverSelectTipsSize() && (selectOverMaxTipsType == 2) && !tipsBannerDismissed) {
                selectMaxTipsBanner.setVisibility(View.VISIBLE);
            } else if (!isOverSelectTipsSize()) {
                selectMaxTipsBanner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * update sure button status.
     */
    @UiThread
    public void updateSureButtonStatus() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported) {
            // getResources needs the fragment attached, so a detached fragment returns here.
            if (!isAdded()) {//avoid crash
                return;
            }
            // Only selectedAccounts is counted, so locked original users are not in the number.
            int num = selectedAccounts.size();
            String buttonText;
            // With 3 selected, the text is confirm_with_num formatted with 3 and the button is
            // enabled.
            if (num > 0) {
                buttonText = String.format(getResources().getString(R.string.confirm_with_num), num);
                mTitleBar.getGenericButton().setEnabled(true);
            } else {
                buttonText = getResources().getString(R.string.confirm_Done);
                // selectNone lets the user confirm with nothing selected.
                if (selectNone) {
                    mTitleBar.getGenericButton().setEnabled(true);
                } else {
                    mTitleBar.getGenericButton().setEnabled(false);
                }
            }
            mTitleBar.setGenericButtonText(buttonText);
            // The select-group-member entry is usable only while nothing is selected.
            if (selectGroupMemberView != null) {
                selectGroupMemberView.setEnabled(num == 0);
            }
        }

    }



    /**
     * Header click listener.
     */
    private OnClickListener headerClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
                // Each entry is matched by identity against the header views, which are non-null
                // only when their plugin bit was set.
                if (importFromGroupView != null && view == importFromGroupView) {
                    Intent intent = new Intent(microContext.getApplicationContext(), SelectChatRoomActivity_.class);
                    intent.putExtra("select_group_type", "type_import_group_members");
                    // The group picker opens with request code 101; its result comes back through
                    // onActivityResult.
                    microContext.startActivityForResult(mActivity.getActivityApplication(), intent, 101);
                } else if (selectGroupMemberView != null && view == selectGroupMemberView) {
                    // The limit, limit text, withMe flag and original users are forwarded so the
                    // group member list applies the same rules.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("canPopup", true);
                    bundle.putString("multiMaxText", multiMaxText);
                    bundle.putInt("multiMax", multiMax);
                    bundle.putBoolean("withMe", mWithMe);
                    bundle.putSerializable("extra_origin_user", (ArrayList<String>) originalUsers);
                    //add bundle info.
                    if (getArguments() != null) {
                        // The group-member title and select-all tips are passed through from this
                        // fragment's arguments when present.
                        bundle.putString("groupMemberTitle", getArguments().getString("groupMemberTitle"));
                        bundle.putString("groupMemberSelectAllTips", getArguments().getString("groupMemberSelectAllTips"));
                    }
                    bundle.putString("select_group_type", "type_select_group_members");
                    // Opens the group member list through mOpCallback under the
                    // "TAG_SINGLE_GROUP_LIST" tag.
                    mOpCallback.addFragment("TAG_SINGLE_GROUP_LIST", bundle, true);
                }
            }
        }
    };
}
