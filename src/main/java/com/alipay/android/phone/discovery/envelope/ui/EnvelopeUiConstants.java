/*
 * Holds only the patchRedirect field and no constants.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class EnvelopeUiConstants {
    public static ChangeQuickRedirect patchRedirect;
}
