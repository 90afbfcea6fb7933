/*
 * AspectJ around-closure that carries out the screen-off receiver's work when the aspect proceeds.
 * It reads the receiver from slot 0 and the intent from slot 2 of the state array built in
 * onReceive.
 */
package com.belrovia.wealth.stock.stockdetail;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class StockDetailActivityHorizontal$ScreenBroadcastReceiver$AjcClosure1 extends AroundClosure {
  public StockDetailActivityHorizontal$ScreenBroadcastReceiver$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    StockDetailActivityHorizontal.ScreenBroadcastReceiver.handleAction((StockDetailActivityHorizontal.ScreenBroadcastReceiver)state[0],(Intent)state[2]);
    return null;
  }
}
