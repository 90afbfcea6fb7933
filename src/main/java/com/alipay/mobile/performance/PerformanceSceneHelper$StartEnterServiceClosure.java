/*
 * Carries the Application, Intent and JoinPoint captured by
 * PerformanceSceneHelper.startServiceEnter. run unpacks them from state in that order and returns
 * the ComponentName from the three-argument startServiceEnter.
 */
package com.alipay.mobile.performance;

import android.app.Application;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PerformanceSceneHelper$StartEnterServiceClosure extends AroundClosure {
    public PerformanceSceneHelper$StartEnterServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return PerformanceSceneHelper.startServiceEnter((Application)state[0], (Intent)state[1], (JoinPoint)state[2]);
    }
}
