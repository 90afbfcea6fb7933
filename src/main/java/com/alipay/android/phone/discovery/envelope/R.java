package com.alipay.android.phone.discovery.envelope;

/** The envelope bundle's resource ids under R's names; the values stand in ResourceIds. */
public final class R {
    public static final class string extends ResourceIds.StringRes2 {
    }
    public static final class layout extends ResourceIds.LayoutRes2 {
    }
    public static final class id extends ResourceIds.IdRes2 {
    }
    public static final class drawable extends ResourceIds.DrawableRes2 {
    }
    public static final class dimen extends ResourceIds.DimenRes {
    }
    public static final class color extends ResourceIds.ColorRes2 {
    }
    /** The attributes of ResourceIds.Styleable.input_box, in its order. */
    public static final class attr {
        public static final int left = 0x1d210016;
        public static final int right = 0x1d210017;
        public static final int hint = 0x1d210018;
        public static final int isShowKeyboard = 0x1d210019;
    }
}
