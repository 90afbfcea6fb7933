/*
 * Carries the Application, Intent and JoinPoint captured by
 * PerformanceSceneHelper.startServiceExit. run unpacks them from state in that order and returns
 * the ComponentName from the three-argument startServiceExit.
 */
package com.alipay.mobile.performance;

import android.app.Application;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PerformanceSceneHelper$StartExitServiceClosure extends AroundClosure {
    public PerformanceSceneHelper$StartExitServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PerformanceSceneHelper.startServiceExit((Application)state[0], (Intent)state[1], (JoinPoint)state[2]);
    }
}
