/*
 * Empty resource-attribute holder for this package; it declares no members.
 */
package com.alipay.mobile.verifyidentity;

public final class R$attr {
}
