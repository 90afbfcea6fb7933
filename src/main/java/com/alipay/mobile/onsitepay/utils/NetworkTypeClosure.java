/*
 * AspectJ around-closure that, when the aspect proceeds, calls NetworkUtils2.getNetworkType on the
 * TelephonyManager in state slot 0 and boxes the int result.
 */
package com.alipay.mobile.onsitepay.utils;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class NetworkTypeClosure extends AroundClosure {
    public NetworkTypeClosure(Object[] closureState) {
        super(closureState);
    }

    public final Object run(Object[] args) {
        Object[] closureState = this.state;
        return Conversions.intObject(NetworkUtils2.getNetworkType((TelephonyManager) closureState[0]));
    }
}
