/*
 * An AspectJ around-closure whose run ignores its arguments, calls
 * BarcodePayerApp.launchActivityOn with the Application at state index 1 and the Intent at index
 * 2, and returns null.
 */
package com.alipay.mobile.onsitepay.payer;

import android.app.Application;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class BarcodePayerAppClosure extends AroundClosure {

    public BarcodePayerAppClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        BarcodePayerApp.launchActivityOn((Application) state[0x1], (Intent) state[0x2]);
        return null;
    }
}
