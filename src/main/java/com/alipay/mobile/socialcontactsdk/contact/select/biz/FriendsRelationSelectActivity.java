/*
 * Runs a friend and contact selection screen on top of ContactRelationActivity.
 * loadDataInBackground builds the list cursor through a RelationOperator picked in
 * checkAndInitParams, and searchDataInBackground queries friends and then phone records, posting
 * each result to the UI thread through refreshSearch. Taps go through onItemClick to selectItem,
 * which toggles entries in the shared selectedAccounts map and the choose bar. phoneNoMatchManager
 * maps one phone number to several user ids, so the selected and locked state of one account also
 * counts for the others on that number. checkAndInitParams must run before the load and view
 * callbacks, because relationOperator is only assigned there.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.PhoneBookAccountListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.PhoneNoMatchUidDataManager;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.ContactFrontOperatorImpl;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.MarkerOperatorImpl;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.RelationOperator;
import com.alipay.mobile.socialcontactsdk.contact.select.biz.tag.StickyOperatorImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FriendsRelationSelectActivity extends ContactRelationActivity {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * support, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;

	/**
	 * Makes sure the background friend refresh is posted only once, even when loadDataInBackground
	 * runs again after a reload.
	 */
	private boolean									refreshPosted;

	/**
	 * Set after the first refresh request, so the early return in loadDataInBackground happens at
	 * most once; without it an unloaded friend list would restart loading on every pass.
	 */
	private boolean friendsRefreshRequested;

	private RelationOperator relationOperator;

	private MobileRecordDaoOp mobileRecordDao;

	/**
	 * Raw value of c_search_type; callers should read it through getSearchType, which can override
	 * it.
	 */
	private int searchType;

    /**
     * Stays false until processUidMatchedPhoneNo finds system contacts, and while it is false
     * getSearchType reports 2.
     */
    private boolean hasSystemContacts;

    private String frontSectionText;

    /**
     * Friend row count of the latest search. Both posts of one search pass the friend count, never
     * the phone record count.
     */
    public int resultCount;

	/**
	 * Replaced by the id set filled during the phone record search and read by
	 * isMyFriendAndMobileContact; a friends-only post leaves the previous set in place.
	 */
	HashSet<String> matchedUids = new HashSet<String>();

	/**
	 * Built during construction with the lazily fetched record DAO. Its match data and content
	 * observer are only set up later, in processUidMatchedPhoneNo, and the observer is removed in
	 * onDestroy.
	 */
	protected PhoneNoMatchUidDataManager phoneNoMatchManager = new PhoneNoMatchUidDataManager(
			getMobileRecordDaoOp(), this);

	/**
	 * Fetches the DAO from UserIndependentCache on first use and keeps it in mobileRecordDao for
	 * later calls.
	 */
	private MobileRecordDaoOp getMobileRecordDaoOp() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect,
                false, "getMobileRecordDaoOp()", new Class[0], MobileRecordDaoOp.class);
        if (proxyResult.isSupported) {
            return (MobileRecordDaoOp) proxyResult.result;
        }

        // 用户无关cache
		if (mobileRecordDao == null) {
			mobileRecordDao = UserIndependentCache
					.getCacheObj(MobileRecordDaoOp.class);
		}
		return mobileRecordDao;
	}

    /**
     * Example: searchType 0 but no system contacts gives 2, so isSearchOnlyFriend is true and
     * isSearchAllMobile is false.
     */
    private int getSearchType() {
        // 如果没系统通讯录，搜索就只能搜好友
        if (!hasSystemContacts) {
            return 2;
        }
        return searchType;
    }

	@Override
    public final boolean checkAndInitParams(Bundle params) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeRedirect, false, "checkAndInitParams(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        super.checkAndInitParams(params);

		// Defaults to 2 when the bundle has no c_search_type.
		searchType = params.getInt("c_search_type", 2);

        frontSectionText = params.getString("c_relation_front_section_text");

        // getInt returns 0 when the key is absent, which falls through to the MarkerOperatorImpl
        // branch.
        int operatorType = params.getInt("relation_operator");

        // 3 selects the front operator, which reads c_relation_show_local_cache; 1 selects the
        // sticky operator; any other value selects the marker operator.
        if (operatorType == 3) {
            relationOperator = new ContactFrontOperatorImpl(params.getBoolean("c_relation_show_local_cache"));
        } else if (operatorType == 1) {
            relationOperator = new StickyOperatorImpl(2);
        } else {
            relationOperator = new MarkerOperatorImpl(2);
        }

        // Returns true whatever the super call returned.
        return true;
    }

    @Override
	public final boolean isOriginStableSelected(String userId, String phoneNo) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, phoneNo}, this, changeRedirect, false, "isOriginStableSelected(java.lang.String,java.lang.String)", new Class[]{String.class,String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // An account counts as locked if it is not cancelable itself, or if another id on the same
        // phone number is. Example: the number maps to A and B and B is not cancelable, so A is
        // locked too.
        if (isOriginNotCancelable(userId)) {
            return true;
        }
        if (!TextUtils.isEmpty(phoneNo)) {
            // 同一手机号匹配的其他账号
            HashSet<String> uids = phoneNoMatchManager.getPhoneNoMatchMultiUidList(phoneNo);
            if (uids != null) {
                for (String uid : uids) {
                    // The account's own id was already checked above, so only the other ids on the
                    // number are tested.
                    if (!TextUtils.equals(userId, uid) && isOriginNotCancelable(uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void createListAdapter() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "createListAdapter()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The adapter receives pendingReload, which selectItem treats as the multi-select flag,
        // and the front section header text from the bundle.
        cursorAdapter = new FriendRelationListAdapter(this, pendingReload, frontSectionText);

        listView.setAdapter(cursorAdapter);
        getImageService().optimizeView(listView, null);
    }

    @Override
	public final boolean isContactSelected(String sUid, String sPhoneNo) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sUid, sPhoneNo}, this, changeRedirect, false, "isContactSelected(java.lang.String,java.lang.String)", new Class[]{String.class,String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Same shape as isOriginStableSelected, but it tests the current selection: a row counts
        // as selected when any account on its phone number is chosen.
        if (isAccountChosen(sUid)) {
            return true;
        }
        if (!TextUtils.isEmpty(sPhoneNo)) {
            // 同一手机号匹配的其他账号
            HashSet<String> uids = phoneNoMatchManager.getPhoneNoMatchMultiUidList(sPhoneNo);
            if (uids != null) {
                for (String uid : uids) {
                    if (!TextUtils.equals(sUid, uid) && isAccountChosen(uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
	public final void showLoadingViewOnCreate() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "showLoadingViewOnCreate()", new Class[0], Void.TYPE);
        if (!proxyResult.isSupported) {
            // Passes queryId to the operator chosen in checkAndInitParams, so that method must
            // have run first.
            relationOperator.onViewCreate(queryId, this);
        }
    }

	@Override
	public final String getPageTag() {
		return "FriendRelationSelect";
	}

	@Override
	public final boolean loadDataInBackground() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "loadDataInBackground()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // A finishing activity loads nothing; the loading view is only shown after this check.
        if (isFinishing()) {
            return false;
        }

        relationOperator.showLoadingViewInUi();

        if (callerDestroyed()) {
			return false;
		}

		// First open with the friend list not yet loaded: ask for a refresh, mark it requested and
		// restart loading, returning false so no list is shown from this pass.
		if (!getContactService().isFriendListLoaded() && !friendsRefreshRequested) {
            // 首次打开，
            SocialLogger.info("select", "reload数据");
			getContactService().tryToRefreshMyFriends();
			friendsRefreshRequested = true;
            startLoadData();
			return false;
		}

        // Sets hasSystemContacts and, in multi-select, loads the phone number matches before the
        // cursor is built, so the search type and the shared number checks see current data.
        processUidMatchedPhoneNo();

        // The operator turns the friends cursor pair into the display cursor. A null result closes
        // the progress dialog and reports failure.
        currentCursor = relationOperator.genListCursorInBg(loadFriendCursor());
        if (currentCursor == null) {
            dismissProgressDialog();
            return false;
        }
        if (!refreshPosted) {
            refreshPosted = true;
            // Posted once per activity through refreshPosted, on a background thread, after the
            // first successful build.
            executeInBg(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {

                    final PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult2.isSupported) {
                        return;
                    }

                    // Example: the list came back empty, selectWithMe is set and the service says
                    // the list is loaded, so a forced refresh is made; any other case uses the
                    // normal refresh.
                    boolean b = currentCursor.getCount() == 0 && selectWithMe && getContactService().isFriendListLoaded();

                    if (b) {
                        getContactService().forceRefreshMyFriends();
                    } else {
                        getContactService().tryToRefreshMyFriends();
                    }
                }
            });
        }

        SocialLogger.info("select", "FriendRelationSelect加载结果" + currentCursor.getCount());

        dismissProgressDialog();
        return currentCursor != null;
    }

	@Override
	public final Cursor searchDataInBackground() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "searchDataInBackground()", new Class[0], Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }

        // With an unusable account DAO the search posts nothing and returns null.
        if (!getAliAccountDaoOp().checkIsGood()) {
            return null;
        }

        // Records the text this search ran for; refreshSearch compares it with the box text and
        // drops results from an older query.
        subTitle = chooseBarViewHolder.getSearchString();

        HashSet<String> chatIdSet = new HashSet<String>();

        // chatIdSet is filled by this friend search and then passed as input to the phone record
        // search below.
        Cursor friendCursor = getAliAccountDaoOp()
                .doSearchAllFriendCursorForSelect(subTitle, selectWithMe, chatIdSet);

        final int resultFriendCount = friendCursor.getCount();

        // Friend hits are posted first, before the phone query runs. In friends-only mode an empty
        // result is posted too, so the list is cleared.
        if (resultFriendCount > 0 || isSearchOnlyFriend()) {

            executeInUi(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {

                    final PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult2.isSupported) {
                        return;
                    }

                    refreshSearch(friendCursor, resultFriendCount, true, null);
                }
            });

        }
        // Results only reach the list through refreshSearch posts, so this method returns null on
        // every path.
        if (isSearchOnlyFriend()) {
            // 只看好友的
            return null;
        }
        final HashSet<String> newChatIdSet = new HashSet<String>();

        // The third argument is true unless the search type is 0, and newChatIdSet is filled here
        // and later becomes matchedUids.
        Cursor cursor = getMobileRecordDaoOp()
                .doSearchContactCursorForSelect(subTitle,
                        selectWithMe, !isSearchAllMobile(),
                        chatIdSet, newChatIdSet);
        final int mobileResultCount = cursor.getCount();

        // Example: 3 friends and 0 phone rows closes the phone cursor and reuses the friend
        // cursor; 0 friends closes the friend cursor and keeps the phone one, even if it is empty;
        // both above 0 merges them with friend rows first.
        if (resultFriendCount <= 0 || mobileResultCount <= 0) {
            // 只有一个cursor，不需要merge
            if (resultFriendCount > 0) {
                cursor.close();
                cursor = friendCursor;
            } else {
                friendCursor.close();
            }
        } else {
            cursor = new MergeCursor(new Cursor[]{friendCursor, cursor});
        }

        final Cursor finalCursor = cursor;
        executeInUi(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                final PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult2.isSupported) {
                    return;
                }

                // Passes false for highlight, and passes newChatIdSet so matchedUids is replaced.
                refreshSearch(finalCursor, resultFriendCount, false, newChatIdSet);
            }
        });

        return null;
    }

    /** Rows of front users above the friends, set by the front operator when it builds the list. */
    private int frontCount;

    /** Called by the front operator with the number of front rows it put above the friends. */
    public final void updateFrontCount(int count) {
        this.frontCount = count;
    }

    /** The front rows come before the lettered friends, so the letter index starts after them. */
    public final int getSectionOffset() {
        return this.frontCount;
    }

    /** Shows the list the front operator rebuilt after its RPC, unless a search is showing. */
    public final void updateFrontUserList(final Cursor cursor) {
        executeInUi(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread when the post runs, since the activity can finish or
                // enter search mode after the front operator posts.
                if (!isFinishing() && !searchMode) {
                    updateListData(cursor, false, true, false);
                }
            }
        });
    }

    /** Whether the user is a friend found among the phone contacts by the latest search. */
    public final boolean isMyFriendAndMobileContact(String userId) {
        // A null or empty id always gives false.
        return !TextUtils.isEmpty(userId) && matchedUids.contains(userId);
    }

    private void refreshSearch(Cursor cursor,
                               int infoResultCount, boolean isFriendsCursor,
                               HashSet<String> chatIdSet) {

        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, new Integer(infoResultCount), new Byte(isFriendsCursor ? (byte) 1 : (byte) 0), chatIdSet}, this, changeRedirect, false, "refreshSearch(android.database.Cursor,int,boolean,java.util.HashSet)", new Class[]{Cursor.class, Integer.TYPE, Boolean.TYPE, HashSet.class}, Void.TYPE);

        if (proxyResult.isSupported) {
            return;
        }

        final String sub = chooseBarViewHolder.getSearchString();

        // The friends-only post passes null and keeps the earlier matchedUids.
        if (null != chatIdSet) {
            matchedUids = chatIdSet;
        }
        // Stored even when the results below are dropped as stale.
        this.resultCount = infoResultCount;

        // Example: the search ran for "ab" and the box now holds "abc", so the result is dropped;
        // an empty box drops it as well.
        if (!TextUtils.isEmpty(sub) && sub.equals(subTitle)) {
            updateListData(cursor, true, isFriendsCursor, false);

        }
    }

	public final boolean isSearchOnlyFriend() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "isSearchOnlyFriend()", new Class[0], Boolean.TYPE);
        // Type 2 means friends only; see getSearchType for when that value is forced.
        return proxyResult.isSupported ? ((Boolean) proxyResult.result) : getSearchType() == 2;
    }

	public final boolean isSearchAllMobile() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "isSearchAllMobile()", new Class[0], Boolean.TYPE);
        // Only type 0 searches all records. Any other type, such as 1, is neither friends-only nor
        // all-mobile, so the phone search runs with true as its third argument.
        return proxyResult.isSupported ? ((Boolean) proxyResult.result) : getSearchType() == 0;
    }

	/**
	 * Keeps a second account chooser dialog from opening. It is set when the dialog is shown and
	 * cleared on cancel or on a pick.
	 */
	boolean dialogShowing;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arg0, arg1, new Integer(arg2), new Long(arg3)}, this, changeRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The adapter item is a cursor positioned on the tapped row; a null item is ignored.
        Cursor cursor = (Cursor) (listView.getAdapter()).getItem(arg2);

		if (cursor == null) {
			return;
		}

		final ContactAccount contactAccount = convertCursorToAccount(cursor);

		// Locked rows are only logged, not toggled.
		if (isOriginStableSelected(contactAccount.userId, contactAccount.phoneNo)) {
			SocialLogger.info("select", "默认置灰不能被选" + contactAccount.userId
                    + ",匹配" + contactAccount.mobileMatched);
			return;
		}

        // 反选时不做检查
        if (pendingReload && !isContactSelected(contactAccount.userId, contactAccount.phoneNo)
                && checkChosenOverMaxAndShowPrompt()) {
			// Reached only in multi-select when the row is not yet selected and
			// checkChosenOverMaxAndShowPrompt returns true; deselecting skips the limit check.
			return;
		}

        // 一个手机号匹配到多个账号
		if (contactAccount.mobileMatched > 1) {
			showProgressDialog("");
			executeInBg(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    final PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult2.isSupported) {
                        return;
                    }

                    // A second proxy check under the handleMultiAccountsSelect name, which lets a
                    // patch replace the whole multi-account path.
                    if (PatchProxy.proxy(new Object[]{contactAccount}, FriendsRelationSelectActivity.this, changeRedirect, false, "handleMultiAccountsSelect(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    final List<ContactAccount> items = getMobileRecordDaoOp().queryContactAccountByPhoneNo(contactAccount.phoneNo, selectWithMe);
					// Dismissed before the empty check, so an empty or null result does not leave
					// the progress dialog showing.
					dismissProgressDialog();
					if (items == null || items.isEmpty()) {
						return;
					}

					// True when multi-select is on and the tapped row already counts as selected,
					// either directly or through another account on its number.
					boolean unchosenDirection = pendingReload && isContactSelected(contactAccount.userId,
							contactAccount.phoneNo);

					if (unchosenDirection) {

						for (ContactAccount account : items) {
							// 只要有选中的任意一个，就全都反选掉
							if (selectedAccounts.containsKey(account.userId)) {
								final String userId = account.userId;
								SocialLogger.info("select", "反选一对多账号," + userId);
								executeInUi(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        final PatchProxyResult proxyResult3 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                        if (proxyResult3.isSupported) {
                                            return;
                                        }

                                        // Passes the stored account, and selectItem removes it
                                        // because isAccountChosen is true for its id.
                                        selectItem(selectedAccounts.get(userId));
									}
								});

							}
						}
					} else {
						executeInUi(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                final PatchProxyResult proxyResult3 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult3.isSupported) {
                                    return;
                                }

                                if (PatchProxy.proxy(new Object[]{items}, FriendsRelationSelectActivity.this, changeRedirect, false, "showSelectItemPopup(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // Checked on the UI thread because the activity may finish, or a
                                // chooser may open, while the query runs.
                                if (isFinishing() || dialogShowing) {
									return;
								}

								dialogShowing = true;
								PhoneBookAccountListAdapter adapter = new PhoneBookAccountListAdapter(
										FriendsRelationSelectActivity.this, items, getImageService());

								String title = getString(R.string.mobile_binding_2);
								new AlertDialog.Builder(FriendsRelationSelectActivity.this)
										.setTitle(
												Html.fromHtml("<font color='#F96268'>"
														+ title + "</font>"))
										.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void onCancel(DialogInterface dialog) {
												if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class},Void.TYPE).isSupported) {
													dialogShowing = false;
												}}})
										.setSingleChoiceItems(adapter, 0,
												new DialogInterface.OnClickListener() {

                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
													public void onClick(
															DialogInterface dialog,
															int which) {
                                                        final PatchProxyResult proxyResult4 = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class,Integer.TYPE}, Void.TYPE);
                                                        if (proxyResult4.isSupported) {
                                                            return;
                                                        }

														ContactAccount contactAccount = items.get(which);
														// 可能是反选或者选择
														if (!isOriginStableSelected(contactAccount.userId, contactAccount.phoneNo)) {
															selectItem(contactAccount);
														}

														dialog.dismiss();
														dialogShowing = false;
													}
												}).show();

							}
						});
					}
				}
			});
		} else {
        	// Zero or one matched account: toggle the row's own account right away.
        	selectItem(contactAccount);
        }
	}

    private ContactAccount convertCursorToAccount(Cursor cursor) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeRedirect, false, "convertCursorToAccount(android.database.Cursor)", new Class[]{Cursor.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }

        // The user id is read from the _id column and overrides any userId that cursor2VO set.
        String userId = cursor.getString(cursor.getColumnIndex("_id"));
        ContactAccount contactAccount = CursorVoHelper.cursor2VO(cursor, ContactAccount.class);
        contactAccount.userId = userId;
        return contactAccount;
    }

	@Override
	public final void queryOriginalSelectedAccounts(final List<String> userIdList,
			HashMap<String, ContactAccount> accounts) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userIdList, accounts}, this, changeRedirect, false, "queryOriginalSelectedAccounts(java.util.List,java.util.HashMap)", new Class[]{List.class,HashMap.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

		// With an unusable DAO the accounts map is left as it was.
		if (getAliAccountDaoOp().checkIsGood()) {
			accounts.putAll(getAliAccountDaoOp()
					.queryExistingAccounts(userIdList, false));
		}
	}

	@Override
	public final void onLoadDataFinish(boolean isSearchMode) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isSearchMode ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "onLoadDataFinish(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // 如果非搜索模式，要将已点击的条目标识出
        if (isSearchMode && !searchMode) {
			// When a search finishes after search mode has been left, the stored full list is
			// shown again with highlight and adapter reset, so selections made during the search
			// appear.
			updateListData(currentCursor, false, true, true);
		}

		// The loading view is hidden for both list loads and searches.
		relationOperator.hideLoadingViewInUi(isSearchMode);

	}

	@Override
	public final void updateSureButtonStatus(){
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.updateSureButtonStatus();
        // On page type 1 the right button follows the selection: disabled when nothing is
        // selected, enabled otherwise, overriding what the super call set.
        if (pageType == 1) {
			if (selectedAccounts.isEmpty()) {
				titleBar.setRightButtonEnabled(false);
			} else {
				titleBar.setRightButtonEnabled(true);
			}

		}

	}

	private void selectItem(ContactAccount contactAccount) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactAccount}, this, changeRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Single-select: when preOptionForSingle returns true the tap stops here; otherwise
        // processSureButton is called at once.
        if (!pendingReload) {
			// 单选
			if (preOptionForSingle(contactAccount)) {
				return;
			} else {
				processSureButton();
				return;
			}
		}

        // The toggle tests only this exact user id, unlike isContactSelected, which also looks at
        // other accounts on the same phone number.
        boolean selected = isAccountChosen((contactAccount.userId));

        FriendsChooseWidget.FriendInfo info = new FriendsChooseWidget.FriendInfo(contactAccount.userId,
                contactAccount.headImageUrl, contactAccount.getDisplayName());

        if (selected) {
            getSelectedFriendInfos().remove(info);
            getSelectedAccounts().remove(contactAccount.userId);
        } else {
            getSelectedFriendInfos().add(info);
            getSelectedAccounts().put(contactAccount.userId, contactAccount);
        }

        chooseBarViewHolder.refreshFriendChooseWidget(getSelectedFriendInfos());
        // The choose bar and the page are refreshed after every toggle, for both adding and
        // removing.
        refreshPage(true);
    }

	@Override
	public final void doSearchOnTextChange(String sub) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sub}, this, changeRedirect, false, "doSearchOnTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // 没有数据，或只能搜好友且列表为空时不搜索
        if (currentCursor == null || (isSearchOnlyFriend() && currentCursor.getCount() == 0)) {
            // Example: friends-only search with an empty friend list, so typing starts no search;
            // no cursor at all also skips it.
            return;
        }

        super.doSearchOnTextChange(sub);
    }

    public final Cursor[] loadFriendCursor() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "loadFriendCursor()", new Class[0], Cursor[].class);
        if (proxyResult.isSupported) {
            return (Cursor[]) proxyResult.result;
        }

        // The pair's first cursor gives totalCount. A null pair is replaced by two empty
        // MatrixCursors with the list columns, so callers never receive null.
        Cursor[] tuple = getAliAccountDaoOp().loadFriendsCursor(selectWithMe);
		if (tuple == null) {
			String[] columns = { "headImageUrl", "name", "nickName", "remarkName",
					"firstAlphaChar", "_id", "realNameStatus",
					"realNameVisable", "account", "matchedPinyinStr", "friendStatus" };
			tuple = new Cursor[2];
			tuple[0] = new MatrixCursor(columns);
			tuple[1] = new MatrixCursor(columns);
		}
        totalCount = tuple[0].getCount();
        return tuple;
    }

    @Override
    public final void onSearchDataFinish(Cursor cursor) {
    }

    @Override
    public final void updateListData(Cursor cursor, boolean fromSearch,
                               boolean highlight, boolean setAdapter) {

        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, new Byte(fromSearch ? (byte) 1 : (byte) 0), new Byte(highlight ? (byte) 1 : (byte) 0), new Byte(setAdapter ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "updateListData(android.database.Cursor,boolean,boolean,boolean)", new Class[]{Cursor.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);

        if (proxyResult.isSupported) {
            return;
        }
        // Emptiness is measured before the super call runs.
        boolean empty = cursor == null || cursor.getCount() == 0;
        super.updateListData(cursor, fromSearch, highlight, setAdapter);
        // Example: friends-only, not from a search and zero rows hides the choose bar; any search
        // result, even an empty one, shows it.
        if (isSearchOnlyFriend() && empty && !fromSearch) {

			chooseBar.setVisibility(View.GONE);
		} else {
			chooseBar.setVisibility(View.VISIBLE);
		}

	}

    @Override
	public void onDestroy() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onDestroy()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onDestroy();
        // The operator and the phone number observer are released after the super call.
        relationOperator.onDestroy();
        phoneNoMatchManager.unRegisterMobileContentObserver();
    }

    private void processUidMatchedPhoneNo() {

        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "processUidMatchedPhoneNo()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Tests the raw searchType; in that case hasSystemContacts stays false.
        if (searchType == 2) {
            // 仅仅是搜索好友的话，不涉及本地和远端通讯录
            return;
        }
        // Fixes hasSystemContacts for getSearchType; a device with zero system contacts turns
        // every search friends-only.
        hasSystemContacts = MobileRecordDaoOp.getSystemContactCount() != 0;
        // Only multi-select with system contacts loads the number to id matches and watches
        // contact changes; single-select does neither.
        if (hasSystemContacts && pendingReload) {
            phoneNoMatchManager.loadPhoneNoMatchMultiUidData();
            phoneNoMatchManager.registerMobileContentObserver();
        }
    }
}
