/*
 * Lets the aspect center run TelephonyManager.getNeighboringCellInfo: run ignores its argument,
 * takes the manager from state slot 0 and returns LbsLogUtil.extractNeighboringCells.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;

public final class NeighboringCellClosure extends AroundClosure {

    public NeighboringCellClosure(Object[] args) {
        super(args );
    }

    @Override
    public final Object run(Object[] args) {
        
        TelephonyManager telephonyManager = (TelephonyManager) this.state[0];
        return LbsLogUtil.extractNeighboringCells(telephonyManager);
    }
}
