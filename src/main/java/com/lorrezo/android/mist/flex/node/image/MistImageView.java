package com.lorrezo.android.mist.flex.node.image;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.border.ImageBorderManager;

/**
 * The view of an image node: an ImageView that draws the node's border, and with rounded corners
 * draws a bitmap image through a shader (clipped to the corners) instead of clipping the canvas.
 */
public class MistImageView extends ImageView implements IBorderProvider {

    protected ImageBorderManager mBorderManager = new ImageBorderManager();
    private final ShaderMatrix shaderMatrix = new ShaderMatrix();

    public MistImageView(Context context) {
        super(context);
    }

    @Override
    public void setBorder(int[] border, int[] color, BorderStyle style) {
        mBorderManager.setBorder(border, color, style);
        invalidate();
    }

    @Override
    public void setRoundedRadius(float[] radius) {
        mBorderManager.setRoundedRadius(radius);
        invalidate();
    }

    @Override
    public void clearBorder() {
        mBorderManager.clearBorder();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shaderMatrix.update(this, getDrawable());
        if (mBorderManager.updateDrawable(getDrawable(), shaderMatrix)) {
            mBorderManager.drawBitmap(canvas);
        } else {
            Integer clip = mBorderManager.applyClip(canvas);
            super.onDraw(canvas);
            if (clip != null) {
                canvas.restoreToCount(clip);
            }
        }
        mBorderManager.applyDraw(canvas);
    }
}
