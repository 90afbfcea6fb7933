package com.alipay.mobile.rome.syncservice.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/** The sync's user helpers: the current user, user ids in message ids, and the sync packets' encoding. */
public final class CurrentUserHelper {

    private static final String LOGTAG = "CurrentUserHelper";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CurrentUserHelper() {
    }

    /** The logged-in user's id, or "" when no user is logged in. */
    public static String getCurrentUserId() {
        String userId = MixAdapterService.getInstance().queryUserId();
        return userId == null ? "" : userId;
    }

    public static String getUserId() {
        return getCurrentUserId();
    }

    /** A user id as it stands in a message id (Base64, so that it holds no "_"). */
    public static String encodeUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return Base64.encodeToString(userId.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decodeUserId(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF8);
    }

    /** A dispatch's session key as the sync's error report (4001) names it: the key as given ("" for none). */
    public static String parseSessionKey(String sessionKey) {
        return sessionKey == null ? "" : sessionKey;
    }

    /** A packet of the given opcode: the opcode (4 bytes, big-endian) and the message's bytes. */
    public static byte[] encodePacket(Message message, int opCode) {
        byte[] body = message == null ? new byte[0] : message.toByteArray();
        return ByteBuffer.allocate(4 + body.length).putInt(opCode).put(body).array();
    }

    /** The message of the given type in the bytes (null for none); bytes that hold none throw. */
    public static <T extends Message> T parse(byte[] data, Class<T> type) throws IOException {
        return data == null ? null : new Wire().parseFrom(data, type);
    }

    /** No platform code of this client is in the tree: an item that names no platform is taken as this client's. */
    public static boolean isCurrentPlatform(String platform) {
        return TextUtils.isEmpty(platform);
    }

    /** The message of the given type in the bytes, or null when they don't hold one. */
    public static <T extends Message> T deserialize(byte[] data, Class<T> type) {
        try {
            return parse(data, type);
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "deserialize: [ Exception=" + e + " ]");
            return null;
        }
    }
}
