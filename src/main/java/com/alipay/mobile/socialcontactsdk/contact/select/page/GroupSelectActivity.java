/*
 * Group picker: it loads recent-session groups and then groups saved in contacts into one
 * insertion-ordered map keyed by group id and shows them in a list. A tap either acts on a single
 * group or toggles it in a multi-select set. pendingReload, set from g_multi_select, chooses
 * between these modes and also, together with g_show_generic_btn, whether the title bar gets a
 * confirm button whose text carries the selection count. In single mode the page_type extra routes
 * a tap. It can expand the group's members into selected accounts on a background thread and
 * return them, open the member page, start a chat, hand the group to bottomPageProcess, or just
 * record it before confirming.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.GroupListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天群联系人选择界面
 */
public class GroupSelectActivity extends BaseSelectActivity {
    private String title;
    private boolean showGenericButton;
    private String rightButtonText;
    /**
     * page_type extra; routes single taps in preOptionForSingle, where a value outside 0 to 5
     * reaches processSureButton without selecting anything.
     */
    private int groupPageType;
    
    private GroupListAdapter listAdapter;
	/**
	 * Insertion order is kept: recent groups come first, and a contact group with the same id
	 * replaces the value but keeps the recent group's position.
	 */
	private final Map<String, GroupInfo> groupsById = new LinkedHashMap<String, GroupInfo>();
	
	@Override
	public final String getSpmId() {
		return "a21.b6458";
	}
	
	@Override
	public final String getPageName() {
		return "a21.b6458.c14068.d26015";
	}

	@Override
	public final String getPageTag() {
		return "Group";
	}

	@Override
	public final void initCustomViews() {
		titleBar.setTitleText(title);
		// The confirm button appears in multi-select mode or when the generic button is requested,
		// and it is enabled only while something is selected.
		if(pendingReload || showGenericButton){
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.setRightButtonText(rightButtonText);
			titleBar.setRightButtonEnabled(selectedFriendInfos.size() > 0);
			titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					processSureButton();
				}
			});
		}
	}
	
	@Override
	public final boolean checkAndInitParams(Bundle bundle) {
		// Title and button text fall back to string resources when the extras are absent; this
		// method always reports success.
		title = bundle.getString("g_title", getString(R.string.title_select_chatroom));
		showGenericButton = bundle.getBoolean("g_show_generic_btn", false);
		rightButtonText = bundle.getString("g_generic_btn_text", getString(R.string.confirm));
		groupPageType = bundle.getInt("page_type", 0);
		pendingReload = bundle.getBoolean("g_multi_select", false);
		
		return true;
	}

	@Override
	public final boolean loadDataInBackground() {
		RecentSessionDaoOp recentSessionDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
		// Each source is read only if its DAO reports good, and null entries are skipped.
		if(recentSessionDao.checkIsGood()){
			List<GroupInfo> recentGroups = new ArrayList<GroupInfo>();
			recentSessionDao.loadRecentGroups(recentGroups);
			
			for (GroupInfo groupInfo : recentGroups) {
				if(groupInfo != null){
					groupsById.put(groupInfo.groupId, groupInfo);
				}
			}
		}
		
		GroupInfoDaoOp groupInfoDaop = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
		if(groupInfoDaop.checkIsGood()){
			List<GroupInfo> groupsInContact = groupInfoDaop.queryGroupsInContact();
			if(groupsInContact != null){
				for (GroupInfo groupInfo : groupsInContact) {
					if(groupInfo != null){
						groupsById.put(groupInfo.groupId, groupInfo);
					}
				}
			}
		}
		
		SocialLogger.info("select", "Group加载结果" + groupsById.size());
		dismissProgressDialog();

		// Returns whether any group was found; onLoadDataFinish redraws from the map whatever this
		// returns.
		return !groupsById.isEmpty();
	}

	@Override
	public final int getSelectType() {
		return 3;
	}

	@Override
	public final void onLoadDataFinish(boolean findResult){
		updateListData();
	}

	private void updateListData() {
		// An empty map swaps the list for the no-chat-room text.
		if(groupsById.isEmpty()){
			listView.setVisibility(View.GONE);
			emptyText.setText(R.string.no_chat_room);
			emptyText.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			
			// The adapter is created once over groupsById.values(); later calls only notify it
			// through refreshPage.
			if(listAdapter == null){
				listAdapter = new GroupListAdapter(this, groupsById.values(), pendingReload);
				listView.setAdapter(listAdapter);
				//列表滑动优化
				getImageService().optimizeView(listView, null);
			}

			refreshPage(true);
		}
	}
	
	@Override
	public final List<HeaderItem> getHeaderItems() {
		return null;
	}
	
	@Override
	public final void queryOriginalSelectedAccounts(List<String> needCheckUid, HashMap<String, ContactAccount> existingAccounts) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		final GroupInfo item = (GroupInfo) adapterView.getAdapter().getItem(position);
        
		// In single-select mode, a tap that preOptionForSingle does not handle goes straight to
		// the confirm step.
		if(!pendingReload){
		    boolean processedResult = preOptionForSingle(item);
		    
		    if(!processedResult){
		    	processSureButton();
		    }
		    
		    return;
		}
		
		// The toggle removes or adds a FriendInfo built from id, image and display name, keeping
		// selectedGroups in step; a new pick is refused when checkChosenOverMaxAndShowPrompt
		// reports the limit reached.
		boolean alreadyChosen = isGroupInfoChosen(item.groupId);
		FriendsChooseWidget.FriendInfo friendInfo = new FriendsChooseWidget.FriendInfo(item.groupId, item.groupImg,
				item.getDisplayName());
		if (alreadyChosen) {
			getSelectedFriendInfos().remove(friendInfo);
			getSelectedGroups().remove(item.groupId);
		} else {
			if(checkChosenOverMaxAndShowPrompt()){
				return;
			}
			
			getSelectedFriendInfos().add(friendInfo);
			getSelectedGroups().put(item.groupId, item);
		}
		refreshPage(true);
	}

	private void updateTitleBarText() {
		// Runs only when the confirm button exists; for example, text Confirm with 2 chosen
		// becomes Confirm(2), and with 0 chosen the plain text is shown disabled.
		if(!pendingReload && !showGenericButton){
			return;
		}

        int chosenInfoCnt = selectedFriendInfos.size();
        String title = rightButtonText;
        if (chosenInfoCnt > 0) {
            title += "(" + chosenInfoCnt + ")";
            titleBar.setRightButtonEnabled(true);
        } else {
            titleBar.setRightButtonEnabled(false);
        }
        titleBar.setRightButtonText(title);
	}

	@Override
	public final void refreshPage(boolean refreshPage) {
		// Notifies the adapter if it exists, then refreshes the confirm button's count and enabled
		// state.
		if(listAdapter != null){
			listAdapter.notifyDataSetChanged();
		}

		updateTitleBarText();
	}
	
    private void processMemberFromGroup(final GroupInfo item) {
        // Runs on a background thread. It loads the members' accounts and drops the current user
        // unless selectWithMe is set. It then adds every member who is neither already chosen nor
        // a non-cancelable original, passing friendStatus <= 0 as the FriendInfo flag.
        AliAccountDaoOp uc = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (uc.checkIsGood()) {
            HashMap<String, ContactAccount> friendsMap = uc.queryExistingAccounts(item.groupMemberIds, true, true);
            if (friendsMap != null) {
            	if(!selectWithMe){
            		friendsMap.remove(BaseHelperUtil.obtainUserId());
            	}
            	
				for (ContactAccount account : friendsMap.values()) {
					if(isAccountChosen(account.userId)){
						continue;
					}
					
					if(isOriginNotCancelable(account.userId)){
						continue;
					}

					FriendsChooseWidget.FriendInfo friend = new FriendsChooseWidget.FriendInfo(account.userId,
							account.headImageUrl, account.friendStatus <= 0, account.getDisplayName());

					getSelectedFriendInfos().add(friend);
					getSelectedAccounts().put(account.userId, account);
				}
            }
        }
        
        // Returning to the caller and finishing happen on the UI thread, even when the DAO was
        // unusable and nothing was added.
        executeInUi(new Runnable() {
            @Override
            public void run() {
            	flushToCaller();
            	
                finish();
            }
        });
    }

	private boolean preOptionForSingle(final GroupInfo groupInfo){
		// Types 1 to 5 return true, so the tap is handled here; type 0 records the group as the
		// sole selection and returns false so that onItemClick confirms it.
		if(groupPageType == 1){
		    executeInBg(new Runnable() {
                @Override
                public void run() {
                    processMemberFromGroup(groupInfo);
                }
            });
            
            return true;
		}else if(groupPageType == 3){
			// The group id goes into stateBundle for the member page.
			stateBundle.putString("m_group_id", groupInfo.groupId);
			template.startGroupMember(this);
			return true;
		}else if(groupPageType == 2){
			startGroupChat(groupInfo);
			return true;
		}else if(groupPageType == 4){
			// Clearing first makes the tapped group the only selection.
			clearSelectAccountsAndGroups();
			selectedGroups.put(groupInfo.groupId, groupInfo);
			bottomPageProcess(false, false);
			return true;
		}else if(groupPageType == 5){
			clearSelectAccountsAndGroups();
			selectedGroups.put(groupInfo.groupId, groupInfo);
			// Type 5 passes true, true to bottomPageProcess, whereas type 4 passes false, false.
			bottomPageProcess(true, true);
			return true;
		}else if(groupPageType == 0){
			clearSelectAccountsAndGroups();
			selectedGroups.put(groupInfo.groupId, groupInfo);
		}
		
		return false;
	}

	private void startGroupChat(final GroupInfo groupInfo) {
		Bundle bundle = new Bundle();
		// The group id is the chat target, and the session, when present, is marked completed
		// after the start request.
		bundle.putString("tUserId", groupInfo.groupId);
		bundle.putString("tUserType", "2");
		AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", bundle);
		if (session != null){ 
			session.completed = true;
		}
	}
}
