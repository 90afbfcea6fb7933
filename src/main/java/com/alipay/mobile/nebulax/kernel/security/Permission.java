package com.alipay.mobile.nebulax.kernel.security;

/** A right that a caller needs for an API: its authority (name) and the group it belongs to. */
public interface Permission {

    String authority();

    Group group();
}
