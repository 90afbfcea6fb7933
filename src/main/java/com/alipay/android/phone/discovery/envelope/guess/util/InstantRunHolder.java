/*
 * Holds a single static ChangeQuickRedirect field and nothing else.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class InstantRunHolder {
    public static ChangeQuickRedirect quickRedirect;
}
