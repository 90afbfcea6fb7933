package com.alipay.mobile.chatsdk.util;

import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.ContextUtils;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.publicsvc.common.R;

/**
 * 组装消息摘要: the summary a message shows in the lists. The server sends it with the message
 * (mSum, and mNewSum for the new lists); an image message without one is summed up by the word
 * for a picture, and a message without a new summary takes its summary.
 */
public class SummaryUtil {

    /** Completes the message's summaries in place and hands the message back. */
    public static ChatMessage completeMsgSummary(ChatMessage msg) {
        if (msg == null) {
            return null;
        }
        if (TextUtils.isEmpty(msg.mSum) && MessageTypes.isImgMsgType(msg.mType)) {
            msg.mSum = ContextUtils.getString(R.string.SummaryUtil_27);
        }
        if (TextUtils.isEmpty(msg.mNewSum)) {
            msg.mNewSum = msg.mSum;
        }
        return msg;
    }
}
