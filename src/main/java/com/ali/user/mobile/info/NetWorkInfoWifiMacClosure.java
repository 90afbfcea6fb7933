/*
 * Closure used by getWifiMac. Its run method casts the stored state entries and returns
 * queryMacAddress's result for the WifiInfo.
 */
package com.ali.user.mobile.info;

import android.net.wifi.WifiInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetWorkInfoWifiMacClosure extends AroundClosure
{


	public NetWorkInfoWifiMacClosure(Object args[])
	{
		super(args);
	}

	public Object run(Object state[])
	{
		Object closureState[] = this.state;
		Object info = closureState[0];
		Object target = closureState[1];
		Object joinPoint = closureState[2];
		return NetWorkInfo.queryMacAddress((NetWorkInfo)info, (WifiInfo)target, (JoinPoint)joinPoint);
	}
}
