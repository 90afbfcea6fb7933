/*
 * Holds a single static ChangeQuickRedirect field and no other members.
 */
package com.alipay.android.phone.discovery.envelope.common;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class RedirectHolder {
    public static ChangeQuickRedirect patchRedirect;
}
