/*
 * Fragment for choosing friends to start or extend a group chat, built on
 * MultiFriendSelectFragment. afterViews reads the handle type from the arguments and, for two of
 * the types, inflates a header with shortcuts. refreshListUi then takes over list rendering so
 * that header sits above the friend list and hides while searching. Header clicks open a chat room
 * list, start another app for a face-to-face room, or show a progress dialog and call
 * createQRCodeChatRoom. That method runs a group RPC in the background and hands a code-100 result
 * to onCreateQRChatRoomFinish on the UI thread. Confirming passes the selected accounts to the
 * hosting activity.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.FriendMultiCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.ui.ChatRoomSelectPeopleActivity;
import com.alipay.mobile.socialcontactsdk.contact.ui.SelectChatRoomActivity_;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.ArrayList;

/**
 * @Description:群聊-选择一个好友创建群聊/批量添加群成员
 * 
 */
@EFragment(resName = "multi_friend_select")
public class ChatRoomSelectPeopleFragment extends MultiFriendSelectFragment implements View.OnClickListener {
	/**
	 * Value stored in the arguments under KEY_HANDLE_TYPE. It stays 0 when there are no arguments,
	 * so no header is built.
	 */
	private int handleType;
	private LinearLayout headerView;
	/**
	 * True only when afterViews built headerView. refreshListUi uses it to choose between its own
	 * header-aware rendering and the superclass rendering.
	 */
	private boolean hasHeader;
	/**
	 * The part of headerView that is hidden during search, while headerView itself stays attached
	 * to the list.
	 */
	private View headerContainer;

	@Override
	public void afterViews() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
		if(getArguments() != null){
			handleType = getArguments().getInt(KEY_HANDLE_TYPE);
		}
		// Both types get the three-shortcut header. ADD_3_CHATROOM_MEMBERS then hides two of the
		// shortcuts below, so for handle type 4 only the chat room list entry stays visible.
		if(handleType == ENTER_CHATROOM_LIST || handleType == ADD_3_CHATROOM_MEMBERS){
			headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_select_build_group, null);
			headerView.findViewById(R.id.enterChatRoomList).setOnClickListener(this);
			headerView.findViewById(R.id.faceToFaceChatroom).setOnClickListener(this);
			headerView.findViewById(R.id.QRCodeChatroom).setOnClickListener(this);
			headerContainer = headerView.findViewById(R.id.header_container);
			hasHeader = true;
		}
		// Relies on the block above having already inflated headerView for this type, so the
		// lookups here do not hit a null view.
		if(handleType == ADD_3_CHATROOM_MEMBERS){
			headerView.findViewById(R.id.faceToFaceChatroom).setVisibility(View.GONE);
			headerView.findViewById(R.id.QRCodeChatroom).setVisibility(View.GONE);
			headerContainer = headerView.findViewById(R.id.header_container);
			hasHeader = true;
		}
		
		// The superclass is called last, after the header fields are set.
		super.afterViews();
	}
	
    @Background
    public void createQRCodeChatRoom(){
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "createQRCodeChatRoom()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // A missing or finishing activity ends the work before any RPC is made, leaving the dialog
        // as it is.
        if(activity == null || activity.isFinishing()){
            return;
        }
        
        try{
            MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
            RpcService rpcService = (RpcService) microContext.findServiceByInterface(RpcService.class.getName());
            GroupRpcService rpc = rpcService.getRpcProxy(GroupRpcService.class);
            // Blocking call. The result's resultCode, resultDesc and group fields drive the
            // branches below.
            final CreateGroupAndQrCodeResult result = rpc.createGroupAndShareQrCode();
            activity.dismissProgressDialog();
            // Only code 100 stores the new group in the local cache, passing true to the refresh,
            // and continues to the QR screen.
            if(result.resultCode == 100){
                UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(new GroupInfo(BaseHelperUtil.obtainUserId(), result.group, null), true);
                onCreateQRChatRoomFinish(result);
            }else if(result.resultCode == 30005){//无法创建群，提示用户需完善其信息
            	mActivity.dismissProgressDialog();
            	// The alert's positive button starts name certification through NameCertifyService
            	// when that service is found. The cancel button has no listener.
            	mActivity.alert(getString(R.string.title_alert_create_group_fail), result.resultDesc, getString(R.string.make_up_realname), new DialogInterface.OnClickListener() {
    				public static ChangeQuickRedirect changeQuickRedirect;

    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
    						return;
    					}
    					NameCertifyService nameCerSer = (NameCertifyService) mActivity.getActivityApplication().getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
    					if (nameCerSer != null) {
    						nameCerSer.doCertify("Socialgroupchat", null);
    					}
    				}
    			}, getString(R.string.cancel),null);
            }else{
            	// Any other code shows resultDesc as a short toast.
            	mActivity.dismissProgressDialog();
                mActivity.toast(result.resultDesc, Toast.LENGTH_SHORT);
            }
        }catch(RpcException e){
            // The dialog is dismissed before rethrowing so it does not stay on screen when the RPC
            // fails.
            activity.dismissProgressDialog();
            throw e;
        }
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, instantRunRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
    	// The host activity is cast to BaseFragmentActivity before checking which view was
    	// clicked, so every click needs that host type.
    	ActivityApplication activityApplication = ((BaseFragmentActivity)getActivity()).getActivityApplication();
    	if(v.getId() == R.id.enterChatRoomList){
    		// The current handle type is forwarded to SelectChatRoomActivity_, and its result
    		// returns under REQUEST_CODE_ENTER_CHATROOM.
    		Intent intent = new Intent(activityApplication.getMicroApplicationContext().getApplicationContext(), SelectChatRoomActivity_.class);
    		intent.putExtra(KEY_HANDLE_TYPE, handleType);
    		activityApplication.getMicroApplicationContext().startActivityForResult(activityApplication , intent, REQUEST_CODE_ENTER_CHATROOM);
    	}else if(v.getId() == R.id.faceToFaceChatroom ){
    		Bundle bundle = new Bundle();
            bundle.putString("actionType", "actionCreateFacingChatRoom");
            // Starts another app by ID from this application's ID, with actionType set in the
            // bundle. No result is awaited.
            activityApplication.getMicroApplicationContext().startApp(activityApplication.getAppId(),"20000166", bundle);
    	}else if(v.getId() == R.id.QRCodeChatroom ){
    	    ((BaseFragmentActivity)getActivity()).showProgressDialog(getActivity().getString(R.string.is_generating_qrcode));
    		// Called after the dialog is shown. In the subclass this call is queued to a
    		// background thread, and createQRCodeChatRoom dismisses the dialog.
    		createQRCodeChatRoom();
    	}
    }
    
    /**
     * Handle types read from the arguments. Only these two values make afterViews build the
     * header.
     */
    static final int ENTER_CHATROOM_LIST = 2;
    static final int ADD_3_CHATROOM_MEMBERS = 4;
    /**
     * Request code for the chat room list screen started from the header.
     */
    static final int REQUEST_CODE_ENTER_CHATROOM = 1;
    static final String KEY_HANDLE_TYPE = "extra_handle_type";
    
    /**
     * Runs on the UI thread through its wrapper. Code 100 is checked again here, so a direct call
     * with any other code only toasts resultDesc.
     */
    @UiThread
    public void onCreateQRChatRoomFinish(CreateGroupAndQrCodeResult createGroupRsp){
        if (PatchProxy.proxy(new Object[]{createGroupRsp}, this, instantRunRedirect, false, "onCreateQRChatRoomFinish(com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult)", new Class[]{CreateGroupAndQrCodeResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if(createGroupRsp.resultCode == 100){
        	Bundle bundle = new Bundle();
            bundle.putString("key_group_id", createGroupRsp.group.groupId);
            // The group name sent on is the generic group chat string, not a name taken from the
            // result.
            bundle.putString("key_group_name", getActivity().getString(R.string.group_chat));
            bundle.putString("key_group_icon", createGroupRsp.group.groupImg);
            bundle.putString("action_type", "showQrCode");
            ActivityApplication activityApplication = ((BaseFragmentActivity)getActivity()).getActivityApplication();
            activityApplication.getMicroApplicationContext().startApp(activityApplication.getAppId(), "20000167", bundle);
            //destroy the current application
            activityApplication.destroy(null);
        }else{
    		((BaseFragmentActivity) getActivity()).toast(createGroupRsp.resultDesc, Toast.LENGTH_SHORT);
        }
    }
    
	@Override
	public void processSureButton() {
        if (PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "processSureButton()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((ChatRoomSelectPeopleActivity)activity).onPeopleSelected(new ArrayList(selectedAccounts.values()));
		}
	}

	/**
	 * Creates the adapter with the star cursor count and puts headerView on the list. It is only
	 * reached when hasHeader is true, so headerView is non-null.
	 */
	private void initAdapter2(Cursor starCursor, int starCount) {
        if (PatchProxy.proxy(new Object[]{starCursor, new Integer(starCount)}, this, instantRunRedirect, false, "initAdapter(android.database.Cursor,int)", new Class[]{Cursor.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		friendAdapter = new FriendMultiCursorAdapter(mActivity, mImageService, starCursor, starCount);
		friendAdapter.setOriginalSelected(originalUsers);
		// The header is added before setAdapter because older Android list views reject header
		// views added after an adapter is set.
		mListView.addHeaderView(headerView);
		mListView.setAdapter(friendAdapter);
		mImageService.optimizeView(mListView, null);
		friendAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void refreshListUi(final Cursor newCursor, final boolean isSearching) {
        if (PatchProxy.proxy(new Object[]{newCursor, new Byte(isSearching ? (byte) 1 : (byte) 0)}, this, instantRunRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		if(hasHeader){
			// An empty input while searching leaves the current list as it is and returns.
			if(getInputLength() == 0 && isSearching) {
				return;
			}
			
			final Cursor cursor;
			// A null cursor becomes an empty cursor with only an _id column, so the count checks
			// and the adapter always get a non-null cursor with zero rows.
			if (newCursor == null) {
				cursor = new MatrixCursor(new String[]{"_id"});
			} else {
				cursor = newCursor;
			}
			
			mIsSearching = isSearching;
			mListView.setVisibility(View.VISIBLE);
			//如果是搜索模式，隐藏headerView。
			headerContainer.setVisibility(mIsSearching ? View.GONE : View.VISIBLE);
			
			// Example: a search with no hits gives count 0 and isSearching true, so the letter
			// index hides, the empty view shows the no-results text and the choose widget stays
			// visible. With no friends outside search, both the empty view and the choose widget
			// are hidden.
			if (cursor.getCount() == 0) {
				mLetters.setVisibility(View.GONE);
				mEmptyView.setVisibility(isSearching? View.VISIBLE : View.GONE);
				mEmptyContentText.setText(mIsSearching ? R.string.search_no_results : R.string.empty_contact);
				// The first empty load creates the adapter here. The check below then finds it set
				// and does not create it a second time.
				if (friendAdapter == null) {
					initAdapter2(cursor, mStarCursor.getCount());
				}
				chooseWidget.setVisibility(isSearching? View.VISIBLE : View.GONE);
				
			} else {
				mLetters.setVisibility(isSearching ? View.GONE : View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				chooseWidget.setVisibility(View.VISIBLE);
			}
			if (friendAdapter == null) {
				initAdapter2(cursor, mStarCursor.getCount());
			} else {
				// Later loads swap the cursor into the existing adapter, together with the star
				// count and the search flag.
				Cursor newMergedCursor = friendAdapter.swapCursorWithSearching(cursor, mStarCursor.getCount(), isSearching);
				// The cursor returned by the swap is closed unless it is null or is the one held
				// in mMergeCursor.
				if (mMergeCursor != newMergedCursor && null != newMergedCursor) {
					CursorMover.closeCursor(newMergedCursor);
				}
			}
		
		}else{
			// Without a header, the superclass handles rendering unchanged.
			super.refreshListUi(newCursor, isSearching);
		}
	}
	
	/**
	 * Hook field passed to PatchProxy by this class's methods.
	 */
	public static ChangeQuickRedirect instantRunRedirect;
}
