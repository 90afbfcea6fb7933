/*
 * Holds a single static patch redirect field and nothing else.
 */
package com.alipay.phone.scancode.redirect;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * 全局静态类持有器
 */
public final class RedirectHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

}
