package com.alipay.mobile.nebulabiz.process.handler;

import android.os.Handler;
import android.os.Looper;

/** A lite process's handler of the main process's replies to the container, run on its looper. */
public class H5SubProcessClient extends Handler {

    public H5SubProcessClient(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
