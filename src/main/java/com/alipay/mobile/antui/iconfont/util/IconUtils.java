package com.alipay.mobile.antui.iconfont.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;

/** Icon-font glyphs as drawables, for title bars and buttons. */
public class IconUtils {
    private static final int TITLE_BLUE = 0xff108ee9;

    /** The glyph in the title bar's blue, at 22dp, as a state list (callers keep it as one). */
    public static StateListDrawable getTitleIcon_Blue(Context context, int iconResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{}, new AUIconDrawable(context, new IconPaintBuilder(TITLE_BLUE, UIPropUtil.convertDipToPx(context, 22), iconResId)));
        return drawable;
    }

    /** The glyph at the size, in its normal, pressed and disabled colours. */
    public static StateListDrawable getIconListDrawable(Context context, int size, int normalColor, int pressedColor,
                                               int disabledColor, int iconResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                new AUIconDrawable(context, new IconPaintBuilder(disabledColor, size, iconResId)));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new AUIconDrawable(context, new IconPaintBuilder(pressedColor, size, iconResId)));
        drawable.addState(new int[]{}, new AUIconDrawable(context, new IconPaintBuilder(normalColor, size, iconResId)));
        return drawable;
    }

    /** The glyph at the size, in its normal, pressed, selected and disabled colours. */
    public static StateListDrawable getIconListDrawable(Context context, int size, int normalColor, int pressedColor,
                                                        int selectedColor, int disabledColor, int iconResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                new AUIconDrawable(context, new IconPaintBuilder(disabledColor, size, iconResId)));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new AUIconDrawable(context, new IconPaintBuilder(pressedColor, size, iconResId)));
        drawable.addState(new int[]{android.R.attr.state_selected},
                new AUIconDrawable(context, new IconPaintBuilder(selectedColor, size, iconResId)));
        drawable.addState(new int[]{}, new AUIconDrawable(context, new IconPaintBuilder(normalColor, size, iconResId)));
        return drawable;
    }
}
