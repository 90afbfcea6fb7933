package com.alipay.mobile.chatapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.socialcommonsdk.api.syncup.SyncUpManager;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.util.ChatSessionUtil;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat page with one friend (chat type "1"): the friend is the chat id; the messages are the
 * friend's table in the personal chat store, watched for changes; the title is the friend's name.
 * The generated subclass binds the views and picks the threads.
 */
public class PersonalChatMsgActivity extends ChatMsgBaseActivity {

    /** The friend this chat is with. */
    protected ContactAccount targetAccount;
    private ChatMsgDaoOp msgDaoOp;
    private DataContentObserver msgObserver;
    private DataContentObserver accountObserver;

    private ChatMsgDaoOp getMsgDaoOp() {
        if (msgDaoOp == null) {
            msgDaoOp = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, chatId);
        }
        return msgDaoOp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatSessionUtil.sChatUserId = chatId;
    }

    /** The title bar's settings button opens the chat's info page for the friend (not while picking messages). */
    @Override
    public void updateBaseInfo() {
        super.updateBaseInfo();
        if (TextUtils.equals(actType, "choose_msg") || TextUtils.equals(actType, "find_msg")) {
            return;
        }
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonIcon(getString(com.alipay.mobile.antui.R.string.iconfont_user_setting));
        titleBar.getRightButton().setContentDescription(getString(R.string.desc_personal_chat_info));
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyBoard(PersonalChatMsgActivity.this, chatEditText);
                Intent intent = new Intent(PersonalChatMsgActivity.this, PersonalChatInfoUIActivity_.class);
                intent.putExtra("aliaccount", targetAccount);
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
            }
        });
    }

    /** A chat with the user's own account. */
    public final boolean isTalkWithMyself2() {
        return contactAccount != null && TextUtils.equals(contactAccount.userId, chatId);
    }

    /** The typed amount offered as a quick transfer to the friend, above the input box. */
    public final void showQuickTransferTextView2(String amount) {
        if (quickTransferText == null || TextUtils.isEmpty(amount)) {
            return;
        }
        quickTransferText.setText(amount);
        quickTransferText.setVisibility(android.view.View.VISIBLE);
    }

    /** A message's avatar opens that user's profile page. */
    @Override
    public void onAvatarClick(ContactAccount account, boolean fromLongClick) {
        if (account != null) {
            Bundle bundle = new Bundle();
            account.sourceDec = "by_mobilechat";
            bundle.putSerializable("key_aliaccount", account);
            contactService.openPersonalProfilePage(bundle);
        }
    }

    /** The account of a game's user: the friend, or this side. */
    @Override
    public ContactAccount getXyAccount(String userId) {
        return TextUtils.equals(userId, chatId) ? targetAccount : contactAccount;
    }

    @Override
    public final void initChatTarget() {
        AliAccountDaoOp accountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (accountDaoOp != null && accountDaoOp.checkIsGood()) {
            targetAccount = accountDaoOp.getAccountById(chatId);
        }
        if (targetAccount == null) {
            targetAccount = new ContactAccount();
            targetAccount.userId = chatId;
        }
    }

    /** Reads the friend's account again from the store and shows its name. */
    public void refreshAccountInfoInDb() {
        initChatTarget();
        refreshTitleInput(false);
    }

    /** Tells the friend that this side took a screenshot of the chat. */
    public void sendScreenShotMsg() {
        SyncUpManager.getInstance().reportHasTakenScreenShot(chatId, chatType);
    }

    /** The title shows the friend's name (the input box title is the same name). */
    public void refreshTitleInput(boolean isInputBoxTitle) {
        updateTitlePic(getTitleText());
    }

    /** The whole message list is read again. */
    public void refreshChatList() {
        refreshHandler2.sendEmptyMessage(102);
    }

    @Override
    public final boolean isNotDisturbOrQuit() {
        return false;
    }

    @Override
    public final List<ChatMsgWrapperItem> loadChatMsgData(int count, int index, int type) {
        // A full load (102) replaces the list, so it reads from the newest, at least as many as are
        // shown; the other loads page from the first message shown.
        long localId = Long.MAX_VALUE;
        int shown;
        synchronized (msgItems) {
            shown = msgItems.size();
            if (type != 102 && !msgItems.isEmpty() && msgItems.get(0) != null) {
                localId = msgItems.get(0).record.localId;
            }
        }
        if (count <= 0) {
            count = 18;
        }
        if (type == 102) {
            count = Math.max(count, shown);
        }
        List<ChatMsgWrapperItem> result = new ArrayList<ChatMsgWrapperItem>();
        for (ChatMsgObj msgObj : getMsgDaoOp().queryPreviousMsg(localId, count)) {
            ChatMsgWrapperItem item = new ChatMsgWrapperItem(msgObj, msgObj.side == 1 ? contactAccount : targetAccount);
            result.add(item);
        }
        return result;
    }

    @Override
    public final void registerInMessageCenterByType() {
        accountObserver = new DataContentObserver() {
            @Override
            public void onChanged(Uri uri, boolean selfChange, Object event) {
                refreshAccountInfoInDb();
            }
        };
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account/" + chatId), true, accountObserver);
    }

    @Override
    public final void unRegisterFromMessageCenterByType() {
        if (dataSetNotificationService != null) {
            dataSetNotificationService.unregisterContentObserver(msgObserver);
            dataSetNotificationService.unregisterContentObserver(accountObserver);
        }
    }

    @Override
    public final void registerMsgLoadInMessageCenter() {
        msgObserver = new DataContentObserver() {
            @Override
            public void onChanged(Uri uri, boolean selfChange, Object event) {
                sendOnchangeMessage(uri, event);
            }
        };
        dataSetNotificationService.registerContentObserver(Uri.parse("content://chatmsgdb/chat_" + chatId), true, msgObserver);
    }

    /** An inserted or updated message is put in the list; any other change reloads the list. */
    @Override
    public void dealMsgDataChange(Uri uri, Object event) {
        if (uri == null) {
            return;
        }
        List<String> paths = uri.getPathSegments();
        if (paths != null && paths.size() >= 4 && event instanceof ChatMsgObj) {
            ChatMsgObj msgObj = (ChatMsgObj) event;
            ChatMsgWrapperItem item = new ChatMsgWrapperItem(msgObj, msgObj.side == 1 ? contactAccount : targetAccount);
            int index = msgItems.indexOf(item);
            if (index == -1 && "1".equals(paths.get(3))) {
                addMsgItem(item);
                return;
            } else if (index != -1) {
                copyItemFields(msgItems.get(index), item);
                chatAdapter.notifyDataAndRefreshTime();
                return;
            }
        }
        refreshHandler2.sendEmptyMessage(102);
    }

    @Override
    public final void markReadInDb(ChatMsgObj msgObj) {
        getMsgDaoOp().updateSingleMessage(msgObj, false);
    }

    @Override
    public final void markEggReadIndb() {
    }

    public void updateVoiceMessage(String clientMsgId, int status, ChatMsgWrapperItem item) {
        getMsgDaoOp().updateVoiceStatus(clientMsgId, status);
    }

    @Override
    public void onClickImage(ChatMsgWrapperItem item) {
        msgActivityHelper.browsePhoto(getMsgDaoOp().getAllMultiMediaMsgInfo(), item);
    }

    @Override
    public final void refreshChatStageView() {
        inflateChatStageView();
        stageView.refreshView(appList, chatType, spaceInfoMap);
    }

    @Override
    public final Bundle createStageAppBundle(String appId) {
        Bundle extras = new Bundle();
        extras.putString("userId", chatId);
        extras.putString("chatUserType", chatType);
        if (targetAccount != null) {
            extras.putString("userName", targetAccount.getDisplayName());
            extras.putString("userLogo", targetAccount.headImageUrl);
        }
        return extras;
    }

    /** The lucky one of a personal chat's game is the friend. */
    @Override
    public final GameMediaInfo createGameLuckyerMediaInfo() {
        GameMediaInfo gameMediaInfo = new GameMediaInfo();
        gameMediaInfo.userId = chatId;
        return gameMediaInfo;
    }

    @Override
    public final String completeSchemaParams(App app, String schema) {
        if (TextUtils.isEmpty(schema)) {
            return null;
        }
        return schema + "&userId=" + chatId + "&chatUserType=" + chatType + "&skipAuth=true";
    }

    @Override
    public final void filterAppStage(List<App> apps) {
        appList = apps != null ? new ArrayList<App>(apps) : new ArrayList<App>();
    }

    @Override
    public final void handleRevertResult(BaseRpcResponse response, ChatMsgWrapperItem item) {
        dismissProgressDialog();
        if (response != null && response.resultStatus == 100) {
            refreshHandler2.sendEmptyMessage(102);
        } else {
            toast(response != null && !TextUtils.isEmpty(response.memo) ? response.memo : getString(R.string.can_not_revert_message_tips), 0);
        }
    }

    @Override
    public final ArrayList<LocationUserInfo> getLBSShareUsers(List<String> userIds, HashMap<String, LatLonPoint> points) {
        ArrayList<LocationUserInfo> users = new ArrayList<LocationUserInfo>();
        for (String userId : userIds) {
            ContactAccount account = TextUtils.equals(userId, chatId) ? targetAccount : contactAccount;
            if (account != null) {
                LocationUserInfo userInfo = new LocationUserInfo();
                userInfo.setId(userId);
                userInfo.setName(account.getDisplayName());
                userInfo.setIcon(account.headImageUrl);
                userInfo.setPoint(points.get(userId));
                users.add(userInfo);
            }
        }
        return users;
    }

    @Override
    public final String getTitleText() {
        if (targetAccount != null && !TextUtils.isEmpty(targetAccount.getDisplayName())) {
            return targetAccount.getDisplayName();
        }
        return "";
    }

    @Override
    public final String completeTailSchemeParams(String schema) {
        String completed = completeSchemaParams(null, schema);
        if (completed == null) {
            return null;
        }
        return completed + "&targetId=" + chatId + "&targetType=" + Uri.encode(chatType)
                + "&targetName=" + Uri.encode(getTitleText())
                + "&targetLogo=" + Uri.encode(targetAccount == null || targetAccount.headImageUrl == null ? "" : targetAccount.headImageUrl);
    }

    @Override
    public final boolean isParamsValid() {
        return chatId != null && "1".equals(chatType);
    }

    @Override
    public final String getSenderUserId(ChatMsgWrapperItem item) {
        return item.record.side == 1 ? (contactAccount != null ? contactAccount.userId : null) : chatId;
    }

    @Override
    public final String getChatTargetId(ChatMsgWrapperItem item) {
        return chatId;
    }
}
