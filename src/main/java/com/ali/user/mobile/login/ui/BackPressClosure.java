/*
 * An AspectJ around-closure holding the activity, intent and join point that onBackPress packed,
 * in that order. When run is called, it ignores its args, starts the activity through
 * performStartActivityFromBackPress and returns null.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackPressClosure extends AroundClosure {
    public BackPressClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginGuideEventDispatch.performStartActivityFromBackPress((Activity) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
