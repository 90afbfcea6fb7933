/*
 * Kinds of preparation step; UpdateStep reports UPDATE.
 */
package com.alipay.mobile.nebulax.resource.api.prepare.steps.core;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum Type {
    SETUP, UPDATE, OFFLINE, START;

    public static ChangeQuickRedirect changeQuickRedirect;
}
