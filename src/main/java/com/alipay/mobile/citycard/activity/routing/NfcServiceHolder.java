/*
 * Looks up the framework's NFCService from the micro-application context when it is constructed.
 * Instances can be created only within this package, through the byte constructor.
 */
package com.alipay.mobile.citycard.activity.routing;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.NFCService;

/**
 * Holds the framework's NFCService.
 *
 */
public final class NfcServiceHolder {
    private NfcServiceHolder() {
        super();
        nfcService =  (NFCService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(NFCService.class.getName());
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    NfcServiceHolder(byte b) {
        this();
    }

    /**
     * Instance initializers run before the constructor body, so this null is overwritten by the
     * lookup, not the other way round.
     */
    public NFCService nfcService = null;
}
