package com.alipay.mobile.personalbase.share;

/**
 * Checksum of a message that a third-party app shares in through the share SDK. It is built the
 * way this package builds the checksum of its answer (ShareAuthFailActivity, ShareEntryActivity):
 * the MD5 hex of characters 1 to 8 of the joined source, as bytes; here the message content
 * comes first.
 */
public class MMessageUtil {

    public static byte[] checkSum(String messageContent, String packageName, int sdkVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(messageContent).append(sdkVersion).append(packageName).append("alipay");
        return MD5.getMessageDigest(sb.toString().substring(1, 9).getBytes()).getBytes();
    }
}
