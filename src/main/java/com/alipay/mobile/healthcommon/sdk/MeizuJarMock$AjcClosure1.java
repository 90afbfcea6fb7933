/*
 * Around closure for the settings query in MeizuJarMock.loadSettings: run ignores its argument and
 * passes state slots 0 to 5 (resolver, uri, projection, selection, selectionArgs, sortOrder) to
 * querySettings.
 */
package com.alipay.mobile.healthcommon.sdk;

import org.aspectj.runtime.internal.AroundClosure;

public class MeizuJarMock$AjcClosure1 extends AroundClosure {
    public MeizuJarMock$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeizuJarMock.querySettings((android.content.ContentResolver) state[0], (android.net.Uri) state[1], (java.lang.String[]) state[2], (java.lang.String) state[3], (java.lang.String[]) state[4], (java.lang.String) state[5]);
    }
}
