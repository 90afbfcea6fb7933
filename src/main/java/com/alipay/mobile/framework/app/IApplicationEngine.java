package com.alipay.mobile.framework.app;

/**
 * Creates the MicroApplication for apps whose description names this engine's type (apps that
 * have no class of their own, such as H5 or template apps).
 */
public interface IApplicationEngine {
    MicroApplication createApplication();
}
