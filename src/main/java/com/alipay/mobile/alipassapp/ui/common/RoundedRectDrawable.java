/*
 * Fills its bounds with a colour and rounds the corners chosen by shapeType, squaring the other
 * corners by drawing a plain rectangle over them. The only public constructor yields shapeType 3,
 * with the bottom corners round and a corner radius of 3.33 dp converted per instance.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;

public final class RoundedRectDrawable extends Drawable {
    private int cornerRadius;
    protected final Paint fillPaint;
    private final Paint clearPaint;
    protected final RectF bounds;
    /**
     * 1: 四角圆角；2: 仅上方两角圆角；3: 仅下方两角圆角
     */
    private int shapeType;

    public RoundedRectDrawable(int bgColor) {
        this(bgColor, (byte)0);
        // Overrides the 1 set by the private constructor, so this must stay after the delegation.
        shapeType = 3;
    }

    private RoundedRectDrawable(int bgColor, byte ignored) {
        this.cornerRadius = DensityUtil.dip2px(AlipayApplication.getInstance().getBaseContext(), 3.33f);
        this.fillPaint = new Paint();
        this.clearPaint = new Paint();
        this.bounds = new RectF();
        this.shapeType = 1;
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(bgColor);
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setColor(0);
    }

    @Override
    public final void draw(Canvas canvas) {
        this.bounds.set(this.getBounds());
        RectF rect = this.bounds;
        Paint paint = this.fillPaint;
        switch (shapeType) {
            case 1:
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                break;
            case 2:
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                // Covers from y = 2 × radius to the bottom, hiding the lower round corners so only
                // the top two stay round.
                canvas.drawRect(0.0f, cornerRadius * 2, rect.right, rect.bottom, paint);
                break;
            case 3:
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                // With radius 10 px and bounds 0,0,100,50 this fills y 0 to 30, squaring the top
                // corners while the bottom ones, within y 40 to 50, stay round.
                canvas.drawRect(0.0f, 0.0f, rect.right, rect.bottom - cornerRadius * 2, paint);
                break;
            default:
                break;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
