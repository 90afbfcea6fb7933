package com.alipay.android.launcher.guide;

/** The start guide's pages and helpers (they share what is common to the start's guide). */
public interface StartAlipayCommon {
}
