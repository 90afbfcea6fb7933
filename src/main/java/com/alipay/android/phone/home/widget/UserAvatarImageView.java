/*
 * Draws an avatar bitmap, scaled to fit and centered in the view, clipped to a rectangle (type 0),
 * a circle (type 1) or a rounded rectangle (type 2). With showStroke on, the same shape is first
 * filled with strokeBackgroundColor over the full area. The bitmap is then drawn inset by
 * strokeWidth on top, which leaves a colored border. Settings come from XML attributes in the
 * constructor or from the setters, and onDraw reads them fresh on every draw.
 */
package com.alipay.android.phone.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APImageView;

public class UserAvatarImageView extends APImageView {

    private boolean showStroke = false;
    /**
     * -1 is 0xFFFFFFFF, which is opaque white.
     */
    private int strokeBackgroundColor = -1;
    /**
     * In pixels once constructed; the literal 5 is scaled by screen density only when no
     * attributes are given.
     */
    private int strokeWidth = 5;
    private int roundRadius = 5;
    /**
     * 0 is rectangle, 1 is circle and 2 is rounded rectangle; any other value draws nothing while
     * a drawable is set.
     */
    private int type = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserAvatarImageView(Context context) {
        this(context, null);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attrs, each missing attribute falls back to the current field value. For
        // strokeWidth and roundRadius that fallback is an unscaled 5 px, because the early return
        // skips the density step below.
        if (!PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, "init(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            if (attrs != null) {
                TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarImageView);
                this.showStroke = mTypedArray.getBoolean(R.styleable.UserAvatarImageView_isShowStroke, this.showStroke);
                this.strokeBackgroundColor = mTypedArray.getColor(R.styleable.UserAvatarImageView_strokeBackgroundColor, this.strokeBackgroundColor);
                this.strokeWidth = mTypedArray.getDimensionPixelSize(R.styleable.UserAvatarImageView_strokeBackgroundWidth, this.strokeWidth);
                this.roundRadius = mTypedArray.getDimensionPixelSize(R.styleable.UserAvatarImageView_roundRadius, this.roundRadius);
                this.type = mTypedArray.getInteger(R.styleable.UserAvatarImageView_type, this.type);
                mTypedArray.recycle();
                return;
            }
            // Without attributes the defaults are dp values, scale them to pixels
            float scale = context.getResources().getDisplayMetrics().density;
            // With density 3.0 the default 5 becomes 15 px; the cast truncates, so density 1.5
            // gives 7 px.
            this.strokeWidth = (int) (((float) this.strokeWidth) * scale);
            this.roundRadius = (int) (((float) this.roundRadius) * scale);
        }
    }

    private void setStrokePaint(Paint paint) {
        if (!PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, "setStrokePaint(android.graphics.Paint)", new Class[]{Paint.class}, Void.TYPE).isSupported) {
            paint.setAntiAlias(true);
            paint.setColor(this.strokeBackgroundColor);
            // FILL style makes the border a solid shape under the bitmap, visible only where the
            // inset bitmap leaves it uncovered.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public int getStrokeBackgroundColor() {
        return this.strokeBackgroundColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getmRoundRadius() {
        return this.roundRadius;
    }

    public int getmType() {
        return this.type;
    }

    public boolean isShowStroke() {
        return this.showStroke;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            Bitmap originBitmap;
            Drawable drawable = getDrawable();
            // With a drawable set, every path returns inside the switch, so super.onDraw runs only
            // when there is no drawable.
            if (drawable != null) {
                // The drawable must be a BitmapDrawable; any other Drawable type throws
                // ClassCastException here.
                originBitmap = ((BitmapDrawable) drawable).getBitmap();
                float width = (float) getWidth();
                float height = (float) getHeight();
                RectF areaRectF = new RectF(0.0f, 0.0f, width, height);
                RectF originRectF = new RectF(0.0f, 0.0f, (float) originBitmap.getWidth(), (float) originBitmap.getHeight());
                Matrix matrix = new Matrix();
                // CENTER keeps the aspect ratio and fits the bitmap inside the view: a 200x100
                // bitmap in a 100x100 view is scaled by 0.5 to 100x50 and shifted down 25 px.
                // CLAMP repeats the edge pixels into any uncovered part of the shape.
                matrix.setRectToRect(originRectF, areaRectF, Matrix.ScaleToFit.CENTER);
                BitmapShader bitmapShader = new BitmapShader(originBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(matrix);
                // Flag value 3 is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, which smooths the
                // scaled bitmap's edges.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setShader(bitmapShader);
                Paint strokePaint;
                RectF borderRectF;
                float radius;
                switch (this.type) {
                    case 0:
                        new StringBuilder("rect_mSideLength=>").append(width - ((float) this.strokeWidth)).append(" ;rect_strokeWidth=> ").append(this.strokeWidth).append(" ;rect_width=> ").append(width);
                        if (this.showStroke) {
                            strokePaint = new Paint();
                            setStrokePaint(strokePaint);
                            // The shader stays mapped to the full view, so the inset rect crops
                            // the bitmap's outer band instead of shrinking it. A 100x100 view with
                            // strokeWidth 15 shows the bitmap in 15..85 on both axes.
                            borderRectF = new RectF((float) this.strokeWidth, (float) this.strokeWidth, width - ((float) this.strokeWidth), height - ((float) this.strokeWidth));
                            canvas.drawRect(areaRectF, strokePaint);
                            canvas.drawRect(borderRectF, mPaint);
                            return;
                        }
                        canvas.drawRect(areaRectF, mPaint);
                        return;
                    case 1:
                        // The center is (radius, radius), so a 120x80 view gets a radius-40 circle
                        // at (40,40), against the left edge.
                        if (width < height) {
                            radius = width / 2.0f;
                        } else {
                            radius = height / 2.0f;
                        }
                        if (this.showStroke) {
                            strokePaint = new Paint();
                            setStrokePaint(strokePaint);
                            canvas.drawCircle(radius, radius, radius, strokePaint);
                            canvas.drawCircle(radius, radius, radius - ((float) this.strokeWidth), mPaint);
                            return;
                        }
                        canvas.drawCircle(radius, radius, radius, mPaint);
                        return;
                    case 2:
                        new StringBuilder("mRoundRect_mRoundRadius=>").append(this.roundRadius);
                        if (this.showStroke) {
                            strokePaint = new Paint();
                            setStrokePaint(strokePaint);
                            borderRectF = new RectF((float) this.strokeWidth, (float) this.strokeWidth, width - ((float) this.strokeWidth), height - ((float) this.strokeWidth));
                            canvas.drawRoundRect(areaRectF, (float) this.roundRadius, (float) this.roundRadius, strokePaint);
                            canvas.drawRoundRect(borderRectF, (float) this.roundRadius, (float) this.roundRadius, mPaint);
                            return;
                        }
                        RectF mRoundRect = areaRectF;
                        canvas.drawRoundRect(mRoundRect, (float) this.roundRadius, (float) this.roundRadius, mPaint);
                        return;
                    default:
                        return;
                }
            }
            super.onDraw(canvas);
        }
    }

    /**
     * The setters only store the value and request no redraw, so a change appears on the next
     * onDraw.
     */
    public void setIsShowStroke(boolean showStroke) {
        this.showStroke = showStroke;
    }

    public void setStrokeBackgroundColor(int strokeBackgroundColor) {
        this.strokeBackgroundColor = strokeBackgroundColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setmRoundRadius(int mRoundRadius) {
        this.roundRadius = mRoundRadius;
    }

    public void setmType(int mType) {
        this.type = mType;
    }
}
