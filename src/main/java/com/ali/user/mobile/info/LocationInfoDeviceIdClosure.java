/*
 * Its run method ignores its parameter and casts the three stored state entries in the order info,
 * TelephonyManager, join point, so whoever builds it must use that order.
 */
package com.ali.user.mobile.info;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for getDeviceId.
 */
public class LocationInfoDeviceIdClosure extends AroundClosure
{


    public LocationInfoDeviceIdClosure(Object args[])
    {
        super(args);
    }

    public Object run(Object state[])
    {
        Object closureState[] = this.state;
        Object info = closureState[0];
        Object target = closureState[1];
        Object joinPoint = closureState[2];
        return LocationInfo.queryDeviceId((LocationInfo)info,(TelephonyManager)target, (JoinPoint)joinPoint);
    }
}
