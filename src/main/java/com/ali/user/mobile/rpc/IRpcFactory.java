package com.ali.user.mobile.rpc;

/**
 * Makes the proxies of the login module's RPC facades and sets their per-proxy options.
 */
public interface IRpcFactory {

    <T> T getRpcProxy(Class<T> facade);

    /** A proxy whose calls run as background requests. */
    <T> T getBgRpcProxy(Class<T> facade);

    /** typeId 2 gives the background proxy, any other the normal one. */
    <T> T getRpcProxy(Class<T> facade, int typeId);

    void prepareResetCookie(Object proxy);

    void setRpcTimeout(Object proxy, long timeout);

    void setSwitchUserLoginRpc(Object proxy, boolean switchUserLogin);
}
