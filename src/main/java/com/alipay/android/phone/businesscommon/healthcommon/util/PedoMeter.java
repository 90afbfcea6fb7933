package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepManager;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepService;

/**
 * The launcher's handle on the step counter: register starts the step service (any command first
 * registers the step sensor), unRegister saves the readings buffered in this process. Counting
 * goes on in the step service.
 */
public class PedoMeter {
    private static PedoMeter instance;
    private final Context context;

    private PedoMeter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PedoMeter getInstance(Context context) {
        if (instance == null) {
            instance = new PedoMeter(context);
        }
        return instance;
    }

    public void register() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "PedoMeter#register");
        APExtStepService.sendCommand(context, "register", null, "PedoMeter#register error");
    }

    public void unRegister() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "PedoMeter#unRegister");
        APExtStepManager.getInstance(context).flush();
    }
}
