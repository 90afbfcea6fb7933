/*
 * Closure for the GSM cid lookup in getCellId. Its run method unpacks info, GsmCellLocation and
 * join point from the stored state, and boxes queryCid's int with Conversions.intObject because
 * run must return an Object.
 */
package com.ali.user.mobile.info;

import android.telephony.gsm.GsmCellLocation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LocationInfoCidClosure extends AroundClosure
{


    public LocationInfoCidClosure(Object args[])
    {
        super(args);
    }

    public Object run(Object state[])
    {
        Object closureState[] = this.state;
        Object info = closureState[0];
        Object target = closureState[1];
        Object joinPoint = closureState[2];
        return Conversions.intObject(LocationInfo.queryCid((LocationInfo)info, (GsmCellLocation)target, (JoinPoint)joinPoint));
    }
}
