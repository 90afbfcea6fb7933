package com.alipay.mobile.publicsvc.ppchat.proguard.resources;

/**
 * The module's R class as its screens and widgets name it (R.layout.x, R.id.x ...): each type is
 * the matching class of {@link ResourceIds}, which holds the values (package byte 0x1e).
 */
public final class R {
    public static final class anim extends ResourceIds.Anim {
    }

    public static final class attr extends ResourceIds.Attr {
    }

    public static final class color extends ResourceIds.Color2 {
    }

    public static final class dimen extends ResourceIds.Dimen {
    }

    public static final class drawable extends ResourceIds.Drawable2 {
    }

    public static final class id extends ResourceIds.Id {
    }

    public static final class layout extends ResourceIds.Layout2 {
    }

    public static final class string extends ResourceIds.StringRes2 {
    }

    public static final class style extends ResourceIds.Style2 {
    }

    public static final class styleable extends ResourceIds.Styleable {
    }
}
