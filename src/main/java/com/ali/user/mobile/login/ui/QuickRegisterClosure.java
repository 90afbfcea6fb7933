/*
 * An around-closure that unpacks the activity, intent and join point stored by openQuickRegister,
 * in that order, and starts the activity through performStartActivityFromQuickRegister. run
 * ignores its args and returns null.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuickRegisterClosure extends AroundClosure {
    public QuickRegisterClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginGuideEventDispatch.performStartActivityFromQuickRegister((Activity) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
