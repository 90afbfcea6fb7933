/*
 * Around closure for the step-count query filtered by uid: run skips the MeizuJarMock instance in
 * state slot 0 and passes slots 1 to 6 to queryStepCountByUid.
 */
package com.alipay.mobile.healthcommon.sdk;

import org.aspectj.runtime.internal.AroundClosure;

public class MeizuJarMock$AjcClosure5 extends AroundClosure {
    public MeizuJarMock$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeizuJarMock.queryStepCountByUid((android.content.ContentResolver) state[1], (android.net.Uri) state[2], (java.lang.String[]) state[3], (java.lang.String) state[4], (java.lang.String[]) state[5], (java.lang.String) state[6]);
    }
}
