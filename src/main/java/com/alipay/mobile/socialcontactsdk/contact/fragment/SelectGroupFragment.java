/*
 * Shows a list of group chats to pick from and, in the group-member selection mode, opens a
 * multi-select member screen for the tapped group. afterViews reads the arguments and looks up the
 * image service, then starts loadData, which merges recent groups and contact groups into the
 * shared groups list and hands off to initListView to bind it or show the empty tip. onItemClick
 * indexes that same list and copies options from the saved arguments into the next screen's
 * bundle. Every method first offers the call to PatchProxy and skips its own body when the result
 * reports it as handled.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.SelectChatRoomAdapter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群聊页面
 */
@EFragment(resName = "layout_share_select_chatroom")
public class SelectGroupFragment extends BackHandledFragment implements AdapterView.OnItemClickListener{
	/**
	 * Handed to every PatchProxy.proxy call in this class, together with the method's signature
	 * string.
	 */
	public static ChangeQuickRedirect redirectTarget;
    @ViewById(resName = "title")
    protected APTitleBar titleBar;

    @ViewById(resName = "chatRoomList")
    protected APListView chatRoomList;

    @ViewById(resName = "tips_no_chat_room")
    protected APTextView noChatRoomTips;

    /**
     * Looked up in afterViews before loadData starts, because initListView passes it to the
     * adapter and calls optimizeView on it.
     */
    protected MultimediaImageService imageService;

    private Bundle arguments;
    /**
     * Replaced by a fresh list on each loadData; adapter positions map straight onto its indices,
     * which onItemClick relies on.
     */
    private ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

    @AfterViews
    public void afterViews() {
    	if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "afterViews()", new Class[0], Void.TYPE).isSupported){
	        arguments = getArguments();
	        // With no arguments the host activity is closed and nothing is loaded, so the list
	        // never gets a click listener that would read the null arguments.
	        if (arguments == null) {
	            getActivity().finish();
	        } else {
	            // Defaults to false when the key is absent, in which case onBackPressed leaves the
	            // back press to the host.
	            isCanPopup = arguments.getBoolean("canPopup", false);
	            titleBar.setTitleText(getString(R.string.title_select_chatroom));

	            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
	            loadData();
	        }
    	}
	}

    @UiThread
    @SuppressWarnings("deprecation")
    public void initListView() {
    	if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initListView()", new Class[0], Void.TYPE).isSupported){
	        // The adapter and click listener are only set when there is at least one group;
	        // otherwise the list is hidden and the no-chat-room tip shown.
	        if (!groups.isEmpty()) {
	            chatRoomList.setAdapter(new SelectChatRoomAdapter(getActivity(), groups, imageService));
	            chatRoomList.setOnItemClickListener(this);
	        } else {
	            chatRoomList.setVisibility(View.GONE);
	            noChatRoomTips.setVisibility(View.VISIBLE);
	        }
	        // Runs in both branches, even when the list has just been hidden.
	        imageService.optimizeView(chatRoomList, null);
    	}
    }

    @SuppressWarnings("unchecked")
    @Background
    public void loadData() {
    	if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "loadData()", new Class[0], Void.TYPE).isSupported){
	        // A new list each time keeps repeated loads from piling up entries.
	        groups = new ArrayList<GroupInfo>();

	        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
	        List<GroupInfo> results = new ArrayList<GroupInfo>();
	        // loadRecentGroups fills the passed list in place rather than returning one.
	        recentSessionDaoOp.loadRecentGroups(results);
	        for(GroupInfo gList : results){
	        	// Recent groups go first, then contact groups not already present, compared with
	        	// GroupInfo equality; recent [A, B] and contacts [B, C] give [A, B, C].
	        	if(!groups.contains(gList)){
	        		groups.add(gList);
	        	}
	        }
	        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
	        ArrayList<GroupInfo> contacts = (ArrayList<GroupInfo>) groupInfoDaoOp.queryGroupsInContact();
	        // A null contact result is skipped, leaving only the recent groups.
	        if(contacts != null){
	        	for(GroupInfo gList : contacts){
		        	if(!groups.contains(gList)){
		        		groups.add(gList);
		        	}
		        }
	        }

	        // Called last so the list is complete before binding; the subclass posts this call to
	        // the UI thread.
	        initListView();
    	}
    }

    @Override
    public boolean onBackPressed() {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onBackPressed()", new Class[0], Boolean.TYPE);
    	if(proxyResult.isSupported){
    		return (Boolean) proxyResult.result;
    	}else{
	        // When popping is allowed the callback steps back one fragment and the press is
	        // consumed; returning false lets the host handle it.
	        if (isCanPopup) {
	            mOpCallback.backFragment();
	            return true;
	        } else
	            return false;
    	}
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if(!PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, redirectTarget, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported){
    		// Clicks do nothing unless the caller asked for type_select_group_members.
    		String groupSelectType = arguments.getString("select_group_type");
            if (TextUtils.equals("type_select_group_members", groupSelectType)) {
                Bundle bundle = new Bundle();
                // Position indexes groups directly, since the adapter was built from this list.
                bundle.putString("group_id", groups.get(position).groupId);
                // canPopup is forced to true so the member screen can step back here; the keys
                // below pass the caller's options through, and absent ones arrive as null, false
                // or 0 per Bundle defaults.
                bundle.putBoolean("canPopup", true);
                bundle.putBoolean("showSelectAll", true);
                bundle.putBoolean("callbackGroupId", true);
                bundle.putString("groupMemberTitle", arguments.getString("groupMemberTitle"));
                bundle.putString("groupMemberSelectAllTips", arguments.getString("groupMemberSelectAllTips"));
                bundle.putBoolean("withMe", arguments.getBoolean("withMe"));
                bundle.putInt("multiMax", arguments.getInt("multiMax"));
                bundle.putString("multiMaxText", arguments.getString("multiMaxText"));
                bundle.putSerializable("extra_origin_user", arguments.getSerializable("extra_origin_user"));

                mOpCallback.addFragment("TAG_GROUP_MEMBER_MULTI", bundle, true);
            }
    	}
    }

}
