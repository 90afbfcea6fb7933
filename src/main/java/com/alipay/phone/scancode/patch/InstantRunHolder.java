/*
 * Holds only a static redirect field for PatchProxy lookups.
 */
package com.alipay.phone.scancode.patch;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class InstantRunHolder {
    public static ChangeQuickRedirect redirect;
}
