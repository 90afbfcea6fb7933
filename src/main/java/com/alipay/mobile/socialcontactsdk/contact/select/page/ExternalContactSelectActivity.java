/*
 * Selection page for a list of contacts supplied by the caller, set up entirely from Bundle extras
 * read in checkAndInitParams. loadDataInBackground turns the e_show_user_list accounts into
 * contactList, merging in stored data for accounts already in the local store. onLoadDataFinish
 * binds that list to an ExternalContactListAdapter and calls refreshPage. The pendingReload flag,
 * read from e_multi_select, switches between single selection, where a tap submits at once, and
 * multi selection, where taps toggle entries and the title-bar button shows a count.
 * checkAndInitParams must run before the rest, since they read its fields.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.ExternalContactListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 外部联系人选择Activity
 */
public class ExternalContactSelectActivity extends BaseSelectActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
	private Bundle params;
	/**
	 * Accounts passed in by the caller; when this is null or empty, contactList is never built.
	 */
	private ArrayList<ContactAccount> showUserList;
	
	//列表
	private ExternalContactListAdapter adapter;
	/**
	 * Filled by loadDataInBackground in the caller's order; it stays null when there was no input.
	 */
	private ArrayList<ContactAccount> contactList;
	private AliAccountDaoOp accountDaoOp;
	private String title ;
	private String confirmText;
	private String emptyText2;//空布局文案
	private String sectionText;

	/**
	 * Despite its name, this returns the AliAccountDaoOp, taking it from UserIndependentCache on
	 * first use and reusing it after that.
	 */
	private AliAccountDaoOp initHeaderView2() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAliAccountDaoOp()", new Class[0], AliAccountDaoOp.class);
		if (proxyResult.isSupported) {
			return (AliAccountDaoOp) proxyResult.result;
		}
		if (this.accountDaoOp == null) {
			this.accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		}
		return this.accountDaoOp;
	}

	@Override
	public final void initCustomViews() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initCustomViews()", new Class[0], Void.TYPE).isSupported)
			return;
		// Title-bar setup: the right confirm button appears only in multi-select mode, and it
		// starts enabled only if something is already selected.
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTitleBar()", new Class[0], Void.TYPE).isSupported) {
			this.titleBar.setTitleText(this.title);
			if (this.pendingReload) {
				this.titleBar.setRightButtonText(this.confirmText);
				this.titleBar.getRightButton().setVisibility(View.VISIBLE);
				this.titleBar.setRightButtonEnabled(selectedFriendInfos.size() > 0);
				this.titleBar.getRightButton().setOnClickListener(
						new View.OnClickListener() {
							public static ChangeQuickRedirect changeQuickRedirect;
							@Override
							public void onClick(View view) { if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported)
								return;
							ExternalContactSelectActivity.this.processSureButton();
							}
						});
			}
		}
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initEmptyView()", new Class[0], Void.TYPE).isSupported)
			return;
		// The caller's empty-state text, which defaults to an empty string.
		this.emptyText.setText(this.emptyText2);
	}

	@Override
	public final void queryOriginalSelectedAccounts(List<String> selectedFriendIds,
			HashMap<String, ContactAccount> selectAccountMap) {
		if (PatchProxy.proxy(
				new Object[] { selectedFriendIds, selectAccountMap }, this,
				changeQuickRedirect, false,
				"queryOriginalSelectedAccounts(java.util.List,java.util.HashMap)",
				new Class[] { List.class, HashMap.class }, Void.TYPE).isSupported)
			return;
		// Originally selected ids are resolved only when the DAO reports itself usable; otherwise
		// the map is left as passed in.
		if (initHeaderView2().checkIsGood()) {
			selectAccountMap.putAll(initHeaderView2().queryExistingAccounts(selectedFriendIds, false));
		}

	}

	@Override
	public final void onLoadDataFinish(boolean isEmpty) {
		if (PatchProxy.proxy(new Object[] { Byte.valueOf(isEmpty ? (byte) 1 : (byte) 0) }, this,
				changeQuickRedirect, false, "onLoadDataFinish(boolean)",
				new Class[] { Boolean.TYPE }, Void.TYPE).isSupported)
			return;
		List<ContactAccount> userList = this.contactList;
		if (PatchProxy.proxy(new Object[]{userList, Byte.valueOf((byte) 1)}, this, changeQuickRedirect, false,
					"updateListData(java.util.List,boolean)",
					new Class[] { List.class, boolean.class }, Void.TYPE).isSupported)
				return;
		// A null contactList, meaning no input accounts, becomes an empty list, so the empty text
		// shows and the adapter still gets a list.
		if (userList == null) {
			userList = new ArrayList<ContactAccount>();
		}
		this.listView.setVisibility(View.VISIBLE);
		if(userList.isEmpty()){
			emptyText.setVisibility(View.VISIBLE);
		}else{
			emptyText.setVisibility(View.GONE);
		}
		// The adapter is created once with the list, the selection mode and the section label;
		// later calls reuse it and only reattach it.
		if (this.adapter == null) {
			this.adapter = new ExternalContactListAdapter(this,userList, this.pendingReload,this.sectionText);
		}
		this.listView.setAdapter(this.adapter);
		refreshPage(true);
	}

	@Override
	public final boolean checkAndInitParams(Bundle extras) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "checkAndInitParams(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		this.params = extras;
		// Each string extra has a fallback: title and button text come from resources, the empty
		// text is an empty string, and the section label uses R.string.recent.
		this.title = params.getString("e_title", getString(R.string.select_participant));
		this.confirmText = params.getString("e_generic_btn_text",  getString(R.string.confirm));
		this.emptyText2 = params.getString("e_empty_text", "");
		this.sectionText = params.getString("e_section_text", getString(R.string.recent));
		// A missing e_show_user_list yields null, which loadDataInBackground treats as nothing to
		// load.
		this.showUserList = (ArrayList<ContactAccount>) params.getSerializable("e_show_user_list");
		// getBoolean defaults to false, so a missing e_multi_select gives single selection.
		// checkAndInitParams itself accepts any extras.
		this.pendingReload = params.getBoolean("e_multi_select");
		return true;
	}

	@Override
	public final void refreshPage(boolean isDataEmpty) {
		if (PatchProxy.proxy(new Object[] { Byte.valueOf(isDataEmpty ? (byte) 1 : (byte) 0) }, this,
				changeQuickRedirect, false, "refreshPage(boolean)",
				new Class[] { Boolean.TYPE }, Void.TYPE).isSupported)
			return;
		// The adapter exists only after onLoadDataFinish, so an earlier refresh only updates the
		// button.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported)
			return;
		if (this.pendingReload) {
			int localStackSize = this.selectedFriendInfos.size();
			String buttonText;
			// Example: with confirmText "OK" and 3 selections the button reads "OK(3)" and is
			// enabled; with none it reads "OK" and is disabled.
			if (localStackSize > 0) {
				buttonText = this.confirmText + "(" + localStackSize + ")";
				this.titleBar.setRightButtonEnabled(true);
			} else {
				buttonText = this.confirmText;
				this.titleBar.setRightButtonEnabled(false);
			}
			this.titleBar.setRightButtonText(buttonText);
			// The header is enabled only while selectedAccounts is empty; the count above comes
			// from selectedFriendInfos.
			if (this.selectedAccounts.isEmpty())
				this.headerLayout.enableHeader();
			else
				this.headerLayout.disableHeader();
		}
	}

	@Override
	public final String getPageTag() {
		return "ExternalContact";
	}

	@Override
	public final boolean loadDataInBackground() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadDataInBackground()", new Class[0], Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// Nothing to load: the progress dialog is dismissed and contactList stays null.
		if (showUserList == null || showUserList.isEmpty()) {
			dismissProgressDialog();
		} else {
			// The map is keyed by userId, so a later put replaces an entry but keeps its first
			// position. Duplicate input ids therefore collapse to one row holding the last
			// account.
			Map<String,ContactAccount> userMap = new LinkedHashMap<String, ContactAccount>(showUserList.size());
			for (ContactAccount account : showUserList) {
				userMap.put(account.userId, account);
			}
			Map<String, ContactAccount> accountMap = this.initHeaderView2().queryExistingAccounts(new HashSet<String>(userMap.keySet()), false);
			
			// For friends, the stored account replaces the caller's entry completely; for everyone
			// else, only remarkName is copied onto the caller's object.
			for (ContactAccount account : accountMap.values()) {
				if (account.isMyFriend()) {
					userMap.put(account.userId, account);
				} else {
					ContactAccount temp = userMap.get(account.userId);
					temp.remarkName = account.remarkName;
				}
			}
			this.contactList = new ArrayList<ContactAccount>(userMap.values());
			dismissProgressDialog();
		}

		// Returns true on both branches, including when there was no input.
		return true;
	}

	@Override
	public final int getSelectType() {
		return 5;
	}

	@Override
	public final String getSpmId() {
		return "a21.b6816";
	}

	@Override
	public final String getPageName() {
		return "a21.b6816.c16524.d29345";
	}

	@Override
	public final List<HeaderItem> getHeaderItems() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getHeaderItems()", new Class[0], List.class);
		if (proxyResult.isSupported) {
			return (List<HeaderItem>) proxyResult.result;
		}
		// A non-null e_header extra is returned as the header list without element checks; an
		// absent or null one gives null.
		if(params.containsKey("e_header")){
			Serializable sh = params.getSerializable("e_header");
			if(sh != null){
				try{
					List<HeaderItem> header = (List<HeaderItem>)sh;
					return header;
				}catch(Exception e){
					SocialLogger.error("select", "ExternalContact header解析错误");
				}
			}
			
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (PatchProxy.proxy(new Object[] { parent, view, Integer.valueOf(position), Long.valueOf(id) }, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE).isSupported)
			return;
		// Taps on rows with no item, and on original selections that cannot be cancelled, are
		// ignored.
		ContactAccount item = (ContactAccount) parent.getAdapter().getItem(position);
		if (item == null)
			return;
		if (isOriginNotCancelable(item.userId))
			return;
		if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect,
				false,
				"processContactAccount(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
				new Class[] { ContactAccount.class }, Void.TYPE).isSupported)
			return;
		// Single selection: earlier picks are cleared, the tapped account becomes the only one,
		// and the result is submitted at once.
		if (!pendingReload) {
			clearSelectAccountsAndGroups();
			getSelectedAccounts().put(item.userId, item);
			processSureButton();
			return;
		}else {
			// Multi selection toggles the tapped account. An already chosen one is removed through
			// a FriendInfo built from the same id, image and name; a new pick is refused when
			// checkChosenOverMaxAndShowPrompt reports the limit has been reached.
			boolean isSelected = isAccountChosen(item.userId);
			FriendsChooseWidget.FriendInfo info = new FriendsChooseWidget.FriendInfo(
					item.userId, item.headImageUrl,
					item.getDisplayName());
			if (isSelected) {
				getSelectedFriendInfos().remove(info);
				getSelectedAccounts().remove(item.userId);
			} else {
				if (checkChosenOverMaxAndShowPrompt())
					return;
				getSelectedFriendInfos().add(info);
				getSelectedAccounts().put(item.userId, item);
			}
			// Redraws the rows and updates the button count and header state after the toggle.
			refreshPage(true);
		}
		
	}



}
