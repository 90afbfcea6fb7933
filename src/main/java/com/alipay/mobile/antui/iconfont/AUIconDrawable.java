package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;

/**
 * An icon-font glyph drawn as a drawable, at the builder's size and colour, centred in its bounds.
 */
public class AUIconDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String glyph;
    private final int size;

    public AUIconDrawable(Context context, IconPaintBuilder builder) {
        this.size = builder.size;
        String text = builder.icon;
        if (text == null && builder.iconResId != 0 && context != null) {
            text = context.getString(builder.iconResId);
        }
        this.glyph = text == null ? "" : text;
        paint.setColor(builder.color);
        paint.setTextSize(builder.size);
        paint.setTextAlign(Paint.Align.CENTER);
        if (context != null) {
            android.graphics.Typeface typeface = TypefaceCache.getTypeface(context, TypefaceCache.ICONFONT_BUNDLE,
                    TypefaceCache.ICONFONT_PATH);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(glyph, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
