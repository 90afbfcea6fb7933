/*
 * Drives a contact picker that either opens a chat or builds a group from the picked accounts.
 * initParams reads selectType, drawerType and the titles from the arguments, and initMoreViews can
 * add a header whose entries are switched on by drawerType bits. processSureButton sorts the
 * picked accounts into a one-person path or a multi-person path, chosen by selectType. The multi
 * path either gives a SendNextAction to the contact service's NextOpWithActionCallback or runs
 * createGroup on the executor and opens the new group chat. createGroup sends one of two RPC
 * requests, caches the group on success and turns failures into dialogs keyed by result code.
 * Nearly every method first asks PatchProxy whether a replacement handles the call, and returns
 * early if so.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.graphics.drawable.Drawable;

import android.widget.ImageView;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.LocalTempMessage;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.MultiCombinedSelectFragment;
import com.alipay.mobile.socialcontactsdk.contact.ui.SelectChatRoomActivity_;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.SpmLogger;
import com.alipay.mobile.socialcontactsdk.contact.view.InviteDialog;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.SelectCreateRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.GroupMSelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.MultiSelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.UserInfoReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.UserReq;
import com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupCreateResult;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拉群的界面
 */
@EFragment(resName = "multi_friend_select")
public class CreateGroupCombinedFragment extends MultiCombinedSelectFragment implements View.OnClickListener{
	
	/**
	 * Passed to each PatchProxy.proxy call in the outer class. When the lookup reports
	 * isSupported, the method returns at once, with the proxied result where it has one, and its
	 * own body does not run.
	 */
	public static ChangeQuickRedirect patchRedirect; 
	/**
	 * 最顶部的按钮区域
	 */
    private APLinearLayout headerView2;
    
    /**
     * Filled from the send_title argument in initParams, with a string resource used when that
     * argument is empty or missing; singleSendTitle gets the same treatment.
     */
    protected String sendTitle;
    protected String singleSendTitle;

    /**
     * Set on the first text change and never cleared, so the search-typing log in afterTextChanged
     * fires at most once per fragment instance.
     */
    private boolean spmLogged = false;
    
    /**
     * Bit mask for the optional header. 0x1 shows the chat room list entry, 0x10 the face-to-face
     * entry and 0x100 the QR code entry. 0 adds no header at all.
     */
    protected int drawerType = 0;
    /**
     * Chooses the branch in processOneSelection, processMultiSelection and handleGroupSelected.
     * Values 1 to 5 each have a case; any other value falls through every switch and does nothing.
     */
    protected int selectType = 1;

    /** Friends and strangers among the picked accounts, counted when the selection is confirmed. */
    private int friendCount;
    /**
     * Both counts are reset to zero in processSureButton before counting, and in
     * handleGroupSelected, so picking an existing group never reaches the count log in
     * handleGroupCallback.
     */
    private int strangerCount;
    
    /**
     * Result code that createGroup's failure handling and createQRCodeChatRoom both map to the
     * real-name prompt in tipMakeUpRealName.
     */
    private static final int ERROR_NEED_MAKE_UP_REALNAME = 30005;
    
    /**
     * The superclass handles the text change first. The spm event follows only on the first
     * change, because spmLogged stays true afterwards.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported){
            return;
        }
    	super.afterTextChanged(s);
    	if(!spmLogged){
    	    spmLogged = true;
    	    SpmLogger.spm("a21.b367.c942.d1491", callerSource, SpmLogger.toSpmDataType(dataType), SpmLogger.toSpmSelectType(selectType), null);
    	}
    }
    
    /**
     * Posts to the main looper, so it can be called from executor threads. Every caller invokes it
     * right after startApp, so the next app is launched first and this one is closed half a second
     * later.
     */
    private void finishContactsAppDelayed() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "finishContactsAppDelayed()", new Class[0], Void.TYPE).isSupported){
            return;
        }
    	// With no activity there is nothing to close, so no runnable is posted.
    	if(activity == null) {
    		return;
    	}
    	
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                    return;
                }
                ActivityApplication app = activity.getActivityApplication();
                MicroApplicationContext msgr = app.getMicroApplicationContext();
                // Finishes the app with the current app id and the fixed target id, then finishes
                // the hosting activity as well.
                msgr.finishApp(app.getAppId(), "20000166", null);
                activity.finish();
            }
            
        }, 500L);
    }
    
    /**
     * 创建失败的返回
     */
    private void checkCreateGroupFail(GroupCreateResult rev) {
        if(PatchProxy.proxy(new Object[]{rev}, this, patchRedirect, false, "checkCreateGroupFail(com.alipay.mobilechat.biz.group.rpc.response.pb.GroupCreateResult)", new Class[]{GroupCreateResult.class}, Void.TYPE).isSupported){
            return;
        }
    	// A null resultCode, or an activity that is already gone, shows no dialog at all.
    	if(rev.resultCode == null || activity == null) {
    		return;
    	}
    	
        // The progress dialog is dismissed before any alert or toast, so the failure message is
        // never hidden behind it.
        activity.dismissProgressDialog();
        // The alert lists selected names, and its confirm button sends batch friend requests for
        // every selected account. Example: 5 selected gives count 5, so names come from index 0 to
        // 4. 12 selected gives count 10, so names come from index 0 to 9, followed by and_so_on.
        // The userId-to-loginId map always holds all of them.
        if (rev.resultCode == 2401) {
            // Names are joined with the ideographic comma, with no comma after the last shown
            // name, so 3 picks give "A、B、C".
            String names = "";
            
            int index = 0;
            Map<String, String> map = new HashMap<String, String>();
            int count = Math.min(selectedAccounts.size(), 10);
            Iterator it = selectedAccounts.entrySet().iterator();
            while (it.hasNext()) {
            	Map.Entry entry = (Map.Entry) it.next();
            	ContactAccount account = (ContactAccount) entry.getValue();
            	if (index < count) {
                    names += account.getDisplayName();
                    if (index != count -1) {
                        names += "、";
                    }
                }
            	map.put(account.getUserId(), account.getLoginId());
                index++;
            }
            if (selectedAccounts.size() > 10) {
            	names += getString(R.string.and_so_on);
            }
            // The map is captured by the listener, so the batch request covers the full selection
            // even when the text was cut to ten names.
            activity.alert(getString(R.string.title_alert_create_group_fail), String.format(getString(R.string.create_group_unfriend_format), names), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported){
                        return;
                    }
                    //directly add friends
                    SocialSdkContactService contactService=(SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(SocialSdkContactService.class.getName());
					// Sends the batch dialog with two string resources, an empty third argument
					// and the userId-to-loginId map built above.
					contactService.addFriendDialogBatch(
                            getString(R.string.create_chat_room_add_friend),
                            getString(R.string.create_group_add_friend_tip),
                            "",
                            map, null);
                }
            }, null, null, true, true);
        } else if (rev.resultCode == 4000) {
        	// Codes 4000 and 2606 both show the server's resultDesc in an alert that has only a
        	// confirm button.
        	activity.alert(getString(R.string.title_alert_create_group_fail),rev.resultDesc, getString(R.string.confirm), null, null, null, true, true);
        } else if (rev.resultCode == 2606) {
        	activity.alert(getString(R.string.title_alert_create_group_fail),rev.resultDesc, getString(R.string.confirm), null, null, null, true, true);
        } else if (rev.resultCode == ERROR_NEED_MAKE_UP_REALNAME) {
            // 错误30005, 跳转实名认证流程
        	tipMakeUpRealName(rev.resultDesc);
        } else {
            // Any other code falls back to a short toast of the server's resultDesc.
            activity.toast(rev.resultDesc, 0);
        }
    }

    /**
     * Shows a failure alert with a button that starts real-name certification and a cancel button
     * with no listener. createGroup's failure path and createQRCodeChatRoom both use it.
     */
    private void tipMakeUpRealName(String message) {
        if(PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "tipMakUpRealName(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        activity.alert(
                getString(R.string.title_alert_create_group_fail),
                message,
                getString(R.string.make_up_realname),
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported){
                            return;
                        }
                        // If the service lookup returns null, the button only closes the alert.
                        NameCertifyService nameCertifyService = (NameCertifyService) activity.getActivityApplication().getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
                        if (nameCertifyService != null) {
                            nameCertifyService.doCertify("Socialgroupchat", null);
                        }
                    }
                },
                getString(R.string.cancel), null);
    }
    
    /**
     * Opens a one-to-one chat by passing the target's userId and loginId with tUserType "1". Group
     * chats elsewhere pass "2" with the group id, so the same app id serves both.
     */
    final void startChatApp(String userId, String loginId) {
        if(PatchProxy.proxy(new Object[]{userId, loginId}, this, patchRedirect, false, "startChatApp(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
    	Bundle extras = new Bundle();
        extras.putString("tUserId", userId);
        extras.putString("tUserType", "1");
        extras.putString("tLoginId", loginId);
        MicroApplicationContext msgr = AlipayApplication.getInstance().getMicroApplicationContext();
        msgr.startApp(null, "20000167", extras);
        // Closes this app after the chat app has been started.
        finishContactsAppDelayed();
    }
    
    /**
     * Creates the group on the executor and, on success, opens its chat directly without going
     * through NextOpWithActionCallback. Only the selectType 4 path uses it.
     */
    private void createGroupUi(final List<ContactAccount> accounts,
                               final boolean addFriends, final boolean saveFailList) {
        if(PatchProxy.proxy(new Object[]{accounts, new Byte(addFriends?(byte)1:(byte)0), new Byte(saveFailList?(byte)1:(byte)0)}, this, patchRedirect, false, "createGroupUi(java.util.List,boolean,boolean)", new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
    	executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

    		@Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                    return;
                }
    			// The fragment may have left its activity before the task runs; in that case
    			// nothing is shown or sent.
    			if(activity == null || activity.isFinishing() || isDetached()) {
    	            return;
    	        }
    			
    	        activity.showProgressDialog(getString(R.string.prepare_create_chatroom));
    	        try {
    	            // createGroup returns null when the server reports failure or a non-RPC
    	            // exception occurs. It has already dismissed the dialog and shown any message,
    	            // so null needs no further handling here.
    	            GroupInfo group = createGroup(accounts, addFriends, saveFailList);
	                if (group != null) {
	                    activity.dismissProgressDialog();
	                    Bundle extras = new Bundle();
	                    extras.putString("tUserId", group.groupId);
	                    extras.putString("tUserType", "2");
	                    AlipayApplication.getInstance().getMicroApplicationContext()
	                            .startApp(null, "20000167", extras);
	                    finishContactsAppDelayed();
	                }
    	        } catch(RpcException e) {
    	            activity.dismissProgressDialog();
                    // The dialog is closed first, then the RpcException is thrown again on the
                    // executor thread, where this class does not catch it.
                    throw e;
    	        } catch(Exception e) {
    	        	activity.dismissProgressDialog();
    	        }
    		}
        });
    }
    
    /**
     * Fills the shared SendNextAction fields and passes it on to handleNextCallback. If the
     * contact service has no NextOpWithActionCallback, nothing happens and no log is written.
     */
    private void handleGroupCallback(boolean hasStranger, boolean hasFriend, NextOpWithActionCallback.SendNextAction a) {
        if(PatchProxy.proxy(new Object[]{new Byte(hasStranger?(byte)1:(byte)0), new Byte(hasFriend?(byte)1:(byte)0), a}, this, patchRedirect, false, "handleGroupCallback(boolean,boolean,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback$SendNextAction)", new Class[]{Boolean.TYPE, Boolean.TYPE, NextOpWithActionCallback.SendNextAction.class}, Void.TYPE).isSupported){
            return;
        }
        // contactService is a superclass field, so it must be set up before
        // getNextOpActionCallback is read from it.
        initContactService();
        NextOpWithActionCallback callback = contactService.getNextOpActionCallback();
        if(callback != null){
        	a.selectItemType = NextOpWithActionCallback.SelectItemType.GROUP;
			a.requestCheckText = getString(R.string.add_friend_checkbox2);
	        a.hasFriend = hasFriend;
	        a.hasStranger = hasStranger;
	        // A friend request is marked for sending only when the check box was both shown and
	        // ticked; either flag false gives false.
	        a.needSendFriendRequest = a.showRequestCheck && a.isRequestChecked;
	        
	        // Skipped when both counts are zero, for example after handleGroupSelected has reset
	        // them.
	        if(friendCount + strangerCount > 0){
	        	LogAgentUtil.UC_HB_2016_39(callerSource, friendCount, strangerCount);
	        }
	        handleNextCallback(callback, a);
        }
     }

    //群聊的回调
    private void buildGroupCallback(final boolean hasStranger, final boolean hasFriend, final String groupId, final String name, 
    		final String icon, final int memberCount) {
        if(PatchProxy.proxy(new Object[]{new Byte(hasStranger?(byte)1:(byte)0), new Byte(hasFriend?(byte)1:(byte)0), groupId, name, icon, new Integer(memberCount)}, this, patchRedirect, false, "buildGroupCallback(boolean,boolean,java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
    	// The action describes a group that already exists. confirmSend ignores its flag and
    	// returns a bundle of id, type "2", name, icon and member count taken from the values
    	// captured here.
    	NextOpWithActionCallback.SendNextAction action = new NextOpWithActionCallback.SendNextAction() {
            public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public Bundle confirmSend(boolean letFriendSendRequest) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(letFriendSendRequest?(byte)1:(byte)0)}, this, changeQuickRedirect, false, "confirmSend(boolean)", new Class[]{Boolean.TYPE}, Bundle.class);
                if(proxyResult.isSupported){
                    return (Bundle) proxyResult.result;
                }
	            Bundle extras = new Bundle();
	            extras.putString("targetId", groupId);
	            extras.putString("targetType", "2");
	            extras.putString("name", name);
	            extras.putString("icon", icon);
	            extras.putInt("groupMemberCount", memberCount);
				return extras;
			}
		};
		// The group id is also set on the action's own field, beside the copy inside the bundle.
		action.groupId = groupId;
		
        handleGroupCallback(hasStranger, hasFriend, action);
    }
    
    /**
     * Makes a blocking RPC, so callers run it on the executor or from confirmSend. It returns the
     * new GroupInfo on success and null on any handled failure.
     */
    public GroupInfo createGroup(List<ContactAccount> accounts, boolean addFriends, boolean saveFailList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accounts, new Byte(addFriends?(byte)1:(byte)0), new Byte(saveFailList?(byte)1:(byte)0)}, this, patchRedirect, false, "createGroup(java.util.List,boolean,boolean)", new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, GroupInfo.class);
        if(proxyResult.isSupported){
            return (GroupInfo) proxyResult.result;
        }
    	SelectCreateRpcService selectCreateRpcService = ((RpcService) AlipayApplication
    			.getInstance().getMicroApplicationContext()
    			.findServiceByInterface(RpcService.class.getName()))
    			.getRpcProxy(SelectCreateRpcService.class);

    	GroupCreateResult rev;
    	try {
    	    // The "withKnownMobile" data type sends GroupMSelectCreateReq with the device id and a
    	    // per-user inContacts flag. Every other type sends MultiSelectCreateReq, which carries
    	    // addFriends and saveFailList.
    	    if (TextUtils.equals("withKnownMobile", dataType)) {
            	GroupMSelectCreateReq rq = new GroupMSelectCreateReq();
            	rq.bizType = "0";
            	rq.scene = callerSource;
            	rq.deviceId = DeviceInfo.getInstance().getmDid();
            	List<UserInfoReq> userInfoReqs = new ArrayList<UserInfoReq>();
            	for (ContactAccount account : accounts) {
            		UserInfoReq req = new UserInfoReq();
					req.loginId = account.getLoginId();
					req.userId = account.userId;
                    //是否是手机通讯录朋友
                    req.inContacts = !account.isMyFriend();
                    userInfoReqs.add(req);
				}
            	rq.scene = callerSource;
            	rq.userInfoReqs = userInfoReqs;
            	rev = selectCreateRpcService.mCreate(rq);
			} else {
				MultiSelectCreateReq rq = new MultiSelectCreateReq();
            	// addFriends and saveFailList reach the server only on this branch; the
            	// known-mobile request has no such fields.
            	rq.addFriends = addFriends;
            	rq.saveFailList = saveFailList;
            	rq.bizType = "0";
            	rq.userReqs = new ArrayList<UserReq>(accounts.size());
            	rq.scene = callerSource;
            	for(ContactAccount account : accounts) {
            		UserReq userReq = new UserReq();
            		userReq.userId = account.userId;
            		userReq.loginId = account.getLoginId();
            		rq.userReqs.add(userReq);
            	}
            	rev = selectCreateRpcService.multiCreate(rq);
			}

			// success is checked for null before unboxing, so a missing flag counts as failure,
			// not as an exception.
			if (rev.success != null && rev.success) {
                if(friendCount + strangerCount > 0){
                	LogAgentUtil.UC_HB_2016_39(callerSource, friendCount, strangerCount);
                }
                GroupInfoDaoOp groupDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                // The group is built for the logged-in user, given a name composed from its
                // members, and written to the per-user group cache.
                GroupInfo group = new GroupInfo(BaseHelperUtil.obtainUserId(), rev.group, null);
                groupDao.composeGroupNameFromMember(group, null);
                groupDao.refreshGroupInfo(group, false);
                MultimediaImageService multimediaImageService = ((MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName()));
                // Loads the group image with no target view and no placeholder, under
                // MultiCleanTag.ID_ICON.
                multimediaImageService.loadImage(group.groupImg, (ImageView) null, (Drawable) null, MultiCleanTag.ID_ICON);
                return group;
            }
			
            // Failure shows the code-specific dialog, then control falls through to return null.
            checkCreateGroupFail(rev);
        } catch(RpcException e) {
            // RpcException is thrown again to the caller. Any other exception is logged, the
            // progress dialog is closed, and null is returned.
            throw e;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            activity.dismissProgressDialog();
        }
        return null;
    }
    
    @Background
    public void createQRCodeChatRoom() {
    	if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "createQRCodeChatRoom()", new Class[0], Void.TYPE).isSupported){
            return;
        }
    	if(isDetached() || activity == null || activity.isFinishing()) {
    		return;
    	}
    	
    	activity.showProgressDialog(getActivity().getString(R.string.is_generating_qrcode));
        try {
        	GroupRpcService groupRpcService = ((RpcService) AlipayApplication.getInstance()
        			.getMicroApplicationContext()
        			.findServiceByInterface(
        					RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
        	CreateGroupAndQrCodeResult result = groupRpcService.createGroupAndShareQrCode();
    		// Result code 100 counts as success. The group is written to the cache with refresh
    		// flag true, unlike the false used in createGroup, and then onCreateQRChatRoomFinish
    		// opens it.
    		if(result.resultCode == 100) {
    			activity.dismissProgressDialog();
    			GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache
    					.getCacheObj(GroupInfoDaoOp.class);
    			GroupInfo group = new GroupInfo(BaseHelperUtil.obtainUserId(), result.group, null);
    			groupInfoDaoOp.refreshGroupInfo(group, true);
    			onCreateQRChatRoomFinish(result);
    		} else if(result.resultCode == ERROR_NEED_MAKE_UP_REALNAME) {
                activity.dismissProgressDialog();
                tipMakeUpRealName(result.resultDesc);
            } else {
    		    activity.dismissProgressDialog();
    			activity.toast(result.resultDesc, 0);
    		}
            
		} catch (RpcException e) {
            activity.dismissProgressDialog();
            throw e;
		}
    }
    
    /**
     * Handles the choice of an existing group from the header list. The current selection is
     * cleared and both counts are zeroed. selectType 1, 2, 3 and 5 go through
     * NextOpWithActionCallback as a friend-only group. Type 4 opens the group chat and closes this
     * app. Any other type does nothing.
     */
    public void handleGroupSelected(String groupId, String name, String icon, int memberCount){
        if(PatchProxy.proxy(new Object[]{groupId, name, icon, new Integer(memberCount)}, this, patchRedirect, false, "handleGroupSelected(java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
    	clearAllSelectItem();
    	friendCount = 0;
        strangerCount = 0;
    	switch(selectType) {
	    	case 1:
	    	case 2:
	    	case 3:
	    	case 5:
	    		buildGroupCallback(false, true, groupId, name, icon, memberCount);
	    		break;
	    	case 4:
				Bundle extras = new Bundle();
	            extras.putString("tUserId", groupId);
	            extras.putString("tUserType", "2");
	            AlipayApplication.getInstance().getMicroApplicationContext()
	                    .startApp(null, "20000167", extras);
	            finishContactsAppDelayed();
	    		break;
    	}
    }
	
	/**
	 * Adds the header only when drawerType is non-zero, before the superclass's own view setup
	 * runs.
	 */
	@Override public void initMoreViews() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initMoreViews()", new Class[0], Void.TYPE).isSupported){
            return;
        }
	    if (drawerType != 0) {
	    	headerView2 = (APLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_select_build_group, null);
	        View enterChatRoomList = headerView2.findViewById(R.id.enterChatRoomList);
	        View faceToFaceChatroom = headerView2.findViewById(R.id.faceToFaceChatroom);
	        View QRCodeChatroom = headerView2.findViewById(R.id.QRCodeChatroom);
	        // Each entry checks its own bit. For example, drawerType 0x11 shows the chat room list
	        // and face-to-face entries and hides the QR entry.
	        enterChatRoomList.setVisibility((drawerType & 0x1) == 0x1 ? View.VISIBLE : View.GONE);
	        enterChatRoomList.setOnClickListener(this);
	        faceToFaceChatroom.setVisibility((drawerType & 0x10) == 0x10 ? View.VISIBLE : View.GONE);
	        faceToFaceChatroom.setOnClickListener(this);
	        QRCodeChatroom.setVisibility((drawerType & 0x100) == 0x100 ? View.VISIBLE : View.GONE);
	        QRCodeChatroom.setOnClickListener(this);
	        // headerView, a superclass field, points at the inner container, not at the whole
	        // inflated header.
	        headerView = headerView2.findViewById(R.id.header_container);
	        accountContactsList.addHeaderView(headerView2);
	    }
	    super.initMoreViews();
	}
	/**
	 * Runs the superclass setup, then reads the arguments. Bundle.getInt gives 0 for a missing
	 * key, so a missing select_type sets selectType to 0, not to the field default of 1.
	 */
	@Override public void initParams() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initParams()", new Class[0], Void.TYPE).isSupported){
            return;
        }
		super.initParams();
    	if(arguments != null) {
    		selectType = arguments.getInt("select_type");
    		drawerType = arguments.getInt("drawer_type");
    		sendTitle = arguments.getString("send_title");
    		singleSendTitle = arguments.getString("single_send_title");
    	}
		// selectType 4 always reports its caller source as "by_group_batch", whatever the
		// superclass set.
		if(selectType == 4){
			callerSource = "by_group_batch";
		}
    	if (TextUtils.isEmpty(sendTitle)) {
    		sendTitle = getString(R.string.start_group_chat);
    	}
    	if (TextUtils.isEmpty(singleSendTitle)) {
    	    singleSendTitle = getString(com.alipay.mobile.socialcommonsdk.R.string.share_dialog_title);
    	}
    	
		// Only non-1 select types read the group limit from the SOCIAL_GROUP config.
		if(selectType != 1) {
    		boolean need_skip = false;
            try {
                JSONObject socialGroupJSON = SocialConfigManager.getInstance().getJSONObject("SOCIAL_GROUP");
                if (socialGroupJSON != null) {
                    SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_GROUP = " + socialGroupJSON.toString());
                    // optInt gives 0 when create_limit is missing, and the check below turns that
                    // 0 into 50.
                    maxMultiCount = socialGroupJSON.optInt("create_limit");
                    JSONArray groupskiparr = JSONArray.parseArray(socialGroupJSON
                            .optString("skip_alert"));
                    if(groupskiparr != null){
                        need_skip = groupskiparr.contains("0");
                    }
                }
            } catch (Exception e) {
                // A config parse error also falls back to 50.
                maxMultiCount = 50;
            }
    		
            if (maxMultiCount <= 0) {
    			maxMultiCount = 50;
    		}
            
            // When skip_alert contains "0", maxMultiCount becomes -1 and replaces any limit set
            // above.
            if (need_skip) {
                maxMultiCount = -1;
            }
    	}
	}
	/**
	 * Confirms the selection. Originally selected accounts are merged with the newly picked ones,
	 * friends and strangers are counted, and the result goes to processOneSelection or
	 * processMultiSelection. Nothing happens when no new account is picked.
	 */
	@Override public void processSureButton() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "processSureButton()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        KeyBoardUtil.hideKeyBoard(activity, searchEditText);
		if(!selectedAccounts.isEmpty()) {
            String loginUserId = BaseHelperUtil.obtainUserId();
            ContactAccount account = null;
            boolean containLoginUser = false;

            boolean hasStranger = false;
            boolean hasFriend = false;

            List<ContactAccount> accountList = new ArrayList<ContactAccount>();
            // Original accounts go into the list first but are not counted below, so the counts
            // and the stranger and friend flags cover only the new picks.
            if(originUserIds != null && !originUserIds.isEmpty()) {
                accountList.addAll(originalSelectedAccounts.values());
            }

            friendCount = 0;
            strangerCount = 0;
            for(Map.Entry<String, ContactAccount> entry : selectedAccounts.entrySet()){
                String userid = entry.getKey();
                ContactAccount a = entry.getValue();
                // A friendStatus of zero or below counts as a stranger; anything positive counts
                // as a friend.
                if(a.friendStatus <= 0){
                    strangerCount++;
                    hasStranger = true;
                }else{
                    friendCount++;
                    hasFriend = true;
                }
                // account holds the first picked account that is not the logged-in user; later
                // picks do not replace it.
                if(TextUtils.equals(userid, loginUserId)){
                    containLoginUser = true;
                }
                else if(account == null){
                    account = a;
                }
                accountList.add(a);
            }

            // When the only entry is the logged-in user, account is still null, so that entry is
            // used.
            if(accountList.size() == 1 && account == null){
                account = accountList.get(0);
            }

            //单人
            if(accountList.size() == 1 || (accountList.size() == 2 && containLoginUser)){
                processOneSelection(account);
            }
            else{
                processMultiSelection(hasStranger, hasFriend, accountList);
            }

            // The log block has its own PatchProxy entry under logProcessSure(), so it can be
            // replaced without touching the selection logic above.
            if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "logProcessSure()", new Class[0], Void.TYPE).isSupported) {
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("1", String.valueOf(friendCount));
                    // The friend count goes under key "1". The stranger count goes under "3" for
                    // known-mobile data and under "2" otherwise.
                    map.put(TextUtils.equals(dataType, "withKnownMobile") ? "3" : "2", String.valueOf(strangerCount));
                    SpmLogger.spm("a21.b367.c944.d1493", callerSource,
                            SpmLogger.toSpmDataType(dataType), SpmLogger.toSpmSelectType(selectType), map);
               } catch (Throwable e) {
                    SocialLogger.error("cm", e);
                }
            }
		}
	}
	/**
	 * The first call builds the adapter, attaches it and sets up image loading. Later calls swap
	 * the cursor in place.
	 */
	@Override public void refreshAdapter(Cursor friendCursor) {
        if(PatchProxy.proxy(new Object[]{friendCursor}, this, patchRedirect, false, "refreshAdapter(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported){
            return;
        }
		if(multiCursorAdapter == null) {
			multiCursorAdapter = new CombinedMultiCursorAdapter(activity, imageService,
    				friendCursor, this.friendCursor.getCount(), selectedKeys, originalSelectedUserIds, getLoadCombinedType());
    		
    		accountContactsList.setAdapter(multiCursorAdapter);
    		imageService.optimizeView(accountContactsList, null);
    		multiCursorAdapter.notifyDataSetChanged();
		} else {
			// The count passed comes from the friendCursor field, not from the parameter.
			Cursor oldCursor = multiCursorAdapter.swapCursorWithSearching(friendCursor, this.friendCursor.getCount(), searching, getLoadCombinedType());
	        // The old cursor is closed unless it is null or is still the merged cursor held by the
	        // fragment.
	        if(mergedCursor != oldCursor && oldCursor != null) {
	        	CursorMover.closeCursor(oldCursor);
	        }
		}
	}
	
	/**
	 * Handles the three header entries: the chat room list opens for a result, face-to-face starts
	 * an app with an action type, and QR code runs createQRCodeChatRoom.
	 */
	@Override public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
		if(activity == null) {
			return;
		}
        ActivityApplication app = activity.getActivityApplication();
        MicroApplicationContext msgr = app.getMicroApplicationContext();
        if (v.getId() == R.id.enterChatRoomList) {
                Intent intent = new Intent(msgr.getApplicationContext(), SelectChatRoomActivity_.class);
                intent.putExtra("select_group_type", "type_group_info");
                // Request code 10 identifies this result when it comes back to the app.
                msgr.startActivityForResult(app, intent, 10);
        } else if (v.getId() == R.id.faceToFaceChatroom) {
        	Bundle extras = new Bundle();
        	extras.putString("actionType", "actionCreateFacingChatRoom");
        	msgr.startApp(app.getAppId(), "20000166", extras);
        } else if (v.getId() == R.id.QRCodeChatroom) {
        	createQRCodeChatRoom();
        }
    }
	
	/**
	 * Checks result code 100 again, so a direct call with a failed result only shows a toast. On
	 * success it opens the group's QR code view and then destroys this app.
	 */
	public void onCreateQRChatRoomFinish(CreateGroupAndQrCodeResult result) {
        if(PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "onCreateQRChatRoomFinish(com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult)", new Class[]{CreateGroupAndQrCodeResult.class}, Void.TYPE).isSupported){
            return;
        }
		if(isDetached() || activity == null || activity.isFinishing()) {
    		return;
    	}
		if(result.resultCode == 100) {
			Bundle extras = new Bundle();
			extras.putString("key_group_id", result.group.groupId);
			extras.putString("key_group_name", activity.getString(R.string.group_chat));
			extras.putString("key_group_icon", result.group.groupImg);
			extras.putString("action_type", "showQrCode");
			
			ActivityApplication app = activity.getActivityApplication();
			MicroApplicationContext msgr = app.getMicroApplicationContext();
			msgr.startApp(app.getAppId(), "20000167", extras);
			app.destroy(null);
		} else {
			activity.toast(result.resultDesc, 0);
		}
	}
	
	/**
	 * Ends the page track with the same spm id that onResume starts, tagged with callerSource.
	 */
	@Override public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported){
            return;
        }
		super.onPause();
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("entityContentTagId", callerSource);
		TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b367", this, "SocialChat", extInfo);
	}
	
	/**
	 * Replaces the back button listener only when the title bar has an image back button.
	 * Otherwise the default back handling stays in place.
	 */
	@Override public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported){
            return;
        }
		super.onResume();
        if (titleBar.getImageBackButton() != null) {
            titleBar.setBackButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                        return;
                    }
                    if(activity != null) {
                        KeyBoardUtil.hideKeyBoard(activity, searchEditText);
                        // The keyboard is hidden before going back, and the back event is logged
                        // after onBackPressed.
                        activity.onBackPressed();
                        SpmLogger.spm("a21.b367.c941.d1490", callerSource,
                                SpmLogger.toSpmDataType(dataType), SpmLogger.toSpmSelectType(selectType), null);
                    }

                }
            });
        }
		TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b367", this);
	}
	
	/**
	 * Handles two or more accounts. Type 1 builds a person callback. Types 2 and 5 create the
	 * group first and then pass it as a group callback. Type 3 defers creation until confirmSend.
	 * Type 4 creates the group and opens it, asking first when strangers are present.
	 */
	public void processMultiSelection(boolean isContainStranger, boolean isContainFriend, List<ContactAccount> accountList) {
        if(PatchProxy.proxy(new Object[]{new Byte(isContainStranger?(byte)1:(byte)0), new Byte(isContainFriend?(byte)1:(byte)0), accountList}, this, patchRedirect, false, "processMultiSelection(boolean,boolean,java.util.List)", new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE).isSupported){
            return;
        }
		switch (selectType) {
		case 1:
			// Type 1 never creates a group; it passes the whole list to the superclass's
			// buildPersonCallback.
			buildPersonCallback(isContainStranger, isContainFriend, accountList, false);
			break;
		case 2: {
        	executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

        		@Override
            	public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                        return;
                    }
        			if(activity == null || activity.isFinishing() || isDetached()) {
    		            return;
    		        }
    		        // Type 2 shows an empty progress message; type 5 below shows the
    		        // prepare-chat-room text. The two branches are otherwise the same.
    		        activity.showProgressDialog("");
    		        try {
	    		        // addFriends is false; saveFailList is true only when a stranger was
	    		        // picked.
	    		        GroupInfo group = createGroup(accountList, false, isContainStranger);
	    	            if (group != null) {
	    	            	// The member count sent on is the size of the returned group's
	    	            	// groupMemberIds.
	    	            	buildGroupCallback(isContainStranger, isContainFriend, group.groupId, group.getDisplayName(), group.groupImg, group.groupMemberIds.size());
	    	            }
    		        } catch(RpcException e) {
    		            activity.dismissProgressDialog();
                        throw e;
    	        	} catch(Exception e) {
    	        		activity.dismissProgressDialog();
    	        	}
        		}
        	});
        	}
			break;
		case 3: {
      		// Group creation is put off to DeferredCreateGroupAction.confirmSend, so no RPC is
      		// made until the callback confirms.
      		buildCustomGroupCallback(isContainStranger, isContainFriend, accountList);
        	}
        	break;
		case 4: {
        	// With strangers present, the invite dialog's check box decides addFriends, and
        	// saveFailList stays true.
        	final boolean letSendRequest = isContainStranger;
        	final List<ContactAccount> accounts = accountList;
	        if(letSendRequest) {
	            InviteDialog.InviteDialogClickListener clickListener = new InviteDialog.InviteDialogClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

	                @Override
	                public final void onClick(boolean friendCheck, int which) {
	                    if(PatchProxy.proxy(new Object[]{new Byte(friendCheck?(byte)1:(byte)0), new Integer(which)}, this, changeQuickRedirect, false, "onClick(boolean,int)", new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported){
                            return;
                        }
	                    // Only the positive button creates the group; cancelling leaves the
	                    // selection as it is.
	                    if (which == DialogInterface.BUTTON_POSITIVE) {
	                        createGroupUi(accounts, friendCheck, letSendRequest);
	                    }
	                }
	            };
	            createGroupConfirmDialog(false, clickListener);
	        } else{
	        	// Without strangers, the group is created at once with addFriends and saveFailList
	        	// both false.
	        	createGroupUi(accounts, false, letSendRequest);
	        }
        	}
        	break;
		case 5: {
			final List<ContactAccount> accounts = accountList;
        	executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

        		@Override
            	public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                        return;
                    }
        			if(activity == null || activity.isFinishing() || isDetached()) {
    		            return;
    		        }
    		        activity.showProgressDialog(getString(R.string.prepare_create_chatroom));
    		        try {
	    		        GroupInfo group = createGroup(accounts, false, isContainStranger);
	    	            if (group != null) {
	    	            	buildGroupCallback(isContainStranger, isContainFriend, group.groupId, group.getDisplayName(), group.groupImg, group.groupMemberIds.size());
	    	            }
    		        } catch(RpcException e) {
                        activity.dismissProgressDialog();
                        throw e;
    	        	} catch(Exception e) {
                        activity.dismissProgressDialog();
    	        	}
        		}
        	});
        	}
        	break;
        }
	}

	/**
	 * Wraps the accounts in a deferred action, so the group is made only when the next-op callback
	 * calls confirmSend.
	 */
	private void buildCustomGroupCallback(boolean hasStranger, boolean hasFriend, List<ContactAccount> accounts) {
        if(PatchProxy.proxy(new Object[]{new Byte(hasStranger?(byte)1:(byte)0), new Byte(hasFriend?(byte)1:(byte)0), accounts}, this, patchRedirect, false, "buildCustomGroupCallback(boolean,boolean,java.util.List)", new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE).isSupported){
            return;
        }
        handleGroupCallback(hasStranger, hasFriend, new DeferredCreateGroupAction(this, accounts));
	}

	/**
	 * Shows the invite dialog with fixed title, check box, confirm and cancel texts. Nothing is
	 * shown if the activity is gone or the fragment is detached.
	 */
	private void createGroupConfirmDialog(boolean defaultChecked, InviteDialog.InviteDialogClickListener clickListener) {
        if(PatchProxy.proxy(new Object[]{new Byte(defaultChecked?(byte)1:(byte)0), clickListener}, this, patchRedirect, false, "createGroupConfirmDialog(boolean,com.alipay.mobile.socialcontactsdk.contact.view.InviteDialog$InviteDialogClickListener)", new Class[]{Boolean.TYPE, InviteDialog.InviteDialogClickListener.class}, Void.TYPE).isSupported){
            return;
        }
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        new InviteDialog(activity).show(getString(R.string.invite_others_join_group_chat),
                getString(R.string.add_others_friends), getString(R.string.confirm),
                getString(R.string.cancel), clickListener);
	}
	
	/**
	 * Handles one target account. For types 1, 2, 3 and 5 it wraps the account in a one-item list
	 * for buildPersonCallback. For type 4 it opens the chat, first writing a local add-friend
	 * message when the target is a stranger.
	 */
	private void processOneSelection(final ContactAccount account){
        if(PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "processOneSelection(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported){
            return;
        }
		
		final boolean isStranger = (account.friendStatus <= 0);
		final boolean isFriend = !isStranger;
		switch (selectType) {
		case 1:
		case 2:
		case 3:
		case 5: {
				List<ContactAccount> accounts = new ArrayList<ContactAccount>(1);
				accounts.add(account);
				// Since isFriend is the inverse of isStranger, the hasFriend argument always
				// equals isFriend.
				buildPersonCallback(isStranger, isStranger ? false : isFriend, accounts, false);
			}
			break;
		case 4:
			if(isStranger) {
				// The progress dialog is shown here, on the calling thread, and
				// SendAndChatRunnable dismisses it after the message is saved.
				activity.showProgressDialog("");
				executor.execute(new SendAndChatRunnable(this, account));
			}
			else{
				startChatApp(account.getUserId(), account.getLoginId());
			}
		break;
		}
	}
	
	/**
	 * Writes a local system message into the stranger's chat that links to an add-friend action.
	 * The account is first copied into the account store by the superclass.
	 */
	public void sendAddFriendSystemMsg(ContactAccount account) {
        if(PatchProxy.proxy(new Object[]{account}, this, patchRedirect, false, "sendAddFriendSystemMsg(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported){
            return;
        }
		if(activity == null || activity.isFinishing() || isDetached()) {
            return;
        }

		copyStrangerToAccountDao(account);
		LocalTempMessage message = new LocalTempMessage();
		message.setTargetUserId(account.getUserId());
		message.setTargetUserType("1");
		message.setAction(0);
		message.setBizMemo(getString(R.string.stranger_msg_bizmemo));
		// The client message id is "st_c_" plus the current time in milliseconds, so two calls in
		// the same millisecond get the same id.
		message.setClientMsgId("st_c_" + System.currentTimeMillis());
		message.setTemplateCode("8003");
		// Builds a JSON object with one key "m". Its value is a text resource, an anchor whose
		// target carries the account's userId and loginId, and a second text resource.
		StringBuffer sb = new StringBuffer("{\"m\":\"");
		sb.append(getString(R.string.stranger_msg_templatedata1));
		// The format string's backslash-quote sequences come out as \" in the result, so the
		// anchor's attribute quotes stay escaped inside the JSON string value.
		sb.append(String.format("<a href=\\\"alipays://platformapi/startapp?appId=20000186&actionType=addfriend&userId=%s&loginId=%s&source=by_f_v&alert=true\\\">", account.getUserId(), account.getLoginId()));
		sb.append(getString(R.string.stranger_msg_templatedata2) + "</a>\"}");
		message.setTemplateData(sb.toString());
		message.setBizType("SYSTEM");
		
		SocialSdkChatService chatService = (SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(SocialSdkChatService.class.getName());
		// The message is saved locally through the chat service; no RPC appears here.
		chatService.saveLocalMessage(message);
	}

    /**
     * SendNextAction that holds the picked accounts and creates the group only when confirmSend is
     * called.
     */
    static class DeferredCreateGroupAction extends NextOpWithActionCallback.SendNextAction {
        public static ChangeQuickRedirect changeQuickRedirect;
        final List accounts;
        final CreateGroupCombinedFragment fragment;

        DeferredCreateGroupAction(CreateGroupCombinedFragment fragment, List list) {
            this.fragment = fragment;
            this.accounts = list;
        }

        @Override
        public Bundle confirmSend(boolean letSendRequest) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(letSendRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "confirmSend(boolean)", new Class[]{Boolean.TYPE}, Bundle.class);
            if (proxyResult.isSupported) {
                return (Bundle) proxyResult.result;
            }
            // hasStranger is read from the action's own field, which handleGroupCallback sets
            // before handleNextCallback runs. letSendRequest becomes the addFriends flag.
            GroupInfo group = this.fragment.createGroup(this.accounts, letSendRequest, this.hasStranger);
            // A failed creation returns a null bundle; createGroup has already shown the failure
            // dialog.
            if (group == null) {
                return null;
            }
            Bundle extras = new Bundle();
            extras.putString("targetId", group.groupId);
            extras.putString("targetType", "2");
            extras.putString("name", group.getDisplayName());
            extras.putString("icon", group.groupImg);
            extras.putInt("groupMemberCount", group.groupMemberIds.size());
            return extras;
        }
    }

    /**
     * 发出消息并跳转
     * @see com.alipay.mobile.socialcontactsdk.contact.adapter.CreateGroupCombinedFragment#processSureButton()
     */
    static class SendAndChatRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        final ContactAccount account;
        final CreateGroupCombinedFragment fragment;

        SendAndChatRunnable(CreateGroupCombinedFragment fragment, ContactAccount contactAccount) {
            this.fragment = fragment;
            this.account = contactAccount;
        }

        /**
         * Runs on the executor. It saves the system message, dismisses the dialog shown in
         * processOneSelection, and then opens the one-to-one chat, so the message exists before
         * the chat opens.
         */
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                this.fragment.sendAddFriendSystemMsg(this.account);
                this.fragment.activity.dismissProgressDialog();
                this.fragment.startChatApp(this.account.getUserId(), this.account.getLoginId());
            }
        }
    }
}
