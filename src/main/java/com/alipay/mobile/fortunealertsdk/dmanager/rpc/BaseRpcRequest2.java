/*
 * The base type for requests posted to RequestTaskManager. A delayTime of zero or less is handled
 * at once; a larger value is used as a delay in milliseconds.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

public abstract class BaseRpcRequest2 {
    public int delayTime;
}
