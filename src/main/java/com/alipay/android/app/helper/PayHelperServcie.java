package com.alipay.android.app.helper;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.phonecashier.HardwarePayCallback;

/**
 * The cashier's helper service for other modules: the client's pay system info (its apdid), the
 * device's tid (the id that the server gives this install) and the virtual device ids.
 */
public abstract class PayHelperServcie extends ExternalService {
    /** The client's apdid, "" when it can't be had. */
    public abstract String getPaySysInfo();

    /** The tid stored on this device, or null. */
    public abstract Tid loadLocalTid();

    /** The stored tid, or a new one asked for when none is stored; null when none can be had. */
    public abstract Tid loadOrCreateTID();

    /** Drops the stored tid; true when it was dropped. */
    public abstract boolean resetTID();

    public abstract String getIMEI();

    public abstract String getIMSI();

    public abstract String getVirtualImei();

    public abstract String getVirtualImsi();

    /**
     * Hands a hardware pay request (a JSON text with its type, version and data; type 0 asks the
     * authenticator to start) for a command (1 fingerprint, 2 bracelet) to the device's
     * authenticator; the callback gets the command and the reply (its type, 6 for a start, and
     * result, "111" when the device does not support it).
     */
    public abstract void hardwarePayExecute(Context context, int command, String request, HardwarePayCallback callback);
}
