/*
 * Unpacks the three-entry state in the fixed order info, TelephonyManager, join point, casting
 * each one, and returns querySubscriberId's result. An entry of the wrong type makes run throw
 * ClassCastException.
 */
package com.ali.user.mobile.info;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for getSubscriberId. It holds the state array that LocationInfo.getMcc and
 * getMnc build.
 */
public class LocationInfoSubscriberIdClosure extends AroundClosure
{


    public LocationInfoSubscriberIdClosure(Object args[])
    {
        super(args);
    }

    public Object run(Object state[])
    {
        Object closureState[] = this.state;
        Object info = closureState[0];
        Object target = closureState[1];
        Object joinPoint = closureState[2];
        return LocationInfo.querySubscriberId((LocationInfo)info, (TelephonyManager)target, (JoinPoint)joinPoint);
    }
}
