package com.alipay.mobile.nebulabiz.process.handler;

import android.os.Handler;
import android.os.Looper;

/** The main process's handler of the container's requests from lite processes, run on its looper. */
public class H5MainProcessService extends Handler {

    public H5MainProcessService(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
