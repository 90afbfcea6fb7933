package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;

/**
 * A view that shows either an icon-font glyph (a character of the icon font, drawn as text) or an
 * image. Setting one hides the other.
 */
public class AUIconView extends AUFrameLayout {

    /** The asset path of the number font that amounts are drawn with. */
    private static final String ALIPAY_NUMBER_TTF = "AlipayNumber.ttf";

    private AUTextView iconfontView;
    private AUImageView imageView;

    public AUIconView(Context context) {
        super(context);
        init(context);
    }

    public AUIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        iconfontView = new AUTextView(context);
        iconfontView.setGravity(Gravity.CENTER);
        iconfontView.setIncludeFontPadding(false);
        iconfontView.setTextColor(Color.BLACK);
        Typeface typeface = TypefaceCache.getTypeface(context, TypefaceCache.ICONFONT_BUNDLE, TypefaceCache.ICONFONT_PATH);
        if (typeface != null) {
            iconfontView.setTypeface(typeface);
        }
        addView(iconfontView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        imageView = new AUImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public static String getAlipayNumberTtfPath() {
        return ALIPAY_NUMBER_TTF;
    }

    public AUImageView getImageView() {
        return imageView;
    }

    public AUTextView getIconfontView() {
        return iconfontView;
    }

    public void setIconfontUnicode(String unicode) {
        iconfontView.setText(unicode);
        iconfontView.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
    }

    /** Same as {@link #setIconfontUnicode}: the text is the glyph. */
    public void setText(CharSequence text) {
        setIconfontUnicode(text == null ? null : text.toString());
    }

    /**
     * Takes the glyph from a string resource named like {@code @com.alipay.mobile.antui:string/iconfont_back}.
     */
    public void setIconByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String ref = name.startsWith("@") ? name.substring(1) : name;
        String pkg = getContext().getPackageName();
        int colon = ref.indexOf(':');
        if (colon >= 0) {
            pkg = ref.substring(0, colon);
            ref = ref.substring(colon + 1);
        }
        String type = "string";
        int slash = ref.indexOf('/');
        if (slash >= 0) {
            type = ref.substring(0, slash);
            ref = ref.substring(slash + 1);
        }
        int id = getResources().getIdentifier(ref, type, pkg);
        if (id != 0) {
            setIconfontUnicode(getResources().getString(id));
        }
    }

    public void setIconfontColor(int color) {
        iconfontView.setTextColor(color);
    }

    public void setIconfontColor(String color) {
        setIconfontColor(Color.parseColor(color));
    }

    public void setIconfontSize(int px) {
        iconfontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** A size with its unit: "22dp", "16sp" or "30px" (a bare number counts as px). */
    public void setIconfontSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return;
        }
        String s = size.trim().toLowerCase();
        int unit = TypedValue.COMPLEX_UNIT_PX;
        if (s.endsWith("dp") || s.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
        } else if (s.endsWith("sp")) {
            unit = TypedValue.COMPLEX_UNIT_SP;
        }
        String number = s.replaceAll("[a-z]", "");
        iconfontView.setTextSize(unit, Float.parseFloat(number));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
        iconfontView.setVisibility(GONE);
    }

    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
        iconfontView.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        iconfontView.setEnabled(enabled);
        imageView.setEnabled(enabled);
    }
}
