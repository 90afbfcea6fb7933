package com.alipay.mobilelbs.biz.core.log;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for TelephonyManager.getNetworkOperator()
 */
public final class OperatorClosure extends AroundClosure{
    /**
     * state[0] carries the TelephonyManager and state[1] its join point, as built in getMcc.
     */
    public OperatorClosure(Object[] args) {
        // init the super class with the argument list for the joinpoint
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        // Calls the real getNetworkOperator on the TelephonyManager in state[0]. The args passed
        // to run are not used.
        TelephonyManager telephonyManager = (TelephonyManager) state[0];
        return LbsLogUtil.extractOperator(telephonyManager);
    }
}
