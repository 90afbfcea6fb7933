/*
 * Around closure for the accelerometer registration in MotionDetector.onResume. The constructor
 * takes the state array built there. run, the proceed path of an AspectJ around closure, unpacks
 * that array by position: detector, SensorManager, listener, Sensor, boxed sampling period and
 * join point. It then calls registerListener_aroundBody0 and boxes its boolean result, so the
 * array order in onResume must match these casts.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MotionDetector$AjcClosure1 extends AroundClosure {
   public static ChangeQuickRedirect changeQuickRedirect;

   public MotionDetector$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // When PatchProxy reports isSupported, its result is returned and no registration takes
      // place.
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
      if (!proxyResult.isSupported) {
         Object[] state = this.state;
         return Conversions.booleanObject(MotionDetector.registerListener_aroundBody0((MotionDetector)state[0], (SensorManager)state[1], (SensorEventListener)state[2], (Sensor)state[3], Conversions.intValue(state[4]), (JoinPoint)state[5]));
      } else {
         return proxyResult.result;
      }
   }
}
