/*
 * Closure that the aspect center runs to launch the horizontal page. It reads the Context and
 * Intent from slots 1 and 2 of its state array and starts the activity.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class StartActivityClosure extends AroundClosure {
    public StartActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TimeSharingGestureListener.startHorizontalActivity(
                (Context) state[1],
                (Intent) state[2]
        );
        return null;
    }
}
