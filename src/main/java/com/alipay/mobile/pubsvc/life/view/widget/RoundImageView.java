/*
 * Draws its drawable clipped to a circle or a rounded rectangle by painting with a BitmapShader
 * whose matrix stretches the bitmap over the view. type picks the shape. 0 draws a circle sized in
 * onMeasure from the smaller measured side, and 1 draws a rounded rectangle over the bounds set in
 * onSizeChanged or setType. onDraw rebuilds the shader and matrix on every draw, and type and
 * borderRadius survive state save and restore through a Bundle.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

/**
 *
 * RoundImageView
 * 圆形 / 圆角矩形 imageview
 */
public class RoundImageView extends ImageView {
    /**
     * 图片的类型，默认为圆形
     */
    private int                type         = 0;
    /** 缩放类型 **/
    private ScaleType          scaleType    = ScaleType.FIT_XY;
    /** 圆角大小的默认值 */
    private static final int   BODER_RADIUS_DEFAULT = 10;
    /**
     * 圆角的大小
     */
    private int                borderRadius;
    /** 缩放矩阵 **/
    private Matrix             matrix;
    private Paint              paint;
    private BitmapShader shader;
    /**
     * Set only in onMeasure and only while type is 0.
     */
    private int minSize;
    /**
     * 圆型
     */
    private int circleRadius;
    /** 实际绘制区域 **/
    private RectF              borderRect;

    /**
     * This is the only constructor, and it takes attributes. borderRadius defaults to 10 dp in
     * pixels when the attribute is absent, type defaults to 0, and the scaleType field is read
     * once at the end, after FIT_XY has been forced.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);
        // 获取圆角的半径
        borderRadius = a
                .getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                BODER_RADIUS_DEFAULT, getResources()
                                        .getDisplayMetrics()));
        // 获取类型
        type = a.getInt(R.styleable.RoundImageView_type, 0);// 默认为Circle
        //只支持 fit_xy 显示
        this.setScaleType(ScaleType.FIT_XY);
        a.recycle();
        this.scaleType = this.getScaleType();
    }

    /**
     * 初始化BitmapShader
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // 拿到bitmap
        Drawable drawable = getDrawable();
        if (null != drawable) {
            Bitmap bmp;
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable supplies its bitmap directly, so it needs no rasterizing.
                bmp = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Other drawables are rasterized at their intrinsic size on every draw.
                // Bitmap.createBitmap rejects sizes of 0 or below, so a drawable without a
                // positive intrinsic size is rasterized at the view size instead.
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Example: a drawable that reports -1 for both sizes is rasterized at 120x80 in a
                // 120x80 view, and at 1x1 in a view not yet laid out.
                intrinsicWidth = intrinsicWidth > 0 ? intrinsicWidth : Math.max(getWidth(), 1);
                intrinsicHeight = intrinsicHeight > 0 ? intrinsicHeight : Math.max(getHeight(), 1);
                bmp = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas bmpCanvas = new Canvas(bmp);
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                drawable.draw(bmpCanvas);
            }

            shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            if (type == 0) {

                // Example for a 100 px wide view and a 200x50 bitmap: x_scale is 0.5 and y_scale
                // is 100 / 50 = 2, so the bitmap is stretched to 100x100.
                int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
                float scale = getWidth() * 1.0f / bSize;
                float x_scale = getWidth() * 1.0f / bmp.getWidth();
                float y_scale = getWidth() * 1.0f / bmp.getHeight();
                if (this.scaleType == ScaleType.FIT_XY) {
                    matrix.setScale(x_scale, y_scale);
                } else {
                    matrix.setScale(scale, scale);
                }
            }
            else if (type == 1) {

                // Example for a 120x60 view and a 60x60 bitmap: x_scale 2 and y_scale 1 stretch
                // the bitmap to exactly 120x60.
                float scale = Math.max(getWidth() * 1.0f / bmp.getWidth(),
                        getHeight() * 1.0f / bmp.getHeight());
                // 缩放的时候，避免出现变焦情况，取宽和高的大的哪一边
                float x_scale = getWidth() * 1.0f / bmp.getWidth();
                // Unlike the circle branch, the y scale divides the view height, so the shader
                // covers the whole view.
                float y_scale = getHeight() * 1.0f / bmp.getHeight();
                if (this.scaleType == ScaleType.FIT_XY) {
                    matrix.setScale(x_scale, y_scale);
                } else {
                    matrix.setScale(scale, scale);
                }
            }
            // shader的变换矩阵，我们这里主要用于放大或者缩小
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
        // Type 1 needs borderRect, set in onSizeChanged or setType, before the first draw.
        if (type == 1) {
            // 圆角矩形
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);
        } else {
            // The center sits at (circleRadius, circleRadius), so the circle touches the top and
            // left edges; in a 100x60 view it has radius 30 and is centered at (30, 30).
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 如果类型是圆形，则取宽和高的最小值作为直径
         */
        if (type == 0) {
            // Example: a measured size of 100x60 gives minSize 60 and circleRadius 30.
            minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = minSize / 2;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked here; any other state goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(((Bundle) state)
                    .getParcelable("state_instance"));
            // Only type and borderRadius are restored. borderRect and circleRadius are left to
            // onSizeChanged and onMeasure.
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key, so onRestoreInstanceState can hand it
        // back unchanged.
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆角图片的范围
        if (type == 1)
            borderRect = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * Takes dp and stores pixels, so 8 at density 2 becomes 16 px; it invalidates only when the
     * pixel value changes.
     */
    public void setBorderRadius(int borderRadius) {
        int pxVal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderRadius, getResources().getDisplayMetrics());
        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Any value other than 0 or 1 falls back to circle.
            if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE) {
                this.type = TYPE_CIRCLE;
            }
            // The rectangle uses the current size, which is 0x0 before the first layout;
            // onSizeChanged replaces it once the view is sized.
            if (this.type == TYPE_ROUND) {
                borderRect = new RectF(0, 0, getWidth(), getHeight());
            }

            // requestLayout runs onMeasure again, which recomputes circleRadius when the type
            // switches to circle.
            requestLayout();
        }
    }

    /**
     * 圆形
     */
    public static final int TYPE_CIRCLE = 0;
    /**
     * 圆角
     */
    public static final int TYPE_ROUND  = 1;
}
