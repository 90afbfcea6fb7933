/*
 * Clips an image to an oval or a rounded rectangle and can outline it with a stroke. Each drawable
 * set through the four image setters is replaced by a BitmapShapeDrawable, a ShapeDrawable whose
 * paint carries the image as a bitmap shader (or its solid color) and so fills only the current
 * shape. The outline is a separate Path that updateStroke rebuilds whenever the stroke settings or
 * the view size change, and onDraw paints it over the image. setShape and setStroke store the
 * shape type, corner radius and stroke fields that the oval drawing, the wrapper and the stroke
 * path all read.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.R;

public class ADShapeImageNode extends ADImageNode {

    /**
     * setShape accepts only this value and SHAPE_ROUND_RECT; any other type leaves mShape as it
     * was, and updateStroke then builds no path.
     */
    public static final int SHAPE_ROUND = 0;

    public static final int SHAPE_ROUND_RECT = 1;
    
    /**
     * Half of this width insets both the oval and the stroke path, so the stroke is centred on the
     * image edge.
     */
    int mStrokeWidth;
    
    boolean mStrokeEnabled;

    private Shape mShape;

    private int mShapeType;
    
    private int mCornerRadius;
    
    private int mStrokeColor;

    /**
     * The wrapper currently installed in the view; drawableMayChanged compares it by identity with
     * getDrawable().
     */
    private BitmapShapeDrawable mDrawable;

    private Paint mStrokePaint;

    private Path mStrokePath;

    public ADShapeImageNode(final Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public ADShapeImageNode(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADShapeImageNode(final Context context, final AttributeSet attrs, 
            final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray ta = context.obtainStyledAttributes(attrs, 
                R.styleable.ADShapeImageNode, defStyle, 0);
        // These defaults apply when the styled attributes come back null.
        int shapeType = SHAPE_ROUND;
        int cornerRadius = 0;
        int strokeWidth = 0;
        int strokeColor = Color.GRAY;
        boolean strokeEnabled = false;
        if (ta != null) {
            shapeType = ta.getInt(0, SHAPE_ROUND);
            cornerRadius = ta.getDimensionPixelSize(1, 0);
            strokeWidth = ta.getDimensionPixelSize(3, 0);
            strokeColor = ta.getColor(4, Color.GRAY);
            strokeEnabled = ta.getBoolean(2, false);
            ta.recycle();
        }
        // The shape is set before the stroke because updateStroke reads mShapeType and
        // mCornerRadius.
        setShape(shapeType, cornerRadius);
        setStroke(strokeEnabled, strokeWidth, strokeColor);
    }
    
    public void setShape(final int shapeType, final int cornerRadius) {
        if (shapeType == SHAPE_ROUND) {
            // ShapeDrawable resizes the shape to its bounds before drawing, so rect() here is the
            // drawable's size, while width and height are the view's content area.
            mShape = new OvalShape() {
                {
                    if (Boolean.FALSE) {
                        ClassVerifier.class.toString();
                    }
                }

                @Override
                public void draw(Canvas canvas, Paint paint) {
                    final int width = ADShapeImageNode.this.getWidth() - getPaddingLeft() - getPaddingRight();
                    final int height = ADShapeImageNode.this.getHeight() - getPaddingTop() - getPaddingBottom();
                    final float shadeWidth = rect().width();
                    final float shadeHeight = rect().height();
                    final RectF rect = new RectF();
                    float offset = 0;
                    if (mStrokeEnabled) {
                        offset = 0.5f * mStrokeWidth;
                    }
                    // Center the oval within the shape while keeping the content aspect ratio
                    if (width * shadeHeight > height * shadeWidth) {
                        // For a 200x100 content area and a 100x100 shape, 200*100 > 100*100, so
                        // margin = (100 - 100*100/200)*0.5 = 25 and the oval fills (0,25)-(100,75)
                        // when there is no stroke.
                        float margin = (shadeHeight - height * shadeWidth / width) * 0.5f;
                        rect.set(offset, margin + offset, shadeWidth - offset, shadeHeight - margin - offset);
                    } else {
                        float margin = (shadeWidth - width * shadeHeight / height) * 0.5f;
                        rect.set(margin + offset, offset, shadeWidth - margin - offset, shadeHeight - offset);
                    }
                    canvas.drawOval(rect, paint);
                }
            };
        } else if (shapeType == SHAPE_ROUND_RECT) {
            // Eight values give an x and y radius for each of the four corners; null inset arrays
            // make the shape a solid rounded rectangle.
            mShape = new RoundRectShape(new float[] {
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, 
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            }, null, null);
        }
        mShapeType = shapeType;
        mCornerRadius = cornerRadius;
        // Updating the installed wrapper applies the new shape without setting the image again.
        if (mDrawable != null) {
            mDrawable.setShape(mShape);
        }
    }
    
    public void setStroke(final boolean enabled, final int strokeWidth, final int strokeColor) {
        mStrokeEnabled = enabled;
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
        // If the view has no size yet, updateStroke returns early and onSizeChanged builds the
        // path later.
        updateStroke();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateStroke();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every image setter funnels through drawableMayChanged so the new drawable gets wrapped.
        drawableMayChanged();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        drawableMayChanged();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        drawableMayChanged();
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        drawableMayChanged();
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is drawn after the image so it overlaps the image edge.
        if (mStrokeEnabled && mStrokePath != null && mStrokeWidth > 0) {
            canvas.drawPath(mStrokePath, mStrokePaint);
        }
    }

    private void drawableMayChanged() {
        Drawable drawable = getDrawable();
        // When the view already holds mDrawable, nothing is rewrapped.
        if (mDrawable != drawable) {
            if (drawable == null) {
                mDrawable = null;
            } else if (! (drawable instanceof BitmapShapeDrawable) ) {
                mDrawable = new BitmapShapeDrawable(drawable, mShape);
                // The superclass setter is called directly, so this override and
                // drawableMayChanged are not entered again.
                super.setImageDrawable(mDrawable);
            }
        }
    }

    private void updateStroke() {
        if (mStrokeEnabled) {
            if (mStrokePaint == null) {
                mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mStrokePaint.setStyle(Paint.Style.STROKE);
            }
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setColor(mStrokeColor);
            if (mStrokePath == null) {
                mStrokePath = new Path();
            }
            
            int width = getWidth();
            int height = getHeight();
            // Before layout the paint and an empty path exist, but the path geometry waits for a
            // real size.
            if (width <= 0 || height <= 0) {
                return;
            }
            // For a 100x100 view with no padding and a stroke width of 4, the rectangle is
            // (2,2)-(98,98), so the stroke spans 0 to 4 inside each edge.
            float offset = 0.5f * mStrokeWidth;
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            if (mShapeType == SHAPE_ROUND) {
                mStrokePath.reset();
                mStrokePath.addOval(new RectF(paddingLeft + offset, paddingTop + offset, 
                        width - paddingRight - offset, height - paddingBottom - offset), 
                        Path.Direction.CW);
            } else if (mShapeType == SHAPE_ROUND_RECT) {
                mStrokePath.reset();
                mStrokePath.addRoundRect(new RectF(paddingLeft + offset, paddingTop + offset, 
                        width - paddingRight - offset, height - paddingBottom - offset), 
                        mCornerRadius, mCornerRadius, Path.Direction.CW);
            }
        }
    }

    /**
     * Paints its shape with the source drawable's pixels or color and reports that drawable's
     * intrinsic size.
     */
    static class BitmapShapeDrawable extends ShapeDrawable {

        BitmapShapeDrawable(final Drawable drawable, Shape shape) {
            super(shape);
            // On API 16 and lower the padding is cleared explicitly.
            if (Build.VERSION.SDK_INT <= 16) {
                // Clear padding
                setPadding(new Rect(0, 0, 0, 0));
            }
            // Copying the intrinsic size lets the view measure and scale the wrapper as it would
            // the original drawable.
            setIntrinsicWidth(drawable.getIntrinsicWidth());
            setIntrinsicHeight(drawable.getIntrinsicHeight());
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    // The shader has no matrix, so the bitmap is drawn at its own pixel size from
                    // the shape's top-left, and CLAMP repeats edge pixels beyond it.
                    getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }
            } else if (drawable instanceof ColorDrawable) {
                // For any other drawable type neither a shader nor a color is set, so the paint
                // keeps its defaults.
                getPaint().setColor(((ColorDrawable) drawable).getColor());
            }
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

    }
}
