/*
 * Draws the view's image inside a rounded rectangle with an optional stroked border, and falls
 * back to plain ImageView drawing when the radius is zero or less. The radius, default color,
 * border width and border color come from XML attributes or from fixed defaults. onLayout computes
 * the bounds, the border-inset rects and the clip path that onDraw then uses. Bitmap drawables are
 * painted through a center-cropping BitmapShader, color drawables are filled with their color, and
 * other drawables are drawn under the clip path. The shared paint is rebuilt only when the
 * drawable's hash changes, and a failed image draw is logged and redrawn without rounding.
 */
package com.alipay.mobile.personalbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class SimpleRoundImageView extends AUImageView {
    private BitmapShader shader;
    private Paint paint;
    private Paint borderPaint;
    private int radius;
    /**
     * Hash of the drawable the paint was last built for; 0 forces a rebuild on the next draw.
     */
    private long drawableHash;
    private Path clipPath;
    private RectF bounds;
    /**
     * Fill color used when a BitmapDrawable has no bitmap.
     */
    private int defaultColor = 0;
    private int borderColor = 0;
    private int borderWidth;
    /**
     * Both rects are the bounds inset by borderWidth on every side: imageRect is filled and
     * borderRect is stroked. The stroke is centered on the outline, so half of the border overlaps
     * the image edge.
     */
    private RectF borderRect;
    private RectF imageRect;
    private Matrix matrix;

    public SimpleRoundImageView(Context context) {
        this(context, null);
    }

    public SimpleRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        if(attrs!=null){
            // Each getter falls back to the current field value, so an XML view without a radius
            // attribute keeps radius 0 and is drawn by the plain ImageView path, not with the 2dip
            // default below.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundImageView, defStyle, 0);
            radius = a.getDimensionPixelSize(R.styleable.SimpleRoundImageView_radius, radius);
            defaultColor = a.getColor(R.styleable.SimpleRoundImageView_default_color, defaultColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.SimpleRoundImageView_border,borderWidth);
            borderColor = a.getColor(R.styleable.SimpleRoundImageView_border_color,borderColor);
            a.recycle();
        }else {
            radius = DensityUtil.dip2px(context, 2.0F); // Default is 2dip
            borderWidth = 0;
            defaultColor = 0;
            borderColor = 0;
        }

        // The paints, rects and path must exist before the first layout or draw, since onLayout
        // reads bounds.
        initRoundImageView();
        
        // CENTER_CROP makes getImageMatrix, used by the clip-path and fallback draws, crop the way
        // updateMatrix does for bitmaps.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    
    private void initRoundImageView(){
    	paint = new Paint();
    	createBorderPaint();
        clipPath = new Path();
        bounds = new RectF();
        borderRect = new RectF();
        imageRect = new RectF();
        matrix = new Matrix();
    }
    
    private void createBorderPaint(){
    	borderPaint = new Paint();
    	borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        // Border width and color are read once, at construction.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE); 
    }
    
    /**
     * Example: a 100x80 view with border 2 gives imageRect and borderRect (2,2,98,78), and the
     * clip path rounds imageRect's corners by radius.
     */
    private void updateViewBound(){
    	bounds.set(0, 0, getWidth(), getHeight());
        imageRect.set(bounds);
        borderRect.set(bounds);
    	int w = (int)Math.ceil(borderWidth);
        imageRect.inset(w,w);
        borderRect.inset(w,w);
        clipPath.reset();
        clipPath.addRoundRect(imageRect, radius, radius, Path.Direction.CW);
    }
    
    /**
     * Draws with the ImageView matrix but no clip, and restores to the pre-save count so no canvas
     * state leaks out.
     */
    private void safeDraw(Canvas canvas, Drawable drawable){
    	int saveCount = canvas.getSaveCount();
        canvas.save();
        if (getImageMatrix() != null) {
            canvas.concat(getImageMatrix());
        }
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only exactly 0 is rejected; drawables reporting -1 (no intrinsic size) continue. When
        // nothing is drawn here, no border is drawn either.
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        // make sure we have normal radius, or have to use system way;
        if (radius <= 0) {
            super.onDraw(canvas);
        } else {
        	// The shader and paint are rebuilt only when the drawable's hash differs from the last
        	// one drawn (onLayout clears it on a size change), so redrawing the same drawable at the
        	// same size reuses them.
        	boolean newDrawable = drawableHash != drawable.hashCode();   //not use equals!
        	if(newDrawable){
        		drawableHash = drawable.hashCode();
        	}

            if (drawable instanceof BitmapDrawable) {
                try {
                    if(newDrawable){
                    	rebuildBitmapShader((BitmapDrawable) drawable);
                    }
                	
                    // The shader's matrix maps the bitmap onto the full bounds, so the inset
                    // imageRect shows that mapping minus the border strip.
                    canvas.drawRoundRect(imageRect, radius, radius, paint);
                } catch (Exception e) {
                    SocialLogger.error("pb", e);
                    safeDraw(canvas,drawable);
                }
            } else if (drawable instanceof ColorDrawable){
                try {
                	if(newDrawable){
                		ColorDrawable colorDrawable = (ColorDrawable) drawable;
                        int color = colorDrawable.getColor();
                        paint.reset();
                        paint.setAntiAlias(true);
                        paint.setColor(color);
                	}
                    
                    canvas.drawRoundRect(imageRect, radius, radius, paint);
                } catch (Exception e) {
                    SocialLogger.error("pb", e);
                    safeDraw(canvas,drawable);
                }
            } else {
            	// The failure is only flagged here, so the fallback runs after restoreToCount has
            	// removed the clip.
            	boolean failed = false;
            	int saveCount = canvas.getSaveCount();
                canvas.save();
                try {
                    canvas.clipPath(clipPath);
                    if (getImageMatrix() != null) {
                        canvas.concat(getImageMatrix());
                    }
                    drawable.draw(canvas);
                } catch (Exception e) {
                    SocialLogger.error("pb", e);
                    failed = true;
                }
                canvas.restoreToCount(saveCount);
                if(failed){
            		safeDraw(canvas,drawable);
            	}
            }
            
            // The border is drawn after the image so it sits on top of it.
            if(borderWidth > 0){
            	try{
                    canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
            	 } catch (Exception e) {
                     SocialLogger.error("pb", e);
                 }
            }
        }
    }

    private void rebuildBitmapShader(BitmapDrawable bitmapDrawable) {
        // Clearing the shader first means a null bitmap leaves a plain defaultColor fill.
        shader = null;

        // get the bitmap
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            updateMatrix(bitmap);
            shader.setLocalMatrix(matrix);
        }

        paint.reset();
        paint.setAntiAlias(true);
        paint.setShader(shader); // may set null
        if (shader == null) { // set a color instead
            paint.setColor(defaultColor);
        }
    }
    
    /**
     * Example: a 200x100 bitmap in 100x100 bounds gives 20000 > 10000, so scale = 100/100 = 1.0
     * and dx = (100-200)*0.5 = -50, showing the middle 100 columns.
     */
    private void updateMatrix(Bitmap bitmap) {
        matrix.reset();
        float dx = 0;
        float dy = 0;

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int rw =  (int)bounds.width() ;
        int rh = (int)bounds.height();
        
        // With width and height already equal to the bounds, the matrix stays identity.
        if (!(((bw >= 0) && (rw != bw)) || ((bh >= 0) && (rh != bh)))) { // not need scale
        	return;
        }

        float scale;
        // center-crop: scale to fill the bounds and center the bitmap
        if (bw * rh > rw * bh) {
            scale = (float) rh / (float) bh;
            dx = (rw - bw * scale) * 0.5f;
        } else {
            scale = (float) rw / (float) bw;
            dy = (rh - bh * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	
    	// Bounds, inset rects and clip path are recomputed only when the view size changes; the
    	// shader's matrix is built for the bounds, so the next draw rebuilds it.
    	if(bounds.width() != getWidth() || bounds.height() != getHeight()){   //do need update bounds
    		updateViewBound();
    		drawableHash = 0;
    	}
    }

    /**
     * The paint takes the new value only when rebuildBitmapShader next runs, which needs a new
     * drawable hash or a size change.
     */
    public void setDefaultImageColor(int resid){
        if(defaultColor != resid){
        	defaultColor = resid;
        	postInvalidate();
        }
    }
    
    /**
     * Only the clip path depends on radius, so the paint is kept. A radius of zero or less
     * switches drawing to super.onDraw.
     */
    public void setRadius(int radius){
        if(this.radius != radius){
            this.radius = radius;
            updateViewBound();
            postInvalidate();
        }
    }
}
