package com.renlelio.SecureCredential.service;

import android.util.Log;

/**
 * The credential SDK's log: a line under the caller's tag at the level given by its letter
 * ("d", "i", "w" or "e"; anything else is a debug line).
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String tag, String msg, String level) {
        String text = String.valueOf(msg);
        if ("e".equals(level)) {
            Log.e(tag, text);
        } else if ("w".equals(level)) {
            Log.w(tag, text);
        } else if ("i".equals(level)) {
            Log.i(tag, text);
        } else {
            Log.d(tag, text);
        }
    }
}
