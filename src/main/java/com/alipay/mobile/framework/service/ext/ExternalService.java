package com.alipay.mobile.framework.service.ext;

import com.alipay.mobile.framework.service.CommonService;

/**
 * A service of a module that other modules look up by its interface
 * ({@code MicroApplicationContext.findServiceByInterface}). The framework's table names the class
 * that serves each interface; it is created on the first lookup.
 */
public abstract class ExternalService extends CommonService {
}
