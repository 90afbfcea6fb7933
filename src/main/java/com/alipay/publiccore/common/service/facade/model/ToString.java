package com.alipay.publiccore.common.service.facade.model;

import java.io.Serializable;

/**
 * Base of the public account server's request and result models; each public field is sent under
 * its own name.
 */
public class ToString implements Serializable {
}
