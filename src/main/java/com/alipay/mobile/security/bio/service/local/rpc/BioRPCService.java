package com.alipay.mobile.security.bio.service.local.rpc;

/** The bio kit's local service for gateway calls: a proxy of a facade. The host program gives the implementation. */
public abstract class BioRPCService {

    public abstract <T> T getRpcProxy(Class<T> facade);
}
