package com.alipay.mobile.common.transport.h5;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.inner.CoreHttpManager;

import java.util.concurrent.Future;

/**
 * Web pages' HTTP requests: hands each H5HttpUrlRequest to the process's HTTP engine
 * (CoreHttpManager). The future's value is the H5HttpUrlResponse, its body left unread; a failed
 * request ends the future with the error.
 */
public class H5NetworkManager {

    private final Context context;

    public H5NetworkManager(Context context) {
        this.context = context;
    }

    public Future<Response> enqueue(Request request) {
        return CoreHttpManager.getInstance(context).execute((H5HttpUrlRequest) request);
    }
}
