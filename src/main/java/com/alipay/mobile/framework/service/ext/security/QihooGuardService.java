package com.alipay.mobile.framework.service.ext.security;

import android.os.IBinder;

import com.qihoo360.contacts.service.ITxlUiService;

/**
 * Another vendor's SMS guard app, which can hold back text messages: the connection to its
 * service ({@link QihooGuardConnection} keeps the interface while bound) and the reads the SMS code
 * reader tries first.
 */
public class QihooGuardService {

    static volatile ITxlUiService uiService;
    static volatile IBinder guardBinder;

    /** Whether the guard app's service is connected. */
    public static boolean isQihooGuardOpened() {
        return uiService != null;
    }

    /**
     * The check code the guard app holds from the latest text message, or null. The guard app's
     * own read method is not in the tree (its interface has only the binder conversion), so no
     * code comes from it and the reader falls back to the SMS inbox.
     */
    public static String readQihooSMS() {
        return null;
    }
}
