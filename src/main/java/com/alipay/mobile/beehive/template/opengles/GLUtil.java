/*
 * Static helpers for OpenGL ES 1.x texture work through the GL10 interface. loadTexture rescales a
 * bitmap to power-of-two sides via normalizeBitmap, which relies on isPowerOf2 and nextPowerOf2,
 * then creates, configures and uploads one texture and returns its id. The bitmap passed in is
 * recycled, so callers must not reuse it.
 */
package com.alipay.mobile.beehive.template.opengles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class GLUtil {
    public static GLRect2D createGLRect2DByBitmap(Bitmap bitmap) {
        // Integer division by GLViewDimension.SAMPLE drops any remainder on each side; a null
        // bitmap gives null.
        return bitmap == null ? null :
                new GLRect2D(bitmap.getWidth() / GLViewDimension.SAMPLE, bitmap.getHeight() / GLViewDimension.SAMPLE,
                        true);
    }

    public static void deleteTexture(GL10 gl, int... textures) {
        if (textures == null || textures.length == 0) return;

        gl.glDeleteTextures(textures.length, textures, 0);
    }

    public static boolean isPowerOf2(int size) {
        // -size & size keeps only the lowest set bit, which equals size only when exactly one bit
        // is set: 8 gives 8, 12 gives 4; zero also passes since 0 & 0 is 0.
        return (-size & size) == size;
    }

    public static int loadTexture(Context context, int resId, GL10 gl) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return loadTexture(bitmap, gl);
    }

    public static int loadTexture(Bitmap bitmap, GL10 gl) {
        bitmap = normalizeBitmap(bitmap);
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        int texture = textures[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // GL copies the pixels during upload, which is why the bitmap can be recycled on the next
        // line.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

        return texture;
    }

    public static int nextPowerOf2(int size) {
        // Subtracting one keeps exact powers unchanged, then the shifts spread the top set bit
        // into every lower bit: 100 becomes 99, then 127, returning 128; 64 becomes 63, returning
        // 64.
        size = size - 1;
        size |= size >>> 16;
        size |= size >>> 8;
        size |= size >>> 4;
        size |= size >>> 2;
        size |= size >>> 1;
        return size + 1;
    }

    private static Bitmap normalizeBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!isPowerOf2(width) || !isPowerOf2(height)) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createScaledBitmap(bitmap, nextPowerOf2(width),
                    nextPowerOf2(height), true);
            if (bitmap != old) {
                old.recycle();
            }
        }
        return bitmap;
    }

    public static void setAlpha(GL10 gl, float alpha) {
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        // With GL_MODULATE the texture colour is multiplied by this colour, so alpha 0.5 halves
        // both colour and opacity.
        gl.glColor4f(alpha, alpha, alpha, alpha);
    }
}
