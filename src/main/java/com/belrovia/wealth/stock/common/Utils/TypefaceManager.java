package com.belrovia.wealth.stock.common.Utils;

import android.graphics.Typeface;

import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The typefaces the stock pages set on their text views: iconTypeface is the UI kit's icon font,
 * so an icon glyph in a text view shows as the icon.
 */
public enum TypefaceManager {
    INSTANCE;

    /** The icon font; null when it can't be loaded, and the view keeps its own typeface. */
    public final Typeface iconTypeface = TypefaceCache.getTypeface(
            LauncherApplicationAgent.getInstance().getApplicationContext(),
            TypefaceCache.ICONFONT_BUNDLE, TypefaceCache.ICONFONT_PATH);
}
