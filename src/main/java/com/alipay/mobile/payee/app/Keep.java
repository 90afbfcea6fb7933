package com.alipay.mobile.payee.app;

/**
 * Marks the payee module's classes whose fields are read and written by name (JSON models), so
 * that they keep their names.
 */
public interface Keep {
}
