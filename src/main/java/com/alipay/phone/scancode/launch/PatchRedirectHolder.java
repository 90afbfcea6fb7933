/*
 * Holds only a static patch redirect field, null unless assigned elsewhere.
 */
package com.alipay.phone.scancode.launch;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class PatchRedirectHolder{public static ChangeQuickRedirect patchRedirect;}
