package com.alipay.mobile.group;

/** The group module's resource ids under R's names; the values stand in GroupResources. */
public final class R {
    public static final class string extends GroupResources.StringRes2 {
    }
    public static final class layout extends GroupResources.LayoutRes2 {
    }
    public static final class id extends GroupResources.IdRes2 {
    }
    public static final class drawable extends GroupResources.DrawableRes2 {
    }
    public static final class dimen extends GroupResources.DimenRes {
    }
    public static final class color extends GroupResources.ColorRes2 {
    }
}
