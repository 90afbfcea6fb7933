/*
 * Carries the File and JoinPoint captured by PerformanceSceneHelper.deleteInitLockFile. run
 * unpacks them from state in that order, calls the two-argument deleteInitLockFile and boxes its
 * boolean result for AliAspectCenter.doAspect.
 */
package com.alipay.mobile.performance;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PerformanceSceneHelper$DeleteInitLockClosure extends AroundClosure {
    public PerformanceSceneHelper$DeleteInitLockClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(PerformanceSceneHelper.deleteInitLockFile((File)state[0], (JoinPoint)state[1]));
    }
}
