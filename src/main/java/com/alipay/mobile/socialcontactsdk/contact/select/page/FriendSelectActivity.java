/*
 * Friend-list variant of the contact picker: it loads friend cursors in the background, merges
 * them into the list cursor with a first-letter section index, and decides from the caller's
 * search type and whether system contacts exist whether searching covers only friends or all
 * mobile contacts. When the friend list is not yet loaded, the first background pass may instead
 * ask the contact service to refresh and restart loading. After that, the first completed load
 * schedules one background refresh for this instance. hasSystemContacts is set during loading and
 * read by getCallerActivity, so the search-scope checks reflect system contacts only after a load
 * has run.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.OriginSelectedItem;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.FriendListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.SelectCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.util.FriendCreateGroupHelper;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;

import java.util.HashMap;
import java.util.List;

public class FriendSelectActivity extends ContactSelectActivity {
	/**缺省联系人查找所在的Tab是好友Tab*/
	private static final int ST_BELONG_TO_FRIEND_TAB = 2;
	/**
	 * 业务类型，默认为"0"
	 */
	public String bizType;
	/**
	 * Value of the c_search_type extra, defaulting to ST_BELONG_TO_FRIEND_TAB; compared with that
	 * constant in processUidMatchedPhoneNo and returned by getCallerActivity when system contacts
	 * exist.
	 */
	private int searchType;
	/**
	 * From the cancel_on_back_pressed extra; when true and there is no caller, a back press
	 * cancels the session callback.
	 */
	private boolean cancelOnBackPressed;

	/**
	 * 是否存在系统通讯录，默认没有
	 */
	private boolean hasSystemContacts;

	/** 是否已经请求刷新，避免重复请求 */
	private boolean reloadRequested;
	/** 是否已经调度了后台刷新 */
	private boolean refreshScheduled;

	@Override
	public final void updateListData(Cursor cursor, boolean isSearching, boolean notifyChanged, boolean scrollToTop) {
		// Emptiness is taken from the cursor passed in, before it is handed to the superclass.
		boolean isEmpty = cursor == null || cursor.getCount() == 0;
		super.updateListData(cursor, isSearching, notifyChanged, scrollToTop);
		// 只搜索好友且没有好友时隐藏搜索区
		if (isSearchOnlyFriend() && isEmpty && !isSearching) {
			chooseBarViewHolder.hide();
		} else {
			chooseBarViewHolder.show();
		}
	}

	@Override
	public final void doSearchOnTextChange(String text) {
		// Searching waits until the list cursor exists, and in friends-only mode also while it has
		// no rows, which matches the hidden search bar in updateListData.
		if (currentCursor != null && (!isSearchOnlyFriend() || currentCursor.getCount() != 0)) {
			super.doSearchOnTextChange(text);
		}
	}

	@Override
	public final void updateSureButtonStatus() {
		super.updateSureButtonStatus();
		
		// On page type 2 the header is usable only while nothing is selected; picking any account
		// disables it.
		if(pageType == 2){
			if(selectedAccounts.isEmpty()){
				headerLayout.enableHeader();
			}else{
				headerLayout.disableHeader();
			}
		}
	}

	@Override
	public final boolean isSearchAllMobile() {
		// Without system contacts getCallerActivity returns 2, so this is false and the
		// friends-only check is true instead.
		return (getCallerActivity() == 0);
	}

	@Override
	public final boolean isSearchOnlyFriend() {
        return (getCallerActivity() == ST_BELONG_TO_FRIEND_TAB);
	}

	@Override
	public final String getPageTag() {
		return "Friend";
	}

	@Override
	public final boolean loadDataInBackground() {
		if (isFinishing() || !isCallerValid()) {
			return false;
		}
		
		// True only while the friend list is unloaded and no reload has been asked for yet;
		// reloadRequested is set below, so the refresh-and-restart path runs at most once per
		// instance and later passes continue with what is cached.
		boolean hasLoadError = !getContactService().isFriendListLoaded() && !reloadRequested;
		if (hasLoadError) {
			SocialLogger.info("select", "reload数据");
			// 先请求刷新好友列表
			getContactService().tryToRefreshMyFriends();
			reloadRequested = true;
			
			startLoadData();
			return false;
		}
		
		// A null result is replaced by two empty one-column cursors so that both indexes used
		// below stay valid; the first cursor's count becomes selectLimit.
		Cursor[] cursors = getAliAccountDaoOp().loadFriendsCursor(selectWithMe);
		if (cursors == null) {
			// 尽量避免为空
			cursors = new Cursor[] { new MatrixCursor(new String[] { "_id" }),
					new MatrixCursor(new String[] { "_id" }) };
		}
		selectLimit = cursors[0].getCount();

        if (!genListCursorInBg(cursors)) {
        	dismissProgressDialog();
        	return false;
        }
        
        /*****************************************
		 * 只调度一次后台刷新好友列表
		 ****************************************/
        if(!refreshScheduled)
        {
            // Set before the task is queued, so later loads never schedule a second refresh.
            refreshScheduled = true;
            executeInBg(new Runnable() {
				@Override
				public void run() {
					// 缓存里没有所有好友，后台请求所有好友
                    boolean cond1 = (currentCursor.getCount() == 0 && selectWithMe
                            && getContactService().isFriendListLoaded());
                    // A forced refresh is used when the merged list is empty although the service
                    // reports the friend list loaded and selectWithMe is set; otherwise the
                    // service's normal refresh runs.
                    if(cond1)
                    {
                    	getContactService().forceRefreshMyFriends();
                    }
                    else
                    {
                    	// 智能同步更新所有好友
                    	getContactService().tryToRefreshMyFriends();
                    }
					
				}
			});
        }
        
        /*****************************************
		 * 获取手机联系人的Uid匹配信息
		 ****************************************/
        processUidMatchedPhoneNo();
		
		SocialLogger.info("select", "Friend加载结果" + currentCursor.getCount());
		dismissProgressDialog();

		return currentCursor != null;
	}

	private boolean genListCursorInBg(Cursor[] cursors) {
		// MergeCursor shows the cursors back to back; the letter index is built only when there
		// are rows, over the second cursor, with positions shifted by the list's header count and
		// selectLimit.
		currentCursor = new MergeCursor(cursors);
		if (currentCursor.getCount() > 0) {
			// 按首字母建立索引
			lettersViewHolder.makeSectionIndexer(cursors[1], listView.getHeaderViewsCount(), selectLimit, "firstAlphaChar");
		}
		return true;
	}

	private void processUidMatchedPhoneNo() {
		// In friends-only mode the system contact count is never read, so hasSystemContacts stays
		// false and getCallerActivity keeps returning the friend tab.
		if (searchType == ST_BELONG_TO_FRIEND_TAB) {
			SocialLogger.info("select", "只搜索纯好友");
		} else {
			hasSystemContacts = MobileRecordDaoOp.getSystemContactCount() != 0;
			// Phone-number-to-uid data is loaded and the contact observer registered only when
			// system contacts exist and pendingReload is set.
			if (hasSystemContacts && pendingReload) {
				phoneNoMatchUidManager.loadPhoneNoMatchMultiUidData();
				phoneNoMatchUidManager.registerMobileContentObserver();
			}
		}
	}
	
	@Override
	public final boolean preOptionForSure() {
		super.preOptionForSure();
		
		// Page types 3 and 1 create a group from the selection and report the confirm as handled;
		// other types return false.
		if(pageType == 3 || pageType == 1){
			FriendCreateGroupHelper.createGroup(FriendSelectActivity.this);
			return true;
		}
		return false;
	}
	
	@Override
	public final SelectCursorAdapter genListAdapter(Cursor itemCursor) {
		return new FriendListAdapter(this, itemCursor, pendingReload);
	}
	
	@Override
	public final void queryOriginalSelectedAccounts(List<String> needCheckUid, HashMap<String, ContactAccount> existingAccounts) {
		if(getAliAccountDaoOp().checkIsGood()){
			existingAccounts.putAll(getAliAccountDaoOp().queryExistingAccounts(needCheckUid, false));
		}
		
		// reservedCount is the number of originally selected items that cannot be cancelled; for
		// example, three originals with one non-cancelable give 1.
		int unCancelableCount = 0;
        // 统计不可取消的已选项
		for (OriginSelectedItem originSelectedInfo : getSelectSession().originSelected) {
			if(!originSelectedInfo.cancelable){
				unCancelableCount++;
			}
		}
		
		reservedCount = unCancelableCount;
	}

	@Override
	public final boolean preOptionForSingle(ContactAccount friend) {
		super.preOptionForSingle(friend);
		
		boolean processedResult = false;
		// Type 4 finishes through bottomPageProcess and returns true; type 5 logs and fills the
		// callback bundle but still returns false.
		if(pageType == 4){
			bottomPageProcess(false, false);
			processedResult = true;
		}else if(pageType == 5){
			LogAgentUtil.UC_HB_2016_39(callerSource, 1, 0);
			
			fillCallbackBundle();
		}
		
		return processedResult;
	}

	@Override
	public final boolean checkAndInitParams(Bundle bundle) {
		bizType = bundle.getString("biz_type", "0");
		cancelOnBackPressed = bundle.getBoolean("cancel_on_back_pressed", false);
		// Extras are read first; the superclass initialisation supplies the overall result.
		searchType = bundle.getInt("c_search_type", ST_BELONG_TO_FRIEND_TAB);
		return super.checkAndInitParams(bundle);
	}

	@Override
	public void onBackPressed() {
		// With startWithAnim the activity finishes itself with a push-down exit animation;
		// otherwise default back handling runs first and the same cancel rule follows.
		if (startWithAnim) {
			if (session != null) {
				session.completed = false;
				if (cancelOnBackPressed && !hasCaller()) {
					session.cancelCallback();
				}
			}

			// getIdentifier returns 0 when the resource is missing, and an exit animation of 0
			// means no animation.
			int animOut = getResources().getIdentifier("push_down_out", "anim",
					"com.eg.android.AlipayGphone");

			this.finish();
			this.overridePendingTransition(0, animOut);
		} else {
			super.onBackPressed();
			
			if (cancelOnBackPressed && !hasCaller() && (session != null)) {
				session.cancelCallback();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		phoneNoMatchUidManager.unRegisterMobileContentObserver();
	}

	@Override
	public final HashMap<String, String> getSpmPageMonitorExtraMap(){
		HashMap<String, String>  spmPageMonitorExtraMap = super.getSpmPageMonitorExtraMap();
		// Adds contact_data_source=1 to the superclass's page-monitor extras.
		spmPageMonitorExtraMap.put("contact_data_source", "1");
		return spmPageMonitorExtraMap;
	}

	// 没有系统通讯录时只能搜索好友
	private int getCallerActivity() {
		// Example: searchType 0 with system contacts returns 0, meaning all mobile; with no system
		// contacts it returns 2 whatever searchType is.
		if(!hasSystemContacts){
			return ST_BELONG_TO_FRIEND_TAB;
		}
		
		return searchType;
	}
}
