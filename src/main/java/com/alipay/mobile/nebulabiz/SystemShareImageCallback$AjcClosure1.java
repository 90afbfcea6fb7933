/*
 * Runs the Application.startActivity call that SystemShareImageCallback passes to AliAspectCenter.
 * It reads the application and the intent from slots 1 and 2 of the closure's state array.
 */
package com.alipay.mobile.nebulabiz;

import android.app.Application;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class SystemShareImageCallback$AjcClosure1 extends AroundClosure {
    public SystemShareImageCallback$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemShareImageCallback.startActivity((Application) state[1], (Intent) state[2]);
        return null;
    }
}
