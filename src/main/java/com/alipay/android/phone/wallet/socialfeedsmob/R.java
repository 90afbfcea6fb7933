package com.alipay.android.phone.wallet.socialfeedsmob;

/** The feed module's resource ids under R's names; the values stand in ResourceIds. */
public final class R {
    public static final class string extends ResourceIds.StringRes2 {
    }
    public static final class layout extends ResourceIds.LayoutRes2 {
    }
    public static final class id extends ResourceIds.IdRes2 {
    }
    public static final class drawable extends ResourceIds.DrawableRes2 {
    }
    public static final class dimen extends ResourceIds.DimenRes2 {
    }
    public static final class color extends ResourceIds.ColorRes2 {
    }
}
