package com.alipay.zoloz.toyger.doc;

import android.content.Context;

import com.alipay.zoloz.toyger.ToygerLog;
import com.alipay.zoloz.toyger.algorithm.Toyger;

import java.util.Map;

/** Starts the engine on the service's thread with the loaded model and the classes it reports in. */
final class InitTask implements Runnable {
    private final ToygerDocService service;
    private final Context context;
    private final Map<String, String> interfaces;

    InitTask(ToygerDocService service, Context context, Map<String, String> interfaces) {
        this.service = service;
        this.context = context;
        this.interfaces = interfaces;
    }

    @Override
    public void run() {
        boolean ret = Toyger.init(context, ToygerDocService.model, interfaces);
        ToygerLog.i("TOYGER_FLOW_ANDROID", "Toyger.init() : " + ret);
    }
}
