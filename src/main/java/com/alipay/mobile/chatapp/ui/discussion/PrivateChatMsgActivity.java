package com.alipay.mobile.chatapp.ui.discussion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.PrivateTipsView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The private-message page (chat type "5", a stranger's messages): the chat app opens it for the
 * "session"/"privateMsg" actions and for target type "5". The other user's messages are read from
 * that user's table of the private-message store and sent through the message factory's
 * private-message members; the generated subclass binds the views and runs the list
 * work on the UI thread, the store work in the background.
 */
public class PrivateChatMsgActivity extends SocialBaseFragmentActivity {

    protected APLinearLayout opMoreLayout;
    protected APView editSeparator;
    protected ViewStub tipsStub;
    protected ViewStub recordPromptStub;
    protected APTextView sendButton;
    protected APTitleBar titleBar;
    protected APImageView expressionButton;
    protected PrivateTipsView tipsView;
    protected APRelativeLayout bottomLayout;
    protected APImageView deleteButton;
    protected ChatContentListView msgListView;
    protected APRelativeLayout inputBoxLayout;
    protected APFrameLayout emotionContainer;
    protected APImageView voiceSwitchButton;
    protected KeyBoardRelativeLayout rootLayout;
    protected APImageView photoButton;
    protected ViewStub voiceBtnStub;
    protected ChatEditTextView editText;

    /** The other user of this chat. */
    protected String otherUserId;
    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();
    private PrivateMessagesDaoOp msgDaoOp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        otherUserId = extras != null ? extras.getString("tUserId") : null;
    }

    private PrivateMessagesDaoOp getMsgDaoOp() {
        if (msgDaoOp == null) {
            msgDaoOp = UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, otherUserId);
        }
        return msgDaoOp;
    }

    /** After the views are bound: the title and the first page of messages. */
    public void afterViews() {
        if (titleBar != null && getIntent().getExtras() != null) {
            titleBar.setTitleText(getIntent().getExtras().getString("tUserName"));
        }
        if (titleBar != null) {
            titleBar.setGenericButtonText(getString(R.string.chat_settings));
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSetting();
                }
            });
        }
        loadData(0);
    }

    /** The chat's settings (blacklist, clear history, report) for the other user's account. */
    void openSetting() {
        ContactAccount account = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(otherUserId);
        if (account == null) {
            account = new ContactAccount();
            account.userId = otherUserId;
        }
        Intent intent = new Intent(this, PrivateChatMsgSettingActivity_.class);
        intent.putExtra("account", account);
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
    }

    public void sendBtn() {
        if (editText != null && !TextUtils.isEmpty(editText.getText())) {
            sendTextMsg(editText.getText().toString());
            editText.setText("");
        }
    }

    /** Switches the bottom between the text box and the voice button. */
    public void voiceSwitchBtn() {
        boolean toVoice = inputBoxLayout != null && inputBoxLayout.getVisibility() == View.VISIBLE;
        if (inputBoxLayout != null) {
            inputBoxLayout.setVisibility(toVoice ? View.GONE : View.VISIBLE);
        }
        if (voiceBtnStub != null) {
            voiceBtnStub.setVisibility(toVoice ? View.VISIBLE : View.GONE);
        }
    }

    /** Any change of the other user's table reads the list again. */
    public void dealMsgDataChange(Uri uri, Object data) {
        loadData(0);
    }

    public void reSendMsg(ChatMsgObj msg) {
        ChatMsgObj resent = MessageFactory.reSendMsg(msg, otherUserId, "5");
        if (resent != null) {
            addSendingMsg2List(new ChatMsgWrapperItem(resent));
        }
    }

    public void sendTextMsg(String text) {
        ChatMsgObj msgObj = MessageFactory.createPrivateTextMsg(otherUserId, "5", text, null, null);
        if (msgObj != null) {
            addSendingMsg2List(new ChatMsgWrapperItem(msgObj));
        }
    }

    /** A recorded voice (its file) goes out as a private voice message. */
    public void sendVoiceMsg(String textValue, int duration, boolean isVoice) {
        ChatMsgObj msgObj = MessageFactory.createPrivateVoiceMsg(otherUserId, "5", textValue, duration, null, null);
        if (msgObj != null) {
            addSendingMsg2List(new ChatMsgWrapperItem(msgObj));
        }
    }

    public void addSendingMsgList2List(List<ChatMsgWrapperItem> addMsgList) {
        msgItems.addAll(addMsgList);
    }

    public void sendImageMsg(List<PhotoInfo> paths, String albumType) {
        for (PhotoInfo photo : paths) {
            ChatMsgObj msgObj = MessageFactory.createImageMsg(otherUserId, "5", photo.getPhotoPath(), photo.getPhotoWidth(), photo.getPhotoHeight(), null);
            if (msgObj != null) {
                addSendingMsg2List(new ChatMsgWrapperItem(msgObj));
            }
        }
    }

    public void refreshData(List<ChatMsgWrapperItem> msgList, boolean destroyCache, int count) {
        if (destroyCache) {
            msgItems.clear();
        }
        msgItems.addAll(0, msgList);
    }

    public void processDeleteResults(Set<ChatMsgWrapperItem> deleteMsgItems) {
        msgItems.removeAll(deleteMsgItems);
    }

    public void deleteMsgs(Set<ChatMsgWrapperItem> deleteMsgItems) {
        processDeleteResults(deleteMsgItems);
    }

    public void processDeleteResult(ChatMsgWrapperItem deleteMsgItem) {
        msgItems.remove(deleteMsgItem);
    }

    public void updateVoiceMessage(String msgId, int voicePlay) {
        getMsgDaoOp().updateVoiceStatus(msgId, voicePlay);
    }

    public void showTipVoiceLayout(boolean showTip) {
        if (tipsStub != null) {
            tipsStub.setVisibility(showTip ? View.VISIBLE : View.GONE);
        }
    }

    public void updateMediaStateToReaded(ChatMsgWrapperItem msg) {
        getMsgDaoOp().updateSingleMessage(msg.record, false);
    }

    /** Reads the latest page of the other user's messages. */
    public void loadData(int type) {
        List<ChatMsgWrapperItem> items = new ArrayList<ChatMsgWrapperItem>();
        if (getMsgDaoOp() != null) {
            for (ChatMsgObj msgObj : getMsgDaoOp().queryPreviousMsg(Long.MAX_VALUE, 18, 0, 0, new long[2])) {
                items.add(new ChatMsgWrapperItem(msgObj));
            }
        }
        refreshData(items, true, items.size());
    }

    public void onClickImage(ChatMsgWrapperItem chatMessage) {
    }

    public void addSendingMsg2List(ChatMsgWrapperItem msg) {
        msgItems.add(msg);
    }

    public void markReadForThisId() {
    }

    public void deleteMsg(ChatMsgWrapperItem chatMessage) {
        processDeleteResult(chatMessage);
    }

    public void refreshAccountInfoInDb() {
    }

    public void refreshChatList() {
        loadData(0);
    }
}
