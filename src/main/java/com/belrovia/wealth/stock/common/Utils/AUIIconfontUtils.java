package com.belrovia.wealth.stock.common.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;

/**
 * Icons of the UI kit's icon font as drawables.
 */
public class AUIIconfontUtils {

    /**
     * The glyph of the string resource iconResId drawn in color at sizeDp (density independent
     * pixels).
     */
    public static Drawable getIconfontDrawable(Context context, int color, int sizeDp, int iconResId) {
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                context.getResources().getDisplayMetrics());
        Drawable drawable = new AUIconDrawable(context, new IconPaintBuilder(color, sizePx, iconResId));
        drawable.setBounds(0, 0, sizePx, sizePx);
        return drawable;
    }
}
