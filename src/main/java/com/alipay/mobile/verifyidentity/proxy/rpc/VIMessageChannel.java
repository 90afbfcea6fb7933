package com.alipay.mobile.verifyidentity.proxy.rpc;

/**
 * A caller's own channel to the verification server, registered for one verify id; with one, a
 * verification runs its module steps over it.
 */
public interface VIMessageChannel {
}
