package com.lorrezo.android.asyncdisplay.compat;

import android.os.Build;
import android.os.Message;

import java.lang.reflect.Method;

/**
 * Message compat class for AsyncDisplay
 *
 */
public class MessageCompat {
    /**
     * Sets wether message is asynchronous.
     *
     * @see android.os.Message#setAsynchronous(boolean)
     *
     * @param message
     *            the message to be set
     * @param async
     *            If true, the message is asynchronous
     */
    public static void setAsynchronous(Message message, boolean async) {
        // Below API 16 the flag is not set, and the message stays synchronous.
        if (Build.VERSION.SDK_INT >= 16) {
            Method method = ReflectionUtil.getMethod("Message.setAsynchronous", Message.class, "setAsynchronous", boolean.class);
            ReflectionUtil.invoke(message, method, async);
        }
    }
}
