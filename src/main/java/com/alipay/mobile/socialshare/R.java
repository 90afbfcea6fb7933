package com.alipay.mobile.socialshare;

/** The share module's resource ids under R's names; the values stand in ShareResources. */
public final class R {
    public static final class string extends ShareResources.StringRes2 {
    }
    public static final class layout extends ShareResources.Layout2 {
    }
    public static final class id extends ShareResources.Id2 {
    }
    public static final class color extends ShareResources.Color2 {
    }
    public static final class dimen extends ShareResources.Dimen2 {
    }
    public static final class drawable extends ShareResources.Drawable2 {
    }
    public static final class style extends ShareResources.Style2 {
    }
}
