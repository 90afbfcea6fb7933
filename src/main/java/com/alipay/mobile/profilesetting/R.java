package com.alipay.mobile.profilesetting;

/** The profile setting module's resource ids under R's names; the values stand in ResourceIds. */
public final class R {
    public static final class color extends ResourceIds.ColorRes2 {
    }
    public static final class dimen extends ResourceIds.DimenRes {
    }
    public static final class drawable extends ResourceIds.DrawableRes2 {
    }
    public static final class id extends ResourceIds.IdRes2 {
    }
    public static final class layout extends ResourceIds.LayoutRes2 {
    }
    public static final class string extends ResourceIds.StringRes2 {
    }
}
