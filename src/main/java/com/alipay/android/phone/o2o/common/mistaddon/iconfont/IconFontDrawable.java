/*
 * Draws one icon-font glyph centred in its bounds. mount stores the parameters, sets the bounds
 * and sets up a centre-aligned paint with the cached icon typeface and a text size equal to the
 * container width. It then looks up the glyph text as a string resource named by param.name. draw
 * reads mParam.text, so mount must run first.
 */
package com.alipay.android.phone.o2o.common.mistaddon.iconfont;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.File;

public class IconFontDrawable extends NodeDrawable {

    /**
     * Relative path of the icon font file, combined with the "default" name when the typeface is
     * fetched from TypefaceCache.
     */
    public static final String getTTFFilePath() {
        return "default" + File.separator + "default.ttf";
    }
    public static  class _Param {
        String name;
        FlexDimension sizeDimen = FlexDimension.AUTO();
        int color = Color.BLACK;
        /**
         * Read once per _Param from the application's display metrics.
         */
        float density = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;

        String text;
    }

    _Param mParam;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public void mount(Context context, RectF containerMin, _Param param) {

        mParam = param;
        setBounds(containerMin);

        textPaint.setColor(param.color);
        textPaint.setAntiAlias(true);

        Typeface typeface = TypefaceCache.getTypeface(context, "default", getTTFFilePath());

        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Using the width as text size makes the glyph scale with the container.
        textPaint.setTextSize(containerMin.width());

        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string of that name exists in the antui package.
        int resourceId = resources.getIdentifier(param.name, "string", "com.alipay.mobile.antui");
        if (resourceId <= 0) {
            KbdLog.e("IconFont can't find resource " + param.name);
            // An empty text makes draw render nothing.
            param.text = "";
        } else {
            param.text = resources.getString(resourceId);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        Rect bounds = getBounds();
        // After translating, drawing coordinates are relative to the bounds' top-left corner.
        canvas.translate(bounds.left, bounds.top);

        // The x value is the horizontal centre, since the paint is centre-aligned. The baseline
        // moves down by half of (descent + ascent); ascent is negative, so with ascent -40,
        // descent 10 and height 100 the baseline is at 65, which centres the glyph vertically.
        canvas.drawText(mParam.text, bounds.width() / 2, bounds.height() / 2 - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);

        canvas.restore();
    }
}
