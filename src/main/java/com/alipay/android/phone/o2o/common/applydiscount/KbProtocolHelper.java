package com.alipay.android.phone.o2o.common.applydiscount;

import android.content.Context;

/**
 * The local-services user agreement as the server last reported it: its key (which requests send
 * back) and whether the user has signed it.
 */
public class KbProtocolHelper {
    private static final KbProtocolHelper INSTANCE = new KbProtocolHelper();

    private String protocolKey;
    private boolean signed;

    private KbProtocolHelper() {
    }

    public static KbProtocolHelper getInstance() {
        return INSTANCE;
    }

    /** Takes over the agreement key and sign state of a server answer (a null key keeps the last one). */
    public synchronized void setRpcProtocolStatus(Context context, String protocolKey, boolean signed) {
        if (protocolKey != null) {
            this.protocolKey = protocolKey;
        }
        this.signed = signed;
    }

    public synchronized String getProtocolKey() {
        return protocolKey;
    }
}
