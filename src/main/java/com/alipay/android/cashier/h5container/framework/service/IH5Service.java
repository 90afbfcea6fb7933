package com.alipay.android.cashier.h5container.framework.service;

/**
 * 服务接口：注册到 H5ServiceManager 的服务，以 getKeyClass() 的类名为键。
 */
public interface IH5Service {

    /** Called once when the service is registered, before it can be looked up. */
    void attach();

    /** The class whose name callers pass to H5ServiceManager.getService. */
    Class getKeyClass();
}
