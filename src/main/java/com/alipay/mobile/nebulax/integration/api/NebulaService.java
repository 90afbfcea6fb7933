/*
 * Abstract ExternalService subtype that adds no members of its own.
 */
package com.alipay.mobile.nebulax.integration.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class NebulaService extends ExternalService {
}
