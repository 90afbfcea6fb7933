/*
 * Closure for the Wi-Fi address lookup in getActive. Its run method boxes queryIpAddress's int
 * with Conversions.intObject so it can return an Object, and getActive unboxes it again.
 */
package com.ali.user.mobile.info;

import android.net.wifi.WifiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NetWorkInfoIpAddressClosure extends AroundClosure
{

	public NetWorkInfoIpAddressClosure(Object args[])
	{
		super(args);
	}

	public Object run(Object state[])
	{
		Object closureState[] = this.state;
		Object info = closureState[0];
		Object target = closureState[1];
		Object joinPoint = closureState[2];
		return Conversions.intObject(NetWorkInfo.queryIpAddress((NetWorkInfo)info, (WifiInfo)target, (JoinPoint)joinPoint));
	}
}
