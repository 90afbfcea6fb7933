/*
 * Hosts a people-picker fragment and turns the confirmed selection into one of three outcomes:
 * opening a one-to-one chat, handing the chosen user IDs to a target app, or creating a group chat
 * through an RPC. confirmBuildNewChatroom is the entry point from the picker. It merges the
 * preselected IDs with the picked contacts and branches on selectMode and on how many IDs there
 * are. Group creation runs in sendChatRoomRpcRequest off the UI thread, which caches the new group
 * and then calls handleChatRoomCreateResult on the UI thread. That handler either routes the new
 * group by selectMode or shows an error dialog keyed on the result code. Results for a caller go
 * through the contact service's NextOperationCallback, which onDestroy clears.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.graphics.drawable.Drawable;

import android.widget.ImageView;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.ChatRoomSelectPeopleFragment_;
import com.alipay.mobilechat.biz.group.rpc.SelectCreateRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.SelectCreateReq;
import com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The annotation names the layout by resource name, and fragmentContainer below is bound from that
 * layout by view ID name.
 */
@EActivity(resName = "fragment_container_layout")
public class ChatRoomSelectPeopleActivity extends SocialBaseFragmentActivity {
  /**
   * Every method here is guarded by PatchProxy.proxy using this field. When the proxy reports the
   * call as supported, the method returns the proxy's result and skips its own body.
   */
  public static ChangeQuickRedirect patchRedirect;
  @ViewById(resName = "fragmentContainer") protected APFrameLayout fragmentContainer;
  /**
   * Chooses the outcome after confirmation. Mode 1 hands the IDs to targetAppId. Modes 0, 2, 3 and
   * 4 create a group. In the one-person case, mode 4 returns the person to the callback instead of
   * opening a chat.
   */
  int selectMode;
  int entryType;
  boolean destroyed;
  /**
   * Passed to targetAppId by onPeopleSelected and by the mode 0 create path; both add keys to this
   * bundle in place.
   */
  Bundle extraBundle;
  String targetAppId;
  String bizType;
  String pageTitle;
  String pageSource;
  SocialSdkContactService contactService;
  /**
   * Replaced by the list given to confirmBuildNewChatroom. It is read later to build the hand-off
   * list and the create-failure message, so it may include the current user.
   */
  private ArrayList<ContactAccount> selectedContacts = new ArrayList();
  /**
   * IDs that are always sent along with the picks. confirmBuildNewChatroom clones this list, so
   * the picks are never added to it.
   */
  ArrayList<String> preselectedUserIds = new ArrayList();
  /**
   * Y position of the last ACTION_DOWN, compared on each move to decide when to hide the keyboard.
   */
  private float lastTouchY = 0.0F;

  /**
   * Returns a new list of the selected contacts minus the signed-in user, matched by user ID. The
   * field is not modified. With one pick that is the current user, the result is empty.
   */
  private ArrayList<ContactAccount> removeMeFromSelectList() {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "removeMeFromSelectList()", new Class[0], ArrayList.class);
    if (localPatchProxyResult.isSupported)
      return (ArrayList<ContactAccount>)localPatchProxyResult.result;
    ArrayList localArrayList = new ArrayList();
    String str = BaseHelperUtil.obtainUserId();
    Iterator localIterator = this.selectedContacts.iterator();
    while (localIterator.hasNext()) {
      ContactAccount localContactAccount = (ContactAccount)localIterator.next();
      if (!TextUtils.equals(str, localContactAccount.getUserId()))
        localArrayList.add(localContactAccount);
    }
    return localArrayList;
  }

  /**
   * Called once the layout is bound: the start's extras give the chat room's biz type, and the
   * people picker (ChatRoomSelectPeopleFragment, told the handle type by the same extras) goes
   * into the container.
   */
  void afterView() {
    // A start without extras gets an empty bundle, so the lookup below and the fragment arguments
    // need no null checks.
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      extras = new Bundle();
    }
    // Used later to get and clear the NextOperationCallback; onDestroy checks it for null in case
    // this method never ran.
    this.contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext()
        .findServiceByInterface(SocialSdkContactService.class.getName());
    this.bizType = extras.getString("biz_type");
    ChatRoomSelectPeopleFragment_ fragment = new ChatRoomSelectPeopleFragment_();
    fragment.setArguments(extras);
    // commitAllowingStateLoss lets the replace go through even after the activity's state was
    // saved.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
  }

  /**
   * Hands the selection to targetAppId and does nothing when extraBundle is null. A non-empty
   * scheme gets the IDs appended when the list isn't empty: scheme s with ["a","b"] becomes
   * s?userIds=a,b. The ID list may still contain the current user, but the selectPeople list does
   * not.
   */
  public void onPeopleSelected(ArrayList<String> paramArrayList) {
    if ((PatchProxy.proxy(new Object[] { paramArrayList }, this, patchRedirect, false, "onPeopleSelected(java.util.ArrayList)", new Class[] { ArrayList.class }, Void.TYPE)).isSupported)
      return;
    if (this.extraBundle != null) {
      String str = this.extraBundle.getString("scheme");
      if ((!TextUtils.isEmpty(str)) && (!paramArrayList.isEmpty()))
        this.extraBundle.putString("scheme", str + "?userIds=" + TextUtils.join(",", paramArrayList));
      this.extraBundle.putSerializable("selectPeople", removeMeFromSelectList());
      this.mApp.getMicroApplicationContext().startApp(this.mApp.getAppId(), this.targetAppId, this.extraBundle);
    }
  }

  /**
   * Callers start another app first and then call this. Finishing the hosting app and this
   * activity runs 500 ms later on the main looper, not right away.
   */
  private void finishContactsApp() {
    if ((PatchProxy.proxy(new Object[0], this, patchRedirect, false, "finishContactsApp()", new Class[0], Void.TYPE)).isSupported)
      return;
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void run() {
        if ((PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE)).isSupported)
          return;
        ChatRoomSelectPeopleActivity.this.mApp.getMicroApplicationContext().finishApp(ChatRoomSelectPeopleActivity.this.mApp.getAppId(), "20000166", null);
        ChatRoomSelectPeopleActivity.this.finish();
      }
    }, 500L);
  }

  /**
   * Runs on the UI thread even when called from the background request. The progress dialog is
   * dismissed first on every path. A success is then routed by selectMode; a failure shows a
   * dialog or toast chosen by resultCode. paramString is the display name for the new group.
   */
  @UiThread
  public void handleChatRoomCreateResult(GroupCreateResult paramGroupCreateResult, String paramString)
  {
    if ((PatchProxy.proxy(new Object[] { paramGroupCreateResult, paramString }, this, patchRedirect, false, "handleChatRoomCreateResult(com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult,java.lang.String)", new Class[] { GroupCreateResult.class, String.class }, Void.TYPE)).isSupported)
      return;
    dismissProgressDialog();
    if (paramGroupCreateResult.success)
    {
      // inlined handleCallBacks
      if ((PatchProxy.proxy(new Object[] { paramGroupCreateResult, paramString }, this, patchRedirect, false, "handleCallBacks(com.alipay.mobilechat.biz.group.rpc.response.GroupCreateResult,java.lang.String)", new Class[] { GroupCreateResult.class, String.class }, Void.TYPE)).isSupported)
        return;
      ((MultimediaImageService)this.mApp.getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName())).loadImage(paramGroupCreateResult.group.groupImg, (ImageView) null, (Drawable) null, MultiCleanTag.ID_ICON);
      NextOperationCallback localNextOperationCallback = this.contactService.getNextOperationCallback();
      // Modes 2 and 3 open the new group in targetAppId. Modes 4 and 0 are handled in the branches
      // below. Any other mode does nothing after the image load.
      if ((this.selectMode != 2) && (this.selectMode != 3))
      {
        if ((this.selectMode == 4) && (localNextOperationCallback != null))
        {
          // Mode 4 returns the group to the caller as one ContactAccount with userType 2, the same
          // shape onActivityResult builds from a GroupInfo.
          ArrayList localArrayList = new ArrayList();
          ContactAccount localContactAccount = new ContactAccount();
          localContactAccount.userId = paramGroupCreateResult.group.groupId;
          localContactAccount.name = paramString;
          localContactAccount.headImageUrl = paramGroupCreateResult.group.groupImg;
          localContactAccount.userType = "2";
          localContactAccount.groupMemberCount = paramGroupCreateResult.group.groupCount;
          localArrayList.add(localContactAccount);
          localNextOperationCallback.handleNextOperation(1, null, null, localArrayList);
          finish();
        }
        else if (this.selectMode == 0)
        {
          // Mode 0 passes the new groupId to targetAppId in extraBundle. It then closes the
          // hosting app and this activity immediately instead of using the delayed close.
          this.extraBundle.putString("groupId", paramGroupCreateResult.group.groupId);
          this.mApp.getMicroApplicationContext().startApp(null, this.targetAppId, this.extraBundle);
          this.mApp.getMicroApplicationContext().finishApp(this.mApp.getAppId(), "20000166", null);
          finish();
        }
      }
      else
      {
        // Uses the same tUserId and tUserType keys as the one-to-one chat path, with type 2 where
        // that path uses 1.
        Bundle localBundle = new Bundle();
        localBundle.putString("tUserId", paramGroupCreateResult.group.groupId);
        localBundle.putString("tUserType", "2");
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(this.mApp.getAppId(), this.targetAppId, localBundle);
        finishContactsApp();
        // Only mode 3 notifies the callback, with no account list, and this happens after the
        // delayed close has been scheduled.
        if ((localNextOperationCallback != null) && (this.selectMode == 3))
          localNextOperationCallback.handleNextOperation(1, null, null, null);
      }
    }
    else if (paramGroupCreateResult.resultCode == 2401)
    {
      // Builds the message text and the add-friend map from the picks that aren't the current
      // user. Each such pick goes into the map as userId to loginId. Names are joined with a
      // separator character.
      String names = "";
      final Map friendLoginIds = new HashMap();
      for (int i = 0; i < this.selectedContacts.size(); i++)
      {
        if (!this.selectedContacts.get(i).getUserId().equals(BaseHelperUtil.obtainUserId()))
        {
          friendLoginIds.put(this.selectedContacts.get(i).getUserId(), this.selectedContacts.get(i).getLoginId());
          // Only list positions 0 to 9 add a name, and the current user's position counts. For
          // example, 12 picks with the current user at position 3 give nine names.
          int min = Math.min(this.selectedContacts.size(), 10);
          if (i < min)
          {
            if (names.length() > 0)
              names = names + "\u3001";
            names = names + this.selectedContacts.get(i).displayName;
          }
        }
      }
      // A contact passed in the start intent under extra_origin_user_account goes first in the
      // text and is added to the map too.
      if ((getIntent() != null) && (getIntent().getSerializableExtra("extra_origin_user_account") != null))
      {
        ContactAccount localContactAccount = (ContactAccount)getIntent().getSerializableExtra("extra_origin_user_account");
        names = localContactAccount.getDisplayName() + "\u3001" + names;
        friendLoginIds.put(localContactAccount.getUserId(), localContactAccount.getLoginId());
      }
      // The and-so-on suffix depends on the raw list size, so eleven picks including the current
      // user still get it.
      String shownNames = this.selectedContacts.size() > 10 ? names + getString(R.string.and_so_on) : names;
      // The confirm button opens a batch add-friend dialog for everyone in friendLoginIds. The map
      // is final so the listener can read it.
      alert(getString(R.string.title_alert_create_group_fail), String.format(getString(R.string.create_group_unfriend_format), shownNames), getString(R.string.confirm), new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
          if ((PatchProxy.proxy(new Object[] { paramDialogInterface, new Integer(paramInt) }, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)).isSupported)
            return;
          ((SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).addFriendDialogBatch(ChatRoomSelectPeopleActivity.this.getString(R.string.create_chat_room_add_friend), ChatRoomSelectPeopleActivity.this.getString(R.string.create_group_add_friend_tip), "", friendLoginIds, null);
        }
      }, null, null, Boolean.valueOf(true), Boolean.valueOf(true));
    }
    else if (paramGroupCreateResult.resultCode == 4000)
    {
      // For this code, the confirm button also closes the hosting app and this activity.
      alert(getString(R.string.title_alert_create_group_fail), paramGroupCreateResult.resultDesc, getString(R.string.confirm), new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
          if ((PatchProxy.proxy(new Object[] { paramDialogInterface, new Integer(paramInt) }, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)).isSupported)
            return;
          ChatRoomSelectPeopleActivity.this.mApp.getMicroApplicationContext().finishApp(ChatRoomSelectPeopleActivity.this.mApp.getAppId(), "20000166", null);
          ChatRoomSelectPeopleActivity.this.finish();
        }
      }, null, null, Boolean.valueOf(true), Boolean.valueOf(true));
    }
    else if (paramGroupCreateResult.resultCode == 2606)
    {
      // Shown with no button action, so the picker stays open.
      alert(getString(R.string.title_alert_create_group_fail), paramGroupCreateResult.resultDesc, getString(R.string.confirm), null, null, null, Boolean.valueOf(true), Boolean.valueOf(true));
    }
    else if (paramGroupCreateResult.resultCode == 30005)
    {
      // The positive button starts name certification if that service is found; the cancel button
      // does nothing more.
      alert(getString(R.string.title_alert_create_group_fail), paramGroupCreateResult.resultDesc, getString(R.string.make_up_realname), new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
          if ((PatchProxy.proxy(new Object[] { paramDialogInterface, new Integer(paramInt) }, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)).isSupported)
            return;
          NameCertifyService localNameCertifyService = (NameCertifyService)ChatRoomSelectPeopleActivity.this.mApp.getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
          if (localNameCertifyService != null)
            localNameCertifyService.doCertify("Socialgroupchat", null);
        }
      }, getString(R.string.cancel), null);
    }
    else
    {
      // Any other failure code shows resultDesc as a short toast.
      toast(paramGroupCreateResult.resultDesc, 0);
    }
  }

  /**
   * Runs off the UI thread. It builds a SelectCreateReq from the ID list and biz type and calls
   * create through the RPC proxy. A null result only dismisses the progress dialog. On success,
   * the group is stored through the group DAO, and its composed alias name replaces the default
   * name passed to the handler.
   */
  @Background
  public void sendChatRoomRpcRequest(ArrayList<String> paramArrayList, String paramString)
  {
    if ((PatchProxy.proxy(new Object[] { paramArrayList, paramString }, this, patchRedirect, false, "sendChatRoomRpcRequest(java.util.ArrayList,java.lang.String)", new Class[] { ArrayList.class, String.class }, Void.TYPE)).isSupported)
      return;
    try
    {
      RpcService localRpcService = (RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
      SelectCreateRpcService localSelectCreateRpcService = localRpcService.getRpcProxy(SelectCreateRpcService.class);
      SelectCreateReq localSelectCreateReq = new SelectCreateReq();
      localSelectCreateReq.userIds = paramArrayList;
      localSelectCreateReq.bizType = paramString;
      GroupCreateResult localGroupCreateResult = localSelectCreateRpcService.create(localSelectCreateReq);
      if (localGroupCreateResult == null)
      {
        dismissProgressDialog();
        return;
      }
      // Fallback name used when the result is not a success.
      String str = getString(R.string.group_chat);
      if (localGroupCreateResult.success)
      {
        GroupInfoDaoOp localGroupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        GroupInfo localGroupInfo = new GroupInfo(BaseHelperUtil.obtainUserId(), localGroupCreateResult.group, null);
        // composeGroupNameFromMember fills aliasGroupName. That value is read after
        // refreshGroupInfo stores the record, so the stored record and the name passed on match.
        localGroupInfoDaoOp.composeGroupNameFromMember(localGroupInfo, null);
        localGroupInfoDaoOp.refreshGroupInfo(localGroupInfo, false);
        str = localGroupInfo.aliasGroupName;
      }
      handleChatRoomCreateResult(localGroupCreateResult, str);
    }
    catch (RpcException localRpcException)
    {
      // The progress dialog is dismissed before the exception is rethrown, so it does not stay on
      // screen when the request fails.
      dismissProgressDialog();
      throw localRpcException;
    }
  }

  /**
   * Entry point once the picker confirms; an empty list returns at once. Otherwise the list
   * becomes selectedContacts, and userIds becomes preselectedUserIds plus each pick's ID, with
   * duplicates kept. Mode 1 hands off unless userIds is just the current user. Otherwise, several
   * other people create a group, and one other person opens a single chat or, in mode 4, is
   * returned to the callback.
   */
  public final void confirmBuildNewChatroom(List<ContactAccount> paramList)
  {
    if ((PatchProxy.proxy(new Object[] { paramList }, this, patchRedirect, false, "confirmBuildNewChatroom(java.util.List)", new Class[] { List.class }, Void.TYPE)).isSupported)
      return;
    if (paramList.size() == 0)
      return;
    // This is a cast, not a copy, so selectedContacts is the caller's list object.
    this.selectedContacts = ((ArrayList)paramList);
    ArrayList userIds = (ArrayList)this.preselectedUserIds.clone();
    Iterator localIterator = this.selectedContacts.iterator();
    while (localIterator.hasNext())
      userIds.add(((ContactAccount)localIterator.next()).getUserId());
    // Worked cases for mode 1: [a] or [me, a] hands off here; [me] alone skips this branch and
    // reaches the one-person path, which opens a chat with that single pick.
    if ((this.selectMode == 1) && ((userIds.size() > 1) || (!userIds.contains(BaseHelperUtil.obtainUserId()))))
    {
      onPeopleSelected(userIds);
    }
    else if ((userIds.size() != 1) && ((userIds.size() != 2) || (!userIds.contains(BaseHelperUtil.obtainUserId()))))
    {
      switch (this.selectMode)
      {
      case 0:
      case 2:
      case 3:
      case 4:
        // inlined createChatRoom
        if (!(PatchProxy.proxy(new Object[] { userIds }, this, patchRedirect, false, "createChatRoom(java.util.ArrayList)", new Class[] { ArrayList.class }, Void.TYPE)).isSupported)
        {
          // Shows the progress dialog, then starts the background request. sendChatRoomRpcRequest
          // or the result handler dismisses it.
          showProgressDialog(getString(R.string.prepare_create_chatroom));
          sendChatRoomRpcRequest(userIds, this.bizType);
        }
        break;
      case 1:
        onPeopleSelected(userIds);
        break;
      default:
        break;
      }
    }
    // inlined checkSelectOnePerson
    else if (!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkSelectOnePerson()", new Class[0], Void.TYPE)).isSupported)
    {
      // With one pick, that pick is used as is, even if it is the current user. Otherwise, the
      // first pick that isn't the current user is used.
      ContactAccount localContactAccount;
      if (this.selectedContacts.size() == 1)
        localContactAccount = this.selectedContacts.get(0);
      else
        localContactAccount = removeMeFromSelectList().get(0);
      if (this.selectMode != 4)
      {
        String str = localContactAccount.getUserId();
        // inlined goToPersonalChatPage
        if (!(PatchProxy.proxy(new Object[] { str, "1" }, this, patchRedirect, false, "goToPersonalChatPage(java.lang.String,java.lang.String)", new Class[] { String.class, String.class }, Void.TYPE)).isSupported)
        {
          Bundle localBundle = new Bundle();
          localBundle.putString("tUserId", str);
          localBundle.putString("tUserType", "1");
          // Opens the one-to-one chat in a fixed app ID with tUserType 1; the delayed close below
          // then ends this screen.
          AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", localBundle);
        }
        finishContactsApp();
      }
      else
      {
        // Mode 4 returns the person as a ContactAccount with userType 1 and clears the callback
        // right after use. finish runs whether or not a callback was set.
        NextOperationCallback localNextOperationCallback = this.contactService.getNextOperationCallback();
        if (localNextOperationCallback != null)
        {
          ArrayList localArrayList = new ArrayList();
          ContactAccount localResultAccount = new ContactAccount();
          localResultAccount.userId = localContactAccount.userId;
          localResultAccount.displayName = localContactAccount.displayName;
          localResultAccount.headImageUrl = localContactAccount.headImageUrl;
          localResultAccount.userType = "1";
          localArrayList.add(localResultAccount);
          localNextOperationCallback.handleNextOperation(1, null, null, localArrayList);
          this.contactService.clearCallback();
        }
        finish();
      }
    }
  }

  /**
   * Hides the keyboard once a move drifts more than 50 px up or down from the last down point. The
   * event is always passed to super, so the views still receive it.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramMotionEvent }, this, patchRedirect, false, "dispatchTouchEvent(android.view.MotionEvent)", new Class[] { MotionEvent.class }, Boolean.TYPE);
    if (localPatchProxyResult.isSupported)
      return ((Boolean)localPatchProxyResult.result).booleanValue();
    if (paramMotionEvent.getAction() == 0)
      this.lastTouchY = paramMotionEvent.getY();
    if (paramMotionEvent.getAction() == 2)
    {
      float f1 = paramMotionEvent.getY();
      if ((this.lastTouchY - f1 > 50.0F) || (f1 - this.lastTouchY > 50.0F))
        KeyBoardUtil.hideKeyBoard(this, this.fragmentContainer);
    }
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * Only request code 1 with RESULT_OK (-1) and non-null data is handled. The returned GroupInfo
   * goes to the callback as a group account named by groupName, or by aliasGroupName when
   * groupName is empty. The activity finishes even if no group or callback came back.
   */
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((PatchProxy.proxy(new Object[] { new Integer(paramInt1), new Integer(paramInt2), paramIntent }, this, patchRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class }, Void.TYPE)).isSupported)
      return;
    if ((paramInt1 == 1) && (paramInt2 == -1) && (paramIntent != null))
    {
      NextOperationCallback localNextOperationCallback = this.contactService.getNextOperationCallback();
      GroupInfo localGroupInfo = (GroupInfo)paramIntent.getSerializableExtra("groupInfo");
      if ((localGroupInfo != null) && (localNextOperationCallback != null))
      {
        ArrayList localArrayList = new ArrayList();
        ContactAccount localContactAccount = new ContactAccount();
        localContactAccount.userId = localGroupInfo.groupId;
        localContactAccount.name = TextUtils.isEmpty(localGroupInfo.groupName) ? localGroupInfo.aliasGroupName : localGroupInfo.groupName;
        localContactAccount.headImageUrl = localGroupInfo.groupImg;
        localContactAccount.userType = "2";
        localContactAccount.groupMemberCount = localGroupInfo.groupMemberIds.size();
        localArrayList.add(localContactAccount);
        localNextOperationCallback.handleNextOperation(1, null, null, localArrayList);
      }
      finish();
    }
  }

  /**
   * Marks the activity destroyed and clears the service callback so it isn't kept past this
   * screen. The null check covers a destroy before afterView set contactService.
   */
  @Override
  public void onDestroy()
  {
    if ((PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE)).isSupported)
      return;
    this.destroyed = true;
    if (this.contactService != null)
      this.contactService.clearCallback();
    super.onDestroy();
  }
}
