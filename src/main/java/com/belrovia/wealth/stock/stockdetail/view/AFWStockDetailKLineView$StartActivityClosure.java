/*
 * An around-closure that holds the listener, context, intent and join point, and whose run method
 * starts the activity from the context and intent at indices 1 and 2.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class AFWStockDetailKLineView$StartActivityClosure extends AroundClosure {
    public AFWStockDetailKLineView$StartActivityClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] arrayOfObject = this.state;
        AFWStockDetailKLineView$GestureListener.launchActivity((Context)arrayOfObject[1], (Intent)arrayOfObject[2]);
        return null;
    }
}
