package com.alipay.secuprod.common.service.facade.util;

import java.io.Serializable;

/**
 * Base of the securities service's model objects. Each public field is sent under its own name.
 */
public class ToString implements Serializable {
}
