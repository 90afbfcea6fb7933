/*
 * Around closure for the unregistration in MotionDetector.onPause. run reads the four-slot state
 * array in order (detector, SensorManager, listener, join point) and calls
 * unregisterListener_aroundBody4. Because that call is void, run returns null unless PatchProxy
 * supplies a result. The array built in onPause must keep this order.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MotionDetector$AjcClosure5 extends AroundClosure {
   public static ChangeQuickRedirect changeQuickRedirect;

   public MotionDetector$AjcClosure5(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
      if (proxyResult.isSupported) {
         return proxyResult.result;
      } else {
         Object[] state = this.state;
         MotionDetector.unregisterListener_aroundBody4((MotionDetector)state[0], (SensorManager)state[1], (SensorEventListener)state[2], (JoinPoint)state[3]);
         return null;
      }
   }
}
