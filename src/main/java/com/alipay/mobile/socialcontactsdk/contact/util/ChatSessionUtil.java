package com.alipay.mobile.socialcontactsdk.contact.util;

/**
 * The chat session open now: the user id of the personal chat page on screen, or null. The
 * profile pages read it to know whether they stand above that user's chat; the chat page clears it
 * when it leaves.
 */
public class ChatSessionUtil {
    public static String sChatUserId;
}
