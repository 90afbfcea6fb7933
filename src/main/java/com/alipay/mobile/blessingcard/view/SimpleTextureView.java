package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a texture image in one colour over the view's background, tiled or stretched. Views that
 * share a blend cache key share the decoded texture.
 */
public class SimpleTextureView extends View {
    private static final Map<String, Bitmap> BLEND_CACHE = new HashMap<String, Bitmap>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap texture;
    private boolean repeat;
    private String blendCacheKey;

    public SimpleTextureView(Context context) {
        super(context);
    }

    public SimpleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlendCacheKey(String key) {
        this.blendCacheKey = key;
    }

    /** The texture drawable resId drawn in color; repeat tiles it, otherwise it fills the view. */
    public void setTextureWithColor(int color, int resId, boolean repeat) {
        Bitmap bitmap = blendCacheKey == null ? null : BLEND_CACHE.get(blendCacheKey);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap != null && blendCacheKey != null) {
                BLEND_CACHE.put(blendCacheKey, bitmap);
            }
        }
        this.texture = bitmap;
        this.repeat = repeat;
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        paint.setShader(bitmap != null && repeat
                ? new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texture == null) {
            return;
        }
        if (repeat) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawBitmap(texture, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
