/*
 * Empty base class that the sync domain models extend; it declares no members.
 */
package com.alipay.mobile.cdp.core.model.util.tostring;

public class ToString {
}
