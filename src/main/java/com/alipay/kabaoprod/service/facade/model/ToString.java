package com.alipay.kabaoprod.service.facade.model;

import java.io.Serializable;

/**
 * Base of the card wallet service's request and model objects. Each public field is sent under
 * its own name.
 */
public class ToString implements Serializable {
}
