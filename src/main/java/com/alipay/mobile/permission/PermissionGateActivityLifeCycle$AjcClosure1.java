/*
 * Closure that lets aspect advice run the wrapped startActivity call. run ignores its own args and
 * reads the activity and intent from slots 1 and 2 of the state array built in
 * doCheckPermissions2.
 */
package com.alipay.mobile.permission;

import android.app.Activity;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class PermissionGateActivityLifeCycle$AjcClosure1 extends AroundClosure {

    public PermissionGateActivityLifeCycle$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PermissionGateActivityLifeCycle.startActivity((Activity) state[1], (Intent) state[2]);
        return null;
    }
}
