/*
 * Lets AliAspectCenter run the real call: run takes the TelephonyManager and JoinPoint that getMcc
 * stored, in that order, and calls IntlUtils.getNetworkOperator_aroundBody0 with them.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetworkOperatorClosure extends AroundClosure {

    public NetworkOperatorClosure(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return IntlUtils.getNetworkOperator_aroundBody0((TelephonyManager) state[0], (JoinPoint) state[1]);
    }
}
