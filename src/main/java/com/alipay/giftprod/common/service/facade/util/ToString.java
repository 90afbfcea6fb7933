package com.alipay.giftprod.common.service.facade.util;

import java.io.Serializable;

/**
 * Base of the gift service's request and model objects. Each public field is sent under its own
 * name.
 */
public class ToString implements Serializable {
}
