/*
 * Closure used by getIPAddress for the first non-loopback address. Its run method casts the second
 * state entry to InetAddress and returns queryHostAddress's text.
 */
package com.ali.user.mobile.info;

import java.net.InetAddress;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetWorkInfoHostAddressClosure extends AroundClosure
{


    public NetWorkInfoHostAddressClosure(Object args[])
    {
        super(args);
    }

    public Object run(Object state[])
    {
        Object closureState[] = this.state;
        Object info = closureState[0];
        Object target = closureState[1];
        Object joinPoint = closureState[2];
        return NetWorkInfo.queryHostAddress((NetWorkInfo)info, (InetAddress)target, (JoinPoint)joinPoint);
    }
}
