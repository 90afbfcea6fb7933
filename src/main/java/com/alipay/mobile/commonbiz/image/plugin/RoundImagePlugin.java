package com.alipay.mobile.commonbiz.image.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;

/**
 * An image plugin that rounds the corners of the loaded bitmap: the corner radii are the round
 * width (x) and round height (y) in pixels; unset, the bitmap becomes a circle (an oval).
 */
public class RoundImagePlugin implements ImageWorkerPlugin {
    private int roundWidth;
    private int roundHeight;

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
    }

    @Override
    public String getPluginKey() {
        return "round_" + roundWidth + "_" + roundHeight;
    }

    @Override
    public Bitmap process(APMultimediaTaskModel model, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float rx = roundWidth > 0 ? roundWidth : width / 2f;
        float ry = roundHeight > 0 ? roundHeight : height / 2f;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), rx, ry, paint);
        return output;
    }
}
