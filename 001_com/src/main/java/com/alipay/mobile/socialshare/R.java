package com.alipay.mobile.socialshare;

/** The share module's resource ids under R's names; the values stand in ShareResources. */
public final class R {
    public static final class string extends ShareResources.StringRes2 {
    }
}
