/*
 * Border manager for images that can draw a bitmap with rounded corners through a BitmapShader
 * instead of clipping. updateDrawable picks the mode. With radii set and a BitmapDrawable, it puts
 * a shader on its own paint and turns clipping off; otherwise it turns clipping back on.
 * drawBitmap fills the rounded path with that shader, so it needs an earlier updateDrawable call
 * that returned true.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lorrezo.android.mist.flex.node.image.ShaderMatrix;

public class ImageBorderManager extends NoClipBorderManger {
    private Paint shaderPaint;

    // If we support image radius, we can't clip it.
    private boolean clipEnabled = true;

    @Override
    public Integer applyClipF(Canvas canvas, RectF bounds) {
        if (!clipEnabled) {
            return null;
        }

        // Goes past NoClipBorderManger's no-op override to BorderManager's rounded clipping.
        return superApplyClipF(canvas, bounds);
    }

    public void drawBitmap(Canvas canvas) {
        path.reset();

        // Starts from the bounds field as the last bounds call left it, inset by half the left
        // border width.
        RectF rect = getDrawBounds(canvas, bounds, true);
        if (radii != null) {
            path.addRoundRect(rect, drawRadii, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }

        prepareCanvas(canvas);

        canvas.drawPath(path, shaderPaint);
    }

    public void shouldClipPath(boolean clip) {
        clipEnabled = clip;
    }

    public boolean updateDrawable(Drawable drawable, ShaderMatrix shaderMatrix) {
        // Use a bitmap shader only for rounded corners on a bitmap drawable.
        if (radii != null && drawable instanceof BitmapDrawable) {
            if (shaderPaint == null) {
                shaderPaint = new Paint();
                shaderPaint.setFlags(shaderPaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
            }

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Applies shaderMatrix as the shader's local matrix.
            shader.setLocalMatrix(shaderMatrix);
            shaderPaint.setShader(shader);

            // The shader already rounds the corners, so clipping is turned off.
            clipEnabled = false;

            return true;
        }

        // Any other drawable is clipped through applyClipF.
        clipEnabled = true;

        return false;
    }
}
