/*
 * Holds one static patch-redirect slot and nothing else.
 */
package com.alipay.android.phone.html;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class HtmlPatchHolder {
    public static ChangeQuickRedirect patchRedirect;
}
