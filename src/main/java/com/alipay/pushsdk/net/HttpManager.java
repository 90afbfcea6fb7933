package com.alipay.pushsdk.net;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the push commands' HTTP requests, one at a time, off the controller's thread.
 */
public class HttpManager {

    final Context context;
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HttpManager(Context context) {
        this.context = context;
    }
}
