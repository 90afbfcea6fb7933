/*
 * Shows a selection list of either recent chat sessions (people and groups) or recent friends,
 * chosen by the data source read from the launch bundle, and turns a tapped row into a selected
 * account or group. loadDataInBackground fills dataCursor, and onLoadDataFinish passes it to
 * updateListData, which creates the adapter once and later swaps cursors into it. Non-empty text
 * in the choose bar leads to a new search; searchDataInBackground posts its cursors to the UI
 * thread through refreshSearch, which shows them only if the bar text still matches the text the
 * search started with. Each method first offers the call to PatchProxy and returns its result at
 * once when that result is supported. dataCursor is kept alive while search cursors are swapped in
 * and out, and is closed only on destroy.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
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
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.RecentFriendListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.RecentListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.SelectCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.select.page.view.ChooseBarViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecentSelectActivity extends BaseSelectActivity {
	/**
	 * Static hook handed to every PatchProxy.proxy call in this class; whenever the returned
	 * result reports isSupported, the method skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public final boolean loadDataInBackground() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"loadDataInBackground()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// Data source 1 loads recent people and groups, and 2 loads only recent friends. Any other
		// value leaves dataCursor null, so the method returns false.
		if (dataSource == 1) {
			loadRecentSessionCursor();
		} else if (dataSource == 2) {
			loadRecentFriendCursor();
		}
		// The progress dialog is dismissed whether or not a cursor was obtained.
		dismissProgressDialog();
		// Success only means a cursor exists; it stays null when the session DAO fails
		// checkIsGood.
		return dataCursor != null;
	}

	/**
	 * Full, unfiltered list shown when the search text is empty. updateListData never closes it
	 * when swapping, so it can be shown again after a search; closeCursor releases it on destroy.
	 */
	Cursor dataCursor;
	/**
	 * Search text captured on the background thread when a search starts; refreshSearch compares
	 * it with the live bar text to drop stale results.
	 */
	String searchText;

	@Override
	public final void onSearchDataFinish(Cursor mergeCursor) {
	}

	@Override
	public final int getSelectType() {
		return 1;
	}

	@Override
	public final Cursor searchDataInBackground() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"searchDataInBackground()", new Class[0], Cursor.class);
		if (result.isSupported) {
			return (Cursor) result.result;
		}
		// Captured before querying, so results can later be matched against the text they were
		// searched for.
		searchText = chooseBar2.getSearchString();
		if (dataSource == 1) {
			searchRecentSession();
		} else if (dataSource == 2) {
			searchRecentFriend();
		}
		// Always null; any results have already been posted to the UI thread by the search
		// methods.
		return null;
	}

	@Override
	public final void queryOriginalSelectedAccounts(List<String> userIds,
			HashMap<String, ContactAccount> id2Account) {
	}

	/**
	 * Both maps are filled by composeMemberMappingGroup in loadRecentSessionCursor and read by the
	 * group search in searchRecentSession. They stay empty for data source 2 or when the group DAO
	 * is not good.
	 */
	private final HashMap<String, Set<GroupInfo>> groupMembersMap = new HashMap();
	private final HashMap<String, GroupInfo> groupsMap = new HashMap();
	/**
	 * 加载最近聊天的人和群的数据
	 */
	private void loadRecentSessionCursor() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"loadRecentSessionCursor()", new Class[0], Void.TYPE)
				.isSupported) {
			return;
		}

		RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache
				.getCacheObj(RecentSessionDaoOp.class);
		if (recentSessionDaoOp.checkIsGood()) {
			// selectWithMe is passed through unchanged to the query.
			this.dataCursor = recentSessionDaoOp.loadRecentFriendAndGroupCursor(this.selectWithMe);
			SocialLogger.info("select", "Recent加载RecentSession结果" + this.dataCursor.getCount());
		}

		GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
		if (groupInfoDaoOp.checkIsGood()) {
			// Built after the list cursor because the list itself only uses dataCursor; these maps
			// only serve later group searches.
			groupInfoDaoOp.composeMemberMappingGroup(false, true, this.groupMembersMap, this.groupsMap);
		}
	}

	/**
	 * 加载最近聊天的人的数据
	 */
	private void loadRecentFriendCursor() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"loadRecentFriendCursor()", new Class[0], Void.TYPE)
				.isSupported) {
			return;
		}

		RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache
				.getCacheObj(RecentSessionDaoOp.class);
		if (recentSessionDaoOp.checkIsGood()) {
			this.dataCursor = recentSessionDaoOp
					.loadRecentFriendsCursor(this.selectWithMe);
			SocialLogger.info("select", "Recent加载RecentFriend结果"
					+ this.dataCursor.getCount());
		}
	}

	/**
	 * 搜索最近聊天的人和群
	 */
	private void searchRecentSession() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"searchRecentSession()", new Class[0], Void.TYPE)
				.isSupported) {
			return;
		}
		
		RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache
				.getCacheObj(RecentSessionDaoOp.class);
		if (!recentSessionDaoOp.checkIsGood()) {
			return;
		}
		// The friend search result is posted on its own first, with closeCursor true, so matching
		// people can appear before the group search runs.
		final Cursor friendCursor = recentSessionDaoOp.getSearchListener().doSearchFriend(
				this.searchText, this.selectWithMe);
		// The number of friend rows is passed as selectedPosition for the merged result. For
		// example, 3 matching people put the first group row at index 3.
		final int count = friendCursor.getCount();
		executeInUi(new Runnable() {
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
						false, "run()", new Class[0], Void.TYPE).isSupported) {
					return;
				}
				RecentSelectActivity.this.refreshSearch(friendCursor, 0, true);
			}
		});
 		final Cursor groupCursor = recentSessionDaoOp.getSearchListener()
 				.doSearchGroup(searchText, groupMembersMap, groupsMap);
 		
		// Friend rows come first and group rows follow. This second refresh passes closeCursor
		// false.
		final Cursor mergedCursor = new MergeCursor(new Cursor[] {
				friendCursor, groupCursor });
		executeInUi(new Runnable() {

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
						false, "run()", new Class[0], Void.TYPE).isSupported) {
					return;
				}
				RecentSelectActivity.this.refreshSearch(mergedCursor, count,
						false);
			}
		});
	}

	/**
	 * 搜索最近聊天的人
	 */
	private void searchRecentFriend() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"searchRecentFriend()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		
		AliAccountDaoOp recentFriendDaoOp = UserIndependentCache
				.getCacheObj(AliAccountDaoOp.class);
		if (!recentFriendDaoOp.checkIsGood()) {
			return;
		}
		// Data source 2 searches all friends through AliAccountDaoOp rather than through the
		// recent-session search listener.
		final Cursor friendCursor = recentFriendDaoOp.doSearchAllFriendCursor(
				this.searchText, this.selectWithMe);
		this.executeInUi(new Runnable() {

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
						false, "run()", new Class[0], Void.TYPE).isSupported) {
					return;
				}
				RecentSelectActivity.this.refreshSearch(friendCursor, 0, true);
			}
		});
	}

	/**
	 * 搜索结果返回后，仅当搜索词未变化时刷新列表
	 */
	void refreshSearch(Cursor cursor, int selectedPosition, boolean closeCursor) {
		if (PatchProxy.proxy(new Object[] { cursor, Integer.valueOf(selectedPosition),
				new Byte(closeCursor ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false,
				"refreshSearch(android.database.Cursor,int,boolean)",
				new Class[] { Cursor.class, Integer.TYPE, Boolean.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		// A search that produced no cursor leaves the list unchanged.
		if (cursor == null) {
			return;
		}
		String searchString = chooseBar2.getSearchString();
		// Stale-result guard. If a search started for "ab" and the bar now reads "abc", the texts
		// differ, so the cursor is not shown and is closed when closeCursor is true. An empty bar
		// also drops the result.
		if (!TextUtils.isEmpty(searchString) && searchString.equals(searchText)) {
			updateListData(cursor, true, selectedPosition, closeCursor, false);
		} else if (closeCursor) {
			CursorMover.closeCursor(cursor);
		}
	}

	@Override
	public final void onLoadDataFinish(boolean forSearch) {
		if (PatchProxy.proxy(new Object[] { new Byte(forSearch ? (byte) 1 : (byte) 0) }, this,
				changeQuickRedirect, false, "onLoadDataFinish(boolean)", new Class[] { Boolean.TYPE }, Void.TYPE)
				.isSupported) {
			return;
		}
		
		// First display of the full list: showFriends false shows the header and sets
		// selectedPosition 0. closeCursor true lets the replaced cursor be closed, and immediate
		// true also refreshes the choose bar.
		this.updateListData(this.dataCursor, false, 0, true, true);
	}

	private SelectCursorAdapter adapter;
	ChooseBarViewHolder chooseBar2;
	private String title;
	private int dataSource;
	private boolean showingFriends;
	private boolean startWithAnim;
	private boolean cancelOnBackPressed;
	public int selectedPosition;
	private Bundle params;

	/**
	 * Puts a cursor on screen. showFriends marks search-result mode, closeCursor says whether the
	 * cursor being replaced may be closed, and immediate is forwarded to refreshPage as its
	 * choose-bar flag.
	 */
	final void updateListData(Cursor cursor, boolean showFriends, int selectedPosition, boolean closeCursor, boolean immediate){
		if (PatchProxy
					.proxy(new Object[] { cursor, new Byte(showFriends ? (byte) 1 : (byte) 0),
							Integer.valueOf(selectedPosition),
							new Byte(closeCursor ? (byte) 1 : (byte) 0), new Byte(immediate ? (byte) 1 : (byte) 0) }, this,
							changeQuickRedirect, false, "updateListData(android.database.Cursor,boolean,int,boolean,boolean)",
							new Class[] { Cursor.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE }, Void.TYPE)
					.isSupported) {
			return;
		}
		
			// A search result that arrives after the bar was cleared is ignored, so the full list
			// stays in place.
			if ((chooseBar2.getSearchString().length() == 0) && (showFriends)) {
				return;
			}
			// onItemClick reads showingFriends to decide how a tapped row is turned into a session
			// or an account.
			this.showingFriends = showFriends;
			this.selectedPosition = selectedPosition;
			if (showFriends) {
				this.headerLayout.hide();
			} else {
				this.headerLayout.show();
			}
			// A missing cursor is replaced by an empty one-column MatrixCursor, so getCount and
			// the adapter always have something to work on.
			if (cursor == null) {
				cursor = new MatrixCursor(new String[] { "_id" });
			}
			this.listView.setVisibility(View.VISIBLE);
			int count = cursor.getCount();
			// The empty message appears only for a search with zero rows; an empty full list shows
			// no message.
			if (showFriends && count == 0) {
				emptyText.setText(R.string.empty_friend);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
			}
			// The adapter is created once, and its type is fixed by dataSource at that moment.
			// Later calls only swap the cursor.
			if (this.adapter == null) {
				this.adapter = (dataSource == 2 ? new RecentFriendListAdapter(
						this, cursor, this.pendingReload)
						: new RecentListAdapter(this, cursor,
								this.pendingReload));
				this.listView.setAdapter(adapter);
				this.getImageService().optimizeView(this.listView, null);
			} else {
				Cursor oldCursor = this.adapter.swapCursorWithSearching(cursor, showFriends);
				// The previous cursor is closed only when the caller allows it and it is not
				// dataCursor, because dataCursor must survive to be shown again when the search is
				// cleared.
				if ((this.dataCursor != oldCursor) && (oldCursor != null) && (closeCursor)) {
					CursorMover.closeCursor(oldCursor);
				}
			}
			this.refreshPage(immediate);
	}
	
	/**
	 * 初始化自定义视图控件
	 */
	@Override
	public final void initCustomViews() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"initCustomViews()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		
		// TitleBar初始化
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
				false, "initTitleBar()", new Class[0], Void.TYPE)
				.isSupported) {
			// The title comes from checkAndInitParams, so that method has to run before this one.
			this.titleBar.setTitleText(this.title);
		}
		
		// ChooseBar初始化
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
				false, "initChooseBar()", new Class[0], Void.TYPE)
				.isSupported) {
			// chooseBar2 is created only here, yet updateListData, refreshSearch,
			// searchDataInBackground and refreshPage all read it. initCustomViews therefore has to
			// run before any of them.
			this.chooseBar2 = new ChooseBarViewHolder(this);
			this.chooseBar2.setup(this.chooseBar);
			this.chooseBar2.eventListener = new ChooseBarViewHolder.ChooseBarEventListener() {

				@Override
				public void onSearchTextChange(String searchString) {
					if (PatchProxy.proxy(new Object[] { searchString }, this,
							changeQuickRedirect, false,
							"onSearchTextChange(java.lang.String)",
							new Class[] { String.class }, Void.TYPE)
							.isSupported) {
						return;
					}
					
					// A second proxy check, against the activity with the doSearchOnTextChange
					// signature, can take over the search handling as a whole.
					if (PatchProxy.proxy(new Object[] { searchString }, RecentSelectActivity.this,
							changeQuickRedirect, false,
							"doSearchOnTextChange(java.lang.String)",
							new Class[] { String.class }, Void.TYPE)
							.isSupported) {
						return;
					}
					
					// Text changes are ignored until the initial load has produced dataCursor.
					if (dataCursor == null) {
						return;
					}
					if (TextUtils.isEmpty(searchString)) {
						// Clearing the text restores the full list. closeCursor true closes the
						// search cursor it replaces, immediate false leaves the choose bar alone,
						// and the list scrolls back to the top.
						updateListData(dataCursor, false, 0, true, false);
						listView.setSelection(0);
					} else {
						startSearch();
					}
				}

				@Override
				public void onIconSelectListener(FriendsChooseWidget.FriendInfo personInfo) {
					if (PatchProxy.proxy(new Object[] { personInfo }, this,
							changeQuickRedirect, false,
							"onIconSelectListener(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)",
							new Class[] { FriendsChooseWidget.FriendInfo.class }, Void.TYPE)
							.isSupported) {
						return;
					}

					// Tapping an icon in the choose widget removes that person from the selection,
					// then refreshes both the list and the bar.
					removeAnywhere(personInfo);
					refreshPage(true);
				}
			};
		}

		// EmptyView初始化
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
				false, "initEmptyView()", new Class[0], Void.TYPE)
				.isSupported) {
			emptyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (PatchProxy.proxy(new Object[] { view }, this,
							changeQuickRedirect, false,
							"onClick(android.view.View)",
							new Class[] { View.class }, Void.TYPE)
							.isSupported) {
						return;
					}

					// Tapping the empty message hides it and clears the search key.
					emptyText.setVisibility(View.GONE);
					chooseBar2.clearSearchKey();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"onBackPressed()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		
		if (startWithAnim) {
			if (session != null) {
				// Unlike the non-animated path, completed is reset here whenever a session exists.
				session.completed = false;
				// session.completed is cleared on every animated back press. The session is cancelled
				// only when asked for and no caller is attached.
				if ((cancelOnBackPressed) && (!hasCaller())) {
					session.cancelCallback();
				}
			}
			// The exit animation is looked up by name at runtime. overridePendingTransition has to
			// follow finish to take effect, and 0 means no enter animation.
			int exitAnimId = getResources().getIdentifier("push_down_out", "anim",
					"com.eg.android.AlipayGphone");
			finish();
			overridePendingTransition(0, exitAnimId);
		} else {
			// The non-animated path leaves session.completed untouched and cancels only when asked
			// for, with no caller and a session present.
			super.onBackPressed();
			if ((cancelOnBackPressed) && (!hasCaller()) && (session != null)) {
				session.cancelCallback();
			}
		}
	}

	/**
	 * 刷新Adapter，并按需刷新选择列表widget
	 * 
	 */
	@Override
	public final void refreshPage(boolean refrechChooseBar) {
		if (PatchProxy.proxy(new Object[] { new Byte(refrechChooseBar ? (byte) 1 : (byte) 0) },
				this, changeQuickRedirect, false, "refreshPage(boolean)",
				new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		
		// The adapter is null until the first updateListData, so early refreshes only touch the
		// choose bar.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		if (refrechChooseBar) {
			// Passes the current selection to the choose widget, so removals and additions show in
			// the bar.
			chooseBar2.refreshFriendChooseWidget(selectedFriendInfos);
		}
	}

	@Override
	public final String getPageTag() {
		return "Recent";
	}

	@Override
	public final String getSpmId() {
		// Tracking ids depend only on whether dataSource is 2; every other value gets the
		// recent-session ids.
		return dataSource == 2 ? "a21.b6457" : "a21.b368";
	}

	@Override
	public final String getPageName() {
		return dataSource == 2 ? "a21.b6457.c14067.d26014" : "a21.b368.c948.d1497";
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"onDestroy()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		
		super.onDestroy();
		// Cursors are released after the base class has finished its own teardown.
		closeCursor();
	}

	@Override
	public final boolean checkAndInitParams(Bundle params) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { params },
				this, changeQuickRedirect, false,
				"checkAndInitParams(android.os.Bundle)",
				new Class[] { Bundle.class }, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		
		// The bundle is kept so getHeaderItems can read the header list later.
		this.params = params;
		
		//1.数据源
		this.dataSource = params.getInt("r_data_source", 1);
		if (dataSource == 2) {
			this.title = params.getString("r_title", getString(R.string.title_select_friend));
		} else {
			this.title = params.getString("r_title", getString(R.string.recent_chat_title));
		}
		
		//3.其他
		this.cancelOnBackPressed = params.getBoolean("cancel_on_back_pressed", false);
		// Defaults to false when the key is absent.
		this.startWithAnim = params.getBoolean("start_activity_with_anim");

		SocialLogger.info("select", "Param : " + "dataSource=" + this.dataSource + ",withMe=" + this.selectWithMe);
		return true;
	}
	
	/**
	 * 获取HeaderItem数据
	 */
	@Override
	public final List<HeaderItem> getHeaderItems() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
				changeQuickRedirect, false, "getHeaderItems()", new Class[0], List.class);
		if (result.isSupported) {
			return (List) result.result;
		}
		
		// Returns the list stored under r_header when it is present and non-null; otherwise it
		// returns null.
		if (params.containsKey("r_header")) {
			Serializable items = params.getSerializable("r_header");
			if (items != null) {
				try {
					@SuppressWarnings("unchecked")
					List<HeaderItem> headerItems = (List<HeaderItem>) items;
					return headerItems;
				} catch (Exception e) {
					SocialLogger.error("select", "Recent header解析错误");
				}
			}
		}
		return null;
	}

	/**
	 * 释放cursor
	 */
	private void closeCursor() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"closeCursor()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		
		try {
			// The cursor is detached from the adapter on the calling thread before both cursors
			// are closed in the background, so the list stops reading the adapter cursor before it
			// is closed.
			final Cursor adapterCursor = adapter != null ? adapter
					.swapCursor(null) : null;
			executeInBg(new Runnable() {
				public void run() {
					if (PatchProxy.proxy(new Object[0], this,
							changeQuickRedirect, false, "run()",
							new Class[0], Void.TYPE).isSupported) {
						return;
					}
					if (adapterCursor != null) {
						adapterCursor.close();
					}
					if (dataCursor != null) {
						dataCursor.close();
					}
				}
			});
		} catch (Exception e) {
			SocialLogger.error("select", "close cursor error", e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (PatchProxy.proxy(new Object[] { adapterView, view,
				Integer.valueOf(position), Long.valueOf(id) }, this,
				changeQuickRedirect, false,
				"onItemClick(android.widget.AdapterView,android.view.View,int,long)",
				new Class[] { AdapterView.class, View.class, Integer.TYPE,
						Long.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		
		// The adapter hands back its cursor already moved to the tapped row.
		Cursor cursor = (Cursor) adapterView.getAdapter().getItem(position);
		if (cursor == null) {
			return;
		}
		// Unless pendingReload is set, earlier selections are cleared first, so the tap replaces
		// them instead of adding to them.
		if (!this.pendingReload) {
			clearSelectAccountsAndGroups();
		}
		// Each row type in this list is expected to carry its item id in the _id column.
		String itemId = cursor.getString(cursor.getColumnIndex("_id"));
		if (dataSource == 1) {
			final RecentSession recentSession;
			// In search mode only _id and itemType are read from the row. In the full list the
			// whole row maps to a RecentSession, and _id becomes its sessionId.
			if (showingFriends) {
				recentSession = new RecentSession();
				recentSession.itemId = itemId;
				recentSession.itemType = RecentSession.getItemType(cursor
						.getString(cursor.getColumnIndex("itemType")));
			} else {
				recentSession = CursorVoHelper.cursor2VO(cursor,
						RecentSession.class);
				recentSession.sessionId = itemId;
			}
			executeInBg(new Runnable() {
				public void run() {
					if (PatchProxy.proxy(new Object[0], this,
							changeQuickRedirect, false, "run()",
							new Class[0], Void.TYPE).isSupported) {
						return;
					}
					// processRecentSession queries the group DAO or the contact service, so it
					// runs off the UI thread.
					processRecentSession(recentSession);
				}
			});

		} else if (dataSource == 2) {
			final RecentSession recentSession;
			if (showingFriends) {
				ContactAccount account = CursorVoHelper
						.cursor2VO(cursor, ContactAccount.class);

				// In friend-search mode the account is built from the row and selected at once on
				// the UI thread, with no background lookup.
				account.userId = itemId;
				getSelectedAccounts().put(account.userId, account);
				processSureButton();
			} else {
				recentSession = CursorVoHelper.cursor2VO(cursor,
						RecentSession.class);
				executeInBg(new Runnable() {
					public void run() {
						if (PatchProxy.proxy(new Object[0], this,
								changeQuickRedirect, false, "run()",
								new Class[0], Void.TYPE).isSupported) {
							return;
						}
						processRecentSession(recentSession);
					}
				});
			}
		}
	}

	private void processRecentSession(RecentSession recentSession) {
		if (PatchProxy
				.proxy(new Object[] { recentSession }, this,
						changeQuickRedirect, false,
						"processRecentSession(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)",
						new Class[] { RecentSession.class }, Void.TYPE)
				.isSupported) {
			return;
		}
		// Item type 2 is handled as a group; every other type is handled as a single account.
		if (recentSession.itemType == 2) {
			GroupInfoDaoOp groupInfoDao = UserIndependentCache
					.getCacheObj(GroupInfoDaoOp.class);
			GroupInfo group = groupInfoDao.queryGroupById(recentSession.itemId);
			// A group missing from the database gets a placeholder built from the session's name
			// and icon, with empty member lists, so it can still be selected.
			if (group == null) {
				group = new GroupInfo();
				group.groupId = recentSession.itemId;
				group.groupName = recentSession.displayName;
				group.groupImg = recentSession.icon;
				group.memberAccounts = new ArrayList();
				group.groupMemberIds = new ArrayList<String>();
			}
			getSelectedGroups().put(group.groupId, group);
		} else {
			ContactAccount account = getContactService().queryAccountById(
					recentSession.itemId);
			// Likewise, an unknown account is built from the session's id, name and icon.
			if (account == null) {// 为空则自造
				account = new ContactAccount();
				account.userId = recentSession.itemId;
				account.displayName = recentSession.displayName;
				account.headImageUrl = recentSession.icon;
			}
			getSelectedAccounts().put(account.userId, account);
		}
		// processSureButton runs on the UI thread once the selection maps have been updated.
		executeInUi(new Runnable() {
			public void run() {
				if (PatchProxy.proxy(new Object[0], this,
						changeQuickRedirect, false, "run()",
						new Class[0], Void.TYPE).isSupported) {
					return;
				}
				processSureButton();
			}
		});
	}
}
