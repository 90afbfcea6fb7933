/*
 * Binds one conversation, named by targetId, to a chat list and reacts to chat SDK events for it.
 * Pages come from local storage through loadMessages. The adapter returns itself as the event
 * listener, so incoming messages, send-status updates, clears and deletes all arrive here. Events
 * for other conversations are filtered by comparing targetId with a message's toId or an event
 * argument. Received messages go to the handler's main-thread callback; they may then be used up
 * as recall notices or open-direct image-text, and otherwise are added to the list.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.MessageType;
import com.alipay.publiccore.client.message.RecallMsgEntry;

import java.util.Comparator;
import java.util.List;

public final class ChatMessageAdapter extends com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatMessageAdapter
    implements ChatApiFacade.ChatEventListener
{

    /**
     * Used to run list changes on the UI thread and to finish the screen on delete; while it is
     * null, clear, delete and receive events do nothing.
     */
    private Activity activity2;
    /**
     * Passed as the last argument of queryLocalMsgOffset on every page load.
     */
    private boolean includeHidden;
    private String targetId;

    public ChatMessageAdapter(Activity activity, ChatItemFactory chatitemfactory, String s, String targetId, ChatMessageHandler chatmessagehandler, Comparator<? super ChatMessage> comparator, boolean flag)
    {
        super(activity, chatitemfactory, s, chatmessagehandler, comparator);
        activity2 = null;
        includeHidden = false;
        activity2 = activity;
        this.targetId = targetId;
        includeHidden = flag;
    }

    /**
     * s is matched against bMsgId, and that item is removed from the list. Only the first match is
     * refreshed, and nothing happens when no item matches.
     */
    @Override
    protected final void onMessageBound(String s)
    {
        int i = 0;
        do
        {
            if (i >= getCount())
            {
                break;
            }
            ChatMessage chatmessage = (ChatMessage)getItem(i);
            if (StringUtils.equals(chatmessage.bMsgId, s))
            {
                removeMessage(chatmessage.mId);
                notifyDataSetChanged();
                break;
            }
            i++;
        } while (true);
    }

    @Override
    public final List<ChatMessage> loadMessages()
    {
        List<ChatMessage> obj = null;
        if (getChatApi() != null)
        {
            int i = getCount();
            // The current item count goes into the query, so each load depends on how many
            // messages the adapter already holds; the result is null when getChatApi() returns
            // null.
            obj = getChatApi().queryLocalMsgOffset(targetId, null, 11, i, false, includeHidden);
        }
        return obj;
    }

    @Override
    protected final ChatApiFacade.ChatEventListener createEventListener()
    {
        // The adapter is its own SDK listener, so the callbacks below get the events.
        return this;
    }

    @Override
    public final void onAddorUpdate(String s, FollowAccountShowModel followaccountshowmodel)
    {
    }

    @Override
    public final void onClearMsg(String s, String s1)
    {
        // Only a clear whose second argument equals targetId empties the list, and the list change
        // and refresh run through runOnUiThread.
        if (StringUtils.equals(s1, targetId) && activity2 != null)
        {
            activity2.runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    messages.clear();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public final void onDelete(String s, String s1)
    {
        if (StringUtils.equals(s1, targetId) && activity2 != null)
        {
            // Deleting this conversation closes the hosting activity.
            activity2.finish();
        }
    }

    @Override
    public final void onDeleteShowItem(String s, String s1)
    {
    }

    @Override
    public final void onFeedsReaded(String s)
    {
    }

    @Override
    public final void onReceiveMessage(ChatMessage chatmessage)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(hashCode()).append(" onReceiveMessage mId:").append(chatmessage.mId).append("   data:").append(chatmessage.mData).append(", ").append(chatmessage.msgDirection).append(", ").append(chatmessage.msgStatus);
        LoggerFactory.getTraceLogger().debug("PP_ChatMessageAdapter", stringbuilder.toString());
        // Returns early with no chat API or activity, or while the activity is finishing. It also
        // drops messages whose publicBizType contains LIFE, that carry an mBox and that were not
        // sent through the proxy.
        if (getChatApi() == null || activity2 == null || activity2.isFinishing() || StringUtils.contains(chatmessage.publicBizType, "LIFE") && chatmessage.mBox != null && !chatmessage.isMsgProxySend)
        {
            return;
        }
        if (eventHandler != null)
        {
            // Calls onMessageReady(true, message) later on the main looper, so the handler hears
            // of the message whether or not it is shown.
            eventHandler.postMessageToUi(true, chatmessage);
        }
        PublicChatMessage publicchatmessage = toViewModel(chatmessage, true);
        // A message for this conversation marks the whole target as read in storage and sets
        // isRead to "y" on the local object too.
        if (TextUtils.equals(targetId, chatmessage.toId) && getChatApi() != null)
        {
            getChatApi().markMsgReadedByTargetId(targetId);
            chatmessage.isRead = "y";
        }
        // A recall notice removes the recalled message instead of being shown itself
        if (MessageType.fromName(publicchatmessage.mType) == MessageType.ReCall && publicchatmessage.msgEntry != null && (publicchatmessage.msgEntry instanceof RecallMsgEntry) && TextUtils.equals(targetId, chatmessage.toId))
        {
            onMessageBound(((RecallMsgEntry)publicchatmessage.msgEntry).recallMsgId);
            return;
        }
        // A true result from handleImageText means an open_direct image-text message was used up,
        // so it is not added; with no handler, every message goes on to the list.
        if (eventHandler == null || !eventHandler.handleImageText(publicchatmessage, targetId))
        {
            // bTime is overwritten with the current time before adding, so the local receive time
            // replaces any earlier value.
            chatmessage.bTime = System.currentTimeMillis();
            if (TextUtils.equals(targetId, chatmessage.toId))
            {
                addMessage(chatmessage);
            }
            // The mark is logged whenever targetId is non-empty, even for a message addressed to
            // another conversation.
            if (!TextUtils.isEmpty(targetId))
            {
                BehaviourLogger.logMarkMessage(targetId, "");
                return;
            }
        }
    }

    @Override
    public final void onReload(String s, List<FollowAccountShowModel> list)
    {
    }

    @Override
    public final void onUpdateSendStatus(int i, String s)
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(hashCode()).append(" onUpdateSendStatus arg0:").append(i).append("   arg1:").append(s);
        LoggerFactory.getTraceLogger().debug("PP_ChatMessageAdapter", stringbuilder.toString());
        if (getChatApi() != null)
        {
            // The message is looked up by local id i, and only one addressed to this conversation
            // is reported through onMessageReady(false, ...) and added again.
            ChatMessage chatmessage = getChatApi().queryLocalMsgByLocalId(i);
            if (chatmessage != null && TextUtils.equals(targetId, chatmessage.toId))
            {
                if (eventHandler != null)
                {
                    eventHandler.postMessageToUi(false, chatmessage);
                }
                addMessage(chatmessage);
                return;
            }
        }
    }

}
