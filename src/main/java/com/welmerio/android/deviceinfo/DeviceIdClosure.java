/*
 * AspectJ around-closure the aspect center runs in place of the device id call. Its state holds
 * the TelephonyManager at index 0 and the join point at index 1, as DeviceInfo2 supplies them. run
 * ignores its arguments and forwards that state to DeviceInfo2.readDeviceId.
 */
package com.welmerio.android.deviceinfo;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeviceIdClosure extends AroundClosure
{
  public Object run(Object[] args)
  {
    return DeviceInfo2.readDeviceId((TelephonyManager)this.state[0], (JoinPoint)this.state[1]);
  }

  public DeviceIdClosure(Object[] args)
  {
    super(args);
  }
}
