package com.alipay.mobile.nebulax.kernel.security;

/** A named group of permissions. */
public interface Group {

    String groupName();
}
