package com.alipay.mobile.nebula.provider;

/** The container's providers: implementations of its provider interfaces, by interface name. */
public interface H5ProviderManager {

    Object getProvider(String name);

    Object getProviderUseCache(String name, boolean useCache);

    void setProvider(String name, Object provider);

    void removeProvider(String name);
}
