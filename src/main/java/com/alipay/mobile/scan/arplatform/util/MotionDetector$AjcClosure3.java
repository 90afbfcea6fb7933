/*
 * Around closure for the magnetic sensor registration in MotionDetector.onResume. run, the proceed
 * path of an AspectJ around closure, reads the state array by position: detector, SensorManager,
 * listener, Sensor, boxed sampling period and join point. It then calls
 * registerListener_aroundBody2 and returns the boolean result boxed, so the array order built in
 * onResume must match these casts.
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

public class MotionDetector$AjcClosure3 extends AroundClosure {
   public static ChangeQuickRedirect changeQuickRedirect;

   public MotionDetector$AjcClosure3(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // When PatchProxy reports isSupported, its result is returned and no registration takes
      // place.
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
      if (!proxyResult.isSupported) {
         Object[] state = this.state;
         return Conversions.booleanObject(MotionDetector.registerListener_aroundBody2((MotionDetector)state[0], (SensorManager)state[1], (SensorEventListener)state[2], (Sensor)state[3], Conversions.intValue(state[4]), (JoinPoint)state[5]));
      } else {
         return proxyResult.result;
      }
   }
}
