package com.alipay.pushsdk.net;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * The push server's HTTP client for one command. The push server can't be had from this client,
 * so a request gets no answer (null), which the caller reports as a failed command.
 */
public class AlipayHttpClient {

    private final String name;
    private final Context context;

    public AlipayHttpClient(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public String request(String payload) {
        LogUtil.LogOut(4, "AlipayPush_HttpClient", "no push server for command " + name);
        return null;
    }
}
