package com.alipay.mobilesecurity.common.service.model;

/**
 * Base of the security service's request and result models; it adds no fields or methods.
 */
public class ToString {
}
