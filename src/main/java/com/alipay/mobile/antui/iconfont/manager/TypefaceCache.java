package com.alipay.mobile.antui.iconfont.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the icon fonts from the app's assets once and keeps them by category. A font that can't
 * be loaded gives null, and the caller keeps the default typeface.
 */
public class TypefaceCache {

    /** The category and asset path of antui's own icon font. */
    public static final String ICONFONT_BUNDLE = "antui";
    public static final String ICONFONT_PATH = "antui/iconfont.ttf";

    private static final TypefaceCache INSTANCE = new TypefaceCache();

    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private Context appContext;

    public static TypefaceCache getInstance() {
        return INSTANCE;
    }

    public static Typeface getTypeface(Context context, String category, String path) {
        if (context != null && INSTANCE.appContext == null) {
            INSTANCE.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return INSTANCE.getTypefaceByCat(category, path);
    }

    public synchronized Typeface getTypefaceByCat(String category, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String key = category + ":" + path;
        if (typefaces.containsKey(key)) {
            return typefaces.get(key);
        }
        Typeface typeface = null;
        if (appContext != null) {
            try {
                typeface = Typeface.createFromAsset(appContext.getAssets(), path);
            } catch (Throwable t) {
                typeface = null;
            }
        }
        // a failed load is remembered too, so that a missing font is not looked for again
        if (appContext != null) {
            typefaces.put(key, typeface);
        }
        return typeface;
    }
}
