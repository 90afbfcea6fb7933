/*
 * Has no members, so any reference to a constant in R$attr fails to compile.
 */
package com.alipay.android.phone.wealth.common;

public final class R$attr {}
