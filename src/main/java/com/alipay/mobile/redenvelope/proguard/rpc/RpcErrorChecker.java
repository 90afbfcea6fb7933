package com.alipay.mobile.redenvelope.proguard.rpc;

/**
 * Tells the red envelope lists' network failures from other RPC failures: the client's codes for
 * no network (2), a timeout (4) and a lost connection (7), as the envelope's share task tells them.
 */
public class RpcErrorChecker {

    public static boolean isNetworkError(int code) {
        return code == 2 || code == 4 || code == 7;
    }
}
