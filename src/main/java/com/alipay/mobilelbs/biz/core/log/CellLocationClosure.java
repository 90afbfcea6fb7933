/*
 * Lets the aspect center run TelephonyManager.getCellLocation. The closure is built with the
 * manager in state slot 0, and run ignores its argument and delegates to
 * LbsLogUtil.extractCellLocation.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.telephony.TelephonyManager;

import org.aspectj.runtime.internal.AroundClosure;

public final class CellLocationClosure extends AroundClosure {

    public CellLocationClosure(Object[] args) {
        super(args );
    }

    @Override
    public final Object run(Object[] args) {
        TelephonyManager telephonyManager = (TelephonyManager) this.state[0];
        return LbsLogUtil.extractCellLocation(telephonyManager);
    }
}
