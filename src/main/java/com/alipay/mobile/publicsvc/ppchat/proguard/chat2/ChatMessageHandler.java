/*
 * Base for chat screen event handling. Subclasses implement onChatEvent and may override
 * onMessageReady, which postMessageToUi calls on the main looper. handleImageText opens the first
 * article of "open_direct" image-text messages through UserIdUtil.handleAction with
 * actionCallback, and tells the caller whether the message was used up.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter.ChatItemView;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.ImageMsgItem;

public abstract class ChatMessageHandler
{
    /**
     * Passed to UserIdUtil.handleAction when an article is opened; it is not set inside this
     * class.
     */
    public ChatActionCallback actionCallback;

    public abstract void onChatEvent(ChatItemView chatitemview);

    // For "open_direct" image-text messages the first article is opened right away; true means the message was handled here.
    public final boolean handleImageText(PublicChatMessage publicchatmessage, String s)
    {
        if (!"image-text".equalsIgnoreCase(publicchatmessage.mType) || publicchatmessage == null || (publicchatmessage.msgEntry instanceof ImageMsgEntry) ^ true)
        {
            return false;
        }
        // The mark is logged before showType is checked, so every image-text message with an
        // ImageMsgEntry is logged, open_direct or not.
        BehaviourLogger.logMarkMessage(s, publicchatmessage.msgEntry.msgId);
        ImageMsgEntry imagemsgentry = (ImageMsgEntry)publicchatmessage.msgEntry;
        if ("open_direct".equalsIgnoreCase(imagemsgentry.showType))
        {
            // The article opens only when the list is non-empty, isSc is not "1" and toId equals
            // s; otherwise true is still returned, so the caller does not add that open_direct
            // message.
            if (imagemsgentry.articles != null && imagemsgentry.articles.size() > 0 && StringUtils.equals(publicchatmessage.isSc, "1") ^ true && StringUtils.equals(publicchatmessage.toId, s))
            {
                ImageMsgItem imagemsgitem = imagemsgentry.articles.get(0);
                if (imagemsgitem != null)
                {
                    UserIdUtil.handleAction(AlipayApplication.getInstance().getApplicationContext(), imagemsgitem.actionParam, actionCallback);
                }
            }
            return true;
        } else
        {
            return false;
        }
    }

    public void onMessageReady(boolean flag, ChatMessage chatmessage)
    {
    }

    public final void postMessageToUi(final boolean isSend, final ChatMessage message)
    {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {

            @Override
            public final void run()
            {
                onMessageReady(isSend, message);
            }
        });
    }
}
