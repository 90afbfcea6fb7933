package com.lorrezo.android.mist.flex.node.gradient;

import android.graphics.Canvas;
import android.graphics.Shader;

import com.lorrezo.android.mist.flex.node.NodeDrawable;

/**
 * A node's drawable filled with a linear gradient: the background (and border) as any node's,
 * the bounds filled through the gradient's shader.
 */
public class LinearGradientDrawable extends NodeDrawable {

    private Shader shader;

    public void setShader(Shader shader) {
        this.shader = shader;
        mPaint.setShader(shader);
        invalidateSelf();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With a background colour the background pass already filled the bounds with the shader.
        if (shader != null && backgroundColor == null && boundsF != null) {
            canvas.drawRect(boundsF, mPaint);
        }
    }
}
