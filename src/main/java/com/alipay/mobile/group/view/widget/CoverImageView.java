/*
 * Draws the image through APImageView, then paints a vertical black gradient over the whole view.
 * The gradient is clear down to 43% of the height and reaches 0x66 alpha at the bottom. The
 * constructors size the gradient to a dimension resource so a draw has one from the start.
 * onSizeChanged then rebuilds it from the real height, and onDraw only reads whichever gradient is
 * current.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.group.GroupResources;

public class CoverImageView extends APImageView {
    
    /**
     * Start and end colors, paired by index with gradientPositions. The end color is black at
     * alpha 0x66 (102 of 255).
     */
    private static final int[] gradientColors = new int[] {0x00000000, 0x66000000};
    /**
     * For a 200 px tall view, the top 86 px (0.43 × 200) stay clear, and the darkening runs from
     * there to 200 px.
     */
    private static final float[] gradientPositions = new float[] {0.43f, 1f};
    
    private LinearGradient gradient;
    private Paint paint;
    
    public CoverImageView(Context pContext) {
        super(pContext);
        initGradient(pContext);
    }
    
    public CoverImageView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initGradient(pContext);
    }
    
    public CoverImageView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        initGradient(pContext);
    }
    
    private void initGradient(Context pContext) {
        gradient = new LinearGradient(0, 0, 0, pContext.getResources().getDimensionPixelSize(GroupResources.DimenRes.life_cover_height),
            gradientColors, gradientPositions, Shader.TileMode.MIRROR);
        paint = new Paint();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is set on every draw, so the gradient rebuilt by onSizeChanged takes effect
        // on the next frame.
        paint.setShader(gradient);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // LinearGradient takes an absolute end y in pixels, so it has to be rebuilt whenever the
        // height changes to keep the stops proportional.
        gradient = new LinearGradient(0, 0, 0, h, gradientColors, gradientPositions, Shader.TileMode.MIRROR);
    }

}
