/*
 * Carries the File and JoinPoint captured by PerformanceSceneHelper.deleteExitLockFile. run
 * unpacks them from state in that order, calls the two-argument deleteExitLockFile and boxes its
 * boolean result for AliAspectCenter.doAspect.
 */
package com.alipay.mobile.performance;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PerformanceSceneHelper$DeleteExitLockClosure extends AroundClosure {
    public PerformanceSceneHelper$DeleteExitLockClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(PerformanceSceneHelper.deleteExitLockFile((File)state[0], (JoinPoint)state[1]));
    }
}
