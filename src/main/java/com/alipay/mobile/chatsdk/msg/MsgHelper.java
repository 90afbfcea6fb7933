package com.alipay.mobile.chatsdk.msg;

import com.alipay.mobile.chatsdk.api.ChatMessage;

/**
 * The id a sent message carries in the sync tunnel: the sender's user id and the message's local
 * id ("userId_localId"), so the server's answer (its status) finds the local message again.
 */
public class MsgHelper {

    private static final char SEPARATOR = '_';

    public static String makeTunnelmId(ChatMessage msg) {
        return msg.userId + SEPARATOR + msg.mId;
    }

    /** The local id part of a tunnel id (the whole id when it has no user part). */
    public static String getMsgmIdbyTunnelmId(String tunnelmId) {
        if (tunnelmId == null) {
            return null;
        }
        int index = tunnelmId.lastIndexOf(SEPARATOR);
        return index < 0 ? tunnelmId : tunnelmId.substring(index + 1);
    }
}
