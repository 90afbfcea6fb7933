package com.alipay.mobile.framework.service;

/**
 * A service of the framework itself (RPC, task scheduling, scheme routing ...), created at start
 * and looked up by its interface like an ExternalService.
 */
public abstract class CommonService extends MicroService {
}
